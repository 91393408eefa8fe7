/*
 * Runs a meter sync over a cable that the device exposes as registers: a frame is written in
 * 8-byte chunks from 0x40, a trigger goes to 0x20, status is polled at 0x21, a header is read at
 * 0x90 and the reply is read from 0xA0 onward. startSync initialises the UART, then reads a first
 * reply, the serial number, the date and time and a check record, and reports the outcome through
 * sendCommand calls. syncRecordData seeds a record index in settingsBuffer and schedules
 * recordRunnable. processResponse sends cable type 144 to a bulk ping-pong read and all other
 * types to one request per record. The methods share pendingCount, settingsBuffer, writeAttempts,
 * syncMode and the counters errorCount, timeoutCount and maxPollCount, which are reported when a
 * sync finishes.
 */
package com.evvezo.h2synclib.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.RecordStatus;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class OmnisEmbraceControl extends CableMeterSync {

	/**
	 * Set by startSync to 0 for cable type 144 and to 1 for every other type.
	 */
	int syncMode2;
	/**
	 * Set to 300 by startSync on both branches.
	 */
	int recordLimit;
	/**
	 * Written into settingsBuffer bytes 2 and 3 as its low 8 bits and bit 8.
	 */
	int modeValue;

	/**
	 * Sent to initUart for every cable type except 152 and 408.
	 */
	char[] startCommand = { 0x01, 0x04 };
	char[] altStartCommand = { 'A', 0x04 };

	/**
	 * Payloads for requestData; appendChecksum overwrites the last element of each with a checksum
	 * before the frame is built.
	 */
	char[] readCommand = { };
	char[] checkCommand = { };
	char[] headerCommand = { };
	/**
	 * Bytes 2 and 3 carry a 9-bit record index (low byte, then bit 8) and are rewritten before
	 * each record request.
	 */
	char[] settingsBuffer = { };
	/**
	 * Payload for readPingPong, which builds its frame without calling appendChecksum.
	 */
	char[] pingPongCommand = { };
	
	/**
	 * Both runnables are posted on timeoutHandler: pollRunnable by startMeterSync, recordRunnable
	 * by syncRecordData and again by readRecordResponse to chain one record request after another.
	 */
	final Runnable pollRunnable = new SecondSyncStartTask(this);
	final Runnable recordRunnable = new SecondSyncRecordTask(this);
	protected Handler messageHandler = new SecondSyncHandler(this);

	/**
	 * Routes cable messages to messageHandler and sets the trigger limits: up to 200 status polls
	 * per trigger and 3 trigger attempts per request.
	 */
	public OmnisEmbraceControl(Context parentContext, int type) {
	    super(parentContext, type);
	    usbManager.handler  = messageHandler;
    	logger.info("Control", "OTG MS_OmnisEmbrace create, id=["+ type +"]");
    	pollLimit = 200;
    	retryLimit = 3;
    }
	
	@Override
    protected void startMeterSync() {
		timeoutHandler.postDelayed(pollRunnable, 5);
    }
	
	protected void startSync() throws InterruptedException {
		logger.info("Control", "OTG OmnisEmbrace StartSyncMeter");
		if(cableType== 152 || cableType== 408 ) {
			initUart(altStartCommand);
		} else {
			initUart(startCommand);
		}
		// Up to three attempts at the first reply; a null or empty reply on the third attempt
		// reports 5/160 and stops, and any non-empty reply leaves the loop at once.
		for (int i = 0; i < 3; i++) {
			pendingCount = packBytes(0, cableType);
			byte[] recordData =  requestData(pendingCount, readCommand);
			if (recordData == null || recordData.length == 0) {
				if (i == 2) {
					sendCommandWithParam(5, 160);
					return;
				}
			} else {
				break;
			}
		}

		// Parse serial number
		pendingCount = packBytes(12, cableType);
		// parseSerialNumber returns false on a null, short or invalid reply, which aborts the sync
		// with 5/160.
		if (parseSerialNumber(requestData(pendingCount, checkCommand)) == false) {
			sendCommandWithParam(5, 160);
			return;
		}

		// Parse date time
		pendingCount = packBytes(14, cableType);
		if (parseDateTime(requestData(pendingCount,  headerCommand)) == false) {
			sendCommandWithParam(5, 160);
			return;
		}

		// Type 144 starts from mode 0, every other type from mode 1; both use a limit of 300.
		if (cableType == 144) {
			syncMode2 = 0;
			modeValue = 0x000;
			recordLimit = 300;
		} else {
			syncMode2 = 1;
			modeValue = 0x001;
			recordLimit = 300;
		}
		
		// Splits modeValue over two bytes: 0x001 gives byte 2 = 1 and byte 3 = 0, while 0x1FF
		// would give 0xFF and 1.
		settingsBuffer[2] = (char) (modeValue & 0xFF);
		settingsBuffer[3] = (char) ((modeValue >> 8) & 1);
		
		// Verify record
		pendingCount = packBytes(1, cableType);
		// checkRecord returns false for any 11-byte reply, so a reply of that length sends command
		// 2 and any other reply, null included, sends 5/160; both paths end startSync.
		if (checkRecord(requestData(pendingCount, settingsBuffer)) == false) {
			sendCommand(2);
			return;
		} else {
			sendCommandWithParam(5, 160);
			return;
		}
	}

	@Override
	public void syncRecordData() {
		logger.info("Control", "MS_OmnisEmbrace SyncRecordData");
		logger.info("Control", "LastRecordDataTime:" + lastSyncTime);
		
		if (144 == cableType) {
			writeAttempts = 0;			
		} else {
			writeAttempts = 1;
		}
		readAttempts = 0;		
		settingsBuffer[2] = (char) (writeAttempts & 0xFF);
		settingsBuffer[3] = (char) ((writeAttempts >> 8) & 1);
		pendingCount = packBytes(2, cableType);
		syncMode =maxRetries;
		timeoutHandler.postDelayed(recordRunnable, 1);
	}

	/**
	 * Type 144 reads all records in one bulk transfer; every other type reads one record per
	 * request.
	 */
	public void processResponse() {
		switch (cableType) {
	    	case 144:
				parsePingPongRecords();
	    		break;
    		default:
    			readRecordResponse(); 
    			break;
		}
	}
	
	/**
	 * Handles one record per call, using pendingCount and the index currently stored in
	 * settingsBuffer.
	 */
	public void readRecordResponse() {
		try {
			byte[] buffer = requestData(pendingCount, settingsBuffer);

			switch (parseRecord(buffer)) {
				case success:
					// A good record refills the error budget and advances the index; indexes up to
					// 300 are still requested, and reaching 301 finishes the sync the same way as
					// an end record.
					syncMode =maxRetries;
					writeAttempts++;
					if (writeAttempts >= 0 && writeAttempts <= 300) {
						settingsBuffer[2] = (char) (writeAttempts & 0xFF);
						settingsBuffer[3] = (char) ((writeAttempts >> 8) & 1);						
						timeoutHandler.postDelayed(this.recordRunnable, 1);
					} else {
						// Finishing turns the cable off, reports the timeout, trigger-failure and
						// maximum-poll counters with 6/195, then sends command 4.
						switchOff();
						String msg = "TimeOut:"+ errorCount + ",TriggerFailCount:"+timeoutCount+",MaxTriggerResponse:"+maxPollCount;
						sendCommandWithComment(6, 195,msg );
						sendCommand(4);
					}
					break;
				case error:
					// The post-decrement lets maxRetries retries through: with a budget of 3 the
					// checks see 3, 2 and 1 and retry, and the check that sees 0 gives up.
					// settingsBuffer is unchanged, so each retry asks for the same index, and the
					// logged count is the value after decrementing.
					if (syncMode-- > 0) {
						errorCount++;
						logger.error("", "Record data wrong, retry :" + syncMode);
						sendCommandWithComment(6, 195,"Record data wrong, retry :" + syncMode );
						timeoutHandler.postDelayed(this.recordRunnable, 1);
					} else {
						switchOff();
						sendCommandWithParam(5, 160);
					}
					break;
				case end:	
					switchOff();
					String msg = "TimeOut:"+ errorCount + ",TriggerFailCount:"+timeoutCount+",MaxTriggerResponse:"+maxPollCount;
					sendCommandWithComment(6, 195, msg);
					sendCommand(4);
					break;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
		
	@Override
	protected byte[] requestData(int mode, char[] buffer) throws InterruptedException {
		char[] checksum = null;
		byte[] outputBuffer = null;
		byte[] inputBuffer = null;
		int headerLen = 4;
		int total = 0;
		int sentStartAddr = 0x40;
		int readStartAddr = 0xA0;
		checksum = appendChecksum(buffer);
		outputBuffer = buildFrame(mode, checksum, buffer.length, (byte) 0x0b, false);
		int packetSize = 8;
		int dataTotalLen = 0;
		int currentLoc = 8;
		byte[] data = new byte[packetSize];
		
				// Write the frame to the cable in 8-byte chunks
				while (total < outputBuffer.length) {
					// For a 19-byte frame the chunks are 8 bytes at 0x40, 8 at 0x48 and 3 at 0x50;
					// currentLoc is clamped to the frame length so the last chunk holds only the
					// remainder.
					if (currentLoc > outputBuffer.length) {
						currentLoc = outputBuffer.length;
					}
	        	   	if ((currentLoc - total) < packetSize) {
	        	   		dataTotalLen = currentLoc - total;	
	        	    } else {
	        	    	dataTotalLen = packetSize;
	        	    }
	        	   	System.arraycopy(outputBuffer, total, data, 0, dataTotalLen);
	        	   	if (device.writeI2c(sentStartAddr + total, dataTotalLen, data) == false) {
						return null;
					}
	        	   	total += packetSize;
	        	   	currentLoc += packetSize;
				}		
			// Each attempt writes 1 to 0x20 and polls 0x21 with a 1 ms sleep until it reads 1;
			// maxPollCount keeps the largest number of polls seen across all requests.
			for (int i = 0; i < retryLimit; i++) {
	
				// Send start command
				data[0] = 0x01;
				device.writeI2c(0x20, 1, data);
	
				// Wait until command is finished
				int j = 0;
				for (j = 0; j < pollLimit; j++) {
					device.readI2c(0x21, 1, data);							
					if (data[0] == 1) {
						if (maxPollCount<j ) maxPollCount = j;
						break;
					}
						Thread.sleep(1);
				}
								
			logger.info("", "Read["+ Integer.toHexString(0x21) + "]="+"[" + data[0] + "],COUNT["+j+"]");						
	
				if (data[0] == 1) {
					break;
				} else {
					sendCommandWithComment(6, 195,"TriggerMeterCmd timeout:" + pollLimit);
					logger.error("", "TriggerMeterCmd timeout:" + pollLimit);
					timeoutCount++;
					if (i == retryLimit -1) {
						return null;
					}
				}
			}
			// The 4-byte header at 0x90 is read into data, and its byte 2, taken unsigned, is the
			// reply length.
			device.readI2c(0x90, headerLen, data);
		
		inputBuffer = new byte[toUnsigned((data[2]))];
		// Whole 8-byte blocks are read first and the block address moves up by one register per
		// block: an 11-byte reply reads 8 bytes at 0xA0, then 3 bytes kept from the read at 0xA1.
		dataTotalLen = inputBuffer.length / packetSize;
	
		// Read data
	    for (total = 0; total < dataTotalLen; total++) {			
			device.readI2c(total + readStartAddr, packetSize, data);			  	
	    	currentLoc = packetSize;
	       	System.arraycopy(data, 0, inputBuffer, total*packetSize, currentLoc);
		}
	    
	    if(inputBuffer.length%packetSize>0) {
			device.readI2c(total + readStartAddr, packetSize, data);			   	
	    	System.arraycopy(data, 0, inputBuffer, total*packetSize, inputBuffer.length%packetSize);
		}

		return inputBuffer;
	}	
	
	/**
	 * Sums elements 1 through length-2 into a 16-bit char and stores the sum in the last element,
	 * skipping element 0; the array is changed in place and returned. For {x, 2, 3, 0} the last
	 * element becomes 5.
	 */
	public char[] appendChecksum(char buffer[]) {
		char checksum = 0;
		for (int i = 1; i < buffer.length - 1; i++) {
			checksum += buffer[i];
		}
		buffer[buffer.length - 1] = checksum;
		return buffer;
	}	

	/**
	 * A reply is valid when byte 0 is 0xDD, byte 1 is the expected command code and the
	 * byte-truncated sum of bytes 1 through length-2 equals the last byte. For types 146, 148 and
	 * 403 the 0xFF filler pattern passes whatever its first two bytes are.
	 */
	public boolean isValidPacket(byte[] buffer, char commandCode) {
		byte checksum = 0;
		if (buffer[0] == (byte) 0xdd && buffer[1] == (byte) commandCode) {
			for (int i = 1; i < buffer.length - 1; i++) {
				checksum += buffer[i];
			}
			if (checksum == buffer[buffer.length - 1]) {
				return true;
			}
		}
		// These models may answer with bytes 2..9 all 0xFF followed by 0x08
		if ((cableType == 146 || cableType == 148 || cableType == 403) && buffer.length >= 11
				&& buffer[2] == (byte) 0xff && buffer[3] == (byte) 0xff && buffer[4] == (byte) 0xff && buffer[5] == (byte) 0xff
				&& buffer[6] == (byte) 0xff && buffer[7] == (byte) 0xff && buffer[8] == (byte) 0xff && buffer[9] == (byte) 0xff
				&& buffer[10] == (byte) 0x08) {
			return true;
		}
		return false;
	}
	
	/**
	 * Works in two phases. Up to 20 bulk reads are checked in 11-byte records with
	 * parseRecordForPingPong, which sends no records, and each failed attempt passes a kept prefix
	 * to the next read. Then the last buffer is parsed again with parseRecord, which does send the
	 * records.
	 */
	public void parsePingPongRecords() {
		try {
			int countTryPingPong =0;
			byte[] lastBuffer = null;
			byte[] packetBuffer = new byte[11];
			byte[] packetPingPong = null;
			boolean packetBufferError = false;
			boolean scanFinish = false;
			// Reused here as the count of records sent in the second phase.
			writeAttempts = 0;
			
			while(countTryPingPong <20   && !scanFinish) {  
				packetPingPong =  readPingPong(pendingCount, pingPongCommand, lastBuffer);
			    
				if (packetPingPong == null) {
					logger.error("", "PingPong buffer null ");
					switchOff();
					sendCommandWithParam(5, 160);
					return;
				} 

				packetBufferError = false;
				for (int i = 0; i< 300 && scanFinish == false && packetBufferError == false; i++) {	
					
					// Record i covers bytes 11*i through 11*i+10, so record 2 needs at least 33
					// bytes in the buffer.
					if ((i*packetBuffer.length+packetBuffer.length) <= packetPingPong.length) {
						System.arraycopy(packetPingPong, i*packetBuffer.length, packetBuffer, 0, packetBuffer.length);
					} else {
						if (bufferOverflow) {
							// On the last attempt an overflow aborts with 5/167; before that, the
							// whole buffer is kept so the next read appends to it.
							if (countTryPingPong  == 19) {
								logger.error("", "PingPong buffer Overflow");
								switchOff();
								sendCommandWithParam(5, 167);
								return;								
							} else {
								// Keep what was read so the next attempt continues from it
								lastBuffer = new byte[packetPingPong.length];
								System.arraycopy(packetPingPong, 0, lastBuffer, 0, packetPingPong.length);
								sendCommandWithComment(6, 195, "PingPong buffer Overflow, TryConut:["+countTryPingPong +"]" );
								logger.error("", "PingPong buffer Overflow, TryConut:["+countTryPingPong +"]");
								break;
							}
						}	
					}									
					
					switch (parseRecordForPingPong(packetBuffer)) {
						case success:
							// Record 299 is the 300th and last one checked, so success there ends
							// the scan.
							if (i == 299) {
								scanFinish = true;
							}						
							break;
						case error:
							// A bad record on the last attempt aborts with 5/162.
							if (countTryPingPong  == 19) {
								logger.error("", "PingPong buffer DataWrong");
								switchOff();
								sendCommandWithParam(5, 162);
								return;
							} else {
								logger.error("", "PingPong buffer DataWrong TryConut:["+countTryPingPong +"] recordNum["+i+"]" );
								// Keep the data before the bad record, cut back to a 128-byte boundary
								int totalLen = i*packetBuffer.length;
								if((totalLen%128) ==0 ) {
									totalLen = totalLen -128 ;
								} else {
									totalLen = totalLen-(totalLen%128);
								}	        		        								
								if(totalLen >0) {
			        				lastBuffer = new byte[totalLen];
			        				System.arraycopy(packetPingPong, 0, lastBuffer, 0, lastBuffer.length);
			        			}
								String bufferHex = "--- paser error:---["+ i + "]" + Integer.toHexString(packetBuffer[0] & 0xFF) + ","
								+ Integer.toHexString(packetBuffer[1] & 0xFF) + "," + Integer.toHexString(packetBuffer[2] & 0xFF) + ","
								+ Integer.toHexString(packetBuffer[3] & 0xFF) + "," + Integer.toHexString(packetBuffer[4] & 0xFF) + ","
								+ Integer.toHexString(packetBuffer[5] & 0xFF) + "," + Integer.toHexString(packetBuffer[6] & 0xFF) + ","
								+ Integer.toHexString(packetBuffer[7] & 0xFF) + "," + Integer.toHexString(packetBuffer[8] & 0xFF) + ","
								+ Integer.toHexString(packetBuffer[9] & 0xFF) + "," + Integer.toHexString(packetBuffer[10] & 0xFF) ;
								logger.error("", bufferHex);
								sendCommandWithComment(6, 195, "Pingpong data wrong TryConut:["+countTryPingPong +"] ,recordNum["+i+"]");
								packetBufferError = true;
							}
							break;
						// An end record means the whole buffer was checked without error.
						case end:
							scanFinish = true;
							break;
					}
				}
				// The counter also rises after a successful scan; the loop then stops because
				// scanFinish is set.
				countTryPingPong ++;
			}
			// This phase runs on the last buffer even when all 20 attempts failed to finish a
			// scan. It stops after 300 sent records, at an end record or when the buffer runs out,
			// and bad records are logged and reported without stopping it.
			scanFinish = false;
			for (int i = 0; i< 300 && (i*packetBuffer.length+packetBuffer.length) <= packetPingPong.length && scanFinish == false; i++) {
				logger.info("", "paser Num : "+ i);
				System.arraycopy(packetPingPong, i*packetBuffer.length, packetBuffer, 0, packetBuffer.length);
				switch (parseRecord(packetBuffer)) {
					case success:
						writeAttempts++;
						if (writeAttempts >= 300) {
							scanFinish = true;
						}						
						break;
					case error:
						String bufferHex = "--- paser error:---["+ i + "]" + Integer.toHexString(packetBuffer[0] & 0xFF) + ","
						+ Integer.toHexString(packetBuffer[1] & 0xFF) + "," + Integer.toHexString(packetBuffer[2] & 0xFF) + ","
						+ Integer.toHexString(packetBuffer[3] & 0xFF) + "," + Integer.toHexString(packetBuffer[4] & 0xFF) + ","
						+ Integer.toHexString(packetBuffer[5] & 0xFF) + "," + Integer.toHexString(packetBuffer[6] & 0xFF) + ","
						+ Integer.toHexString(packetBuffer[7] & 0xFF) + "," + Integer.toHexString(packetBuffer[8] & 0xFF) + ","
						+ Integer.toHexString(packetBuffer[9] & 0xFF) + "," + Integer.toHexString(packetBuffer[10] & 0xFF) ;
						logger.info("", bufferHex);
						sendCommandWithComment(6, 195, bufferHex);
						break;
					case end:
						logger.info("", "2. paser end : "+ i);
						scanFinish = true;
						break;
				}
			}			
			// Same finish sequence as readRecordResponse.
			switchOff();
			String msg = "TimeOut:"+ errorCount + ",TriggerFailCount:"+timeoutCount+",MaxTriggerResponse:"+maxPollCount;
			sendCommandWithComment(6, 195, msg);
			sendCommand(4);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected byte[] readPingPong(int mode, char[] buffer, byte[] lastBuffer) throws InterruptedException {
		int packetSize = 8;
		int maxReadTime = packetSize;
		int lastPacketLen = 0;
		int totalLen = 0;
		int readLen = 0;
		bufferOverflow = false;
		
	    ByteArrayOutputStream packetPingPong = new ByteArrayOutputStream(3300); 
	    // lastPacketLen counts bytes already held, so reading resumes after them.
	    if (lastBuffer != null)  {	   
	    	lastPacketLen = lastBuffer.length;
	    	logger.error("","PingPong lastLen= " + lastPacketLen );
	    	packetPingPong.write(lastBuffer, 0, lastBuffer.length);
	    }
		
		byte[] outputBuffer = buildFrame(mode, buffer, buffer.length, (byte) 0x00, true);		
		int total = 0;
		byte[] data = new byte[packetSize];
		int sentStartAddr = 0x40;
		byte status = 0;
		while (total < outputBuffer.length) {   
			if (maxReadTime > outputBuffer.length) {
				maxReadTime = outputBuffer.length;
			}
        	if ((maxReadTime - total) < packetSize) {
        		readLen = maxReadTime - total;
        	} else {
        		readLen = packetSize;
        	}
        	System.arraycopy(outputBuffer, total, data, 0, readLen);
			if (device.writeI2c(sentStartAddr + total, readLen, data) == false) {
				return null;
			}
			total += packetSize;
			maxReadTime += packetSize;
		}
				
		// Send start command
		byte command = 0x01;
		// Unlike requestData, polling checks only bit 0 and does not sleep. On success the 8-byte
		// header's bytes 6 and 7 give the device total: 0x80 in byte 6 and 0x01 in byte 7 make
		// 0x0180, or 384.
		for (int i = 0; i < retryLimit; i++) {
			
			data[0] = command;
			device.writeI2c(0x20, 1, data);
		
			// Wait until command is finished
			int j= 0;
			for (j = 0; j < pollLimit; j++) {
				device.readI2c(0x21, 1, data);
			    status = data[0];
			    if ((data[0] & 0x01)==0x01) {
					if (maxPollCount<j ) maxPollCount = j;
					break;
				}
			}

			logger.info("", "Read["+ Integer.toHexString(0x21) + "]="+"[" + data[0] + "],COUNT["+j+"]");
			
			if ((status & 0x01)==0x01) {
				device.readI2c(0x90, packetSize, data);
				totalLen = ((data[7] & 0xFF) << 8) | (data[6] & 0xFF);
				break;
			} else {
				sendCommandWithComment(6, 195, "TriggerMeterCmd timeout:" + pollLimit);
				logger.error("", "TriggerMeterCmd timeout:" + pollLimit);
				timeoutCount++;
				if (i == retryLimit -1) {
					return null;
				}
			}
		}
			
		// Status bit 0 selects the buffer at 0xA0, bit 1 the one at 0xB0, bit 2 marks the last block
		int loopCount = 0;
		// When resuming, up to 100 steps skip blocks already held. Each step rereads the header
		// and stops once the device total is at least 128 beyond the held bytes or the last-block
		// bit is set. Otherwise it reads register 15 of the buffer the status selects and waits
		// for bit 0 or bit 1. A status with neither bit set returns null.
		while (lastPacketLen > 0) {
			if (loopCount < 100) {
				device.readI2c(0x90, packetSize, data);			   
				totalLen = ((data[7] & 0xFF) << 8) | (data[6] & 0xFF);
		        if ((totalLen>=lastPacketLen+128) || ((status&0x04)==0x04) ) {   
		        	break;      
		        } else if ((status&0x01)==0x01) {
		        	readLen = 0xA0;
				} else if ((status&0x02)==0x02) {
					readLen = 0xB0;
				} else {
					logger.error("","continue last buffer overflow data error ["+loopCount +"]");
					return null;
				}
				readLen += 15;
				device.readI2c(readLen, packetSize, data);
			     
				// Wait until command is finished
				int j = 0;
				for (j = 0; j < pollLimit; j++) {
					device.readI2c(0x21, 1, data);
					
				    status = data[0];
				    if (( (status&0x01)==0x01) || ((status&0x02)==0x02)) {
						break;
					}
				}
				
				logger.info("", "Read["+ Integer.toHexString(0x21) + "]="+"[" + data[0] + "],COUNT["+j+"]");
			loopCount++;
	        }else {
	        	break;
	        }
		    	            
		}
			        
		// Keeps the previous packet so the filler check below can look at its last two bytes.
		byte[] lastPacket = new byte[packetSize];

        for (loopCount = 2; loopCount<500; loopCount++) {
        	// Set once per call: a device total of 600 against 300 held gives 300, at least 256,
        	// so the flag is raised. From then on each pass reads only register 15 and stores
        	// nothing, which leaves parsePingPongRecords a short buffer to retry with.
        	if ((bufferOverflow==false) && ((totalLen-lastPacketLen)>=256) ){
        		logger.error("","Ping-pong buf overflow:["+totalLen+"]["+ lastPacketLen+"]");
        		sendCommandWithComment(6, 195, "Ping-pong buf overflow:["+totalLen+"]["+lastPacketLen+ "]");
        		bufferOverflow = true;
        	}

			// Status bit 0 selects 0xA0; otherwise 0xB0 is read.
			if((status&0x01)==0x01) {
        		readLen = 0xA0;
        	} else {
        		readLen = 0xB0;
        	}
			for (int i = 0; i < 16; i++) {
				if (bufferOverflow) {
					readLen += 15;
					device.readI2c(readLen, packetSize, data);
					break;
				} else {       						
					// Packet i of the current buffer is read from register base + i.
					device.readI2c(i+readLen, packetSize, data);
					// Re-read up to twice when the packet comes back as 0xFF filler
					int readErrorCount =0;
					// No re-read is made when byte 0 is 0x10 or when the previous packet ended
					// with 0xDD, 0x10.
					while ((data[1] == (byte) 0xFF)
							&& (data[2] == (byte) 0xFF)
							&& (data[3] == (byte) 0xFF)
							&& (data[4] == (byte) 0xFF)
							&& (data[5] == (byte) 0xFF)
							&& (data[6] == (byte) 0xFF)
							&& (data[7] == (byte) 0xFF)
							&& (data[0] != (byte)0x10)
							&& (!((lastPacket[6] == (byte) 0xDD) && (lastPacket[7] == (byte) 0x10)))											
							) {
						sendCommandWithComment(6, 195, "----- get 7 byte 0xff---- " + loopCount + " -- "+ i + " -- "+ readErrorCount   );
						logger.error("", "----- get 7 byte 0xff---- " + loopCount + " -- "+ i + " -- "+ readErrorCount   );   
						device.readI2c(i+readLen, packetSize, data);	
						readErrorCount++;
						if(readErrorCount>1) break;
					 
					}
					
					// The packet is kept even when it is still filler after the re-reads.
					packetPingPong.write(data,   0, packetSize );

					System.arraycopy(data, 0, lastPacket, 0, data.length);
					lastPacketLen = lastPacketLen + packetSize;
	        	}
				// The pass ends early once the held bytes reach the device total.
				if (lastPacketLen >= totalLen) {
					break;
				}
			}
			// Uses the status read before this pass, so the pass that reads the last block is the
			// final one.
			if((status&0x04)==0x04) {
				break;		
			}

			// Wait until command is finished
			int j = 0;
			for (j = 0; j < pollLimit; j++) {
				device.readI2c(0x21, 1, data);
				status = data[0];
				if (((status&0x01)==0x01) || ((status&0x02)==0x02)){
					if (maxPollCount<j ) maxPollCount = j;
					break;
				}
			}
			
			logger.info("", "Read["+ Integer.toHexString(0x21) + "]="+"[" + data[0] + "],COUNT["+j+"]");	
			
			// The header is reread after each buffer switch so the overflow and stop checks use
			// the latest total.
			device.readI2c(0x90, packetSize, data);

			totalLen = ((data[7] & 0xFF) << 8) | (data[6] & 0xFF);
        } 
		// The result includes any bytes carried in from lastBuffer.
		byte[] msg = packetPingPong.toByteArray();
		logger.info("", "PingPong , MsgLen="+msg.length);	
		return msg;
	}
		
	/**
	 * Needs at least 8 bytes in a valid packet with command code 15. The 8 serial characters are
	 * read backwards from the byte before the checksum: an 11-byte reply gives bytes 9 down to 2.
	 * The result is stored in deviceModel.
	 */
	boolean parseSerialNumber(byte[] buffer) {
		boolean parseSuccess = false;
		if (buffer != null) {
			char[] serial = new char[8];
			byte[] firstBuffer = Arrays.copyOfRange(buffer, 0, buffer.length);
			if ((firstBuffer.length >= 8) && (isValidPacket(firstBuffer, (char) 15))) {
				// The serial is stored in reverse order before the checksum byte
				for (int i = 0; i < serial.length; i++) {
					serial[i] = (char) firstBuffer[firstBuffer.length - 2 - i];
				}
				deviceModel = new String(serial);
				parseSuccess = true;
			}
		}
		return parseSuccess;
	}
	
    /**
     * Needs at least 6 bytes in a valid packet with command code 7. The year is byte 2, the month
     * the low nibble of byte 3 and the day the low 5 bits of byte 4. The hour is the top 3 bits of
     * byte 4 plus the low 2 bits of byte 5 as bits 3 and 4, and the minute is the top 6 bits of
     * byte 5. With 0x6A in byte 4 and 0x51 in byte 5 this gives day 10, 11:20.
     */
    boolean parseDateTime(byte[] buffer) {
    	
		int year = 0;
		int month = 0;
		int date = 0;
		int hour = 0;
		int min = 0;
		boolean parseSuccess = false;
		String dateTime = new String();
		
		if (buffer != null) {
			byte[] firstBuffer = Arrays.copyOfRange(buffer, 0, buffer.length);			
			if ((firstBuffer.length >= 6) && (isValidPacket(firstBuffer, (char) 7))) {
				year = firstBuffer[2];
				month = firstBuffer[3] & 0x0F;
				date = firstBuffer[4] & 0x1F;
				hour = ((firstBuffer[4] >> 5) & 0x07) | ((firstBuffer[5] << 3) & 0x18);
				min = (firstBuffer[5] >> 2) & 0x3F;
				
				// Adding 100 and taking characters 1 and 2 pads values 0 to 99 to two digits, so 5
				// becomes "105" and then "05".
				dateTime += "20"  + Integer.toString((int)year+100).substring(1,3)
						+ "-" + Integer.toString((int)month+100).substring(1,3)
						+ "-" + Integer.toString((int)date+100).substring(1,3)
						+ " " + Integer.toString((int)hour+100).substring(1,3)
						+ ":" + Integer.toString((int)min+100).substring(1,3)
						+ "";	
				
				meterId = dateTime;
				parseSuccess = true;
			}
		}
		return parseSuccess;
	}
	
	/**
	 * Returns false for any 11-byte reply and true otherwise, null included. dataBits is replaced
	 * by getFlagBit only while it is still 8 and the reply holds data.
	 */
	boolean checkRecord(byte[] buffer) {
		
		boolean bufferBoolean = true;
		if (buffer != null && buffer.length == 11) {
			boolean result = hasData(buffer); // true unless bytes 2..7 are all 0xFF
			
			if ((dataBits == 8) && result) {
				dataBits = getFlagBit(buffer);
			}
			bufferBoolean = false;
			
			return bufferBoolean;
		} else {
			return true;
		}
	}

	/**
	 * Bytes 0, 1 and those from 8 onward are not checked.
	 */
	boolean hasData(byte[] buffer) {
        if (buffer[2] != (byte) 0xFF || buffer[3] != (byte) 0xFF
          	|| buffer[4] != (byte) 0xFF || buffer[5] != (byte) 0xFF
          	|| buffer[6] != (byte) 0xFF || buffer[7] != (byte) 0xFF ) {
        	return true;
        } else {
        	return false;
        } 
	}
	
	/**
	 * Types 145, 149 and 401 keep the flag in byte 3, every other type in byte 2; a set top bit
	 * gives 0, a clear one gives 1.
	 */
	int getFlagBit(byte[] buffer) {
    	int flagBit = 2;
		switch (cableType) {
    		case 145:
    		case 149:
    		case 401:
			flagBit = 3;
			break;
		}
        if ((buffer[flagBit] & 0x80) == 0x80) {
        	return 0;
        } else {
        	return 1;
        }
    }
	
	
	/**
	 * Same decoding as parseRecord, but with sending turned off; the OverSystemTime report with
	 * 6/197 is still sent.
	 */
	SyncStatus parseRecordForPingPong(byte[] buffer) {
		SyncStatus status;
		switch (cableType) {
			case 144:
				status = parseRecordWithHeader(buffer, (char) 0x10, true);
				break;
			case 145:
			case 149:
			case 401:
				status = parseRecordCompact(buffer, true);
				break;
			default:
				status = parseRecordWithHeader(buffer, (char) 0x0b, true);
				break;
		}
		return status;
	}
	
	/**
	 * Type 144 expects command code 0x10, types 145, 149 and 401 the compact layout, and every
	 * other type command code 0x0b.
	 */
	SyncStatus parseRecord(byte[] buffer) {
		SyncStatus status;
		switch (cableType) {
			case 144:
				status = parseRecordWithHeader(buffer, (char) 0x10, false);
				break;
			case 145:
			case 149:
			case 401:
				status = parseRecordCompact(buffer, false);
				break;
			default:
				status = parseRecordWithHeader(buffer, (char) 0x0b, false);
				break;
		}
		return status;
	}
	
	/**
	 * An invalid packet is an error and the 0xFF filler is the end of the data. Bit 0 of byte 3
	 * marks a control-solution record, counted as success without a reading. classifyRecord sorts
	 * the rest: a new record is sent, a record past system time is reported and skipped, and any
	 * other result ends the scan.
	 */
	SyncStatus parseRecordWithHeader(byte[] buffer, char cmd, boolean isPingPong) {

		int year = 0;
		int month = 0;
		int date = 0;
		int hour = 0;
		int min = 0;
		String dateTime = new String();
		int controlBit = 1;
		int dataSign = 0;
		char commentValue = 0x4E;
		float value = 0;
		SyncStatus status;
		RecordStatus recordStatus;
		
		
		if (buffer == null) {
			return SyncStatus.error;
		}

		if (!isValidPacket(buffer, cmd)) {
			return SyncStatus.error;
		}
		
		if ((buffer[2] == (byte) 0xff) && (buffer[3] == (byte) 0xff)  
			&& (buffer[4] == (byte) 0xff)&& (buffer[5] == (byte) 0xff) 
			&& (buffer[6] == (byte) 0xff)&& (buffer[7] == (byte) 0xff)   ) {
			return SyncStatus.end;
		}

		
		if ((buffer[3] & controlBit) == controlBit) {
			if (!isPingPong == true) logger.info("Control", "Record Data is CONTROL SOLUTION ");
			if (!isPingPong == true) sendCommandWithParam(6, 196);
			
			status = SyncStatus.success;
		} else {   
			
			// Types 152 and 408 take the comment from byte 3: bit 1 gives 'A', else bit 2 gives
			// 'B', else it stays 0x4E.
			if ((cableType == 152) || (cableType == 408)) {
				if (( (buffer[3] & 0x02) == 0x02 )) {
					commentValue = 'A';
				} else if (( (buffer[3] & 0x04) == 0x04 )) {
					commentValue = 'B';
				}
			}	
			
			dateTime = new String();

			// A set top bit in byte 2 gives sign 0 and a raw reading; a clear one gives sign 1 and
			// a reading divided by 10.
			dataSign = ((buffer[2] & 0x80)==0x80) ? 0 : 1;
			
			year = (buffer[2] & 0x7F);
			month = ((buffer[3] >> 4) & 0x0F);
			date = (buffer[4] & 0x1F);
			hour = ((buffer[4] >> 5) & 0x07) | ((buffer[5] << 3) & 0x18);
			min = (buffer[5] >> 2) & 0x3F;
			
			dateTime += "20"  + Integer.toString((int)year+100).substring(1,3)
					+ "-" + Integer.toString((int)month+100).substring(1,3)
					+ "-" + Integer.toString((int)date+100).substring(1,3)
					+ " " + Integer.toString((int)hour+100).substring(1,3)
					+ ":" + Integer.toString((int)min+100).substring(1,3)
					+ "";
			
			recordStatus = classifyRecord(dateTime);
			// The reading is little-endian in bytes 6 and 7: 0x2C and 0x01 make 300, sent as 30.0
			// when sign is 1.
			value = ((buffer[7] & 0xFF) << 8) | ((buffer[6] & 0xFF) << 0);
			if (!isPingPong == true) logger.info("", "Record=" + dateTime + "[" + value + "]");			
			
			// receive new meter record
			if (recordStatus == RecordStatus.NewRecord) {
				if(dataSign ==0) {					
					if (!isPingPong == true) sendRecordWithStatus(32, dateTime, value, dataSign, commentValue);
				} else {
					value = (float)value/10;
					if (!isPingPong == true) sendRecordWithStatus(32, dateTime, value, dataSign, commentValue);											
				}
				
				status = SyncStatus.success;
			} else if (recordStatus == RecordStatus.OverSystemTime) {
				logger.info("", "RecordTimeOver:" + dateTime);
				sendCommandWithComment(6, 197, dateTime);
				status = SyncStatus.success;
			} else {
				status = SyncStatus.end;
			}
		}
		
		return status;
	}
	
	/**
	 * The record must be exactly 11 bytes with command code 0x0b. The control flag is bit 7 of
	 * byte 7 and the sign flag is bit 7 of byte 3. The year is bits 1 to 6 of byte 7, and the
	 * month is bit 0 of byte 7 as bit 3 plus the top 3 bits of byte 6. The day is the low 5 bits
	 * of byte 6, the hour bits 2 to 6 of byte 3 and the minute the top 6 bits of byte 5. Records
	 * are sent without a comment value.
	 */
	SyncStatus parseRecordCompact(byte[] buffer, boolean isPingPong) {
		
		int year = 0;
		int month = 0;
		int date = 0;
		int hour = 0;
		int min = 0;
		String dateTime = new String();
		int controlBit = 0x80;
		int dataSign = 0;
		float value = 0;
		RecordStatus recordStatus;
		SyncStatus status;
		
		
		if (buffer == null) {
			return SyncStatus.error;
		}

		if ((buffer.length != 11) || !isValidPacket(buffer, (char) 0x0b)) {
			return SyncStatus.error;
		}
		
		if ((buffer[2] == (byte) 0xff) && (buffer[3] == (byte) 0xff)  
			&& (buffer[4] == (byte) 0xff)&& (buffer[5] == (byte) 0xff) 
			&& (buffer[6] == (byte) 0xff)&& (buffer[7] == (byte) 0xff)   ) {
			return SyncStatus.end;
		}

		if ((buffer[7] & controlBit) == controlBit) {
			if (!isPingPong == true) logger.info("Control", "Record Data is CONTROL SOLUTION ");
			if (!isPingPong == true) sendCommandWithParam(6, 196);
			status = SyncStatus.success;			
		} else {   
			
			dateTime = new String();

			dataSign = ((buffer[3] & 0x80)==0x80) ? 0 : 1;

			year = (buffer[7] >> 1) & 0x3F;
			month = (buffer[7] << 3 ) & 0x08 | (buffer[6] >> 5) & 0x07;
			date = buffer[6] & 0x1F;
			hour = (buffer[3] >> 2) & 0x1F;
			min = (buffer[5] >> 2) & 0x3F;
			
			dateTime += "20"  + Integer.toString((int)year+100).substring(1,3)
					+ "-" + Integer.toString((int)month+100).substring(1,3)
					+ "-" + Integer.toString((int)date+100).substring(1,3)
					+ " " + Integer.toString((int)hour+100).substring(1,3)
					+ ":" + Integer.toString((int)min+100).substring(1,3)
					+ "";
			
			recordStatus = classifyRecord(dateTime);
			// A 10-bit reading: the low 2 bits of byte 5 are the high bits, so 0x01 in byte 5 and
			// 0x2C in byte 4 make 300.
			value = ((buffer[5] & 0x03) << 8) | (buffer[4] & 0xFF);
			
			// receive new meter record
			if (recordStatus == RecordStatus.NewRecord) {
				if(dataSign ==0) {
					if (!isPingPong == true) sendRecord(32, dateTime, value, dataSign);						
				} else {
					value = (float)value/10;
					if (!isPingPong == true) sendRecord(32, dateTime, value, dataSign);
				}					
				status = SyncStatus.success;
			} else if (recordStatus == RecordStatus.OverSystemTime) {
				logger.info("", "RecordTimeOver:" + dateTime);
				sendCommandWithComment(6, 197, dateTime);
				status = SyncStatus.success;
			} else {
				status = SyncStatus.end;
			}
		}
		
		return status;
	}
}
