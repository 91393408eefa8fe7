/*
 * Stores a successfully fetched user as AccountManager's current user. A null user, and any error,
 * leave the current user as it was.
 */
package com.dalverex.h2.launch;

import com.dalverex.h2.model.User;
import com.h2.AccountManager;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

class UserSaveCallback implements ApiCallback<User> {
    final LaunchApiManager owner;

    UserSaveCallback(LaunchApiManager manager) {
        owner = manager;
    }

    @Override
    public void onError(ResponseError error) {

    }

    @Override
    public void onSuccess(User user) {
        if (user != null) {
            AccountManager.getInstance().setCurrentUser(user);
        }
    }
}
