/*
 * One recommendation preference row: either a header built from type and title alone, or a
 * checkable row with a key, an analytics description and an initial checked state.
 */
package com.h2.fragment;

import android.text.TextUtils;

public class PrefItem {

  private int type;
  private String key;
  private String description = ""; //analytics description
  private String title;
  boolean checked;

  public PrefItem(int type, String title) {
    this.type = type;
    this.title = title;
  }

  public PrefItem(int type, String key, String description, String title, boolean checked) {
    this.type = type;
    this.key = key;
    this.checked = checked;
    this.description = description;
    this.title = title;
  }

  public int getType() {
    return type;
  }

  public String getKey() {
    return key;
  }

  public boolean matchesKey(String key) {
      // Keys match case-insensitively. An empty or null key on either side never matches, so
      // header rows without keys match nothing.
      return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(this.key)
        && key.equalsIgnoreCase(this.key);
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public String getDescription() {
    return description;
  }

  public String getTitle () {
    return title;
  }


}
