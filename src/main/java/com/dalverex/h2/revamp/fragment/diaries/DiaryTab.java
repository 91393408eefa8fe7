/*
 * Tab constants of the diary entry screen; the codes are set explicitly rather than taken from
 * ordinal().
 */
package com.dalverex.h2.revamp.fragment.diaries;

/**
 * The codes follow the entry pager order: glucose 0, pressure 1, weight 2.
 */
public enum DiaryTab
{
	GLUCOSE(0),
	PRESSURE(1),
	WEIGHT(2);
	
	private int code;
	
	DiaryTab(int code)
	{
		this.code = code;
	}
	
	public int getCode()
	{
		return this.code;
	}
}
