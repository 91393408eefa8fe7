/*
 * A chat screen for one partner. The partner is handed in through the fragment arguments, and the
 * chat covers text, stickers, photos and voice. Incoming data arrives through EventBus handlers,
 * which merge it into the single `messages` list that the list adapter also reads, then re-sort it
 * and refresh the view. Outgoing messages are built by createMessage and saved asynchronously by
 * sendMessage, and camera, gallery and recorder output is turned into messages the same way.
 * onActivityCreated must create the adapter and register on the bus before it posts ChatInitEvent,
 * and onDestroy undoes that wiring. A full-screen photo preview dialog is fitted with a matrix and
 * rebuilt on rotation.
 */
package com.h2.fragment;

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
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiUrls;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.customview.ExpandAnimation;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.request.MessageMarkTask;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.revamp.activities.InteractiveFormActivity;
import com.dalverex.h2.task.MessageSaveTask;
import com.dalverex.h2.util.ApkDownloader;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.InteractiveFormManager;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.h2.AccountManager;
import com.h2.peer.PeerApiClient;
import com.h2.data.cache.MessageCache;
import com.h2.image.ImageLoader;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.navigation.router.DestinationRouter;
import com.h2.util.CollectionUtils;
import com.h2.util.NetworkUtils;
import com.h2.view.listener.ThrottledClickListener;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;

/**
 * Shared view and media state lives in package-private fields, which the helper listener classes
 * constructed with `this` read and write directly.
 */
public class H2ChatFragment extends H2BaseFragment {
    /**
     * Argument key under which newInstance stores the serialized Partner; onActivityCreated reads
     * it back with the same key.
     */
    protected static final String CHAT_PARTNER_KEY = "chat_partner";
    /**
     * Request code for the camera intent; onActivityResult matches on it to either send the
     * captured file or delete it on cancel.
     */
    private final static int REQUEST_CAMERA_CAPTURE = 2;

    /**
     * Request code for the in-app photo gallery, whose result carries the chosen photos under the
     * SELECTED_IMAGE_URI_ARRAY extra.
     */
    private final static int FROM_CHAT_TO_PHOTO_GALLERY = 2001;

    @BindView(R.id.message_list)
    ListView mMessageListView;
    @BindView(R.id.msg_edit)
    EditText mMsgEdit;
    @BindView(R.id.chat_function_area)
    LinearLayout mChatFunctionArea;
    @BindView(R.id.btn_record)
    Button mBtnRecord;
    @BindView(R.id.function_icon)
    ImageButton mFunctionButton;
    @BindView(R.id.album_button)
    ImageView mAlbumButton;
    @BindView(R.id.camera_button)
    ImageView mCameraButton;
    @BindView(R.id.audio_button)
    ImageView mAudioButton;
    @BindView(R.id.sticker_gridview)
    GridView mStickerGridView;
    @BindView(R.id.sticker_icon)
    ImageButton mStickerButton;
    @BindView(R.id.chat_root)
    LinearLayout mChatRoot;
    @BindView(R.id.message_input_layout)
    RelativeLayout mMessageInputLayout;
    @BindView(R.id.audio_section)
    LinearLayout mAudioSection;
    @BindView(R.id.new_message_layout)
    TextView mNewMessageLayout;
    @BindView(R.id.no_messages)
    LinearLayout mNoMessageLayout;
    @BindView(R.id.no_message_text)
    TextView mNoMessageText;
    @BindView(R.id.audio_message)
    TextView mAudioMessage;
    @BindView(R.id.tv_send_btn)
    TextView mSendButton;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.button_back)
    ImageButton mToolBarBackButton;
    @BindView(R.id.textview_back)
    TextView mToolBarTitleTextView;

    /**
     * Handle of the sticker request started in registerRequestCallback, kept so onDestroy can
     * cancel it and then clear it.
     */
    UUID requestId;
    ProgressBar photoProgressBar;
    /**
     * Built in onActivityCreated over the very `messages` instance below, so handlers must change
     * that list in place and then call notifyDataSetChanged.
     */
    com.dalverex.h2.adapter.partners.revamp.ChatMessageAdapter chatAdapter;
    com.dalverex.h2.adapter.partners.revamp.StickerAdapter stickerAdapter;
    /**
     * The voice file being recorded; when it is set, stopRecording also makes sure the chat/audio
     * storage folder exists.
     */
    File audioFile;
    private LinearLayout photoPopupLayout;
    protected MediaPlayer player = null;

    /**
     * Backing list of the sticker grid adapter, filled from the sticker request whose callback is
     * registered in registerRequestCallback.
     */
    List<String> stickerNames = new ArrayList<String>();
    /*
     * Whether the list should follow new messages to the bottom.
     */
    boolean autoScrollToBottom = true;
    /**
     * Absolute path of the last file from createImageFile; onActivityResult and scanMediaFile rely
     * on it being set before the camera returns.
     */
    private String photoPath = null;
    /**
     * Starts as an empty Partner so null checks pass before onActivityCreated replaces it with the
     * argument value.
     */
    Partner chatPartner = new Partner();
    /**
     * Messages shown in the list. History is prepended and live messages are appended and then
     * sorted with chronologicalComparator.
     */
    List<Message> messages = new ArrayList<Message>();
    /**
     * At most one recorder exists at a time; startRecording releases any previous instance and
     * stopRecording releases it and sets this to null.
     */
    private MediaRecorder recorder = null;
    Timer refreshTimer = null;
    int recordSeconds = 0;
    private com.dalverex.h2.task.MessageHistoryTask historyLoader;
    String screenName = "Chat";

    private View.OnTouchListener recordTouchListener = new ChatAudioRecordTouchListener(this);

    /**
     * imageMatrix positions the preview bitmap; it is rebuilt by updatePhotoMatrix from the bitmap
     * and view sizes held in the fields below.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF lastTouchPoint = new PointF();
    float zoomLevel = 1;
    int bitmapWidth;
    int bitmapHeight;
    int viewWidth;
    int viewHeight;
    /**
     * Smaller of the width and height ratios from the last updatePhotoMatrix call, that is, the
     * scale at which the whole bitmap fits the view.
     */
    float fitScale;
    Dialog photoDialog;
    int gestureMode = 0;

    /**
     * Registered as the adapter's data source in onActivityCreated, hence the same list for the
     * fragment's lifetime.
     */
    private boolean isLoading = false;

    ImageView photoExpandView = null;
    private String photoUrl;
    private String thumbnailUrl;

    // True while no photo popup is open
    boolean photoPopupClosed = true;

    private SyncProgressDialog loadingDialog;

    /**
     * Selects which messages of a MessageListEvent belong in this chat before they are merged in.
     */
    private Predicate<Message> messageConverter = new ChatPartnerMessageFilter(this);
    private Comparator<Message> chronologicalComparator = new MessageCreatedAtComparator(this);
    /**
     * Used with Collections.max in sendPendingMessages to pick the single message that gets
     * marked.
     */
    private Comparator<Message> recencyComparator = new MessageIdComparator(this);

    /**
     * The partner must be Serializable to travel in the argument Bundle; onActivityCreated only
     * wires the screen when this key is present.
     */
    public static H2ChatFragment newInstance(Partner chatPartner) {
        Bundle args = new Bundle();

        H2ChatFragment fragment = new H2ChatFragment();
        args.putSerializable(CHAT_PARTNER_KEY, chatPartner);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_h2_chat;
    }

    /**
     * Collapses the sticker grid, the function area and the audio section together, for example
     * after a photo has been sent.
     */
    final void hideBottomPanels() {
        mStickerGridView.setVisibility(View.GONE);
        mChatFunctionArea.setVisibility(View.GONE);
        mAudioSection.setVisibility(View.GONE);
    }

    /**
     * The text depends on partner type (clinic or not) and is empty when there is no partner; the
     * placeholder shows only while `messages` holds nothing.
     */
    private void refreshEmptyState() {
        String emptyMessage = "";
        if (chatPartner != null) {
            if (chatPartner.isTypeEquals(Partner.Type.Clinic)) {
                emptyMessage = getString(R.string.clinic_have_no_message_txt);
            } else { // partner
                emptyMessage = getString(R.string.partner_have_no_message_txt);
            }
        }

        mNoMessageText.setText(emptyMessage);

        if (messages.size() == 0) {
            mNoMessageLayout.setVisibility(View.VISIBLE);
        } else {
            mNoMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to 0 when the partner or its id is null. ClinicMessageEvent compares clinic ids
     * against this value.
     */
    public int getPartnerId() {
        return (chatPartner != null) && (chatPartner.getPartnerId() != null) ? chatPartner.getPartnerId().intValue() : 0;
    }

    /**
     * A single message is wrapped in a one-item list and saved on the shared thread pool, so
     * several sends can run in parallel.
     */
    public void sendMessage(Message m) {
        List<Message> lm = new ArrayList<Message>();
        lm.add(m);

        new MessageSaveTask(getActivity(), false, true, 1, false, -1).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, lm);
    }

    /**
     * Delivered on the main thread because it touches the list view and the adapter.
     */
    public void onEventMainThread(com.dalverex.h2.event.MessageListEvent e) {
        if (chatPartner != null) {
            // An empty or null batch only refreshes the adapter, and the empty-state check below
            // is still run.
            if ((e.getMessages() == null) || (e.getMessages().size() == 0)) {
                chatAdapter.notifyDataSetChanged();
            } else {
                // Only messages that pass messageConverter are added; the rest of the batch is
                // dropped for this chat.
                List<Message> chatMessages = Lists.newArrayList(
                        Iterables.filter(e.getMessages(), messageConverter));

                // The current list of messages being displayed
                messages.addAll(chatMessages);
                // The sort comes after the append, so a batch that arrives out of order still ends
                // up in the comparator's order.
                Collections.sort(messages, chronologicalComparator);
                chatAdapter.notifyDataSetChanged();

                // A requested scroll also turns autoScrollToBottom back on, so later incoming
                // messages keep following the bottom.
                if (e.isScrollToBottom()) {
                    autoScrollToBottom = true;
                    mMessageListView.setSelection(chatAdapter.getCount() - 1);
                }

                if (chatMessages.size() > 0) {
                    // `last` is the final element of the filtered batch in the order the event
                    // gave it, not the last row after sorting.
                    Message last = chatMessages.get(chatMessages.size() - 1);

                    // Only a message from the other side triggers the banner or the jump, so the
                    // user's own sends never raise the new-message banner.
                    if ((last != null) && !last.isMine()) {
                        // When the user has scrolled away, the new-message banner is shown instead
                        // of jumping. Its expand animation starts only if the banner is not
                        // already visible.
                        if (!autoScrollToBottom) {

                            if (!mNewMessageLayout.isShown()) {
                                ExpandAnimation ea = new ExpandAnimation(
                                        mNewMessageLayout, 200, 0,
                                        getActivity());
                                mNewMessageLayout.startAnimation(ea);
                            }

                            // Plain and interactive-form messages share one label. An attribute
                            // not listed here leaves the banner text unchanged.
                            if ((last.getAttribute() == Message.Attribute.RawMessage) ||
                                    (last.getAttribute() == Message.Attribute.InteractiveForm)) {
                                mNewMessageLayout.setText(
                                        H2Application.getInstance().getString(R.string.received_message));
                            } else if (last.getAttribute() == Message.Attribute.Sticker) {
                                mNewMessageLayout.setText(
                                        H2Application.getInstance().getString(R.string.received_sticker));
                            } else if (last.getAttribute() == Message.Attribute.Audio) {
                                mNewMessageLayout.setText(
                                        H2Application.getInstance().getString(R.string.received_voice));
                            } else if (last.getAttribute() == Message.Attribute.Photo) {
                                mNewMessageLayout.setText(
                                        H2Application.getInstance().getString(R.string.received_photo));
                            }
                        } else {
                            // When following the bottom, the list jumps to the last row, which
                            // after the sort is the newest entry.
                            mMessageListView.setSelection(chatAdapter.getCount() - 1);
                        }
                    }
                }
            }

            refreshEmptyState();
        }
    }

    /**
     * History batches are prepended. Setting the selection to the batch size minus one keeps the
     * first old row in view: with 20 loaded rows, row 19 sits just above the message that was on
     * top before.
     */
    public void onEventMainThread(com.dalverex.h2.event.MessagesLoadedEvent e) {
        if (e.getMessages().size() != 0) {
            messages.addAll(0, e.getMessages());
            chatAdapter.notifyDataSetChanged();
            mMessageListView.setSelection(e.getMessages().size() - 1);
        } else { // no more messages to fetch
            // With no more history, messages.get(0) is the oldest loaded message, since history is
            // always prepended. This path is skipped while the list is still empty. The
            // preference check uses getId, not getPartnerId.
            if (!AppPreferences.hasNoHistoryMessagePartnerId(chatPartner.getId().intValue())
                    && !messages.isEmpty()
                    && NetworkUtils.isNetworkAvailable(getActivity())) {
                // The oldest loaded message's creation time, as an ISO string, becomes the upper
                // bound for the next server history page.
                String maxDate = H2Utils.formatIsoDate(messages.get(0).getCreatedAt());

                H2Api.fetchMessageHistory(getActivity(), maxDate, chatPartner, 1);
            }
        }

        refreshEmptyState();
    }

    /**
     * Runs on the posting thread. onActivityCreated posts the event right after registering, so
     * this starts the local history load once per view setup.
     */
    public void onEvent(com.dalverex.h2.event.ChatInitEvent e) {
        if (chatPartner != null) {
            // Kept in a field so onDestroy can cancel it if the fragment goes away mid-load.
            historyLoader = new com.dalverex.h2.task.MessageHistoryTask(getActivity(), chatPartner);
            historyLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Matches by local id (getId) rather than messageId, because a message still being sent may
     * not have a server id yet.
     */
    public void onEventMainThread(com.dalverex.h2.event.MessageUpdatedEvent e) {
        if (e.getMessage() != null) {
            Message m = e.getMessage();

            // Server id, creation time and status are copied in. This replaces the far-future time
            // set by createMessage with the value carried by the update.
            for (Message message : messages) {
                if (message.getId().longValue() == m.getId().longValue()) {
                    message.setMessageId(m.getMessageId());
                    message.setCreatedAt(m.getCreatedAt());
                    message.setStatus(m.getStatus());

                    break;
                }
            }

            // The list is rebuilt in place through a copy, and the adapter keeps pointing at the
            // same `messages` instance.
            ArrayList<Message> copy = new ArrayList<Message>(messages);
            messages.clear();
            messages.addAll(copy);
            // Re-sorting is needed because createdAt may have changed and moved the message.
            Collections.sort(messages, chronologicalComparator);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Once an audio file has finished downloading, playback for that message is toggled through
     * the adapter.
     */
    public void onEventMainThread(com.dalverex.h2.event.AudioDownloadedEvent e) {
        if (e.getMessage() != null) {
            Message m = e.getMessage();
            chatAdapter.togglePlayAudio(m);
        }
    }

    /**
     * Ignores clinic messages for other clinics and events that arrive after the fragment has lost
     * its activity.
     */
    public void onEventMainThread(com.dalverex.h2.event.ClinicMessageEvent e) {
        if (e.getMessage() != null && e.getMessage().getClinicId() == getPartnerId()) {
            Activity activity = getActivity();
            if (activity != null) {
                Message message = e.getMessage();

                // Interactive forms open a dedicated activity. Other messages only act when they
                // carry a destination for the deep-link router.
                if (message.getAttribute() == Message.Attribute.InteractiveForm) {
                    //show interactive form
                    Intent intent = new Intent(activity, InteractiveFormActivity.class);
                    Bundle bundle = new Bundle();
                    // The questionnaire string is parsed into a FormObj before the validity check,
                    // so it is parsed even on the upgrade path.
                    FormObj formObj = InteractiveFormManager.getInstance(activity).parseForm(message.getQuestionnarie());

                    //detect if the form could be shown on current sdk version
                    if (message.getIsValid() == null || message.getIsValid()) {

                        // A form with no questions is not opened, but it is still marked answered
                        // below if needed.
                        if (formObj.getQuestions() != null && formObj.getQuestions().size() != 0) {
                            bundle.putSerializable("form_obj", formObj);
                            // The first question is the first entry that the questions map's
                            // iterator yields; the route list starts empty.
                            bundle.putInt("next_question_id", formObj.getQuestions().entrySet().iterator().next().getValue().getQuestionId());
                            bundle.putBoolean("is_first_question", true);
                            bundle.putSerializable("question_route_list", new ArrayList<Question>());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_up, R.anim.disappear);

                            Map<Integer, String> params = new HashMap<>();
                            String title = formObj.getTitle();
                            params.put(1, title);
                            Analytics.sendTapEventWithParams(screenName, "interactive_form", params);
                        }

                        // Marks the form answered once in memory and in MessageCache, so the row
                        // updates and the change persists past this screen.
                        if (message.getIsAnswered() == null || !message.getIsAnswered()) {
                            message.setIsAnswered(true);
                            chatAdapter.notifyDataSetChanged();
                            MessageCache.getInstance().update(message);
                        }

                    } else {
                        // A form that cannot be shown on this build leads to an app update. In the
                        // China region the APK is downloaded directly; elsewhere the store page is
                        // opened.
                        if (ServerConfig.region == Region.CHINA) {
                            String url = ApiUrls.androidAppsUrl;
                            ApkDownloader apkDownloader = new ApkDownloader(activity);
                            String downloadFileName = activity.getString(R.string.app_name);
                            apkDownloader.startDownload(url, downloadFileName);
                        } else {
                            final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
                            try {
                                // The store's own URI scheme is tried first; if no installed app
                                // handles it, ActivityNotFoundException triggers the web-page
                                // fallback.
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                            }
                        }

                        Analytics.sendTapEvent(screenName, "interactive_upgrade");
                    }

                } else if (!TextUtils.isEmpty(message.getDestination())) {
                    // The router resolves the destination string to a handler that opens it with
                    // this message and the screen name for analytics.
                    String destination = message.getDestination();
                    DestinationRouter.getInstance().getDeepLinking(destination).open(activity, message, screenName);
                }
            }
        }
    }

    /**
     * Shows the input row again after onActivityCreated hid it for a partner that requires
     * payment.
     */
    public void onEvent(com.dalverex.h2.event.InputVisibilityEvent e) {
        mMessageInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The pending list holds messages still to be marked. A duplicate by equals is ignored.
     */
    public void onEventMainThread(com.dalverex.h2.event.NewMessageEvent e) {
        if ((e.getMessage() != null) && !pendingMessages.contains(e.getMessage())) {
            pendingMessages.add(e.getMessage());

            // Marking runs only while the list follows the bottom; otherwise the messages stay
            // pending until sendPendingMessages is called again.
            if (autoScrollToBottom) {
                sendPendingMessages();
            }
        }
    }

    /*
     * Builds a Message object.
     */
    final Message createMessage(String content, Partner p, Message.Attribute attribute) {
        // Builds an outgoing message in Sending status from the current user. The partner must
        // have a non-null partner id, because it is unboxed for the clinic or receiver id.
        Message m = new Message();
        m.setContent(content);
        Calendar c = Calendar.getInstance();

        /*
         * Push the date ten years ahead.
         */
        c.add(Calendar.YEAR, 10);
        // The far-future time stays on the message until a MessageUpdatedEvent for the same local
        // id copies in the updated value.
        m.setCreatedAt(c.getTime());

        m.setSenderId(AccountManager.getInstance().getCurrentUser().getId());
        m.setAttribute(attribute);
        m.setStatus(Message.Status.Sending);

        // Clinic and coach partners are both addressed as a clinic, by clinicId. Any other partner
        // keeps its own type and is addressed by receiverId.
        if (p.isTypeEquals(Partner.Type.Clinic) || p.isTypeEquals(Partner.Type.Coach)) {
            m.setType(Partner.Type.Clinic.getKey());
            m.setClinicId(p.getPartnerId().longValue());
        } else {
            m.setType(p.getType());
            m.setReceiverId(p.getPartnerId().longValue());
        }

        return m;
    }

    /**
     * The returned id is what onDestroy passes to cancelRequest.
     */
    private void registerRequestCallback() {
        requestId = PeerApiClient.getInstance().getStickers(
                new ImagePathCallback(this));
    }

    /**
     * True for an empty list or when the first attached child starts exactly at the top edge.
     */
    final boolean isListAtTop() {
        return (mMessageListView.getChildCount() == 0)
                || (mMessageListView.getChildAt(0).getTop() == 0);
    }

    /**
     * Wiring happens here rather than in onCreate because the bound views and the activity are
     * needed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without the partner argument, chatPartner stays the empty default and the toolbar and
        // input listeners are not attached.
        if (getArguments().containsKey(CHAT_PARTNER_KEY)) {
            /*
             * Attach partner and message listeners
             */
            chatPartner = (Partner) getArguments().getSerializable(CHAT_PARTNER_KEY);

            // Payment gating applies only to clinic or coach partners whose payment and old-user
            // flags are both set. A deletable, payment-required, non-old user gets no input box
            // and a payment-plan lookup.
            if ((chatPartner.getIsPaymentRequired() != null)
                    && (chatPartner.getIsOldUser() != null)
                    && (chatPartner.isTypeEquals(Partner.Type.Clinic) || chatPartner.isTypeEquals(Partner.Type.Coach))) {
                if (chatPartner.isAllowDelete() && chatPartner.getIsPaymentRequired()
                        && !chatPartner.getIsOldUser()) {
                    /*
                        disable chat edittext box
                     */
                    mMessageInputLayout.setVisibility(View.GONE);

                    loadPartnerHistory(chatPartner);
                }
            }

            // Changes the analytics screen name, which is later passed to the adapter, Analytics
            // and the deep-link router.
            if ((chatPartner != null) && chatPartner.isH2Clinic()) {
                screenName = "H2_Chat";
            }

            // Created once per view setup; it shows the loading text.
            loadingDialog = new SyncProgressDialog(getActivity());
            String loadingMessage = getString(R.string.loading);
            loadingDialog.setMessage(loadingMessage);

            mToolbar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.h2_green));

            mToolBarTitleTextView.setVisibility(View.VISIBLE);
            mToolBarTitleTextView.setText(chatPartner.getName());
            mToolBarTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mToolBarTitleTextView.setOnClickListener(toolbarClickListener);

            mToolBarBackButton.setVisibility(View.VISIBLE);
            mToolBarBackButton.setOnClickListener(toolbarClickListener);

            mBtnRecord.setOnTouchListener(recordTouchListener);
            mStickerButton.setOnClickListener(clickListener);
            mChatRoot.setOnClickListener(clickListener);
            mFunctionButton.setOnClickListener(clickListener);
            mAlbumButton.setOnClickListener(clickListener);
            mCameraButton.setOnClickListener(clickListener);
            mAudioButton.setOnClickListener(clickListener);
            mSendButton.setOnClickListener(clickListener);
            mMessageListView.setOnItemClickListener(itemClickListener);
            mNewMessageLayout.setOnClickListener(clickListener);

            mMsgEdit.addTextChangedListener(textWatcher);
        }

        // Registration must come before the ChatInitEvent post below, or this fragment would miss
        // its own init event.
        EventBus.getDefault().register(this);

        mMsgEdit.setOnClickListener(new ChatInputClickListener(this));

        mMsgEdit.setOnFocusChangeListener(new ChatInputFocusListener(this));

        // The adapter is created before the init event, because the history and event handlers
        // call chatAdapter.
        chatAdapter = new com.dalverex.h2.adapter.partners.revamp.ChatMessageAdapter(getActivity(), R.layout.chat_message_item,
                messages, chatPartner, screenName);
        mMessageListView.setAdapter(chatAdapter);
        mMessageListView.setOnScrollListener(scrollListener);

        // Posted after registration so onEvent(ChatInitEvent) here starts the history load.
        EventBus.getDefault().post(new com.dalverex.h2.event.ChatInitEvent());
        registerRequestCallback();

        // The grid shares stickerNames, so the sticker callback only has to fill that list.
        stickerAdapter = new com.dalverex.h2.adapter.partners.revamp.StickerAdapter(getActivity(), R.layout.sticker_row, stickerNames);
        mStickerGridView.setAdapter(stickerAdapter);
        mStickerGridView.setOnItemClickListener(new ChatStickerItemClickListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.logScreen(screenName);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        /*
         * Stop audio playback when the chat is paused.
         */
        chatAdapter.stopAudio();
    }

    /**
     * Teardown cancels the sticker request, leaves the bus, cancels the history task and stops any
     * recording or playback, so no callback reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        // Cancelling before clearing the field ensures the stored request id is the one cancelled.
        PeerApiClient.cancelRequest(requestId);
        requestId = null;

        EventBus.getDefault().unregister(this);

        if (historyLoader != null) {
            historyLoader.cancel(true);
        }
        // stopRecording swallows its own exceptions, so teardown continues even if the recorder
        // fails to stop.
        stopRecording();
        if (chatAdapter != null) {
            chatAdapter.stopAudio();
        }
        super.onDestroy();
    }

    /**
     * Creates a photo file in SDCard
     *
     * @return File - Created File
     * @throws IOException
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        // Camera photos go into a fixed folder under public external storage, created on first
        // use. The name starts with the time pattern followed by an underscore.
        File f = Environment.getExternalStoragePublicDirectory("/H2/Health2Sync/");
        String imageFileName = timeStamp;

        if (!f.exists()) {
            f.mkdirs();
        }

        // createTempFile inserts generated characters between the prefix and the .jpg suffix, so
        // two shots in the same second still get distinct files.
        File image = File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                f /* directory */
        );

        // Stored for onActivityResult, which turns this path into the message URL or deletes the
        // file on cancel.
        photoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Broadcasts the captured file to the media scanner so it shows up in galleries.
     */
    private void scanMediaFile() {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(photoPath));
        scanIntent.setData(contentUri);
        getActivity().sendBroadcast(scanIntent);
    }

    /**
     * Any exception while handling a result is printed and swallowed, so a bad result never
     * crashes the chat.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CAMERA_CAPTURE) {
                    DiaryPhoto photo = new DiaryPhoto();
                    // The camera writes to photoPath, so the local URI is built from that path;
                    // the intent data is not used.
                    Uri fileUri = Uri.fromFile(new File(photoPath));
                    photo.setLocalUri(Uri.decode(fileUri.toString()));
                    scanMediaFile();

                    Message m = createMessage("", chatPartner, Message.Attribute.Photo);
                    m.setUrl(photo.getLocalUri());
                    m.setThumbnailUrl(photo.getLocalUri());
                    // Each photo message gets a fresh random attachment name, even when several
                    // come from one gallery pick.
                    m.setAttachLocalName(UUID.randomUUID().toString());
                    sendMessage(m);
                    hideBottomPanels();
                } else if (requestCode == FROM_CHAT_TO_PHOTO_GALLERY) {
                    // Every photo picked in the gallery becomes its own message and its own save
                    // task.
                    if (data != null) {
                        Bundle photoGalleryBundle = data.getExtras();
                        if (photoGalleryBundle.getSerializable("SELECTED_IMAGE_URI_ARRAY") != null) {
                            List<DiaryPhoto> dps = (List<DiaryPhoto>) photoGalleryBundle.getSerializable("SELECTED_IMAGE_URI_ARRAY");

                            if (!CollectionUtils.isEmpty(dps)) {
                                for (DiaryPhoto diaryPhoto : dps) {
                                    Message m = createMessage("", chatPartner, Message.Attribute.Photo);
                                    m.setUrl(diaryPhoto.getLocalUri());
                                    m.setThumbnailUrl(diaryPhoto.getLocalUri());
                                    m.setAttachLocalName(UUID.randomUUID().toString());
                                    sendMessage(m);
                                    hideBottomPanels();
                                }
                            }
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED && requestCode == REQUEST_CAMERA_CAPTURE) {
                // A cancelled camera request deletes the file made for the camera.
                File f = new File(photoPath);

                // Deleting on cancel removes the empty file that createImageFile made before the
                // camera started.
                if (f.exists()) {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether recording actually started. On failure a toast is shown and false is
     * returned.
     */
    boolean startRecording(File file) {
        boolean isRecording = false;

        // Releasing the old recorder first frees the microphone before a new one claims it.
        if (recorder != null) {
            recorder.release();
        }

        recorder = new MediaRecorder();
        // MediaRecorder requires this order: audio source, then output format, then encoder.
        // Changing it makes the configuration calls throw.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // Records 44.1 kHz AAC in an MPEG-4 container to the given file.
        recorder.setOutputFile(file.getAbsolutePath());

        try {
            recorder.prepare();
            recorder.start();
            isRecording = true;
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.record_failed, Toast.LENGTH_SHORT).show();
        }

        return isRecording;
    }

    /**
     * Safe to call when nothing is recording, since each step checks for null. Errors from stop
     * are caught and printed.
     */
    final void stopRecording() {
        try {
            if (recorder != null) {
                // stop is followed by release and a null reference, so the next startRecording
                // builds a fresh recorder.
                recorder.stop();
                recorder.release();
                recorder = null;
            }

            // Only when a voice file exists is the chat/audio storage folder created, if it is
            // missing.
            if (audioFile != null) {
                File f = com.dalverex.h2.util.StorageUtils.getStorageDir(getActivity(), "chat/audio");

                if (!f.exists()) {
                    f.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Measures the duration of the audio file, in seconds.
     */
    int getAudioDuration(File file) {
        // The player is released in finally, whether or not preparation succeeded. The result is 0
        // when the file cannot be read.
        MediaPlayer mp = new MediaPlayer();
        int millisecond = 0;

        try {
            mp.setDataSource(file.getAbsolutePath());
            mp.prepare();
            // Milliseconds are rounded to whole seconds: 2600 ms gives 2.6 and so 3, and 1400 ms
            // gives 1.
            millisecond = (int) Math.round(mp.getDuration() / 1000.0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mp != null) {
                mp.release();
            }
        }

        return millisecond;
    }

    /**
     * Builds a new full-screen dialog each time; fields such as photoExpandView and
     * photoPopupLayout are reassigned to this dialog's views.
     */
    private void showPhotoPopup() {
        // Showing the popup always clears the closed flag.
        photoPopupClosed = false;

        // The dialog is kept in photoDialog so onConfigurationChanged can dismiss and rebuild it.
        photoDialog = new Dialog(getActivity());
        photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getActivity(), R.layout.photo_popup_layout, null);
        photoDialog.setContentView(view);
        photoDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        photoDialog.getWindow().setBackgroundDrawableResource(R.drawable.content_bg);
        photoPopupLayout = (LinearLayout) photoDialog.findViewById(R.id.popup_photo);
        photoProgressBar = (ProgressBar) photoDialog.findViewById(R.id.progressBar);
        photoExpandView = (ImageView) photoDialog.findViewById(R.id.photo_expand);

        // Matrix scale type lets updatePhotoMatrix place the bitmap instead of a built-in fit.
        photoExpandView.setScaleType(ScaleType.MATRIX);
        photoExpandView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ChatLayoutListener(this));

        // The full image URL is loaded; the load listener receives this fragment for its follow-up
        // work.
        ImageLoader.fromUrl(photoUrl)
                .into(photoExpandView, new ChatImageLoadListener(this));

        photoDialog.findViewById(R.id.close_photo).setOnClickListener(new ChatPhotoCloseClickListener(this));
        photoDialog.setOnCancelListener(new ChatPhotoCancelListener(this));
        // The delete control is hidden, since chat photos are only viewed here.
        photoDialog.findViewById(R.id.photoDelete).setVisibility(View.GONE);
        photoDialog.show();
    }

    /**
     * Recomputes fitScale and centers the whole bitmap in the view; it relies on the size fields
     * already holding the current view and bitmap sizes.
     */
    final void updatePhotoMatrix() {
        // View and image sizes must be set, and the bitmap sizes must be nonzero, or a ratio becomes
        // infinite or NaN. fitScale is the smaller ratio: an image of 2000x1000 in a view of
        // 1000x1000 gives 0.5 and 1, so 0.5.
        float scaleX = ((float) viewWidth) / bitmapWidth;
        float scaleY = ((float) viewHeight) / bitmapHeight;
        fitScale = (scaleX <= scaleY) ? scaleX : scaleY;

        RectF srcRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF dstRect = new RectF(0, 0, viewWidth, viewHeight);
        // This maps the bitmap onto the view, centered.
        imageMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        photoExpandView.setImageMatrix(imageMatrix);
    }

    /**
     * Stores the full and thumbnail URLs that showPhotoPopup uses, then opens the dialog.
     */
    void openPhotoPreview(Message msg, int index) {
        // Lifting the orientation lock lets the preview rotate, which onConfigurationChanged then
        // handles.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        photoUrl = msg.getUrl();
        thumbnailUrl = msg.getThumbnailUrl();

        showPhotoPopup();
    }

    /**
     * A preview open during rotation is dismissed and rebuilt. Setting photoPopupClosed to false
     * here forces the rebuild below.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (photoDialog != null) {
            photoDialog.dismiss();
            photoDialog = null;
            photoPopupClosed = false;
        }

        // Also reopens the popup if the flag says it was open even though no dialog object exists.
        if (!photoPopupClosed) {
            showPhotoPopup();
        }

        // In landscape the popup_photo section is made invisible, keeping its space; in portrait
        // it is shown again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if ((photoPopupLayout != null) && photoPopupLayout.isShown()) {
                photoPopupLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if ((photoPopupLayout != null) && !photoPopupLayout.isShown()) {
                photoPopupLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * Messages waiting to be marked in the backend, and the ones already sent for marking.
     */
    private List<Message> pendingMessages = new ArrayList<Message>();
    /**
     * A message is added here once it has been handed off for marking, so a later call never
     * submits it twice.
     */
    private List<Message> sendingMessages = new ArrayList<Message>();

    /**
     * Synchronized because it can be reached from more than one caller; only the newest pending
     * message is marked each time.
     */
    final synchronized void sendPendingMessages() {
        if (pendingMessages.size() > 0) {

            // select the newest messages
            Message lastMessage = Collections.max(pendingMessages, recencyComparator);

            //only send the latest messages
            if (!sendingMessages.contains(lastMessage)) {
                sendingMessages.add(lastMessage);

                // Marking goes two ways: a background job through the application's job manager,
                // and a task run against the current partner.
                H2Application.getInstance().getMarkMessageJobManager()
                        .addJobInBackground(new MessageMarkTask(lastMessage));
                new MarkMessagesSentTask(this, lastMessage).execute(chatPartner);
            }
        }
    }

    /**
     * Created at construction with `this`, so they already exist when onActivityCreated attaches
     * them.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ChatItemClickListener(this);
    private View.OnClickListener clickListener = new ChatClickListener(this);

    /**
     * Requests data for the partner by id and reports to the payment-plan or error listener. Any
     * exception, such as unboxing a null id, is printed and swallowed.
     */
    private void loadPartnerHistory(Partner partner) {
        try {
            ChatClinicPlansErrorListener errorListener = new ChatClinicPlansErrorListener(this);
            PaymentPlanListener planListener = new PaymentPlanListener(this, partner);
            // Unboxing the Long partner id happens inside the try, so a null id ends up in the
            // catch.
            int id = partner.getPartnerId();
            // The application context is used so the request does not hold this fragment's
            // activity.
            H2Api.fetchMedicineById(H2Application.getInstance()
                    .getApplicationContext(), id, errorListener, planListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scroll handling lives in its own class, which receives this fragment to reach its list
     * state.
     */
    private AbsListView.OnScrollListener scrollListener = new MessageListScrollListener(this);

    /**
     * Watches the message box; it is attached in onActivityCreated only when a partner argument
     * exists.
     */
    private TextWatcher textWatcher = new InputTextWatcher(this);

    /**
     * Throttled listener shared by the toolbar title and the back button.
     */
    private ThrottledClickListener toolbarClickListener = new ChatKeyEventClickListener(this);
}
