/*
 * An immutable bundle of settings for a bottom number picker: a title, a number type, current low
 * and high values, a range map, and done and cancel listeners. Only the nested Builder fills it,
 * starting from a required NumberType. Each setter returns the builder for chaining, and build
 * copies the builder's current fields into a new object.
 */
package com.dalverex.h2.model;

import com.dalverex.h2.customview.NumberType;
import com.dalverex.h2.customview.PickerCancelListener;
import com.dalverex.h2.customview.PickerDoneListener;

import java.util.Map;

public class BottomNumberPickerData {
	private String title;
	private NumberType type;
	private double currentLowValue;
	private double currentHighValue;
	private Map<String, Object> rangeMap;
	private PickerDoneListener onDoneClickListener;
	private PickerCancelListener onCancelClickListener;
	
	/**
	 * The constructor is package-private, so code outside this package gets instances only from
	 * Builder.build. The map and listener references are assigned, not copied, so later changes to
	 * the passed map show through getRangeMap.
	 */
	BottomNumberPickerData(Builder builder) {
		this.title = builder.title;
		this.type = builder.type;
		this.currentLowValue = builder.currentLowValue;
		this.currentHighValue = builder.currentHighValue;
		this.rangeMap = builder.rangeMap;
		this.onDoneClickListener = builder.onDoneClickListener;
		this.onCancelClickListener = builder.onCancelClickListener;
	}
	
	public String getTitle() {
		return title;
	}
	
	public NumberType getType() {
		return type;
	}
	
	public double getCurrentLowValue() {
		return currentLowValue;
	}
	
	public double getCurrentHighValue() {
		return currentHighValue;
	}
	
	public Map<String, Object> getRangeMap() {
		return rangeMap;
	}
	
	public PickerDoneListener getOnDoneClickListener() {
		return onDoneClickListener;
	}
	
	public PickerCancelListener getOnCancelClickListener() {
		return onCancelClickListener;
	}

	public static class Builder {

		/**
		 * This is the only final field, set once in the constructor. Every other option is
		 * optional and stays null, or 0.0 for the two values, when its setter is never called.
		 */
		final NumberType type;
		String title;
		double currentLowValue;
		double currentHighValue;
		Map<String, Object> rangeMap;
		PickerDoneListener onDoneClickListener;
		PickerCancelListener onCancelClickListener;
		
		public Builder(NumberType type) {
			this.type = type;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder currentLowValue(double currentLowValue) {
			this.currentLowValue = currentLowValue;
			return this;
		}

		public Builder currentHighValue(double currentHighValue) {
			this.currentHighValue = currentHighValue;
			return this;
		}

		public Builder rangeMap(Map<String, Object> rangeMap) {
			this.rangeMap = rangeMap;
			return this;
		}

		public Builder onDoneClickListener(PickerDoneListener onDoneClickListener) {
			this.onDoneClickListener = onDoneClickListener;
			return this;
		}

		public Builder onCancelClickListener(PickerCancelListener onCancelClickListener) {
			this.onCancelClickListener = onCancelClickListener;
			return this;
		}

		/**
		 * Can be called more than once; each call yields a new object that reflects the builder's
		 * state at that moment.
		 */
		public BottomNumberPickerData build() {
			return new BottomNumberPickerData(this);
		}

	}
}
