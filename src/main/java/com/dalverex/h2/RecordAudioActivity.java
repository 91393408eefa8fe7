/*
 * Records a voice message to a single file and lets the user replay it before attaching.
 * onRecordToggle acts on the RecordState already held in state. RECORD starts MediaRecorder and
 * the elapsed-time chronometer, WAIT stops recording or playback, and PLAY plays the file through
 * the inherited playFile with a countdown of the recorded length. elapsedMillis links the steps:
 * it stays 0 until the first stop and then holds the recording length. The attach action in the
 * action bar stays disabled until the first WAIT.
 */
package com.dalverex.h2;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.dalverex.h2.customview.CountdownChronometer;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;

public class RecordAudioActivity extends BaseMediaPlayerActivity {
    private Button recordButton;
    private TextView messageText;
    private Chronometer chronometer;
    private CountdownChronometer countdownChronometer;
    private CustomActionBar customActionBar;
    private View.OnClickListener backClickListener = new CancelClickListener(this);
    private View.OnClickListener rightClickListener = new AttachClickListener(this);
    private View.OnClickListener recordClickListener = new RecordClickListener(this);
    private Chronometer.OnChronometerTickListener chronometerTickListener = new ChronometerTickListener(this);
    /**
     * 0 means no recording has finished yet. onRecordToggle uses this to tell stopping a recording
     * apart from stopping playback.
     */
    private long elapsedMillis = 0;

    /**
     * Package-visible. onRecordToggle reads it and, on failure, moves it back to BEGIN or WAIT.
     */
    RecordState state = RecordState.BEGIN;

    private MediaRecorder recorder = null;

    File audioFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_audio);
        setupActionBar();
        bindViews();

        // Every recording writes to this same path on external storage, so a new recording
        // replaces the last one.
        audioFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/h2.mp4");
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(this, "Partners_Message_Voice");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing and nulling here means that a later stopRecording, such as the one in
        // onDestroy, finds no recorder and does nothing.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecording();
    }

    @SuppressLint("NewApi")
    private void setupActionBar() {
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(this);
        customActionBar.setMode(TitleStyle.TITLE);
        customActionBar.showBackButton(true);
        customActionBar.setBackButtonClickListener(backClickListener);
        customActionBar.setTitle(getString(R.string.record_audio));
        customActionBar.setRightTextVisible(true, rightClickListener);
        customActionBar.setRightTextEnabled(false);
        customActionBar.setRightText(getString(R.string.attach));
        customActionBar.hideFakeSpace();
        getActionBar().setCustomView(customActionBar);
    }

    private void bindViews() {
        recordButton = (Button) findViewById(R.id.btn_record);
        recordButton.setOnClickListener(recordClickListener);
        messageText  = (TextView) findViewById(R.id.txt_message);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        chronometer.setFormat(getString(R.string.recording) + " %s");

        countdownChronometer = (CountdownChronometer) findViewById(R.id.chronometer_countdown);
        countdownChronometer.setOnChronometerTickListener(chronometerTickListener);
    }

    private boolean startRecording(File file) {
        if (recorder != null) {
            recorder.release();
        }
        recorder = new MediaRecorder();
        // The setters run in the order MediaRecorder requires: source, then output format, then
        // sampling rate and encoder, then output file, all before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());

        boolean isRecording = false;
        // Failures in prepare and in start are both caught. A toast is shown and false is
        // returned, so onRecordToggle can fall back to BEGIN.
        try {
            recorder.prepare();
            recorder.start();
            isRecording = true;
        } catch (Exception e) {
            Toast.makeText(this, R.string.record_failed, Toast.LENGTH_SHORT).show();
        }

        return isRecording;
    }

    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    final void onRecordToggle() {
        // In RECORD, a successful start sets the chronometer base to now and shows the "Recording
        // %s" format. A failed start returns state to BEGIN.
        if (state == RecordState.RECORD) {
            if (startRecording(audioFile)) {
                chronometer.setVisibility(View.VISIBLE);
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                recordButton.setBackgroundResource(R.drawable.btn_stop_toggle);
                messageText.setText(R.string.tap_to_stop);
            } else {
                state = RecordState.BEGIN;
            }
        } else if (state == RecordState.WAIT) {
            customActionBar.setRightTextEnabled(true);
            stopRecording();
            releasePlayer();
            // The first stop after recording measures the length from the chronometer base: a base
            // 5000 ms ago gives elapsedMillis 5000. The shown text then swaps the recording string
            // for the recorded one. Any later stop ends a playback instead, so the countdown is
            // hidden and the frozen recorded time is shown again.
            if (elapsedMillis == 0) {
                elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                chronometer.stop();
                String recordedText = chronometer.getText().toString().replace(getString(R.string.recording), getString(R.string.recorded));
                chronometer.setText(recordedText);
            } else {
                countdownChronometer.stop();
                countdownChronometer.setVisibility(View.GONE);
                chronometer.setVisibility(View.VISIBLE);
            }
            recordButton.setBackgroundResource(R.drawable.btn_listen_toggle);
            messageText.setText(R.string.tap_to_listen);
        } else if (state == RecordState.PLAY) {
            if (playFile(audioFile)) {
                chronometer.setVisibility(View.GONE);
                countdownChronometer.setVisibility(View.VISIBLE);
                countdownChronometer.setFormat(getString(R.string.playing) + " %s");
                // The base is now plus the recorded length, so the countdown runs from that
                // length, for example 5000 ms, down to zero.
                countdownChronometer.setBase(System.currentTimeMillis() + elapsedMillis);
                countdownChronometer.start();
                recordButton.setBackgroundResource(R.drawable.btn_stop_toggle);
                messageText.setText(R.string.tap_to_stop);
            } else {
                // If playback cannot start, state goes back to WAIT, the state reached after
                // recording.
                state = RecordState.WAIT;
            }
        }
    }
}
