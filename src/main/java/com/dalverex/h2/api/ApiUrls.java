/*
 * Holds the endpoint addresses the API layer uses as static constants built from three values
 * ServerConfig supplies: server calls hang off apiBaseUrl and web pages off webBaseUrl. Constants
 * with %s, %d or %S placeholders are String.format templates that callers fill in, in the order
 * the placeholders appear. Because the fields are static final, the ServerConfig values are read
 * once, when the class is first initialized, and later changes there are not seen here.
 * syncEnabled is the only field that can change, and it is shared by the whole process.
 */
package com.dalverex.h2.api;

import com.dalverex.h2.region.ServerConfig;

public class ApiUrls {

	/**
	 * Read once from ServerConfig.getAppId(); no other constant in this class builds on it.
	 */
	public static final String serverUrl = ServerConfig.getAppId();

	/**
	 * Base for the server endpoints below. Static initializers run in textual order, and a
	 * simple-name reference to a field declared further down will not compile, so this must stay
	 * above every constant that concatenates it.
	 */
	public static final String apiBaseUrl = ServerConfig.getApiBaseUrl();

	/**
	 * Built from ServerConfig.getSiteUrl() rather than the API base; the forgot-password, FAQ,
	 * manual, terms and Android apps pages use it.
	 */
	public static final String webBaseUrl = ServerConfig.getSiteUrl();

	public static final String forgotPasswordUrl = webBaseUrl + "/forgot_password?email=%s";

	public static final String registerUrl = apiBaseUrl + "/v2/register";

	public static final String loginUrl = apiBaseUrl + "/login";

	public static final String socialLoginUrl = apiBaseUrl + "/v2/social_login";

	public static final String wechatLoginUrl = apiBaseUrl + "/v2/wechat_login";

	public static final String newInvitationUrl = apiBaseUrl + "/invitation/new";

	public static final String invitationV3Url = apiBaseUrl + "/v3/invitation";

	public static final String invitationQrcodeInfoUrl = apiBaseUrl + "/invitation/qrcode_info";

	public static final String updateClinicNotificationUrl =
		apiBaseUrl + "/v2/user/update_clinic_notification_setting";

	public static final String diaryFetchUrl = apiBaseUrl + "/v5/diary/fetch";
	/**
	 * Each variant takes a single %s value, oldest_recorded_at here and last_refresh_time on the
	 * next line; the plain diaryFetchUrl above has no query.
	 */
	public static final String diaryFetchOldestUrl = apiBaseUrl + "/v5/diary/fetch?oldest_recorded_at=%s";
	public static final String diaryFetchRefreshUrl = apiBaseUrl + "/v5/diary/fetch?last_refresh_time=%s";

	public static final String diaryDeleteUrl = apiBaseUrl + "/diaryDelete";

	public static final String diaryUpdateUrl = apiBaseUrl + "/diaryUpdate";

	public static final String diaryBatchUrl = apiBaseUrl + "/diaryBatch";

    public static final String diaryNewUrl = apiBaseUrl + "/v5/diary/new";

    public static final String diaryRenewUrl = apiBaseUrl + "/v5/diary/renew";

    public static final String customDiaryTagUrl = apiBaseUrl + "/v5/custom_diary_tag";
    
    /**
     * customDiaryTagItemUrl and customDiaryTagDetailUrl expand to the same path; %s is the last
     * path segment, e.g. 7 gives apiBaseUrl + "/v5/custom_diary_tag/7".
     */
    public static final String customDiaryTagItemUrl = apiBaseUrl + "/v5/custom_diary_tag/%s";
    
    public static final String customDiaryTagDetailUrl = apiBaseUrl + "/v5/custom_diary_tag/%s";

	public static final String meUrl = apiBaseUrl + "/me";

    public static final String profileUrl = apiBaseUrl + "/v2/profile";

	public static final String logoutUrl = apiBaseUrl + "/logout";

	/**
	 * Ends in a slash, as friendNotificationSettingsUrl and a1csUrl do, so anything appended
	 * follows the slash directly.
	 */
	public static final String settingsUrl = apiBaseUrl + "/v4/settings/";

    public static final String friendNotificationSettingsUrl =
            apiBaseUrl + "/v4/friend_notification_settings/";

    /**
     * %d needs an integer argument: String.format(clinicNotificationSettingUrl, 42) ends in
     * "?clinic_id=42", while a String argument throws IllegalFormatConversionException.
     */
    public static final String clinicNotificationSettingUrl =
            apiBaseUrl + "/v2/user/clinic_notification_setting?clinic_id=%d";

	public static final String measurementPlanFetchUrl = apiBaseUrl + "/measurementPlanFetch";

	public static final String measurementPlanUpdateUrl = apiBaseUrl + "/measurementPlanUpdate";

	public static final String faqUrl = webBaseUrl + "/faq";

	public static final String userManualUrl = webBaseUrl + "/user_manual";
	
	public static final String termsOfUseUrl = webBaseUrl + "/terms-of-use";

    public static final String coachingTosUrl = webBaseUrl + "/coaching-tos";

	public static final String partnerTosUrl = webBaseUrl + "/soopoo-tos";

    public static final String h2CoachingTosUrl = webBaseUrl + "/h2-coaching-tos";

	public static final String reportUrl = apiBaseUrl + "/v4/report";

	public static final String clinicAddUserUrl = apiBaseUrl + "/clinic/add_user";

	/**
	 * Two %s placeholders, filled brand first, then model.
	 */
	public static final String patternsUrl = apiBaseUrl + "/android/patterns?brand=%s&model=%s";

	public static final String successPatternUrl = apiBaseUrl + "/android/success_pattern";

	public static final String failPatternUrl = apiBaseUrl + "/android/fail_pattern";

	public static final String logUrl = apiBaseUrl + "/logNew";

	public static final String cableUrl = apiBaseUrl + "/v3/product";

	public static final String partnerListUrl = apiBaseUrl + "/partner/list";

	public static final String partnerDeleteUrl = apiBaseUrl + "/partner/delete";

	public static final String moshiChatUrl = apiBaseUrl + "/v2/moshi/chat";

	public static final String moshiListUrl = apiBaseUrl + "/v2/moshi/list";

	public static final String moshiListAfterUrl = apiBaseUrl + "/v2/moshi/list?after=%s";

	/**
	 * Placeholders fill in order, before first and then sender_id; moshiListByClinicUrl takes
	 * before and then clinic_id the same way.
	 */
	public static final String moshiListBySenderUrl = apiBaseUrl + "/v2/moshi/list?before=%s&sender_id=%s";

	public static final String moshiListByClinicUrl = apiBaseUrl + "/v2/moshi/list?before=%s&clinic_id=%s";

	public static final String moshiMarkAllReadUrl = apiBaseUrl + "/v3/moshi/mark_all_read";

	public static final String moshiSendUrl = apiBaseUrl + "/moshi/send";

	public static final String moshiSendMediaUrl = apiBaseUrl + "/moshi/send_media";

    public static final String medicinePreferenceUpsertUrl = apiBaseUrl + "/v2/medicine/preference/upsert";

    public static final String medicinePreferenceFetchUrl = apiBaseUrl + "/v2/medicine/preference/fetch";

    public static final String interactiveFormAnswerUrl = apiBaseUrl + "/v2/interactive_form/answer";

	// device token update url string
	public static final String updateDeviceTokenUrl = apiBaseUrl + "/update_device_token";

	public static final String a1csUrl = apiBaseUrl + "/v2/user/a1cs/";

	/**
	 * %S, in upper case, makes String.format upper-case the inserted value before it goes into the
	 * query; launchA1cRefreshUrl uses the same conversion.
	 */
	public static final String a1csRefreshUrl = apiBaseUrl + "/v2/user/a1cs?last_refresh_time=%S";

	public static final String smsUrl = apiBaseUrl + "/v3/sms";

	public static final String smsVerifyUrl = apiBaseUrl + "/v3/sms/verify";

	public static final String smsLoginUrl = apiBaseUrl + "/v3/sms/login";

	public static final String appVersionUrl = apiBaseUrl + "/v3/app_version";

    public static final String planCodeUrl = apiBaseUrl + "/v3/payment/discount";

    public static final String paymentSubmitUrl = apiBaseUrl + "/v3/payment/submit";

    public static final String paymentSubscriptionsUrl = apiBaseUrl + "/v3/payment/subscriptions";

    public static final String coachPlansUrl = apiBaseUrl + "/v4/coach/plans";

    /**
     * One %d for the plan id, e.g. 12 gives apiBaseUrl + "/v4/coach/plans/12"; paymentWaitingUrl,
     * paymentRefundUrl, paymentFormUrl and paymentFeedbackUrl take an id the same way.
     */
    public static final String coachPlanUrl = apiBaseUrl + "/v4/coach/plans/%d";

    public static final String paymentSubscriptionsV4Url = apiBaseUrl + "/v4/payment/subscriptions";

    public static final String paymentSubscriptionUrl = apiBaseUrl + "/v3/payment/subscription?clinic_id=%d";

    public static final String paymentPlansUrl = apiBaseUrl + "/v3/payment/plans?clinic_id=%d";

    public static final String paymentWaitingUrl = apiBaseUrl + "/v3/payment/waiting/%d";

    public static final String androidAppsUrl = webBaseUrl + "/apps/android";

    public static final String paymentRefundUrl = apiBaseUrl + "/v3/payment/refund/%d";

    public static final String paymentFormsUrl = apiBaseUrl + "/v3/payment/forms";

    public static final String paymentFormUrl = apiBaseUrl + "/v3/payment/forms/%d";

    public static final String paymentFeedbackUrl = apiBaseUrl + "/v3/payment/feedback/%d";

    public static final String meterUrl = apiBaseUrl + "/v3/meter";

    public static final String customMedicinesUrl = apiBaseUrl + "/v4/custom_medicines";

    public static final String friendDiariesUrl = apiBaseUrl + "/v5/friend/diaries";

    public static final String loginV4Url = apiBaseUrl + "/v4/login";

    public static final String launchUrl = apiBaseUrl + "/launch";

    /**
     * Built from launchUrl rather than apiBaseUrl, so launchUrl must stay declared above it.
     */
    public static final String launchA1cRefreshUrl = launchUrl + "?a1c_refresh_time=%S";

    /**
     * Not final: any class can change this process-wide flag, and it starts false whenever the
     * class is loaded.
     */
    public static boolean syncEnabled = false;
}
