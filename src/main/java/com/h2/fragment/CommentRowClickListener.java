/*
 * Handles taps on the controls inside each guest book row built by PeerGuestBookAdapter. Each row
 * view carries its Comment as a keyed tag set during binding, and the click reads that tag back
 * and branches on the view id. Avatar or name opens the author's profile, the settings icon opens
 * an options dialog, reply prepares the message box to answer the thread, and the blur overlay
 * drops the reply focus. It writes straight into the fragment's shared fields (mIdentify,
 * mReplyToId, the edit text's mention) and into the adapter's focusedCommentId, then refreshes the
 * list so rows redraw with the new focus.
 */
package com.h2.fragment;

import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.model.User;
import com.h2.AccountManager;
import com.h2.activity.PeerProfileActivity;
import com.h2.model.api.Comment;
import com.h2.model.api.PeerSimpleUserInfo;
import com.h2.util.CollectionUtils;
import com.h2.util.KeyboardUtils;
import com.h2.util.ObjectUtils;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

class CommentRowClickListener extends ThrottledClickListener {

    final PeerGuestBookAdapter adapter;

    CommentRowClickListener(PeerGuestBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onThrottledClick(final View v) {
        // Nothing below runs when the fragment consumes the tap as a back press or shows the
        // no-internet toast, so no dialog or navigation starts in those states.
        if (adapter.fragment.handleBackPress() || adapter.fragment.showNoInternetToast()) {
            return;
        }
        final Object object = v.getTag(R.id.tag_peer_guest_book_row_view_comment);
        // The tag can be absent or hold another type; comment is then null and each branch skips
        // its action, although the analytics event is still sent.
        final Comment comment = null!=object && object instanceof Comment ? (Comment) object : null;

        switch (v.getId()) {
            case R.id.guest_avatar_image_view:
            case R.id.name_text_view:
                Analytics.sendTapEvent(adapter.fragment.getPageName(), "peer_profile");
                if (null != comment && adapter.fragment.isActivityAlive()) {
                    adapter.fragment.startActivity(PeerProfileActivity.createIntentForPeer(adapter.fragment.getActivity(), comment.getIdentify()));
                }
                break;
            case R.id.comment_setting_image_view:
                Analytics.sendTapEvent(adapter.fragment.getPageName(), "message_options");
                if (null != comment) {
                    String commentReporterName = null;
                    // Copies the typed text (without the mention) into mIdentify only when it
                    // differs, so that text is passed back when the mention is reset just below.
                    if (!ObjectUtils.isEqual(adapter.fragment.mMessageEditText.getTextWithoutMention(), adapter.fragment.mIdentify)) {
                        adapter.fragment.mIdentify = adapter.fragment.mMessageEditText.getTextWithoutMention();
                    }
                    // -1 clears any pending reply target before the options dialog opens.
                    adapter.fragment.mReplyToId = -1;
                    adapter.fragment.mMessageEditText.setMentionUserInfo(null, adapter.fragment.mIsSingleMessage, adapter.fragment.mIdentify);
                    adapter.resetFocusedComment();
                    adapter.notifyDataSetChanged();

                    // Author name comes from the comment list's user roster when it has an entry
                    // for this author; otherwise it falls back to the current user's nickname.
                    if (!CollectionUtils.isEmpty(adapter.commentList.getUsers()) && adapter.commentList.getUserByIdentity(comment.getIdentify()) != null) {
                        commentReporterName = adapter.commentList.getUserByIdentity(comment.getIdentify()).getNickname();
                    } else {
                        commentReporterName = AccountManager.getInstance().getCurrentUser().getNickname();
                    }
                    String title;
                    // raw_message titles include the comment text as well as the name; any other
                    // attribute gets the sticker title with only the name.
                    if ("raw_message".equalsIgnoreCase(comment.getAttribute())) {
                        title = String.format(v.getResources().getString(R.string.peer_guest_book_report_comment_dialog_title_raw_text), commentReporterName, comment.getContent());
                    } else {
                        title = String.format(v.getResources().getString(R.string.peer_guest_book_report_comment_dialog_title_sticker), commentReporterName);
                    }
                    boolean ownPost = adapter.fragment.mPeerInfo != null && AccountManager.getInstance().matchesPeerIdentify(adapter.fragment.mPeerInfo.getIdentify());
                    // The current user's own comment gets the delete list; otherwise, if the
                    // current user owns this guest book (mPeerInfo matches), the owner list;
                    // otherwise the report list. The comment id is narrowed to int for the dialog.
                    H2SingleChoiceListDialog dialog = H2SingleChoiceListDialog
                            .create(title, AccountManager.getInstance().matchesPeerIdentify(comment.getIdentify()) ? R.array.peer_guest_book_delete_guest_array : ownPost ? R.array.peer_guest_book_owner_array : R.array.peer_guest_book_report_guest_array, 0, (int) comment.getId(), null, null);
                    // Setting the target fragment lets the dialog reach the guest book fragment
                    // through getTargetFragment.
                    dialog.setTargetFragment(adapter.fragment, 0);
                    dialog.show(adapter.fragment.getFragmentManager().beginTransaction(), "dialog");
                }

                break;
            case R.id.reply_comment_text_view:
                Analytics.sendTapEvent(adapter.fragment.getPageName(), "reply");
                if (null != comment) {
                    // In single-message mode the input can be hidden, so it is shown first to give
                    // the keyboard a visible field.
                    if (adapter.fragment.mIsSingleMessage && !adapter.fragment.isMessageInputVisible()) {
                        adapter.fragment.setMessageInputVisible(true);
                    }
                    // Replies always attach to the thread root: replying to reply 42 whose parent
                    // is root 7 sets mReplyToId to 7, and replying to root 7 also gives 7.
                    adapter.fragment.mReplyToId = comment.isRoot() ? comment.getId() : comment.getParentId();
                    KeyboardUtils.showSoftInput(adapter.fragment.mMessageEditText);
                    final User cu = AccountManager.getInstance().getCurrentUser();
                    // The mentioned user is the roster entry for the comment's author, or the
                    // current user when the roster has no entry.
                    PeerSimpleUserInfo mentionUser = (null == adapter.commentList.getUserByIdentity(comment.getIdentify())) ? new PeerSimpleUserInfo(cu.getPicture(), cu.getNickname(), cu.getPeerIdentify(), cu.getGender()) : adapter.commentList.getUserByIdentity(comment.getIdentify());

                    if (!ObjectUtils.isEqual(adapter.fragment.mMessageEditText.getTextWithoutMention(), adapter.fragment.mIdentify)) {
                        adapter.fragment.mIdentify = adapter.fragment.mMessageEditText.getTextWithoutMention();
                    }
                    // Replying to a root comment sets no mention; replying to a reply mentions
                    // that reply's author.
                    adapter.fragment.mMessageEditText.setMentionUserInfo(comment.isRoot() ? null : mentionUser, true, adapter.fragment.mIdentify);
                    adapter.resetFocusedComment();
                    // Set after the reset so that, once notifyDataSetChanged rebinds, every row
                    // except this one shows the blur view.
                    adapter.focusedCommentId = comment.getId();
                    adapter.notifyDataSetChanged();
                    int position = adapter.fragment.mCommentAdapter.indexOfComment(comment);
                    // The scroll is posted with a 250 ms delay rather than run now; position is -1
                    // when indexOf cannot find the comment in the adapter list.
                    adapter.fragment.mMessageRecyclerView.postDelayed(new ScrollToPositionRunnable(this, position), 250);
                }
                break;
            // Tapping the blur overlay cancels reply focus; the mention is cleared only when no
            // text has been typed, so a typed draft keeps its mention.
            case R.id.blur_view:
                adapter.resetFocusedComment();
                adapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(adapter.fragment.mMessageEditText.getTextWithoutMention())) {
                    adapter.fragment.mMessageEditText.setMentionUserInfo(null, false, null);
                }
                break;
        }
    }
}
