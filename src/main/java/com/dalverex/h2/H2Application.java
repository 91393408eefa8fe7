/*
 * Application subclass that sets up process-wide services and exposes them through the static
 * instance. Unless running in LeakCanary's analyzer process, onCreate initializes Facebook,
 * analytics, the database, image loading, config and Crashlytics. It also builds five job managers
 * and the partner long-polling manager, and registers itself on EventBus. Its onEvent handlers
 * turn message, photo, audio-download and profile-picture events into tasks on the default job
 * manager. getInstance returns null only before attachBaseContext has run.
 */
package com.dalverex.h2;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.h2.AppConfig;
import com.dalverex.h2.event.AudioDownloadEvent;
import com.dalverex.h2.event.ImageSavedEvent;
import com.dalverex.h2.event.LatestMessageEvent;
import com.dalverex.h2.event.PhotoMessageEvent;
import com.dalverex.h2.fragment.partners.revamp.LongPollingManager;
import com.dalverex.h2.request.AudioDownloadTask;
import com.dalverex.h2.request.MessagePhotoTask;
import com.dalverex.h2.request.MessageSendTask;
import com.dalverex.h2.request.ProfilePictureUploadTask;
import com.h2.ImageLoaderManager;
import com.h2.data.DatabaseManager;
import com.h2.image.GlideImageLoader;
import com.h2.model.db.Message;
import com.evvezo.cn.android.h2syncapp.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.squareup.leakcanary.LeakCanary;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;

public class H2Application extends MultiDexApplication {

    /**
     * Filled in onCreate; they stay null in the analyzer process.
     */
    public static GoogleAnalytics globalTracker;
    public static Tracker analyticsTracker;

    /**
     * Assigned in attachBaseContext rather than onCreate, so it is already set for code that runs
     * between the two, such as ContentProvider creation.
     */
    private static H2Application instance;
    private static String sKeyPrefix = "";

    public static H2Application getInstance() {
        return instance;
    }

    private JobManager jobManager;
    private JobManager a1cJobManager;
    private JobManager markMessageJobManager;
    private JobManager meterJobManager;
    private JobManager cableJobManager;

    private boolean appActive = true;


    private LongPollingManager partnerManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // All setup runs only when this check is false. Otherwise the job managers and
        // partnerManager stay null.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            LeakCanary.install(this);

            // 64206 is the value BaseLoginActivity uses as FACEBOOK_LOGIN_CALLBACK, so Facebook
            // login results return with the request code that activity checks.
            FacebookSdk.sdkInitialize(getApplicationContext(), 64206);
            AppEventsLogger.activateApp(this);

            globalTracker = GoogleAnalytics.getInstance(this);
            analyticsTracker = globalTracker.newTracker(R.xml.global_tracker);
            // Uncaught exceptions are also reported to Google Analytics through this tracker.
            analyticsTracker.enableExceptionReporting(true);

            DatabaseManager.init(this);
            ImageLoaderManager.getInstance().setSession(new GlideImageLoader());
            AppConfig.getInstance().init(this);
            Fabric.with(this, new Crashlytics());
            initJobManager();
            initA1cJobManager();
            initMarkMessageJobManager();
            initMeterJobManager();
            initCableJobManager();
            EventBus.getDefault().register(this);

            initPartnerMessage();
        }
    }

    public void setAppActive(boolean active) {
        appActive = active;
    }

    private void initJobManager() {
        // Default manager: no id and a custom JobsLogger. It takes every task from the onEvent
        // handlers and from callers of getJobManager.
        Configuration configuration = new Configuration.Builder(this)
                .customLogger(new JobsLogger(this))
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        jobManager = new JobManager(this, configuration);
    }

    private void initA1cJobManager() {
        // Each named manager has its own id, keeping its jobs apart from the others. Pool settings
        // are the same throughout: one to three consumer threads, load factor 3, and extra
        // consumers kept alive for 120 idle seconds.
        Configuration configuration = new Configuration.Builder(this)
                .id("a1c_job_manager")
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        a1cJobManager = new JobManager(this, configuration);
    }

    private void initMarkMessageJobManager() {
        Configuration configuration = new Configuration.Builder(this)
                .id("mark_message_job_manager")
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        markMessageJobManager = new JobManager(this, configuration);
    }

    private void initMeterJobManager() {
        Configuration configuration = new Configuration.Builder(this)
                .id("meter_job_manager")
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        meterJobManager = new JobManager(this, configuration);
    }

    private void initCableJobManager() {
        Configuration configuration = new Configuration.Builder(this)
                .id("cable_job_manager")
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        cableJobManager = new JobManager(this, configuration);
    }

    private void initPartnerMessage() {
        partnerManager = LongPollingManager.getInstance();
        partnerManager.init(this, "partner-message", "partner-message");
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public JobManager getA1cJobManager() {
        return a1cJobManager;
    }

    public JobManager getMarkMessageJobManager() {
        return markMessageJobManager;
    }

    public JobManager getMeterJobManager() {
        return meterJobManager;
    }

    public JobManager getCableJobManager() {
        return cableJobManager;
    }

    public LongPollingManager getPartnerManager() {
        return partnerManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before any receiver of the manifest is created: the ConnectionChangeReceiver static
        // field reads it.
        instance = this;
        // Runs after super.attachBaseContext because installing secondary dex files needs the base
        // context.
        MultiDex.install(this);
    }


    /**
     * Greenrobot EventBus finds these handlers by the onEvent name and runs them on the posting
     * thread. addJobInBackground keeps that thread from blocking while the job is stored.
     */
    public void onEvent(LatestMessageEvent event) {
        Message message = event.getMessage();
        // Events carrying no message are ignored rather than queued.
        if (message != null) {
            jobManager.addJobInBackground(new MessageSendTask(message));
        }
    }

    public void onEvent(PhotoMessageEvent event) {
        Message message = event.getMessage();
        if (message != null) {
            jobManager.addJobInBackground(new MessagePhotoTask(message));
        }
    }

    public void onEvent(AudioDownloadEvent event) {
        jobManager.addJobInBackground(new AudioDownloadTask(event.getData()));
    }

    public void onEvent(ImageSavedEvent event) {
        jobManager.addJobInBackground(new ProfilePictureUploadTask(event.getImage()));
    }
}
