package com.evvezo.h2synclib.audiosync;

/**
 * Enum for polarity
 *
 */
enum Polarity {
	/**
	 * Invalid is only the starting value, held until a sample first crosses a level.
	 */
	Positive, Negative, Invalid
}
