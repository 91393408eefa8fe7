/*
 * Drives press-and-hold voice recording for the chat fragment. A press starts recording into a
 * timestamped file and starts a once-per-second label timer. A release stops both, copies the file
 * into the app's chat audio folder and sends it as an audio message. A cancel only stops the
 * recording and the timer. All state lives on the shared H2ChatFragment (audioFile, refreshTimer,
 * recordSeconds), so the release branch reads what the press branch stored.
 */
package com.h2.fragment;

import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.StorageUtils;
import com.h2.model.db.Message;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

class ChatAudioRecordTouchListener implements View.OnTouchListener {
  final H2ChatFragment fragment;

  ChatAudioRecordTouchListener(H2ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    // The action is not masked, so only single-pointer down (0), up (1) and cancel (3) are handled.
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        Log.i("chat_record_audio", "Start Recording");
        // The yyyyMMddHHmmss pattern gives a 14-digit name that changes once per second.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File audioDir = new File(Environment.getExternalStorageDirectory().getPath()
            + "/H2/chat/uploadAudio/");
        // mkdirs also creates any missing parent folders on first use.
        if (!audioDir.exists())
          audioDir.mkdirs();

        // Stored on the fragment because the release branch reads this same file to copy, measure
        // and send it.
        fragment.audioFile = new File(audioDir.getPath() + "/" + timeStamp + ".mp4");
        fragment.startRecording(fragment.audioFile);
        fragment.mBtnRecord.setBackgroundResource(R.drawable.rec_o);

        // recordSeconds counts elapsed recording seconds. It is shown and incremented by
        // RecordTimerUpdater.
        fragment.recordSeconds = 0;
        // Each press gets a new Timer; release and cancel cancel it.
        fragment.refreshTimer = new Timer();
        // A delay of 0 runs the first tick at once, so the label shows a zero duration before
        // recordSeconds becomes 1.
        fragment.refreshTimer.scheduleAtFixedRate(new RecordTimerTask(this), 0L, 1000L);
        Analytics.sendBasicEvent(fragment.screenName, Analytics.longPressStart, "voice");
        break;
      case MotionEvent.ACTION_UP:
        // Release resets the button image and the hint text before the recording is finalized.
        fragment.mBtnRecord.setBackgroundResource(R.drawable.rec);
        fragment.mAudioMessage.setText(fragment.getString(R.string.tap_voice));
        // The null check covers a release that arrives with no earlier press on this fragment.
        if (fragment.refreshTimer != null)
          fragment.refreshTimer.cancel();

        Log.i("chat_record_audio", "Stop Recording");
        fragment.stopRecording();
        // The absolute path in the upload folder becomes both the message content and its URL
        // below.
        final String serverPath = fragment.audioFile.getAbsolutePath();
        // The copy keeps the same file name as the recording.
        String audioFileName = StorageUtils.getFileName(serverPath);
        if (fragment.audioFile != null)
        {
          BufferedInputStream in = null;
          BufferedOutputStream out = null;
          File audioDirectory = StorageUtils.getDirectory(fragment.getActivity(), "chat/audio");

          if (!audioDirectory.exists())
            audioDirectory.mkdirs();

          // keep a copy of the recording in the app's chat audio folder
          File audioFileCopy = new File(audioDirectory, audioFileName);
          try
          {
            in = new BufferedInputStream(new FileInputStream(
                    fragment.audioFile));
            out = new BufferedOutputStream(new FileOutputStream(
                    audioFileCopy));

            // Bytes are copied one at a time through buffered streams until read returns -1 at end
            // of stream.
            int c;
            while ((c = in.read()) != -1) {
              out.write(c);
            }

          } catch (IOException e) {
            // A failed copy is only logged; the message is still built and sent below.
            e.printStackTrace();
          } finally {
            try {
              if (out != null)
                out.close();
              if (in != null)
                in.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        // The recording's duration is stored on the message with setNumbers and also reported to
        // analytics.
        int audioLength = fragment.getAudioDuration(fragment.audioFile);

        final Message msg = fragment.createMessage(serverPath, fragment.chatPartner, Message.Attribute.Audio);
        msg.setNumbers(audioLength);
        msg.setUrl(serverPath);
        // The attachment's local name is the bare file name, without the folder.
        msg.setAttachLocalName(fragment.audioFile.getName());
        fragment.sendMessage(msg);

        // The analytics payload maps key 1 to the duration as a string.
        Map<Integer, String> audioInfo = new HashMap<>();
        audioInfo.put(1, String.valueOf(audioLength));

        Analytics.sendEvent(fragment.screenName, Analytics.longPressEnd, "voice", audioInfo);
        break;
      // A cancel stops recording without copying or sending anything.
      case MotionEvent.ACTION_CANCEL:
        fragment.mBtnRecord.setBackgroundResource(R.drawable.rec);
        fragment.mAudioMessage.setText(fragment.getString(R.string.tap_voice));
        if (fragment.refreshTimer != null)
          fragment.refreshTimer.cancel();
        Log.i("chat_record_audio", "Stop Recording");
        fragment.stopRecording();
        break;
      default:
        break;
    }

    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }

}
