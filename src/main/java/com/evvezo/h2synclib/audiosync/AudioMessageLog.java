package com.evvezo.h2synclib.audiosync;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Writes raw 16-bit little-endian PCM samples to a timestamped file on external storage.
 */
public class AudioMessageLog {

	/**
	 * output stream
	 */
	FileOutputStream outputStream;
	
	/**
	 * log file path
	 */
	public String filePath = null;
	
	/**
	 * open the log file.
	 */
	public void open() {
	    int year;
	    byte month, day, hour, minute, second;
	      // Create a Calendar instance.
	    Calendar calendar = new GregorianCalendar();

	    // Save the current time into the appropriate variables.
	    // The value of MONTH is zero-based, so we have to add
	    // one.

	    year = calendar.get(Calendar.YEAR);
	    month = (byte)(calendar.get(Calendar.MONTH) + 1);
	    day = (byte)calendar.get(Calendar.DAY_OF_MONTH);
	    hour = (byte)calendar.get(Calendar.HOUR_OF_DAY);
	    minute = (byte)calendar.get(Calendar.MINUTE);
	    second = (byte)calendar.get(Calendar.SECOND);

		
		// The name is second-precision, so two opens in the same second share a file. Append mode
		// keeps both sessions.
		String fileName = "AudioMsgLog_" 
						+ String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second)
						+".txt";		
		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getPath() + "/H2SyncLog");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		this.filePath = sdCard.getPath() + "/H2SyncLog/" +fileName;
		File logFile;
		logFile = new File(sdCard.getPath() + "/H2SyncLog/", fileName);

		// open the log file
		try {
			// If this fails, outputStream stays null and write and close do nothing.
			this.outputStream = new FileOutputStream(logFile, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * write log
	 * @param buffer - buffer to write.
	 * @param length - length of buffer.
	 */
	public void write(short[] buffer, int length) {
		if (this.outputStream != null) {
			// The whole buffer is converted, but only the first length samples are written. length
			// must not exceed buffer.length.
			byte[] dataBuffer = new byte[ buffer.length * 2 ];
			ByteBuffer.wrap(dataBuffer)
				.order(ByteOrder.LITTLE_ENDIAN)
				.asShortBuffer()
				.put(buffer);
			
			try {
				this.outputStream.write(dataBuffer, 0, length * 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * close the log.
	 */
	public void close() {		
		try {
			// The stream is not cleared after closing, so callers discard the instance instead of
			// reusing it.
			if (this.outputStream != null){
				this.outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
