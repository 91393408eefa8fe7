/*
 * Looks up the required views of H2ChatFragment's layout and assigns them to its fields, and
 * unbind sets the same fields back to null. No listeners are installed here, so any click or touch
 * handling for these buttons, lists and inputs lies outside this binding. This class holds only
 * the target reference.
 */
package com.h2.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class H2ChatFragment_ViewBinding implements Unbinder {
  private H2ChatFragment target;

  /**
   * Every lookup is required. If the layout lacks any of these ids, construction throws
   * IllegalStateException and none of the later fields is assigned.
   */
  public H2ChatFragment_ViewBinding(H2ChatFragment target, View source) {
    this.target = target;

    // Each AsType lookup also checks the view class. Changing a widget's type in the layout
    // therefore makes binding fail at once rather than when the field is first used.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolBarBackButton = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'mToolBarBackButton'", ImageButton.class);
    target.mToolBarTitleTextView = Utils.findRequiredViewAsType(source, R.id.textview_back, "field 'mToolBarTitleTextView'", TextView.class);
    target.mChatRoot = Utils.findRequiredViewAsType(source, R.id.chat_root, "field 'mChatRoot'", LinearLayout.class);
    target.mChatFunctionArea = Utils.findRequiredViewAsType(source, R.id.chat_function_area, "field 'mChatFunctionArea'", LinearLayout.class);
    target.mNoMessageLayout = Utils.findRequiredViewAsType(source, R.id.no_messages, "field 'mNoMessageLayout'", LinearLayout.class);
    target.mAudioSection = Utils.findRequiredViewAsType(source, R.id.audio_section, "field 'mAudioSection'", LinearLayout.class);
    target.mMessageInputLayout = Utils.findRequiredViewAsType(source, R.id.message_input_layout, "field 'mMessageInputLayout'", RelativeLayout.class);
    // Despite its field name, the new-message view is bound as a TextView, and the layout element
    // must be one.
    target.mNewMessageLayout = Utils.findRequiredViewAsType(source, R.id.new_message_layout, "field 'mNewMessageLayout'", TextView.class);
    target.mAlbumButton = Utils.findRequiredViewAsType(source, R.id.album_button, "field 'mAlbumButton'", ImageView.class);
    target.mCameraButton = Utils.findRequiredViewAsType(source, R.id.camera_button, "field 'mCameraButton'", ImageView.class);
    target.mAudioButton = Utils.findRequiredViewAsType(source, R.id.audio_button, "field 'mAudioButton'", ImageView.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.tv_send_btn, "field 'mSendButton'", TextView.class);
    target.mNoMessageText = Utils.findRequiredViewAsType(source, R.id.no_message_text, "field 'mNoMessageText'", TextView.class);
    target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mMessageListView'", ListView.class);
    target.mStickerGridView = Utils.findRequiredViewAsType(source, R.id.sticker_gridview, "field 'mStickerGridView'", GridView.class);
    target.mStickerButton = Utils.findRequiredViewAsType(source, R.id.sticker_icon, "field 'mStickerButton'", ImageButton.class);
    target.mMsgEdit = Utils.findRequiredViewAsType(source, R.id.msg_edit, "field 'mMsgEdit'", EditText.class);
    target.mBtnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'mBtnRecord'", Button.class);
    target.mAudioMessage = Utils.findRequiredViewAsType(source, R.id.audio_message, "field 'mAudioMessage'", TextView.class);
    target.mFunctionButton = Utils.findRequiredViewAsType(source, R.id.function_icon, "field 'mFunctionButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after target is reset to null, which makes any
    // second call fail at the guard below.
    H2ChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding the old view tree. This list must match
    // the constructor's assignments one for one.
    target.mToolbar = null;
    target.mToolBarBackButton = null;
    target.mToolBarTitleTextView = null;
    target.mChatRoot = null;
    target.mChatFunctionArea = null;
    target.mNoMessageLayout = null;
    target.mAudioSection = null;
    target.mMessageInputLayout = null;
    target.mNewMessageLayout = null;
    target.mAlbumButton = null;
    target.mCameraButton = null;
    target.mAudioButton = null;
    target.mSendButton = null;
    target.mNoMessageText = null;
    target.mMessageListView = null;
    target.mStickerGridView = null;
    target.mStickerButton = null;
    target.mMsgEdit = null;
    target.mBtnRecord = null;
    target.mAudioMessage = null;
    target.mFunctionButton = null;
  }
}
