/*
 * Installs one shared uncaught-exception handler that posts a CrashEvent on the default EventBus
 * and then passes the same thread and throwable to the default handler that was in place when init
 * ran. getInstance lazily creates the single instance under the class lock.
 */
package com.dalverex.h2.crash;

import android.content.Context;

import com.dalverex.h2.event.CrashEvent;

import de.greenrobot.event.EventBus;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;
    
    private CrashHandler() {
    }
    
    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }
    
    public void init(Context context) {
        // The previous default is saved before this object replaces it, so crashes still reach it
        // afterwards.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The event is posted before delegating, so subscribers see it while the process is still
        // running normal code.
        EventBus.getDefault().post( new CrashEvent());
        defaultHandler.uncaughtException(thread, ex);
    }

}
