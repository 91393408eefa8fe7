/*
 * Turns QR pager page changes into a tagged FragmentSelectedEvent on the default EventBus, plus an
 * analytics tap.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.support.v4.view.ViewPager;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.event.FragmentSelectedEvent;

import de.greenrobot.event.EventBus;

class QrCodePageChangeListener implements ViewPager.OnPageChangeListener {

    final QrCodeFragment fragment;

    QrCodePageChangeListener( QrCodeFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        FragmentSelectedEvent e = new FragmentSelectedEvent();
        // Page 0 is the scanner and page 1 is the user's own QR code. Any other position posts an
        // event with no tag set.
        switch (position) {
            case 0:
                e.setTag("scaaner_fragment_is_selected");
                fragment.trackEvent(Analytics.tap, "scanner");
                break;
            case 1:
                e.setTag("qrcode_fragment_is_selected");
                fragment.trackEvent(Analytics.tap, "my_qr_code");
                break;
        }
        EventBus.getDefault().post(e);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
