package com.dalverex.h2;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.dalverex.h2.config.AppConfig;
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

public class H2Application extends MultiDexApplication {

    public static com.google.android.gms.analytics.c_2 globalTracker;
    public static com.google.android.gms.analytics.n analyticsTracker;

    private static H2Application instance;
    private static String sKeyPrefix = "";

    public static H2Application getInstance() {
        return instance;
    }

    private com.c.a.a.f_2 jobManager;
    private com.c.a.a.f_2 a1cJobManager;
    private com.c.a.a.f_2 markMessageJobManager;
    private com.c.a.a.f_2 meterJobManager;
    private com.c.a.a.f_2 cableJobManager;

    private boolean appActive = true;


    private LongPollingManager partnerManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // All setup runs only when this check is false. Otherwise instance, the job managers and
        // partnerManager stay null.
        if (!com.d.a.a_2.a((Context) this)) {
            com.d.a.a_2.a(this);

            // 64206 must equal BaseLoginActivity.FACEBOOK_LOGIN_CALLBACK so login results reach
            // its callback manager.
            com.facebook.ac.a(getApplicationContext(), 64206);
            com.facebook.a.t.a(this);

            globalTracker = com.google.android.gms.analytics.c_2.a((Context) this);
            analyticsTracker = globalTracker.a(R.xml.global_tracker);
            analyticsTracker.c(true);

            // Set inside the guard. Callers of getInstance, such as the ConnectionChangeReceiver
            // static field, rely on this having run.
            instance = this;
            DatabaseManager.init(this);
            ImageLoaderManager.getInstance().setSession(new GlideImageLoader());
            AppConfig.getInstance().init(this);
            io.a.a.a.f_2.a(this, new com.b.a.a_2());
            // The onEvent handlers use jobManager, so every manager is created before this object
            // is handed out below.
            initJobManager();
            initA1cJobManager();
            initMarkMessageJobManager();
            initMeterJobManager();
            initCableJobManager();
            de.greenrobot.event.c_2.a().a(this);

            initPartnerMessage();
        }
    }

    public void setAppActive(boolean active) {
        appActive = active;
    }

    private void initJobManager() {
        // All five managers share the same numeric settings. This one has a logger and no name;
        // the others differ only by name.
        com.c.a.a.b.a_2 configuration = new com.c.a.a.b.c_2(this)
                .a(new JobsLogger(this))
                .c(1)
                .b(3)
                .d(3)
                .a(120)
                .a();
        jobManager = new com.c.a.a.f_2(this, configuration);
    }

    private void initA1cJobManager() {
        com.c.a.a.b.a_2 configuration = new com.c.a.a.b.c_2(this)
                .a("a1c_job_manager")
                .c(1)
                .b(3)
                .d(3)
                .a(120)
                .a();
        a1cJobManager = new com.c.a.a.f_2(this, configuration);
    }

    private void initMarkMessageJobManager() {
        com.c.a.a.b.a_2 configuration = new com.c.a.a.b.c_2(this)
                .a("mark_message_job_manager")
                .c(1)
                .b(3)
                .d(3)
                .a(120)
                .a();
        markMessageJobManager = new com.c.a.a.f_2(this, configuration);
    }

    private void initMeterJobManager() {
        com.c.a.a.b.a_2 configuration = new com.c.a.a.b.c_2(this)
                .a("meter_job_manager")
                .c(1)
                .b(3)
                .d(3)
                .a(120)
                .a();
        meterJobManager = new com.c.a.a.f_2(this, configuration);
    }

    private void initCableJobManager() {
        com.c.a.a.b.a_2 configuration = new com.c.a.a.b.c_2(this)
                .a("cable_job_manager")
                .c(1)
                .b(3)
                .d(3)
                .a(120)
                .a();
        cableJobManager = new com.c.a.a.f_2(this, configuration);
    }

    private void initPartnerMessage() {
        partnerManager = LongPollingManager.getInstance();
        // getPartnerManager returns null if the setup guard was skipped.
        partnerManager.init(this, "partner-message", "partner-message");
    }

    public com.c.a.a.f_2 getJobManager() {
        return jobManager;
    }

    public com.c.a.a.f_2 getA1cJobManager() {
        return a1cJobManager;
    }

    public com.c.a.a.f_2 getMarkMessageJobManager() {
        return markMessageJobManager;
    }

    public com.c.a.a.f_2 getMeterJobManager() {
        return meterJobManager;
    }

    public com.c.a.a.f_2 getCableJobManager() {
        return cableJobManager;
    }

    public LongPollingManager getPartnerManager() {
        return partnerManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.a_2.a(this);
    }


    /**
     * Null messages are skipped. Audio and image events are queued without a check.
     */
    public void onEvent(LatestMessageEvent event) {
        Message message = event.getMessage();
        if (message != null) {
            jobManager.b(new MessageSendTask(message));
        }
    }

    public void onEvent(PhotoMessageEvent event) {
        Message message = event.getMessage();
        if (message != null) {
            jobManager.b(new MessagePhotoTask(message));
        }
    }

    public void onEvent(AudioDownloadEvent event) {
        jobManager.b(new AudioDownloadTask(event.getData()));
    }

    public void onEvent(ImageSavedEvent event) {
        jobManager.b(new ProfilePictureUploadTask(event.getImage()));
    }
}
