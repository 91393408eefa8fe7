/*
 * A base diary entry that holds int id, name and icon values plus an uploaded flag, and notifies
 * registered Observable observers when the id or the upload flag changes. Only setId and
 * setHasUploaded notify; the other setters change state silently. Equality rests on id alone, and
 * getIdJsonArray turns an array of items into a JSON array of their ids.
 */
package com.dalverex.h2.model;

import java.io.Serializable;
import java.util.Observable;

import org.json.JSONArray;

/**
 * 
 * Base model for diary items like meal, exercise, etc
 * 
 */
public class BaseDiaryItem extends Observable implements Serializable {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String TAG_ICON = "tag_icon";
	public static final String BIG_ICON = "big_icon";
	public static final String HAS_UPLOADED = "has_uploaded";

	public int id;
	public int name;
	public int tagIcon;
	public int bigIcon;
	public boolean hasUploaded = false;

	public BaseDiaryItem() {

	}

	public BaseDiaryItem(int id, int name, int tagIcon, int bigIcon) {
		this.id = id;
		this.name = name;
		this.tagIcon = tagIcon;
		this.bigIcon = bigIcon;
	}

	/**
	 * Returns null, not "[]", for a null or empty array. Items with ids 3 and 7 give "[3,7]", in
	 * array order and with duplicates kept.
	 */
	public static String getIdJsonArray(BaseDiaryItem[] items) {
		String jsonData = null;
		if (items != null && items.length > 0) {
			JSONArray jsonArray = new JSONArray();
			for (BaseDiaryItem i : items) {
				jsonArray.put(i.id);
			}
			jsonData = jsonArray.toString();
		}
		return jsonData;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;

		// notify observers
		setChanged();
		// setChanged must come first, because notifyObservers only calls observers while the
		// changed flag is set and then clears it.
		notifyObservers();
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public int getTagIcon() {
		return tagIcon;
	}

	public void setTagIcon(int tagIcon) {
		this.tagIcon = tagIcon;
	}

	public int getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(int bigIcon) {
		this.bigIcon = bigIcon;
	}

	/**
	 * True if this item has been uploaded
	 */
	public boolean hasUploaded() {
		return hasUploaded;
	}

	public void setHasUploaded(boolean hasUploaded) {
		this.hasUploaded = hasUploaded;

		// notify observers
		setChanged();
		notifyObservers();
	}

	@Override
	public boolean equals(Object o) {
		BaseDiaryItem di = (BaseDiaryItem)o;
		// Only ids are compared, so two items with id 5 but different names or icons are equal.
		return this.id == (di.id);
	}
}
