/*
 * Binds the scanner fragment's views and its cancel click. The constructor looks up three required
 * views by id, each cast to its field's type, and sends clicks on txt_cancel to a
 * BleCableScannerClickListener built with this binding and the target. unbind clears the fields
 * and the listener.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.scanner.CustomViewFinderView;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * Class to bind view
 */
public class BleCableScannerDialogFragment_ViewBinding implements Unbinder {
    private BleCableScannerDialogFragment target;

    private View cancelView;

    public BleCableScannerDialogFragment_ViewBinding(final BleCableScannerDialogFragment target, View source) {
        this.target = target;
        target.fakeActionBar = Utils.findRequiredViewAsType(source, R.id.fake_action_bar, "field 'fakeActionBar'", RelativeLayout.class);
        target.mydecoderview = Utils.findRequiredViewAsType(source, R.id.qrdecoderview, "field 'mydecoderview'", QRCodeReaderView.class);
        target.viewFinderView = Utils.findRequiredViewAsType(source, R.id.viewFinderView, "field 'viewFinderView'", CustomViewFinderView.class);

        // listen for clicks on cancel
        cancelView = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
        // cancelView is kept in a field so that unbind can remove this listener.
        cancelView.setOnClickListener(new BleCableScannerClickListener(this, target));
    }

    @Override
    public void unbind() {
        BleCableScannerDialogFragment target = this.target;
        // target is set to null on the first call, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fakeActionBar = null;
        target.mydecoderview = null;
        target.viewFinderView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
