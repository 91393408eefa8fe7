/*
 * Completes a profile save request. On success it closes the loading dialog, makes the fragment's
 * user the current account user and finishes the activity. On failure it shows a toast and closes
 * the dialog, leaving the screen open for another try.
 */
package com.h2.fragment;

import android.widget.Toast;

import com.dalverex.h2.model.User;
import com.h2.AccountManager;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;
import com.evvezo.cn.android.h2syncapp.R;

class EditProfileSaveCallback implements ApiCallback<User> {
    final EditProfileFragment fragment;

    EditProfileSaveCallback(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(User user) {
        // Nothing happens when the activity is gone or no loading dialog exists; onError uses the
        // same guard.
        if (fragment.isActivityAlive() && fragment.loadingDialog != null) {
            fragment.loadingDialog.dismissDialog();
            // Stores the fragment's own user object, not the one the server returned.
            AccountManager.getInstance().setCurrentUser(fragment.user);
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(ResponseError e) {
        if (fragment.isActivityAlive() && fragment.loadingDialog != null) {
            Toast.makeText(fragment.getActivity(), R.string.update_fail,
                    Toast.LENGTH_SHORT).show();
            fragment.loadingDialog.dismissDialog();
        }
    }
}
