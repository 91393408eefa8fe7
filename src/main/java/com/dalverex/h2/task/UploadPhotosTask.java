/*
 * Background task over diaries. Every photo that has no photo id yet but has a local URI is
 * decoded and saved as a JPEG at the path H2Utils gives for its file name; onResult does nothing.
 */
package com.dalverex.h2.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dalverex.h2.util.BitmapUtils;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;

import java.io.File;

/**
 * Prepares a diary's new photos for upload: each photo without a server id is written as a JPEG
 * under its file name in the upload folder, where the upload queue picks it up.
 */
public class UploadPhotosTask extends ContextTask<Diary, Void> {

	public UploadPhotosTask(Context context) {
		super(context);
	}

	@Override
	protected Void runInBackground(Diary... diaries) {
		for (Diary diary : diaries) {
			for (DiaryPhoto photo : diary.getDiaryPhotoList()) {
				// Photos that already have a photo id, or have no local URI, are left alone.
				if (photo.getPhotoId() != null || TextUtils.isEmpty(photo.getLocalUri())) {
					continue;
				}
				File file = new File(H2Utils.getUploadPhotoPath(photo.getFileName()));
				// An existing file is kept, so a rerun skips photos already written and does not
				// decode them again.
				if (file.exists()) {
					continue;
				}
				file.getParentFile().mkdirs();
				Bitmap bitmap = BitmapUtils.decodeBitmapFromUri(Uri.parse(photo.getLocalUri()));
				// A null decode writes nothing, so that photo is tried again on the next run.
				if (bitmap != null) {
					BitmapUtils.saveBitmapAsJpeg(bitmap, file);
				}
			}
		}
		return null;
	}

	@Override
	protected void onResult(Void result) {
	}
}
