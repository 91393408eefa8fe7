/*
 * Downloads a message's audio attachment over HTTP into app storage, then posts an
 * AudioDownloadedEvent carrying the message. It runs as a persisted job that needs the network.
 * onRun streams the response body in 1 KB chunks to a file named from the URL, under a
 * "chat/audio" storage directory. On any exception the partly written file is deleted and the
 * exception is rethrown, so the queue calls shouldReRunOnThrowable, which always asks for a rerun
 * up to the inherited retry limit.
 */
package com.dalverex.h2.request;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.event.AudioDownloadedEvent;
import com.dalverex.h2.util.StorageUtils;
import com.h2.model.db.Message;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AudioDownloadTask extends Job {
	private Message message;

	public AudioDownloadTask(Message message) {
		super(new Params(1).requireNetwork().persist());
		this.message = message;
	}

	@Override
	public void onAdded() {
	}

	@Override
	protected void onCancel() {
		System.out.println("cancel....");
	}

	@Override
	public void onRun() throws Throwable {
		// audioPath stays null until the target file is known, so the catch block only deletes a
		// file this run has named.
		String audioPath = null;
		URL url = null;
		HttpURLConnection urlConnection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {
			// Local URLs are redirected to a LAN address
			String urlString = message.getUrl().replace("localhost", "192.168.0.116");
			url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.connect();

			int totalSize = urlConnection.getContentLength();
			
			String fileName = StorageUtils.getFileNameFromUrl(urlString);
			File path = StorageUtils.getStorageDirectory(H2Application.getInstance().getApplicationContext(), "chat/audio");
			if (!path.exists()) {
				path.mkdirs();
			}
			File audio = new File(path, fileName);
			audioPath = audio.getAbsolutePath();
			// FileOutputStream truncates an existing file of the same name, so a rerun overwrites
			// whatever an earlier failed attempt left behind.
			outputStream = new FileOutputStream(audio);
			
			inputStream = urlConnection.getInputStream();
			
			byte[] buf = new byte[1024];
			int totalRead = 0;
			int len = 0;
			while ((len = inputStream.read(buf)) > 0) {
				outputStream.write(buf,0,len);
				totalRead += len;	
			}
		} catch (Exception e) {
			if(audioPath != null && new File(audioPath).exists()) {
				new File(audioPath).delete();
			}
			// Rethrowing lets the job queue see the failure and apply the rerun rule below.
			throw e;
		} finally {
			if(outputStream != null) {
				outputStream.close();
			}
			if(inputStream != null) {
				inputStream.close();
			}
		}

		// Reached only when the copy finished and both streams closed without throwing, so
		// subscribers get a complete file.
		EventBus.getDefault().post(new AudioDownloadedEvent(message));
		
	}

	// on failed
	@Override
	protected boolean shouldReRunOnThrowable(Throwable error) {
		System.out.println("error: " + error);
		return true;
	}

	@Override
	protected int getRetryLimit() {
		return super.getRetryLimit();
	}

}
