/*
 * Maps each diary measure to its DAO column property, so DiaryRepository can filter on any of them
 * with the same query code.
 */
package com.h2.data.cache;

import com.h2.model.db.DiaryDao.Properties;

import org.greenrobot.greendao.Property;

public enum DiaryMeasure {
	BodyFat(Properties.BodyFat),
	GlucoseValue(Properties.GlucoseValue),
	Height(Properties.Height),
	Weight(Properties.Weight);

	private Property property;

	DiaryMeasure(Property property) {
		this.property = property;
	}

	public Property getProperty() {
		return property;
	}
}
