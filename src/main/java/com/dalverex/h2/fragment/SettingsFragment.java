/*
 * Runs the settings screen. It binds its views through ButterKnife and, on each resume or
 * EmptyEvent, fills the A1c, subscription, premium and sponsor rows from repository and preference
 * state. Each row tap becomes navigation plus a tap analytics event. EventBus registration lasts
 * from onStart to onStop, so event-driven refreshes only happen while the fragment is started.
 * Logout checks for unsynced data first; when a Google Fit account is known it goes through a Fit
 * connection and an optional alert dialog before AccountManager.logoutWithAnalytics. A matching
 * sticky TimedFlag shows the premium showcase and tooltip once.
 */
package com.dalverex.h2.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.settings.AboutFragment;
import com.dalverex.h2.fragment.settings.DailyRoutineFragment;
import com.dalverex.h2.fragment.settings.HelpFragment;
import com.dalverex.h2.fragment.settings.SettingProfileFragment;
import com.dalverex.h2.fragment.settings.UnitSettingsFragment;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.revamp.activities.BluetoothActivity;
import com.dalverex.h2.revamp.activities.GoalsActivity;
import com.dalverex.h2.revamp.activities.MeasurementPlanActivity;
import com.dalverex.h2.revamp.activities.ReportActivity;
import com.dalverex.h2.revamp.activities.SetMedicationActivity;
import com.dalverex.h2.revamp.activities.SubscriptionActivity;
import com.dalverex.h2.revamp.fragment.sync.SyncTarget;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.firebase.auth.FirebaseAuth;
import com.h2.AccountManager;
import com.h2.activity.ContainerActivity;
import com.h2.activity.GoogleFitActivity;
import com.h2.activity.H2ContainerActivity;
import com.h2.data.cache.A1cRepository;
import com.h2.event.EmptyEvent;
import com.h2.event.TimedFlag;
import com.h2.fit.GoogleFitManager;
import com.h2.model.api.Premium;
import com.h2.model.db.A1c;
import com.h2.util.CollectionUtils;
import com.h2.util.DateUtils;
import com.h2.util.LocaleUtils;
import com.h2.util.LogUtils;
import com.h2.util.ResourceUtils;
import com.h2.util.UserPreferences;
import com.h2.view.ShowcaseOverlay;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;
import it.sephiroth.android.library.tooltip.Tooltip;

public class SettingsFragment extends BaseFragment {

    /**
     * SettingsFragment_ViewBinding assigns these when onCreateView calls ButterKnife.bind. They
     * are package-private because that class writes them directly.
     */
    @BindView(R.id.scroll_view) ScrollView mScrollView;
    @BindView(R.id.setting_subscription_layout) View mSubscriptions;
    @BindView(R.id.a1c_tracking_value) TextView mA1cTarckingValue;
    @BindView(R.id.layout_premium) RelativeLayout mPremiumLayout;
    @BindView(R.id.textview_premium_title) TextView mPremiumTitleTextView;
    @BindView(R.id.tv_premium_item_collection) TextView mPremiumCollectionTextView;
    @BindView(R.id.textview_premium_remaining_days) TextView mPremiumRemainingDaysTextView;
    @BindView(R.id.tv_sponsor) TextView mSponsorTextView;

    /**
     * Built on the first premium showcase and reused with show() on later ones.
     */
    ShowcaseView showcaseView;
    ShowcaseView hintShowcaseView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager. ButterKnife.bind must run before
        // any bound field is read.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("Settings");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop so the fragment receives events only while started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that changes made in the screens opened from onClick are
        // shown on return.
        refreshSettings();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TimedFlag data) {
    }

    /**
     * The MainThread suffix makes EventBus deliver on the UI thread, which refreshSettings needs
     * because it writes to views.
     */
    public void onEventMainThread(EmptyEvent emptyEvent) {
        refreshSettings();
    }

    /**
     * Rebuilds the dynamic rows from the latest active A1c, the region, the stored premium and the
     * sticky TimedFlag. It reads bound views, so it only runs once the view is bound.
     */
    private void refreshSettings() {
        A1c a1c = A1cRepository.getInstance().findLatestActive();
        if (a1c != null) {
            // Shows the value formatted for the saved A1c unit, then a space, then the unit text.
            // With no active record the row shows the enter prompt instead.
            String valueString = H2Utils.formatGlucoseByUnit(a1c.getA1cValue().doubleValue(), AppPreferences.getA1cUnitType());
            mA1cTarckingValue.setText(valueString + " " + AppPreferences.getA1cUnitType());
        } else {
            mA1cTarckingValue.setText(H2Application.getInstance().getApplicationContext().getResources().getString(R.string.a1c_enter_title));
        }

        // In the China region the subscription row appears only when a premium record exists and
        // hasJoined; in other regions it is always visible.
        if (ServerConfig.region == Region.CHINA) {
            mSubscriptions.setVisibility(UserPreferences.getPremium() != null && UserPreferences.getPremium().hasJoined() ? View.VISIBLE : View.GONE);
        } else {
            mSubscriptions.setVisibility(View.VISIBLE);
        }

        Premium premium = UserPreferences.getPremium();

        mPremiumLayout.setVisibility(View.VISIBLE);
        mPremiumCollectionTextView.setVisibility(View.VISIBLE);
        // The remaining-days view is shown only when shouldShowDaysLeft passes. Its text is still
        // filled whenever daysLeft is 0 or more.
        mPremiumRemainingDaysTextView.setVisibility(shouldShowDaysLeft(premium) ? View.VISIBLE : View.GONE);
        mPremiumTitleTextView.setText(premium != null && premium.isActive() ? R.string.more_after_premium_upgrade : R.string.more_before_premium_upgrade);
        // -1 means no active premium. For example, an active plan ending 12 days from today gives
        // 12, which is formatted into days_left.
        final long daysLeft = premium != null && premium.isActive() ? DateUtils.daysFromToday(premium.getEndDate()) : -1;
        if (daysLeft > -1)
            mPremiumRemainingDaysTextView.setText(String.format(getString(R.string.days_left), daysLeft));

        boolean sponsorExists = premium != null && premium.hasSponsor();
        mSponsorTextView.setVisibility(sponsorExists ? View.VISIBLE : View.GONE);
        // Reset to empty with no sponsor so an earlier sponsor name does not stay in the hidden
        // view.
        mSponsorTextView.setText(sponsorExists ? premium.getSponsor() : "");

        final TimedFlag timedFlag = EventBus.getDefault().getStickyEvent(TimedFlag.class);
        // The showcase needs all three conditions: the page is user-visible, the flag is enabled,
        // and the flag's getTimestamp() equals the current user id. Removing the sticky event
        // afterwards keeps later refreshes from showing it again.
        if (getUserVisibleHint() && timedFlag != null && timedFlag.getEnabled() && timedFlag.getTimestamp() == AccountManager.getInstance().getCurrentUserId()) {
            showPremiumShowcase();
            EventBus.getDefault().removeStickyEvent(timedFlag);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the screen view only when the page becomes visible, not on every hint change.
        if (isVisibleToUser) {
            Analytics.logScreenLegacy(getActivity(), "Settings");
        }
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        getActionBar().setMode(TitleStyle.TITLE);
        getActionBar().setFakeSpace();
        getActionBar().setTitle(getString(R.string.tab_settings));
    }

    /**
     * SettingsFragment_ViewBinding attaches a listener to each of these ids. Each case sets tag to
     * its analytics label, and a tag left empty skips the tap event at the end.
     */
    @OnClick({R.id.setting_profile, R.id.setting_subscription_layout, R.id.set_medication_layout, R.id.a1c_tracking_layout, R.id.setting_custom_food_list_layout,
            R.id.setting_daily_routine, R.id.setting_target_range, R.id.setting_measurement_plan, R.id.setting_unit, R.id.setting_meter_sync_settings,
            R.id.setting_report, R.id.layout_premium, R.id.tv_premium_item_collection, R.id.setting_help, R.id.setting_about,
            R.id.setting_send_feedback, R.id.setting_logout, R.id.share_app, R.id.google_fit_item})
    public void onClick(View view) {
        String tag = "";
        switch (view.getId()) {
            case R.id.a1c_tracking_layout: {
                startActivity(H2ContainerActivity.createA1cTrackingIntent(getActivity()));
                tag = "a1c";
                break;
            }
            case R.id.setting_unit:
                tag = "units";
                navigateTo(UnitSettingsFragment.class.getName());
                break;
            case R.id.setting_daily_routine:
                tag = "set_daily_routine";
                navigateTo(DailyRoutineFragment.class.getName());
                break;
            case R.id.setting_profile: {
                Bundle bundle = new Bundle();
                // Passes the current user object, serialized under key_current_user, to the
                // profile screen.
                bundle.putSerializable("key_current_user", AccountManager.getInstance().getCurrentUser());
                tag = "current_user";
                navigateTo(SettingProfileFragment.class.getName(), bundle);
                break;
            }
            case R.id.setting_help:
                tag = "help";
                navigateTo(HelpFragment.class.getName());
                break;
            case R.id.setting_about:
                tag = "about";
                navigateTo(AboutFragment.class.getName());
                break;
            case R.id.setting_target_range: {
                // A detached or finishing host skips the launch, but the tap is still tagged.
                // overridePendingTransition(0, 0) turns off the open animation.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("entry_type", 1);

                    Intent intent = new Intent(getActivity(), GoalsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
                tag = "target_values";
                break;
            }
            case R.id.setting_measurement_plan: {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Bundle bundle = new Bundle();
                    // entry_type is a boolean here, while the goals, report and medication cases
                    // put int 1. A Bundle returns the stored value only when read with the
                    // matching type.
                    bundle.putBoolean("entry_type", true);

                    Intent intent = new Intent(getActivity(), MeasurementPlanActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
                tag = "set_measurement_plan";
                break;
            }
            case R.id.setting_meter_sync_settings:
                // Unlike the cases above, a missing or finishing activity clears the tag, so no
                // tap event is sent.
                if (getActivity() == null || getActivity().isFinishing()) {
                    tag = "";
                    break;
                }

                Intent intent = new Intent(getActivity(), BluetoothActivity.class);
                Bundle bundle = new Bundle();
                // The SyncTarget.SETTINGS enum is passed serialized under the upper-case key
                // ENTRY_TYPE.
                bundle.putSerializable("ENTRY_TYPE", SyncTarget.SETTINGS);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                tag = "meter_sync_settings";
                break;
            case R.id.setting_send_feedback:
                tag = "send_feedback";
                sendFeedbackEmail();
                break;
            case R.id.setting_report: {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Intent reportIntent = new Intent(getActivity(), ReportActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("entry_type", 1);
                    reportIntent.putExtras(extras);
                    startActivity(reportIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
                tag = "pdf_excel";
                break;
            }
            case R.id.set_medication_layout: {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Bundle medicationBundle = new Bundle();
                    medicationBundle.putInt("entry_type", 1);
                    Intent medicationIntent = new Intent(getActivity(), SetMedicationActivity.class);
                    medicationIntent.putExtras(medicationBundle);
                    startActivity(medicationIntent);
                    getActivity().overridePendingTransition(0, 0);
                }
                tag = "medication";
                break;
            }
            case R.id.setting_logout:
                if (hasUnsyncedData()) {
                    // The cancel button gets no listener and the yes button gets
                    // SettingsMenuClickListener. This case leaves tag empty; the logout paths pass
                    // getTitle() to logoutWithAnalytics instead.
                    DialogHelper.showCustomDialog(getActivity(), 0, getString(R.string.notice_has_data_unsync), R.string.cancel, null, R.string.yes, new SettingsMenuClickListener(this));
                } else {
                    logout();
                }
                break;
            case R.id.layout_premium:
                // Without a usable activity, the case exits with tag still empty.
                if (getActivity() == null || getActivity().isFinishing())
                    break;
                startActivity(H2ContainerActivity.createPremiumBenefitsIntent(getActivity(), "slide"));
                tag = "premium_info";
                break;
            case R.id.tv_premium_item_collection:
                tag = "content_collection";
                startActivity(H2ContainerActivity.createPremiumFavoriteContentIntent(getActivity()));
                break;
            case R.id.setting_subscription_layout: {
                if (getActivity() == null || getActivity().isFinishing())
                    break;

                // Reuses the intent variable declared in the meter-sync case. Switch cases share
                // one scope, and that declaration's initializer does not run for this case, so
                // assigning here is required.
                intent = new Intent(getActivity(), SubscriptionActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(0, 0);
                tag = "subscriptions";
                break;
            }
            case R.id.setting_custom_food_list_layout: {
                Bundle customFoodBundle = new Bundle();
                // Flags the launch as coming from the settings page with a boolean extra.
                customFoodBundle.putBoolean("bundle.key.come.from.settings.page", true);

                Intent customFoodIntent = new Intent(getActivity(), ContainerActivity.class);
                customFoodIntent.putExtras(customFoodBundle);
                startActivity(customFoodIntent);
                getActivity().overridePendingTransition(0, 0);
                break;
            }
            case R.id.share_app:
                H2Utils.shareApp(getActivity());
                tag = "share_app";
                break;
            case R.id.google_fit_item:
                tag = "google_fit";
                startActivity(new Intent(getActivity(), GoogleFitActivity.class));
                break;
        }

        if (!tag.isEmpty()) {
            Analytics.sendTapEvent(getTitle(), tag);
        }
    }

    /**
     * Builds an ACTION_SENDTO mailto intent so that email apps handle it. When isEmailEligible is
     * true, it uses the alternate service address and body template, and that body also takes the
     * current user's email as its first argument. Both bodies include app version, device model
     * and Android version, and are passed through Html.fromHtml before going into EXTRA_TEXT.
     */
    private void sendFeedbackEmail() {
        boolean useSompo = AccountManager.getInstance().isEmailEligible();

        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto",
                        useSompo ? getString(R.string.sompo_service_mail) : getString(R.string.service_mail),
                        null));

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        final String appVersion = H2Utils.getVersionName(getActivity());
        final String deviceName = H2Utils.getDeviceModelName();
        final String androidVersion = H2Utils.getAndroidVersion();
        if (useSompo) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.sompo_feedback_content, AccountManager.getInstance().getCurrentUser().getEmail(), appVersion, deviceName, androidVersion)));
        } else {
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.feedback_content, appVersion, deviceName, androidVersion)));
        }
        // The chooser lets the user pick the email app each time.
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    /**
     * True when anything is left to sync: an upload queue entry, a stored diary, a setting, data
     * or report sync flag, an unsynced custom medicine, or a dirty A1c record. The checks
     * short-circuit left to right.
     */
    private boolean hasUnsyncedData() {
        if (UploadQueueManager.getInstance(H2Application.getInstance()).size() > 0 || H2Utils.getAllDiaries().size() > 0 || AppPreferences.needsSettingSync
                || AppPreferences.needsDataSync || AppPreferences.hasUnsyncCustomMedicines() || AppPreferences.needsReportSync
                || CollectionUtils.isNotEmpty(A1cRepository.getInstance().findByDirty(true))) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether logout needs a Google Fit step. The Fit account comes from the Firebase
     * user's email, or else from the account stored for this user id; with neither,
     * googleFitManager stays null.
     */
    final void logout() {
        // Determine to display alert or not
        final long userId = AccountManager.getInstance().getCurrentUserId();
        final boolean shouldNeverAsk = UserPreferences.isFitnessAlertNeverAsk(userId);
        final boolean shouldDisableFitness = UserPreferences.isFitnessDisableOnLogout(userId);

        LogUtils.logVerbose("GoogleFit", "showAlertIfFitnessEnabled) shouldNeverAsk(" + shouldNeverAsk + ") , shouldDisableFitness(" + shouldDisableFitness + ")");

        GoogleFitManager googleFitManager = null;
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            googleFitManager = new GoogleFitManager(getActivity(), FirebaseAuth.getInstance().getCurrentUser().getEmail());
        } else if (!TextUtils.isEmpty(UserPreferences.getConnectedAccount(userId))) {
            googleFitManager = new GoogleFitManager(getActivity(), UserPreferences.getConnectedAccount(userId));
        }

        // Parsed as (shouldNeverAsk && !shouldDisableFitness) || googleFitManager == null. For
        // example, neverAsk true with disable false logs out at once, as does having no Fit
        // account; every other case connects first.
        if (shouldNeverAsk && !shouldDisableFitness || googleFitManager == null) {
            // The cast requires the host activity to be MainActivity.
            AccountManager.getInstance().logoutWithAnalytics(true, (MainActivity) getActivity(), getTitle());
        } else {
            LogUtils.logVerbose("GoogleFit", "logout) ");
            // The listener gets this fragment, the manager and both flags, and is set before
            // connect() so it is in place for the connection result.
            googleFitManager.setListener(new GoogleFitConnectionCallbacks(this, googleFitManager, shouldNeverAsk, shouldDisableFitness));
            googleFitManager.connect();
        }
    }

    /**
     * A false showFitAlert shows the Fit alert dialog. A true showFitAlert with
     * shouldDisableFitness disconnects Fit. True with false only logs a warning.
     */
    final void onFitnessLogoutChecked(boolean showFitAlert,
                                      boolean shouldDisableFitness,
                                      GoogleFitManager googleFitManager) {
        if (!showFitAlert) {
            showFitAlertDialog(googleFitManager);
        } else if (shouldDisableFitness) {
            disconnectFitness(googleFitManager);
        } else {
            LogUtils.logWarning("GoogleFit", "\t\tshould never be here...");
        }
    }

    /**
     * With the Fitness API connected, it unsubscribes and then disables Fit, handing
     * GoogleSignOutCallback the manager. Otherwise, including a null manager, it goes straight to
     * signOutFitness.
     */
    void disconnectFitness(GoogleFitManager googleFitManager) {
        if (googleFitManager != null && googleFitManager.isFitnessApiConnected()) {
            googleFitManager.unsubscribe();
            googleFitManager.disableFit(new GoogleSignOutCallback(this, googleFitManager));
        } else {
            signOutFitness(googleFitManager);
        }
    }

    /**
     * Accepts a null manager and disconnects only a connected one. Logout runs in every case.
     */
    void signOutFitness(GoogleFitManager googleFitManager) {
        if (googleFitManager != null && googleFitManager.isConnected()) {
            googleFitManager.disconnect();
        }
        AccountManager.getInstance().logoutWithAnalytics(true, (MainActivity) getActivity(), getTitle());
    }

    /**
     * Skips the dialog when the host activity is gone or finishing.
     */
    private void showFitAlertDialog(GoogleFitManager googleFitManager) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            createFitAlertDialog(googleFitManager).show();
        }
    }

    /**
     * Scrolls to the top first so the premium collection row is on screen when the overlay
     * highlights it. The status and action bar heights go to both the overlay and the listener.
     */
    private void showPremiumShowcase() {
        final int statusBarHeight = ResourceUtils.getDimensionPixelSize(R.dimen.status_bar_height);
        final int actionBarHeight = ResourceUtils.getDimensionPixelSize(R.dimen.actionbar_height);
        mScrollView.scrollTo(0, 0);
        if (showcaseView == null) {
            // Invisible, disabled button replaces the showcase's end button
            Button hidden = new Button(getContext());
            hidden.setText("");
            hidden.setEnabled(false);
            hidden.setVisibility(View.GONE);

            // hideOnTouchOutside is how the showcase is dismissed, since the end button is hidden.
            // The listener also receives that hidden button.
            showcaseView = new ShowcaseView.Builder(getActivity())
                    .setShowcaseDrawer(new ShowcaseOverlay(getResources(), mPremiumCollectionTextView, statusBarHeight, actionBarHeight))
                    .replaceEndButton(hidden)
                    .hideOnTouchOutside()
                    .setShowcaseEventListener(new PremiumShowcaseListener(this, hidden, statusBarHeight, actionBarHeight))
                    .build();
        } else {
            showcaseView.show();
        }

        // The tooltip is shown on every call, whether the showcase was just built or reused.
        showTooltip(mPremiumCollectionTextView, ResourceUtils.getString(R.string.premium_payment_complete_hint1));
    }

    /**
     * Does nothing without a live activity. Otherwise it shows a tooltip above anchorView that
     * closes on touches inside or outside without consuming them, with an arrow, a custom layout
     * and style, and no overlay.
     */
    void showTooltip(View anchorView, String content) {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        Tooltip.make(getActivity(), new Tooltip.Builder()
                .anchor(anchorView, Tooltip.Gravity.TOP)
                .closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), 0L)
                .text(content)
                .withCustomView(R.layout.layout_peer_bmi_hint_tooltip, false)
                .withArrow(true)
                .withStyleId(R.style.CustomTooltipStyle)
                .withOverlay(false)
                .build())
                .show();
    }

    /**
     * True only for an active premium when the locale is not English and days_left has a
     * translation. For example, an active plan in an English locale hides the remaining-days row.
     */
    private boolean shouldShowDaysLeft(Premium premium) {
        return premium != null
                && premium.isActive()
                && LocaleUtils.hasTranslation(H2Application.getInstance(), R.string.days_left)
                && !LocaleUtils.isEnglishLocale();
    }

    /**
     * The dialog is not cancelable, so the user has to press OK or No. Both button listeners
     * receive the same checkbox from item_checkbox; the No listener also gets the Fit manager.
     */
    private AlertDialog createFitAlertDialog(GoogleFitManager googleFitManager) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.item_checkbox, null);
        CheckBox checkBox = (CheckBox) customView.findViewById(R.id.cb_option);
        builder.setView(customView)
                .setCancelable(false)
                .setMessage(R.string.fit_alert_on_logout)
                .setPositiveButton(R.string.ok, new SettingsSignOutDialogListener(this, checkBox))
                .setNegativeButton(R.string.no, new SettingsSyncDialogListener(this, checkBox, googleFitManager));

        return builder.create();
    }
}
