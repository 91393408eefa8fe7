/*
 * A serializable bean that holds three int pattern and stop-bit settings plus a brand and model;
 * Gson maps the int fields to snake_case JSON keys, while brand and model keep their field names
 * as keys.
 */
package com.dalverex.h2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AndroidPattern implements Serializable {
	private static final long serialVersionUID = -8931087589855380083L;

	/**
	 * Gson reads and writes this field under "get_pattern". When the key is absent, the int stays
	 * at its default of 0, as do the other two numeric fields.
	 */
	@SerializedName("get_pattern")
	private int getPattern; 
	
	@SerializedName("send_pattern")
	private int sendPattern;
	
	@SerializedName("send_stop_bit_len")
	private int sendStopBitLen;
	
	private String brand;

	public int getGetPattern() {
		return getPattern;
	}

	public void setGetPattern(int getPattern) {
		this.getPattern = getPattern;
	}

	public int getSendPattern() {
		return sendPattern;
	}

	public void setSendPattern(int sendPattern) {
		this.sendPattern = sendPattern;
	}

	public int getSendStopBitLen() {
		return sendStopBitLen;
	}

	public void setSendStopBitLen(int sendStopBitLen) {
		this.sendStopBitLen = sendStopBitLen;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	private String model;

}
