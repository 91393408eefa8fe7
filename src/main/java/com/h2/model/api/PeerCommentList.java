/*
 * Holds a comment list response filled by Gson: the users and comments arrays and the owner's
 * identify and privacy. User lookups by identify go through a map that is built from the user list
 * on first use and then reused. logString renders both lists for logging.
 */
package com.h2.model.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PeerCommentList {

	@Expose
	@SerializedName("users")
	private ArrayList<PeerSimpleUserInfo> userList;

	@Expose
	@SerializedName("comments")
	private ArrayList<Comment> commentList;

	@Expose
	@SerializedName("owner_identify")
	private String ownerIdentify;

	@Expose
	@SerializedName("owner_privacy")
	private PeerInfo.Privacy ownerPrivacy;

	private HashMap<String, PeerSimpleUserInfo> userMap;

	public String getOwnerIdentify() {
		return ownerIdentify;
	}

	public PeerInfo.Privacy getOwnerPrivacy() {
		return ownerPrivacy;
	}

	public ArrayList<Comment> getComments() {
		return commentList;
	}

	public ArrayList<PeerSimpleUserInfo> getUsers() {
		return userList;
	}

	/**
	 * Returns null for an unknown identify, or when the user list was null or empty at the time
	 * the map was built.
	 */
	public PeerSimpleUserInfo getUserByIdentity(String identify) {
		return getUserMap().get(identify);
	}

	/**
	 * Built only once, so later edits to userList are not seen. When two users share an identify,
	 * the later entry in the list wins.
	 */
	private HashMap<String, PeerSimpleUserInfo> getUserMap() {
		if (userMap == null) {
			userMap = new HashMap<>();
			if (CollectionUtils.isNotEmpty(userList)) {
				for (PeerSimpleUserInfo p : userList) {
					userMap.put(p.getIdentify(), p);
				}
			}
		}

		return userMap;
	}

	/**
	 * Every entry is followed by a comma, so two users print as users[a,b,]; a null list prints as
	 * users[].
	 */
	public String logString() {
		StringBuilder users = new StringBuilder();
		StringBuilder comments = new StringBuilder();

		users.append("users[");
		if (CollectionUtils.isNotEmpty(userList)) {
			for (PeerSimpleUserInfo p : userList) {
				users.append(p.logString());
				users.append(",");
			}
		}
		users.append("]");

		comments.append("comments[");
		if (CollectionUtils.isNotEmpty(commentList)) {
			for (Comment c : commentList) {
				comments.append(c.logString());
				comments.append(",");
			}
		}
		comments.append("]");

		return "data=" + "{"
				+ "users=" + users.toString()
				+ ", comments=" + comments.toString()
				+ "}";
	}
}
