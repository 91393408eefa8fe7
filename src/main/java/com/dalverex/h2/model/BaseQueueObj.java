/*
 * Stamps each queued object with its creation time, which callers may overwrite; transient keeps
 * the stamp out of default serialization.
 */
package com.dalverex.h2.model;

import java.util.Date;

/**
 * Base object for queued items.
 *
 */
public class BaseQueueObj {
	private transient Date queueTime;
	
	public BaseQueueObj() {
		queueTime = new Date();
	}
	
	public Date getQueueTime() {
		return queueTime;
	}
	
	public void setQueueTime(Date queueTime) {
		this.queueTime = queueTime;
	}

}
