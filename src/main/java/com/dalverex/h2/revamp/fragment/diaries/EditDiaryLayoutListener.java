/*
 * Copies the photo view's size into the edit fragment after each layout pass. It then refits the
 * image matrix, so the photo is scaled to the measured size rather than zero.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.view.ViewTreeObserver;

/*package*/ class EditDiaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final EditDiaryFragment fragment;

    /*package*/ EditDiaryLayoutListener(EditDiaryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout()
    {
        fragment.viewWidth = fragment.photoExpandView.getWidth();
        fragment.viewHeight = fragment.photoExpandView.getHeight();
        // The width and height must be set before the refit, because the fit reads the fragment's
        // size fields.
        fragment.fitImageMatrix();
    }
}
