/*
 * Drives press-and-hold voice recording on the chat screen. A press starts recording into a
 * timestamped file and starts a one-second Timer whose ticks update the elapsed display. A release
 * stops recording, copies the file into the chat audio folder and saves an audio Message with its
 * duration. A cancelled gesture stops recording without saving anything. Release and cancel both
 * restore the record button and prompt text, and all recording state lives on the fragment.
 */
package com.dalverex.h2.fragment.partners.revamp;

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
import java.util.Timer;

class VoiceRecordTouchListener implements View.OnTouchListener {
    final ChatFragment fragment;

    VoiceRecordTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        File newDir;
        // Other actions are ignored here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("chat_record_audio", "Start Recording");
                // The 14-digit stamp has one-second resolution and names the file, so two presses
                // within the same second produce the same path.
                String recordName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                // Raw recordings go under H2/chat/uploadAudio on external storage; mkdirs also
                // creates any missing parent folders.
                newDir = new File(Environment.getExternalStorageDirectory().getPath() + "/H2/chat/uploadAudio/");
                if (!newDir.exists()) {
                    newDir.mkdirs();
                }
                this.fragment.audioFile = new File(newDir.getPath() + "/" + recordName + ".mp4");
                this.fragment.startRecording(this.fragment.audioFile);
                this.fragment.recordButton.setBackgroundResource(R.drawable.rec_o);
                // recordTickCount is the elapsed-tick counter shown by TimerDisplayUpdater, so
                // it is reset before the timer starts.
                this.fragment.recordTickCount = 0;
                this.fragment.timer = new Timer();
                // With delay 0 and period 1000 ms, the first tick fires at once, then one fires
                // each second until release or cancel stops the timer.
                this.fragment.timer.scheduleAtFixedRate(new RecordTimerTask(this), 0, 1000);
                Analytics.sendBasicEvent(this.fragment.analyticsScreen,
                        Analytics.longPressStart, "voice");
                break;
            case MotionEvent.ACTION_UP:
                this.fragment.recordButton.setBackgroundResource(R.drawable.rec);
                this.fragment.audioMessageView.setText(this.fragment.getString(R.string.tap_voice));
                // The null check covers a gesture that arrives when no timer was ever created.
                if (this.fragment.timer != null) {
                    this.fragment.timer.cancel();
                }
                Log.i("chat_record_audio", "Stop Recording");
                this.fragment.stopRecording();
                // originalName is the recording's full path in the upload folder and becomes the
                // message source and URL; the copy reuses only its file name.
                String originalName = this.fragment.audioFile.getAbsolutePath();
                String fileName = StorageUtils.getFileName(originalName);
                if (this.fragment.audioFile != null) {
                    File exportDir = StorageUtils.getStorageDir(this.fragment.getActivity(), "chat/audio");
                    if (!exportDir.exists()) {
                        exportDir.mkdirs();
                    }
                    File dest = new File(exportDir, fileName);
                    // Copy the recording into the chat audio folder byte by byte
                    BufferedInputStream in = null;
                    BufferedOutputStream out = null;
                    try {
                        in = new BufferedInputStream(new FileInputStream(this.fragment.audioFile));
                        out = new BufferedOutputStream(new FileOutputStream(dest));
                        while (true) {
                            // read returns one byte as 0 to 255, or -1 at the end of the stream,
                            // which ends the loop.
                            int read = in.read();
                            if (read == -1) {
                                break;
                            }
                            out.write(read);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The duration is measured from the original recording and used both as the
                // message's number and as analytics attribute slot 1.
                int duration = this.fragment.getAudioDuration(this.fragment.audioFile);
                Message message = this.fragment.createMessage(originalName, this.fragment.partner, Message.Attribute.Audio);
                message.setNumbers(duration);
                message.setUrl(originalName);
                message.setAttachLocalName(this.fragment.audioFile.getName());
                this.fragment.saveMessage(message);
                HashMap<Integer, String> attributes = new HashMap();
                attributes.put(Integer.valueOf(1), String.valueOf(duration));
                Analytics.sendEvent(this.fragment.analyticsScreen, Analytics.longPressEnd, "voice", attributes);
                break;
            // Cancel resets the same UI as release and stops recording, but it copies nothing and
            // saves no message, so the file stays only in the upload folder.
            case MotionEvent.ACTION_CANCEL:
                this.fragment.recordButton.setBackgroundResource(R.drawable.rec);
                this.fragment.audioMessageView.setText(this.fragment.getString(R.string.tap_voice));
                if (this.fragment.timer != null) {
                    this.fragment.timer.cancel();
                }
                Log.i("chat_record_audio", "Cancel Recording");
                this.fragment.stopRecording();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs. The release case depends on the view still receiving the gesture after the press.
        return false;
    }
}
