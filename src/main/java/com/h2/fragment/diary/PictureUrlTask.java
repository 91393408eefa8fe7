/*
 * Takes the URL handed to onPostExecute by the resize task and, when it is non-empty, sets it as
 * both the exercise's picture and thumbnail URL, then submits the exercise.
 */
package com.h2.fragment.diary;

import android.text.TextUtils;

import com.h2.image2.ResizeImageTask;

class PictureUrlTask extends ResizeImageTask
{


  PictureUrlTask(CustomExerciseFragment fragment, boolean replaceThumbnail)
  {
    this.fragment = fragment;
    this.replaceThumbnail = replaceThumbnail;
  }

  protected void onPostExecute(String url)
  {
    onUrlReceived((String)url);
  }

  protected void onUrlReceived(String url)
  {
    // A null or empty URL leaves the exercise unchanged and unsubmitted.
    if (!TextUtils.isEmpty(url))
    {
      this.fragment.customExercise.setPictureUrl(url);
      this.fragment.customExercise.setThumbnailUrl(url);
      this.fragment.submitExercise(this.replaceThumbnail);
    }
  }


  final CustomExerciseFragment fragment;
  final boolean replaceThumbnail;
}
