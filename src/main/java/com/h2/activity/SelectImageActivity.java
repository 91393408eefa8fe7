/*
 * Photo picker screen that lists device images in a grid and returns the selected ones as the
 * activity result. onCreate reads from the launch intent whether a Done button is shown. It then
 * builds the grid adapter and an empty selection list, and shows a progress dialog while
 * LoadPhotosTask fetches images through loadPhotos on a pool thread. bindViews packs
 * selectedPhotos into the result intent. The nested ViewHolder forwards photo taps to whatever
 * listener has been set on it.
 */
package com.h2.activity;

import android.widget.ImageView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import com.dalverex.h2.customview.SyncProgressDialog;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends H2BaseActivity {

    private int requestCode;
    boolean doneEnabled;

    @BindView(R.id.tv_left)
    TextView mToolbarCancel;
    @BindView(R.id.tv_title)
    TextView mToolbarTitle;
    @BindView(R.id.tv_right)
    TextView mToolbarDone;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.gridview) GridView mGridView;

    SelectImageAdapter adapter;

    /**
     * The photos chosen so far. bindViews casts this list to Serializable for the result, so it
     * must stay a serializable list such as the ArrayList created in onCreate.
     */
    List<DiaryPhoto> selectedPhotos;

    SyncProgressDialog progressDialog;

    public static Intent createIntent(Context context, boolean doneEnabled) {
        Intent intent = new Intent(context, SelectImageActivity.class);
        // The flag travels as a request code, 2001 with Done enabled and 2000 without, and
        // onCreate turns it back into doneEnabled.
        intent.putExtra("REQUEST_CODE", doneEnabled ? 2001 : 2000);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_image);

        super.onCreate(savedInstanceState);

        // getExtras() returns null for an intent without extras, so this screen should be launched
        // only through createIntent.
        requestCode = getIntent().getExtras().getInt("REQUEST_CODE");
        doneEnabled = requestCode == 2001;

        // toolbar
        mToolbarTitle.setText(R.string.photo_album);
        mToolbarDone.setVisibility(doneEnabled ? View.VISIBLE : View.GONE);
        // Without Done, the listener is cleared as well as the button being hidden, so the hidden
        // button cannot fire.
        mToolbarDone.setOnClickListener(doneEnabled ? new SelectImageDoneClickListener(this) : null);
        mToolbarCancel.setOnClickListener(new SelectImageCancelClickListener(this));

        selectedPhotos = new ArrayList<>();
        adapter = new SelectImageAdapter(this);
        mGridView.setAdapter(adapter);

        progressDialog = new SyncProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_photos));
        progressDialog.show();
        // The thread pool executor keeps loading from queuing behind other AsyncTasks on the
        // default serial executor.
        new LoadPhotosTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void bindViews() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The list goes back under the key SELECTED_IMAGE_URI_ARRAY with RESULT_OK. The result is
        // only delivered once the activity finishes.
        bundle.putSerializable("SELECTED_IMAGE_URI_ARRAY", (Serializable) selectedPhotos);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
    }

    final ArrayList<DiaryPhoto> loadPhotos() {
        ArrayList<DiaryPhoto> diaryPhotos  = new ArrayList<>();
        String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
        String[] args = { "H2uploadPhoto", "image/jpeg", "image/png" };
        ContentResolver cr = getContentResolver();
        // The selection arguments bind in order: first the bucket name to exclude, then the two
        // mime types. Rows come back newest first by descending _ID.
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " <> ? and mime_type=? or mime_type=?", args, MediaStore.Images.Media._ID + " DESC ");
        int count = cur.getCount();
        for (int i = 0; i < count; i++) {
            cur.moveToPosition(i);
            int dataColumnIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
            String absolutePathOfImage = cur.getString(dataColumnIndex);
            Uri uri = Uri.fromFile(new File(absolutePathOfImage));
            DiaryPhoto diaryPhoto = new DiaryPhoto();
            diaryPhoto.setLocalUri(Uri.decode(uri.toString()));
            diaryPhoto.setThumbnailUri(Uri.decode(uri.toString()));
            diaryPhotos.add(diaryPhoto);
        }
        cur.close();

        return diaryPhotos;
    }

    /**
     * Holds one grid cell's views, which Butter Knife binds on construction. Photo taps go to the
     * listener given to setClickListener and are ignored while none is set.
     */
    public static class ViewHolder {
            @BindView(R.id.iv_photo) ImageView mImageView;
            @BindView(R.id.iv_selected) ImageView mSelectedImageView;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

            public ImageView getImageView() {
                return mImageView;
            }

            public ImageView getSelectedImageView() {
                return mSelectedImageView;
            }

            private View.OnClickListener clickListener;

            public void setClickListener(View.OnClickListener listener) {
                this.clickListener = listener;
            }

            @OnClick(R.id.iv_photo)
            void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        }
}
