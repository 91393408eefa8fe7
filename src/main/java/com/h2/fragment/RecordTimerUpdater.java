/*
 * On the UI thread, writes recordSeconds, formatted by DateTimeUtils.formatDuration, into the
 * audio label and then adds one, so the first tick shows 0 seconds and the nth tick shows n - 1.
 */
package com.h2.fragment;

import com.dalverex.h2.util.DateTimeUtils;

class RecordTimerUpdater
  implements Runnable
{
  final RecordTimerTask task;

  RecordTimerUpdater(RecordTimerTask task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    String str = DateTimeUtils.formatDuration(this.task.listener.fragment.recordSeconds);
    this.task.listener.fragment.mAudioMessage.setText(str);
    this.task.listener.fragment.recordSeconds = (1 + this.task.listener.fragment.recordSeconds);
  }
}
