package com.dalverex.h2.adapter.partners.revamp;

/**
 * The listener that would like to keep updated about timer update events.
 * Use {@link CountdownTracker#addListener(CountdownListener)} to register for this listener
 * and call {@link CountdownTracker#removeListener(CountdownListener)} when listener is no longer needed.
 */
public interface CountdownListener {

	/**
	 * Called by {@link CountdownTracker} when countdown text is updated.
	 *            
	 * @param text the updated countdown text
	 */
	void onUpdate(String text);
}
