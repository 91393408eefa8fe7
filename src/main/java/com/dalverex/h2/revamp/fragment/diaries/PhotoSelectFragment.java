/*
 * Lets the user pick device images for a diary entry from a grid. onActivityCreated reads
 * preselected photos, a limit flag and a maximum count from the arguments and builds the adapter
 * over the still-empty photos list. It then calls loadAlbum, which shows a progress dialog and
 * starts PhotoLoadTask. loadPhotos queries MediaStore and appends entries to the list it is given.
 * goBack returns selectedPhotos to the caller under "diary_photo".
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.app.ActionBar;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dalverex.h2.adapter.DiaryPhotoAdapter;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFragment extends CommonFragment {

    List<DiaryPhoto> photos = new ArrayList<DiaryPhoto>();

    private List<DiaryPhoto> selectedPhotos = new ArrayList<DiaryPhoto>();

    DiaryPhotoAdapter photoAdapter;

    private GridView photoGrid;

    private CustomActionBar actionBar;

    /**
     * The decimal string of the lower-cased folder name's String.hashCode.
     */
    private static final String folderKey = hashFolderName("H2uploadPhoto");

    /**
     * Argument key under which callers pass the maximum number of selectable photos.
     */
    public static String maxSelectNumberKey = "max_select_number";

    SyncProgressDialog loadingDialog;

    private View.OnClickListener doneClickListener = new PhotoSelectCloseListener(this);

    private static String hashFolderName(String folderName)
    {
        return String.valueOf(folderName.toLowerCase().hashCode());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters from XML are not applied.
        View v = inflater.inflate(R.layout.fragment_choose_photo, null);
        photoGrid = (GridView) v.findViewById(R.id.photogridView);
        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle b = getArguments();
        if (b != null && b.containsKey("diary_photo")) {
            selectedPhotos = (List<DiaryPhoto>) b.get("diary_photo");
        }

        // Without a bundle or key, the limit defaults to true and the maximum count to 0.
        boolean limit = b != null && b.containsKey("limitSelectPhotoNumber")?b.getBoolean("limitSelectPhotoNumber"): true;
        int maxSelectNumber = b!= null && b.containsKey(PhotoSelectFragment.maxSelectNumberKey) ? b.getInt(PhotoSelectFragment.maxSelectNumberKey):0;

        // The same width is used for both dimensions, so grid cells are square.
        int width = H2Utils.calcPhotoWidth(getActivity(), 3, 4);

        photoAdapter = new DiaryPhotoAdapter(getActivity(), R.layout.photo_row_grid,
                width, width, photos, selectedPhotos, limit);

        photoAdapter.setMaxSelection(maxSelectNumber);

        photoGrid.setAdapter(photoAdapter);

        loadAlbum();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshActionBar() {

        ActionBar originalActionbar = getActivity().getActionBar();
        originalActionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_TITLE);
        actionBar.setCenterTitle(getString(R.string.photo_album));
        actionBar.setFakeSpace();
        actionBar.showBackButton(true);

        actionBar.setRightText(getActivity().getString(R.string.select_photo_done));

        actionBar.setBackButtonClickListener(new PhotoSelectBackListener(this));

        // The right "done" text is set but starts hidden, with the cancel listener attached.
        actionBar.setRightTextVisible(false, new PhotoSelectCancelListener(this));

        getActivity().getActionBar().setCustomView(actionBar);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean goBack() {
        Bundle b = new Bundle();
        // The list is stored through a Serializable cast. It is either the default ArrayList or
        // whatever list arrived under "diary_photo".
        b.putSerializable("diary_photo", (Serializable) selectedPhotos);
        return super.goBackWithResult(b);
    }


    /**
     * With SQL precedence, AND binds before OR, so the filter keeps JPEG images outside the
     * "H2uploadPhoto" bucket plus every PNG image. Each row's file path becomes a file URI, is
     * decoded back to a string, and is stored as a DiaryPhoto's local URI in ps.
     */
    void loadPhotos(List<DiaryPhoto> ps) {

        final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        final String[] avaliPhoto = new String[]{ "H2uploadPhoto", "image/jpeg", "image/png" };

        // Sorted by _ID descending, so rows inserted most recently come first.
        final String orderBy = MediaStore.Images.Media._ID;
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " <> ? and mime_type=? or mime_type=?", avaliPhoto, orderBy + " DESC ");

        // Rows are visited by position from 0 to count - 1; the cursor is closed after the loop.
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String imgPath = cursor.getString(dataColumnIndex);
            Uri uri = Uri.fromFile(new File(imgPath));
            DiaryPhoto photo = new DiaryPhoto();

            photo.setLocalUri(Uri.decode(uri.toString()));
            ps.add(photo);
        }
        cursor.close();
    }

    /**
     * The dialog is kept in a field, and the task receives this fragment. THREAD_POOL_EXECUTOR
     * lets the load run in parallel with other AsyncTasks instead of waiting in the default serial
     * queue.
     */
    private void loadAlbum() {
        loadingDialog = new SyncProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.loading_photos));
        loadingDialog.show();

        new PhotoLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
