package com.dalverex.h2.fragment;

import android.view.MotionEvent;
import android.widget.Button;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.h2.util.ResourceUtils;
import com.h2.view.ShowcaseOverlay;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Chains a second showcase onto the first in the settings fragment. When the first showcase has
 * hidden, it scrolls toward the premium layout. It then moves the shared button to a hint showcase
 * drawn around that layout at x, y, and shows a tooltip. The other three showcase events are not
 * handled.
 */
class PremiumShowcaseListener implements com.github.amlcurran.showcaseview.OnShowcaseEventListener {
    final SettingsFragment fragment;
    final Button button;
    final int x;
    final int y;

    PremiumShowcaseListener(SettingsFragment _settingsFragment, Button _button, int _x, int _y) {
        fragment = _settingsFragment;
        button = _button;
        x = _x;
        y = _y;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseview) {
        // Scrolls to half of the layout's bottom edge. For example, a bottom of 800 px scrolls to
        // y 400.
        fragment.mScrollView.scrollTo(0, fragment.mPremiumLayout.getBottom()/2);
        // The button is detached from the first showcase so it can serve as the hint showcase's
        // end button.
        fragment.showcaseView.removeView(button);
        // The hint view is built once and reused; later calls invoke show() on it.
        if (fragment.hintShowcaseView == null) {
            fragment.hintShowcaseView = (new com.github.amlcurran.showcaseview.ShowcaseView.Builder(fragment.getActivity()))
                    .setShowcaseDrawer(new ShowcaseOverlay(fragment.getResources(), fragment.mPremiumLayout, x, y))
                    .replaceEndButton(button).hideOnTouchOutside().build();
        } else {
            // On reuse, the overlay keeps the x, y it was built with, even if this listener
            // carries other values.
            fragment.hintShowcaseView.show();
        }
        // The tooltip is shown on every call, whether the hint view was just built or re-shown.
        fragment.showTooltip(fragment.mPremiumLayout, ResourceUtils.getString(R.string.premium_payment_complete_hint2));
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseview) {
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionevent) {
    }
}
