/*
 * One click listener shared by several profile views, which chooses its action from the view id.
 * The avatar opens an image preview, and the left and right buttons run the action code stored in
 * their tag. The BMI views show a tooltip, back finishes the screen, settings opens peer settings
 * for the profile owner, and the green button opens the terms screen.
 */
package com.h2.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

class PeerProfileItemClick implements View.OnClickListener {
    final PeerProfileActivity activity;

    PeerProfileItemClick(PeerProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_profile_avatar:
                // A preview needs three things: preview must be allowed, the user must be loaded,
                // and the picture URL must be non-empty. Otherwise the tap does nothing and no
                // event is sent.
                if (!activity.isPreviewDisabled() && activity.user != null && !TextUtils.isEmpty(activity.user.getPicture())) {
                    Analytics.sendTapEvent(activity.getScreenName(), "profile_pic");
                    Intent intent = ImageSliderActivity.createSingleImageIntent(activity, activity.getScreenName(), activity.user.getPicture());
                    activity.startActivity(intent);
                }

                break;
            case R.id.btn_left:
            case R.id.btn_right:
                // The tag holds an Integer action code, and buttons without a tag are ignored.
                // While more data is still loading, the action is refused and a prompt is shown
                // instead.
                if (view.getTag() != null) {
                    if (activity.isLoadingMore()) {
                        activity.displayPrompt(false);

                        return;
                    }

                    activity.onActionSelected((int) view.getTag());
                }

                break;
            case R.id.bmi_container:
            case R.id.tv_bmi:
            case R.id.tv_bmi_title:
                // This check stops the tooltip from being shown twice. The bmi_info tap is still
                // logged on every click.
                if (!activity.bmiTooltip.isShown()) {
                    activity.bmiTooltip.show();
                }

                Analytics.sendTapEvent(activity.getScreenName(), "bmi_info");

                break;
            case R.id.ib_back:
                Analytics.sendTapEvent(activity.getScreenName(), "back");

                activity.finish();

                break;
            case R.id.ib_setting:
                // Only the owner gets the settings screen. For other users, a tap while loading
                // shows the prompt; otherwise nothing happens.
                if (activity.isOwnProfile()) {
                    Analytics.sendTapEvent(activity.getScreenName(), "peer_settings");

                    Intent intent = H2ContainerActivity.createPeerSettingsIntent(activity, activity.peerInfo, "slide");
                    activity.startActivityForResult(intent, 5567);
                } else if (activity.isLoadingMore()) {
                    activity.displayPrompt(false);

                    return;
                }

                break;
            case R.id.green_rounded_button_layout:
                // The offline check comes first, so the terms screen opens only when a network is
                // available. Otherwise a dialog with a single close button appears and no
                // confirm_profile event is logged.
                if (NetworkUtils.isNetworkUnavailable()) {
                    DialogHelper.showDialog(activity, 0, activity.getString(R.string.no_internet_connection),
                            R.string.close, null);

                    return;
                }

                Intent intent = H2ContainerActivity.createPeerTosIntent(activity);
                activity.startActivityForResult(intent, 5566);

                Analytics.sendTapEvent(activity.getScreenName(), "confirm_profile");

                break;
        }
    }
}
