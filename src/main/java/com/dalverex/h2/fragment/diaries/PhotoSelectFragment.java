/*
 * Shows the device's images from the media store in a grid, with photos already chosen passed in
 * under "diary_photo". onActivityCreated builds the adapter over two fragment lists, all photos
 * and selected photos, then starts loading: a progress dialog opens and a background task queries
 * the media store into a list of its own. Back on the main thread, the task appends those results
 * to the all-photos list, refreshes the adapter and closes the dialog. The back button is handled
 * by a separate listener that receives this fragment.
 */
package com.dalverex.h2.fragment.diaries;

import android.content.Context;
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
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class PhotoSelectFragment extends BaseFragment {
	private static final String bucketHash = hashString("H2uploadPhoto");

	private GridView photoGrid;
	DiaryPhotoAdapter photoAdapter;

	SyncProgressDialog loadingDialog;

	/**
	 * Both lists are handed to the adapter in onActivityCreated. allPhotos is appended to only in
	 * onPostExecute, on the main thread.
	 */
	List<DiaryPhoto> allPhotos = new ArrayList<DiaryPhoto>();
	List<DiaryPhoto> selectedPhotos = new ArrayList<DiaryPhoto>();


	/**
	 * Lower-cases before hashing, so inputs that differ only in case give the same string. The
	 * result is the decimal text of String.hashCode and may start with a minus sign.
	 */
	private static String hashString(String inp) {
		inp = inp.toLowerCase();
		return String.valueOf(inp.hashCode());
	}

	public static String maxSelectNumberKey = "max_select_number";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_choose_photo,
				null);
		photoGrid = (GridView) rootView.findViewById(R.id.photogridView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();

		// A list passed under "diary_photo" replaces the empty default, so the adapter receives
		// the caller's list object. The cast is unchecked, and a value that is not a List fails
		// here.
		if (args != null && (args.containsKey("diary_photo"))) {
			selectedPhotos = (List<DiaryPhoto>) args.get("diary_photo");
		}

		// Defaults to true when the argument is absent.
		boolean limitNumber = true;

		if (args != null && args.containsKey("limitSelectPhotoNumber")) {
			limitNumber = args.getBoolean("limitSelectPhotoNumber");
		}

		if (args != null && args.containsKey(maxSelectNumberKey)) {
			args.getInt(maxSelectNumberKey);
		}

		int width = H2Utils.calcPhotoWidth(getActivity(), 3, 4);

		photoAdapter = new DiaryPhotoAdapter(getActivity(),
				R.layout.photo_row_grid, width, width, allPhotos, selectedPhotos, limitNumber);

		// limited to 1
		photoAdapter.setMaxSelection(1);

		photoGrid.setAdapter(photoAdapter);

		// Loading starts only after photoAdapter exists, because onPostExecute calls
		// notifyDataSetChanged on it.
		startLoading();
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
		super.refreshActionBar();

		CustomActionBar actionBar = getActionBar();
		actionBar.setMode(TitleStyle.TITLE);
		actionBar.setTitle(getString(R.string.photo_album));
		actionBar.showBackButton(true);
		// The back button uses a listener built with this fragment.
		actionBar.setBackButtonClickListener(backClickListener);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * fills the given list with the photos found in the media store
	 * 
	 * @param photos
	 */
	void loadPhotos(List<DiaryPhoto> photos) {

		// Runs on the background thread of PhotoLoadTask. It only reads the cursor and appends to
		// the list it is given, leaving the fragment's lists to the main thread.
		Context context = getActivity();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

		// jpeg or png images outside the upload bucket
		final String select = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " <> ?"
				+ " and " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?"
				+ " or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
		// The three values bind in order to the three placeholders: first the bucket name, then
		// the two MIME types.
		final String[] selectArgs = { "H2uploadPhoto", "image/jpeg", "image/png" };

		// Sorted by _id descending, so rows with higher ids, the later inserted ones, come first.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				select, selectArgs, "_id DESC ");

		int cnt = cursor.getCount();

		for (int i = 0; i < cnt; i++) {
			cursor.moveToPosition(i);
			String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

			// The path becomes a file URI and is then decoded, so escaped characters return to
			// their raw form. For example, a path containing a space is stored with the space, not
			// %20.
			Uri uri = Uri.fromFile(new File(filePath));

			DiaryPhoto photo = new DiaryPhoto();
			photo.setLocalUri(Uri.decode(uri.toString()));
			photos.add(photo);
		}

		cursor.close();
	}

	private void startLoading() {
		// show a dialog...
		loadingDialog = new SyncProgressDialog(getActivity());
		loadingDialog.setMessage(getString(R.string.loading_photos));
		loadingDialog.show();

		// Runs on the shared thread pool rather than the default serial executor, so it does not
		// wait behind other AsyncTasks.
		new PhotoLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Field initializers run at construction, so this listener exists before refreshActionBar
	 * attaches it.
	 */
	private View.OnClickListener backClickListener = new PhotoSelectDoneClickListener(this);

	class PhotoLoadTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * A task-local list filled on the background thread, so the worker never touches the
		 * fragment's lists.
		 */
		List<DiaryPhoto> localPhotos = new ArrayList<DiaryPhoto>();

		@Override
		protected Integer doInBackground(Void... params) {
			loadPhotos(localPhotos);
			return localPhotos.size();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the main thread after doInBackground has finished, so the list handed to the
			// adapter is only changed on that thread.
			allPhotos.addAll(localPhotos);
			photoAdapter.notifyDataSetChanged();

			// Nulled after dismissal, so a later check sees no open dialog.
			if (loadingDialog != null) {
				loadingDialog.dismissDialog();
				loadingDialog = null;
			}
		}
	}

}
