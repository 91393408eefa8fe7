/*
 * Shows a live camera preview, starts and stops it with the activity's resume and pause, and takes
 * a picture when the take-picture area is tapped. The picture callback is created with a reference
 * to this activity and registered on the camera view in onCreate. Camera permission is checked on
 * every resume; if it is missing it is requested, and a refusal closes the activity.
 * Package-visible helpers support saving a photo: a lazily started background handler thread,
 * createImageFile (which also records photoPath), and scanMediaFile.
 */
package com.h2.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.cameraview.CameraView;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends AppCompatActivity {

    static final String TAG = CameraActivity.class.getSimpleName();

    @BindView(R.id.camera_view)
    CameraView mCameraView;

    private Handler backgroundHandler;

    /**
     * Built when the activity is constructed, with this activity passed in, and attached to the
     * camera view in onCreate.
     */
    private CameraView.Callback cameraListener = new CameraPictureCallback(this);

    /**
     * Absolute path of the file most recently made by createImageFile; null until that method has
     * run.
     */
    String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        if (mCameraView != null) {
            mCameraView.addCallback(cameraListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview starts only when permission is already granted; otherwise request code 1 is
        // sent and answered in onRequestPermissionsResult, and the next onResume starts the
        // preview once the permission is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mCameraView.start();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, }, 1);
        }
    }

    @Override
    protected void onPause() {
        // The camera is stopped before super.onPause so it is not held while the activity is in
        // the background.
        mCameraView.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A handler exists only if getBackgroundHandler was called; on API 18 and up quitSafely
        // lets messages already due finish, while older devices use quit.
        if (backgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                backgroundHandler.getLooper().quitSafely();
            } else {
                backgroundHandler.getLooper().quit();
            }

            backgroundHandler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request 1 asks for exactly one permission, so any other array length is treated
                // as an error.
                if (permissions.length != 1 || grantResults.length != 1) {
                    throw new RuntimeException("Error on requesting camera permission.");
                }
                // A refusal leaves nothing to show, so the user is told and the activity closes.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "no camera permission to take picture", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 3000 become this activity's own result; a cancel keeps the camera
        // open, and any other result code closes it.
        if (requestCode == 3000) {
            setResult(resultCode, data);
            if (resultCode != RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * The thread is created on the first call and reused afterwards, and onDestroy quits its
     * looper.
     */
    final Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    @OnClick(R.id.take_picture_layout)
    void takePicture(View view) {
        if (mCameraView != null) {
            mCameraView.takePicture();
        }
    }

    final File createImageFile() throws IOException {

        // The name holds the time down to milliseconds; createTempFile then adds its own random
        // digits before ".jpg", so two calls in the same millisecond still get different files.
        String photoName = new SimpleDateFormat("yyyyMMdd_HHmmss_S").format(new Date());

        File imageDir = Environment.getExternalStoragePublicDirectory("/VL/Vitalog/");
        // The result of mkdirs is not checked; if the directory cannot be created, createTempFile
        // throws IOException to the caller.
        imageDir.mkdirs();
        File photoFile = File.createTempFile("vl_" + photoName, ".jpg", imageDir);
        photoPath = photoFile.getAbsolutePath();

        return photoFile;
    }

    void scanMediaFile(File photo) {
        // Broadcasting the file's URI asks the media scanner to index the new photo so other apps
        // can see it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @OnClick(R.id.tv_hint)
    void onHintClick(View view) {
        if (view != null) {
            // GONE also frees the hint's space in the layout.
            view.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.iv_cancel)
    void onCancelClick(View view) {
        // Skipping finish while the activity is already finishing prevents a second finish call.
        if (view != null && this != null && !isFinishing()) {
            finish();
        }
    }
}
