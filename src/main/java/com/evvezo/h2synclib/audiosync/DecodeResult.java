package com.evvezo.h2synclib.audiosync;

/**
 * Enum of decode result
 *
 */
enum DecodeResult {
	/**
	 * Outcome of parseFrame. Only DataWrong and DataComplete cause the caller to act.
	 */
	waitStartTag, waitData, DataComplete, DataWrong
}
