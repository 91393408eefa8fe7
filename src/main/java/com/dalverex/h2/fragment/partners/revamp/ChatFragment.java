/*
 * Runs the chat screen between the current user and one partner, loading, merging, sending and
 * marking messages, plus a photo viewer, voice recording and plan purchase flows. onCreateView
 * binds the views and routes most clicks to one shared listener. onActivityCreated reads the
 * Partner from the arguments, picks which controls show, registers on the EventBus and builds
 * adapters over the messages and stickers lists, then posts ChatInitEvent, which this fragment's
 * own handler answers by starting a history task. Loaded, new and updated messages come back as
 * bus events that merge into messages, re-sort it and refresh the adapter. Outgoing photos are
 * built with createMessage and handed to MessageSaveTask, and payment requests report back through
 * listener objects that hold this fragment.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.PaymentApi;
import com.dalverex.h2.adapter.partners.revamp.ChatMessageAdapter;
import com.dalverex.h2.adapter.partners.revamp.StickerAdapter;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomViewPager;
import com.dalverex.h2.customview.ExpandAnimation;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.AudioDownloadedEvent;
import com.dalverex.h2.event.ChatInitEvent;
import com.dalverex.h2.event.ClinicMessageEvent;
import com.dalverex.h2.event.InputVisibilityEvent;
import com.dalverex.h2.event.MessageListEvent;
import com.dalverex.h2.event.MessageUpdatedEvent;
import com.dalverex.h2.event.MessagesLoadedEvent;
import com.dalverex.h2.event.NewMessageEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.fragment.partners.NotificationSettingsFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.payment.CourseSubscription;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.request.MessageMarkTask;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.dalverex.h2.revamp.fragment.dashboard.DashBoardWrapperFragment;
import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.dalverex.h2.task.MessageHistoryTask;
import com.dalverex.h2.task.MessageSaveTask;
import com.dalverex.h2.util.ApkDownloader;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.InteractiveFormManager;
import com.dalverex.h2.util.StorageUtils;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.base.Predicate;
import com.h2.AccountManager;
import com.h2.activity.H2ContainerActivity;
import com.h2.adapter.PostbackListener;
import com.h2.data.cache.MessageCache;
import com.h2.image.ImageLoader;
import com.h2.model.MessageComparator;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.Message;
import com.h2.model.db.Message.Attribute;
import com.h2.model.db.Partner;
import com.h2.navigation.router.DestinationRouter;
import com.h2.network.error.ResponseError;
import com.h2.peer.PeerApiClient;
import com.h2.util.CollectionUtils;
import com.h2.util.NetworkUtils;
import com.h2.util.UserPreferences;
import com.h2.view.TagEditText;
import com.evvezo.cn.android.h2syncapp.R;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * Helper listener and task classes receive this instance and reach its package-private fields and
 * final methods directly, so renaming or narrowing those members affects them.
 */
public class ChatFragment extends BaseFragment {

	final static String TAG = ChatFragment.class.getSimpleName();
	/**
	 * Argument key; onActivityCreated reads a serialized Partner under it, not a plain name.
	 */
	public static String partnerNameKey = "PARTNER_NAME";
	private ImageView albumButton;
	private ImageView cameraButton;
	private ImageView audioButton;
	ImageView botButton;
	TagEditText messageEdit;
	File audioFile;
	Button recordButton;
	TextView audioMessageView;
	/**
	 * Kept only so onDestroy can cancel the history task if it is still running.
	 */
	private MessageHistoryTask messageFetchTask;
	/**
	 * Built lazily by getLoadingMessage and then reused for every later call.
	 */
	private Message loadingMessage;
	Date lastDate;
	/**
	 * Handle of the sticker URL request from subscribeUpdates; onDestroy cancels it and clears it.
	 */
	UUID requestHandle;
	RecyclerView onDemandOptions;
	ProgressBar progressBar;
	private LinearLayout photoPopupContainer;
	/**
	 * View and image sizes for the photo viewer, filled in by its layout and image-load listeners
	 * and read by updatePhotoMatrix.
	 */
	int viewWidth;
	int viewHeight;
	int imageWidth;
	int imageHeight;
	/**
	 * Smaller of the view-to-image width and height ratios, computed in updatePhotoMatrix.
	 */
	float fitScale;
	Dialog photoDialog;
	private String photoUrl;
	private String thumbnailUrl;
	/**
	 * showPhotoPopup clears it; onConfigurationChanged reopens the popup only while it is false.
	 */
	boolean photoPending;
	SyncProgressDialog loadingDialog;
	private LinearLayout chatRoot;
	LinearLayout functionArea;
	private LinearLayout noMessagesView;
	LinearLayout chatPanel;
	ListView messageList;
	GridView stickerGrid;
	ChatMessageAdapter messageAdapter;
	StickerAdapter stickerAdapter;
	private ImageButton stickerIcon;
	private ImageButton functionIcon;
	private LinearLayout dashboardContainer;
	private LinearLayout diaryContainer;
	private LinearLayout notificationsContainer;
	private View peerContainer;
	private RelativeLayout messageInputLayout;
	private View uploadReportView;
	private TextView noMessageText;
	TextView newMessageLayout;
	TextView sendButton;
	LinearLayout audioSection;
	/**
	 * Analytics screen name, replaced in onActivityCreated for some partner kinds before the
	 * message adapter is built with it.
	 */
	String analyticsScreen = "Chat";
	List<String> stickers = new ArrayList<String>();
	/**
	 * True while the list is scrolled to its last row; it decides whether new messages are marked
	 * at once and whether the new-message banner shows.
	 */
	boolean atBottom = true;
	/**
	 * Set by createImageFile; onActivityResult and broadcastMediaScan read it for camera results.
	 */
	private String currentPhotoPath = null;
	/**
	 * Starts as an empty Partner and is replaced in onActivityCreated when the arguments carry
	 * one.
	 */
	Partner partner = new Partner();
	/**
	 * Handed to ChatMessageAdapter at construction; the event handlers change this list and then
	 * call notifyDataSetChanged.
	 */
	List<Message> messages = new ArrayList<Message>();
	private List<DiaryPhoto> diaryPhotos = new ArrayList<DiaryPhoto>();
	private MediaRecorder audioRecorder = null;
	Timer timer = null;
	int recordTickCount = 0;
	/**
	 * Reset to Long.MIN_VALUE by handleOnDemandError.
	 */
	long lastTimestamp = Long.MIN_VALUE;
	/**
	 * Row the on-demand flow works on; handleOnDemandError removes the adapter row at this
	 * position, and -1 is the starting value.
	 */
	int selectedPosition = -1;
	View.OnTouchListener touchListener = new VoiceRecordTouchListener(this);
	/**
	 * Photo viewer transform state; updatePhotoMatrix writes imageMatrix and applies it to
	 * photoExpand.
	 */
	Matrix imageMatrix = new Matrix();
	Matrix tempMatrix = new Matrix();
	PointF lastPoint = new PointF();
	float scale = 1f;
	int rotation = 0;
	private boolean flagUnused = false;
	ImageView photoExpand = null;
	/**
	 * Applied to every incoming MessageListEvent batch before it is merged into messages.
	 */
	private Predicate<Message> messageFilter = new MessageFilter(this);
	/**
	 * Ordering used for every sort of messages and to pick the greatest pending message.
	 */
	private MessageComparator messageComparator = new MessageComparator();
	private AdapterView.OnItemClickListener itemClickListener = new PhotoItemClickListener(this);
	/**
	 * pendingMessages collects messages from NewMessageEvent; handledMessages records those
	 * already marked so processPendingMessage marks each at most once.
	 */
	private List<Message> pendingMessages = new ArrayList<Message>();
	private List<Message> handledMessages = new ArrayList<Message>();
	private AbsListView.OnScrollListener scrollListener = new ChatScrollListener(this);
	private TextWatcher textWatcher = new ChatInputTextWatcher(this);
	PostbackListener stickerSelectListener = new PostbackSelectListener(this);
	private View.OnClickListener clickListener = new ChatClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Paging between the tabs stays disabled while the chat is open. goBack enables it again when it
		// leaves the screen.
		((CustomViewPager) getAdapter().getActivity().getPager()).setPagingEnabled(false);
		// Inflated without a parent, so the layout's root layout params are not applied against a
		// container.
		View rootView = inflater.inflate(R.layout.fragment_chat, null);
		chatRoot = ((LinearLayout) rootView.findViewById(R.id.chat_root));
		functionArea = ((LinearLayout) rootView
				.findViewById(R.id.chat_function_area));
		noMessagesView = (LinearLayout) rootView.findViewById(R.id.no_messages);
		audioSection = (LinearLayout) rootView.findViewById(R.id.audio_section);
		messageInputLayout = (RelativeLayout) rootView.findViewById(R.id.message_input_layout);
		uploadReportView = rootView.findViewById(R.id.upload_report_view);
		// Both report-upload buttons share the fragment-wide click listener, which tells them
		// apart by view.
		ImageButton ibTakePicture = (ImageButton) uploadReportView.findViewById(R.id.ib_take_picture);
		ImageButton ibAlbum = (ImageButton) uploadReportView.findViewById(R.id.ib_album);
		ibTakePicture.setOnClickListener(clickListener);
		ibAlbum.setOnClickListener(clickListener);
		newMessageLayout = (TextView) rootView.findViewById(R.id.new_message_layout);
		albumButton = (ImageView) rootView.findViewById(R.id.album_button);
		cameraButton = (ImageView) rootView.findViewById(R.id.camera_button);
		audioButton = (ImageView) rootView.findViewById(R.id.audio_button);
		sendButton = (TextView) rootView.findViewById(R.id.tv_send_btn);
		botButton = (ImageView) rootView.findViewById(R.id.iv_bot_btn);
		noMessageText = (TextView) rootView.findViewById(R.id.no_message_text);
		messageList = ((ListView) rootView.findViewById(R.id.message_list));
		stickerGrid = (GridView) rootView.findViewById(R.id.sticker_gridview);
		stickerIcon = (ImageButton) rootView.findViewById(R.id.sticker_icon);
		messageEdit = (TagEditText) rootView.findViewById(R.id.msg_edit);
		// Looks up the record button and attaches the voice-record touch listener, plus the audio
		// message label.
		bindRecordViews(rootView);
		stickerIcon.setOnClickListener(clickListener);
		chatRoot.setOnClickListener(clickListener);
		functionIcon = (ImageButton) rootView.findViewById(R.id.function_icon);
		functionIcon.setOnClickListener(clickListener);
		albumButton.setOnClickListener(clickListener);
		cameraButton.setOnClickListener(clickListener);
		audioButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		botButton.setOnClickListener(clickListener);
		messageList.setOnItemClickListener(itemClickListener);
		chatPanel = (LinearLayout) rootView.findViewById(R.id.chat_panel);
		dashboardContainer = (LinearLayout) rootView
				.findViewById(R.id.view_dashboard_container);
		diaryContainer = (LinearLayout) rootView
				.findViewById(R.id.view_diary_container);
		notificationsContainer = (LinearLayout) rootView
				.findViewById(R.id.view_notifications_container);
		peerContainer = (View) rootView
				.findViewById(R.id.view_peer_container);
		onDemandOptions = (RecyclerView) rootView.findViewById(R.id.rv_ondemand_options);
		chatPanel.setOnClickListener(clickListener);
		dashboardContainer.setOnClickListener(clickListener);
		diaryContainer.setOnClickListener(clickListener);
		notificationsContainer.setOnClickListener(clickListener);
		peerContainer.setOnClickListener(clickListener);
		newMessageLayout.setOnClickListener(clickListener);
		messageEdit.addTextChangedListener(textWatcher);
		return rootView;
	}

	/**
	 * Drives the peer container's visibility; false when partner is null.
	 */
	private boolean isPeerAvailable() {
		return partner!=null && partner.isPeerEnabled();
	}

	/**
	 * goBack checks the same three views, so any panel shown here must also be hidden here for the
	 * back key to close it first.
	 */
	final void hideInputPanels() {
		stickerGrid.setVisibility(View.GONE);
		functionArea.setVisibility(View.GONE);
		audioSection.setVisibility(View.GONE);
	}

	/**
	 * The hint text depends on whether the partner is a clinic and is empty when partner is null;
	 * the empty view shows only when an adapter exists and holds zero rows.
	 */
	final void updateEmptyView() {
		String emptyText = "";

		if (partner != null) {
			if (partner.isClinic()) {
				emptyText = getString(R.string.clinic_have_no_message_txt);
			} else {
				emptyText = getString(R.string.partner_have_no_message_txt);
			}
		}

		noMessageText.setText(emptyText);

		if (messageAdapter != null && messageAdapter.getCount() == 0) {
			noMessagesView.setVisibility(View.VISIBLE);
		} else {
			noMessagesView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns 0 when partner or its partner id is null; ClinicMessageEvent handling compares
	 * clinic ids against this value.
	 */
	public int getPartnerId() {
		return partner != null && partner.getPartnerId()!=null ? partner.getPartnerId().intValue() : 0;
	}
	/**
	 * Wraps the single message in a new local list, which hides the messages field, and runs
	 * MessageSaveTask on the shared thread pool, so several saves may run at once.
	 */
	public void saveMessage(Message message) {
		Log.d(TAG, "saveMessage: " + (message==null ? "null" : message.logString()));
		List<Message> messages = new ArrayList<Message>();
		messages.add(message);
		MessageSaveTask task = new MessageSaveTask(getActivity(), false, true, 1, false, -1);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, messages);
	}

	/**
	 * A message without a server id gets Long.MAX_VALUE, the same id the placeholder and error
	 * messages use, before going into the cache and the adapter; a null message is ignored.
	 */
	final void saveMessageToDb(Message message) {
		Log.d(TAG, "saveMessageToDb: " + (message==null ? "null" : message.logString()));
		if (message != null) {
			if (message.getMessageId() == null) {
				message.setMessageId(Long.MAX_VALUE);
			}

			MessageCache.getInstance().insert(message);
			messageAdapter.add(message);
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles batches of messages: an empty or null list only refreshes the adapter, while a
	 * non-empty one is filtered, appended, re-sorted and may move the list and show the banner;
	 * nothing happens when partner is null.
	 */
	public void onEventMainThread(MessageListEvent messageListEvent) {
		Log.d(TAG, "onEventMainThread: " + (messageListEvent==null ? "null" : messageListEvent.getLogString()));
		if (partner != null) {
			if (messageListEvent.getMessages() == null || messageListEvent.getMessages().size() == 0) {
				messageAdapter.notifyDataSetChanged();
			} else {
				// Filtering first keeps rejected messages out of messages entirely; newList can
				// end up empty even though the event list was not.
				List<Message> newList  = Lists.newArrayList(Iterables.filter(messageListEvent.getMessages(), messageFilter));
				messages.addAll(newList);
				Collections.sort(messages, messageComparator);
				messageAdapter.notifyDataSetChanged();
				if (messageListEvent.isScrollToBottom()) {
					atBottom = true;
					messageList.setSelection(messageAdapter.getCount() - 1);
				}

				if (newList.size() > 0) {
					// The last message of the filtered batch in event order, not in sorted order,
					// decides the banner text.
					Message message = newList.get(newList.size() - 1);
					if (message != null && !message.isMine()) {
						// Scrolled up: the banner grows in with a 200 ms ExpandAnimation only if
						// not already visible, and its text names the attribute; at the bottom the
						// list instead jumps to the last row.
						if (!atBottom) {
							if (!newMessageLayout.isShown()) {
								ExpandAnimation animator = new ExpandAnimation(
										newMessageLayout, 200, 0,
										getActivity());
								newMessageLayout.startAnimation(animator);
							}

							if (message.getAttribute() == Message.Attribute.Sticker) {
								newMessageLayout
										.setText(H2Application
												.getInstance()
												.getString(
														R.string.received_sticker));
							} else if (message.getAttribute() == Message.Attribute.Audio) {
								newMessageLayout
										.setText(H2Application
												.getInstance()
												.getString(
														R.string.received_voice));
							} else if (message.getAttribute() == Message.Attribute.Photo) {
								newMessageLayout
										.setText(H2Application
												.getInstance()
												.getString(
														R.string.received_photo));
							} else {
								newMessageLayout
										.setText(H2Application
												.getInstance()
												.getString(
														R.string.received_message));
							}
						} else {
							messageList.setSelection(messageAdapter.getCount() - 1);
						}
					}
				}
			}

			updateEmptyView();
		}
	}

	/**
	 * Older history arrives here: it is put in front, re-sorted, and the selection moves to the
	 * last loaded row; for example 20 loaded messages select row 19, keeping the user near the
	 * seam instead of jumping to the bottom.
	 */
	public void onEventMainThread(MessagesLoadedEvent event) {
		if (CollectionUtils.size(event.getMessages()) != 0) {
			messages.addAll(0, event.getMessages());
			Collections.sort(messages, messageComparator);
			messageAdapter.notifyDataSetChanged();
			messageList.setSelection(event.getMessages().size() - 1);
		} else {
			// With nothing loaded locally, the server is asked for history ending at the first
			// sorted message's date, but only if the partner is not flagged as having no history,
			// the network is up and some message exists to anchor the date.
			if (!AppPreferences.hasNoHistoryMessagePartnerId(partner
					.getId().intValue()) && NetworkUtils.isNetworkAvailable(getActivity())
					&& !messages.isEmpty()) {
				String endDate = H2Utils.formatIsoDate(messages.get(0).getCreatedAt());
				H2Api.fetchMessageHistory(getActivity(), endDate, partner, 1);
			}
		}

		updateEmptyView();
	}

	/**
	 * As an onEvent handler in greenrobot EventBus it runs on the posting thread;
	 * onActivityCreated posts from the main thread, so the history task starts right there, and
	 * only when partner has an id.
	 */
	public void onEvent(ChatInitEvent chatInitEvent) {
		if (partner != null && partner.getId() != null) {
			Log.d(TAG, "FetchMessageEvent onEvent) " + (partner==null ? "partner is null" : partner.getFullName()));
			messageFetchTask = new MessageHistoryTask(getActivity(), partner);
			messageFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Matches on the local id and copies the server id, date and status into the first list entry
	 * with that id, then re-sorts because the date may have changed the order.
	 */
	public void onEventMainThread(MessageUpdatedEvent event) {
		if (event.getMessage() != null) {
			Message message = event.getMessage();
			// Update list with this message
			for (Message it : messages) {
				if (it.getId().longValue() == message.getId().longValue()) {
					it.setMessageId(message.getMessageId());
					it.setCreatedAt(message.getCreatedAt());
					it.setStatus(message.getStatus());
					break;
				}
			}

			// Force to refresh adapter
			List<Message> tempList = new ArrayList<Message>(messages);
			messages.clear();
			messages.addAll(tempList);

			// Sorting list
			Collections.sort(messages, messageComparator);

			// Refresh adapter
			messageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Once an audio file has been downloaded, playback for that message is toggled through the
	 * adapter.
	 */
	public void onEventMainThread(AudioDownloadedEvent event) {
		if (event.getMessage() != null) {
			Message message = event.getMessage();
			messageAdapter.togglePlayAudio(message);
		}
	}

	/**
	 * Acts only on messages whose clinic id equals getPartnerId. Interactive forms either prompt
	 * an upgrade or open the form; otherwise a destination is routed, and failing that a link
	 * opens in a web view.
	 */
	public void onEventMainThread(ClinicMessageEvent event) {
		Log.d(TAG, "onEventMainThread: " + (event==null ? "null" : event.getLogString()));
		if (event.getMessage() != null && event.getMessage().getClinicId().longValue() == getPartnerId()) {
			Activity activity = getActivity();
			if (activity != null) {
				Message message = event.getMessage();
				if (message.getAttribute() == Attribute.InteractiveForm) {
					Intent intent = new Intent(activity, InteractiveFormActivity.class);
					Bundle bundle = new Bundle();

					InteractiveFormManager interactiveFormManager = InteractiveFormManager.getInstance(activity);
					FormObj formObj = interactiveFormManager.parseForm(message.getQuestionnarie());

					// Only an explicit false in isValid prompts an upgrade; null is treated as
					// valid.
					if(message.getIsValid() != null && !message.getIsValid()){
						// In the China region the app package is downloaded from
						// ApiUrls.androidAppsUrl; elsewhere a market URI is opened for this
						// package, with the web store page as the fallback.
						if(ServerConfig.region == Region.CHINA) {
							String url = ApiUrls.androidAppsUrl;
							ApkDownloader apkDownloader = new ApkDownloader(activity);
							apkDownloader.startDownload(url, activity.getString(R.string.app_name));
						} else {
							final String packageName = activity.getPackageName();
							try {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
							} catch (ActivityNotFoundException anfe) {
								// Fall back to the web store page when no store app is installed
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
							}
						}
						Analytics.sendTapEvent(analyticsScreen, "interactive_upgrade");
					}else {
						Map<Integer, String> dimensions = new HashMap<Integer, String>();

						if(formObj.getQuestions() != null && formObj.getQuestions().size() != 0) {
							bundle.putLong("message_id", message.getMessageId());
							// The first question is the first entry the questions map's iterator
							// yields, so which one that is depends on the map type getQuestions
							// returns.
							bundle.putInt("next_question_id", formObj.getQuestions().entrySet().iterator().next().getValue().getQuestionId());
							//First open form
							bundle.putBoolean("is_first_question", true);

							// An empty route list starts the form's question path.
							ArrayList<Integer> routeList = new ArrayList<Integer>();
							bundle.putSerializable("question_route_list", routeList);

							intent.putExtras(bundle);
							startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_up, R.anim.disappear);


							int formId = formObj.getFormConnectId();
							String formName = formObj.getTitle();
							// Dimension 1 carries the title and connect id joined by an
							// underscore, for example a form titled Intake with id 12 gives
							// Intake_12.
							String formInfor = formName + "_" + formId;
							dimensions.put(1, formInfor);
							Analytics.sendTapEventWithParams(analyticsScreen, "interactive_form", dimensions);
						}

						// Runs whether or not the form had questions; null counts as unanswered,
						// and the flag is saved to the cache so the adapter can redraw the row.
						if (message.getIsAnswered() == null || !message.getIsAnswered()){
							message.setIsAnswered(true);
							messageAdapter.notifyDataSetChanged();
							MessageCache.getInstance().update(message);
						}
					}
				} else if (!TextUtils.isEmpty(message.getDestination())) {
					String destination = message.getDestination();
					DestinationRouter.getInstance().getHandler(destination).handle(activity, message, analyticsScreen);
				} else if (!TextUtils.isEmpty(message.getLink())) {
					startActivity(H2ContainerActivity.createWebViewIntent(getContext(), message.getLink(), true));
				}
			}
		}
	}

	/**
	 * Also an onEvent handler, so it runs on whatever thread posted the event.
	 */
	public void onEvent(InputVisibilityEvent inputEvent) {
		messageInputLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Duplicates are dropped by List.contains; a new message is marked right away only while the
	 * list is at the bottom, otherwise it waits in pendingMessages for a later
	 * processPendingMessage call.
	 */
	public void onEventMainThread(NewMessageEvent newMessageEvent) {
		if (newMessageEvent.getMessage() != null
				&& !pendingMessages.contains(newMessageEvent.getMessage())) {
			pendingMessages.add(newMessageEvent.getMessage());
			if (atBottom) {
				processPendingMessage();
			}
		}
	}
	/**
	 * Placeholder row dated at its first creation, carrying partner's id as sender and clinic id
	 * 1; partner must already hold an id when this is first called.
	 */
	final Message getLoadingMessage() {
		if (loadingMessage == null) {
			loadingMessage = new Message();
			loadingMessage.setCreatedAt(new Date());
			loadingMessage.setMessageId(Long.MAX_VALUE);
			loadingMessage.setAttribute(Attribute.Loading);
			loadingMessage.setSenderId(partner.getId());
			loadingMessage.setContent("");
			loadingMessage.setClinicId(1L);
		}
		return loadingMessage;
	}

	/**
	 * Sender is the signed-in account's user id.
	 */
	final Message createMessage(String content, Partner partner, Attribute attribute) {
		return createMessageFrom(content, partner, AccountManager.getInstance().getCurrentUserId(), attribute);
	}

	/**
	 * Dates the message ten years ahead of now, later than any message already received, with
	 * status Sending. The clinic or receiver choice follows the fragment's own partner field,
	 * while the ids come from the partner argument.
	 */
	private Message createMessageFrom(String content, Partner partner, Long senderId, Attribute attribute) {
		Message message = new Message();

		message.setContent(content);
		Calendar instance = Calendar.getInstance();
		instance.add(Calendar.YEAR, 10);
		message.setCreatedAt(instance.getTime());

		message.setSenderId(senderId);
		message.setAttribute(attribute);
		message.setStatus(Message.Status.Sending);
		if (this.partner.isClinic()) {
			message.setType(Partner.Type.Clinic.getKey());
			message.setClinicId(partner.getPartnerId().longValue());
		} else {
			message.setType(partner.getType());
			message.setReceiverId(partner.getPartnerId().longValue());
		}
		return message;
	}

	/**
	 * Same fields as createMessageFrom, except that the caller supplies the date and the sender is
	 * always the current user.
	 */
	final Message createMessageAt(String content, Date date, Partner partner, Attribute attribute) {
		Message message = new Message();

		message.setContent(content);
		message.setCreatedAt(date);

		message.setSenderId(AccountManager.getInstance().getCurrentUserId());
		message.setAttribute(attribute);
		message.setStatus(Message.Status.Sending);
		if (this.partner.isClinic()) {
			message.setType(Partner.Type.Clinic.getKey());
			message.setClinicId(partner.getPartnerId().longValue());
		} else {
			message.setType(partner.getType());
			message.setReceiverId(partner.getPartnerId().longValue());
		}
		return message;
	}

	/**
	 * Stickers are requested only when no sticker URLs are cached yet; the returned handle lets
	 * onDestroy cancel the call.
	 */
	private void subscribeUpdates() {
		if (!CollectionUtils.isNotEmpty(AppPreferences.getStickerUrls())) {
			requestHandle = PeerApiClient.getInstance().getStickers(new StickerUrlsCallback(this));
		}
	}

	/**
	 * An empty list counts as at the top; otherwise the first visible child must sit exactly at
	 * offset 0.
	 */
	final boolean isListAtTop() {
		return messageList.getChildCount() == 0 || messageList.getChildAt(0).getTop() == 0;
	}

	/**
	 * getArguments must be non-null here. The partner and screen name must be settled before the
	 * adapter is built, and registering on the bus must come before posting ChatInitEvent, or this
	 * fragment's own handler would miss it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments().containsKey(partnerNameKey)) {
			partner = (Partner) getArguments().getSerializable(partnerNameKey);
			// The text input is hidden under the same test that shows the upload-report view
			// below, so at most one of them appears.
			messageInputLayout.setVisibility(isMetlifeChat() ? View.GONE : View.VISIBLE);
			// A clinic that allows deletion, requires payment and is not an old user hides the
			// input entirely and fetches plan data; null flags skip this branch.
			if(partner.getIsPaymentRequired() != null && partner.getIsOldUser() != null
					&& partner.isClinic() && partner.isAllowDelete()
					&& partner.getIsPaymentRequired() && !partner.getIsOldUser()) {
				messageInputLayout.setVisibility(View.GONE);
				loadPartnerData(partner);

			}
			if (partner != null && partner.isH2Clinic()) {
				analyticsScreen = "H2_Chat";
			} else if (isMetlifeChat()) {
				analyticsScreen = "MetLife_Chat";
			}
			uploadReportView.setVisibility(isMetlifeChat() ? View.VISIBLE : View.GONE);
			botButton.setVisibility(partner.isH2Clinic() ? View.VISIBLE : View.GONE);

			loadingDialog = new SyncProgressDialog(getActivity());
			loadingDialog.setMessage(getString(R.string.loading));
		}
		// Registered here and unregistered in onDestroy, so events keep arriving while the
		// fragment is stopped.
		EventBus.getDefault().register(this);
		messageEdit.setOnClickListener(new InputPanelClickListener(this));
		messageEdit.setOnFocusChangeListener(new ChatInputFocusListener(this));
		peerContainer.setVisibility(isPeerAvailable()?View.VISIBLE:View.GONE);
		// The adapter receives analyticsScreen as chosen above.
		messageAdapter = new ChatMessageAdapter(getActivity(), R.layout.chat_message_item, messages, partner, analyticsScreen);
		messageList.setAdapter(messageAdapter);
		messageList.setOnScrollListener(scrollListener);
		// Posted after registration and adapter setup so the history task starts with handlers
		// ready for its results.
		EventBus.getDefault().post(new ChatInitEvent());
		subscribeUpdates();
		stickerAdapter = new StickerAdapter(getActivity(), R.layout.sticker_row, stickers);
		stickerGrid.setAdapter(stickerAdapter);
		stickerGrid.setOnItemClickListener(new StickerItemClickListener(this));
		// The bot hint is scheduled once per user, and the flag is saved immediately rather than
		// after the tooltip runs.
		if (partner.isH2Clinic() && !UserPreferences.isOnDemandBotHintShown(AccountManager.getInstance().getCurrentUserId())) {
			botButton.post(new PremiumTooltipRunnable(this));
			UserPreferences.setOnDemandBotHintShown(AccountManager.getInstance().getCurrentUserId());
		}
		LinearLayoutManager layoutManager
		= new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		onDemandOptions.setLayoutManager(layoutManager);
 	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.logScreen(analyticsScreen);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any playing voice message when the screen leaves the foreground.
		messageAdapter.stopAudio();
	}

	/**
	 * A back press with an input panel open only closes the panels and keeps the screen; otherwise
	 * paging is re-enabled and the base class handles the back.
	 */
	@Override
	public boolean goBack() {
		boolean result = true;
		Analytics.sendBackEvent(analyticsScreen);
		if (functionArea.isShown() || stickerGrid.isShown() || audioSection.isShown()) {
			hideInputPanels();
		} else {
			((CustomViewPager) getAdapter().getActivity().getPager()).setPagingEnabled(true);
			result = super.goBack();
		}
		return result;
	}

	/**
	 * Cancels the sticker request and the history task, unregisters from the bus and stops
	 * recording and playback before the base teardown.
	 */
	@Override
	public void onDestroy() {
		PeerApiClient.cancelRequest(requestHandle);
		requestHandle = null;
		EventBus.getDefault().unregister(this);
		if (messageFetchTask != null) {
			messageFetchTask.cancel(true);
		}
		stopRecording();
		if (messageAdapter != null) {
			messageAdapter.stopAudio();
		}
		super.onDestroy();
	}

	/**
	 * Branches are tried in order and the first match wins: non-clinic partners get a dropdown
	 * whose icon follows the chat panel, other clinics get a saver and settings pair, paid clinics
	 * get a current-plan label, and coaches get a service-info label.
	 */
	@Override
	public void refreshActionBar() {
		super.refreshActionBar();
		CustomActionBar bar = getActionBar();
		bar.setMode(TitleStyle.TITLE);
		bar.hideFakeSpace();
		if (!partner.isClinic()) {
			bar.setRightButton(true, (chatPanel!=null && chatPanel.isShown()) ? R.drawable.dropdown_rev : R.drawable.dropdown, new ChatButtonClickListener2(this));
		} else if (partner.isH2Clinic()) {
			bar.setRightButton2(true, R.drawable.ic_saver_white, new ContentCollectionClickListener(this));
			bar.setRightButton(true, R.drawable.settings_h2s, new ChatButtonClickListener(this));
		} else if(partner.isTypeEquals(Partner.Type.Clinic) && !partner.isAllowDelete() && partner.getIsPaymentRequired() != null && partner.getIsPaymentRequired() && partner.getIsOldUser() != null && !partner.getIsOldUser()) {
			bar.setRightText(H2Application.getInstance().getString(R.string.current_plan));
			bar.setRightTextVisible(true, new CurrentSubscriptionClickListener(this));
		} else if (partner.isTypeEquals(Partner.Type.Coach)){
			bar.setRightText("服務資訊");
			bar.setRightTextVisible(true, new CourseInfoClickListener(this));
		}
		bar.setTitle(partner.getName());
		bar.showBackButton(true);
	}

	/**
	 * Each saved diary photo becomes a photo message with its local uri as both image and
	 * thumbnail and a random attachment name, and is then saved.
	 */
	@Override
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("diary_photo")) {
			diaryPhotos = (List<DiaryPhoto>) savedInstanceState.get("diary_photo");

			for (DiaryPhoto photo : diaryPhotos) {
				Message message = createMessage("", partner, Attribute.Photo);
				message.setUrl(photo.getLocalUri());
				message.setThumbnailUrl(photo.getLocalUri());
				message.setAttachLocalName(UUID.randomUUID().toString());
				saveMessage(message);

				hideInputPanels();
			}
		}
	}

	/**
	 * Only the bot button is affected; disabled shows it at half opacity.
	 */
	final void setSendEnabled(boolean enabled) {
		botButton.setAlpha(enabled ? 1.0f : 0.5f);
		botButton.setEnabled(enabled);
	}

	/**
	 * Skipped when the activity is gone. The on-demand options are hidden, the bot button is
	 * re-enabled, the row at selectedPosition is replaced by an error message from the partner to
	 * the user, and error code 1 chooses the no-internet text over the connection-error text.
	 */
	final void handleOnDemandError(ResponseError error) {
		int errorMessageId = R.string.premium_on_demand_connection_error;
		if (isActivityAlive()) {
			if (onDemandOptions != null && onDemandOptions.getVisibility() == View.VISIBLE) {
				onDemandOptions.setVisibility(View.GONE);
			}
			setSendEnabled(true);
			messageAdapter.removeMessage(selectedPosition);
			Message errorMessage = new Message();
			errorMessage.setCreatedAt(new Date());
			errorMessage.setMessageId(Long.MAX_VALUE);
			errorMessage.setAttribute(Attribute.RawMessage);
			errorMessage.setSenderId(partner.getId());
			errorMessage.setReceiverId(AccountManager.getInstance().getCurrentUserId());
			if (error!=null && error.getCode()== 1)
				errorMessageId = R.string.premium_on_demand_no_internet;
			errorMessage.setContent(getString(errorMessageId));
			errorMessage.setClinicId(1L);
			messageAdapter.addMessage(errorMessage);
			messageAdapter.notifyDataSetChanged();
			lastTimestamp = Long.MIN_VALUE;
		}
	}

	/**
	 * Hides the options and shows the message after 250 ms; new Handler() binds to the calling
	 * thread's Looper, so this must be called on a thread that has one.
	 */
	final void scheduleMessageDisplay(Message data) {
		if (data != null && isActivityAlive()) {
			if (onDemandOptions != null && onDemandOptions.getVisibility() == View.VISIBLE) {
				onDemandOptions.setVisibility(View.GONE);
			}
			MessageDisplayRunnable runnable = new MessageDisplayRunnable(this, data);
			Handler handler = new Handler();
			handler.postDelayed(runnable, 250);
		}
	}

	/**
	 * Offline shows a notice; online builds a User from the partner's id and names and navigates
	 * to the dashboard.
	 */
	final void openDashboard() {
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
		if (!networkAvailable) {
			DialogHelper.showMessage(getActivity(), getString(R.string.notice_network_offline));
		} else {
			Bundle bundle = new Bundle();
			User friend = new User();
			friend.setId(partner.getPartnerId().intValue());
			friend.setFirstName(partner.getFirstName());
			friend.setLastName(partner.getLastName());
			bundle.putSerializable("user", friend);
			navigateTo(DashBoardWrapperFragment.class.getName(), bundle);
		}
	}

	/**
	 * Same as openDashboard, plus is_friend set to true for the diary screen.
	 */
	final void openDiary() {
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
		if (!networkAvailable) {
			DialogHelper.showMessage(getActivity(), getString(R.string.notice_network_offline));
		} else {
			Bundle bundle = new Bundle();
			User friend = new User();
			friend.setId(partner.getPartnerId().intValue());
			friend.setFirstName(partner.getFirstName());
			friend.setLastName(partner.getLastName());
			bundle.putSerializable("user", friend);
			bundle.putBoolean("is_friend", true);

			navigateTo(DiaryWrapperFragment.class.getName(), bundle);
		}
	}

	/**
	 * Clinics receive the whole Partner and log a tap; other partners receive a User carrying only
	 * the id and first name.
	 */
	final void openNotificationSettings() {
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
		if (!networkAvailable) {
			DialogHelper.showMessage(getActivity(), getString(R.string.notice_network_offline));
		} else {
			Bundle bundle = new Bundle();
			if (partner.isTypeEquals(Partner.Type.Clinic)) {
				bundle.putSerializable("partner", partner);
				navigateTo(ClinicNotificationSettingsFragment.class.getName(), bundle);
				Analytics.sendTapEvent(analyticsScreen, "h2_settings");
			} else {
				User friend = new User();
				friend.setId(partner.getPartnerId().intValue());
				friend.setFirstName(partner.getFirstName());
				bundle.putSerializable("user", friend);
				navigateTo(NotificationSettingsFragment.class.getName(), bundle);
			}
		}
	}

	/**
	 * File.createTempFile adds a random part after the yyyyMMdd_HHmmss_ prefix, so two photos in
	 * the same second still get distinct files; the path is kept in currentPhotoPath for
	 * onActivityResult.
	 */
	final File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
		String imageFileName = timeStamp;
		File storageDir = Environment.getExternalStoragePublicDirectory("/H2/Health2Sync/");
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		File image = File.createTempFile(imageFileName, ".jpg", storageDir);
		currentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * Asks the media scanner to index the new camera photo so it appears in galleries.
	 */
	private void broadcastMediaScan() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(currentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		getActivity().sendBroadcast(mediaScanIntent);
	}

	/**
	 * resultCode -1 is RESULT_OK and 0 is RESULT_CANCELED. Code 2 is the camera file, 2000 an
	 * album selection and 3000 a picture_uri extra; any other code leaves the photo without a uri,
	 * so nothing is sent. Every exception is logged and swallowed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == -1) {
				DiaryPhoto diaryPhoto = new DiaryPhoto();
				if (requestCode == 2) {
					// As a file uri, as the album's photos come: the upload opens it through the resolver.
					diaryPhoto.setLocalUri(Uri.decode(Uri.fromFile(new File(currentPhotoPath)).toString()));
					diaryPhoto.setThumbnailUri(diaryPhoto.getLocalUri());
					broadcastMediaScan();
				} else if (requestCode == 2000 && data != null) {
					Bundle bundle = data.getExtras();
					List<DiaryPhoto> photos = (List<DiaryPhoto>) bundle.getSerializable("SELECTED_IMAGE_URI_ARRAY");
					if (CollectionUtils.isEmpty(photos)) {
						return;
					}
					// Only the first selected photo is sent.
					diaryPhoto = photos.get(0);
				} else if (requestCode == 3000 && data != null) {
					Bundle bundle = data.getExtras();
					if (bundle != null && bundle.containsKey("picture_uri")) {
						String fileUri = bundle.getString("picture_uri");
						diaryPhoto.setLocalUri(fileUri);
						diaryPhoto.setThumbnailUri(fileUri);
					}
				}
				// Null can only come from a null first entry in the album list; an empty uri also
				// sends nothing.
				if (diaryPhoto!=null && !TextUtils.isEmpty(diaryPhoto.getLocalUri())) {
					 Log.d(TAG, "onActivityResult) thumbnail: " + diaryPhoto.getThumbnailUri()
							 + ", local: " + diaryPhoto.getLocalUri());
					Message message = createMessage("", partner, Attribute.Photo);
					message.setUrl(diaryPhoto.getLocalUri());
					message.setThumbnailUrl(diaryPhoto.getThumbnailUri());
					message.setAttachLocalName(UUID.randomUUID().toString());
					saveMessage(message);

					hideInputPanels();
				}
			} else if (resultCode == 0 && requestCode == 2) {
				File file = new File(currentPhotoPath);
				if (file.exists()) {
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A shown panel gets an animation with argument 1 and a hidden one an animation with argument
	 * 0, and the action-bar icon flips to match; bringToFront first makes the opening panel draw
	 * above its siblings.
	 */
	final void toggleFunctionPanel() {
		if (chatPanel != null) {
			if (chatPanel.isShown()) {
				ExpandAnimation animator = new ExpandAnimation(chatPanel, 200, 1, getActivity());
				chatPanel.startAnimation(animator);
				getActionBar().setRightButtonBackground(R.drawable.dropdown);
			} else {
				chatPanel.bringToFront();
				ExpandAnimation animator = new ExpandAnimation(chatPanel, 200, 0, getActivity());
				chatPanel.startAnimation(animator);
				getActionBar().setRightButtonBackground(R.drawable.dropdown_rev);
			}
		}
	}

	/**
	 * Only closes; does nothing when the panel is already hidden or missing.
	 */
	final void hideFunctionPanel() {
		if (chatPanel != null) {
			if (chatPanel.isShown()) {
				ExpandAnimation animator = new ExpandAnimation(chatPanel, 200, 1, getActivity());
				chatPanel.startAnimation(animator);
				getActionBar().setRightButtonBackground(R.drawable.dropdown);
			}

		}
	}

	private void bindRecordViews(View rootView) {
		recordButton = (Button) rootView.findViewById(R.id.btn_record);
		recordButton.setOnTouchListener(touchListener);

		audioMessageView = (TextView) rootView.findViewById(R.id.audio_message);
	}

	/**
	 * Releases any earlier recorder first. MediaRecorder requires the source before the format and
	 * the format before the encoder; output is MPEG-4 AAC at 44100 Hz. If prepare or start fails,
	 * a toast shows and false is returned, with the recorder left in place for stopRecording to
	 * release.
	 */
	final boolean startRecording(File filePath) {
		boolean isStarted = false;

		if (audioRecorder != null) {
			audioRecorder.release();
		}

		audioRecorder = new MediaRecorder();
		audioRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		audioRecorder.setAudioSamplingRate(44100);
		audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		audioRecorder.setOutputFile(filePath.getAbsolutePath());
		try {
			audioRecorder.prepare();
			audioRecorder.start();
			isStarted = true;
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.record_failed, Toast.LENGTH_SHORT).show();
		}

		return isStarted;
	}

	/**
	 * MediaRecorder.stop can throw, for example when called right after start; the finally still
	 * releases the recorder and clears it, and the outer catch swallows the exception so teardown
	 * continues.
	 */
	final void stopRecording() {
		try {
			if (audioRecorder != null) {
				try {
					audioRecorder.stop();
				} finally {
					audioRecorder.release();
					audioRecorder = null;
				}
			}

			// Makes sure the chat audio storage folder exists whenever an audio file is set.
			if (audioFile != null) {
				File audioDir = StorageUtils.getStorageDir(getActivity(), "chat/audio");
				if (!audioDir.exists()) {
					audioDir.mkdirs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rounds milliseconds to whole seconds, half up: 1499 ms gives 1 and 1500 ms gives 2; an
	 * unreadable file gives 0.
	 */
	final int getAudioDuration(File file) {
		int duration = 0;

		MediaPlayer player = new MediaPlayer();

		try {
			player.setDataSource(file.getAbsolutePath());
			player.prepare();
			duration = (int) Math.round(player.getDuration() / 1000.0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (player != null) {
				player.release();
			}
		}

		return duration;
	}

	/**
	 * Builds a full-screen, untitled dialog; the image uses a MATRIX scale type so
	 * updatePhotoMatrix controls placement, and the layout and load listeners supply the view and
	 * image sizes. Delete stays hidden in this viewer.
	 */
	private void showPhotoPopup() {
		photoPending = false;
		photoDialog = new Dialog(getActivity());
		photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(getActivity(), R.layout.photo_popup_layout, null);
		photoDialog.setContentView(view);
		photoDialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		photoDialog.getWindow().setBackgroundDrawableResource(R.drawable.content_bg);
		photoPopupContainer = (LinearLayout) photoDialog
				.findViewById(R.id.popup_photo);
		progressBar = (ProgressBar) photoDialog.findViewById(R.id.progressBar);
		photoExpand = (ImageView) photoDialog.findViewById(R.id.photo_expand);
		photoExpand.setScaleType(ImageView.ScaleType.MATRIX);
		photoExpand.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
		ImageLoader.fromUrl(photoUrl).into(photoExpand, new ChatImageLoadListener(this));

		photoDialog.findViewById(R.id.close_photo).setOnClickListener(new ClosePictureClickListener(this));
		photoDialog.setOnCancelListener(new PictureDismissListener(this));
		photoDialog.findViewById(R.id.photoDelete).setVisibility(View.GONE);
		photoDialog.show();
	}

	/**
	 * View and image sizes must be non-zero. Example: a 1080x1920 view with a 2000x1000 image
	 * gives scaleX 0.54 and scaleY 1.92, so fitScale is 0.54; CENTER fitting draws the image at
	 * 1080x540 with a vertical offset of (1920 - 540) / 2 = 690.
	 */
	final void updatePhotoMatrix() {
		float scaleX = ((float) viewWidth) / imageWidth;
		float scaleY = ((float) viewHeight) / imageHeight;
		fitScale = scaleX <= scaleY ? scaleX : scaleY;

		RectF src = new RectF(0, 0, imageWidth, imageHeight);
		RectF dist = new RectF(0, 0, viewWidth, viewHeight);
		imageMatrix.setRectToRect(src, dist, Matrix.ScaleToFit.CENTER);
		photoExpand.setImageMatrix(imageMatrix);
	}

	final void openPhotoViewer(Message message, int position) {
		// Orientation is unlocked so the viewer can rotate, which then goes through
		// onConfigurationChanged.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		photoUrl = message.getUrl();
		thumbnailUrl = message.getThumbnailUrl();
		showPhotoPopup();
	}

	public void cancelPhotoPopup() {
		if (photoDialog != null) {
			photoDialog.cancel();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// An open dialog is dismissed and rebuilt for the new configuration; dismissing it also
		// forces photoPending false, so the rebuild below always follows.
		if (photoDialog != null) {
			photoDialog.dismiss();
			photoDialog = null;
			photoPending = false;
		}

		if (!photoPending) {
			showPhotoPopup();
		}

		// Landscape hides the popup container while portrait shows it again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (photoPopupContainer != null && photoPopupContainer.isShown()) {
				photoPopupContainer.setVisibility(View.INVISIBLE);
			}
		} else {
			if (photoPopupContainer != null && !photoPopupContainer.isShown()) {
				photoPopupContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Picks the greatest pending message by messageComparator and, unless already handled, queues
	 * a mark job and runs MarkMessagesSentTask for it. Pending messages are not removed here.
	 * Example: with A and B pending and B greatest, only B is marked; adding a greater C later
	 * marks C.
	 */
	final synchronized void processPendingMessage() {
		if (pendingMessages.size() > 0) {
			Message message = Collections.max(pendingMessages, messageComparator);
			if (!handledMessages.contains(message)) {
				handledMessages.add(message);
				H2Application.getInstance().getMarkMessageJobManager().addJob(new MessageMarkTask(message));
				new MarkMessagesSentTask(this, message).execute(partner);
			}
		}
	}

	/**
	 * Uses the application context for the request; both listeners hold this fragment and the
	 * partner, and any exception thrown while issuing the call is only logged.
	 */
	private void loadPartnerData(final Partner partner) {
		try {
			final ClinicPlansErrorListener errorListener = new ClinicPlansErrorListener(this);
			final PaymentPlanListener resultListener = new PaymentPlanListener(this, partner);
			H2Api.fetchMedicineById(H2Application.getInstance().getApplicationContext()
					, partner.getPartnerId().intValue(), errorListener, resultListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loading dialog shows before the network check and is dismissed on the offline and
	 * exception paths; on success the listeners take over.
	 */
	final void requestUpgrade(int planId) {
		try {
			loadingDialog.showWithTimeout(false);
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				DialogHelper.showMessage(getActivity(), getString(R.string.notice_network_offline));
				loadingDialog.dismissDialog();
			} else {
				final SubscriptionResponseListener resultListener = new SubscriptionResponseListener(this);
				final SubscriptionErrorListener errorListener = new SubscriptionErrorListener(this);
				H2Api.fetchFoodById(planId, errorListener,
						resultListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showUpgradeFailure();
			loadingDialog.dismissDialog();
		}
	}

	/**
	 * Same flow as requestUpgrade, with course subscription listeners receiving the result.
	 */
	final void requestRenewal(int planId) {
		try {
			loadingDialog.showWithTimeout(false);
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				DialogHelper.showMessage(getActivity(), getString(R.string.notice_network_offline));
				loadingDialog.dismissDialog();
			} else {
				final CourseSubscriptionListener resultListener = new CourseSubscriptionListener(this);
				final CourseSubscriptionErrorListener errorListener = new CourseSubscriptionErrorListener(this);
				H2Api.fetchFoodById(planId, errorListener,
						resultListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showUpgradeFailure();
			loadingDialog.dismissDialog();
		}
	}

	/**
	 * Fetches payment forms; the subscription travels inside the result listener for the next
	 * step.
	 */
	final void purchaseCourse(CourseSubscription subscription) {
		try {
			loadingDialog.showWithTimeout(false);
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				DialogHelper.showMessage(getActivity(), getString(R.string.notice_network_offline));
				loadingDialog.dismissDialog();
			} else {
				final PaymentPlanErrorListener errorListener = new PaymentPlanErrorListener(this);
				final CourseInfoListener resultListener = new CourseInfoListener(this, subscription);
				PaymentApi.fetchPaymentForms(resultListener, errorListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showUpgradeFailure();
			loadingDialog.dismissDialog();
		}
	}

	/**
	 * Shown only while the activity is attached and not finishing.
	 */
	final void showUpgradeFailure() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			DialogHelper.showDialog(getActivity(), 0,
					getString(R.string.upgrade_fail_message), R.string.close, null);
		}
	}

	/**
	 * Controls both the upload-report view and hiding the text input; false when partner is null.
	 */
	private boolean isMetlifeChat() {
		return partner!=null && partner.isMetlifeClinic();
	}

	

}
