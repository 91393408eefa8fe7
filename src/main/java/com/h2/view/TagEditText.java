/*
 * An edit text that can start with a colored mention prefix made of an optional reply label plus a
 * user's nickname cut to three characters. setMentionUserInfo clears the text, rebuilds the
 * prefix, and appends it followed by an optional hint text. getTextWithoutMention removes the
 * prefix again. init attaches a TagTextWatcher and sets the mention color, replacing the -1 that
 * each constructor sets first.
 */
package com.h2.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.h2.model.api.PeerSimpleUserInfo;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class TagEditText
		extends EditText {

	PeerSimpleUserInfo mentionUser;
	private TextWatcher textWatcher;
	TagTextChangeListener textChangeListener;
	String mentionPrefix = "";
	private int mentionColor;


	public TagEditText(Context context) {
		super(context);
		mentionColor = -1;
		init(context);
	}

	public TagEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mentionColor = -1;
		init(context);
	}

	public TagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mentionColor = -1;
		init(context);
	}

	public void setMentionUserInfo(PeerSimpleUserInfo userInfo, boolean needReplyPrefix, String hintText) {
		setText("");
		mentionPrefix = "";

		if(needReplyPrefix) {
			mentionPrefix = ResourceUtils.getString(R.string.peer_guest_book_reply);
		}

		// mentionUser is replaced only when userInfo is non-null. Passing null keeps the earlier
		// user, so hasMentionUser can stay true.
		if(userInfo != null) {
			this.mentionUser = userInfo;
			// Example: "Alexander" becomes "Ale...", while "Bob" stays as it is. The length is
			// counted in Java chars.
			String nickname = mentionUser.getNickname()
						 .length() > 3 ? mentionUser.getNickname()
								 .substring(0, 3) + "..." : mentionUser.getNickname();
			mentionPrefix += nickname;
		}

		if(mentionPrefix.length() > 0) {
			// The trailing space separates the prefix from typed text and is part of what
			// getTextWithoutMention removes.
			mentionPrefix += " ";
			this.append((mentionColor == -1) ? mentionPrefix : buildColoredText(mentionPrefix, mentionColor));
		}

		if(!TextUtils.isEmpty(hintText)) {
			this.append(hintText);
		}
	}

	public boolean hasMentionUser() {
		return mentionUser != null;
	}

	public PeerSimpleUserInfo getMentionUser() {
		return mentionUser;
	}

	public String getMentionPrefix() {
		return mentionPrefix;
	}

	public String getTextWithoutMention() {
		// Removes every occurrence of the prefix in the text, not only the leading one.
		return String.valueOf(getText()).replace(mentionPrefix, "");
	}

	public void setTextChangeListener(TagTextChangeListener listener) {
		textChangeListener = listener;
	}

	private void init(Context context) {

		textWatcher = new TagTextWatcher(this);
		addTextChangedListener(textWatcher);

		mentionColor = ContextCompat.getColor(context, R.color.greyish_three);
	}

	public SpannableStringBuilder buildColoredText(String text, int color) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString coloredString = new SpannableString(text);
		// The span covers the whole string.
		coloredString.setSpan(new ForegroundColorSpan(color), 0, coloredString.length(), 0);
		builder.append(coloredString);
		return builder;
	}
}
