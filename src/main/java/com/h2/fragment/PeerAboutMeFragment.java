/*
 * Fills the About-me cards from a PeerInfo. The fragment listens to PeerProfileActivity between
 * onStart and onStop. Each onSuccess stores the info and, once the view exists, pushes its parts
 * into the seven cards, sorting the lists first, then posts PeerAboutMeRefreshTask. Info that
 * arrives before onViewCreated waits in peerInfo and is bound there, so the two calls may come in
 * either order.
 */
package com.h2.fragment;

import android.os.Bundle;
import android.view.View;

import com.h2.AccountManager;
import com.h2.activity.PeerInfoListener;
import com.h2.activity.PeerProfileActivity;
import com.h2.model.api.DietAttachment;
import com.h2.model.api.PeerInfo;
import com.h2.model.api.Profile;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.view.peer.BGTrendChartCardView;
import com.h2.view.peer.DietAnalysisChartCardView;
import com.h2.view.peer.DietHabitCardView;
import com.h2.view.peer.ExerciseHabitCardView;
import com.h2.view.peer.GlucoseUnit;
import com.h2.view.peer.MeasurementPatternCardView;
import com.h2.view.peer.MedicationPatternCardView;
import com.h2.view.peer.MyExperienceCardView;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The profile's first tab: the About-me cards (experience, glucose trend, diet analysis, diet
 * photos, exercise, measurement and medication habits), filled from the PeerInfo that
 * PeerProfileActivity hands to its listeners.
 */
public class PeerAboutMeFragment extends H2BaseFragment implements PeerInfoListener {
    /**
     * Log tag used by onFailure.
     */
    static final String TAG = PeerAboutMeFragment.class.getSimpleName();

    /**
     * The last info passed to onSuccess, null included; updateCardVisibility reads it.
     */
    PeerInfo peerInfo;

    MyExperienceCardView mExperienceCard;
    BGTrendChartCardView mBgTrendCard;
    DietAnalysisChartCardView mDietAnalysisCard;
    DietHabitCardView mDietHabitCard;
    ExerciseHabitCardView mExerciseHabitCard;
    MeasurementPatternCardView mMeasurementPatternCard;
    MedicationPatternCardView mMedicationPatternCard;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_peer_about_me;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The casts rely on these ids holding these card types; a view of another type makes
        // onViewCreated throw ClassCastException.
        mExperienceCard = (MyExperienceCardView) view.findViewById(R.id.card_experience);
        mBgTrendCard = (BGTrendChartCardView) view.findViewById(R.id.card_bg_trend);
        mDietAnalysisCard = (DietAnalysisChartCardView) view.findViewById(R.id.card_diet_analysis);
        mDietHabitCard = (DietHabitCardView) view.findViewById(R.id.card_diet_habit);
        mExerciseHabitCard = (ExerciseHabitCardView) view.findViewById(R.id.card_exercise_habit);
        mMeasurementPatternCard = (MeasurementPatternCardView) view.findViewById(R.id.card_measurement_pattern);
        mMedicationPatternCard = (MedicationPatternCardView) view.findViewById(R.id.card_medication_pattern);

        mDietHabitCard.setOnItemClickListener(new PeerAboutMePhotoClickListener(this));
        // Outside PeerProfileActivity the trend and diet analysis cards get no screen name.
        if (getActivity() instanceof PeerProfileActivity) {
            String screenName = ((PeerProfileActivity) getActivity()).getScreenName();
            mBgTrendCard.setScreenName(screenName);
            mDietAnalysisCard.setScreenName(screenName);
        }
        // Info that arrived before the views existed is bound now.
        if (peerInfo != null) {
            onSuccess(peerInfo);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing the listener again in onStop means the activity calls this fragment only while
        // it is started.
        if (isActivityAlive() && getActivity() instanceof PeerProfileActivity) {
            ((PeerProfileActivity) getActivity()).addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isActivityAlive() && getActivity() instanceof PeerProfileActivity) {
            ((PeerProfileActivity) getActivity()).removeListener(this);
        }
    }

    @Override
    public void onSuccess(PeerInfo info) {
        peerInfo = info;
        // Storing before this check lets a call made before the view exists be replayed from
        // onViewCreated. A null info also replaces the stored one but leaves the cards showing
        // what they had.
        if (info == null || getView() == null) {
            return;
        }
        // With no profile or no experience, all four text setters receive null.
        Profile.Experience experience = info.getProfile() == null ? null : info.getProfile().getExperience();
        mExperienceCard.setExperienceText(experience == null ? null : experience.getStory());
        mExperienceCard.setFoodText(experience == null ? null : experience.getFood());
        mExperienceCard.setExerciseText(experience == null ? null : experience.getSport());
        mExperienceCard.setMedicationText(experience == null ? null : experience.getMedication());

        mBgTrendCard.setData(GlucoseUnit.parseUnit(info.getBgTrendUnit()), info.getBgTrend());
        mDietAnalysisCard.setData(info.getAverageCarbohydrate(), info.getAverageCalorie());

        // Newest days first.
        ArrayList<DietAttachment> diets = info.getDietAttachmentList() == null ? null
                : new ArrayList<>(info.getDietAttachmentList());
        // The diet list is a copy, so this sort leaves the order inside info untouched. A null
        // list stays null and is passed to the card as it is.
        if (CollectionUtils.isNotEmpty(diets)) {
            Collections.sort(diets, new DietAttachmentDateComparator(this));
        }
        mDietHabitCard.setData(diets);

        // The most frequent exercise first.
        ArrayList<PeerInfo.ExerciseFrequency> exercises = info.getExerciseFrequencyList();
        // Exercises and measurements are sorted inside the very lists PeerInfo holds, because its
        // getters return its fields, so the new order stays in info.
        if (CollectionUtils.isNotEmpty(exercises)) {
            Collections.sort(exercises, new PeerExerciseFrequencyComparator(this));
        }
        mExerciseHabitCard.setData(exercises);

        // Sorted by time of day.
        ArrayList<PeerInfo.MeasurementFrequency> measurements = info.getMeasurementFrequencyList();
        if (CollectionUtils.isNotEmpty(measurements)) {
            // Natural order is MeasurementPeriod's declaration order: BEDTIME, WAKE_UP,
            // AFTER_LUNCH becomes WAKE_UP, AFTER_LUNCH, BEDTIME.
            Collections.sort(measurements);
        }
        mMeasurementPatternCard.setData(measurements);
        mMedicationPatternCard.setData(info.getMedicationFrequency());

        // The task goes onto the view's message queue, so it runs on a later pass of the main
        // loop, after every setData call above has returned.
        getView().post(new PeerAboutMeRefreshTask(this));
    }

    @Override
    public void onFailure(String errorMessage) {
        // On failure the cards keep whatever they already show.
        LogUtils.logError(TAG, "Failed to get peer info, error msg: " + errorMessage);
    }

    /**
     * The experience card shows on the own profile, where it invites the user to write, and on
     * another member's profile only when that member wrote something.
     */
    final void updateCardVisibility() {
        // Example: on another member's profile with no experience, both flags are false and the
        // card is GONE. With no peerInfo yet, both flags are false as well.
        boolean ownProfile = peerInfo != null && AccountManager.getInstance().matchesPeerIdentify(peerInfo.getIdentify());
        boolean hasExperience = peerInfo != null && peerInfo.getProfile() != null && peerInfo.getProfile().hasExperience();
        mExperienceCard.setVisibility(ownProfile || hasExperience ? View.VISIBLE : View.GONE);
    }
}
