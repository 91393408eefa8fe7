/*
 * Callback that the reason list fragment hands to its adapter to report the position of the picked
 * row.
 */
package com.dalverex.h2.revamp.fragment.refund;

public interface OnReasonSelectedListener {
    public void onReasonSelected(int position);
}
