/*
 * Shows a peer profile and routes every header action through a small set of methods. onCreate
 * decides whose profile this is: an empty identifier means the user's own. It then wires the
 * shared click handler, builds the BMI tooltip and the two tabs, shows the progress dialog and
 * calls loadProfile. loadProfile picks the API call and callback class, and each helper class gets
 * this activity in its constructor and can reach the package-level fields and methods. Loaded data
 * and failures are cached in peerInfo and errorMessage and posted to each PeerInfoListener on the
 * root view's queue, so tabs that register late still get them.
 */
package com.h2.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.User;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.h2.AccountManager;
import com.h2.fragment.PeerAboutMeFragment;
import com.h2.fragment.PeerGuestBookFragment;
import com.h2.image.ImageLoader;
import com.h2.model.api.PeerInfo;
import com.h2.network.error.ResponseError;
import com.h2.peer.PeerApiClient;
import com.h2.util.BmiUtils;
import com.h2.util.LogUtils;
import com.h2.util.NumberUtils;
import com.h2.view.GreenRoundedButton;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.tooltip.Tooltip;

/**
 * A peer profile: the user's own (from Settings, the peer home screen or the promo pages) or
 * another member's (from recommendations, followings, alerts, guest books, chats and pushes).
 * The header shows the member's data and two action buttons; the tabs hold PeerAboutMeFragment
 * and PeerGuestBookFragment, which get the loaded PeerInfo through PeerInfoListener.
 *
 * The own profile of a user who has not joined the peer community is shown in guest mode: it
 * shows how complete the profile is and a button to the peer terms. Whoever has not joined gets
 * a join prompt instead of the actions.
 */
public class PeerProfileActivity extends H2BaseActivity {

    public static final String TAG = PeerProfileActivity.class.getSimpleName();

    /**
     * Actions carried on the tags of the left and right buttons.
     */
    static final int ACTION_EDIT_PROFILE = 1;
    static final int ACTION_SHARE = 2;
    static final int ACTION_FOLLOW = 3;
    static final int ACTION_UNFOLLOW = 4;
    /**
     * setPartnerInvitedState stores a null tag instead of one of these values once the invite has
     * been sent.
     */
    static final int ACTION_ADD_PARTNER = 5;

    View mRootView;
    AppBarLayout mAppBarLayout;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    Toolbar mToolbar;
    TextView mToolbarTitleTextView;
    ImageView mToolbarBackView;
    ImageButton mToolbarSetting;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    ImageView mAvatarImageView;
    TextView mNickNameAndAgeTextView;
    TextView mDiabetTypeTextView;
    TextView mDiabetPeriodTextView;
    TextView mA1cTextView;
    TextView mBmiTextView;
    View mBmiContainerView;
    TextView mBmiTitleTextView;
    TextView mFollowerNumberTextView;
    View mLeftButtonView;
    ImageView mLeftBtnImageView;
    TextView mLeftBtnTextView;
    View mRightButtonView;
    ImageView mRightBtnImageView;
    TextView mRightBtnTextView;
    View mJoinPeerButtonView;
    GreenRoundedButton mAcceptButton;
    View mCompletionView;
    TextView mCompletionTextView;
    ProgressBar mCompletionProgressBar;

    /**
     * In this class it is assigned only for the own profile, in onCreate and after returning from
     * settings or the editor. nickname() falls back to an empty string while it is null.
     */
    User user;
    /**
     * The last loaded info. While it is non-null, addListener hands it to new listeners at once.
     */
    PeerInfo peerInfo;
    /**
     * Null or empty in the intent means the own profile; onCreate then replaces it with the
     * account's peer identifier.
     */
    String peerIdentify;
    int followerCount = 0;
    Tooltip.TooltipView bmiTooltip;
    /**
     * Created on first use by displayPrompt and reused after that.
     */
    AlertDialog promptDialog;
    /**
     * The connection-error dialog, created by the first failed load and shown again on each later
     * failure.
     */
    AlertDialog dialog;

    private boolean hideAddPartner;
    private boolean previewDisabled;
    private boolean shareEnabled;
    private SyncProgressDialog progressDialog;
    /**
     * Null while no failure is pending. It is set to an empty string, not null, when the error
     * itself is null, so late listeners still learn of the failure.
     */
    private String errorMessage;
    /**
     * Holds no duplicates. The notification loops iterate over a copy, so changes to the list
     * during a loop do not disturb it.
     */
    private final List<PeerInfoListener> listeners = new ArrayList<>();
    /**
     * One instance serves all header views, the back view, the accept button and, on the own
     * profile, the settings icon.
     */
    private final View.OnClickListener itemClickListener = new PeerProfileItemClick(this);

    /**
     * The user's own profile.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PeerProfileActivity.class);
    }

    public static Intent createIntentForPeer(Context context, String peerIdentify) {
        // Another member's profile with both options off: add-partner can show and the avatar
        // preview opens.
        return createIntentWithOptions(context, peerIdentify, false, false);
    }

    /**
     * hideAddPartner leaves out the add-as-partner action (the caller already knows the member as
     * a partner or an inviter); previewDisabled keeps the avatar from opening full size.
     */
    public static Intent createIntentWithOptions(Context context, String peerIdentify, boolean hideAddPartner,
                                                 boolean previewDisabled) {
        Intent intent = new Intent(context, PeerProfileActivity.class);
        // These keys must match the ones onCreate reads back. A missing boolean reads as false.
        intent.putExtra("peer_identify", peerIdentify);
        intent.putExtra("hide_add_partner", hideAddPartner);
        intent.putExtra("preview_disabled", previewDisabled);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs. The view fields are used from the
        // following lines on, and nothing in this class assigns them.
        setContentView(R.layout.activity_peer_profile);
        super.onCreate(savedInstanceState);

        peerIdentify = getIntent().getStringExtra("peer_identify");
        hideAddPartner = getIntent().getBooleanExtra("hide_add_partner", false);
        previewDisabled = getIntent().getBooleanExtra("preview_disabled", false);
        // For the own profile, the header is bound from the local account before the network load,
        // so it is filled at once. If the account has no peer identifier, isOwnProfile still holds
        // because of its empty check.
        if (TextUtils.isEmpty(peerIdentify)) {
            user = AccountManager.getInstance().getCurrentUser();
            peerIdentify = user.getPeerIdentify();
            bindUser(user);
        }

        mToolbarBackView.setOnClickListener(itemClickListener);
        // The own profile gets the settings icon handled by the shared listener; another member's
        // profile gets the more icon with its own handler.
        mToolbarSetting.setImageResource(isOwnProfile() ? R.drawable.img_tab_settings : R.drawable.profile_more);
        mToolbarSetting.setOnClickListener(isOwnProfile() ? itemClickListener : new PeerProfileMoreClick(this));
        mAvatarImageView.setOnClickListener(itemClickListener);
        mBmiContainerView.setOnClickListener(itemClickListener);
        mBmiTextView.setOnClickListener(itemClickListener);
        mBmiTitleTextView.setOnClickListener(itemClickListener);
        mLeftButtonView.setOnClickListener(itemClickListener);
        mRightButtonView.setOnClickListener(itemClickListener);
        mAcceptButton.setOnClickListener(itemClickListener);

        // Built once and anchored below the BMI value. Touches inside or outside close it, and the
        // 3000 ms value is passed together with the close policy.
        bmiTooltip = Tooltip.make(this, new Tooltip.Builder()
                .anchor(mBmiTextView, Tooltip.Gravity.BOTTOM)
                .closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), 3000L)
                .text(getString(R.string.peer_profile_bmi_hint))
                .withArrow(true)
                .withStyleId(R.style.CustomTooltipStyle)
                .build());

        // The order of the tabs matters: setGuestBookCount rewrites the tab at index 1, so the
        // guest book must stay second. Its title starts with a count of 0.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new PeerAboutMeFragment(), getString(R.string.peer_profile_tab_about_me));
        adapter.addFragment(PeerGuestBookFragment.newInstance(false, null), getString(R.string.peer_profile_tab_guest_book, 0));
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new PeerProfileTabListener(this));

        // Guest mode: the join button and, on the first tab, the profile completion.
        mJoinPeerButtonView.setVisibility(isGuestMode() ? View.VISIBLE : View.GONE);
        mCompletionView.setVisibility(isGuestMode() ? View.VISIBLE : View.GONE);

        // Every load is preceded by the progress dialog; handleProfileResponse hides it again on
        // failure.
        showProgress();
        loadProfile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5566 && resultCode == 55688) {
            // The peer terms were accepted: the joining screens close together.
            setResult(55688);
            finish();
        } else if (requestCode == 5567 || requestCode == 5568) {
            // Back from the peer settings or the profile editor: show what changed.
            if (isOwnProfile()) {
                // The account is read again because the editor or settings may have changed it, so
                // the header is current before the reload finishes.
                user = AccountManager.getInstance().getCurrentUser();
                bindUser(user);
            }
            showProgress();
            loadProfile();
        }
    }

    @Override
    public void onBackPressed() {
        // The back event is logged with the current screen name before the base class handles the
        // press.
        Analytics.sendBackEvent(getScreenName());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed so it is not left showing over a destroyed activity.
        hideProgress();
        super.onDestroy();
    }

    @Override
    protected void applyEnterTransition() {
        enterSlideAnimation();
    }

    @Override
    protected void applyExitTransition() {
        exitSlideAnimation();
    }

    final Context getContext() {
        return this;
    }

    /**
     * Guest mode takes precedence over the own/other split. For example, a non-member viewing
     * their own profile is logged as Peer_Profile_Preview, not View_Own_Profile.
     */
    public final String getScreenName() {
        if (isGuestMode()) {
            return "Peer_Profile_Preview";
        }
        return isOwnProfile() ? "View_Own_Profile" : "View_Peer_Profile";
    }

    final boolean isOwnProfile() {
        // An empty identifier counts as the own profile even if the account never had a peer
        // identifier.
        return TextUtils.isEmpty(peerIdentify) || AccountManager.getInstance().matchesPeerIdentify(peerIdentify);
    }

    /**
     * The own profile of a user who has not joined the peer community yet.
     */
    final boolean isGuestMode() {
        // Both checks read the current account on every call, so the mode follows a join without
        // rebuilding the screen.
        return isOwnProfile() && isLoadingMore();
    }

    /**
     * True while the user has not joined the peer community: the actions then ask the user to
     * join first.
     */
    public final boolean isLoadingMore() {
        // Reads the current account's flag on each call rather than caching it.
        return !AccountManager.getInstance().getCurrentUser().isPeerEnabled();
    }

    final boolean isPreviewDisabled() {
        return previewDisabled;
    }

    final void loadProfile() {
        // Another member's profile always uses the refresh callback; only the own profile can take
        // the load callback.
        if (isOwnProfile()) {
            // The guest profile is the local one, which the user is still filling in.
            PeerApiClient.getInstance().getMyPeerInfo(isGuestMode()
                    ? new PeerInfoLoadCallback(this) : new PeerInfoRefreshCallback(this));
        } else {
            PeerApiClient.getInstance().getPeerInfo(peerIdentify, new PeerInfoRefreshCallback(this));
        }
    }

    final void showProgress() {
        // The dialog is created once and reused for every reload.
        if (progressDialog == null) {
            progressDialog = new SyncProgressDialog(this);
            progressDialog.setMessage(getString(R.string.peer_loading_progress_dialog_title));
        }
        progressDialog.show();
    }

    final void hideProgress() {
        // Does nothing if the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismissDialog();
        }
    }

    /**
     * A failed load offers a retry; closing the dialog closes the profile.
     */
    final void handleProfileResponse(ResponseError error) {
        // Hides progress, records the message and tells every listener. Only then, unless the
        // activity is finishing, it shows the retry dialog, whose cancel action goes to
        // BackClickListener and whose retry action goes to ReloadClickListener.
        hideProgress();
        LogUtils.logError(TAG, "load profile onFailure: " + (error == null ? null : error.getMessage()));
        errorMessage = error == null ? "" : error.getMessage();
        for (PeerInfoListener listener : new ArrayList<>(listeners)) {
            // Posting to the root view runs each listener on the UI thread after the current work.
            mRootView.post(new PeerProfileStringRunnable(this, listener, errorMessage));
        }
        // The finishing check comes after the listeners, so the tabs hear of the failure even when
        // no dialog can be shown.
        if (isFinishing()) {
            return;
        }
        // Built on the first failure only, so repeated failures reuse the same dialog.
        if (dialog == null) {
            dialog = DialogHelper.createCustomDialog(this, 0,
                    getString(R.string.alert_dialog_content_can_not_connect_to_server),
                    R.string.alert_dialog_btn_positive_cancel, new BackClickListener(this),
                    R.string.alert_dialog_btn_positive_retry, new ReloadClickListener(this),
                    false, false, true);
        }
        dialog.show();
    }

    /**
     * A listener added after the profile loaded gets it at once.
     */
    public void addListener(PeerInfoListener listener) {
        // Adding the same listener twice does not duplicate it, but the cached result below is
        // still posted again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Info wins over an error. After a successful load followed by a failed reload, both are
        // set and the listener gets the info.
        if (peerInfo != null) {
            mRootView.post(new PeerProfileInfoRunnable(this, listener, peerInfo));
        } else if (errorMessage != null) {
            mRootView.post(new PeerProfileStringRunnable(this, listener, errorMessage));
        }
    }

    public void removeListener(PeerInfoListener listener) {
        listeners.remove(listener);
    }

    final void notifyPeerInfo(PeerInfo info) {
        peerInfo = info;
        // Clearing the error keeps addListener from replaying an old failure after a successful
        // load.
        errorMessage = null;
        for (PeerInfoListener listener : new ArrayList<>(listeners)) {
            mRootView.post(new PeerProfileInfoRunnable(this, listener, info));
        }
    }

    final void bindUser(User profile) {
        if (profile == null) {
            return;
        }
        // A null nickname shows as an empty title and name.
        String nickname = profile.getNickname() == null ? "" : profile.getNickname();
        mToolbarTitleTextView.setText(nickname);
        Integer age = profile.getAge();
        // The age is appended only when it is present and positive; otherwise only the nickname is
        // shown.
        mNickNameAndAgeTextView.setText(age != null && age > 0
                ? getString(R.string.peer_profile_nickname_and_age, nickname, age) : nickname);
        mDiabetTypeTextView.setText(User.DiabetesType.getPeerAdvStringRes(profile.getDiabetesType()));
        mDiabetPeriodTextView.setText(User.DiabetesDuration.getPeerStringRes(profile.getDiabetesDuration()));
        // BMI needs both values. For example, a weight of 70 with a height of 0 shows the
        // not-available text.
        if (profile.getWeight() > 0 && profile.getHeight() > 0) {
            mBmiTextView.setText(BmiUtils.formatBmi(profile.getWeightUnit(), profile.getWeight(),
                    profile.getHeightUnit(), profile.getHeight()));
        } else {
            mBmiTextView.setText(R.string.peer_na);
        }
        ImageLoader.fromUrl(profile.getPicture())
                .placeholder("female".equalsIgnoreCase(profile.getGender()) ? R.drawable.avatarf_80 : R.drawable.avatarm_80)
                .circleCrop()
                .into(mAvatarImageView);
    }

    /**
     * The member's numbers: followers and the latest A1c.
     */
    final void bindPeerStats(PeerInfo info) {
        setFollowerCount(info.getFollowerCount());
        // A1c values below 0.01 count as missing, so 0 shows the not-available text. A value of
        // 6.5 with a null unit shows the formatted 6.5 followed by " %".
        mA1cTextView.setText(info.getA1c() < 0.01 ? getString(R.string.peer_na)
                : NumberUtils.formatFloat(info.getA1c()) + " " + (info.getA1cUnit() == null ? "%" : info.getA1cUnit()));
    }

    /**
     * Own profile: edit and share. Another member: follow or unfollow, and add as partner when the
     * member allows it.
     */
    final void updateActionButtons(PeerInfo info) {
        if (isOwnProfile()) {
            setActionButton(mLeftButtonView, mLeftBtnImageView, mLeftBtnTextView, ACTION_EDIT_PROFILE,
                    R.drawable.icon_pencil, getString(R.string.edit_profile_title));
            setActionButton(mRightButtonView, mRightBtnImageView, mRightBtnTextView, ACTION_SHARE,
                    R.drawable.profile_more, getString(R.string.course_share));
            // The edit hint is shown only outside guest mode and only until the preference records
            // that it was shown; it is posted so it runs after the label has been laid out.
            if (!isGuestMode() && !AppPreferences.hasShowedPeerEditProfileHint()) {
                mLeftBtnTextView.post(new PeerProfileEditTooltipRunnable(this));
            }
        } else {
            setFollowingState(info.isFollowing());
            // Add-partner needs three things: the caller did not hide it, privacy settings are
            // present, and they allow it. A null privacy hides the button.
            boolean canAddPartner = !hideAddPartner && info.getPrivacy() != null && info.getPrivacy().isAddPartnerEnabled();
            mRightButtonView.setVisibility(canAddPartner ? View.VISIBLE : View.GONE);
            // Each update resets the right button to the not-yet-invited state.
            setPartnerInvitedState(false);
            // The follow hint appears only while the user is not following and has not seen it
            // before.
            if (!info.isFollowing() && !AppPreferences.hasShowedPeerFollowHint()) {
                mLeftBtnTextView.post(new PeerProfileFollowTooltipRunnable(this));
            }
        }
    }

    /**
     * The action is an Integer so that a null tag can be stored when the button should do nothing.
     */
    private void setActionButton(View button, ImageView icon, TextView label, Integer action, int iconRes, String text) {
        button.setTag(action);
        icon.setImageResource(iconRes);
        label.setText(text);
    }

    final void setFollowingState(boolean following) {
        // Both states use the same icon; only the tag and the label change.
        setActionButton(mLeftButtonView, mLeftBtnImageView, mLeftBtnTextView,
                following ? ACTION_UNFOLLOW : ACTION_FOLLOW, R.drawable.btn_add,
                getString(following ? R.string.peer_profile_following : R.string.peer_profile_follow));
    }

    /**
     * After the invite is sent the button only says so.
     */
    final void setPartnerInvitedState(boolean invited) {
        // The null tag matches none of the action constants.
        setActionButton(mRightButtonView, mRightBtnImageView, mRightBtnTextView,
                invited ? null : ACTION_ADD_PARTNER, R.drawable.btn_add,
                getString(invited ? R.string.invitation_sent : R.string.add_friend));
    }

    final void setFollowerCount(int count) {
        // The count is kept in followerCount as well as shown on screen.
        followerCount = count;
        mFollowerNumberTextView.setText(String.valueOf(count));
    }

    final void setShareEnabled(boolean enabled) {
        shareEnabled = enabled;
        if (isOwnProfile()) {
            // Only the own profile dims its right button, which is share there. On another
            // member's profile the flag only decides whether the more menu lists share.
            mRightButtonView.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    public final void setGuestBookCount(int count) {
        // Index 1 is the guest book because of the order in which onCreate adds the tabs; a
        // missing tab is ignored.
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab != null) {
            tab.setText(getString(R.string.peer_profile_tab_guest_book, count));
        }
    }

    /**
     * The share of the public profile's parts that are filled in, from 0 to 100.
     */
    final int computeCompletionPercentage(PeerInfo info) {
        // Uses the loaded profile and falls back to the local account; with neither available the
        // result is 0.
        User profile = info.getProfile() != null ? info.getProfile() : user;
        if (profile == null) {
            return 0;
        }
        boolean[] parts = {
                !TextUtils.isEmpty(profile.getPicture()),
                !TextUtils.isEmpty(profile.getNickname()),
                profile.getAge() != null && profile.getAge() > 0,
                !TextUtils.isEmpty(profile.getGender()),
                !TextUtils.isEmpty(profile.getDiabetesType()),
                !TextUtils.isEmpty(profile.getDiabetesDuration()),
                profile.getHeight() > 0,
                profile.getWeight() > 0,
                profile.hasExperience(),
        };
        int filled = 0;
        for (boolean part : parts) {
            if (part) {
                filled++;
            }
        }
        // Integer division rounds down. For example, 7 of 9 parts gives 700 / 9 = 77, and all 9
        // gives 100.
        return filled * 100 / parts.length;
    }

    final void updateCompletion(int percentage) {
        // The text and the progress bar show the same value.
        mCompletionTextView.setText(getString(R.string.peer_profile_completion, percentage));
        mCompletionProgressBar.setProgress(percentage);
    }

    final void onActionSelected(int action) {
        // Every action logs its tap first. Follow calls the API at once, while unfollow and
        // add-partner ask for confirmation showing the nickname. Values outside the constants are
        // ignored.
        switch (action) {
            case ACTION_EDIT_PROFILE:
                Analytics.sendTapEvent(getScreenName(), "edit_profile");
                // Request code 5568 is the one onActivityResult treats as a return from the
                // editor, which triggers a rebind and reload.
                startActivityForResult(H2ContainerActivity.createEditProfileIntent(this, false), 5568);
                break;
            case ACTION_SHARE:
                Analytics.sendTapEvent(getScreenName(), "share_profile");
                shareProfile();
                break;
            case ACTION_FOLLOW:
                Analytics.sendTapEvent(getScreenName(), "follow_peer");
                PeerApiClient.getInstance().followPeer(peerIdentify, new PeerProfileFollowCallback(this));
                break;
            case ACTION_UNFOLLOW:
                Analytics.sendTapEvent(getScreenName(), "unfollow_peer");
                DialogHelper.createCustomDialog(this, 0, getString(R.string.peer_profile_unfollow_confirm, nickname()),
                        R.string.cancel, new PeerProfileCancelUnfollowClick(this),
                        R.string.ok, new PeerProfileUnfollowClick(this), false, true, true).show();
                break;
            case ACTION_ADD_PARTNER:
                Analytics.sendTapEvent(getScreenName(), "add_as_partner");
                DialogHelper.createCustomDialog(this, 0, getString(R.string.peer_profile_add_partner_confirm, nickname()),
                        R.string.cancel, new PeerProfileCancelAddPartnerClick(this),
                        R.string.ok, new AddPartnerClickListener(this), false, true, true).show();
                break;
            default:
                break;
        }
    }

    /**
     * The own profile shares its link when sharing is allowed. On another member's profile the
     * more button offers sharing (when the member allows it) and reporting.
     */
    final void shareProfile() {
        // Non-members get the join prompt and can't cancel it.
        if (isLoadingMore()) {
            displayPrompt(false);
            return;
        }
        if (isOwnProfile()) {
            // When sharing is off on the own profile, the tap does nothing.
            if (shareEnabled) {
                startShare();
            }
            return;
        }
        // The list is built at runtime, so the share entry may be missing. For that reason the
        // choice is matched by label text, not by index.
        final List<String> options = new ArrayList<>();
        if (shareEnabled) {
            options.add(getString(R.string.course_share));
        }
        options.add(getString(R.string.peer_profile_report));
        new AlertDialog.Builder(this)
                .setItems(options.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // With sharing off, options holds only the report entry, so a choice at
                        // position 0 fails this test and goes on to report.
                        if (getString(R.string.course_share).equals(options.get(which))) {
                            startShare();
                        } else {
                            Analytics.sendTapEvent(getScreenName(), "report_peer");
                            DialogHelper.createCustomDialog(PeerProfileActivity.this, 0,
                                    getString(R.string.peer_profile_report_confirm, nickname()),
                                    R.string.cancel, new CancelReportClickListener(PeerProfileActivity.this),
                                    R.string.ok, new PeerProfileReportClick(PeerProfileActivity.this),
                                    false, true, true).show();
                        }
                    }
                })
                .show();
    }

    private void startShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text embeds the site URL followed by "/peer/" and the identifier, sent as
        // plain text through a system chooser.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.peer_profile_share_text,
                ServerConfig.getSiteUrl() + "/peer/" + peerIdentify));
        startActivity(Intent.createChooser(intent, getString(R.string.course_share)));
    }

    private String nickname() {
        // Returns an empty string when no user is set or the user has no nickname.
        return user == null || user.getNickname() == null ? "" : user.getNickname();
    }

    /**
     * Asks the user to join the peer community; Join opens the promo pages.
     */
    public final void displayPrompt(boolean cancelable) {
        // Once the activity is finishing, no dialog is created or shown.
        if (isFinishing()) {
            return;
        }
        // The dialog is built only once, so the flag given to the builder only reflects the first
        // call; setCancelable below applies the flag for each call.
        if (promptDialog == null) {
            promptDialog = DialogHelper.createCustomDialog(this, 0, getString(R.string.peer_profile_join_prompt),
                    R.string.peer_profile_not_now, new PeerProfileNotJoinClick(this),
                    R.string.peer_profile_join, new PeerProfileJoinClick(this), false, cancelable, true);
        }
        promptDialog.setCancelable(cancelable);
        promptDialog.show();
    }

    final void showPromptDialog() {
        // The cancelable variant of the join prompt.
        displayPrompt(true);
    }

    final void dismissPromptDialog() {
        // Goes through runOnUiThread, so callers may be on any thread.
        runOnUiThread(new PeerProfileDismissRunnable(this));
    }
}
