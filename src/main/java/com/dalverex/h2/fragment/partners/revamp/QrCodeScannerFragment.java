/*
 * Scans QR codes from the camera preview or from a picked photo, then sends the decoded text to
 * the server through H2Api to identify it. onResume and surfaceCreated meet through surfaceReady:
 * a CameraOpenTask is started only once the SurfaceView's surface exists, and releaseCamera undoes
 * it on pause and on destroy. Scanning is switched on and off by attaching or removing
 * previewCallback on the open camera, which album selection, tab selection events and dialog
 * dismissal do in turn. Scan results go to handleScanResult. The package-private camera, size,
 * flag and handler fields can be reached by the helper objects built with this fragment, and
 * outcomes reach QrCodeFragment as posted InvitationResultEvents.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomSquareRelativeLayout;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.FragmentSelectedEvent;
import com.dalverex.h2.event.InvitationResultEvent;
import com.dalverex.h2.event.SelectAlbumEvent;
import com.dalverex.h2.util.DialogHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class QrCodeScannerFragment extends AddPartnerBaseFragment implements SurfaceHolder.Callback {

    Handler handler;
    /**
     * previewRunning is set true on resume and by enablePreviewCallback, and false when the
     * callback is removed or the camera is released.
     */
    boolean previewRunning;
    boolean pendingScan;
    /**
     * surfaceReady is true between surfaceCreated and surfaceDestroyed, and it decides whether
     * onResume can start the preview directly.
     */
    boolean surfaceReady;
    Camera camera;
    Camera.Size previewSize;
    List<Camera.Size> supportedPreviewSizes;
    List<String> supportedFocusModes;
    List<String> supportedFlashModes;
    List<Integer> supportedPreviewFormats;

    @BindView(R.id.camera_preview_layout)
    CustomSquareRelativeLayout previewLayout;

    @BindView(R.id.camera_preview)
    SurfaceView preview;

    @BindView(R.id.btn_select_photo)
    Button selectPhotoButton;

    private MediaPlayer successPlayer;

    SyncProgressDialog decodeLoadingDialog;

    /**
     * One MultiFormatReader is kept for the whole life of the fragment.
     */
    com.google.zxing.MultiFormatReader reader = new com.google.zxing.MultiFormatReader();

    /**
     * These three helpers are built during field initialization with this fragment, before any
     * view or camera exists.
     */
    Runnable restartPreviewRunnable = new AutoFocusRunnable(this);
    Camera.AutoFocusCallback autoFocusCallback = new AutoFocusCallbackHandler(this);
    Camera.PreviewCallback previewCallback = new QrPreviewCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_qr_code_scanner, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);

        handler = new Handler();
        surfaceReady = false;
        // The player may be null if the raw sound could not be loaded; playSuccessSound then does
        // nothing.
        successPlayer = createSuccessPlayer();
    }

    private void startPreview(SurfaceHolder holder) {
        // Opening is handed to a new CameraOpenTask together with the surface holder; each call
        // starts another task.
        new CameraOpenTask(this,holder).execute();
    }

    final Camera.Size chooseOptimalSize(List<Camera.Size> choices, int width, int height) {
        // Compares each option's width/height with the view's height/width and keeps the last
        // option within 0.1 of it. For width 1080 and height 1920 the target is 1.778: 1920x1080
        // and 1280x720 both give 1.778 and match, 640x480 gives 1.333 and is skipped, and of two
        // matches the later one in the list wins.
        double preferredRatio = height / (double)width;
        Camera.Size optimalSize = null;

        for (Camera.Size option : choices) {
            double ratio = option.width / (double)option.height;
            if(ratio <= preferredRatio + 0.1 && ratio >= preferredRatio - 0.1)
                optimalSize = option;

        }

        // With no match, falls back to the camera's current preview size, or returns null when no
        // camera is open; it throws IllegalStateException if the open camera reports no size.
        if (optimalSize == null) {
            if(camera != null) {
                optimalSize = camera.getParameters().getPreviewSize();

                if (optimalSize == null) {
                    throw new IllegalStateException("Parameters contained no preview size!");
                }
            }
        }

        return optimalSize;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is raised before any camera has been opened.
        previewRunning = true;
        SurfaceHolder surfaceHolder = preview.getHolder();
        // After a pause the surface may still exist, so the preview starts at once; otherwise
        // surfaceCreated starts it when the surface appears.
        if(surfaceReady) {
            startPreview(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // releaseCamera runs first, so the enablePreviewCallback call inside dismissMessageDialog
        // finds no camera and does nothing.
        releaseCamera();
        dismissMessageDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseSuccessPlayer();
        releaseCamera();
        // Removing the surface callback keeps surfaceCreated from starting a camera for this
        // destroyed fragment.
        preview.getHolder().removeCallback(this);
    }

    private void releaseCamera() {
        if (camera != null) {
            Log.i("TAG", " release camera ");
            // The callback is removed before stopPreview so no further frame reaches
            // previewCallback; the null check makes the repeated calls from onPause and onDestroy
            // harmless.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewRunning = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e("", "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against starting the camera twice for one surface; surfaceDestroyed resets the
        // flag.
        if (!surfaceReady) {
            surfaceReady = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * Returns null instead of throwing when Camera.open fails, for example when the camera is in
     * use; Camera.open() opens the first back-facing camera and returns null if there is none.
     */
    public static Camera openCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return camera;
    }

    @OnClick({R.id.btn_select_photo})
    public void OnClick(View view){
        // Posts SelectAlbumEvent, which QrCodeFragment answers by opening the one-photo picker,
        // and stops frame scanning in the meantime.
        switch (view.getId()) {
            case R.id.btn_select_photo:
                SelectAlbumEvent event = new SelectAlbumEvent();
                EventBus.getDefault().post(event);
                disablePreviewCallback();
                trackEventWithParams(Analytics.tap, "select_from_album", null);
                break;
        }
    }

    /**
     * Both toggles do nothing when no camera is open, and previewRunning then stays unchanged.
     */
    public void enablePreviewCallback() {
        if (camera != null) {
            previewRunning = true;
            camera.setPreviewCallback(previewCallback);
        }
    }

    public void disablePreviewCallback() {
        if (camera != null) {
            previewRunning = false;
            camera.setPreviewCallback(null);
        }
    }

    public void onEventMainThread(FragmentSelectedEvent event) {
        // A non-empty file URI starts decoding that image behind a loading dialog, with frame
        // scanning off. Otherwise "scaaner_fragment_is_selected" turns frame scanning on and
        // "qrcode_fragment_is_selected" turns it off; an empty URI with neither selection does
        // nothing.
        if (event.getFileUri() != null && !event.getFileUri().isEmpty()) {
            String fileUri = event.getFileUri();
            decodeLoadingDialog = new SyncProgressDialog(getActivity());
            decodeLoadingDialog.setMessage(getString(R.string.loading));
            decodeLoadingDialog.show();
            disablePreviewCallback();
            new QrDecodeTask(this).execute(fileUri);
        } else if (event.getSelectedFragment() != null && event.getSelectedFragment().equals("scaaner_fragment_is_selected")) {
            enablePreviewCallback();
        } else if (event.getSelectedFragment() != null && event.getSelectedFragment().equals("qrcode_fragment_is_selected")) {
            disablePreviewCallback();
        }
    }

    BinaryBitmap decodeImageUri(Uri uri) throws IOException {
        BinaryBitmap binaryMap = null;
        // Loads the full image into memory and then copies its ARGB pixels into one int array: a
        // 1000x800 photo needs 800,000 ints, about 3.2 MB on top of the bitmap. Returns null when
        // no bitmap comes back; HybridBinarizer turns the luminance into black and white for
        // ZXing.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
        if(bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            binaryMap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
        }
        return binaryMap;
    }

    private MediaPlayer createSuccessPlayer() {
        MediaPlayer player = new MediaPlayer();
        try {
            // The descriptor is closed in finally right after setDataSource, whether or not that
            // call succeeds; prepare then runs synchronously on the calling thread.
            AssetFileDescriptor file = getActivity().getResources().openRawResourceFd(R.raw.scan_successfully_audio);
            try {
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                file.close();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(false);
            player.setVolume(0.1f, 0.1f);
            player.prepare();
        } catch (IOException ioe) {
            Log.e("TAG", " fail to build media player ");
            // On IOException the half-built player is released and null is returned, which
            // playSuccessSound and releaseSuccessPlayer both accept.
            player.release();
            player = null;
        }
        return player;
    }

    final synchronized void playSuccessSound() {
        // Plays only in normal ringer mode and not while already playing; silent, vibrate and any
        // other mode stay quiet. Being synchronized on this fragment, like releaseSuccessPlayer,
        // the player cannot be released between the null check and start().
        if (successPlayer != null && !successPlayer.isPlaying()) {
            AudioManager audio = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    successPlayer.start();
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                case AudioManager.RINGER_MODE_VIBRATE:
                    break;
                default:
                    break;
            }
        }
    }

    private synchronized void releaseSuccessPlayer() {
        if (successPlayer != null) {
            successPlayer.release();
            successPlayer = null;
        }
    }

    void handleScanResult(com.google.zxing.Result result) {
        // When offline, only a status dialog is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showStatusDialog(getString(R.string.notice_network_offline));
        } else {
            final SyncProgressDialog loadingDialog = new SyncProgressDialog(getActivity());
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.showWithTimeout(false);

            // Both listeners get the loading dialog, the response listener also gets the scan
            // result, and the decoded text is what is sent.
            InviteCodeResponseListener inviteCodeResponseListener = new InviteCodeResponseListener(this, loadingDialog, result);
            QrScannerErrorListener qrScannerErrorListener = new QrScannerErrorListener(this, loadingDialog);
            H2Api.sendQrCodeIdentify(getActivity(), result.getText(), inviteCodeResponseListener, qrScannerErrorListener);
        }
    }

    /**
     * Closing either kind of dialog turns frame scanning back on if a camera is open.
     */
    @Override
    protected void dismissInputDialog() {
        super.dismissInputDialog();
        enablePreviewCallback();
    }

    @Override
    protected void dismissMessageDialog() {
        super.dismissMessageDialog();
        enablePreviewCallback();
    }

    @Override
    protected void showOkDialog(String message) {
        // Each show method returns early when there is no live activity, leaving messageDialog as
        // it was; otherwise it stores the new dialog in messageDialog and calls configureDialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        messageDialog = DialogHelper.showDialog(getActivity(), 0, message, android.R.string.ok, new ScanCloseEventClickListener(this));
        configureDialog();
    }

    @Override
    protected void showConfirmDialog(String confirm) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        messageDialog = DialogHelper.showCustomDialogWithInput(getActivity(), 0, confirm, R.string.cancel, new ScanCloseClickListener(this), R.string.yes, new ScanFailCloseClickListener(this), true);
        configureDialog();
    }

    @Override
    protected void showInfoDialog(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        messageDialog = DialogHelper.showDialog(getActivity(), 0, message, android.R.string.ok, new ScanResetClickListener(this));
        configureDialog();
    }

    @Override
    protected void showStatusDialog(String statusMessage) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        int title = 0;
        // Only the no_qr_code message gets a title; any other text passes 0 as the title.
        if (statusMessage.equals(getString(R.string.no_qr_code_message))) {
            title = R.string.no_qr_code_title;
        }
        messageDialog = DialogHelper.showDialog(getActivity(), title, statusMessage, R.string.dialog_status_close, new ScanRetryClickListener(this));
        configureDialog();
    }

    @Override
    public boolean goBack() {
        // Posts an event with empty type and name, which QrCodeFragment turns into going back with
        // an empty result bundle.
        InvitationResultEvent event = new InvitationResultEvent("", "");
        EventBus.getDefault().post(event);
        return true;
    }

    @Override
    protected void onJoinSuccess() {
        // clinicName is inherited from AddPartnerBaseFragment.
        InvitationResultEvent event = new InvitationResultEvent("clinic", clinicName);
        EventBus.getDefault().post(event);
    }

    final void configureDialog() {
        if (messageDialog != null) {
            // Touches outside the dialog are ignored, and the back key goes to a
            // BackKeyDismissListener holding this fragment.
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setOnKeyListener(new BackKeyDismissListener(this));
        }
    }

    protected void trackEventWithParams(String action, String label, Map params) {
        // Uses the application context, so logging does not depend on getActivity(); a null params
        // map picks the call without parameters.
        if (params != null) {
            Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(), "QR_Code", Analytics.userAction, action, label, null, params);
        } else {
            Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), "QR_Code", Analytics.userAction, action, label, null);
        }
    }
}
