/*
 * Item-click handler for H2SingleChoiceListDialog that turns the tapped position into its string,
 * plus an optional sub-string, and passes both to the dialog's listener.
 */
package com.h2.fragment;

import android.content.DialogInterface;

class SingleChoiceClickListener implements DialogInterface.OnClickListener {
    final H2SingleChoiceListDialog dialog;
    final int itemsArrayId;
    final int subItemsArrayId;
    final int requestCode;

    SingleChoiceClickListener(H2SingleChoiceListDialog dialog, int itemsArrayId, int subItemsArrayId, int requestCode) {
        this.dialog = dialog;
        this.itemsArrayId = itemsArrayId;
        this.subItemsArrayId = subItemsArrayId;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {

            String[] items = this.dialog.getResources().getStringArray(itemsArrayId);

            // A subItemsArrayId of 0 or less means there are no sub-items; otherwise the sub array
            // needs at least as many entries as items, because which indexes both.
            if (subItemsArrayId > 0) {
                String[] subItems = this.dialog.getResources().getStringArray(subItemsArrayId);
                this.dialog.listener.onItemChosen(requestCode, which, items[which], subItems[which]);
            } else
                this.dialog.listener.onItemChosen(requestCode, which, items[which], null);
        }
        // Dismisses the tapped dialog even when no listener is set.
        dialog.dismiss();
    }
}
