/*
 * Caches the signed-in user in memory on top of AppPreferences. getCurrentUser loads it on first
 * use, setCurrentUser writes through, and reset drops only the memory copy. Every query builds on
 * getCurrentUser, so while nobody is signed in each query reads preferences again.
 * clearAllUserData empties the local tables and user preferences, and logoutWithAnalytics clears
 * the access token and restarts at the login screen.
 */
package com.h2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.LoginActivity;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.AppPreferences;
import com.h2.data.DatabaseManager;
import com.h2.model.db.DaoSession;
import com.h2.util.UserPreferences;

/**
 * The signed-in user. The user is kept in the preferences, so it outlives a logout: logging in
 * again as the same user keeps the local records, another user's login clears them first.
 */
public class AccountManager {
    /**
     * Created on the first getInstance; the method is synchronized so that concurrent callers get
     * the same instance.
     */
    private static AccountManager instance;

    private User currentUser;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /** The saved user, or null when nobody has signed in. */
    public User getCurrentUser() {
        // A null result is not cached, so while nobody is signed in every call reads preferences
        // again.
        if (currentUser == null) {
            currentUser = AppPreferences.getUser();
        }
        return currentUser;
    }

    public Long getCurrentUserId() {
        User user = getCurrentUser();
        return user == null ? null : user.getId();
    }

    public void setCurrentUser(User user) {
        currentUser = user;
        // Null is passed on to saveUser too, as clearAllUserData does.
        saveCurrentUser();
    }

    /** Saves the user after its fields were changed in place. */
    public void saveCurrentUser() {
        AppPreferences.saveUser(currentUser);
    }

    /** Forgets the user held in memory; the next getCurrentUser reads the saved one again. */
    public void reset() {
        currentUser = null;
    }

    /** True for someone else's profile, e.g. a partner's diaries and charts. */
    public boolean isNotCurrentUser(User user) {
        Long userId = getCurrentUserId();
        // Also true when nobody is signed in, since any profile then counts as someone else's.
        return userId == null || user.getId() != userId;
    }

    public boolean matchesPeerIdentify(String identify) {
        User user = getCurrentUser();
        // False for a guest and for a null or empty identify.
        return user != null && !TextUtils.isEmpty(identify) && identify.equals(user.getPeerIdentify());
    }

    /** Nobody has signed in. */
    public boolean isGuest() {
        return getCurrentUser() == null;
    }

    /** An account that signs in with an e-mail ID and has no phone number. */
    public boolean isEmailEligible() {
        User user = getCurrentUser();
        // Needs a saved user with an e-mail and no phone number; AppConfig.isEmailEligible
        // forwards here.
        return user != null && !TextUtils.isEmpty(user.getEmail()) && TextUtils.isEmpty(user.getPhoneNumber());
    }

    /** Removes the user and every local record, before another user's data comes in. */
    public void clearAllUserData() {
        DaoSession session = DatabaseManager.getDaoSession();
        session.getDiaryDao().deleteAll();
        session.getDiaryBatchDao().deleteAll();
        session.getDiaryPhotoDao().deleteAll();
        session.getA1cDao().deleteAll();
        session.getMessageDao().deleteAll();
        session.getPartnerDao().deleteAll();
        session.getInvitationDao().deleteAll();
        session.getUserMeterDao().deleteAll();
        session.getCableDao().deleteAll();
        // After the table deletes, clear drops the entities the session still holds in memory, so
        // later queries read the emptied tables.
        session.clear();
        UserPreferences.clearUserInfo();
        // Runs last, so the user saved in preferences is overwritten with null only after its data
        // is gone.
        setCurrentUser(null);
    }

    /** Ends the session on the server and here, and opens the login screen. */
    public void logout(Activity activity) {
        logoutWithAnalytics(true, activity, null);
    }

    /** Logs out; a non-empty screen name records the logout tap for that screen first. */
    public void logoutWithAnalytics(boolean notifyServer, Activity activity, String screenName) {
        if (!TextUtils.isEmpty(screenName)) {
            // Logged before anything is cleared.
            Analytics.logEventLegacy(activity, screenName, Analytics.userAction, Analytics.tap, "logout", null);
        }
        if (notifyServer) {
            // Skipped when notifyServer is false; the local token below is cleared either way.
            H2Api.logout(H2Application.getInstance(), null, null);
        }
        AppPreferences.saveAccessToken(H2Application.getInstance(), null);
        Intent intent = new Intent(activity, LoginActivity.class);
        // The extra marks this start of the login screen as coming from a logout.
        intent.putExtra("from_logout", true);
        // CLEAR_TASK takes the task's screens down itself; finishing this one here would keep the
        // tap's handler from closing its dialogs first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
