/*
 * Main tabbed home screen shown after sign-in. onCreate sends the user to the welcome, login or
 * sign-up screen when no session exists. Otherwise it builds a five-page pager with a grid tab
 * bar, registers broadcast receivers and a foreground listener, starts the upload queue,
 * background jobs and one-time migrations, and loads initial server data. Push intents, from
 * launch or onNewIntent, are routed to a dialog, a tab or a chat, and the relaunch,
 * messageNotified and notificationConsumed flags record what has been handled. Loading finishes
 * once both settingsLoaded and diariesLoaded are true. Most async callbacks are helper listener
 * and runnable objects built with this activity.
 */
package com.dalverex.h2;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dalverex.h2.adapter.TabEntry;
import com.dalverex.h2.adapter.TabPagerAdapter;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomViewPager;
import com.dalverex.h2.customview.NotificationDialog;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.DiaryChangedEvent2;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.event.DismissDialogEvent;
import com.dalverex.h2.event.FadeInRequestEvent;
import com.dalverex.h2.event.UnreadCountEvent;
import com.dalverex.h2.fragment.SettingsFragment;
import com.dalverex.h2.fragment.partners.revamp.PartnersFragment;
import com.dalverex.h2.fragment.settings.MeasurementPlanFragment;
import com.dalverex.h2.model.MeasurementDefaultPlan;
import com.dalverex.h2.model.User;
import com.dalverex.h2.notification.NotificationHelper;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.revamp.activities.BaseActivity;
import com.dalverex.h2.revamp.activities.OnBoardingActivity;
import com.dalverex.h2.revamp.adapter.TabAdapter;
import com.dalverex.h2.revamp.fragment.ActionBarButtonListener;
import com.dalverex.h2.revamp.fragment.EmptyFragment;
import com.dalverex.h2.revamp.fragment.TermsOfServiceDialog;
import com.dalverex.h2.revamp.fragment.dashboard.DashBoardWrapperFragment;
import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.dalverex.h2.service.DiaryBatchUploadService;
import com.dalverex.h2.service.InteractiveFormVaidationService;
import com.dalverex.h2.service.RefetchMoshiIntentService;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.service.UploadQueueThread;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.SettingsRestorer;
import com.firebase.client.Firebase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.h2.AccountManager;
import com.h2.PushInitializer;
import com.h2.activity.H2ContainerActivity;
import com.h2.data.cache.DiaryRepository;
import com.h2.data.cache.PartnerCache;
import com.h2.data.cache.UserMeterRepository;
import com.h2.event.SessionTagHolder;
import com.h2.medication.exercise.ExerciseCatalog;
import com.h2.model.api.AppVersion;
import com.h2.model.api.PeerAlert;
import com.h2.model.api.Steps;
import com.h2.model.db.Diary;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.model.db.UserMeter;
import com.h2.fit.GoogleFitManager;
import com.h2.fit.ReadStepDataTask;
import com.h2.fit.StepsCallback;
import com.h2.purchase.store.billing.BillingClientWrapper;
import com.h2.peer.PeerApiClient;
import com.h2.service.H2FirebaseMessagingService;
import com.h2.service.PushNotificationType;
import com.h2.util.LogUtils;
import com.h2.util.NetworkUtils;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

import de.greenrobot.event.EventBus;

import net.hockeyapp.android.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActionBarButtonListener for the terms-of-use buttons (decline logs out, agree starts
 * onboarding) and ForegroundListener for app foreground and background changes, registered in
 * onCreate.
 */
public class MainActivity extends BaseActivity implements ActionBarButtonListener, ForegroundListener {
	private static final String tag = MainActivity.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance. onResume sets it to false, onPause to true and
	 * onDestroy to null. Readers must null-check it before unboxing.
	 */
	public static Boolean isForeground = true;
	/**
	 * Starts true. onCreate starts DiaryBatchUploadService while it is true and then clears it, so
	 * this class starts the service only once per loaded class, however many times the activity is
	 * created.
	 */
	public static boolean diaryUploadStarted = true;
	public static MeasurementType measurementType = MeasurementType.BLOOD_GLUCOSE;

	/**
	 * Created by refreshData and dismissed by showUpdateFailDialog and onDestroy.
	 */
	SyncProgressDialog progressDialog;
	AlertDialog errorDialog;
	/**
	 * Non-null once a reminder has been built, which makes later checkAppVersionUpgrade calls
	 * return false without doing anything.
	 */
	private AlertDialog upgradeDialog;

	/**
	 * Registration handle from AppForegroundTracker. It is set only on the signed-in path of
	 * onCreate and unregistered in onDestroy.
	 */
	private ListenerRegistration syncHelper;

	/**
	 * Built lazily by the first startFitnessSync call; later calls reconnect the same instance
	 * instead.
	 */
	BillingClientWrapper fitnessClient;

	/**
	 * Sticky SessionTagHolder taken from EventBus in onResume. When present it triggers
	 * loadInitialData and is then removed.
	 */
	SessionTagHolder pendingLoginEvent;

	/**
	 * Built once in onCreate, connected in onStart and disconnected in onStop.
	 */
	protected GoogleApiClient googleApiClient;

	TermsOfServiceDialog termsDialog;

	/**
	 * Returns true only when it creates a new upgrade dialog. The forced check runs first: if
	 * compareVersions returns 1 for the lowest supported version against the installed version
	 * name, a single-button dialog offers only the download. Otherwise, when compareVersions
	 * returns 1 for the latest version, an optional two-button dialog appears, but only if
	 * shouldShowOptionalUpgrade allows it. A missing AppVersion is logged as an exception and
	 * gives false.
	 */
	final boolean checkAppVersionUpgrade() {
        final AppVersion appVersion;
        if (upgradeDialog == null) {
            appVersion = AppPreferences.getAppVersion();
            if (appVersion == null) {
                LogUtils.logException(new NullPointerException("checkAppVersionAndUpgradeReminder : !!! appVersion is null !!!"));
            } else {
                final String downloadUrl = appVersion.getDownloadUrl();
                String version = H2Utils.getVersionName(H2Application.getInstance());
                if (H2Utils.compareVersions(appVersion.getLowestSupportedVersion(), version) == 1) {
                    // must upgrade
                    upgradeDialog = DialogHelper
                        .createDialog(this, R.string.version_upgrade_reminder,
                            this.getString(R.string.version_upgrade_reminder_forced),
                            R.string.version_upgrade_now, createDownloadListener(downloadUrl));
                    return true;
                } else if (H2Utils.compareVersions(appVersion.getLatestVersion(), version) == 1) {
                    // The optional reminder respects the user's earlier dismissals. The forced one
                    // above never does.
                    if (shouldShowOptionalUpgrade()) {
                        upgradeDialog = DialogHelper.showCustomDialog(this, R.string.version_upgrade_reminder,
                            this.getString(R.string.version_upgrade_reminder_optional),
                            R.string.version_upgrade_not_now, createDismissListener(),
                            R.string.version_upgrade_now, createDownloadListener(downloadUrl));
                        return true;
                    }
                }
            }
        }
        return false;
    }

	/**
	 * Decides from the stored dismissal count and time. A count of 0 always shows the reminder. A
	 * count of 1 shows it only after more than 7 days, which is 604,800,000 ms and fits in an int.
	 * A count of 2 or more never shows it. Example: dismissed once 8 days ago gives true;
	 * dismissed once 3 days ago gives false.
	 */
	public boolean shouldShowOptionalUpgrade()
	{
			long dismissTime = AppPreferences.getDismissUpgradeTime();
			int dismissNumber = AppPreferences.getDismissUpgradeNumber();
			Date current = new Date();
			if (dismissNumber == 0) {
					return true;
			} else if(dismissNumber < 2 && (current.getTime() - dismissTime) > (7 * 24 * 60 * 60 * 1000)) {
					return true;
			}
			return false;
	}
	/**
	 * Static, so the "not now" listener holds no reference to this activity.
	 */
	private static View.OnClickListener createDismissListener() {
			return new TimestampClickListener();
	}

	/**
	 * The download listener gets this activity in two roles plus the download URL taken from
	 * AppVersion.
	 */
	private View.OnClickListener createDownloadListener(final String url) {
			return new TextValidator(this, this, url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The welcome check comes first. It returns at once, so nothing else in onCreate runs for
		// a first-run user.
		if (AppPreferences.isWelcome()) {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			return;
		}

		currentTab = 0;

		// A missing access token or a missing current user both count as signed out. The three
		// new-feature indicators are marked as already shown before redirecting.
		if (TextUtils.isEmpty(AppPreferences.getAccessToken(this))
				|| AccountManager.getInstance().getCurrentUser() == null) {

			AppPreferences.setHasShowedExerciseNewIndicator(true);
			AppPreferences.setHasShowedFoodNewIndicator(true);
			AppPreferences.setHasShowedMoodNewIndicator(true);

			//go to login activity
			if(!getIntent().getBooleanExtra("first_time", false))
			{
				startActivity(new Intent(this.getApplicationContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				finish();
			}
			else
			{
			    Intent intent = new Intent(this.getApplicationContext(), SignUpActivity.class);
			    intent.putExtra("first_time", getIntent().getBooleanExtra("first_time", false));
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				finish();
			}
		} else {
			// Registers for foreground and background callbacks before any view is built. The
			// handle is released in onDestroy.
			syncHelper = AppForegroundTracker.getInstance(getApplication()).addListener(this);

			setContentView(R.layout.activity_main);
			setupActionBar();
			int currentBuild = H2Utils.getVersionCode(this);

			// The interactive-form validation service starts unless preferences record that check
			// for the current version code.
			startFormValidationIfNeeded(currentBuild);

			// Migrations run before the tabs exist. migrateTo102 may call refreshData, which shows
			// progressDialog on top of this screen.
			runMigrations();
			updateFcmToken();

			// The pager pages are added in a fixed order: 0 graphs, 1 diary, 2 add, 3 partners, 4
			// settings. Push handling, deep links, onResume extras and the unread badge all use
			// these indices as literal numbers, so reordering tabs means updating every one of
			// them.
			tabAdapter = new TabPagerAdapter(this);
			tabAdapter.addTab(DashBoardWrapperFragment.class.getName(), getString(R.string.tab_graphs),
					R.drawable.img_tab_graphs);
			tabAdapter.addTab(DiaryWrapperFragment.class.getName(), getString(R.string.tab_diary),
					R.drawable.img_tab_diary);
			// The pager's add page is labelled "Add" with the sync icon. The tab bar entry built
			// below for the same page has an empty label and the add icon.
			tabAdapter.addTab(EmptyFragment.class.getName(), "Add", R.drawable.tab_sync);
			tabAdapter.addTab(PartnersFragment.class.getName(), getString(R.string.tab_partners),
					R.drawable.img_tab_partners);
				tabAdapter.addTab(SettingsFragment.class.getName(), getString(R.string.tab_settings),
					R.drawable.img_tab_settings);

			pager = (CustomViewPager) findViewById(R.id.pager);
			// Swiping is disabled, so pages change only through the tab bar or setCurrentItem. An
			// offscreen limit of 5 keeps all five pages alive, which lets refresh calls reach
			// pages that are not visible.
			pager.setPagingEnabled(false);
			pager.setOffscreenPageLimit(5);
			pager.setAdapter(tabAdapter);

			// A separate list of TabEntry objects feeds the grid tab bar. Its order must match the
			// pager's, because a tap position is used as the page index.
			List<TabEntry> tabs = new ArrayList<>();
			TabEntry graph = new TabEntry(Objects.requireNonNull(tabAdapter), DashBoardWrapperFragment.class.getName(),
					new Bundle(), getString(R.string.tab_graphs), R.drawable.img_tab_graphs);

			TabEntry diary = new TabEntry(Objects.requireNonNull(tabAdapter), DiaryWrapperFragment.class.getName(),
					new Bundle(), getString(R.string.tab_diary), R.drawable.img_tab_diary);

			TabEntry add = new TabEntry(Objects.requireNonNull(tabAdapter), EmptyFragment.class.getName(), new Bundle(),
					"", R.drawable.tab_add);

			TabEntry partners = new TabEntry(Objects.requireNonNull(tabAdapter), PartnersFragment.class.getName(),
					new Bundle(), getString(R.string.tab_partners), R.drawable.img_tab_partners);

			TabEntry settings = new TabEntry(Objects.requireNonNull(tabAdapter), SettingsFragment.class.getName(),
					new Bundle(), getString(R.string.tab_settings), R.drawable.img_tab_settings);

			tabs.add(graph);
			tabs.add(diary);
			tabs.add(add);
			tabs.add(partners);
			tabs.add(settings);

			tabIndicator = (GridView) findViewById(R.id.indicator);
			border = findViewById(R.id.border);
			emptyEntryHint = (RelativeLayout) findViewById(R.id.empty_entry_hint);

			tabIndicatorAdapter = new TabAdapter(this, R.layout.h2_tab, tabs);
			tabIndicator.setAdapter(tabIndicatorAdapter);
			tabIndicator.setOnItemClickListener(new NavItemClickListener(this));

			// Opens the graphs page and refreshes the dashboard through showTab's position-0
			// branch.
			showTab(0);

			// Listens for the app's own "uploading-diary" broadcast in the default category. It is
			// unregistered in onDestroy.
			IntentFilter filter = new IntentFilter("uploading-diary");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			uploadReceiver = new UploadProgressReceiver(this);

			registerReceiver(uploadReceiver, filter);

			IntentFilter phoneFilter = new IntentFilter();
			phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

			phoneStateReceiver = new RefreshReceiver(this);
			registerReceiver(phoneStateReceiver, phoneFilter);

			// Kept so handlePendingPush can replay the launch push later, once relaunch logic
			// allows it.
			launchIntent = getIntent();

			// relaunch is still true here, so friend and message pushes are skipped now and left
			// for handlePendingPush.
			handlePushIntent(getIntent());

			// Created but not shown here. checkAllDataLoaded dismisses it once diaries and
			// settings have both loaded.
			loadingDialog = new SyncProgressDialog(this);
			loadingDialog.setMessage(this.getString(R.string.text_loading_popup));

			// Any exception is only printed, so the steps after this block still run even if the
			// queue setup fails.
			try {

				// Pause the upload queue manager while offline
				UploadQueueManager.getInstance(getApplicationContext()).setPaused(
						!NetworkUtils.isNetworkAvailable(getApplicationContext()));

				// Start/Resume upload queue thread
				if (!UploadQueueThread.enabled) {
					UploadQueueManager.getInstance(getApplicationContext()).clear();
					UploadQueueThread.enabled = true;
					UploadQueueManager.getInstance(getApplicationContext()).notifyWorker();
				}

				if (diaryUploadStarted) {
					getApplicationContext()
							.startService(new Intent(getApplicationContext(), DiaryBatchUploadService.class));

					diaryUploadStarted = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Rebuilt and saved on every signed-in create, not only once.
			buildMeasurementPlans();

			if (AppPreferences.isFirstAutoDetect()) {
				registerDeviceInfo();
			}

			H2Application.getInstance().getJobManager().start();
			H2Application.getInstance().getA1cJobManager().start();
			H2Application.getInstance().getMarkMessageJobManager().start();

			Firebase.setAndroidContext(this);
			// Obtain the FirebaseAnalytics instance.
			FirebaseAnalytics.getInstance(this);

			if (googleApiClient == null) {
				GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
						.requestIdToken(getString(R.string.google_server_client_id))
						.requestEmail()
						.build();
				googleApiClient = new GoogleApiClient.Builder(this)
						.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
						.build();
			}

			DiaryWrapperFragment.filterType = "all";

			// Initial data loads unless the intent says "launch_after_login" and not
			// "from_logout". Examples: no extras → load; launch_after_login=true with
			// from_logout=false → skip; launch_after_login=true with from_logout=true → load.
			Bundle bundle = getIntent().getExtras();
			if (bundle == null || !bundle.getBoolean("launch_after_login")
					|| getIntent().getBooleanExtra("from_logout", false)) {
				loadInitialData();
			}
		}

		// Runs on both the signed-in and the redirect paths. In the China region, push setup
		// starts at once if permissions are held. Otherwise permissions are requested and
		// onRequestPermissionsResult starts it.
		if (ServerConfig.region == Region.CHINA) {
			if (!hasRequiredPermissions()) {
				requestStoragePermissions();
			} else {
				new PushInitializer().initialize();
			}
		}
	}

	/**
	 * Handles links whose path starts with "/peer/". The rest of the path is the peer id:
	 * "/peer/abc" gives "abc". The link's data is cleared first, so a repeated call cannot open
	 * the same link twice. The partners page (index 3) is selected, and the profile opening is
	 * posted with a 0 ms delay so it runs after the current main-thread work.
	 */
	private void handleDeepLink() {
		try {
			Uri data = getIntent().getData();
			if (data != null) {
				String path = data.getPath();
				LogUtils.logVerbose(tag, "handleDeepLinking: " + path);
				getIntent().setData(null);
				if (!TextUtils.isEmpty(path)) {
					if (path.startsWith("/peer/")) {
						final String peerId = path.substring("/peer/".length());
						pager.setCurrentItem(3, false);
						showTab(3);
						new Handler().postDelayed(new OpenPeerProfileRunnable(MainActivity.this, peerId), 0L);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logException(e);
		}
	}

	/**
	 * Sends the FCM token to the server only when online and the stored token is empty or
	 * different. A null token or no network skips it silently, and any exception is printed.
	 */
	private void updateFcmToken() {
		try {
			String token = FirebaseInstanceId.getInstance().getToken();
			if (token == null || !NetworkUtils.isNetworkAvailable()) {
				return;
			}

			String oldToken = AppPreferences.getDeviceToken();
			if (TextUtils.isEmpty(oldToken) || !oldToken.equals(token)) {
				H2Api.registerPushToken(getApplicationContext(), token);
				LogUtils.logVerbose(tag, "updated fcm token");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * outState is cleared after super saves into it, so nothing saved there is restored. A
	 * recreated activity starts with fresh fragments and pager state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.clear();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (googleApiClient != null && !googleApiClient.isConnected()) {
			googleApiClient.connect();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		isForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (googleApiClient != null && googleApiClient.isConnected()) {
			googleApiClient.disconnect();
		}
	}

	/**
	 * The receiver and registration fields are null when onCreate redirected to login or welcome.
	 * The null checks keep unregistering from failing in that case.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		isForeground = null;

		if (uploadReceiver != null)
			this.unregisterReceiver(uploadReceiver);

		if (phoneStateReceiver != null)
			this.unregisterReceiver(phoneStateReceiver);

		if (syncHelper != null)
			syncHelper.unregister();

		if (progressDialog != null)
			progressDialog.dismissDialog();

		if (errorDialog != null)
			errorDialog.dismiss();

		if (termsDialog != null) {
			termsDialog.dismiss();
			termsDialog = null;
		}
	}

	/**
	 * Each navigation extra is read and then removed, so it acts only on this resume and not on
	 * later ones. The checks run in order: coaching list, partner page (with an optional peer-quit
	 * popup), the clinic chat and the more page. Later matches move the pager again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		CrashManager.register(this, getString(R.string.hockeyapp_id));

		isForeground = false;

		if (getIntent().getBooleanExtra("bundle.key.goto.coaching.list", false)) {
			pager.setCurrentItem(3, false);
			tabAdapter.openFriendsTab();
		}
		getIntent().removeExtra("bundle.key.goto.coaching.list");

		if (getIntent().getBooleanExtra("bundle.key.goto.partner_page", false)) {
			pager.setCurrentItem(3, false);

			// Show Quitted popup
			boolean showQuitReason = getIntent().getBooleanExtra("bundle.key.show.peer.quit.reason", false);
			if (showQuitReason) {
				startActivity(H2ContainerActivity.createPeerQuitReasonIntent(this));
			}
			getIntent().removeExtra("bundle.key.show.peer.quit.reason");
		}

		getIntent().removeExtra("bundle.key.goto.partner_page");

		if (getIntent().getBooleanExtra("bundle.key.goto.h2_chat_page", false)) {
			// Looks up the clinic partner with id 1. Selecting it is delayed by 1000 ms, and
			// nothing happens if the partner cache lacks it.
			Partner h2Clinic = PartnerCache.getInstance().getPartnerByIdAndType(Long.valueOf(1L),
					Partner.Type.Clinic.getKey());
			if (h2Clinic != null) {
				showTab(3);
				pager.setCurrentItem(3, false);
				new Handler().postDelayed(new SelectPartnerRunnable(MainActivity.this, h2Clinic), 1000L);
			}
		}
		getIntent().removeExtra("bundle.key.goto.h2_chat_page");

		if (getIntent().getBooleanExtra("bundle.key.goto.h2_more_page", false)) {
			showTab(4);
			pager.setCurrentItem(4, false);
		}
		getIntent().removeExtra("bundle.key.goto.h2_more_page");

		prepare(this);

		// A sticky login event left by a session change triggers a reload here. It is removed
		// afterwards so the next resume does not reload again.
		pendingLoginEvent = EventBus.getDefault().getStickyEvent(SessionTagHolder.class);
		if (pendingLoginEvent != null) {
			loadInitialData();

			EventBus.getDefault().removeStickyEvent(pendingLoginEvent);
		}

	}

	/**
	 * Replaces the activity intent, so later getIntent calls see the new one. All three push flags
	 * are reset first: relaunch=false lets friend and message pushes act immediately instead of
	 * waiting for handlePendingPush.
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		setIntent(newIntent);
		LogUtils.logVerbose(H2FirebaseMessagingService.TAG,
				"onNewIntent: isRelaunch(" + relaunch + "),isNotificationConsumed(" + notificationConsumed + ")");
		relaunch = false;
		messageNotified = false;
		notificationConsumed = false;
		handlePushIntent(newIntent);
	}

	/**
	 * Acts only when the intent has a "push" extra. If its boolean value is true, a
	 * NotificationDialog is shown when the type is known or the alert text is empty. If it is
	 * false, the push is routed by type: friend opens the partners tab, message opens that
	 * partner's chat, target range refreshes the diary, and peer types go to
	 * handlePeerNotification. Friend and message pushes are ignored while relaunch is true.
	 */
	private void handlePushIntent(Intent intent) {
		if (intent.hasExtra("push")) {
			JSONObject json = NotificationHelper.buildNotificationJson(intent);
			PushNotificationType type = PushNotificationType.fromLabel(json.optString("notif_type"));

			String content = json.optString("alert");
			if (intent.getBooleanExtra("push", true)) {
				if (json != null && (type != null || TextUtils.isEmpty(content))) {
					new NotificationDialog(this, json).show();
					notificationConsumed = true;
				}
			} else {
				if (PushNotificationType.FRIEND.equals(type)) {
					if (!relaunch) {
						openFriendsTab();
						notificationConsumed = true;
					}
				} else if (PushNotificationType.MESSAGE.equals(type)) {
					if (!relaunch) {
						try {
							// "args" must hold a Message object rather than JSON. The sender id is
							// used for friend messages and the clinic id for clinic messages. Any
							// other type leaves the id at 0, and the cache lookup then decides
							// whether a chat opens.
							Message message = (Message) json.get("args");
							long userId = 0;
							if (message.isTypeEquals(Partner.Type.Friend)) {
								userId = message.getSenderId();
							} else if (message.isTypeEquals(Partner.Type.Clinic)) {
								userId = message.getClinicId();
							}
							Partner partner = PartnerCache.getInstance().getPartnerByIdAndType(userId,
									message.getType());

							if (partner != null) {
								showPartnerChat(partner);
							}
							messageNotified = true;
							notificationConsumed = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else if (PushNotificationType.TARGET_RANGE_SET.equals(type)) {
					getTabAdapter().refreshDiaryWrapper();
					notificationConsumed = true;
				} else if (PushNotificationType.isPeerNotification(type)) {
					PeerAlert alert = intent.getSerializableExtra("peer_alert") != null ? (PeerAlert) intent
							.getSerializableExtra("peer_alert") : null;
					LogUtils.logVerbose(H2FirebaseMessagingService.TAG, "handling peer notification: " + type);
					handlePeerNotification(type, alert);
					notificationConsumed = true;
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		exitIfRoot();
	}

	/**
	 * The current page's fragment gets the first chance to handle back through goBack. The
	 * activity finishes only when that returns false or when there is no tab adapter.
	 */
	public void exitIfRoot() {
		boolean backHandled = tabAdapter != null && tabAdapter.getCurrentFragment().goBack();
		if (!backHandled) {
			finish();
		}
	}

	public ViewPager getPager() {
		return pager;
	}

	public CustomActionBar getCustomActionBar() {
		return customActionBar;
	}

	private void setupActionBar() {
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		customActionBar = new CustomActionBar(this);
		customActionBar.showBackButton(false);
		getActionBar().setCustomView(customActionBar);
	}

	/**
	 * Refreshes the page at the given index, then does page-specific work: the dashboard for 0,
	 * the diary for 1, hiding the tab bar for the add page (2) and resuming settings for 4.
	 * Partners (3) gets only the generic refresh.
	 */
	void showTab(int position) {
		LogUtils.logInfo("TEST", "show tab: " + position);

		if (tabAdapter != null) {
			tabAdapter.getTopEntry(position);
			tabAdapter.refreshTab(position);

			if (position == 0) {
				tabAdapter.refreshDashboard();
			} else if (position == 1) {
				tabAdapter.refreshDiaryWrapper();
			} else if (position == 2) {
				tabIndicator.setVisibility(View.GONE);
			}
			else if (position == 4) {
				tabAdapter.resumeSettings();
			}
		}

	}

	public TabPagerAdapter getTabAdapter() {
		return tabAdapter;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		showActionBar();
	}

	public void showActionBar() {
		setActionBarVisible(true);
	}

	/**
	 * The tab bar is hidden by setting its height to 0 rather than changing its visibility. The
	 * border's visibility is what isTabBarShown reads back.
	 */
	public void setTabBarVisible(boolean isVisible) {
		tabIndicator.getLayoutParams().height = isVisible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;

		if (isVisible) {
			border.setVisibility(View.VISIBLE);
		} else {
			border.setVisibility(View.GONE);
		}
	}

	/**
	 * View.isShown is also false when any ancestor of border is hidden, not only when
	 * setTabBarVisible(false) was called.
	 */
	public boolean isTabBarShown() {
		return border.isShown();
	}

	/**
	 * A visible bar also triggers notifyDataSetChanged, so the tab bar redraws with current
	 * badges.
	 */
	private void setActionBarVisible(boolean isVisible) {
		if (!isVisible) {
			getActionBar().hide();
			tabIndicator.setVisibility(View.GONE);
		} else {
			getActionBar().show();
			tabIndicator.setVisibility(View.VISIBLE);
			tabIndicatorAdapter.notifyDataSetChanged();
		}
	}

	public void selectPartnerById(long partnerId) {
		tabAdapter.onPartnersChanged(partnerId);
	}

	public void handlePeerNotification(PushNotificationType type, PeerAlert alert) {

	}

	/**
	 * Posts DismissDialogEvent so open dialogs close before the switch to partners (index 3). The
	 * final tab refresh is posted with 0 ms delay so it runs after the pager change has been
	 * processed.
	 */
	public void openFriendsTab() {
		EventBus.getDefault().post(new DismissDialogEvent());
		pager.setCurrentItem(3, false);
		tabAdapter.returnToPartners();
		new Handler().postDelayed(new ShowTabRunnable(MainActivity.this), 0L);
	}

	public void showPartnerChat(Partner partner) {
		EventBus.getDefault().post(new DismissDialogEvent());
		pager.setCurrentItem(3, false);
		tabAdapter.openChat(partner);
		showTab(3);
	}

	/**
	 * Replays the launch push only while relaunch is still true and the type is "message" or
	 * "friend". relaunch is cleared first, because handlePushIntent ignores those two types while
	 * it is set.
	 */
	public void handlePendingPush() {
		try {
			if (launchIntent != null && relaunch) {
				if (launchIntent.hasExtra("push")) {
					String type = NotificationHelper.buildNotificationJson(launchIntent).optString("notif_type");
					if (type != null && ("message".equals(type) || "friend".equals(type))) {
						relaunch = false;
						handlePushIntent(launchIntent);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Re-reads the current intent into launchIntent. The result is false once a message push has
	 * been handled (messageNotified) or when there is no push.
	 */
	public boolean hasUnreadMessagePush() {
		launchIntent = getIntent();
		if (launchIntent == null || !launchIntent.hasExtra("push") || messageNotified) {
			return false;
		} else {
			return "message".equals(NotificationHelper.buildNotificationJson(launchIntent).optString("notif_type"));
		}
	}

	/**
	 * Online only: uploads pending entries, then medicines when the report-sync flag is set or
	 * custom medicine preferences are unsynced, then pending exercises, then fetches help content
	 * since the last A1c refresh time. Deep links are handled even when offline.
	 */
	private void loadInitialData() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			//Pending upload
			H2Utils.uploadPendingEntries();

			if (AppPreferences.needsReportSync || AppPreferences.hasUnsyncCustomMedicinePreferences()) {
				H2Api.uploadMedicines(H2Application.getInstance().getApplicationContext());
			}

			ExerciseCatalog.uploadPendingExercises();
			LaunchResponseListener launchListener = new LaunchResponseListener(this);

			PostErrorListener errorListener = new PostErrorListener(this);
			H2Api.fetchHelpContent(AppPreferences.getLastA1cRefreshTime(), launchListener, errorListener);
		}

		handleDeepLink();
	}

	final void startFitnessSync(long time) {
		if (fitnessClient == null) {
			fitnessClient = new BillingClientWrapper(this, new PremiumBillingListener(this, time));
		} else {
			fitnessClient.reconnect();
		}
	}

	/**
	 * Reads steps for the Firebase user's email if one is signed in, otherwise for the stored
	 * connected account. With neither, nothing happens. While readingSteps is true, new calls only
	 * log.
	 */
	final void fetchFitnessSteps() {
		LogUtils.logVerbose("GoogleFit", "fetchFitnessStepData) ");

		long uid = AccountManager.getInstance().getCurrentUserId();

		GoogleFitManager fitnessManager = null;

		if (FirebaseAuth.getInstance().getCurrentUser() != null) {
			fitnessManager = new GoogleFitManager(this,
					FirebaseAuth.getInstance().getCurrentUser().getEmail());
		} else if (!TextUtils.isEmpty(UserPreferences.getConnectedAccount(uid))) {
			fitnessManager = new GoogleFitManager(this, UserPreferences.getConnectedAccount(uid));
		}

		if (fitnessManager != null) {
			StepsCallback callback = new StepsReadCallback(this, fitnessManager);
			Date lastUpdateTime = UserPreferences.getLastStepsSyncTime();
			ReadStepDataTask readStepsTask = new ReadStepDataTask(fitnessManager, callback);

			long endTime = 0;
			long startTime = 0;

			Calendar c = Calendar.getInstance();

			if (readingSteps) {
				LogUtils.logInfo("GoogleFit", "still reading other steps data....");
			} else {
				readingSteps = true;
				// On a first sync the window starts at midnight one month ago and ends now.
				// Seconds, minutes, HOUR and AM_PM are zeroed, but milliseconds are not. Example:
				// now 15 Mar 14:20 gives a start of 15 Feb 00:00:00 plus the current milliseconds.
				// Later syncs read from the last sync time to now.
				if (lastUpdateTime == null) {
					LogUtils.logVerbose("GoogleFit", "readLastThirtyDaysStepData)");
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.HOUR, 0);
					c.set(Calendar.AM_PM, 0);
					c.add(Calendar.MONTH, -1);
					startTime = c.getTimeInMillis();
					endTime = Calendar.getInstance().getTimeInMillis();
				} else {
					LogUtils.logVerbose("GoogleFit", "read hourly step data)");
					endTime = c.getTimeInMillis();
					startTime = lastUpdateTime.getTime();
				}

				// The read starts only for a positive, non-empty window. A last sync time in the
				// future skips it.
				if (startTime > 0 && endTime > 0 && startTime < endTime)
					readStepsTask.execute(startTime, endTime);
			}
		}
	}

	final void uploadStepData(Steps steps) {
		LogUtils.logVerbose("GoogleFit", "uploadStepDataToServer)");
		PeerApiClient.getInstance().postStepData(steps,
				new H2ResponseCallback(this, steps));
	}

	/**
	 * By EventBus naming convention, this is delivered on the main thread to a registered
	 * subscriber. A SessionTagHolder event reloads initial data.
	 */
	public void onEventMainThread(SessionTagHolder holder) {
		loadInitialData();
	}

	/**
	 * Declining the terms logs an analytics tap and logs the user out.
	 */
	@Override
	public void onActionButtonClick() {
		Analytics.logEventLegacy(this, "Contoso_Terms_Of_Use",
				Analytics.userAction, Analytics.tap, "logout", null);

		AccountManager.getInstance().logoutWithAnalytics(true, this, "");
	}

	@Override
	public void onCloseRequested() {
		Analytics.logEventLegacy(this, "Contoso_Terms_Of_Use",
				Analytics.userAction, Analytics.tap, "agree", null);
		startOnBoarding();
	}

	/**
	 * Opens onboarding at most once per activity instance, with a slide-up transition.
	 * "is_new_user" is forwarded only when the intent carries that key.
	 */
	final void startOnBoarding() {
		if (!onBoardingShown) {
			Intent intent = new Intent(this, OnBoardingActivity.class);
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("is_new_user")) {
				boolean isNewUser = extras.getBoolean("is_new_user");
				intent.putExtra("is_new_user", isNewUser);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_up, R.anim.disappear);
			onBoardingShown = true;
		}
	}

	/**
	 * Each return to the foreground reloads initial data when an access token exists.
	 */
	@Override
	public void onForeground() {
		LogUtils.logInfo(AppForegroundTracker.TAG, this.getClass().getName() + " became foreground");

		if (AppPreferences.getAccessToken() != null)
		{
			loadInitialData();
		}
	}

	@Override
	public void onBackground() {
		LogUtils.logInfo(AppForegroundTracker.TAG, this.getClass().getName() + " went background");
	}

	/**
	 * The loading dialog is dismissed only when both flags are true. A false value from either
	 * callback keeps it open.
	 */
	private void checkAllDataLoaded() {
		if (diariesLoaded && settingsLoaded) {
			H2Application.getInstance().setAppActive(false);
			loadingDialog.dismissDialog();
		}
	}

	public void onSettingsLoaded(boolean isLoaded) {
		LogUtils.logInfo("devtag", "sesetLoadSettingDonet");
		this.settingsLoaded = isLoaded;
		checkAllDataLoaded();
	}

	public void onDiariesLoaded(boolean isLoaded) {
		LogUtils.logInfo("devtag", "setLoadDiariesDone");
		this.diariesLoaded = isLoaded;
		checkAllDataLoaded();
	}

	private void registerDeviceInfo() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Sends the device brand and model so the server can return Android patterns. It is
			// skipped when offline.
			H2Api.fetchAndroidPatterns(this.getApplicationContext(), Build.BRAND, Build.MODEL, new PatternListListener(
					this), new AutoDetectErrorListener(this));
		}
	}

	/**
	 * Builds one default plan per day and meal pair, in day-major order, with ids from 1 upward.
	 * Example: with three meal names, the second day's first meal gets id 4.
	 */
	private void buildMeasurementPlans() {
		List<MeasurementDefaultPlan> plans = new ArrayList<>();

		int index = 1;
		for (int i = 0; i < MeasurementPlanFragment.DAY_OF_WEEK_VALUES.length; i++) {
			for (int j = 0; j < MeasurementPlanFragment.MEAL_TIME_NAMES.length; j++) {
				MeasurementDefaultPlan item = new MeasurementDefaultPlan(index++,
						MeasurementPlanFragment.DAY_OF_WEEK_VALUES[i], MeasurementPlanFragment.MEAL_TIME_NAMES[j]);
				plans.add(item);
			}
		}
		AppPreferences.saveDefaultMeasurementPlans(plans);
	}

	/**
	 * The unread count is shown as a badge on the partners tab (index 3).
	 */
	public void onEvent(UnreadCountEvent event) {
		tabIndicatorAdapter.getTab(3).setBadgeCount(event.getCount());
		tabIndicatorAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the tab bar, optionally jumps to the diary page (1), then resets or refreshes the
	 * diary depending on the event. DiaryChangedEvent2 is posted for other listeners.
	 */
	public void onEvent(DiaryUpdatedEvent event) {
		tabIndicator.setVisibility(View.VISIBLE);
		if (event.shouldShowDiary()) {
			pager.setCurrentItem(1, false);
		}

		if (!isTabBarShown()) {
			setTabBarVisible(true);
		}

		if (event.shouldResetDiary()) {
			tabAdapter.resetDiary();
		} else {
			tabAdapter.refreshDiaryWrapper();
		}

		EventBus.getDefault().post(new DiaryChangedEvent2());
	}

	/**
	 * The fade-in is posted after 500 ms unless the current intent carries a push that has not
	 * been consumed yet.
	 */
	public void onEvent(FadeInRequestEvent event) {
		launchIntent = getIntent();
		if (launchIntent == null) {
			return;
		}

		if (!launchIntent.hasExtra("push") || notificationConsumed) {
			new Handler().postDelayed(new FadeInRunnable(MainActivity.this), 500L);
		}
	}

	/**
	 * The progress dialog is shown only if the activity is not finishing. When online, the sync
	 * check runs after 1000 ms and receives the handler so it can repost itself. When offline, the
	 * failure dialog appears instead.
	 */
	final void refreshData() {
		progressDialog = new SyncProgressDialog(this);
		if (this != null && !this.isFinishing()) {
			progressDialog.setMessage(this.getString(R.string.refreshing_data));
			progressDialog.showWithTimeout(false);
		}

		if (NetworkUtils.isNetworkAvailable(H2Application.getInstance())) {
			final Handler handler = new Handler();
			Runnable checkSync = new SyncCheckRunnable(MainActivity.this, handler, MainActivity.this);
			handler.postDelayed(checkSync, 1000L);
		} else {
			if (this != null && !this.isFinishing()) {
				showUpdateFailDialog();
			}
		}
	}

	/**
	 * Requests diary items starting from the first valid local diary's recorded time, or from now
	 * when none exists. Any exception shows the failure dialog.
	 */
	final void syncDiaryRecords() {
		try {
			Diary firstDiary = DiaryRepository.getInstance().findFirstValid();
			String now = H2Utils.formatIsoDate(new Date());

			String startDate = firstDiary != null ? H2Utils.formatIsoDate(firstDiary.getRecordedAt()) : now;

			H2Utils.requestItemList(this, startDate, new OldDiaryErrorListener(this), new FetchDiaryResponseListener(this));

		} catch (Exception exception) {
			exception.printStackTrace();

			if (this != null && !this.isFinishing()) {
				showUpdateFailDialog();
			}
		}
	}

	/**
	 * The TreeSet keeps the first of any diaries the comparator rates equal and drops the rest.
	 * The returned list is sorted in comparator order, not input order.
	 */
	final List<Diary> dedupeDiaries(List<Diary> list) {
		Set<Diary> set = new TreeSet<Diary>(new DiaryComparator(this));
		set.addAll(list);
		final List<Diary> newList = new ArrayList<Diary>();
		newList.addAll(set);
		return newList;
	}

	final void uploadDiaries(List<Diary> list) {
		if (this != null && !this.isFinishing()) {
			new DiarySaveTask(MainActivity.this, list).execute();
		}
	}

	/**
	 * Dismisses progressDialog, then offers close (dismiss) and retry buttons.
	 */
	final void showUpdateFailDialog() {
		progressDialog.dismissDialog();
		errorDialog = DialogHelper.createCustomDialog(this, R.string.update_fail,
				this.getString(R.string.upgrade_fail_message), R.string.close, new DismissClickListener(MainActivity.this),
				R.string.btn_retry_text, new FinishClickListener(MainActivity.this), false, false, false);
	}

	public GoogleApiClient getGoogleApiClient() {
		return googleApiClient;
	}

	private void startFormValidationIfNeeded(int currentBuild) {
		if (!AppPreferences.hasHaCheckInteractiveForm(currentBuild)) {
			startService(new Intent(this, InteractiveFormVaidationService.class));
		}
	}

	private void migrateTo102() {
		if (AppPreferences.isRefetchDiaryWhenMigration("1.0.2")) {
			refreshData();
		}
	}

	private void migrateTo100Refetch() {
		if (AppPreferences.isRefetchMessageList("1.0.0")) {
			startService(new Intent(this, RefetchMoshiIntentService.class));
			AppPreferences.setRefetchMessageList("1.0.0", false);
		}
	}

	/**
	 * A stored diabetes type of "0" is rewritten to "N/A" and saved before the profile is
	 * refetched. The local progress dialog is handed to both listeners. The flag is cleared as
	 * soon as the request is sent, not when it completes.
	 */
	private void migrateTo100Data() {
		if (AppPreferences.isRefetchProfile("1.0.0")) {
			final SyncProgressDialog progressDialog = new SyncProgressDialog(this);
			if (this != null && !this.isFinishing()) {
				progressDialog.setMessage(getString(R.string.refreshing_data));
				progressDialog.showWithTimeout(false);
			}
			User currentUser = AccountManager.getInstance().getCurrentUser();
			if (currentUser.getDiabetesType() != null && currentUser.getDiabetesType().equals("0")) {
				currentUser.setDiabetesType("N/A");
				AccountManager.getInstance().saveCurrentUser();
			}
			H2Api.fetchCurrentUser(H2Application.getInstance().getApplicationContext(),
					new UserProfileResponseListener(this, this, progressDialog),
					new UserProfileErrorListener(this, this, progressDialog));
			AppPreferences.setRefetchProfile("1.0.0", false);
		}
	}

	/**
	 * Migrations run in a fixed order. Preference restore and the meter timestamp fix happen only
	 * while the 1.0.0 preference migration is unrecorded.
	 */
	private void runMigrations() {
		migrateTo102();
		migrateTo100Refetch();
		migrateTo100Data();
		if (AppPreferences.hasMigratePreference("1.0.0") == false) {
			SettingsRestorer.restorePreferences();
			fixMeterTimestamps();
		}
	}

	/**
	 * Each meter's stored time is parsed as UTC and shifted by the local zone offset. Example:
	 * +480 minutes adds 28,800,000 ms. If the result is more than 30 minutes (1,800,000 ms) ahead
	 * of now, the value is reset to three days ago, formatted in the default zone with a fixed
	 * "+0000" suffix. Errors stop the loop and are printed.
	 */
	private void fixMeterTimestamps() {
		try {
			for (UserMeter userMeter : UserMeterRepository.getInstance().loadAll()) {
				String raw = userMeter.getLastDateTime();
				if (raw != null) {
					Date lastTimestamp = H2Utils.parseUtcDate(raw);
					long offset = DateTimeUtils.getTimeZoneOffsetMinutes(lastTimestamp) * 60L * 1000L;
					Date correctTimestamp = new Date(lastTimestamp.getTime() + offset);
					if (correctTimestamp.getTime() - System.currentTimeMillis() > (60 * 30 * 1000)) {
						String offsetString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000", Locale.ENGLISH)
								.format(DateTimeUtils.getDaysAgo(3));
						userMeter.setLastDateTime(offsetString);
						UserMeterRepository.getInstance().update(userMeter);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any touch anywhere fades out the empty-entry hint over 1000 ms and hides it. The touch is
	 * still dispatched normally.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (emptyEntryHint != null && emptyEntryHint.isShown()) {
			Animation fadeOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
			fadeOutAnimation.setDuration(1000);
			emptyEntryHint.startAnimation(fadeOutAnimation);
			emptyEntryHint.setVisibility(View.GONE);
		}
		return super.dispatchTouchEvent(ev);
	}

	public static void prepare(Context context) {
	}

	/**
	 * On API 22 and below permissions are granted at install, so this returns true. Newer versions
	 * need both storage write and phone state.
	 */
	private boolean hasRequiredPermissions() {
		PackageManager pm = getPackageManager();
		boolean writePermission = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
		boolean phoneStatePermission = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
		return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || (writePermission && phoneStatePermission);
	}

	/**
	 * Request code 0 is the one onRequestPermissionsResult matches.
	 */
	private void requestStoragePermissions() {
		ActivityCompat.requestPermissions(this, new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Push setup starts whether or not both permissions were granted. A refusal only adds an
		// error log.
		if (requestCode == 0) {
			if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
					grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				new PushInitializer().initialize();
			} else {
				LogUtils.logError(tag, "We highly recommend that you need to grant the special permissions before initializing the SDK, " +
						"otherwise some functions will not work");
				new PushInitializer().initialize();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);

	private final int tabCount = 3;

	public boolean pending = false;

	private UploadProgressReceiver uploadReceiver;

	private RefreshReceiver phoneStateReceiver;

	CustomViewPager pager;

	TabPagerAdapter tabAdapter;

	private GridView tabIndicator;

	private TabAdapter tabIndicatorAdapter;

	private View border;

	RelativeLayout emptyEntryHint;

	/**
	 * Used by handlePendingPush, hasUnreadMessagePush and the fade-in check, which reassign it
	 * from getIntent.
	 */
	private Intent launchIntent;

	private int currentTab = 0;

	private boolean settingsLoaded = false;

	private boolean diariesLoaded = false;

	private CustomActionBar customActionBar;

	private Timer timer = null;

	/**
	 * True from creation until onNewIntent or handlePendingPush clears it. While set, friend and
	 * message pushes are deferred.
	 */
	private boolean relaunch = true;

	/**
	 * Set when a message push opened a chat. It makes hasUnreadMessagePush return false.
	 */
	private boolean messageNotified = false;

	/**
	 * True once any push has been acted on. The fade-in runs only for non-push intents or consumed
	 * pushes.
	 */
	private boolean notificationConsumed = false;

	private SyncProgressDialog loadingDialog;

	private int stage = 0;

	/**
	 * While true, fetchFitnessSteps starts no new read.
	 */
	boolean  readingSteps = false;

	/**
	 * Set by startOnBoarding so onboarding opens only once per instance.
	 */
	private boolean onBoardingShown = false;

}
