/*
 * Sorts messages by creation time, oldest first; when either time is null or both times are equal,
 * the message ids decide the order.
 */
package com.h2.model;

import com.h2.model.db.Message;

import java.util.Comparator;

public class MessageComparator implements Comparator<Message>{

	@Override
	public int compare(Message m1,Message m2) {
		if (m2.getCreatedAt() == null || m1.getCreatedAt() == null) {
			return m1.getMessageId().compareTo(m2.getMessageId());
		} 
		int order = m1.getCreatedAt().compareTo(m2.getCreatedAt());
		return order != 0 ? order : m1.getMessageId().compareTo(m2.getMessageId());
	}
	

}
