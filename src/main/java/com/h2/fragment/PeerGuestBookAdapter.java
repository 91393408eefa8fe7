/*
 * RecyclerView adapter that shows guest book comments as one flat list of root comments and
 * replies, ordered by the fragment's buildCommentThread. The PeerCommentList it is given also
 * supplies the user roster used to resolve author and mention names. Roots use view type 0 and the
 * comment layout, replies use type 1 and the reply layout. Each row tags its clickable views with
 * its Comment so the one shared CommentRowClickListener can act on the tapped row, and
 * focusedCommentId, set by that listener, decides which rows are dimmed by the blur view.
 */
package com.h2.fragment;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalverex.h2.model.User;
import com.h2.AccountManager;
import com.h2.image.ImageLoader;
import com.h2.model.api.Comment;
import com.h2.model.api.PeerCommentList;
import com.h2.model.api.PeerSimpleUserInfo;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.util.ResourceUtils;
import com.h2.view.CommonViewHolder;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.Iterator;
import java.util.List;

class PeerGuestBookAdapter extends RecyclerView.Adapter {

    final PeerGuestBookFragment fragment;
    /**
     * Source of the comments and of the users roster that resolves author and mention names; stays
     * null until a non-null list is given.
     */
    PeerCommentList commentList;
    /**
     * {@link Comment#getId()} of the comment being replied to; all other rows show the blur view. -1 when none is focused.
     */
    long focusedCommentId = -1;
    /**
     * Rows in display order; null until setCommentList receives a non-null list.
     */
    private List<Comment> comments;
    /**
     * One listener shared by every row; it finds the tapped row's comment through the view tag.
     */
    private ThrottledClickListener clickListener = new CommentRowClickListener(this);

    PeerGuestBookAdapter(PeerGuestBookFragment fragment, @Nullable PeerCommentList commentList) {
        this.fragment = fragment;
        setCommentList(commentList);
    }

    void setCommentList(@Nullable PeerCommentList commentList) {
        // A null argument leaves the current list and rows unchanged.
        if (commentList != null) {
            this.commentList = commentList;
            comments = fragment.buildCommentThread(commentList.getComments());
        }
    }

    void insertComment(Comment newComment) {
        int index;
        // New roots go to the top; a reply goes right after the last row of its thread. With rows
        // [root 7, reply 9 (parent 7), root 3], a reply to 7 gets findIndexById(7) = 1, so index
        // 2. If no row matches the parent, -1 + 1 places it at 0.
        if (newComment.isRoot()) {
            index = 0;
        } else {
            index = findIndexById(newComment.getParentId()) + 1;
        }
        comments.add(index, newComment);
        notifyItemInserted(index);
    }

    void removeCommentsById(int id) {
        // Removes the comment with this id and every row whose parent id equals it, so deleting a
        // root also drops its replies; the iterator's remove allows deleting while looping.
        Iterator<Comment> iterator = comments.iterator();
        boolean deleted = false;
        while (iterator.hasNext()) {
            Comment bean = iterator.next();
            if (bean.getId() == id || bean.getParentId() == id) {
                iterator.remove();
                deleted = true;
            }
        }

        // A full refresh covers removals spread across the list; nothing is notified when no row
        // matched.
        if (deleted) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for roots and 1 for replies; createRowHolder and bindRow rely on these values.
        return comments.get(position).isRoot() ? 0 : 1;
    }

    boolean isEmpty() {
        return CollectionUtils.isEmpty(comments);
    }

    int indexOfComment(Comment comment) {
        // null maps to position 0; a comment not in the list gives -1, and matching depends on
        // Comment's equals.
        return comment == null ? 0 : comments.indexOf(comment);
    }

    /**
     * Find the last {@link Comment} whose {@link Comment#getId()} or {@link Comment#getParentId()} is otherId
     *
     * @param otherId {@link Comment#getId()} or {@link Comment#getParentId()}
     * @return -1 if not found, if >= 0, it can be a root or reply
     */
    int findIndexById(long otherId) {
        // Scans from the end so the last row of a thread is found, which insertComment uses as the
        // slot before a new reply.
        for (int i = CollectionUtils.size(comments) - 1; i > -1; i--) {
            if (comments.get(i).getId() == otherId || comments.get(i).getParentId() == otherId) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    Comment findRootComment(@Nullable Comment comment) {
        // Find root if comment is reply
        if (comment != null && !comment.isRoot()) {
            // Linear search for the root whose id equals the reply's parent id; null when that
            // root is not in the list.
            for (Comment c : comments) {
                if (c.isRoot() && c.getId() == comment.getParentId()) {
                    return c;
                }
            }
            return null;
        } else {
            // Roots and null are returned unchanged.
            return comment;
        }
    }

    boolean hasReplies(final long rootId) {
        for (Comment c : comments) {
            if (!c.isRoot() && c.getParentId() == rootId) {
                return true;
            }
        }
        return false;
    }

    void resetFocusedComment() {
        focusedCommentId = -1;
    }

    int getCommentCount() {
        return CollectionUtils.size(comments);
    }

    public CommonViewHolder createRowHolder(final ViewGroup parent, final int viewType) {
        CommonViewHolder holder;
        // Type 0 (root) inflates the comment layout; any other type inflates the reply layout.
        if (viewType == 0) {
            holder = new CommonViewHolder(R.layout.item_guest_book_comment, parent, null);
        } else {
            holder = new CommonViewHolder(R.layout.item_guest_book_reply, parent, null);
        }
        // Listeners are set once per holder; the comment itself is attached on each bind through
        // tags, so a recycled holder acts on the row it currently shows.
        holder.setOnClickListener(R.id.guest_avatar_image_view, clickListener);
        holder.setOnClickListener(R.id.name_text_view, clickListener);
        holder.setOnClickListener(R.id.comment_setting_image_view, clickListener);
        holder.setOnClickListener(R.id.reply_comment_text_view, clickListener);
        holder.setOnClickListener(R.id.blur_view, clickListener);
        return holder;
    }

    public void bindRow(CommonViewHolder holder, final int position) {
        final Comment comment = comments.get(position);
        final User currentUser = AccountManager.getInstance().getCurrentUser();
        PeerSimpleUserInfo user = null;
        if (CollectionUtils.isEmpty(commentList.getUsers()) || comment.getIdentify().equals(currentUser.getPeerIdentify())) {
            // Without a user list, or for the current user's own comment, use the current user's data
            user = new PeerSimpleUserInfo(currentUser.getPicture(), currentUser.getNickname(), currentUser.getPeerIdentify(), currentUser.getGender());
        } else {
            user = commentList.getUserByIdentity(comment.getIdentify());
        }

        // All binding below needs a resolved author; when the roster has no entry, the holder's
        // views are left as they were.
        if (user != null) {
            ImageView imageView = holder.getView(R.id.guest_avatar_image_view);
            ImageLoader.fromUrl(user.getPicture())
                    .placeholder("female".equals(user.getGender())
                            ? R.drawable.avatarf_80 : R.drawable.avatarm_80)
                    .circleCrop()
                    .into(imageView);
            // When the nickname is empty the name falls back to the current user's first name, and
            // to an empty string when that is empty too.
            holder.setText(R.id.name_text_view, TextUtils.isEmpty(user.getNickname()) ? (TextUtils.isEmpty(currentUser.getFirstName()) ? "" : currentUser.getFirstName()) : user.getNickname());

            SpannableStringBuilder span = new SpannableStringBuilder();

            // The mention becomes a colored, clickable prefix placed ahead of the message text.
            if (comment.hasMentionIdentify()) {
                PeerSimpleUserInfo mentionUser;
                if (AccountManager.getInstance().matchesPeerIdentify(comment.getMentionIdentify())) {
                    mentionUser = new PeerSimpleUserInfo(AccountManager.getInstance().getCurrentUser().getPicture(), AccountManager.getInstance().getCurrentUser().getNickname(), AccountManager.getInstance().getCurrentUser().getPeerIdentify(), AccountManager.getInstance().getCurrentUser().getGender());
                } else {
                    mentionUser = commentList.getUserByIdentity(comment.getMentionIdentify());
                }
                if (mentionUser == null) {
                    LogUtils.logError(PeerGuestBookFragment.TAG, "Can not find mention user by identify {" + comment.getMentionIdentify() + "} in user list");
                } else {
                    String content = mentionUser.getNickname() + " ";
                    int linkColor = ResourceUtils.getColor(R.color.h2_green);
                    ClickableSpan mentionSpan = new MentionClickableSpan(this, comment.getMentionIdentify(), linkColor);
                    SpannableString ss = new SpannableString(content);
                    // Both spans cover the same range; a nickname "Ann" gives "Ann " with the
                    // color and click spans on 0..4.
                    ss.setSpan(new ForegroundColorSpan(linkColor), 0, ss.length(), 0);
                    ss.setSpan(mentionSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.append(ss);

                    holder.setMovementMethod(R.id.content_text_view, LinkMovementMethod.getInstance());// Makes the mention span clickable
                }
            }

            // Raw text is appended after the mention; stickers load the image URL held in content
            // and add no text.
            if ("raw_message".equalsIgnoreCase(comment.getAttribute())) {
                span.append(comment.getContent());
            } else if ("sticker".equalsIgnoreCase(comment.getAttribute())) {
                ImageView contentImageView = holder.getView(R.id.content_sticker_image_view);
                ImageLoader.fromUrl(comment.getContent())
                        .into(contentImageView);
            }
            holder.setAutoLinkMask(R.id.content_text_view, Linkify.WEB_URLS);// Automatically link URLs
            holder.setLinkTextColor(R.id.content_text_view, ContextCompat.getColor(fragment.getContext(), R.color.h2_green));
            holder.setText(R.id.content_text_view, span);
            // The text view shows for raw messages, and also for stickers that carry a mention so
            // the mention stays visible.
            holder.setVisibility(R.id.content_text_view, "raw_message".equalsIgnoreCase(comment.getAttribute()) || comment.hasMentionIdentify() ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.content_sticker_image_view, "sticker".equalsIgnoreCase(comment.getAttribute()) ? View.VISIBLE : View.GONE);

            holder.setText(R.id.comment_time_text_view, comment.getCreateAtFormatString());

            // Tags let CommentRowClickListener read this row's comment; blur_view gets no tag
            // because its branch does not use the comment.
            holder.setTagWithKey(R.id.guest_avatar_image_view, R.id.tag_peer_guest_book_row_view_comment, comment);
            holder.setTagWithKey(R.id.name_text_view, R.id.tag_peer_guest_book_row_view_comment, comment);
            holder.setTagWithKey(R.id.comment_setting_image_view, R.id.tag_peer_guest_book_row_view_comment, comment);
            holder.setTagWithKey(R.id.reply_comment_text_view, R.id.tag_peer_guest_book_row_view_comment, comment);

            // INVISIBLE rather than GONE keeps the reply control's space in the row while
            // commenting is blocked.
            holder.setVisibility(R.id.reply_comment_text_view, fragment.isCommentingBlocked() ? View.INVISIBLE : View.VISIBLE);
            // Blur stays hidden when nothing is focused (-1) and on the focused row itself; every
            // other row is dimmed.
            holder.setVisibility(R.id.blur_view, focusedCommentId == comment.getId() || focusedCommentId == -1 ? View.GONE : View.VISIBLE);

            // Dividers are set only on root rows: a top divider on every root but the first row,
            // and a bottom divider only when the root is the last row of the whole list.
            if (getItemViewType(position) == 0) {
                boolean firstPosition = (position == 0);
                boolean lastPosition = (position == comments.size() - 1);
                holder.setVisibility(R.id.top_divider, firstPosition ? View.GONE : View.VISIBLE);
                holder.setVisibility(R.id.bottom_divider, lastPosition ? View.VISIBLE : View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(comments);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createRowHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindRow((CommonViewHolder) holder, position);
    }
}
