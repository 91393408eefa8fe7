/*
 * Shows a single picture file full screen and closes its host activity on either toolbar action.
 * newInstance packs a file path and a request code into the arguments. onViewCreated reads them
 * back, turns the path into a file Uri and loads it into the zoomable photo view. The Done action
 * hands the Uri back to the activity as an OK result only when the request code is zero or more.
 * The Camera action just finishes the activity.
 */
package com.h2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;

/**
 * Photo preview screen to simply preview photo from camera. The photo will be available through Activity.
 * It will delegate to parent Activity for the result.
 */
public class PicturePreviewFragment extends H2BaseFragment {
    private Uri photoUri;

    @BindView(R.id.tv_left)
    TextView mToolbarCamera;
    @BindView(R.id.tv_right)
    TextView mToolbarDone;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    /**
     * -1 means no result is expected, and it stays -1 when the path argument is missing.
     */
    private int requestCode = -1;

    public static PicturePreviewFragment newInstance(String picUri, int requestCode) {
        PicturePreviewFragment frag = new PicturePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("picture_uri", picUri);
        bundle.putInt("request_code", requestCode);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_picture_preview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String path = getArguments().getString("picture_uri");
        // With no path, setup stops before requestCode is read, so it stays -1 and donePreview
        // never touches the unset photoUri.
        if(TextUtils.isEmpty(path)) {
            LogUtils.logError("H2BaseFragment", "onViewCreated) picture path is null");
            return;
        }
        // The argument is treated as a file system path, not a Uri string, and is wrapped into a
        // file-scheme Uri.
        photoUri = Uri.fromFile(new File(path));
        requestCode = getArguments().getInt("request_code", -1);

        // setup toolbar
        mToolbarDone.setTypeface(null, Typeface.BOLD);
        mToolbarDone.setText(R.string.done);
        mToolbarCamera.setText(R.string.camera);

        // start to preview
        mPhotoView.setImageURI(photoUri);
    }

    @OnClick(R.id.tv_left)
    void backToCamera(View view) {
        if(isActivityAlive()) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.tv_right)
    void donePreview(View view) {
        if(isActivityAlive()) {
            // notice parent activity of the result and activity should have its own behavior to choose action.
            if (requestCode > -1) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("picture_uri", photoUri.toString());
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }
    }

}
