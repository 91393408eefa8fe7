/*
 * Binds QrCodeScannerFragment's preview container, SurfaceView and select-photo button, throwing
 * IllegalStateException if any id is missing or holds the wrong class. The button gets a
 * debouncing listener that passes taps to the fragment's OnClick, and selectPhotoView keeps the
 * button so unbind() can detach that listener.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalverex.h2.customview.CustomSquareRelativeLayout;
import com.evvezo.cn.android.h2syncapp.R;

public class QrCodeScannerFragment_ViewBinding implements Unbinder {
  private QrCodeScannerFragment target;

  private View selectPhotoView;

  public QrCodeScannerFragment_ViewBinding(final QrCodeScannerFragment target, View source) {
    this.target = target;

    View view;
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview_layout, "field 'previewLayout'", CustomSquareRelativeLayout.class);
    target.preview = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'preview'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_photo, "field 'selectPhotoButton' and method 'OnClick'");
    target.selectPhotoButton = Utils.castView(view, R.id.btn_select_photo, "field 'selectPhotoButton'", Button.class);
    selectPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeScannerFragment target = this.target;
    // unbind() works only once: a second call finds target null and throws. The listener is
    // detached because it holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewLayout = null;
    target.preview = null;
    target.selectPhotoButton = null;

    selectPhotoView.setOnClickListener(null);
    selectPhotoView = null;
  }
}
