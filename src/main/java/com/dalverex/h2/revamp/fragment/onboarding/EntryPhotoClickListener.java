/*
 * Handles the photo dialog's buttons: the camera button starts an image-capture activity that
 * writes into a file the fragment creates, the gallery button opens PhotoSelectFragment limited to
 * one picture, and cancel does nothing; every click then dismisses the dialog.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.revamp.fragment.diaries.PhotoSelectFragment;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;

class EntryPhotoClickListener implements View.OnClickListener {
  final EntryFragment fragment;

  EntryPhotoClickListener(EntryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    switch(view.getId()) {
      case R.id.btn_photo:
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        {
          // The camera starts only if some activity can handle the intent and the file was
          // created; otherwise the click just closes the dialog.
          if(intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            File file = null;
            try {
              file = fragment.createImageFile();
            } catch(IOException e) {
              e.printStackTrace();
              file = null;
            }
            if(file != null) {
              // "output" is the key MediaStore.EXTRA_OUTPUT names, so the full picture goes to the
              // file; request code 2 marks this result when it returns.
              intent.putExtra("output", Uri.fromFile(file));
              fragment.startActivityForResult(intent, 2);
            }
          }
          break;
        }
      case R.id.btn_gallery:
        Bundle bundle = new Bundle();
        bundle.putInt(PhotoSelectFragment.maxSelectNumberKey, 1);
        fragment.navigateTo(PhotoSelectFragment.class.getName(), bundle);
        break;
      case R.id.cancel:
        break;
      default: break;
    }
    // Clearing the reference after dismissal keeps a later click from dismissing the same dialog
    // twice.
    if(fragment.dialog != null) {
      fragment.dialog.dismiss();
      fragment.dialog = null;
    }
  }
}
