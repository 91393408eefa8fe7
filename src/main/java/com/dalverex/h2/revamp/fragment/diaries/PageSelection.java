package com.dalverex.h2.revamp.fragment.diaries;

/**
 * The codes follow the entry pager order: glucose 0, pressure 1, weight 2.
 */
public enum PageSelection
{
	GLUCOSE(0),
	PRESSURE(1),
	WEIGHT(2);
	
	private int code;
	
	PageSelection(int code)
	{
		this.code = code;
	}
	
	public int getCode()
	{
		return this.code;
	}
}
