package com.evvezo.h2synclib.audiosync;

import android.os.Handler;

import com.evvezo.h2synclib.model.DebugLog;
import com.evvezo.h2synclib.model.PhonePattern;

/**
 * SignalDecoder
 *
 * Once we go into a bit, we decode samples on levels. When a bit edge
 * is encountered, we switch to timer mode, and use sample counter to
 * determine the current bit state. When the bit time is too long, we quit
 * the decode state and resume.
 * Thus we manage to keep in sync as long as the audio sample rate is accurate
 * enough to resume current state before the next bit edge comes.
 */
public class SignalDecoder {

	/**
	 * Synchronize data
	 */
	static final byte[] SYNC_TAG = new byte[]{(byte) 0x24, (byte) 0x48, (byte) 0x32, (byte) 0x53};
	/**
	 * Sync tag length
	 */
	static final int SYNC_TAG_LENGTH = SYNC_TAG.length;
	/**
	 * phone pattern
	 */
	public PhonePattern pattern;
	/**
	 * message handler.
	 */
	public Handler handler;
	/**
	 * 调试Log
	 */
	private DebugLog logger = new DebugLog();
    /***
     * Count of samples outside ±1000
     */
    public int clippedCount = 0;
	/**
	 * Total samples decoded
	 */
	private int totalSamples = 0;
	/**
	 * sample number of last byte
	 */
	private int lastByteSample = 0;
	/**
	 * message what
	 */
	private int messageWhat = 1;

	// Parameters

	/**
	 * input sample
	 */
	short sample;

	/**
	 * length of the last level in samples
	 */
	int bitTime = 0;
	/**
	 * logic level for current bit
	 */
	Polarity polarity = Polarity.Invalid;
	/**
	 * logic level for last bit
	 */
	Polarity lastPolarity = Polarity.Invalid;
    /***
     * 0 run length
     */
    int zeroRun = 0;
	/**
	 * period of samples processed from last edge
	 */
	int sampleCount = 0;
	/**
	 * decode state.
	 */
	DecodeState state = DecodeState.Idle;
	/**
	 * current bit position in the data byte
	 */
	byte bitIndex = 0;
	/**
	 * parity check value
	 */
	byte parity = 0;
	/**
	 * data byte received
	 */
	byte currentByte = 0;
	/**
	 * bit data value
	 */
	byte bitValue = 0;

	/**
	 * byteCount never reaches 512, because parseFrame returns DataWrong once count hits the buffer
	 * length.
	 */
	byte[] dataBuffer = new byte[512];
	int byteCount;
	int expectedLength;

	// signal thresholds
	/**
	 * invert data
	 */
	boolean inverted = false;
	/**
	 * high level detect threshold
	 */
	short highThreshold = 3000;
	/**
	 * low level detect threshold
	 */
	short lowThreshold = -3000;	
	/**
	 * high level filter threshold
	 */
	short decodeHighLevel = 0;
	/**
	 * low level filter threshold
	 */
	short decodeLowLevel = 0;

	// time cnst
	/**
	 * min time for start bit
	 */
	int startMinTime = 23;
	/**
	 * min time for data bit
	 */
	int bitMinTime = 20;
	/**
	 * max time for data bit
	 */
	int bitMaxTime = 30;
	/**
	 * half time for data bit
	 */
	int halfBitTime = 8;

    /**
     * max run for zero level samples
     */
    int maxZeroRun = 5;


    public SignalDecoder() {
	}

    public SignalDecoder(int pWhat) {
        messageWhat = pWhat;
    }

	/**
	 * apply settings for current pattern.
	 */
	public void applyPatternSettings() {
		// pattern must be set first. A null pattern makes this switch throw NullPointerException.
		switch (this.pattern) {
		case PHONE_PATTERN_02:
			this.inverted = false;
			this.highThreshold = 1700;
			this.lowThreshold = -1700;
			this.decodeHighLevel = 0;
			this.decodeLowLevel = 0;

			this.startMinTime = 16;
			this.bitMinTime = 17;
			this.bitMaxTime = 34;
			this.halfBitTime = 5;

            this.maxZeroRun = 8;
			break;
		case PHONE_PATTERN_03:
			this.inverted = true;
			this.highThreshold = 2000;
			this.lowThreshold = -2000;
			this.decodeHighLevel = 3000;
			this.decodeLowLevel = -3000;

            this.startMinTime = 16;
            this.bitMinTime = 18;
            this.bitMaxTime = 39;
            this.halfBitTime = 5;

            this.maxZeroRun = 13;
			break;
		case PHONE_PATTERN_04:
			this.inverted = true;
			this.highThreshold = 3000;
			this.lowThreshold = -3000;
			this.decodeHighLevel = 0;
			this.decodeLowLevel = 0;

            this.startMinTime = 20;
            this.bitMinTime = 20;
            this.bitMaxTime = 33;
            this.halfBitTime = 8;

            this.maxZeroRun = 7;
			break;
		default:
			this.inverted = false;
			this.highThreshold = 3000;
			this.lowThreshold = -3000;
			this.decodeHighLevel = 0;
			this.decodeLowLevel = 0;

            this.startMinTime = 23;
            this.bitMinTime = 20;
            this.bitMaxTime = 30;
            this.halfBitTime = 8;

            this.maxZeroRun = 5;
			break;
		}
	}

	/**
	 * parse frame
	 * @param frame - bytes received so far
	 * @param count - number of bytes received
	 * @return state of the frame
	 */
	private DecodeResult parseFrame(byte[] frame, int count) {
		// Called after each stored byte, so count is at least 1.
		DecodeResult r = DecodeResult.DataWrong;
		// still waiting for enough byte for sync tag
		if (count <= SYNC_TAG_LENGTH) {
			// Until the tag is complete, each new byte must match the tag byte at the same
			// position.
			if (frame[count - 1] != SYNC_TAG[count - 1]) {
				r = DecodeResult.DataWrong;
			} else {
				r = DecodeResult.waitStartTag;
			}
		} else if (this.expectedLength != 0 && this.expectedLength + SYNC_TAG_LENGTH == count) {
			// already received all data
			byte dataParity = frame[count -1];
			byte parity = 0;
			// The check byte is the XOR of every byte after the tag except itself.
			for (int i = SYNC_TAG_LENGTH; i < count - 1; i++) {
				parity ^= frame[i];
			}

			if (parity == dataParity) {
				r = DecodeResult.DataComplete;
				logger.debug("AudioSync", "DataComplete:"+count);
			} else {
				r = DecodeResult.DataWrong;
				logger.error("AudioSync", "DataWrong when Complete:"+count);
			}

		} else if ((this.expectedLength == 0 || this.expectedLength + SYNC_TAG_LENGTH > count)
				&& count < frame.length) {

			// The length counts the bytes after the tag, including the check byte. For example,
			// 0x0A then 0x00 gives 10, and the frame completes at count 14.
			if (count == 8) {
				this.expectedLength = (frame[7] & 0x00ff) << 8 | (frame[6] & 0x00ff);
			}
			// The length is capped at 508, so the whole frame fits in dataBuffer.
			if (this.expectedLength + SYNC_TAG_LENGTH <= frame.length) {
				r = DecodeResult.waitData;
			} else {
				logger.error("AudioSync", "DataWrong length:" + this.expectedLength);
			}
		}

		return r;
	}

	/**
	 * reset
	 */
	public void reset() {
		// Only frame progress is cleared. Bit-level state is kept.
		this.byteCount = 0;
		this.expectedLength = 0;
	}

	/**
	 * process sampled
	 * @param samples - samples to process
	 * @param length - length of samples
	 */
	public void processSamples(short[] samples, int length) {

			/** Polarities **/
		Polarity start_polarity = Polarity.Invalid;
		Polarity bit1_polarity = Polarity.Invalid;

		if (this.inverted) {
			start_polarity = Polarity.Negative;
			bit1_polarity = Polarity.Positive;
		} else {
			start_polarity = Polarity.Positive;
			bit1_polarity = Polarity.Negative;
		}

		for (int i = 0; i < length; i++) {
			this.totalSamples ++; // total sample number +1
            this.sampleCount ++; // this period sample number +1
			this.sample = samples[i]; // get sample

            // count samples outside ±1000
            if (-1000 > this.sample || this.sample > 1000) {
                this.clippedCount ++;
            }

			// detect polarity
			if (this.state == DecodeState.DeCode) {
				if (this.decodeHighLevel <= this.sample) {
					this.polarity = start_polarity;
				} else if (this.decodeLowLevel >= this.sample) {
					this.polarity = bit1_polarity;
				} else {
					// noise
				}				
			} else if (this.highThreshold < this.sample) {
                this.zeroRun = 0;
				this.polarity = start_polarity;
			} else if (this.lowThreshold > this.sample) {
                this.zeroRun = 0;
				this.polarity = bit1_polarity;
			} else {

                // 0值数量+1
                this.zeroRun ++;
                
			}

            // 零值太多，重置状态
            if (this.zeroRun > this.maxZeroRun) {
                this.state = DecodeState.Idle;
            }


			// detect bit edge
			if (this.polarity != this.lastPolarity) {			
				// bitTime is the number of samples since the last edge that reset sampleCount.
				this.bitTime = this.sampleCount;				
				switch (this.state) {
				case Idle:
                    // 空闲状态或者停止位，等待起始位
					if (this.lastPolarity == Polarity.Positive 		// last level positive
						&& this.polarity == Polarity.Negative 	// current level negative, start bit
							&& 10 < this.bitTime					// previous state is long enough
							) {							
						this.state = DecodeState.StartBit;
					}
					break;
				case StartBit:

                    // 等待数据
					if (this.lastPolarity == Polarity.Negative 		// last level negative
							&& this.bitTime >= this.startMinTime 		// long enough for the start bit
						) {
						this.bitIndex = 0;
						this.parity = 0;
						this.currentByte = 0;
						this.state = DecodeState.DeCode;

						// At the recorder's 44100 Hz, 1200 samples is about 27 ms. A longer gap
						// between bytes of a frame in progress discards that frame.
						if (Math.abs(this.totalSamples - this.lastByteSample) > 1200 && this.byteCount > 0) {
							logger.error("AudioSync", "next byte time over , resetMsg");
							this.reset();
						}
						this.lastByteSample = this.totalSamples;

					} else {
						this.state = DecodeState.Idle;
					}

					break;
				case DeCode:
					// An edge inside the bit window ends the current bit. Shorter edges fall
					// through to the mid-bit handling below.
					if (this.bitMinTime < this.bitTime && this.bitTime <= this.bitMaxTime) {
						if (this.bitIndex < 8) {
							// first 8 bits, data
							this.currentByte = (byte) ((((int) this.currentByte >>> 1) & 0x7f)
									+ (this.bitValue << 7));
							this.bitIndex++;
							this.parity += this.bitValue;
							break;
						} else if (this.bitIndex == 8) {
							// check parity							
							if (this.bitValue != (this.parity & 1)) {
								logger.error("AudioSync", "error->uartByte:" + Integer.toHexString(currentByte & 0xff));
								
								// parity mismatch, drop the message
								this.state = DecodeState.Idle;
								this.lastPolarity = Polarity.Negative;
								this.reset();								
								break;
							}
							this.bitIndex ++;
							break;
							
						} else {
                            // stop bit
							if (this.bitValue == 1) {
								logger.debug("AudioSync", "Get[" + this.byteCount + "]:0x" + Integer.toHexString(this.currentByte & 0xff));
								// handle the data.
								this.dataBuffer[this.byteCount] = this.currentByte;
								this.byteCount++;
	
								DecodeResult r = parseFrame(this.dataBuffer, this.byteCount);
								if (r == DecodeResult.DataWrong) {
									this.reset();
								} else if (r == DecodeResult.DataComplete) {
									// The copy starts after the tag and leaves out the check byte.
									// The reset comes first, and the handler receives its own
									// array.
									byte[] frame = new byte[this.expectedLength -1];									
									System.arraycopy(this.dataBuffer, 4, frame, 0,
											this.expectedLength -1);
	
									this.reset();
	
									this.handler.sendMessage(this.handler.obtainMessage(
                                                messageWhat, frame));
								}
							} else {
								logger.error("AudioSync", "GetErr[" + this.byteCount + "]0x" + Integer.toHexString(this.currentByte & 0xff));
								this.reset();
							}
							this.state = DecodeState.Idle;
							break;
						}
					} else if (this.bitTime > this.bitMaxTime) {

						// bit time too long, give up this byte
						this.state = DecodeState.Idle;
						break;
					}

					// A mid-bit edge inside the bit marks it as 1 once past halfBitTime. The
					// continue skips the sampleCount reset, so timing still runs from the start of
					// the bit.
					this.lastPolarity = this.polarity;

					if (this.bitTime > this.halfBitTime) {						
						this.bitValue = 1;
					}
					
					// continue matching the same bit
					continue;
				default:
					break;
				}

                // reset values
				this.sampleCount = 0;
				this.bitValue = 0;				
			}

			this.lastPolarity = this.polarity;
		}
	}
}
