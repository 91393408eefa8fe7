/*
 * Binds MyQrCodeFragment's QR image, square layout and share button from the source view. It gives
 * the image a long-click listener and the button a click listener, both built from this binding
 * and the fragment. unbind nulls the three fields and detaches both listeners, and a second call
 * throws.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomSquareRelativeLayout;
import com.evvezo.cn.android.h2syncapp.R;

public class MyQrCodeFragment_ViewBinding implements Unbinder {
    private MyQrCodeFragment target;

    /**
     * These hold the listener-carrying views so unbind can detach them after the fragment's fields
     * are nulled.
     */
    private View qrCodeView;
    private View shareQrCodeView;

    public MyQrCodeFragment_ViewBinding(final MyQrCodeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.view_qrcode, "field 'qrCodeImageView' and method 'onLongClick'");
        // The cast uses the same view that was found by id just above, so the field and the
        // listener both refer to one object.
        target.qrCodeImageView = Utils.castView(view, R.id.view_qrcode, "field 'qrCodeImageView'", ImageView.class);
        qrCodeView = view;
        view.setOnLongClickListener(new QrCodeLongClickListener(this, target));

        target.qrCodeViewLayout = Utils.findRequiredViewAsType(source, R.id.view_qrcode_layout, "field 'qrCodeViewLayout'", CustomSquareRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.button_share_qr_code, "field 'shareQrCodeButton' and method 'OnClick'");
        target.shareQrCodeButton = Utils.castView(view, R.id.button_share_qr_code, "field 'shareQrCodeButton'", Button.class);
        shareQrCodeView = view;
        view.setOnClickListener(new QrCodeDebouncedClickListener(this, target));
    }

    @Override
    public void unbind() {
        MyQrCodeFragment target = this.target;
        // Nulling target first makes any later unbind fail fast instead of touching views that
        // were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrCodeImageView = null;
        target.qrCodeViewLayout = null;
        target.shareQrCodeButton = null;

        // Removing the listeners releases their references to the binding and the fragment.
        qrCodeView.setOnLongClickListener(null);
        qrCodeView = null;
        shareQrCodeView.setOnClickListener(null);
        shareQrCodeView = null;
    }
}
