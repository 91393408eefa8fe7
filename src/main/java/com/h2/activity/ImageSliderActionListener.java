/*
 * Close, delete and report callbacks for slider pages, each given the tapped view.
 */
package com.h2.activity;

import android.view.View;

public interface ImageSliderActionListener {
  void onClose(View view);

  void onDelete(View view);

  void onReport(View view);
}
