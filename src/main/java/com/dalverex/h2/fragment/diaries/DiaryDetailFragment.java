/*
 * Edits a diary entry's detail text and its list of photos, and returns both to the previous page
 * through the page bundle. The arguments seed the text and the photo list. Camera captures are
 * written to a file made by createImageFile, whose path is kept in photoPath. When the camera
 * result arrives, that path becomes a new DiaryPhoto, or the file is deleted on cancel. photoPath
 * is also saved and restored with the instance state. Listener objects built with this fragment
 * call back into the package-private helpers, such as showPhotoSourceDialog, showPhotoPopup,
 * updateHintVisibility and isPhotoLimitReached.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.adapter.DiaryPhotoAdapter;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.ExpandableHeightGridView;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.util.H2Utils;
import com.h2.image.ImageLoader;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiaryDetailFragment extends BaseFragment {

    private EditText detailEdit;

    private TextView photoHint;

    private ExpandableHeightGridView photoGrid;

    /**
     * Absolute path of the most recent image file; createImageFile sets it, and onActivityResult
     * and notifyMediaScanner read it.
     */
    private String photoPath = null;

    Dialog photoSourceDialog;

    DiaryPhotoAdapter photoAdapter;

    /**
     * The adapter is built on this same list instance, so in-place changes followed by
     * notifyDataSetChanged update the grid.
     */
    List<DiaryPhoto> photos = new ArrayList<DiaryPhoto>();

    private View.OnClickListener backClickListener = new DetailCloseClickListener(this);
    private View.OnClickListener photoSourceListener = new PhotoSourceClickListener(this);
    private AdapterView.OnItemClickListener photoItemClickListener = new PhotoItemClickListener(this);
    private AdapterView.OnItemLongClickListener photoItemLongClickListener = new PhotoLongClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Disables the host activity's pager while this page's view exists.
        getAdapter().getActivity().getPager().setEnabled(false);

        View rootView = inflater.inflate(R.layout.activity_diary_detail, null);

        detailEdit = (EditText) rootView.findViewById(R.id.edt_diary_detail);
        photoHint = (TextView) rootView.findViewById(R.id.photo_select_hint);
        photoGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.detail_photos);
        photoGrid.setExpanded(true);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the path saved in onSaveInstanceState, so a camera result that arrives after
        // recreation can still find its file; a path already held in memory takes precedence.
        if (savedInstanceState != null && photoPath == null) {
            photoPath = savedInstanceState.getString("diary_photo_path");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("diary_detail")) {
                detailEdit.setText(bundle.getString("diary_detail"));
            }
            if (bundle.containsKey("diary_photo")) {
                photos = (List<DiaryPhoto>) bundle.get("diary_photo");
            }
        }
        detailEdit.setOnFocusChangeListener(new DetailTextFocusListener(this));
        updateHintVisibility();
        // The same width is passed for both dimensions, giving square grid cells.
        int photoWidth = H2Utils.calcPhotoWidth(getActivity(), 2, 18);
        photoAdapter = new DiaryPhotoAdapter(getActivity(), R.layout.photo_row_grid,
                photoWidth,
                photoWidth, photos, null, false);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(photoItemClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Detail_Details");
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getString(R.string.detail));
        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(backClickListener);
        // The right action-bar button adds a photo through CameraClickListener.
        actionBar.setRightButton(true, R.drawable.diary_edit_detail_add_photo, new CameraClickListener(this));
    }

    @Override
    public boolean goBack() {
        Bundle bundle = getPageBundle();
        bundle.putString("diary_detail", detailEdit.getText().toString());
        // photos is an ArrayList or a list taken from the arguments, and either passes the
        // Serializable cast.
        bundle.putSerializable("diary_photo", (Serializable) photos);
        return super.goBackWithResult(bundle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves photoPath even when it is null; the restore in onActivityCreated then leaves it
        // null.
        outState.putString("diary_photo_path", photoPath);
    }

    /**
     * The album, camera and cancel buttons share one listener, which has to distinguish them by
     * the clicked view.
     */
    final void showPhotoSourceDialog() {
        photoSourceDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        photoSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        photoSourceDialog.setContentView(R.layout.photo_source_dialog);
        photoSourceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        photoSourceDialog.findViewById(R.id.photo_source_album).setOnClickListener(photoSourceListener);
        photoSourceDialog.findViewById(R.id.photo_source_camera).setOnClickListener(photoSourceListener);
        photoSourceDialog.findViewById(R.id.cancel).setOnClickListener(photoSourceListener);
        TextView takePhotoText = (TextView) photoSourceDialog.findViewById(R.id.take_photo_text);
        // With four or more photos, the take-photo label is drawn in the "already set" colour.
        if (photos.size() >= 4) {
                takePhotoText.setTextColor(getResources().getColor(R.color.unit_already_set_color));
        } else {
            takePhotoText.setTextColor(getResources().getColor(R.drawable.dialog_status_text));
        }
        photoSourceDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                // Request code 2 is the one handled as a camera capture; other successful request
                // codes are ignored.
                if (requestCode == 2) {
                    DiaryPhoto p = new DiaryPhoto();
                    File f = new File(photoPath);
                    Uri contentUri = Uri.fromFile(f);
                    p.setLocalUri(Uri.decode(contentUri.toString()));
                    photos.add(p);
                    photoAdapter.notifyDataSetChanged();
                    updateHintVisibility();
                    notifyMediaScanner();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Delete the Exist image when cancel
                File file = new File(photoPath);
                // On cancel, the empty file created beforehand by createImageFile is removed.
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null photoPath making new File throw, is printed and
            // swallowed, so the photo list stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the camera is launched, because it sets photoPath as a side effect.
     * The name is a yyyyMMdd_HHmmss timestamp plus "_", and createTempFile inserts a unique part
     * before ".jpg". The result of mkdirs is not checked, so a directory that cannot be created
     * surfaces as an IOException from createTempFile.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory("/SampleCo/SampleSync/");
        if (!storageDir.exists())
            storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        photoPath = image.getAbsolutePath();
        return image;
    }

    private void notifyMediaScanner() {
        // Asks the media scanner to index the new file so that other apps can see it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }


    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("diary_photo")) {
                List<DiaryPhoto> restored = (List<DiaryPhoto>) savedInstanceState.get("diary_photo");
                // Copies into the existing list rather than reassigning it, so the adapter's list
                // stays the same object. The identity check skips the copy when both are the same
                // list, since clear() would otherwise empty the source before addAll.
                if (restored != null && restored != photos) {
                    photos.clear();
                    photos.addAll(restored);
                }
                if (photoAdapter != null) {
                    photoAdapter.notifyDataSetChanged();
                }
            }
            updateHintVisibility();
        }
    }

    /**
     * Opens a full-screen dialog with the photo shown square at the smaller screen dimension,
     * center-cropped. The progress bar is handed to the load listener, and the photo, its grid
     * position and the dialog go to the delete listener.
     */
    void showPhotoPopup(final DiaryPhoto photo, final int position) {
        String photoUrl = H2Utils.getPhotoUriString(photo);
        // Create the dialog.
        final Dialog popupDialog = new Dialog(getActivity());
        // Hide the title bar.
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View popupView = View.inflate(getActivity(), R.layout.photo_popup_layout, null);
        popupDialog.setContentView(popupView);
        popupDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupDialog.getWindow().setBackgroundDrawableResource(R.drawable.content_bg);
        final ProgressBar progress = (ProgressBar) popupDialog.findViewById(R.id.progressBar);
        ImageView photoFull = (ImageView) popupDialog.findViewById(R.id.photo_expand);
        int minScreenDimension = H2Utils.getMinScreenDimension(getActivity());
        photoFull.setLayoutParams(
                new LinearLayout.LayoutParams(
                        minScreenDimension,
                        minScreenDimension
                )
        );

        photoFull.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.fromUrl(photoUrl)
                .into(photoFull, new PhotoLoadProgressListener(this, progress));

        popupDialog.findViewById(R.id.close_photo).setOnClickListener(new CloseDialogClickListener(this, popupDialog));
        popupDialog.findViewById(R.id.photoDelete).setOnClickListener(new RemovePhotoClickListener(this, photo, position, popupDialog));
        popupDialog.show();
    }

    final void updateHintVisibility() {
        if (photos.size() > 0) {
            photoHint.setVisibility(View.GONE);
        } else {
            photoHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when no photo has a local URI and there are at least four photos. Four
     * remote photos give true; four with one local photo, or three photos of any kind, give false.
     */
    final boolean isPhotoLimitReached() {
        if (photos.size() == 0) {
            return false;
        }
        boolean hasLocalPhoto = false;
        for (DiaryPhoto photo : photos) {
            if (photo.getLocalUri() != null) {
                hasLocalPhoto = true;
                break;
            }
        }
        return (!hasLocalPhoto && photos.size() >= 4);

    }
}
