package com.evvezo.h2synclib.audiosync;

/**
 * Enum of decode states
 *
 */
enum DecodeState {
	/**
	 * Idle waits for an edge, StartBit times it, and DeCode reads bits.
	 */
	Idle, StartBit, DeCode
}
