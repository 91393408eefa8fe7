/*
 * Handles the picture source buttons on the custom exercise screen. Gallery opens the photo picker
 * limited to one picture, camera starts an image capture into a new file, and view shows the
 * current picture enlarged. Afterwards the dialog, if still set, is dismissed and cleared.
 */
package com.h2.fragment.diary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.revamp.fragment.diaries.PhotoSelectFragment;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;

class PhotoOptionClickListener implements View.OnClickListener
{


  PhotoOptionClickListener(CustomExerciseFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case  R.id.btn_gallery:
      Bundle bundle = new Bundle();
      bundle.putSerializable(PhotoSelectFragment.maxSelectNumberKey, Integer.valueOf(1));
      this.fragment.navigateTo(PhotoSelectFragment.class.getName(), bundle);
      Analytics.logEventLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "album", null);
      break;
    case  R.id.btn_photo:
       Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      // Only when a camera app can handle the capture
      if (intent.resolveActivity(this.fragment.getActivity().getPackageManager()) != null){
          File photoFile = null;
          try {
              photoFile = this.fragment.createImageFile();
              if (photoFile != null) {
                  // The capture app writes the full image to this file URI through the "output"
                  // extra, and request code 2 lets the fragment recognise the capture when it
                  // returns.
                  intent.putExtra("output", Uri.fromFile(photoFile));
                  this.fragment.startActivityForResult(intent, 2);
              }
          } catch (IOException e) {
              // If the file cannot be created, no capture starts, but the tap is still logged.
              e.printStackTrace();
          }
      }
      Analytics.logEventLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "take_picture", null);
      break;
    case  R.id.btn_view_photo:
      String str = this.fragment.customExercise.getPictureUrl();
      // With no picture URL the method returns early, so the dialog stays open.
      if (TextUtils.isEmpty(str))
        return;
      this.fragment.showEnlargedPhoto(str);
      Analytics.logEventLegacy(this.fragment.getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "view_photo", null);
    }

    if (this.fragment.pictureSourceDialog != null)
    {
      this.fragment.pictureSourceDialog.dismiss();
      this.fragment.pictureSourceDialog = null;
    }
  }


  final CustomExerciseFragment fragment;
}
