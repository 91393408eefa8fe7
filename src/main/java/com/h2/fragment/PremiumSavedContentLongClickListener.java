/*
 * Asks the user to confirm removing a saved item on long press. The position is read from the tag
 * that PremiumSavedContentAdapter.bindItem set, the item is looked up in the adapter, and a dialog
 * offers yes, handled by PremiumSavedContentDeleteConfirmListener, or cancel, handled by
 * PremiumSavedContentCancelListener.
 */
package com.h2.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.h2.model.api.ContentItem;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

class PremiumSavedContentLongClickListener implements View.OnLongClickListener {
    final PremiumSavedContentFragment fragment;

    PremiumSavedContentLongClickListener(PremiumSavedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtils.logVerbose(PremiumSavedContentFragment.TAG,
                "onLongClick) " + v);
        // Views without a position tag get no dialog, but the long press is still reported as
        // consumed.
        if (v != null && v.getTag(R.id.tag_bundle_position) != null) {
            int position = (Integer) v.getTag(R.id.tag_bundle_position);
            PremiumSavedContentAdapter adapter = (PremiumSavedContentAdapter) fragment.mRecyclerView
                    .getAdapter();
            ContentItem contentItem = adapter.getContentItem(position);
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            String fixedMessage = fragment.getString(R.string.premium_saved_analysis_delete_msg);
            // The localized message is a format string whose placeholder takes the item name.
            String message = String.format(fixedMessage, contentItem.getName());
            builder.setTitle(R.string.premium_saved_analysis_delete_title).setMessage(message).setCancelable(true)
                    .setPositiveButton(R.string.yes,
                            new PremiumSavedContentDeleteConfirmListener(this,
                                    contentItem, position))
                    .setNegativeButton(R.string.cancel,
                            new PremiumSavedContentCancelListener(this));
            // Checked after the dialog is built and before it is shown; returning false leaves the
            // long press unconsumed when the activity is gone.
            if (!fragment.isActivityAlive()) {
                return false;
            }
            builder.create().show();
        }
        return true;
    }
}
