/*
 * Hosts one of several full-screen fragments inside a single activity. Callers build an intent
 * with a static factory, which records a launch_page key, that page's arguments and, for some
 * pages, an animation type. onCreate reads these, picks the matching fragment and pushes it into
 * the content frame, and the animation type then drives the base class's enter and exit
 * transitions. pushFragment and popFragment keep a tag naming the top fragment by its class, which
 * isCurrentFragment compares against. One fixed request and result code pair coming from a child
 * activity makes this activity pass that result back and close.
 */
package com.h2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dalverex.h2.fragment.settings.A1cTrackingFragment;
import com.h2.fragment.EditProfileFragment;
import com.h2.fragment.H2BaseFragment;
import com.h2.fragment.H2ChatFragment;
import com.h2.fragment.H2WebViewFragment;
import com.h2.fragment.MessageDraft;
import com.h2.fragment.PeerAlertFragment;
import com.h2.fragment.PeerGuestBookFragment;
import com.h2.fragment.PeerQuitReasonFragment;
import com.h2.fragment.PeerRecommendationPrefFragment;
import com.h2.fragment.PeerSettingsFragment;
import com.h2.fragment.PeerTermOfServiceFragment;
import com.h2.fragment.PicturePreviewFragment;
import com.h2.fragment.PremiumBenefitsFragment;
import com.h2.fragment.PremiumFavoriteContentFragment;
import com.h2.fragment.PremiumRefundFragment;
import com.h2.model.api.PeerInfo;
import com.h2.model.db.Partner;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class H2ContainerActivity extends H2BaseActivity {

    /**
     * Read from the launch_page extra; each factory writes one value and onCreate matches it.
     */
    private String launchPage = null;
    /**
     * Overwritten in onCreate by the animation_type extra, which is null for factories that do not
     * set it; only slide and modal then select an animation.
     */
    private String animationType = "none";
    /**
     * Class name of the fragment pushed last, or of the back stack top after a pop; null when none
     * is recorded.
     */
    private String currentFragmentTag = null;

    /**
     * No animation_type is set here, so the type is null and the page opens without the slide or
     * modal transition.
     */
    public static Intent createEditProfileIntent(Context context, boolean isFullEditMode) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "edit_profile");
        intent.putExtra("is_full_edit_mode", isFullEditMode);

        return intent;
    }

    public static Intent createA1cTrackingIntent(Context context) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "a1c_tracking");
        return intent;
    }

    public static Intent createPeerTosIntent(Context context) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "tos_peer");

        return intent;
    }

    /**
     * Defaults to the slide transition.
     */
    public static Intent createWebViewIntent(Context context, String url, boolean isAuthorized) {
        return createWebViewIntentWithAnimation(context, url, isAuthorized, "slide");
    }

    public static Intent createWebViewIntentWithAnimation(Context context, String url,
                                                          boolean isAuthorized, String animationType) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "h2_web_view");
        intent.putExtra("is_authorized", isAuthorized);
        intent.putExtra("web_view_url", url);
        intent.putExtra("animation_type", animationType);
        return intent;
    }

    public static Intent createPeerSettingsIntent(Context context, PeerInfo params, String animationType) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "peer_settings");
        intent.putExtra("peer_info", params);
        intent.putExtra("animation_type", animationType);
        return intent;
    }

    public static Intent createPeerRecommendedSettingsIntent(Context context, PeerInfo params) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "peer_recommended_settings");
        intent.putExtra("peer_info", params);

        return intent;
    }

    public static Intent createChatIntent(Context context, String animationType, Partner chatPartner) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "chat");
        intent.putExtra("animation_type", animationType);
        intent.putExtra("chat_partner", chatPartner);

        return intent;
    }

    public static Intent createPeerAlertIntent(Context context) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "peer_alert");
        intent.putExtra("animation_type", "slide");

        return intent;
    }
    /**
     * The photo URL, nickname and time are packed into one MessageDraft extra, which onCreate
     * reads back as comment_alert_info.
     */
    public static Intent createPeerGuestBookIntent(Context context, boolean isSingleMessage,
            String photoUrl, String nickname, long time){
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "peer_guest_book");
        intent.putExtra("animation_type", "slide");
        intent.putExtra("is_single_message", isSingleMessage);
        intent.putExtra("comment_alert_info", new MessageDraft(photoUrl,nickname, time));
        return intent;
    }

    public static Intent createPeerQuitReasonIntent(Context context){
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "peer_quit_reason");
        intent.putExtra("animation_type", "modal");

        return intent;
    }

    public static Intent createPremiumBenefitsIntent(Context context, String animationType) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "premium_benefits");
        intent.putExtra("animation_type", animationType);
        return intent;
    }

    public static Intent createPremiumFavoriteContentIntent(Context context) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "premium_favorite_content");
        intent.putExtra("animation_type", "slide");

        return intent;
    }

    /**
     * onCreate falls back to -1 if the refund id extra is missing.
     */
    public static Intent createPremiumRefundIntent(Context context, long orderId) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "premium_refund_reason");
        intent.putExtra("animation_type", "modal");
        intent.putExtra("premium_refund_id", orderId);

        return intent;
    }

    /**
     * The request code goes on to the preview fragment, with -1 used if the extra is missing.
     */
    public static Intent createPicturePreviewIntent(Context context, String pictureUri, int requestCode) {
        Intent intent = new Intent(context, H2ContainerActivity.class);
        intent.putExtra("launch_page", "picture_preview");
        intent.putExtra("picture_uri", pictureUri);
        intent.putExtra("request_code", requestCode);

        return intent;
    }

    /**
     * Adds the fragment over any existing ones instead of replacing them, and uses its class name
     * both as the fragment tag and as the back stack entry name.
     */
    public void pushFragment(Fragment fragment) {
        LogUtils.logVerbose("H2ContainerActivity", "push: " + fragment.getClass().getName());

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_left, R.anim.slide_right,
                                     R.anim.slide_left, R.anim.slide_right);

        // 當前是否無 Fragment，若無則不加入 back stack
        if (CollectionUtils.isNotEmpty(fragmentManager.getFragments())) {
            // Only reached when fragments already exist, so the first fragment stays off the back
            // stack and a back press on it goes to the activity's own back handling. Example:
            // pushing A, B and C leaves back stack entries named B and C.
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.add(R.id.content_frame, fragment, fragment.getClass().getName())
                    .commit();

        // Recorded right away, even though commit applies the transaction later.
        currentFragmentTag = fragment.getClass().getName();
    }

    public void popFragment() {
        // Pops with popBackStackImmediate, so the entry count read afterwards already reflects the
        // pop; with nothing on the stack it falls back to the default back handling.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // 當 back stack 中有 Fragment 時
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // 返回上一個 Fragment
            fragmentManager.popBackStackImmediate();

            // 檢查 back stack 是否仍有其他的 Fragment 存在
            if (fragmentManager.getBackStackEntryCount() > 0) {
                // 更新 CurrentFragment 標籤
                int index = fragmentManager.getBackStackEntryCount() - 1;
                // The new top entry's name is a fragment class name written by pushFragment.
                // Continuing the example, a pop from entries B and C leaves B as the tag; a second
                // pop leaves no entries and clears the tag.
                currentFragmentTag = fragmentManager
                                                .getBackStackEntryAt(index)
                                                .getName();
            }
            else {
                // 清空 CurrentFragment
                currentFragmentTag = null;
            }
        } else {
            // Bypasses the base class's fragment-first back routing and goes straight to the
            // default behaviour.
            super.onBackPressed();
        }
    }

    /**
     * Compares against the stored class name, so callers must pass a fragment's full class name;
     * null or empty input gives false.
     */
    public boolean isCurrentFragment(String expectedFragment) {
        boolean isCurrent;

        if (TextUtils.isEmpty(expectedFragment)) {
            isCurrent = false;
        } else if (expectedFragment.equals(currentFragmentTag)) {
            isCurrent = true;
        } else {
            isCurrent = false;
        }

        return isCurrent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layout 必需在 super 前
        setContentView(R.layout.activity_h2_container);

        Intent intent = getIntent();
        if (intent != null) {
            launchPage = intent.getStringExtra("launch_page");
            // Read before super.onCreate because the base onCreate calls applyEnterTransition,
            // which reads this field.
            animationType = intent.getStringExtra("animation_type");

            super.onCreate(savedInstanceState);

            // 只在首次建立時加入 Fragment
            if (savedInstanceState == null) {

                // On recreation the fragment manager restores the earlier fragments, so no new one
                // is built here.
                H2BaseFragment fragment = null;

                if ("a1c_tracking".equals(launchPage)) {
                    fragment = A1cTrackingFragment.newInstance();
                } else if ("tos_peer".equals(launchPage)) {
                    fragment = PeerTermOfServiceFragment.newInstance();
                } else if ("peer_settings".equals(launchPage)) {
                    // For this page the fixed string peer_setting is passed as the first argument.
                    fragment = PeerSettingsFragment.newInstance("peer_setting",
                            (PeerInfo) intent.getSerializableExtra("peer_info"));
                } else if ("peer_recommended_settings".equals(launchPage)) {
                    fragment = PeerRecommendationPrefFragment.newInstance((PeerInfo) intent.getSerializableExtra("peer_info"));
                }else if ("h2_web_view".equals(launchPage)) {
                    fragment = H2WebViewFragment.newInstance(
                                        intent.getStringExtra("web_view_url"),
                                        intent.getBooleanExtra("is_authorized",
                                                                              false));
                } else if ("edit_profile".equals(launchPage)) {
                    fragment = EditProfileFragment.newInstance(
                            intent.getBooleanExtra("is_full_edit_mode",
                                                   false /*isFullEditMode*/));
                } else if ("chat".equals(launchPage)) {
                    fragment = H2ChatFragment.newInstance(
                            (Partner) intent.getSerializableExtra("chat_partner"));
                } else if ("peer_alert".equals(launchPage)) {
                    fragment = PeerAlertFragment.newInstance();
                } else if ("peer_guest_book".equals(launchPage)) {
                    boolean isSingleMessage = intent.getBooleanExtra(
                            "is_single_message", false);
                    Object object =
                            intent.getSerializableExtra("comment_alert_info");
                    // A missing comment_alert_info extra is passed on as null.
                    fragment = PeerGuestBookFragment.newInstance(isSingleMessage,
                            object == null ? null : (MessageDraft) object);
                } else if ("peer_quit_reason".equals(launchPage)) {
                    fragment = PeerQuitReasonFragment.newInstance();
                } else if ("premium_benefits".equals(launchPage)) {
                    fragment = PremiumBenefitsFragment.newInstance();
                } else if ("premium_favorite_content".equals(launchPage)) {
                    fragment = PremiumFavoriteContentFragment.newInstance();
                } else if ("premium_refund_reason".equals(launchPage)) {
                    fragment = PremiumRefundFragment.newInstance(
                        intent.getLongExtra("premium_refund_id", -1));
                } else if ("picture_preview".equals(launchPage)) {
                    fragment = PicturePreviewFragment.newInstance(
                                        intent.getStringExtra("picture_uri"),
                                        intent.getIntExtra("request_code",
                                                           -1));
                } else {
                    LogUtils.logWarning("H2ContainerActivity", "no LaunchPage match: " + launchPage);
                }

                // An unmatched or missing launch page leaves this null, so after the warning the
                // frame stays empty.
                if (fragment != null) {
                    pushFragment(fragment);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The pair 5566 and 55688 from a child activity is handed unchanged to this activity's
        // caller, and this activity then closes; other codes get no extra handling here.
        if(requestCode == 5566 &&
                resultCode == 55688) {
            setResult(55688);
            finish();
        }
    }

    @Override
    protected void applyEnterTransition() {
        // Modal pairs slide up with stay; any other value, including null, uses the base class's
        // empty hook.
        if ("slide".equals(animationType)) {
            enterSlideAnimation();
        } else if ("modal".equals(animationType)) {
            enterModalAnimation();
        } else {
            super.applyEnterTransition();
        }
    }

    @Override
    protected void applyExitTransition() {
        // Uses the same animation type as on entry, so a page closes with the reverse of how it
        // opened.
        if ("slide".equals(animationType)) {
            exitSlideAnimation();
        } else if ("modal".equals(animationType)) {
            exitModalAnimation();
        } else {
            super.applyExitTransition();
        }
    }
}
