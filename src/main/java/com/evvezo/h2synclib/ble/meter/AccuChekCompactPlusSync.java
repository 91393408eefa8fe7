package com.evvezo.h2synclib.ble.meter;

import android.content.Context;
import android.os.Handler;

import com.evvezo.h2synclib.model.InfoType;
import com.evvezo.h2synclib.model.MeterCommand;
import com.evvezo.h2synclib.model.RecordStatus;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class AccuChekCompactPlusSync extends MeterSyncBase {

    char response[] = { };

    // type and data of the last frame sent
    int requestType = 0;
    char[] requestData;

    // type and data saved by sendRequest
    int lastRequestType;
    char[] lastCommand;

    // prepended by decodeWithPrefix
    String prefix;

    boolean repeating = false;

    int resetRetries = 5;

    char separator = '\t';
    char startMarker = '\u0002';
    char endMarker = '\u0004';

    // Commands selected by selectCommandSet
    char[] modelCommand;
    char[] serialCommand;
    char[] versionCommand;
    char[] dateCommand;
    char[] timeCommand;
    char[] unitCommand;
    char[] statusCommand;
    char[] totalCommand;
    char[] ackCommand;
    char[] recordCommand;

    char[] requestTemplate = { };

    char[] modelCommandStd = { };
    char[] serialCommandStd = { };
    char[] versionCommandStd = { };
    char[] dateCommandStd = { };
    char[] timeCommandStd = { };
    char[] unitCommandStd = { };
    char[] statusCommandStd = { };
    char[] totalCommandStd = { };
    char[] ackCommandStd = { '\u0006' };
    char[] recordCommandStd = { };

    char[] modelCommandAlt = { };
    char[] serialCommandAlt = { 'I', '\r' };
    char[] versionCommandAlt = { };
    char[] dateCommandAlt = { };
    char[] timeCommandAlt = { };
    char[] unitCommandAlt = { };
    char[] statusCommandAlt = { };
    char[] totalCommandAlt = { '`', '\r' };
    char[] ackCommandAlt = { '\u0006' };
    char[] recordCommandAlt = { '\u001d', '\r' };

    // Timeout runnable
    final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
			if (stopped) {
				return;
			}

            handler.removeCallbacks(timeoutTask);

			if (retryCount-- > 0) {
				logger.warn("", "TimeOut:" + retryCount);

				cableConnection.retransmitFirstChunk();

				handler.postDelayed(timeoutTask, timeoutMillis);

				broadcastCommandParam(6, 192);
			}
			else {
                broadcastCommandParam(5, 160);
			}
		}
	};

    protected Handler messageHandler;

    public AccuChekCompactPlusSync(Context context, int deviceId, String address)
    {
        super(context, deviceId, address);

        // handler
        messageHandler = new SyncHandler(this);
        cableConnection.setCallbackHandler(messageHandler);

        logger.info("", "BLE MS_ACCUCHEK_CompactPlus create, id=[" + deviceId + "],DeviceAddr=[" + address + "]");
    }

    @Override
    protected void startSyncMeter() {
        logger.info("", "BLE MS_ACCUCHEK_CompactPlus StartSyncMeter");

        // Command set
        selectCommandSet();

        waitingResponse = true;

        sendAndWait(0, MeterCommand.cableInfoCommand);
    }

	@Override
	public void syncRecordData() {
		logger.info("", "MS_OneTouchMini SyncRecordData");

		logger.info("", "LastRecordDataTime:" + lastRecordTime);

		// Initialization
		recordsProcessed = 0;
        recordTotal = 0;
		requestChecksum = buildChecksum(1, deviceId);

		// Ask total record
        sendAndWait(requestChecksum, totalCommand);
    }

	final void retryCableReset() {
		if (resetRetries-- == 0) {
            broadcastCommandParam(5, 160);
		}
		else {
            broadcastCommandComment(6, 195, "CableReset");

            repeating = true;
            sendAndWait(0, MeterCommand.cableResetCommand);
		}
	}

    private void sendRequest(int type, char[] data, boolean repeating) {
        this.repeating = repeating;
        this.resetRetries = 5;

        if (!repeating) {
            lastRequestType = requestChecksum;
            lastCommand = data;
        }

        sendAndWait(type, data);
    }

    void sendAndWait(int type, char[] data) {
        // Default retry
        retryCount = 3;
        sendFrame(type, data);
    }

    void sendFrame(int type, char[] data) {
        requestType = type;
        requestData = data;

        byte[] buffer;
        InfoType infoType;

        if (type == 0) {
            infoType = InfoType.CableInfo;

            buffer = cableConnection.buildCommand(type, data);
        }
        else {
            infoType = InfoType.MeterInfo;

            buffer = cableConnection.buildCommand(type, data);
        }

        cableConnection.sendChunk(buffer, 0, infoType);

        handler.postDelayed(timeoutTask, timeoutMillis);
    }

	private void selectCommandSet() {
		switch (deviceId) {
			case 26:
			case 27:
				modelCommand = modelCommandAlt;
				serialCommand = serialCommandAlt;
				versionCommand = versionCommandAlt;
				dateCommand = dateCommandAlt;
				timeCommand = timeCommandAlt;
				unitCommand = unitCommandAlt;
				statusCommand = statusCommandAlt;
				totalCommand = totalCommandAlt;
				ackCommand = ackCommandAlt;
				recordCommand = recordCommandAlt;

				separator = 32;
				endMarker = 4;
				break;

			default:
				modelCommand = modelCommandStd;
				serialCommand = serialCommandStd;
				versionCommand = versionCommandStd;
				dateCommand = dateCommandStd;
				timeCommand = timeCommandStd;
				unitCommand = unitCommandStd;
				statusCommand = statusCommandStd;
				totalCommand = totalCommandStd;
				ackCommand = ackCommandStd;
				recordCommand = recordCommandStd;

				separator = 9;
				endMarker = 4;
				break;
		}
	}

	private byte[] extractPayload(byte[] holder) {
		byte[] payload = null;

		if (holder.length < 16) {
			return null;
		}

		// Look for the start marker from byte 6 on
		int startIndex = 6;
		int n = 7;

		// 02
		while ((startIndex < 6 + n) && (holder[startIndex] != startMarker)) {
			startIndex++;
		}

		if (startIndex == 6 + n) {
			return null;
		}

		// 04
		int endIndex = holder.length - 1;
		while ((startIndex < endIndex) && (holder[endIndex] != 4)) {
			endIndex--;
		}


		if (startIndex < endIndex) {
			switch (deviceId) {
				case 26:
				case 27: {
					payload = Arrays.copyOfRange(holder, startIndex + 1, endIndex);
				}
				break;

				default: {
					if ((holder[startIndex + 3] == 9) && (holder[endIndex - 3] == 9)) {
						payload = Arrays.copyOfRange(holder, startIndex + 4, endIndex - 3);
					}
				}
				break;
			}
		}

		return payload;
	}

	private byte[] extractTextPayload(byte[] holder) {
		byte[] payload = null;

		if (holder.length < 16) {
			return null;
		}

		// Look for the start marker from byte 6 on
		int startIndex = 6;
		int n = 7;

		// 02
		while ((startIndex < 6 + n) && (holder[startIndex] != startMarker)) {
			startIndex++;
		}

		if (startIndex == 6 + n) {
			return null;
		}

		// 04
		int endIndex = holder.length - 1;
		char endChar = endMarker;
		while ((startIndex < endIndex) && (holder[endIndex] != endChar)) {
			endIndex--;
		}

		if (startIndex < endIndex) {
            switch (deviceId) {
                case 26:
                case 27: {
                    // Two ASCII digits give the payload length
                    int num = holder[startIndex + 1] - '0';
                    num = 10 * num + (holder[startIndex + 2] - '0');

                    startIndex += 3;
                    payload = Arrays.copyOfRange(holder, startIndex, startIndex + num);
                }
				break;

                default: {
                    if ((holder[startIndex + 3] == 9) && (holder[endIndex - 3] == 9)) {
                        payload = Arrays.copyOfRange(holder, startIndex + 4, endIndex - 3);
                    }
                }
                break;
            }
		}

		return payload;
	}

	String decodeString(byte[] holder) {
		byte[] payload = extractTextPayload(holder);
		if (payload != null) {
			String name = null;
			try {
				name = new String(payload, "UTF-8");
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
			return name;
		}

		return null;
	}

	String decodeWithPrefix(byte[] holder) {
		String s = null;

		byte[] payload = extractTextPayload(holder);
		if (payload != null) {
			try {
				String name = new String(payload, "UTF-8");
				s = prefix + name;
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}

		return s;
	}

	String decodeDate(byte[] holder) {
		String date = null;
		
		byte[] payload = extractTextPayload(holder);
		if (payload != null) {
			try {
				String text = new String(payload, "UTF-8");
				String year = "20" + text.substring(0, 2);
				String month = text.substring(2, 4);
				String day = text.substring(4);
				String s = year + "-" + month + "-" + day + " ";

				date = s;
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}
		
		return date;
	}
	
	String decodeTime(byte[] holder) {
		String time = null;
		
		byte[] payload = extractTextPayload(holder);
		if (payload != null) {
			try {
				String text = new String(payload, "UTF-8");
				String hour = text.substring(0, 2);
				String minute = text.substring(2, 4);
				String second = text.substring(4);
				String s = hour + ":" + minute + ":" + second + " ";
				String zone = "+0000";
				s += zone;
				
				time = s;
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}
		
		return time;
	}
	
	boolean parseStatusFlag(byte[] holder) {
		boolean result = true;
		
		byte[] expected = { };
		
		byte[] payload = extractTextPayload(holder);
		if (payload != null) {
			if (Arrays.equals(expected, payload)) {
				meterType = 0;
			}
			else {
				meterType = 1;
			}
		}
		else {
			result = false;
		}
		
		return result;
	}

    char requestBuffer[];
	void buildRequest(int n) {
		String s = String.valueOf(n);
		char[] nc = s.toCharArray();
		int len = nc.length;
		
		requestBuffer = Arrays.copyOfRange(requestTemplate, 0, len * 2 + 5);

		System.arraycopy(nc, 0, requestBuffer, 2, len);
		System.arraycopy(nc, 0, requestBuffer, 3 + len, len);

		requestBuffer[1] = separator;
		requestBuffer[2 + len] = separator;
		requestBuffer[3 + len * 2] = 0x0d;
		requestBuffer[4 + len * 2] = 0x06;
	}

	boolean parseRecordTotal(byte[] holder) {
		boolean result = false;

		byte[] payload = extractTextPayload(holder);
		if (payload != null) {
			recordTotal = 0;
			try {
				String s = new String(payload, "UTF-8");
				String l = s;
				int i = 0;

				if (hasDigitsAt(l, i, l.length())) {
					recordTotal = Integer.valueOf(l);

					logger.info("", "RecordTotalNum = " + recordTotal);
					broadcastCommandComment(6, 195, "TotalNum = " + recordTotal);

					capRecordTotal();

					result = true;
				}
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	void capRecordTotal() {
		switch (deviceId) {
			case 27: {
				if (recordTotal > 50) {
					recordTotal = 50;
				}
			}
			break;

			default:
				break;
		}
	}

	SyncResult parseRecordResult(byte[] holder) {
		byte[] payload = extractPayload(holder);
		if (payload == null) {
			return SyncResult.error;
		}

		try {
			String s = new String(payload, "UTF-8");

            RecordStatus status;
            switch (deviceId) {
				case 26:
				case 27:
                    // Check record length
                    if (payload.length != 22) {
                        return SyncResult.error;
                    }

                    if ((payload[0] != '1') ||
                        (payload[1] != '2') ||
                        (payload[2] != '0'))
                    {
						broadcastCommandParam(6, 193);
                        return SyncResult.success;
                    }

                    // Check date and time format
                    if (! hasDigitsAt(s, 0, 20)) {
                        return SyncResult.error;
                    }

                    float dataval = Integer.valueOf(s.substring(3, 6)).intValue();
                    String year = ("20" + s.substring(14, 16));
                    String month = s.substring(12, 14);
                    String day = s.substring(10, 12);
                    String hour = s.substring(6, 8);
                    String minute = s.substring(8, 10);
                    String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00 +0000";
                    status = classifyRecord(dateTime);

                    if (status == RecordStatus.NewRecord) {
                        if (s.substring(16, 17).equals("2")) {
							broadcastCommandParam(6, 196);
                        }
                        else {
                            if (s.substring(19, 20).equals("1")) {
                                broadcastRecordWithStatus(32, dateTime, dataval, 0, 'R');
                            }
                            else {
                                broadcastRecord(32, dateTime, dataval, 0);
                            }
                        }
                    }
					else if (status == RecordStatus.OverSystemTime) {
                        logger.info("", "RecordTimeOver:" + dateTime);

						broadcastCommandComment(6, 197, dateTime);
                    }
					break;

				default:
                    if (payload.length < 23) {
                        return SyncResult.error;
                    }

					if (hasDigitsAt(s, 0, 3) &&
						hasDigitsAt(s, 4, 8) &&
						hasDigitsAt(s, 9, 15))
					{
                        dataval = Integer.valueOf(s.substring(0, 3)).intValue();
                        year = ("20" + s.substring(9, 11));
                        month = s.substring(11, 13);
                        day = s.substring(13, 15);
                        hour = s.substring(4, 6);
                        minute = s.substring(6, 8);
                        dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":00 +0000";

						status = classifyRecord(dateTime);
                        if (status == RecordStatus.NewRecord) {
							if (s.substring(20, 21).equals("8") || (!s.substring(22, 23).equals("0"))) {
                                broadcastCommandParam(6, 196);
                            }
                            else {
                                if (s.substring(20, 21).equals("4")) {
                                    broadcastRecordWithStatus(32, dateTime, dataval, 0, 'D');
                                }
                                else {
                                    broadcastRecord(32, dateTime, dataval, 0);
                                }
                            }
                        }
						else if (status == RecordStatus.OverSystemTime) {
                            logger.info("", "RecordTimeOver:" + dateTime);

							broadcastCommandComment(6, 197, dateTime);
                        }
                    }
                    else {
                        return SyncResult.error;
                    }
                    break;
            }

            return ((status != RecordStatus.OldRecord)? SyncResult.success : SyncResult.end);
		}
		catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			return SyncResult.error;
		}
	}
}
