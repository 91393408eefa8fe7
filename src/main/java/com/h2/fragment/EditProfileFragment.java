/*
 * Shows and edits the signed-in user's profile as a form of rows. Each row is wrapped either by a
 * click holder, which opens a picker, a sub-screen or an activity, or by an edit holder with an
 * inline EditText. onViewCreated copies the current user, builds the rows according to the
 * full-edit flag and the peer setting, and fills them through bindUser. Picker choices arrive in
 * onItemChosen and sub-screen results in onActivityResult, and both write into the copy. Before
 * leaving or saving, hasUnsavedChanges pulls the inline text into the copy and compares it with
 * the stored user, which decides whether the discard dialog appears or the profile is posted.
 * Avatar images skip that comparison and are uploaded as soon as they are picked or taken.
 */
package com.h2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.User;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.H2Utils;
import com.h2.AccountManager;
import com.h2.activity.H2ContainerActivity;
import com.h2.activity.SelectImageActivity;
import com.h2.peer.PeerApiClient;
import com.h2.data.cache.A1cRepository;
import com.h2.data.cache.DiaryMeasure;
import com.h2.data.cache.DiaryRepository;
import com.h2.image.ImageLoader;
import com.h2.model.api.Profile;
import com.h2.model.db.A1c;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.util.BmiUtils;
import com.h2.util.CollectionUtils;
import com.h2.util.DisplayNameUtils;
import com.h2.util.KeyboardUtils;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;
import com.h2.util.NumberUtils;
import com.h2.util.SerializationUtils;
import com.h2.util.UrlUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EditProfileFragment extends H2BaseFragment implements View.OnClickListener, SingleChoiceListener {

    private static final String TAG = "EditProfileFragment";
    /**
     * Request codes for the sub-screens pushed with setTargetFragment. onActivityResult tells
     * their results apart by these values, next to 2000 for the gallery and 1 for the camera.
     */
    private static final int REQUEST_CODE_EDIT_HEIGHT_FRAGMENT = 3000;
    private static final int REQUEST_CODE_EDIT_NAME_FRAGMENT = 4000;
    private static final int REQUEST_CODE_EDIT_PHONE_NUMBER_FRAGMENT = 4001;
    /**
     * newInstance writes this key into the fragment arguments, but onViewCreated reads the same
     * key from the host activity's intent.
     */
    private static final String KEY_START_EDIT_MODE = "is_full_edit_mode";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_left)
    TextView mToolbarCancel;
    @BindView(R.id.tv_title)
    TextView mToolbarTitle;
    @BindView(R.id.tv_right)
    TextView mToolbarDone;

    @BindView(R.id.form_item_avatar)
    View mAvatarView;
    @BindView(R.id.form_item_full_name)
    View mFullNameView;
    @BindView(R.id.divider_full_name)
    View mFullNameDividerView;
    @BindView(R.id.form_item_gender)
    View mGenderView;
    @BindView(R.id.form_item_age)
    View mAgeView;
    @BindView(R.id.form_item_diabetes_type)
    View mDiabetesTypeView;
    @BindView(R.id.form_item_diabetes_history)
    View mDiabetesHistoryView;
    @BindView(R.id.form_item_a1c)
    View mA1cView;
    @BindView(R.id.form_item_nickname)
    View mNicknameView;
    @BindView(R.id.divider_nickname)
    View mNicknameDividerView;
    @BindView(R.id.form_item_height)
    View mHeightView;
    @BindView(R.id.form_item_weight)
    View mWeightView;
    @BindView(R.id.form_item_bmi)
    View mBmiView;

    @BindView(R.id.form_item_exp_story)
    View mExpStoryView;
    @BindView(R.id.form_item_exp_diet)
    View mExpDietView;
    @BindView(R.id.form_item_exp_exercise)
    View mExpExerciseView;
    @BindView(R.id.form_item_exp_medication)
    View mExpMedicationView;
    @BindView(R.id.privacy_container)
    View mPrivacyView;
    @BindView(R.id.form_item_phone_number)
    View mPhoneView;
    @BindView(R.id.form_item_email)
    View mEmailView;
    @BindView(R.id.iv_profile_avatar)
    ImageView mAvatarImageView;
    @BindView(R.id.text_view_privacy_title)
    TextView mPrivacyTitleTextView;

    /**
     * These holders are created in initFormItems. The phone and email holders are made only by
     * initPrivacyItems, and the nickname and experience holders only by initNicknameItem and
     * initExperienceItems, so the code that uses them checks the same mode conditions.
     */
    EditProfileFragment.FormItemClickViewHolder fullNameItem;
    EditProfileFragment.FormItemClickViewHolder genderItem;
    EditProfileFragment.FormItemClickViewHolder ageItem;
    EditProfileFragment.FormItemClickViewHolder diabetesTypeItem;
    EditProfileFragment.FormItemClickViewHolder diabetesDurationItem;
    EditProfileFragment.FormItemClickViewHolder a1cItem;
    EditProfileFragment.FormItemClickViewHolder heightItem;
    EditProfileFragment.FormItemClickViewHolder weightItem;
    EditProfileFragment.FormItemClickViewHolder bmiItem;

    EditProfileFragment.FormItemEditViewHolder nicknameItem;
    EditProfileFragment.FormItemEditViewHolder experienceStoryItem;
    EditProfileFragment.FormItemEditViewHolder experienceFoodItem;
    EditProfileFragment.FormItemEditViewHolder experienceExerciseItem;
    EditProfileFragment.FormItemEditViewHolder experienceMedicationItem;
    EditProfileFragment.FormItemClickViewHolder phoneItem;
    EditProfileFragment.FormItemEditViewHolder emailItem;

    /**
     * user is the working copy that the form edits. firstName, lastName and phoneNumber mirror
     * what the rows show and are handed to the edit sub-screens.
     */
    User user;
    String selectedImagePath;
    private File photoFile;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    /**
     * heightValue and heightUnit hold the height last shown, which is passed back into
     * EditHeightFragment. updateHeightDisplay refreshes both.
     */
    private double heightValue;
    /**
     * The formatter uses the default locale pattern, which drops a trailing zero fraction, so 70.0
     * prints as 70.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();
    /**
     * The unit stays "cm" until bindUser loads the user's own unit.
     */
    private String heightUnit = "cm";
    /**
     * The dialog is created only when a signed-in user exists, and it is shown while the profile
     * post runs.
     */
    SyncProgressDialog loadingDialog = null;
    private boolean fullEditMode = false;
    /**
     * One focus listener instance is shared by the nickname field and all four experience fields.
     */
    private View.OnFocusChangeListener nicknameFocusListener = new ProfileFocusListener(this);

    public static EditProfileFragment newInstance(boolean isFullEdit) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_START_EDIT_MODE, isFullEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a live activity or an intent, the flag stays false and the reduced form is
        // built.
        if (isActivityAlive() && getActivity().getIntent() != null) {
            fullEditMode = getActivity().getIntent().getBooleanExtra(KEY_START_EDIT_MODE, false);
        }
        User currentUser = AccountManager.getInstance().getCurrentUser();
        // With no signed-in user, the rows, the toolbar title and the loading dialog are all left
        // unset.
        if (currentUser != null) {
            // The form edits the object returned by deepCopy, and hasUnsavedChanges later compares
            // that object with the user stored in AppPreferences.
            user = (User) SerializationUtils.deepCopy(currentUser);
            // The copy has to be assigned first because initFormItems already reads
            // user.isPeerEnabled(). The rows must also exist before bindUser fills them.
            initFormItems();
            mToolbarTitle.setText(fullEditMode ? R.string.user_profile : R.string.edit_profile_title);
            bindUser(user);
            loadingDialog = new SyncProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.refreshing_data));
        }
    }

    /**
     * Initialize form items to be rendered on the View
     */
    private void initFormItems() {
        fullNameItem = new EditProfileFragment.FormItemClickViewHolder(this, mFullNameView, this);
        genderItem = new EditProfileFragment.FormItemClickViewHolder(this, mGenderView, this);
        ageItem = new EditProfileFragment.FormItemClickViewHolder(this, mAgeView, this);
        diabetesTypeItem = new EditProfileFragment.FormItemClickViewHolder(this, mDiabetesTypeView, this);
        diabetesDurationItem = new EditProfileFragment.FormItemClickViewHolder(this, mDiabetesHistoryView, this);
        a1cItem = new EditProfileFragment.FormItemClickViewHolder(this, mA1cView, this);
        // The nickname row starts hidden, and initNicknameItem shows it again when the mode
        // allows.
        mNicknameView.setVisibility(View.GONE);
        mNicknameDividerView.setVisibility(View.GONE);
        heightItem = new EditProfileFragment.FormItemClickViewHolder(this, mHeightView, this);
        weightItem = new EditProfileFragment.FormItemClickViewHolder(this, mWeightView, this);
        bmiItem = new EditProfileFragment.FormItemClickViewHolder(this, mBmiView, this);

        fullNameItem.setTitleRes(R.string.name);
        genderItem.setTitleRes(R.string.form_item_gender);
        ageItem.setTitleRes(R.string.form_item_age);
        diabetesTypeItem.setTitleRes(R.string.form_item_diabetes_type);
        diabetesDurationItem.setTitleRes(R.string.edit_profile_duration);
        a1cItem.setTitleRes(R.string.form_item_a1c);
        heightItem.setTitleRes(R.string.form_item_height);
        weightItem.setTitleRes(R.string.form_item_weight);
        bmiItem.setTitleRes(R.string.form_item_bmi);
        // BMI gets its own text colour. Its row has no case in onClickFormItem, so a tap on its
        // label is only logged as unhandled.
        bmiItem.setTextColorRes(R.color.greyish_brown_two);

        // Full-edit mode adds the privacy rows for phone and email. The reduced mode hides the
        // full-name row and its divider instead.
        if (fullEditMode) {
            initPrivacyItems();
        } else {
            mFullNameView.setVisibility(View.GONE);
            mFullNameDividerView.setVisibility(View.GONE);
        }
        // Nickname and experience rows are always shown in the reduced mode, and in full-edit mode
        // only for peer-enabled users. bindUser, saveFormToUser and hasNicknameChange repeat this
        // same condition.
        if (!fullEditMode || user.isPeerEnabled()) {
            initNicknameItem();
            initExperienceItems();
        }

        // These lines run after initPrivacyItems, so they decide the phone row's final visibility
        // and the name row's title, overriding the setTitleRes call above.
        boolean emailEligible = AccountManager.getInstance().isEmailEligible();
        mPhoneView.setVisibility(emailEligible ? View.GONE : View.VISIBLE);
        fullNameItem.setTitleRes(emailEligible ? R.string.first_name : R.string.name);
        // emailItem is created only by initPrivacyItems, which runs only in full-edit mode.
        if(fullEditMode) emailItem.setTitleRes(emailEligible ? R.string.sompo_id : R.string.email);
    }

    private void initPrivacyItems() {
        mPrivacyView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the title's space in the layout for users who are not
        // peer-enabled.
        mPrivacyTitleTextView.setVisibility(user.isPeerEnabled() ? View.VISIBLE : View.INVISIBLE);
        phoneItem = new EditProfileFragment.FormItemClickViewHolder(this, mPhoneView, this);
        emailItem = new EditProfileFragment.FormItemEditViewHolder(this, mEmailView);
        phoneItem.setTitleRes(R.string.form_item_phone_number);
        phoneItem.setTextRes(R.string.please_enter);
        emailItem.setTitleRes(R.string.form_item_email);
        // The email field is read-only: it is disabled and drawn in the grey colour.
        emailItem.setEditable(false);
    }

    private void initNicknameItem() {
        nicknameItem = new EditProfileFragment.FormItemEditViewHolder(this, mNicknameView);
        nicknameItem.setTitleRes(R.string.edit_profile_nickname);
        // The filter caps the nickname at 20 characters, and setInputFilters replaces any filters
        // the EditText already had.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(20);
        nicknameItem.setInputFilters(FilterArray);
        nicknameItem.getContentView().setOnFocusChangeListener(nicknameFocusListener);
        mNicknameView.setVisibility(View.VISIBLE);
        mNicknameDividerView.setVisibility(View.VISIBLE);
    }

    private void initExperienceItems() {
        experienceStoryItem = new EditProfileFragment.FormItemEditViewHolder(this, mExpStoryView);
        experienceFoodItem = new EditProfileFragment.FormItemEditViewHolder(this, mExpDietView);
        experienceExerciseItem = new EditProfileFragment.FormItemEditViewHolder(this, mExpExerciseView);
        experienceMedicationItem = new EditProfileFragment.FormItemEditViewHolder(this, mExpMedicationView);

        // Each title joins two strings as "<my experience> / <topic>". The hints show only while a
        // field is empty.
        experienceStoryItem.setTitle(getString(R.string.my_experience) + " / " + getString(R.string.edit_profile_story));
        experienceStoryItem.setHintRes(R.string.edit_profile_story_hint);
        experienceFoodItem.setTitle(getString(R.string.my_experience) + " / " + getString(R.string.edit_profile_food));
        experienceFoodItem.setHintRes(R.string.edit_profile_food_hint);
        experienceExerciseItem.setTitle(getString(R.string.my_experience) + " / " + getString(R.string.edit_profile_exercise));
        experienceExerciseItem.setHintRes(R.string.edit_profile_exercise_hint);
        experienceMedicationItem.setTitle(getString(R.string.my_experience) + " / " + getString(R.string.edit_profile_medication));
        experienceMedicationItem.setHintRes(R.string.edit_profile_medication_hint);

        experienceStoryItem.getContentView().setOnFocusChangeListener(nicknameFocusListener);
        experienceFoodItem.getContentView().setOnFocusChangeListener(nicknameFocusListener);
        experienceExerciseItem.getContentView().setOnFocusChangeListener(nicknameFocusListener);
        experienceMedicationItem.getContentView().setOnFocusChangeListener(nicknameFocusListener);
    }

    /**
     * Bind User to Views
     *
     * @param user the user to display
     */
    private void bindUser(User user) {
        if (user != null) {
            loadAvatar(user);
            // firstName and lastName are cached for the name sub-screen, while the combined text
            // only drives what the row shows.
            String combinedName = DisplayNameUtils.combineNames(user.getFirstName(), user.getLastName());
            firstName = user.getFirstName();
            lastName = user.getLastName();

            // An empty combined name shows the please-enter prompt through setTextRes, which
            // leaves the arrow as it was.
            if (TextUtils.isEmpty(combinedName)) {
                fullNameItem.setTextRes(R.string.please_enter);
            } else {
                fullNameItem.setValue(combinedName);
            }

            // An empty gender shows the choose prompt. Otherwise the stored value maps to its
            // label resource, and setValueRes also falls back to the prompt for an id of 0 or
            // less.
            genderItem.setValueRes(TextUtils.isEmpty(user.getGender()) ?
                    R.string.form_item_choose : User.getGenderResByValue(user.getGender()));
            // A null age becomes "", which setValue turns into the choose prompt, and getValue
            // then returns null for it.
            ageItem.setValue(user.getAge() == null ? "" : String.valueOf(user.getAge()));
            // The NA diabetes type is treated like an unset type and shows the choose prompt.
            diabetesTypeItem.setValueRes(TextUtils.isEmpty(user.getDiabetesType()) || user.getDiabetesType().equals(User.DiabetesType.NA.getValue()) ?
                    R.string.form_item_choose : User.DiabetesType.getProfileStringRes(user.getDiabetesType()));
            diabetesDurationItem.setValueRes(
                    !TextUtils.isEmpty(user.getDiabetesDuration()) ? User.DiabetesDuration.getPeerStringRes(user.getDiabetesDuration()) :
                    R.string.form_item_choose);

            // This shows the plain number. onResume replaces it with a unit-formatted value or an
            // enter prompt each time the fragment resumes.
            A1c a1c = A1cRepository.getInstance().findLatestActive();
            if (a1c != null) {
                a1cItem.setValue(NumberUtils.formatFloat(a1c.getA1cValue().floatValue()));
            }

            // A height or weight of 0 or less counts as unset. BMI needs both; otherwise the row
            // shows the not-available text, which getValue treats as empty.
            heightValue = user.getHeight();
            heightUnit = user.getHeightUnit();
            if (user.getHeight() > 0) {
                updateHeightDisplay(user.getHeightUnit(), user.getHeight());
            } else {
                heightItem.setTextRes(R.string.please_enter);
            }
            if (user.getWeight() > 0) {
                weightItem.setValue(formatWeight(user.getWeight(), user.getWeightUnit()));
            } else {
                weightItem.setTextRes(R.string.please_enter);
            }
            if (user.getHeight() > 0 && user.getWeight() > 0) {
                updateBmi(user.getWeightUnit(), user.getWeight(), user.getHeightUnit(), user.getHeight());
            } else {
                bmiItem.setValueRes(R.string.peer_na);
            }

            // phoneItem and emailItem exist only in full-edit mode. The cached phoneNumber stays
            // null when the user has no number, so the phone row keeps its please-enter text.
            if (fullEditMode) {
                if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                    phoneNumber = user.getPhoneNumber();
                    phoneItem.setValue(user.getPhoneNumber());
                }
                emailItem.setContent(user.getEmail());
            }
            if (!fullEditMode || this.user.isPeerEnabled()) {
                // An empty nickname is prefilled with the first name. hasNicknameChange treats a
                // nickname equal to the stored first name as unchanged, so this prefill alone
                // never counts as an edit.
                nicknameItem.setContent(TextUtils.isEmpty(user.getNickname()) ? user.getFirstName() : user.getNickname());
                if (!TextUtils.isEmpty(user.getFirstName())) {
                    nicknameItem.getContentView().setHint(user.getFirstName());
                }
                // setContent skips empty text, so a blank experience field keeps its hint.
                Profile.Experience experience = user.getExperience();
                if (experience != null) {
                    experienceStoryItem.setContent(experience.getStory());
                    experienceFoodItem.setContent(experience.getFood());
                    experienceExerciseItem.setContent(experience.getSport());
                    experienceMedicationItem.setContent(experience.getMedication());
                }
            }
        }
    }

    /**
     * The placeholder depends on gender: "female" picks the female image, and anything else,
     * including an empty gender, picks the male one. circleCrop rounds the loaded picture.
     */
    private void loadAvatar(User user) {
        ImageLoader
                .fromUrl(user.getPicture())
                .placeholder(!TextUtils.isEmpty(user.getGender()) && "female".equals(user.getGender()) ? R.drawable.avatarf_80 : R.drawable.avatarm_80)
                .circleCrop()
                .into(mAvatarImageView);
    }

    /**
     * Returns the please-enter text for a weight of 0 or less. Otherwise it returns the formatted
     * number, a space and the unit label; for example, 70.0 gives "70" followed by the label.
     */
    private String formatWeight(double weight, String unit) {
        String weightText = H2Application.getInstance().getString(R.string.please_enter);
        if (weight > 0) {
            String weightUnitLabel = DiaryWeightHelper.getWeightUnitLabel(unit);
            weightText = decimalFormat.format(weight) + " " + weightUnitLabel;
        }
        return weightText;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onViewCreated and on every return, so the A1c row shows the latest
        // active record in the unit chosen in preferences, or the enter prompt when there is no
        // record.
        A1c a1c = A1cRepository.getInstance().findLatestActive();
        if (a1c != null) {
            String a1cValue = H2Utils.formatGlucoseByUnit(a1c.getA1cValue().doubleValue(), AppPreferences.getA1cUnitType());
            a1cItem.setValue(a1cValue + " " + AppPreferences.getA1cUnitType());
        } else {
            a1cItem.setValue(getString(R.string.a1c_enter_title));
        }
        // The latest valid diary weight updates both the account manager's user and the working
        // copy. isSameUser does not compare weight, so this refresh never counts as an unsaved
        // change.
        Diary lastDiaryMeasure = DiaryRepository.getInstance().findLatestValid(DiaryMeasure.Weight);
        String weightUnit = AppPreferences.getUserSetting().getWeightUnit();
        if (lastDiaryMeasure != null) {

            // The stored diary value is passed to convertWeight together with "kg", and
            // formatWeight labels the result with the preferred unit.
            double weight = H2Utils.convertWeight(lastDiaryMeasure.getWeight().floatValue(), "kg");
            String weightText = formatWeight(weight, weightUnit);
            weightItem.setValue(weightText);
            User user = AccountManager.getInstance().getCurrentUser();
            user.setWeight(weight);
            user.setWeightUnit(weightUnit);
            this.user.setWeight(weight);
            this.user.setWeightUnit(weightUnit);
            // BMI is recomputed from the raw diary value labelled as kg and the copy's height, and
            // only when a height is set.
            if (this.user.getHeight() > 0) {
                updateBmi("kg", lastDiaryMeasure.getWeight().floatValue(),
                        this.user.getHeightUnit(), this.user.getHeight());
            }

        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed and dropped before the view is torn down, so it does not outlive
        // the views it was shown over.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Handles the avatar row and the toolbar buttons bound by annotation. It also receives the
     * tv_click labels that every click-row holder forwards here.
     */
    @OnClick(value = {R.id.form_item_avatar, R.id.tv_left, R.id.tv_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.form_item_avatar:
                Analytics.sendTapEvent("Public_Profile_Edit", "profile_pic");
                // The avatar choice comes back through onItemChosen under request code 4.
                H2SingleChoiceListDialog pickerDialog = H2SingleChoiceListDialog.newInstanceByType(4,
                        4, "Public_Profile_Edit", "profile_pic_cancel");
                pickerDialog.setTargetFragment(this, 0);
                pickerDialog.show(getFragmentManager().beginTransaction(), "dialog");
                break;

            case R.id.tv_click:
                LogUtils.logVerbose(TAG, "form item clicked");
                // The row container is the label's parent, and its id selects the branch in
                // onClickFormItem.
                if (view.getParent() != null) {
                    onClickFormItem((View) view.getParent());
                }
                break;

            case R.id.tv_left:
                Analytics.sendTapEvent("Public_Profile_Edit", "cancel");
                if (isActivityAlive()) {
                    // hasUnsavedChanges also copies the inline fields into the working copy before
                    // it compares.
                    if (hasUnsavedChanges()) {
                        showDiscardDialog();
                    } else {
                        getActivity().finish();
                    }
                }
                break;

            case R.id.tv_right:
                Analytics.sendTapEvent("Public_Profile_Edit", "done");

                // The profile is posted only when something changed. The loading dialog is shown
                // before the post, and EditProfileSaveCallback receives the outcome. When the
                // network check reports unavailable, this branch posts nothing.
                if(hasUnsavedChanges()) {
                    if (!NetworkUtils.isNetworkUnavailable()) {
                        loadingDialog.showWithTimeout(false);
                        PeerApiClient.getInstance().postProfile(user, new EditProfileSaveCallback(this), false);
                    }
                } else {
                    getActivity().finish();
                }
                break;

            default:
                LogUtils.logError(TAG, "unhandled click view: " + view);
                break;
        }
    }

    /**
     * Dispatches a row tap, whether it comes from the row itself or is forwarded from its label,
     * after hiding the keyboard. The three list pickers share the show code at the end; the other
     * rows push a sub-screen or start an activity directly.
     */
    @OnClick(value = {R.id.form_item_full_name, R.id.form_item_gender, R.id.form_item_age, R.id.form_item_diabetes_type, R.id.form_item_diabetes_history, R.id.form_item_a1c, R.id.form_item_height, R.id.form_item_weight, R.id.form_item_phone_number})
    public void onClickFormItem(View view) {
        if (isActivityAlive()) {
            H2SingleChoiceListDialog pickerDialog = null;
            KeyboardUtils.hideKeyboard(view);
            switch (view.getId()) {
                case R.id.form_item_full_name:
                    // The name and phone editors are pushed with this fragment as their target,
                    // and their results are handled in onActivityResult under their request codes.
                    EditItemFragment editNameFragment = EditItemFragment.newNameInstance(firstName, lastName);
                    editNameFragment.setTargetFragment(this, REQUEST_CODE_EDIT_NAME_FRAGMENT);
                    ((H2ContainerActivity)getActivity()).pushFragment((Fragment) editNameFragment);
                    Analytics.sendTapEvent("Public_Profile_Edit", "name");
                    break;
                case R.id.form_item_gender:
                    Analytics.sendTapEvent("Public_Profile_Edit", "gender");
                    pickerDialog = H2SingleChoiceListDialog.newInstance(1);
                    break;
                case R.id.form_item_age:
                    Analytics.sendTapEvent("Public_Profile_Edit", "age");
                    // The picker opens at the age shown, or at 40 when no age is set. parseInt
                    // relies on the row holding only digits, as bindUser writes it.
                    showAgePicker(TextUtils.isEmpty(ageItem.getValue()) ? 40 : Integer.parseInt(ageItem.getValue()));
                    break;
                case R.id.form_item_diabetes_type:
                    Analytics.sendTapEvent("Public_Profile_Edit", "diabetes_type");
                    pickerDialog = H2SingleChoiceListDialog.newInstance(2);
                    break;
                case R.id.form_item_diabetes_history:
                    Analytics.sendTapEvent("Public_Profile_Edit", "diagnosis_duration");
                    pickerDialog = H2SingleChoiceListDialog.newInstance(3);
                    break;
                case R.id.form_item_a1c:
                    startActivity(H2ContainerActivity.createA1cTrackingIntent(getActivity()));
                    Analytics.sendTapEvent("Public_Profile_Edit", "a1c");
                    break;
                case R.id.form_item_height:
                    Analytics.sendTapEvent("Public_Profile_Edit", "height");
                    EditHeightFragment editFragment = EditHeightFragment.newInstance(heightValue, heightUnit);
                    editFragment.setTargetFragment(this, REQUEST_CODE_EDIT_HEIGHT_FRAGMENT);
                    ((H2ContainerActivity)getActivity()).pushFragment((Fragment) editFragment);
                    break;

                case R.id.form_item_weight:
                    // Weight is not edited in this form. A new-entry activity records it, and
                    // onResume picks up the latest diary weight when the user comes back.
                    MainActivity.measurementType = MeasurementType.WEIGHT;
                    Intent intent = new Intent(getActivity(), NewEntryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRedirectToDiaryPage", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                    Analytics.sendTapEvent("Public_Profile_Edit", "weight");
                    break;
                case R.id.form_item_phone_number:
                    EditItemFragment editPhoneNumberFragment = EditItemFragment.newPhoneInstance(phoneNumber);
                    editPhoneNumberFragment.setTargetFragment(this, REQUEST_CODE_EDIT_PHONE_NUMBER_FRAGMENT);
                    ((H2ContainerActivity) getActivity()).pushFragment((Fragment) editPhoneNumberFragment);
                    Analytics.sendTapEvent("Public_Profile_Edit", "phone_number");
                    break;

                default:
                    LogUtils.logError(TAG, "unhandled click view: " + view);
                    break;
            }

            // Only the gender, diabetes type and duration rows create a picker here. The answer
            // arrives in onItemChosen under code 1, 2 or 3.
            if (pickerDialog != null) {
                pickerDialog.setTargetFragment(this, 0);
                pickerDialog.show(getFragmentManager().beginTransaction(), "dialog");
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = false;
        if (hasUnsavedChanges()) {
            handled = true;
            showDiscardDialog();
        } else {
            handled = super.onBackPressed();
        }
        return handled;
    }

    @Override
    public void onItemChosen(int requestCode, int index, String displayText, String value) {
        LogUtils.logVerbose(TAG, "onItemClick: " + displayText);
        switch (requestCode) {
            case 1:
                genderItem.setValue(displayText);
                user.setGender(value);
                loadAvatar(user);
                break;
            case 2:
                diabetesTypeItem.setValue(displayText);
                user.setDiabetesType(value);
                break;
            case 3:
                diabetesDurationItem.setValue(displayText);
                user.setDiabetesDuration(value);
                break;
            // Code 4 is the avatar source: index 0 starts the gallery picker with request 2000,
            // index 1 starts the camera with request 1, and other indices do nothing.
            case 4:
                if (index == 0) {
                    startActivityForResult(SelectImageActivity.createIntent(getActivity(), false), 2000);
                    getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    Analytics.sendTapEvent("Public_Profile_Edit", "pic_from_gallery");
                } else if (index == 1) {
                    // The camera writes into a file created beforehand, and its path is kept in
                    // photoFile for the request-1 result. If no camera app resolves or the file
                    // cannot be created, nothing is started, but the tap event is still sent.
                    File file = null;
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                        try {
                            file = createImageFile();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            LogUtils.logError(TAG, ex.getLocalizedMessage() + "");
                        }
                        if (file != null) {
                            photoFile = file;
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            startActivityForResult(cameraIntent, 1);
                        }
                    }
                    Analytics.sendTapEvent("Public_Profile_Edit", "pic_from_camera");
                }
            default:
                break;
        }
    }

    private void showDiscardDialog() {
        DialogHelper.showCustomDialog(getActivity(), R.string.warning, this.getString(R.string.dialog_unsaved_message),
                R.string.no, new NoOpClickListener(this),
                R.string.yes, new FinishOnClickListener2(this));
    }

    /**
     * The picker covers ages 1 to 99, opens on selectedValue, and hands the pick to
     * NumberSelectListener.
     */
    private void showAgePicker(int selectedValue) {
        NumberPickerDialog numberPickerDialog = new NumberPickerDialog(getActivity(), new NumberSelectListener(this),
                selectedValue, 1, 99, R.string.form_item_age, 1);
        numberPickerDialog.show();
    }

    private boolean hasUnsavedChanges()       {
        // This call has a side effect: the inline fields are written into the working copy first.
        // The baseline is the user from AppPreferences, not the account manager's object.
        saveFormToUser();
        User originalUser = AppPreferences.getUser();
        return !isSameUser(user, originalUser);
    }

    /**
     * Copies only the values the click rows do not write on selection: nickname text, age text,
     * phone and experience text.
     */
    private void saveFormToUser() {
        if (nicknameItem != null) {
            user.setNickname(nicknameItem.getContentView().getText().toString());
        }
        // An empty age row leaves the copy's age untouched; a non-empty one is parsed back to an
        // int.
        if (!TextUtils.isEmpty(ageItem.getValue())) {
            user.setAge(Integer.parseInt(ageItem.getValue()));
        }
        if (fullEditMode) {
            // getValue returns null while the please-enter prompt shows, so an unset phone row
            // writes null.
            user.setPhoneNumber(phoneItem.getValue());
        }

        if ((!fullEditMode || user.isPeerEnabled()) && user.getExperience() != null) {
            // The experience rows are copied only when the user has an experience object.
            user.getExperience().setStory(experienceStoryItem.getContentView().getText().toString());
            user.getExperience().setFood(experienceFoodItem.getContentView().getText().toString());
            user.getExperience().setSport(experienceExerciseItem.getContentView().getText().toString());
            user.getExperience().setMedication(experienceMedicationItem.getContentView().getText().toString());
        }
    }

    private void updateBmi(String weightUnit, double weightValue, String heightUnit, double heightValue) {
        String displayBmi = BmiUtils.formatBmiWithLabel(weightUnit, weightValue, heightUnit, heightValue);
        bmiItem.setValue(displayBmi);
    }

    /**
     * Create a File for saving an image
     *
     * @return File
     * @throws IOException
     */
  private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is the yyyyMMdd_HHmmss timestamp plus "_". createTempFile adds a unique part
        // and the .jpg suffix, so two shots taken in the same second still get different files.
        String imageFileName = timeStamp + "_";
        //当sd卡挂载的时候，与此路径相关联的文件就存储在sd卡上
        File storageDir = Environment.getExternalStoragePublicDirectory("/H2/Health2Sync/");

        // If the directory cannot be made, createTempFile throws IOException, which onItemChosen
        // logs before starting no camera.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return imageFile;
    }

    /**
     * Two nulls are equal and a single null is not. Otherwise only the fields checked below are
     * compared; weight, email and picture are not.
     */
    private boolean isSameUser(User user1, User user2) {
        boolean isEqual = user1 == null && user2 == null;
        if (!isEqual) {
            if ((user1 == null && user2 != null) || (user2 == null && user1 != null)) {
                isEqual = false;
            } else {
                Profile.Experience experience1 = user1.getExperience();
                Profile.Experience experience2 = user2.getExperience();
                LogUtils.logVerbose(TAG, "----- isUserEquals -----");
                LogUtils.logVerbose(TAG, "userId: " + user1.getId());
                LogUtils.logVerbose(TAG, user1.getPhoneNumber() + ": " + user2.getPhoneNumber());
                LogUtils.logVerbose(TAG, user1.getNickname() + " : " + user2.getNickname());
                LogUtils.logVerbose(TAG, user1.getLastName() + " : " + user2.getLastName());
                LogUtils.logVerbose(TAG, user1.getFirstName() + " : " + user2.getFirstName());
                LogUtils.logVerbose(TAG, user1.getGender() + " : " + user2.getGender());
                LogUtils.logVerbose(TAG, user1.getAge() + " : " + user2.getAge());
                LogUtils.logVerbose(TAG, user1.getDiabetesType() + " : " + user2.getDiabetesType());
                LogUtils.logVerbose(TAG, user1.getDiabetesDuration() + " : " + user2.getDiabetesDuration());
                LogUtils.logVerbose(TAG, user1.getHeight() + " : " + user2.getHeight());
                LogUtils.logVerbose(TAG, user1.getHeightUnit() + " : " + user2.getHeightUnit());
                if (experience1 != null && experience2 != null) {
                    LogUtils.logVerbose(TAG, experience1.getStory() + " : " + experience2.getStory());
                    LogUtils.logVerbose(TAG, experience1.getFood() + " : " + experience2.getFood());
                    LogUtils.logVerbose(TAG, experience1.getSport() + " : " + experience2.getSport());
                    LogUtils.logVerbose(TAG, experience1.getMedication() + " : " + experience2.getMedication());
                }

                // The nickname is checked first under its own rules. Strings then go through
                // equalsNullable, so null and "" match, and height is compared as an exact double.
                if (hasNicknameChange(user2)) {
                    isEqual = false;
                } else if (!equalsNullable(user1.getFirstName(), user2.getFirstName()) ||
                        !equalsNullable(user1.getLastName(), user2.getLastName()) ||
                        !equalsNullable(user1.getDiabetesType(), user2.getDiabetesType()) ||
                        !equalsNullable(user1.getGender(), user2.getGender()) ||
                        user1.getAge() != user2.getAge() ||
                        !equalsNullable(user1.getDiabetesDuration(), user2.getDiabetesDuration()) ||
                        user1.getHeight() != user2.getHeight() ||
                        !isSameExperience(experience1, experience2) ||
                        !equalsNullable(user1.getPhoneNumber(), user2.getPhoneNumber())) {
                    isEqual = false;
                } else {
                    isEqual = true;
                }
            }
        }

        return isEqual;
    }

    /**
     * A missing experience equals one whose four texts are all empty; for example, null against an
     * object with every field "" counts as the same. Otherwise each text is compared with
     * equalsNullable.
     */
    private boolean isSameExperience(Profile.Experience e1, Profile.Experience e2) {
        if (e1 == null || e2 == null) {
            Profile.Experience other = e1 == null ? e2 : e1;
            return other == null || (TextUtils.isEmpty(other.getStory()) && TextUtils.isEmpty(other.getFood()) &&
                    TextUtils.isEmpty(other.getSport()) && TextUtils.isEmpty(other.getMedication()));
        }
        return equalsNullable(e1.getStory(), e2.getStory()) &&
                equalsNullable(e1.getFood(), e2.getFood()) &&
                equalsNullable(e1.getSport(), e2.getSport()) &&
                equalsNullable(e1.getMedication(), e2.getMedication());
    }

    private boolean hasNicknameChange(User user2) {
        // The result starts as changed. It is cleared when the edited nickname and the stored
        // first name are both empty, when the nickname equals the stored first name, or when it
        // equals the stored nickname. For example, stored first name "Ann" with edited nickname
        // "Ann" gives no change. In full-edit mode for non-peer users, the nickname is ignored.
        boolean result = true;
        if (!fullEditMode || user.isPeerEnabled()) {
            if (TextUtils.isEmpty(user2.getFirstName()) && TextUtils.isEmpty(user.getNickname())) {
                result = false;
            } else if (!TextUtils.isEmpty(user2.getFirstName()) && !TextUtils.isEmpty(user.getNickname()) &&
                    user.getNickname().equals(user2.getFirstName())) {
                result = false;
            } else if (!TextUtils.isEmpty(user2.getNickname()) && !TextUtils.isEmpty(user.getNickname()) &&
                    user.getNickname().equals(user2.getNickname())) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Utility method to compare two values that may be null
     *
     * @param v1 - first value to compare
     * @param v2 - second value to compare
     * @return true when v1 equals v2, also covers case when both values are null
     */
    private boolean equalsNullable(String v1, String v2) {
        // Empty counts the same as null: (null, "") gives true, while ("a", null) gives false.
        return (TextUtils.isEmpty(v1) && TextUtils.isEmpty(v2)) || (v1 != null && v2 != null && v1.equals(v2));
    }

    /**
     * Shows the chosen image at once and keeps the current drawable as the placeholder. An empty
     * path leaves the avatar as it is.
     */
    private void loadAvatarUrl(String avatarUrl) {
        LogUtils.logVerbose(TAG, "updateAvatar) " + avatarUrl);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.fromUrl(avatarUrl)
                    .placeholder(mAvatarImageView.getDrawable())
                    .circleCrop()
                    .into(mAvatarImageView);
        }
    }

    private void uploadAvatar(String picturePath) {
        // The upload starts as soon as an image is chosen, independent of the Done button and of
        // the unsaved-change check.
        String picturePathUrl = UrlUtils.resolveUrl(picturePath);
        new PictureUploadTask(this).execute(picturePathUrl);
    }

    private void scanMediaFile(Uri uri) {
        // Asks the media scanner to index the new photo so that it shows up in the device's media
        // library.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logVerbose(TAG, "onActivityResult " + requestCode + ", " + resultCode + ", " + data);
        // Only RESULT_OK results are handled here. Cancelled or failed results go to the base
        // class and change nothing in the form.
        if (resultCode == Activity.RESULT_OK) {
            // The gallery may return several photos, but only the first becomes the avatar.
            if(requestCode == 2000 && data != null) {
                selectedImagePath = null;
                List<DiaryPhoto> imageList = (List<DiaryPhoto>) data.getExtras().getSerializable("SELECTED_IMAGE_URI_ARRAY");

                if(!CollectionUtils.isEmpty(imageList)) {
                    DiaryPhoto photo = imageList.get(0);
                    loadAvatarUrl(photo.getLocalUri());
                    uploadAvatar(photo.getLocalUri());
                }
            } else if(requestCode == 1) {
                // This relies on photoFile having been set in onItemChosen before the camera was
                // started.
                selectedImagePath = null;
                scanMediaFile(Uri.fromFile(photoFile));
                loadAvatarUrl(photoFile.getAbsolutePath());
                uploadAvatar(photoFile.getAbsolutePath());
            } else if (requestCode == REQUEST_CODE_EDIT_HEIGHT_FRAGMENT && data != null) {
                // A missing height extra reads as 0 and is ignored by the check below.
                heightValue = data.getDoubleExtra("height_in_double", 0);
                heightUnit = data.getStringExtra("height_unit");

                LogUtils.logVerbose(TAG, heightValue + " " + heightUnit);

                if (heightValue > 0) {
                    user.setHeight(heightValue);
                    user.setHeightUnit(heightUnit);
                    updateHeightDisplay(heightUnit, heightValue);
                    // BMI is refreshed only when both rows show a real value. The weight comes
                    // from the account manager's user, which onResume keeps in step with the
                    // diary.
                    if (!TextUtils.isEmpty(heightItem.getValue()) && !TextUtils.isEmpty(weightItem.getValue())) {
                        User user = AccountManager.getInstance().getCurrentUser();
                        updateBmi(user.getWeightUnit(), user.getWeight(), heightUnit, heightValue);
                    }
                }
            } else if (requestCode == REQUEST_CODE_EDIT_PHONE_NUMBER_FRAGMENT && data != null) {
                // An empty or missing number puts the please-enter text back. The number reaches
                // the copy later through saveFormToUser.
                phoneNumber = data.getStringExtra("phone_number");
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneItem.setTextRes(R.string.please_enter);
                } else {
                    phoneItem.setValue(phoneNumber);
                }
            } else if(requestCode == REQUEST_CODE_EDIT_NAME_FRAGMENT && data != null) {
                firstName = data.getStringExtra("first_name");
                lastName = data.getStringExtra("last_name");
                // Null names become "", so the copy never stores null here.
                firstName = firstName == null ? "" : firstName;
                lastName = lastName == null ? "" : lastName;

                String combinedName = DisplayNameUtils.combineNames(firstName, lastName);
                user.setFirstName(firstName);
                user.setLastName(lastName);
                if(TextUtils.isEmpty(combinedName)) {
                    fullNameItem.setTextRes(R.string.please_enter);
                } else {
                    fullNameItem.setValue(combinedName);
                }

            }else {
                LogUtils.logError(TAG, "unhandled requestCode: " + requestCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Caches the height and, when the unit is set and the value is positive, updates the row text.
     * For "in" the value is total inches: 70 gives 70 % 12 = 10 and 70 / 12 = 5.83, truncated to
     * 5, shown as 5' 10". Any other unit shows the number with the centimetre label.
     */
    private void updateHeightDisplay(String unit, double value) {
        DecimalFormat decimalFormat = new DecimalFormat();
        LogUtils.logVerbose(TAG, "updateHeight: " + value + " " + unit);

        heightValue = value;
        heightUnit = unit;

        if (!TextUtils.isEmpty(unit) && !(value <= 0)) {
            if (unit.equals("in")) {
                double inch = NumberUtils.roundTo(value % 12, 1);
                double feet = value / 12;
                heightItem.setValue((int) feet + "' " + decimalFormat.format(inch) + "\"");
            } else {
                heightItem.setValue(decimalFormat.format(value) + " " + getString(R.string.height_unit_cm));
            }
        }
    }

    /**
     * Wraps a row made of a title and a clickable value label, where the label also shows prompts.
     * setTextRes shows a prompt without touching the arrow, setValue and setValueRes hide the
     * arrow once a real value is set, and getValue maps any prompt text back to null.
     */
    public static class FormItemClickViewHolder {
        final EditProfileFragment fragment;
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_click)
        TextView mClick;

        View.OnClickListener clickListener;

        FormItemClickViewHolder(EditProfileFragment fragment, View view, View.OnClickListener listener) {
            this.fragment = fragment;
            // Binding runs through the generated ViewBinding, which also routes tv_click taps to
            // onClick below.
            ButterKnife.bind(this, view);
            clickListener = listener;
        }

        @OnClick(R.id.tv_click)
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }

        public void setArrowVisible(boolean isVisible) {
            mClick.setCompoundDrawablesWithIntrinsicBounds(0, 0, isVisible ? R.drawable.right_arrow : 0, 0);
        }

        public void setTitleRes(int titleRes) {
            mTitle.setText(titleRes);
        }

        /**
         * Empty text shows the choose prompt and leaves the arrow as it was.
         */
        public void setValue(String value) {
            if (TextUtils.isEmpty(value)) {
                mClick.setText(R.string.form_item_choose);
            } else {
                setArrowVisible(false);
                mClick.setText(value);
            }
        }

        public void setValueRes(int valueRes) {
            if (valueRes <= 0) {
                mClick.setText(R.string.form_item_choose);
            } else {
                setArrowVisible(false);
                mClick.setText(valueRes);
            }
        }

        public void setTextRes(int valueRes) {
            mClick.setText(valueRes);
        }

        public String getValue() {
            // Returns the label text, or null when it is empty or matches, ignoring case, the
            // choose, please-enter or not-available prompt.
            return !TextUtils.isEmpty(mClick.getText()) &&
                    !mClick.getText().toString().equalsIgnoreCase(fragment.getString(R.string.form_item_choose)) &&
                    !mClick.getText().toString().equalsIgnoreCase(fragment.getString(R.string.please_enter)) &&
                    !mClick.getText().toString().equalsIgnoreCase(fragment.getString(R.string.peer_na)) ?
                    mClick.getText().toString() : null;
        }

        public void setTextColorRes(int textColorRes) {
            mClick.setTextColor(ResourcesCompat.getColor(fragment.getResources(), textColorRes, null));
        }
    }

    /**
     * Wraps a row made of a title and an inline EditText. Creating the holder also makes its row
     * visible.
     */
    public static class FormItemEditViewHolder {
        final EditProfileFragment fragment;
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.et_content)
        EditText mContent;

        private View itemView;

        FormItemEditViewHolder(EditProfileFragment fragment, View view) {
            this.fragment = fragment;
            ButterKnife.bind(this, view);
            this.itemView = view;
            itemView.setVisibility(View.VISIBLE);
        }

        public void setTitleRes(int titleRes) {
            mTitle.setText(titleRes);
        }

        public void setTitle(String title) {
            mTitle.setText(title);
        }

        public void setContent(String content) {
            // Empty content is ignored, so any existing text or the hint stays.
            if (!TextUtils.isEmpty(content)) {
                mContent.setText(content);
            }
        }

        public void setHintRes(int hintRes) {
            // A resource id of 0 or less is skipped.
            if (hintRes > 0) {
                mContent.setHint(hintRes);
            }
        }

        public EditText getContentView() {
            return mContent;
        }

        public void setEditable(boolean isEditMode) {
            // Enables or disables the field and switches its text between the green and the grey
            // colour.
            mContent.setEnabled(isEditMode);
            mContent.setTextColor(ResourcesCompat.getColor(fragment.getResources(),
                    isEditMode ? R.color.h2_green : R.color.greyish_brown_two, null));
        }

        public void setInputFilters(InputFilter[] filterArray) {
            mContent.setFilters(filterArray);
        }
    }
}
