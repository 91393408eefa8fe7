/*
 * Models a user-defined exercise that adds its own name and two image URLs to the base Exercise,
 * and gives new instances default drawable icons. Equality compares id, name, status, both URLs
 * and intensity. getDisplayPhotoUri picks which URL to show, and mergeCustomExercise copies the
 * editable fields from another instance into this one.
 */
package com.h2.model.exercise;

import android.text.TextUtils;

import com.dalverex.h2.model.Exercise;
import com.evvezo.cn.android.h2syncapp.R;

public class CustomExercise extends Exercise {

	public final static String CUSTOM_NAME = "custom_name";
	public final static String THUMBNAIL_URL = "thumbnail_url";
	public final static String PICTURE_URL = "picture_url";


	private String customName;

	private String thumbnailUrl;
	private String pictureUrl;

	public CustomExercise() {
		super();
		setBigIcon(R.drawable.default_exercise_s);
		setTagIcon(R.drawable.default_exercise);
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	/**
	 * Returns false whenever this side's status, thumbnail URL or picture URL is empty, even when
	 * the other side holds the same empty value. customName must be non-null here.
	 */
	@Override
	public boolean equals(Object to) {
		if (to == null || !(to instanceof CustomExercise))
			return false;

		CustomExercise customExercise = (CustomExercise) to;

		if(this.id == customExercise.getId() && this.customName.equals(customExercise.getCustomName())
				&& !TextUtils.isEmpty(this.getStatus()) && this.getStatus().equals(customExercise.getStatus())
				&& !TextUtils.isEmpty(this.thumbnailUrl) && this.thumbnailUrl.equals(customExercise.getThumbnailUrl())
				&& !TextUtils.isEmpty(this.pictureUrl) && this.pictureUrl.equals(customExercise.getPictureUrl())
				&& this.getIntensity() == customExercise.getIntensity()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Prefers the thumbnail and falls back to the full picture, returning null when both are null
	 * or empty; a blank thumbnail with picture "p" yields "p".
	 */
	public String getDisplayPhotoUri() {
		if (!TextUtils.isEmpty(thumbnailUrl))
			return thumbnailUrl;
		else if (!TextUtils.isEmpty(pictureUrl))
			return pictureUrl;
		else
			return null;
	}

	/**
	 * Id and status are left as they are. Intensity is copied through its key, so the source's
	 * intensity must be non-null.
	 */
	public void mergeCustomExercise(CustomExercise newCustomExercise){
		setCustomName(newCustomExercise.getCustomName());
		setPictureUrl(newCustomExercise.getPictureUrl());
		setThumbnailUrl(newCustomExercise.getThumbnailUrl());
		setIntensity(newCustomExercise.getIntensity().getKey());
	}

}
