/*
 * Binds one partner conversation's messages to list rows. Each row is placed left or right by
 * sender and shows one kind of content: sticker, photo, audio clip, loading animation or text. A
 * day header appears where the date changes, and a send time appears under the bubble. Rows are
 * reused through a holder stored as the view's tag, so each bind must set or reset any view
 * property an earlier row may have changed. Audio state is shared with the helper listeners: a
 * CountdownTracker per message, the ids waiting for download, one MediaPlayer, and the playing URL
 * and message id.
 */
package com.dalverex.h2.adapter.partners.revamp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.AppForegroundTracker;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.ClickableLinkMovementMethod;
import com.dalverex.h2.customview.LinkTextView;
import com.dalverex.h2.event.AudioDownloadEvent;
import com.dalverex.h2.event.NewMessageEvent;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.StorageUtils;
import com.h2.UrlPattern;
import com.h2.image.ImageLoader;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.navigation.router.DestinationRouter;
import com.h2.util.CollectionUtils;
import com.h2.util.ResourceUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.evvezo.cn.android.h2syncapp.R;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMessageAdapter extends ArrayAdapter {

	Context context;
	private int layoutResId;
	List<Message> messages = new ArrayList<Message>();
	/**
	 * Holder of the row bound most recently, not of any fixed position; MessageTouchListener reads
	 * its linkTextView.
	 */
	PartnerViewHolder viewHolder;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(H2Utils.getDateTimePattern(false));
	Dialog resendDialog;
	/**
	 * One CountdownTracker per message id (int value). Entries are created lazily in getView and
	 * never removed, so countdown state survives row recycling.
	 */
	private Map<Integer, CountdownTracker> audioPlayers;
	/**
	 * Ids of audio messages whose file is not cached yet. The list is copy-on-write, so
	 * togglePlayAudio can remove entries while iterating over it.
	 */
	private List<Integer> loadingMessageIds;
	private Partner partner;
	/**
	 * Null until playAudioFile creates a player; stopAudio releases it and sets it back to null.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * URL of the clip started last. togglePlayAudio compares it with the tapped URL to choose
	 * between pause or resume and starting a new clip.
	 */
	String playingUrl = "";
	/**
	 * -1 means no message is marked as playing. DelayedAudioPlayRunnable sets it 500 ms after
	 * playback is requested, and stopAudio clears it.
	 */
	int playingMessageId = -1;
	String conversationId;
	
	static final Handler uiHandler = new Handler();
	
	/**
	 * this.messages holds the caller's list itself, the same list handed to ArrayAdapter, so
	 * changes become visible after notifyDataSetChanged.
	 */
	public ChatMessageAdapter(Context context, int layoutResId, List<Message> messages, Partner partner, String conversationId) {
		super(context, layoutResId, messages);
		audioPlayers = new HashMap<Integer, CountdownTracker>();
		loadingMessageIds = new CopyOnWriteArrayList<Integer>();
		this.layoutResId = layoutResId;
		this.context = context;
		this.messages = messages;
		this.partner = partner;
		this.conversationId = conversationId;
	}

	/**
	 * Counts this adapter's own list, so addMessage and removeMessage change the row count once
	 * notifyDataSetChanged is called.
	 */
	public final int getCount() {
		return messages.size();
	}

	/**
	 * Returns the same object as getMessageAt, taken from the adapter's own list.
	 */
	@Override
	public Object getItem(int position) {
		return getMessageAt(position);
	}

	public final Message getMessageAt(int position) {
		return messages.get(position);
	}

	/**
	 * Uses the previous message to decide on the day header, then sets the sender side, the
	 * content view for the attribute, and the send time.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message message = messages.get(position);
		Message previousMessage;
		// Row 0 has no predecessor, so it always shows the date header.
		if (position == 0) {
			previousMessage = null;
		} else {
			previousMessage = messages.get(position - 1);
		}
		// Views are looked up only when a row is first inflated. The partner's name is set here
		// once because every row belongs to the same partner.
		if (convertView == null) {
			viewHolder = new PartnerViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(layoutResId, parent, false);
			viewHolder.topLayout = (LinearLayout) convertView.findViewById(R.id.message_row);
			viewHolder.middleLayout = (LinearLayout) convertView.findViewById(R.id.chat_content);
			viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.audio_layout);
			viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.error_layout);
			viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.time_bar);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.partner_name);
			viewHolder.titleView.setText(partner.getFullName());
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.chat_header);
			viewHolder.linkTextView = (LinkTextView) convertView.findViewById(R.id.message_text);
			viewHolder.linkTextView.setMovementMethod(ClickableLinkMovementMethod.sharedInstance());
			// One touch listener is made per inflated row. It finds the message through the text
			// view's tag, which is set on every bind.
			viewHolder.linkTextView.setOnTouchListener(new MessageTouchListener(this, parent));
			
			viewHolder.belowBubbleImageView = (ImageView) convertView.findViewById(R.id.iv_below_bubble);
			
			viewHolder.linkLayout = (LinearLayout) convertView.findViewById(R.id.send_time_layout);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.send_time_text);

			viewHolder.audioDurationView = (TextView) convertView.findViewById(R.id.audio_duration);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.audioProgress);
			
			viewHolder.playIconView = (ImageView) convertView.findViewById(R.id.read_icon_left);
			viewHolder.stopIconView = (ImageView) convertView.findViewById(R.id.read_icon_right);
			viewHolder.stickerView = (ImageView) convertView.findViewById(R.id.sticker);
			
			viewHolder.voiceIconView = (ImageView) convertView.findViewById(R.id.audio);

			viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.chat_photo);
			// Photo thumbnails are 180dp wide and have a 5dp top margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(H2Utils.dpToPx(context, 180), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = H2Utils.dpToPx(context, 5);
			viewHolder.thumbView.setLayoutParams(params);
			viewHolder.extraIconView = (ImageView) convertView.findViewById(R.id.iv_chat_loading);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PartnerViewHolder) convertView.getTag();
		}
		// Reset on every bind, since a recycled view keeps the previous row's loading animation
		// and below-bubble picture.
		viewHolder.extraIconView.setVisibility(View.GONE);
		viewHolder.belowBubbleImageView.setVisibility(View.GONE);
		// Width goes back to wrap content because a template row with a picture fixes it at 232dp.
		viewHolder.linkTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (previousMessage != null) {
			// The header is hidden when either message's id is Long.MAX_VALUE or both fall on the
			// same day. For example, 23:50 followed by 00:10 the next day shows a header above the
			// second message.
			if ((previousMessage.getMessageId() != null && previousMessage.getMessageId() == Long.MAX_VALUE) 
					|| (message.getMessageId() != null && message.getMessageId() == Long.MAX_VALUE)
					|| DateTimeUtils.isSameDay(message.getCreatedAt(), previousMessage.getCreatedAt())) {
				viewHolder.subtitleView.setVisibility(View.GONE);
			} else {
				viewHolder.subtitleView.setText(dateFormat.format(message.getCreatedAt()));
				viewHolder.subtitleView.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.subtitleView.setText(dateFormat.format(message.getCreatedAt()));
			viewHolder.subtitleView.setVisibility(View.VISIBLE);
		}
		// MessageTouchListener reads this tag to find the touched message.
		viewHolder.linkTextView.setTag(message);
		// Own messages sit on the right with green bubbles, no avatar and a possible resend
		// control. Partner messages sit on the left with white bubbles, an avatar and 80dp of
		// right padding.
		if (message.isMine()) {
			viewHolder.topLayout.setGravity(Gravity.RIGHT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.RIGHT;
			viewHolder.middleLayout.setLayoutParams(params);
			setBubblePadding(viewHolder.topLayout);
			viewHolder.iconView.setVisibility(View.GONE);
			viewHolder.titleView.setVisibility(View.GONE);

			viewHolder.thumbView.setPadding(0, 0, H2Utils.dpToPx(context, 9), 0);
			viewHolder.thumbView.setScaleType(ImageView.ScaleType.FIT_END);
			
			viewHolder.linkLayout.setLayoutParams(params);
			viewHolder.linkLayout.setPadding(0, H2Utils.dpToPx(context, 3), H2Utils.dpToPx(context, 17), 0);
			
			viewHolder.linkTextView.setBackgroundResource(R.drawable.ic_bubble_green);
			setBubblePadding(viewHolder.linkTextView);
			viewHolder.linkTextView.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.linkTextView.setLinkTextColor(context.getResources().getColor(R.color.white));
			
			// Only audio rows restyle the audio bubble. Other content types hide it further down,
			// so leftover styling is not seen.
			if (message.getAttribute() == Message.Attribute.Audio) {
				viewHolder.voiceIconView.setImageResource(R.drawable.voice_icon2);
				viewHolder.audioDurationView.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.bottomLayout.setBackgroundResource(R.drawable.ic_bubble_green);
				setBubblePadding(viewHolder.bottomLayout);
			}

			
			// A failed send shows the error control, and a click on it opens the resend dialog.
			// The listener is rebuilt on each bind so it refers to this row's message.
			if (message.getStatus() == Message.Status.Fail) {
				viewHolder.buttonLayout.setVisibility(View.VISIBLE);
				viewHolder.buttonLayout.setOnClickListener(new ResendClickListener(this, message));
			} else {
				viewHolder.buttonLayout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.topLayout.setGravity(Gravity.LEFT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.LEFT;
			viewHolder.middleLayout.setLayoutParams(params);
			viewHolder.topLayout.setPadding(H2Utils.dpToPx(context, 5), H2Utils.dpToPx(context, 10), H2Utils.dpToPx(context, 80), H2Utils.dpToPx(context, 5));
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.titleView.setVisibility(View.GONE);
			// An empty picture URL is passed to the loader as an empty string rather than null,
			// and the profile placeholder is set.
			String prefix = TextUtils.isEmpty(partner.getPictureUrl()) ?
							"" : partner.getPictureUrl().replace("localhost", "192.168.0.116");
			ImageLoader.fromUrl(prefix).placeholder(R.drawable.ic_default_profile).circleCrop().into(viewHolder.iconView);

			viewHolder.thumbView.setPadding(H2Utils.dpToPx(context, 9), H2Utils.dpToPx(context, 0), 0, 0);
			viewHolder.thumbView.setScaleType(ImageView.ScaleType.FIT_START);
			
			viewHolder.linkLayout.setLayoutParams(params);
			viewHolder.linkLayout.setPadding(H2Utils.dpToPx(context, 17), H2Utils.dpToPx(context, 3), 0, 0);
			viewHolder.linkTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			viewHolder.linkTextView.setBackgroundResource(R.drawable.ic_bubble_white);
			setBubblePadding(viewHolder.linkTextView);
			viewHolder.linkTextView.setTextColor(context.getResources().getColor(R.color.base_text_color));
			viewHolder.linkTextView.setLinkTextColor(context.getResources().getColor(R.color.h2_green));
			if (message.getAttribute() == Message.Attribute.Audio) {
				viewHolder.voiceIconView.setImageResource(R.drawable.voice_icon1);
				viewHolder.audioDurationView.setTextColor(context.getResources().getColor(R.color.h2_green));
				viewHolder.bottomLayout.setBackgroundResource(R.drawable.ic_bubble_white);
			}

			viewHolder.buttonLayout.setVisibility(View.GONE);
			// Binding an unread partner message posts NewMessageEvent. getView runs on every
			// redraw, so the same message can post it more than once until its status changes.
			if (message.getStatus() == Message.Status.Unread) {
				EventBus.getDefault().post(new NewMessageEvent(message));
			}
		}
		// Each branch shows one content view and hides the others, because a recycled row may
		// still show the previous content.
		if (message.getAttribute() == Message.Attribute.Sticker) {
			// For stickers, the content field holds the image URL.
			String url = message.getContent().replace("localhost", "192.168.0.116");
			ImageLoader.fromUrl(url).clearPlaceholder()
					.into(viewHolder.stickerView);
			viewHolder.stickerView.setVisibility(View.VISIBLE);
			viewHolder.linkTextView.setVisibility(View.GONE);
			viewHolder.thumbView.setVisibility(View.GONE);
			viewHolder.bottomLayout.setVisibility(View.GONE);
		} else if (message.getAttribute() == Message.Attribute.Photo) {
			// The thumbnail is cropped square with 17.5dp rounded corners; an empty URL is passed
			// as an empty string and the loading picture is the placeholder.
			String urlPrefix = TextUtils.isEmpty(message.getThumbnailUrl()) ? 
								"" : message.getThumbnailUrl().replace("localhost", "192.168.0.116");
			ImageLoader
					.fromUrl(urlPrefix)
					.placeholder(R.drawable.loading_photo)
					.setTransformations(new CropSquareTransformation(getContext()),
							new RoundedCornersTransformation(getContext(), ResourceUtils.dpToPx(17.5F), 0))
					.into(viewHolder.thumbView);
			viewHolder.thumbView.setVisibility(View.VISIBLE);
			viewHolder.stickerView.setVisibility(View.GONE);
			viewHolder.linkTextView.setVisibility(View.GONE);
			viewHolder.bottomLayout.setVisibility(View.GONE);
		} else if (message.getAttribute() == Message.Attribute.Audio) {
			viewHolder.bottomLayout.setVisibility(View.VISIBLE);
			// While the file is being fetched, the progress bar replaces the voice icon.
			if (loadingMessageIds.contains(message.getId().intValue())) {
				viewHolder.voiceIconView.setVisibility(View.GONE);
				viewHolder.progressBar.setVisibility(View.VISIBLE);
			} else {
				viewHolder.voiceIconView.setVisibility(View.VISIBLE);
				viewHolder.progressBar.setVisibility(View.GONE);
			}
			
			// Initialize audio player if it's not existent
			CountdownTracker player = null;
			// A tracker is made on the first bind of each audio message, starting from getNumbers
			// formatted by DateTimeUtils.formatDuration, and is reused after that.
			if (audioPlayers.containsKey(message.getId().intValue())) {
				player = audioPlayers.get(message.getId().intValue());
			} else {
				String duration = DateTimeUtils.formatDuration((long) message.getNumbers().intValue());
				player = new CountdownTracker(duration);
				if (player != null) {
					audioPlayers.put(message.getId().intValue(), player);
				}
			}
			viewHolder.setSource(player);
			
			// Only the playing message shows the tracker's live text; every other audio row shows
			// its full formatted duration.
			if (playingMessageId != -1 && message.getId().intValue() == playingMessageId) {
				viewHolder.audioDurationView.setText(player.getText());
			} else {
				String duration = DateTimeUtils.formatDuration((long) message.getNumbers().intValue());
				viewHolder.audioDurationView.setText(duration);
			}
			viewHolder.bottomLayout.setOnClickListener(new AudioClickListener(this, message));
			viewHolder.stickerView.setVisibility(View.GONE);
			viewHolder.linkTextView.setVisibility(View.GONE);
			viewHolder.thumbView.setVisibility(View.GONE);
		} else if (Message.Attribute.Loading.equals(message.getAttribute())) {
			// The animated dots drawable starts on every bind; the reset at the top of getView
			// hides it when the view is reused.
			viewHolder.extraIconView.setVisibility(View.VISIBLE);
			viewHolder.extraIconView.setBackgroundResource(R.drawable.chat_dot_animation);
			AnimationDrawable animation = (AnimationDrawable) viewHolder.extraIconView.getBackground();
			animation.start();
			
			viewHolder.linkTextView.setVisibility(View.GONE);
			viewHolder.thumbView.setVisibility(View.GONE);
			viewHolder.bottomLayout.setVisibility(View.GONE);
			viewHolder.stickerView.setVisibility(View.GONE);
		} else {
			// Text depends on the attribute. Interactive forms add a tap-to-begin line, templates
			// show HTML content, router destinations add the message text, and anything else shows
			// the raw content.
			if (Message.Attribute.InteractiveForm == message.getAttribute() ) {
				// Custom interaction form
				SpannableString spannableString = buildMessageText(message,
						ResourceUtils.getString(R.string.tap_to_begin));
				viewHolder.linkTextView.setText(spannableString);
			} else if (Message.Attribute.Template == message.getAttribute() ) {
				// A template with no message shows its HTML content. If it also has a picture URL,
				// the bubble becomes square-cornered and 232dp wide, and a 232 by 174dp (4:3)
				// picture below it opens the message detail.
				if (TextUtils.isEmpty(message.getMessage())) {
					viewHolder.linkTextView.setText(ResourceUtils.fromHtml(message.getContent()));
					if (!TextUtils.isEmpty(message.getPictureUrl())) {
						viewHolder.linkTextView.setBackgroundResource(R.drawable.ic_bubble_white_square);
						int widthPixel = ResourceUtils.dpToPx(232.0F);
						viewHolder.linkTextView.setLayoutParams(new LinearLayout.LayoutParams(widthPixel, LinearLayout.LayoutParams.WRAP_CONTENT));
						viewHolder.belowBubbleImageView.setLayoutParams(new LinearLayout.LayoutParams(widthPixel, (int) (widthPixel * 0.75)));
						viewHolder.belowBubbleImageView.setPadding(ResourceUtils.dpToPx(3F), ResourceUtils.dpToPx(-3F), 0, 0);
						ImageLoader
						.fromUrl(message.getPictureUrl())
						.setErrorResId(R.drawable.loading_photo)
						.setTransformations(new CenterCrop(getContext()),
								new RoundedCornersTransformation(getContext(), ResourceUtils.dpToPx(17.5F), 0, RoundedCornersTransformation.CornerType.BOTTOM))
						.into(viewHolder.belowBubbleImageView);
						viewHolder.belowBubbleImageView.setOnClickListener(new MessageDetailClickListener(this, message));
						viewHolder.belowBubbleImageView.setVisibility(View.VISIBLE);
					} 
				} else {
					// The title ends with a newline and only the message after it is colored. For
					// example, the title "A\n" has length 2, so coloring runs from index 2 to the
					// end.
					String title = ResourceUtils.fromHtml(message.getContent()).toString() + "\n";
					SpannableString spannableString = SpannableString.valueOf(title + ResourceUtils.fromHtml(message.getMessage()).toString());
					spannableString.setSpan(
							new ForegroundColorSpan(ResourceUtils
									.getColor(R.color.question_link_color)),
							title.length(),
							spannableString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.linkTextView.setText(spannableString);
				}
			} else if (DestinationRouter.getInstance().isRouterDestination(message.getDestination())) {
				viewHolder.linkTextView.setText(buildMessageText(message, message.getMessage()));
			} else {
				viewHolder.linkTextView.setText(message.getContent());
			}

			// Linkify runs after the text is set because it scans the text already in the view.
			Linkify.addLinks(viewHolder.linkTextView, UrlPattern.URL_PATTERN, null);
			viewHolder.linkTextView.setVisibility(View.VISIBLE);
			viewHolder.linkTextView.setTextIsSelectable(true);
			viewHolder.stickerView.setVisibility(View.GONE);
			viewHolder.thumbView.setVisibility(View.GONE);
			viewHolder.bottomLayout.setVisibility(View.GONE);
		}
		
		// The send time shows only when createdAt is strictly before now; a null or future time
		// hides the time row.
		if (message.getCreatedAt() == null || !message.getCreatedAt().before(new Date())) {
			viewHolder.timeView.setText("");
			viewHolder.linkLayout.setVisibility(View.GONE);
		} else {
			viewHolder.timeView.setText(DateTimeUtils.formatLocalTime(message.getCreatedAt()));
			viewHolder.linkLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Builds content, a newline, then text, and colors only the text part. When isValid is false,
	 * the text becomes the upgrade message in the high-value color. A null isValid counts as
	 * valid, and a null isAnswered counts as unanswered, which keeps the link color instead of the
	 * visited one.
	 */
	private SpannableString buildMessageText(Message message, String text) {
		String title = message.getContent() + "\n";
		int linkColor = H2Application.getInstance().getResources().getColor(R.color.question_link_color);
		int linkVisitedColor = H2Application.getInstance().getResources().getColor(R.color.question_link_visited_color);

		if (message.getIsValid() != null && !message.getIsValid()) {
			text = 	H2Application.getInstance().getResources().getString(R.string.upgrade_app_message);
			linkColor = H2Application.getInstance().getResources().getColor(R.color.high_value_color);
			linkVisitedColor = H2Application.getInstance().getResources().getColor(R.color.high_value_color);
		}
		SpannableString spannableString = new SpannableString(title + text);
		if (message.getIsAnswered() != null && message.getIsAnswered()) {
			spannableString.setSpan(
					new ForegroundColorSpan(linkVisitedColor),
					title.length(),
					title.length() + text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			try {
				spannableString.setSpan(
						new ForegroundColorSpan(linkColor),
						title.length(),
						title.length() + text.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return spannableString;
	}

    /**
     * An uncached file is marked loading, the rows are refreshed and a AudioDownloadEvent is sent;
     * a later call with the file cached clears the mark and plays it.
     */
    public void togglePlayAudio(Message message) {
    	// Fetch resource url
    	String url = message.getUrl().replace("localhost", "192.168.0.116");
		// Looks up the URL's file in the chat/audio cache directory; whether it exists decides
		// between downloading and playing.
		File file = StorageUtils.getCachedFile(url, StorageUtils.getCacheDirectory(context, "chat/audio"));
		if (!file.exists()) {
			// audio file is not currently in the cache
			loadingMessageIds.add(Integer.valueOf(message.getId().intValue()));
			notifyDataSetChanged();
			EventBus.getDefault().post(new AudioDownloadEvent(message));
		} else {
			// Every copy of the id is removed, because the loop walks a snapshot of the
			// copy-on-write list.
			for (Integer msgId : loadingMessageIds) {
				if (message.getId().intValue() == msgId.intValue()) {
					loadingMessageIds.remove(msgId);
					notifyDataSetChanged();
				}
			}
			
			// Nothing plays or resumes while the app is in the background.
			if (!AppForegroundTracker.getInstance(H2Application.getInstance()).isBackground()) {
				CountdownTracker player = audioPlayers.get(message.getId().intValue());
				// A message that getView never bound has no tracker, so the tap is ignored.
				if (player != null) {
					CountdownTracker lastPlayer = audioPlayers.get(playingMessageId);
					// Same clip as last started: pause if it is playing, otherwise resume, with
					// the previous tracker stopped or started to match.
					if (playingUrl.equals(url)) {
						if (mediaPlayer != null) {
							if (mediaPlayer.isPlaying()) {
								if (lastPlayer != null) {
									lastPlayer.stop();
								}
								pauseAudio();
							} else {
								mediaPlayer.start();
								if (lastPlayer != null) {
									lastPlayer.start();
								}
							}
						}
					} else {
						// New clip: reset this tracker to the full duration, reset the previous
						// tracker, and release the old player. The countdown starts now and the
						// audio 500 ms later.
						player.setInitialText(DateTimeUtils.formatDuration((long) message
								.getNumbers().intValue()));
						player.parseDuration();
						if (lastPlayer != null) {
							lastPlayer.reset();
						}
						stopAudio();
						player.start();
						// new Handler() attaches to the calling thread's Looper, so this must run
						// on a thread that has one, such as the UI thread.
						new Handler().postDelayed(new DelayedAudioPlayRunnable(this, file, url, message), 500);
					}
				}
			}
		}
    }
    
    /**
     * Bubble padding is 12dp left and right and 8dp top and bottom.
     */
    private void setBubblePadding(View view) {
		view.setPadding(ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(8), ResourceUtils.dpToPx(12), ResourceUtils.dpToPx(8));
	}
    
    /**
     * Appends without notifying, so callers must call notifyDataSetChanged. A null list is first
     * replaced by a new empty one.
     */
    public boolean addMessage(Message message) {
        if (this.messages == null) {
            this.messages = new ArrayList();
        }
        return this.messages.add(message);
    }

    /**
     * Returns null for an empty list or a negative index; an index at or beyond the size still
     * throws.
     */
    public Message removeMessage(int index) {
        if (CollectionUtils.isEmpty(this.messages) || index < 0) {
            return null;
        }
        return this.messages.remove(index);
    }
    
    /**
     * Returns null when the list is empty; otherwise the newest message, since messages are
     * appended at the end.
     */
    public Message getLastMessage() {
        if (CollectionUtils.isEmpty(this.messages)) {
            return null;
        }
        return this.messages.get(this.messages.size() - 1);
    }
    
    /**
     * Creates a new player on each call, so the earlier one must already be stopped, as
     * togglePlayAudio does through stopAudio. prepare() runs synchronously. Any failure returns
     * false after printing the stack trace, and the play event is logged only after start
     * succeeds.
     */
    protected boolean playAudioFile(File file) {
    	boolean success = true;
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			mediaPlayer.start();
			Analytics.logEventLegacy(context, conversationId, Analytics.userAction, Analytics.tap, "play_voice_message", null);
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}
    
    /**
     * Keeps the player and playingMessageId, so the next toggle on the same URL resumes from the
     * paused position.
     */
    public void pauseAudio() {
    	if (mediaPlayer != null) {
			mediaPlayer.pause();
			Analytics.logEventLegacy(context, conversationId, Analytics.userAction, Analytics.tap, "pause_voice_message", null);
		}
    }

	/**
	 * Does nothing when no player exists. Otherwise it releases the player and clears
	 * playingMessageId to -1, leaving playingUrl as it was.
	 */
	public void stopAudio() {
    	if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			playingMessageId = -1;
		}
    }
    
	/**
	 * Builds a full-width dialog with no title and resend, delete and cancel actions, each
	 * listener holding this adapter and the message. It is stored in resendDialog, replacing any
	 * earlier one.
	 */
	final void showResendDialog(Message message) {
        resendDialog = new Dialog(context, R.style.Theme_Dialog);
        resendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resendDialog.setContentView(R.layout.message_resned_dialog);
        resendDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
        		WindowManager.LayoutParams.WRAP_CONTENT);
        
        View resendView = resendDialog.findViewById(R.id.message_resend_layout);
        resendView.setOnClickListener(new MessageResetClickListener(this, message));
        
        View deleteView = resendDialog.findViewById(R.id.message_delete_layout);
        deleteView.setOnClickListener(new MessageDeleteClickListener(this, message));
        
        View cancelView = resendDialog.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new DismissClickListener(this));
        
        resendDialog.show();
	}
}
