/*
 * Value object for a peer shown beside comments and alerts, holding picture, nickname, identify
 * and gender; it is built either by Gson or by the constructor. PeerCommentList indexes instances
 * by identify.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.h2.model.UserEnumeration$Gender;

public class PeerSimpleUserInfo {

	@Expose
	private String picture;

	@Expose
	private String nickname;

	@Expose
	private String identify;

	@Expose
	@UserEnumeration$Gender
	private String gender;
	
	public PeerSimpleUserInfo(String picture, String nickname, String identify, @UserEnumeration$Gender String gender) {
		this.picture = picture;
		this.nickname = nickname;
		this.identify = identify;
		this.gender = gender;
	}

	public String getPicture() {
		return picture;
	}

	public String getNickname() {
		return nickname;
	}

	public String getIdentify() {
		return identify;
	}

	@UserEnumeration$Gender
	public String getGender() {
		return gender;
	}

	/**
	 * Exact, case-sensitive match, so "Female" or a null gender gives false.
	 */
	public boolean isFemale() {
		return "female".equals(gender);
	}

	public String logString() {
		return "PeerSimpleUserInfo{" +
				"picture='" + picture + '\'' +
				", nickname='" + nickname + '\'' +
				", identify='" + identify + '\'' +
				", gender='" + gender + '\'' +
				'}';
	}
}
