/*
 * Routes taps on the chat screen's controls, by view id, to actions on the owning H2ChatFragment,
 * reading and writing its fields directly. The sticker grid, function area and audio section sit
 * at the bottom of the screen: the sticker and function taps show their own panel and hide the
 * other two, and the audio tap hides only the function area. The send button turns the text field
 * into a message through the fragment's createMessage and sendMessage. Most branches end with an
 * analytics tap event named after the control and tagged with the fragment's screenName.
 */
package com.h2.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.customview.ExpandAnimation;
import com.dalverex.h2.util.AppPreferences;
import com.h2.activity.SelectImageActivity;
import com.h2.model.db.Message;
import com.h2.util.KeyboardUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class ChatClickListener implements View.OnClickListener {
    /**
     * All state this listener touches lives on this fragment; the listener keeps none of its own.
     */
    final H2ChatFragment fragment;

    ChatClickListener(H2ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Animation anim;
        // Ids that match no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.chat_root:
                // A tap on the chat background closes whichever bottom panel is open and also the
                // soft keyboard.
                fragment.hideBottomPanels();
                KeyboardUtils.hideKeyboard(v);
                break;

            case R.id.new_message_layout:
                // Sets the same flag that MessageListScrollListener sets when the last row becomes
                // visible, before jumping to that row.
                fragment.autoScrollToBottom = true;
                ExpandAnimation expandAnimation = new ExpandAnimation(fragment.mNewMessageLayout, 200, 1, fragment.getActivity());
                fragment.mNewMessageLayout.startAnimation(expandAnimation);
                // getCount() - 1 is the last row's position; with 5 items it selects position 4.
                fragment.mMessageListView.setSelection(fragment.chatAdapter.getCount() - 1);
                break;

            case R.id.album_button:
                Intent in = SelectImageActivity.createIntent(fragment.getActivity(), true);
                // The picked image comes back to the fragment with request code 2001, distinct
                // from the camera's request code 2.
                fragment.startActivityForResult(in, 2001);
                // Applies the slide animations to the activity launch that was just started.
                fragment.getActivity().overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                Analytics.sendTapEvent(fragment.screenName, "album");
                break;

            case R.id.camera_button:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // If creating the file throws, the stack trace is printed, photoFile stays
                        // null and the camera is not launched.
                        photoFile = fragment.createImageFile();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // With EXTRA_OUTPUT the camera app writes the photo to this file rather
                        // than returning it in the result Intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        fragment.startActivityForResult(takePictureIntent, 2);
                    }
                }
                // Sent on every camera tap, including when no camera app exists or the file could
                // not be created.
                Analytics.sendTapEvent(fragment.screenName, "camera");
                break;

            case R.id.audio_button:
                // Only the function area is hidden here; the sticker grid keeps its current
                // visibility.
                fragment.mChatFunctionArea.setVisibility(View.GONE);
                fragment.mAudioSection.setVisibility(View.VISIBLE);
                anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_up);
                fragment.mAudioSection.startAnimation(anim);
                Analytics.sendTapEvent(fragment.screenName, "voice");
                break;

            case R.id.sticker_icon:
                // isShown() is true only when the grid and all its ancestors are visible, so the
                // toggle follows what is actually on screen.
                if (fragment.mStickerGridView.isShown()) {
                    fragment.mStickerGridView.setVisibility(View.GONE);
                    fragment.mChatFunctionArea.setVisibility(View.GONE);
                    fragment.mAudioSection.setVisibility(View.GONE);
                } else {

                    // Reloads the URLs that ImagePathCallback saved each time the grid opens, then
                    // notifies the adapter so the grid redraws with the new list.
                    fragment.stickerNames.clear();
                    fragment.stickerNames.addAll(AppPreferences.getStickerUrls());
                    fragment.stickerAdapter.notifyDataSetChanged();

                    fragment.mStickerGridView.setVisibility(View.VISIBLE);
                    fragment.mChatFunctionArea.setVisibility(View.GONE);
                    fragment.mAudioSection.setVisibility(View.GONE);
                    anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_up);
                    fragment.mStickerGridView.startAnimation(anim);
                }
                // The keyboard is hidden whether the grid has just opened or closed.
                KeyboardUtils.hideKeyboard(v);
                Analytics.sendTapEvent(fragment.screenName, "sticker");
                break;

            case R.id.function_icon:
                // The same toggle as the sticker icon, but for the function area; no list is
                // reloaded.
                if (fragment.mChatFunctionArea.isShown()) {
                    fragment.mStickerGridView.setVisibility(View.GONE);
                    fragment.mChatFunctionArea.setVisibility(View.GONE);
                    fragment.mAudioSection.setVisibility(View.GONE);
                } else {
                    fragment.mChatFunctionArea.setVisibility(View.VISIBLE);
                    fragment.mStickerGridView.setVisibility(View.GONE);
                    fragment.mAudioSection.setVisibility(View.GONE);
                    anim = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_up);
                    fragment.mChatFunctionArea.startAnimation(anim);
                }
                KeyboardUtils.hideKeyboard(v);
                Analytics.sendTapEvent(fragment.screenName, "attach");
                break;

            case R.id.tv_send_btn:

                String text = fragment.mMsgEdit.getText().toString();
                // Empty text sends nothing and logs nothing; whitespace-only text is not empty, so
                // it is sent.
                if (!text.isEmpty()) {

                    Message msg = fragment.createMessage(text, fragment.chatPartner, Message.Attribute.RawMessage);
                    fragment.sendMessage(msg);

                    // The field is emptied only after the message has been built from its text and
                    // handed to sendMessage.
                    fragment.mMsgEdit.getText().clear();

                    Map<Integer, String> parameters = new HashMap<Integer, String>();

                    // Key 1 carries the partner id only when a partner is set; otherwise the event
                    // is sent with an empty map.
                    if (fragment.chatPartner != null) {
                        parameters.put(1, String.valueOf(fragment.chatPartner.getPartnerId()));
                    }
                    Analytics.sendTapEventWithParams(fragment.screenName, "send", parameters);
                }
                break;
            default:
                break;
        }
    }
}
