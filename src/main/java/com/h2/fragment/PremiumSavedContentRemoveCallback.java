/*
 * Handles the server reply to removing a saved item. On success it drops the row at the recorded
 * position from the adapter and notifies the RecyclerView; on error it shows the error message in
 * a toast. Both do nothing once the activity is gone.
 */
package com.h2.fragment;

import android.widget.Toast;

import com.h2.model.api.H2Response;
import com.h2.network.callback.ApiCallback;
import com.h2.network.error.ResponseError;

class PremiumSavedContentRemoveCallback implements ApiCallback<H2Response> {
    final PremiumSavedContentDeleteConfirmListener confirmListener;

    PremiumSavedContentRemoveCallback(PremiumSavedContentDeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSuccess(H2Response h2Response) {
        if (confirmListener.longClickListener.fragment.isActivityAlive()) {
            PremiumSavedContentAdapter adapter = (PremiumSavedContentAdapter) confirmListener.longClickListener.fragment.mRecyclerView.getAdapter();
            // The list must shrink before notifyItemRemoved so the new item count matches the
            // notification.
            adapter.removeAt(confirmListener.position);
            confirmListener.longClickListener.fragment.mRecyclerView.getAdapter().notifyItemRemoved(confirmListener.position);
        }
    }

    @Override
    public void onError(ResponseError responseError) {
        if (confirmListener.longClickListener.fragment.isActivityAlive()) {
            Toast.makeText(confirmListener.longClickListener.fragment.getActivity(), responseError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
