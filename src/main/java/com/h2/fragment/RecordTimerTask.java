/*
 * Timer tick that passes each run to the UI thread by posting a new RecordTimerUpdater through the
 * fragment activity's runOnUiThread, since views may be changed only on that thread.
 */
package com.h2.fragment;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask
{
  final ChatAudioRecordTouchListener listener;

  RecordTimerTask(ChatAudioRecordTouchListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.fragment.getActivity().runOnUiThread(new RecordTimerUpdater(this));
  }
}
