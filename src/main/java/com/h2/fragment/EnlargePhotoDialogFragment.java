/*
 * Shows one photo, named by a URL in the fragment arguments, in a full-screen dialog and fits it
 * into the image view with a matrix. newInstance stores the URL, and onCreateView inflates and
 * binds the layout. onActivityCreated sizes the window, validates the URL and takes the target
 * fragment as delete callback. It then starts the image load and registers a global layout
 * listener, both of which receive this fragment. The size and matrix fields are package-private
 * and so reachable from those classes in this package, and updateFitMatrix reads them.
 */
package com.h2.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.h2.image.ImageLoader;
import com.evvezo.cn.android.h2syncapp.R;

public class EnlargePhotoDialogFragment extends DialogFragment {

    int viewWidth;    //layout处imageView的宽度
    int viewHeight;   //layout处imageView的高度
    int imageWidth;   //图像的宽度
    int imageHeight;  //图像的高度
    float scale;

    @BindView(R.id.photoDelete_layout) RelativeLayout photoDeleteLayout;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    @BindView(R.id.photo_expand) ImageView photoExpandImageView;  //点击放大的imageView
    @BindView(R.id.popup_photo) LinearLayout closeDialogLayout;

    private EnlargePhotoCallback callback;  //删除图片的回调

    private String photoUrl;   //图片地址

    // matrix
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF midPoint = new PointF();

    float currentScale = 1f;     // current zoom level

    // touch mode

    int touchMode = 0;    //默认模式

    /**
     * 供其他类取得双指间的距离
     */
    static float pointerDistance(EnlargePhotoDialogFragment fragment, MotionEvent event) {
        // Delegates to the instance method, so callers outside the class inherit its two-pointer
        // requirement.
        return fragment.getPointerDistance(event);
    }

    public static EnlargePhotoDialogFragment newInstance(String photoUrl) {
        Bundle args = new Bundle();
        // onActivityCreated reads this same key back; a missing or empty value there dismisses the
        // dialog.
        args.putString("bundle.selected.photo.url", photoUrl);
        EnlargePhotoDialogFragment fragment = new EnlargePhotoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding this replaces the default Dialog, so the no-title feature requested in
        // onCreateView applies to the EnlargePhotoDialog instance.
        return new EnlargePhotoDialog(this, getActivity(), this.getTheme());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog receives its content, which
        // DialogFragment sets only after onCreateView returns.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_enlarge_photo_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.FadeInFadeOut);
        // MATCH_PARENT on both axes makes the dialog fill the screen. Orientation is released to
        // unspecified while the photo is shown, and onClick locks it to portrait again.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawableResource(R.drawable.content_bg);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        Bundle args = getArguments();
        // get latest arguments
        if (args.containsKey("bundle.selected.photo.url")) {
            // A missing key and a null or empty URL both dismiss the dialog and return before the
            // callback, scale type or image load are set up.
            this.photoUrl = (String) args.getSerializable("bundle.selected.photo.url");

            if (TextUtils.isEmpty(photoUrl)) {
                this.dismiss();
                return;
            }
        } else {
            this.dismiss();
            return;
        }

        // The cast is unchecked: a target of another type throws ClassCastException here, and with
        // no target set the callback is null.
        callback = (EnlargePhotoCallback) getTargetFragment();

        // The MATRIX scale type is required for setImageMatrix in updateFitMatrix to take effect.
        photoExpandImageView.setScaleType(ImageView.ScaleType.MATRIX);
        ViewTreeObserver vto = photoExpandImageView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new EnlargePhotoLayoutListener(this));

        //加载图片
        ImageLoader.fromUrl(photoUrl.replace("localhost", "192.168.0.116")).into(photoExpandImageView, new EnlargePhotoLoadListener(this));
    }

    /**
     * Both buttons dismiss the dialog and lock the activity to portrait. The delete button first
     * reports to the callback, so the target hears of it before dismissal.
     */
    @OnClick({R.id.close_photo, R.id.photoDelete})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.close_photo:
                this.dismiss();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.photoDelete:
                callback.onEnlargeClosed();
                this.dismiss();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * 更新便于view容纳图像的矩阵
     */
    final void updateFitMatrix() {

        //计算图片适应imageView时的缩放比例
        float scaleX = viewWidth / (float) imageWidth;
        // Example: a 1080x1920 view and a 2000x1000 image give scaleX 0.54 and scaleY 1.92. The
        // smaller value, 0.54, is kept so the whole image fits. The sizes must be set before the
        // call, because with imageWidth still 0 the ratio is infinite.
        float scaleY = viewHeight / (float) imageHeight;

        scale = scaleX <= scaleY ? scaleX : scaleY;  // fitCenter, so same scale for x and y

        RectF srcRect = new RectF(0, 0, imageWidth, imageHeight);
        RectF dstRect = new RectF(0, 0, viewWidth, viewHeight);

        // setRectToRect with CENTER applies the same uniform scale and centres the result. In the
        // example the image becomes 1080x540 and is shifted down by (1920-540)/2 = 690.
        imageMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.CENTER);
        photoExpandImageView.setImageMatrix(imageMatrix);
    }

    /**
     * 取得双指间的距离
     */
    float getPointerDistance(MotionEvent event) {
        // Reads pointers at index 0 and 1, so the event must carry at least two. For points
        // (100,200) and (400,600) the differences are -300 and -400, giving a distance of 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }
}
