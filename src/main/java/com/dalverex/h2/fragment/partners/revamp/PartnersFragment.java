/*
 * Shows the partner list, the pending invitations, an add-partner panel and entry rows for peer
 * sharing and coaching. onCreateView binds the views, then onActivityCreated attaches adapters
 * over the partners and invitations lists, subscribes to EventBus and starts the two load tasks.
 * Loaded results come back through the onEventMainThread handlers. These refill the shared lists
 * in place and then recompute the visibility of borders, padding and the no-partner notice.
 * Message and sync events start reloads. Foreground and background callbacks connect and
 * disconnect the application's partner manager, and onDestroy undoes the subscriptions.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.AppForegroundTracker;
import com.dalverex.h2.ForegroundListener;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.ListenerRegistration;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.adapter.TabPagerAdapter;
import com.dalverex.h2.adapter.partners.revamp.InvitationAdapter;
import com.dalverex.h2.adapter.partners.revamp.PartnerAdapter;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.InvitationType;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableListView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.InvitationsLoadedEvent;
import com.dalverex.h2.event.MessagesUpdatedEvent;
import com.dalverex.h2.event.PartnersLoadedEvent;
import com.dalverex.h2.event.PaymentCompletedEvent;
import com.dalverex.h2.event.SyncDoneEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.request.MessageFetchTask;
import com.dalverex.h2.revamp.activities.CoachingActivity;
import com.dalverex.h2.task.InvitationsLoadTask;
import com.dalverex.h2.task.PartnerListTask;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.h2.AccountManager;
import com.h2.activity.PeerLandingActivity;
import com.h2.activity.PeerOnBoardingActivity;
import com.h2.model.db.Invitation;
import com.h2.model.db.Partner;
import com.h2.model.db.Partner.Type;
import com.h2.util.CollectionUtils;
import com.h2.util.LocaleUtils;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Partners page listing partners and pending invitations
 *
 */
public class PartnersFragment extends BaseFragment implements ForegroundListener {

    private boolean partnerFlag = false;
    /**
     * This list object is shared with partnerAdapter, and the handlers clear and refill it in
     * place so the adapter keeps the same reference.
     */
    private List<Partner> partners = new ArrayList<>();
    PartnerAdapter partnerAdapter;
    /**
     * This list backs invitationAdapter and is also read by the padding, border and no-partner
     * notice rules.
     */
    private List<Invitation> invitations = new ArrayList<>();
    private InvitationAdapter invitationAdapter;

    /**
     * Holds the registration from AppForegroundTracker, which is released in onDestroy when it is
     * non-null.
     */
    private ListenerRegistration partnerComponent;
    /**
     * While this is null, updateEntryNotificationIcon does nothing.
     */
    private PartnersFragment$EntryItemViewHolder entryItemViewHolder;

    @BindView(R.id.partner_page)
    FrameLayout mPartnerPage;
    @BindView(R.id.list_friends)
    ExpandableListView mPartnersListView;
    @BindView(R.id.notice_no_partner)
    LinearLayout mNoticeNoPartner;
    @BindView(R.id.partner_waiting_confirm)
    TextView mWaitForConfirm;
    @BindView(R.id.border_below_waiting_confirm)
    View mBorderBelowWaitingConfirm;
    @BindView(R.id.list_pending_partners)
    ExpandableListView mInvitationsListView;
    @BindView(R.id.partner_split_line)
    View mSplitLIne;
    @BindView(R.id.partner_panel)
    LinearLayout mPartnerPanel;
    @BindView(R.id.btn_add_partner)
    Button mAddPartner;
    @BindView(R.id.add_email_btn)
    RelativeLayout mAddEmail;
    @BindView(R.id.add_sms_btn)
    RelativeLayout mAddSms;
    @BindView(R.id.add_code_btn)
    RelativeLayout mAddCode;
    @BindView(R.id.add_qrcode_btn)
    RelativeLayout mAddQrCode;
    @BindView(R.id.peer_entry_layout)
    LinearLayout mPeerEntryLayout;
    @BindView(R.id.coaching_entry_not_joined_before_layout)
    LinearLayout mCoachingNotJoinedEntryLayout;
    @BindView(R.id.coaching_entry_has_joined_before_layout)
    LinearLayout mCoachingHasJoinedEntryLayout;
    @BindView(R.id.above_pending_list_padding_view)
    View mAbovePendingListPaddingView;
    @BindView(R.id.border_above_partner_list)
    View mBorderAbovePartnerList;
    @BindView(R.id.has_joined_coaching_bottom_padding_view)
    View mHasJoinedCoachingBottomPaddingView;
    @BindView(R.id.has_joined_coaching_bottom_padding_divider)
    View mHasJoinedCoachingBottomDivider;

    /**
     * The same instance is set on mAddPartner and on the action bar's right button in
     * refreshActionBar, so both controls act identically.
     */
    private View.OnClickListener addPartnerClickListener = new PartnerPanelToggleClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new PartnerItemLongClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new PartnerItemClickListener(this);

    /**
     * One click handler serves the four add options and the peer and coaching entries. After
     * dispatching on the view id it hides the add-partner panel if it is showing, except when the
     * peer case returns early with the offline dialog.
     */
    @OnClick({R.id.add_email_btn, R.id.add_sms_btn, R.id.add_code_btn, R.id.add_qrcode_btn,
            R.id.coaching_entry_has_joined_before_layout,
            R.id.coaching_entry_not_joined_before_layout,
            R.id.peer_entry_layout
    })
    void onClickListener(View view) {
        // The email, SMS and code options pass their InvitationType under ADD_TYPE. The QR code
        // option navigates with this bundle left empty.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.add_email_btn:
                bundle.putSerializable("ADD_TYPE", InvitationType.EMAIL);
                navigateTo(AddPartnerFragment.class.getName(), bundle);
                Analytics.sendTapEvent("Partners", "email");
                break;
            case R.id.add_sms_btn:
                bundle.putSerializable("ADD_TYPE", InvitationType.PHONE);
                navigateTo(AddPartnerFragment.class.getName(), bundle);
                Analytics.sendTapEvent("Partners", "sms");
                break;
            case R.id.add_code_btn:
                bundle.putSerializable("ADD_TYPE", InvitationType.CODE);
                navigateTo(AddPartnerFragment.class.getName(), bundle);
                Analytics.sendTapEvent("Partners", "invitation_code");
                break;
            case R.id.add_qrcode_btn:
                navigateTo(QrCodeFragment.class.getName(), bundle);
                Analytics.sendTapEvent("Partners", "qr_code");
                break;
            case R.id.peer_entry_layout: {
                Activity activity = getActivity();
                // jump to peer sharing
                if (activity != null && !activity.isFinishing()) {
                    // The peer flag picks the destination: enabled users go to the landing screen
                    // and everyone else to onboarding.
                    boolean isEnabled = AccountManager.getInstance().getCurrentUser().isPeerEnabled();
                    // Only enabled users are stopped when offline, so onboarding still opens
                    // without a connection. The return also skips the tap event and the panel
                    // hide.
                    if (!NetworkUtils.isOnline() && isEnabled) {
                        DialogHelper.showDialog(activity, 0, getString(R.string.no_internet_connection), R.string.close, null);
                        return;
                    }
                    Intent intent = isEnabled
                            ? PeerLandingActivity.createIntent(activity,
                            AccountManager.getInstance().getCurrentUser().isNewPeerNotifications())
                            : PeerOnBoardingActivity.createIntent(activity);
                    startActivity(intent);
                }
                // Sent even when the activity is gone or finishing and no screen was opened.
                Analytics.sendTapEvent("Partners", "peer_sharing");
            }
            break;
            // Both coaching layouts open the same screen and log the same tap and list-view
            // events.
            case R.id.coaching_entry_not_joined_before_layout:
            case R.id.coaching_entry_has_joined_before_layout:
                // jump to coaching
                Intent intent = new Intent(getActivity(), CoachingActivity.class);
                startActivity(intent);
                H2Application h2Application = H2Application.getInstance();
                Analytics.sendTapEvent("Partners", "course_promo");
                FirebaseAnalytics.getInstance(h2Application).logEvent("views_course_list", null);
                break;
            default:
                break;
        }
        // isShown is true only when the panel and all its ancestors are visible.
        if (mPartnerPanel.isShown()) {
            mPartnerPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.setContainerId(R.id.partner_page);
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_partners, null);
        // Binding must happen here, because onActivityCreated uses these fields to attach adapters
        // and listeners.
        ButterKnife.bind(this, view);
        mPartnersListView.setExpanded(true);
        mInvitationsListView.setExpanded(true);
        // Item clicks are wired here; long clicks are wired later in onActivityCreated together
        // with the adapter.
        mPartnersListView.setOnItemClickListener(itemClickListener);

        // init coaching entry item views
        PartnersFragment$EntryItemViewHolder notJoinedHolder =
                new PartnersFragment$EntryItemViewHolder(mCoachingNotJoinedEntryLayout);
        // Each coaching layout gets its own holder, and the two differ only in the title string.
        // The holders are not kept, so later changes to these rows go through the layout fields.
        notJoinedHolder.setIconResource(R.drawable.coaching);
        notJoinedHolder.setTitleResource(R.string.partner_page_coaching_item_title);
        notJoinedHolder.setSubtitleResource(R.string.partner_page_coaching_item_subtitle);

        PartnersFragment$EntryItemViewHolder hasJoinedHolder =
                new PartnersFragment$EntryItemViewHolder(mCoachingHasJoinedEntryLayout);
        hasJoinedHolder.setIconResource(R.drawable.coaching);
        hasJoinedHolder.setTitleResource(R.string.partner_page_coaching_item_title_joined);
        hasJoinedHolder.setSubtitleResource(R.string.partner_page_coaching_item_subtitle);
        return view;
    }

    public void setPartnerFlag(boolean flag) {
        partnerFlag = flag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subscribes this fragment to app foreground and background callbacks, and keeps the
        // registration for onDestroy.
        partnerComponent = AppForegroundTracker
                .getInstance(getActivity().getApplication()).addListener(this);

        mPartnerPage.setOnClickListener(new PartnerPanelClickListener(this));
        mAddPartner.setOnClickListener(addPartnerClickListener);
        // Registered before the load tasks start, so any event posted while they run reaches the
        // handlers below.
        EventBus.getDefault().register(this);
        // The adapters wrap the same list objects that the handlers refill, so
        // notifyDataSetChanged is enough to redraw them.
        partnerAdapter = new PartnerAdapter(getActivity(), 0, partners);
        mPartnersListView.setAdapter(partnerAdapter);
        mPartnersListView.setOnItemLongClickListener(itemLongClickListener);

        invitationAdapter = new InvitationAdapter(getActivity(), 0, invitations);
        mInvitationsListView.setAdapter(invitationAdapter);
        // Plain AsyncTask.execute uses the shared serial executor, unlike the thread-pool reloads
        // in the onEvent handlers.
        new PartnerListTask(getActivity()).execute();
        new InvitationsLoadTask(getActivity()).execute();

        registerListeners();

        // Called directly, so the first message fetch and partner-manager connect do not wait for
        // a foreground transition.
        onForeground();
    }

    /**
     * Creates new response and error listeners bound to this fragment and hands them to the
     * partner manager held by H2Application.
     */
    private void registerListeners() {
        MessagesResponseListener messagesResponseListener = new MessagesResponseListener(this);
        PartnersErrorListener partnersErrorListener = new PartnersErrorListener(this);

        H2Application.getInstance().getPartnerManager().setResponseListener(messagesResponseListener);
        H2Application.getInstance().getPartnerManager().setErrorListener(partnersErrorListener);
    }

    /**
     * The padding above the pending list is hidden only under Traditional Chinese, and only when
     * there is no coach partner or no invitation; every other locale always shows it. For example,
     * Traditional Chinese with a coach and two invitations shows it, but the same locale with a
     * coach and no invitations hides it.
     */
    private void updatePaddingVisibility() {
        if (LocaleUtils.isChineseTraditional()) {
            if (!hasCoachPartner() || !CollectionUtils.isNotEmpty(invitations)) {
                mAbovePendingListPaddingView.setVisibility(View.GONE);
            } else {
                mAbovePendingListPaddingView.setVisibility(View.VISIBLE);
            }
        } else {
            mAbovePendingListPaddingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the partner list and then recomputes every view that depends on partners or
     * invitations.
     */
    public void onEventMainThread(PartnersLoadedEvent event) {
        partners.clear();
        partners.addAll(event.getPartners());
        partnerAdapter.notifyDataSetChanged();
        updatePaddingVisibility();
        // Hidden only when a coach partner exists and there are no invitations. For example, one
        // coach and no invitations hides it, while one coach and one invitation shows it.
        mBorderAbovePartnerList
                .setVisibility(hasCoachPartner() && CollectionUtils.isEmpty(invitations) ? View.GONE : View.VISIBLE);
        updateNoticeNoPartner();
        updateCoachingEntries(hasCoachPartner());
        updateEntryNotificationIcon();
    }

    public void onEventMainThread(InvitationsLoadedEvent event) {
        // The header, its border and the split line are all shown exactly when the new invitation
        // list is non-empty.
        if (event.getInvitations().size() == 0) {
            mWaitForConfirm.setVisibility(View.GONE);
            mBorderBelowWaitingConfirm.setVisibility(View.GONE);
            mSplitLIne.setVisibility(View.GONE);
        } else {
            mWaitForConfirm.setVisibility(View.VISIBLE);
            mBorderBelowWaitingConfirm.setVisibility(View.VISIBLE);
            mSplitLIne.setVisibility(View.VISIBLE);

        }
        invitations.clear();
        invitations.addAll(event.getInvitations());
        invitationAdapter.notifyDataSetChanged();
        updatePaddingVisibility();
        // This is the partners handler's rule in negated form: visible unless a coach exists and
        // there are no invitations.
        mBorderAbovePartnerList
                .setVisibility(!hasCoachPartner() || !CollectionUtils.isEmpty(invitations) ? View.VISIBLE
                        : View.GONE);
        updateNoticeNoPartner();
        updateCoachingEntries(hasCoachPartner());
    }

    /**
     * Builds a success message from the purchase date and, when a scheduled start is present, the
     * start date. If parsing fails, msg keeps its default, which is formatted with the raw
     * purchase date string.
     */
    public void onEventMainThread(final PaymentCompletedEvent event) {
        Context context = H2Application.getInstance();
        // The input pattern needs a numeric RFC 822 offset after the seconds. A string it cannot
        // parse throws ParseException, which is caught below, and the dates are printed as
        // yyyy/MM/dd.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        SimpleDateFormat msgFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Calendar calendarToday = Calendar.getInstance();
        Calendar calendarPurchase = Calendar.getInstance();
        String msg = context.getString(R.string.coaching_payment_successful, event.getPurchaseDate());
        try {
            calendarPurchase.setTime(format.parse(event.getPurchaseDate()));
            String dateTextPurchase = msgFormat.format(calendarPurchase.getTime());
            // Without a scheduled start only the purchase date is used; otherwise the start date
            // is passed first and the purchase date second.
            if (TextUtils.isEmpty(event.getScheduledStart())) {
                msg = context.getString(R.string.coaching_payment_successful, dateTextPurchase);
            } else {
                calendarToday.setTime(format.parse(event.getStartDate()));
                String dateTextStart = msgFormat.format(calendarToday.getTime());
                msg = String.format(
                        context.getString(R.string.coaching_payment_successful_start_later),
                        dateTextStart, dateTextPurchase);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The dialog is shown only to a live activity, but the layout updates after it run
        // regardless.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogHelper.showDialog(getActivity(), 0, msg,
                    R.string.coaching_payment_confirm_successful_button, new DismissPurchaseClickListener(this));
        }
        updatePaddingVisibility();
        mBorderAbovePartnerList
                .setVisibility(hasCoachPartner() && CollectionUtils.isEmpty(invitations) ? View.GONE : View.VISIBLE);
        updateCoachingEntries(hasCoachPartner());
    }

    /**
     * A list of zero or one partner counts as having none. For example, one partner and no
     * invitations shows the notice, while two partners or any invitation hides it.
     */
    private void updateNoticeNoPartner() {
        boolean hasNoPartner = partners.size() <= 1;
        if (hasNoPartner && CollectionUtils.isEmpty(invitations)) {
            mNoticeNoPartner.setVisibility(View.VISIBLE);
        } else {
            mNoticeNoPartner.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan that stops at the first coach; an empty list gives false.
     */
    private boolean hasCoachPartner() {
        for (Partner partner : partners) {
            if (partner.isTypeEquals(Partner.Type.Coach)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes no changes when the fragment has no activity.
     */
    private void updateCoachingEntries(boolean hasCoach) {
        if (getActivity() != null) {
            mCoachingHasJoinedEntryLayout.setVisibility(View.GONE);
            mHasJoinedCoachingBottomDivider.setVisibility(View.GONE);
            mHasJoinedCoachingBottomPaddingView.setVisibility(View.GONE);
            mCoachingNotJoinedEntryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the thread pool, so this reload can run alongside other AsyncTasks instead of
     * queuing behind them on the serial executor.
     */
    public void onEvent(MessagesUpdatedEvent e) {
        new PartnerListTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A finished sync reloads only the invitations, on the same thread pool.
     */
    public void onEvent(SyncDoneEvent e) {
        new InvitationsLoadTask(getActivity()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only becoming visible triggers a brand sync and a screen log; becoming hidden does nothing
     * extra.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            syncPartnerData();
            Analytics.logScreenLegacy(getActivity(), "Partners");
        }
    }

    /**
     * Reloads both lists every time the fragment resumes, on top of the loads started in
     * onActivityCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        new PartnerListTask(getActivity()).execute();
        new InvitationsLoadTask(getActivity()).execute();
        syncPartnerData();
        FragmentActivity activity = getActivity();
        // The host must be a MainActivity, or the cast below throws.
        if (activity != null) {
            ((MainActivity) activity).handlePendingPush();
        }
        Bundle bundle = getPageBundle();
        // The Handler is created here, so it uses the looper of the thread running onResume.
        // Navigation to coaching runs one second later.
        if (bundle.getBoolean("bundle.key.goto.coaching.list")) {
            new Handler().postDelayed(new CoachingNavigationRunnable(this), 1000);
        }
        updateEntryNotificationIcon();
    }

    /**
     * The icon is shown when checkPeerStatus is true and hidden otherwise.
     */
    private void updateEntryNotificationIcon() {
        if (entryItemViewHolder != null) {
            entryItemViewHolder.setNotificationVisibility(checkPeerStatus() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Undoes what onActivityCreated set up: the EventBus subscription, the partner-manager
     * connection and the foreground registration, all before the base class runs.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // The manager can be absent, so it is null-checked here just as in the foreground
        // callbacks.
        if (H2Application.getInstance().getPartnerManager() != null) {
            H2Application.getInstance().getPartnerManager().disconnect();
        }
        if (partnerComponent != null) {
            partnerComponent.unregister();
        }

        super.onDestroy();
    }

    /**
     * The action bar is touched only when the pager adapter and its activity both exist. It then
     * shows the tab bar, a plain title and the add-partner button on the right.
     */
    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        TabPagerAdapter adapter = this.getAdapter();
        if (adapter != null) {
            MainActivity mainActivity = adapter.getActivity();
            if (mainActivity != null) {
                mainActivity.setTabBarVisible(true);
                CustomActionBar customActionBar = getActionBar();
                customActionBar.setMode(TitleStyle.TITLE);
                customActionBar.setFakeSpace();
                customActionBar.setTitle(getString(R.string.tab_partners));
                customActionBar.setRightButton(true, R.drawable.action_bar_add_partner_state,
                        addPartnerClickListener);
            }
        }
    }

    /**
     * Up to two dialogs can appear: one when invitation_sent is true and one when clinic_name is
     * present, so a single bundle can show both.
     */
    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        if (bundle != null) {
            if (bundle.getBoolean("invitation_sent", false)) {
                DialogHelper.showCustomDialog(getActivity(), 0, getString(R.string.invitation_sent),
                        0,
                        null, android.R.string.ok, null);
            }
        }

        if (bundle != null && bundle.getString("clinic_name") != null) {
            String name = bundle.getString("clinic_name");

            DialogHelper.showMessage(getActivity(),
                    String.format(getString(R.string.join_clinic_succesful), name));
        }
    }

    @Override
    public boolean goBack() {
        return false;
    }

    /**
     * Fetches brands only when online and attached; otherwise it returns silently without
     * retrying.
     */
    public void syncPartnerData() {
        if (NetworkUtils.isOnline(getActivity())) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                H2Api.fetchBrands(activity);
            }
        }
    }

    /**
     * When offline it shows a message and stops. Otherwise the partner is reported under the
     * clinic key if isClinic is true and under the friend key in every other case.
     */
    public void deletePartner(final Partner partner) {
        if (!NetworkUtils.isOnline(getActivity())) {
            DialogHelper.showMessage(getActivity(),
                    getActivity().getResources().getString(R.string.notice_network_offline));
            return;
        }

        String category;
        if (partner.isClinic()) {
            category = Partner.Type.Clinic.getKey();
        } else {
            category = Partner.Type.Friend.getKey();
        }

        // The request and the success listener get the application context rather than the
        // activity.
        Context context = H2Application.getInstance().getApplicationContext();
        H2Api.reportItem(context, category, partner.getPartnerId().intValue(),
                new PartnerInviteSuccessListener(this, context),
                new PartnerInviteErrorListener(this));
    }

    private boolean checkPeerStatus() {
        AccountManager.getInstance().getCurrentUser();
        return false;
    }

    /**
     * When online, queues a background message fetch for this device's id, then disconnects before
     * connecting so every foreground starts a new connection. Going to the foreground while
     * offline does nothing, not even a reconnect.
     */
    @Override
    public void onForeground() {
        if (NetworkUtils.isOnline(getActivity())) {
            final String deviceId = H2Utils.getOrCreateDeviceId();
            H2Application.getInstance().getJobManager().addJobInBackground(new MessageFetchTask(deviceId));
            if (H2Application.getInstance().getPartnerManager() != null) {
                H2Application.getInstance().getPartnerManager().disconnect();
                H2Application.getInstance().getPartnerManager().connect();
            }
        }
    }

    /**
     * Disconnects every time the app goes to the background, whether online or not.
     */
    @Override
    public void onBackground() {
        if (H2Application.getInstance().getPartnerManager() != null) {
            H2Application.getInstance().getPartnerManager().disconnect();
        }
    }
}
