/*
 * Prepares a chat photo for upload by writing a rotated thumbnail JPEG into
 * "/H2/chat/uploadPhoto/" under the message's local attachment name, then posts a
 * LatestMessageEvent for the message. It runs without network and follows the same steps as
 * ImageSaveTask, except that the thumbnail is never compressed and the source URI comes from the
 * message URL. If the file already exists nothing happens and no event is posted.
 */
package com.dalverex.h2.request;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dalverex.h2.event.LatestMessageEvent;
import com.dalverex.h2.util.BitmapUtils;
import com.dalverex.h2.util.FileUtils;
import com.dalverex.h2.util.H2Utils;
import com.h2.model.db.Message;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MessagePhotoTask extends Job {
	private Message message;

	public MessagePhotoTask(Message message) {
		super(new Params(1).setRequiresNetwork(false).persist());
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
	}

	@Override
	public void onRun() throws java.lang.Throwable {
		System.out.println("id: " + getMessage().getId() + " content: " + message.getContent());

		File file = new File(H2Utils.buildPhotoPath(message.getAttachLocalName(),
				"/H2/chat/uploadPhoto/"));
		if (!file.exists()) {
			File photoFile = FileUtils.getFileInDirectory(message.getAttachLocalName(),
					"/H2/chat/uploadPhoto/");
			// When no target file is returned nothing is written, but the event below is still
			// posted.
			if (photoFile != null) {
				Uri uri = Uri.parse(message.getUrl());
				Bitmap bitmap = BitmapUtils.decodeBitmapFromUri(uri);
				Bitmap thumbnail = null;
				try {
					if (bitmap != null) {
						int rotateDegree = BitmapUtils.getExifRotation(uri.getPath());
						// Passing false requests the uncompressed thumbnail variant.
						thumbnail = BitmapUtils.extractThumbnail(bitmap, false);
						if (rotateDegree != 0) {
							// Get bitmap after rotation
							Matrix matrix = new Matrix();
							matrix.postRotate(rotateDegree);
							BitmapUtils.saveBitmapAsJpeg(Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(),
									thumbnail.getHeight(), matrix, true), photoFile);
						} else {
							// Save photo
							BitmapUtils.saveBitmapAsJpeg(thumbnail, photoFile);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					BitmapUtils.recycleBitmap(bitmap);
					BitmapUtils.recycleBitmap(thumbnail);
				}
			}
			// Posted even when extracting or saving failed, because those exceptions are caught
			// and only printed.
			EventBus.getDefault().post(new LatestMessageEvent(message));
		}
	}

	// on failed
	@Override
	protected boolean shouldReRunOnThrowable(Throwable error) {
		System.out.println("error: " + error);
		return true;
	}

	@Override
	protected int getRetryLimit() {
		// With a limit of 0, the true returned above still ends the job after its first failed
		// run.
		return 0;
	}

}
