/*
 * Accepts either raw bytes or an H2Response. Bytes are written to report.pdf in a public
 * external-storage folder, and the File is passed to the callback. An H2Response is passed through
 * unchanged, and any other type is ignored.
 */
package com.dalverex.h2.api;

import android.os.Environment;
import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.h2.model.api.H2Response;

import java.io.File;
import java.io.FileOutputStream;

final class PdfReportListener implements Listener<Object> {

	final ResultCallback callback;
	
	final ErrorListener errorListener;
	
	PdfReportListener(ResultCallback callback,
			ErrorListener errorListener) {
		this.callback = callback;
		this.errorListener = errorListener;
	}

	@Override
	public void onResponse(Object response) {
		if(response instanceof byte[]) {
			FileOutputStream outputStream = null;
			try {
				try {
					File folder = Environment.getExternalStoragePublicDirectory("/H2/Pdf/");
					if(!folder.exists()) {
						folder.mkdirs();						
					}
					File file = new File(folder, "report.pdf");
					
					// A failed delete, as when no file exists yet, is only logged; opening
					// FileOutputStream then truncates any existing file anyway.
					if (!file.delete()) {
			        	Log.i("sendReport : ", "Could not delete "+file);
			        }
					
					outputStream = new FileOutputStream(file);
					outputStream.write((byte[])response);
					outputStream.flush();
					// The callback receives the File only after the write and flush succeed; any
					// exception goes to errorListener instead.
					callback.onResult(file);
				} catch (Exception e) {
					errorListener.onErrorResponse(new VolleyError(e.getMessage()));
				}
			} finally {
				try {
					if(outputStream != null) {
						outputStream.close();	
					}
				} catch (Exception e) {
					// ignore
				}
			}
		} else if (response instanceof H2Response) {
			callback.onResult(response);
		}
	}

}
