/*
 * Routes taps on the partner chat screen to actions on the ChatFragment given at construction,
 * switching on the tapped view's id. Menu entries hide the chat panel, reset the right action-bar
 * icon and open another section. Input-area buttons show or hide the sticker grid, function area
 * and audio section. Attach buttons start activities for a result, each with its own request code.
 * The send and bot buttons add messages; the bot button also posts an on-demand request whose
 * reply returns through OnDemandIntroCallback. Most branches log an analytics tap event under the
 * fragment's screen name.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.ExpandAnimation;
import com.dalverex.h2.fragment.diaries.PhotoSelectFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.h2.activity.CameraActivity;
import com.h2.activity.PeerProfileActivity;
import com.h2.activity.SelectImageActivity;
import com.h2.model.db.Message;
import com.h2.peer.PeerApiClient;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A view whose id matches no case is ignored, because the switch has no default branch.
 */
class ChatClickListener implements View.OnClickListener {

    /**
     * Every branch reads and changes this fragment's package-visible fields and methods.
     * OnDemandIntroCallback, created for the bot button, also reaches the fragment through this
     * field.
     */
    final ChatFragment fragment;

    ChatClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // The dashboard, diary and notification entries follow one pattern: hide the chat
            // panel, set the dropdown icon on the right action-bar button, then call the
            // fragment's open method for that section.
            case R.id.view_dashboard_container:
                fragment.chatPanel.setVisibility(View.GONE);
                fragment.getActionBar().setRightButtonBackground(R.drawable.dropdown);
                fragment.openDashboard();
                Analytics.sendTapEvent(fragment.analyticsScreen,
                        "partner_dashboard");
                break;

            case R.id.view_diary_container:
                fragment.chatPanel.setVisibility(View.GONE);
                fragment.getActionBar().setRightButtonBackground(R.drawable.dropdown);
                fragment.openDiary();
                break;

            // A peer profile needs the partner's identify value. Without one, the user sees a
            // dialog saying the partner has not joined, and no analytics event is sent. The
            // activity check skips both the dialog and the launch while the host activity is
            // missing or finishing.
            case R.id.view_peer_container:
                if (fragment.partner == null) {
                    Log.e(ChatFragment.TAG, "partner object should not be null!");
                    break;
                }
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (TextUtils.isEmpty(fragment.partner.getIdentify())) {
                        DialogHelper.showMessage(fragment.getActivity(),
                                fragment.getString(R.string.peer_chat_alert_dialog_user_not_join_peer));
                        break;
                    }
                    Intent peerIntent = PeerProfileActivity.createIntentWithOptions(fragment.getActivity(),
                            fragment.partner.getIdentify(), true, false);
                    fragment.startActivity(peerIntent);
                    Analytics.sendTapEvent(fragment.analyticsScreen, "partner_peer_profile");
                }
                break;

            case R.id.view_notifications_container:
                fragment.chatPanel.setVisibility(View.GONE);
                fragment.getActionBar().setRightButtonBackground(R.drawable.dropdown);
                fragment.openNotificationSettings();
                Analytics.sendTapEvent(fragment.analyticsScreen,
                        "partner_action_reminder");
                break;

            // Tapping the new-message banner marks the list as at the bottom, runs an
            // ExpandAnimation on the banner and jumps to the last item at index count minus one.
            // With 12 messages, that is position 11. ChatScrollListener runs the same animation
            // when the user scrolls to the end.
            case R.id.new_message_layout:
                fragment.atBottom = true;
                ExpandAnimation expandAnimation = new ExpandAnimation(fragment.newMessageLayout,
                        200, 1, fragment.getActivity());
                fragment.newMessageLayout.startAnimation(expandAnimation);
                fragment.messageList.setSelection(fragment.messageAdapter.getCount() - 1);
                break;

            case R.id.album_button:

                // The flag limitSelectPhotoNumber is passed as false to the photo selection
                // fragment.
                Bundle bundle = new Bundle();
                bundle.putBoolean("limitSelectPhotoNumber", false);
                fragment.navigateTo(PhotoSelectFragment.class.getName(), bundle);
                Analytics.sendTapEvent(fragment.analyticsScreen, "album");
                break;

            case R.id.camera_button:

                // The system capture intent starts only when some activity can handle it and a
                // target file was created. MediaStore.EXTRA_OUTPUT tells the camera app to write
                // the photo to that file's Uri. The result comes back under request code 2. The
                // camera tap event is sent even when no camera app or file was available.
                Intent pictureIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (pictureIntent.resolveActivity(fragment.getActivity()
                        .getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // If file creation throws, the trace is printed, photoFile stays null and
                        // the capture is skipped.
                        photoFile = fragment.createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // Error occurred while creating the File
                    }
                    // Continue only if the File was successfully
                    // created
                    if (photoFile != null) {
                        pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        fragment.startActivityForResult(pictureIntent, 2);
                    }
                }
                Analytics.sendTapEvent(fragment.analyticsScreen, "camera");
                break;

            case R.id.audio_button:
                // The function area is hidden and the audio section slides up in its place.
                fragment.functionArea.setVisibility(View.GONE);
                fragment.audioSection.setVisibility(View.VISIBLE);
                Animation slideIn = AnimationUtils.loadAnimation(fragment.getActivity(),
                        R.anim.slide_up);
                fragment.audioSection.startAnimation(slideIn);
                Analytics.sendTapEvent(fragment.analyticsScreen, "voice");
                break;

            // A tap on the chat background drops focus from the text field, then hides the
            // function panel, the input panels and the keyboard.
            case R.id.chat_root:
                fragment.messageEdit.clearFocus();
                fragment.hideFunctionPanel();
                fragment.hideInputPanels();
                fragment.hideKeyboard(view);
                break;

            // The in-app camera returns under request code 3000 and the image picker under 2000,
            // which keeps them apart from the system camera's code 2. Both screens slide up over
            // the chat.
            case R.id.ib_take_picture:
                Analytics.sendTapEvent(fragment.analyticsScreen, "upload_a1c_camera");
                Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
                fragment.startActivityForResult(intent, 3000);
                fragment.getActivity().overridePendingTransition(R.anim.slide_up,
                        R.anim.slide_down);
                break;

            case R.id.ib_album:
                Analytics.sendTapEvent(fragment.analyticsScreen, "upload_a1c_gallery");
                Intent i = SelectImageActivity.createIntent(fragment.getActivity(), false);
                fragment.startActivityForResult(i, 2000);
                fragment.getActivity().overridePendingTransition(R.anim.slide_up,
                        R.anim.slide_down);
                break;

            // The sticker icon toggles the grid. When the grid is shown, all three panels are
            // hidden. Otherwise the sticker list is refilled from the URLs stored in
            // AppPreferences, which StickerUrlsCallback saves, before the grid appears with the
            // other two panels hidden. The keyboard is hidden in both cases.
            case R.id.sticker_icon:
                fragment.messageEdit.clearFocus();
                if (fragment.stickerGrid.isShown()) {
                    fragment.stickerGrid.setVisibility(View.GONE);
                    fragment.functionArea.setVisibility(View.GONE);
                    fragment.audioSection.setVisibility(View.GONE);
                } else {
                    fragment.stickers.clear();
                    fragment.stickers.addAll(AppPreferences.getStickerUrls());
                    fragment.stickerAdapter.notifyDataSetChanged();
                    fragment.stickerGrid.setVisibility(View.VISIBLE);
                    fragment.functionArea.setVisibility(View.GONE);
                    fragment.audioSection.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(),
                            R.anim.slide_up);
                    fragment.stickerGrid.startAnimation(animation);
                }
                fragment.hideKeyboard(view);
                Analytics.sendTapEvent(fragment.analyticsScreen, "sticker");
                break;

            // Works the same way as the sticker toggle, but for the function area. When the area
            // is not shown, it becomes visible and the sticker grid and audio section are hidden.
            case R.id.function_icon:
                fragment.messageEdit.clearFocus();
                if (fragment.functionArea.isShown()) {
                    fragment.stickerGrid.setVisibility(View.GONE);
                    fragment.functionArea.setVisibility(View.GONE);
                    fragment.audioSection.setVisibility(View.GONE);
                } else {
                    fragment.functionArea.setVisibility(View.VISIBLE);
                    fragment.stickerGrid.setVisibility(View.GONE);
                    fragment.audioSection.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(),
                            R.anim.slide_up);
                    fragment.functionArea.startAnimation(animation);
                }
                fragment.hideKeyboard(view);
                Analytics.sendTapEvent(fragment.analyticsScreen, "attach");
                break;

            case R.id.tv_send_btn:
                String text = fragment.messageEdit.getText().toString();
                // An empty field sends nothing. Otherwise the text becomes a raw message to the
                // partner, is saved, and the field is cleared. In the analytics map, key 1 carries
                // the partner id only when a partner is set.
                if (!text.isEmpty()) {
                    Message message = fragment.createMessage(text, fragment.partner,
                            Message.Attribute.RawMessage);
                    fragment.saveMessage(message);
                    fragment.messageEdit.getText().clear();
                    Map<Integer, String> map = new HashMap<Integer, String>();
                    if (fragment.partner != null) {
                        map.put(1, String.valueOf(fragment.partner.getPartnerId()));
                    }
                    Analytics.sendTapEventWithParams(fragment.analyticsScreen, "send", map);
                }
                break;

            case R.id.iv_bot_btn:
                // The whole bot branch is skipped when the adapter is null.
                if (fragment.messageAdapter != null) {
                    // A loading placeholder is appended and selectedPosition points at its index.
                    // With 5 items after the append, that index is 4. Scrolling happens only when
                    // more than one item exists. Sending is disabled before the intro request is
                    // posted.
                    fragment.messageAdapter.addMessage(fragment.getLoadingMessage());
                    fragment.selectedPosition = (fragment.messageAdapter.getCount() - 1);
                    fragment.messageAdapter.notifyDataSetChanged();
                    if (fragment.messageAdapter.getCount() > 1) {
                        fragment.messageList.setSelection(fragment.messageAdapter.getCount() - 1);
                    }
                    fragment.updateEmptyView();
                    fragment.setSendEnabled(false);
                    PeerApiClient.getInstance().postOnDemandMessage(
                            Message.createOnDemandIntroMap(),
                            new OnDemandIntroCallback(this));
                    // This event uses the fixed screen name "H2_Chat" rather than the fragment's
                    // analyticsScreen.
                    Analytics.sendTapEvent("H2_Chat", "chatbot");
                }
                break;
        }
    }
}
