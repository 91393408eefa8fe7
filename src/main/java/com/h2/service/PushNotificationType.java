/*
 * Maps each push type to a numeric code and to the label that arrives in the notif_type field.
 * fromLabel resolves incoming labels, and isPeerNotification groups the 400-range peer types.
 */
package com.h2.service;

/**
 *
 * Push notification types
 */
public enum PushNotificationType {
	MESSAGE(111, "message"),
	FRIEND(222, "friend"),
	TARGET_RANGE_SET(300, "targetRangeSetted"),
	DAILY_ROUTINE_SET(301, "dailyRoutineSetted"),
	REMINDER_SET(302, "reminderSetted"),
	BEYOND_RANGE(303, "beyondRange"),
	NOT_SYNCED(304, "notSynced"),
	NOT_SYNCED_BP(305, "notSyncedBP"),
	NEW_DATA_SYNCED(306, "newDataSynced"),
	NEW_DATA_SYNCED_MULTI(307, "newDataSyncedMulti"),
	INVITATION_ACCEPTED(308, "invitationAccepted"),
	PEER_NEW_RECOMMEND(400, "peer_recommend"),
	PEER_NEW_FOLLOW(401, "peer_new_follower"),
	PEER_NEW_COMMENT(402, "peer_new_comment"),
	PEER_NEW_REPLY(403, "peer_new_reply"),
	PEER_A1C_DECLINE(404, "peer_a1c_decline"),
	PEER_AVG_BG_DECLINE(405, "peer_average_bg_decline");

	/**
	 * The notification services use this as a fixed notification id for MESSAGE and FRIEND.
	 */
	private int code;

	private String label;

	PushNotificationType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Case-insensitive linear scan, so "MESSAGE" and "message" both give MESSAGE. A null or
	 * unmatched label gives null, so callers must handle null.
	 */
	public static PushNotificationType fromLabel(String label) {
		if(null == label) {
			return null;
		}
		for (PushNotificationType type : PushNotificationType.values()) {
			if (label.equalsIgnoreCase(type.label)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * True only for the six PEER_ constants; a null argument gives false.
	 */
	public static boolean isPeerNotification(PushNotificationType pushNotificationType) {
		return (null != pushNotificationType) && (
				pushNotificationType == PushNotificationType.PEER_NEW_RECOMMEND ||
						pushNotificationType == PushNotificationType.PEER_NEW_FOLLOW ||
						pushNotificationType == PushNotificationType.PEER_NEW_COMMENT ||
						pushNotificationType == PushNotificationType.PEER_NEW_REPLY ||
						pushNotificationType == PushNotificationType.PEER_A1C_DECLINE ||
						pushNotificationType == PushNotificationType.PEER_AVG_BG_DECLINE);
	}
}
