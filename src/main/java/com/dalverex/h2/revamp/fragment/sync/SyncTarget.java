/*
 * Declares two plain constants, DIARY_ENTRY and SETTINGS, with no fields or methods.
 */
package com.dalverex.h2.revamp.fragment.sync;

public enum SyncTarget {
	
	DIARY_ENTRY, SETTINGS
}
