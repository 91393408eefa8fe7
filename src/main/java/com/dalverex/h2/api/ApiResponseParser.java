/*
 * Converts server JSON responses into the app's model objects and builds the JSON bodies for
 * custom food and exercise uploads. It mixes hand-written field reads with Gson, which is set up
 * per call with Expose filtering and a date pattern ending in a zone offset. List methods loop
 * over an array and hand each element to a single-item parser: parseDiaryList to parseDiary,
 * parseMessages to parseMessage, parseCustomFoods to parseCustomFood. Several methods check the
 * integer status field and return an empty list or null when it is not 0. Some calls do more than
 * return a value: diary parsing saves a unit to AppPreferences, parseUserSetting writes keys into
 * the body it is given, parseAvailableSubscriptions can set the PaymentManager calendar, and
 * customFoodToJson clears the food's photo-deletion flag.
 */
package com.dalverex.h2.api;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.fragment.settings.A1cTrackingFragment;
import com.dalverex.h2.launch.PaymentManager;
import com.dalverex.h2.model.DiaryItemMap;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.model.FriendNotificationSetting;
import com.dalverex.h2.model.LoginResponse;
import com.dalverex.h2.model.Model;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.payment.AvailableSubscription;
import com.dalverex.h2.model.payment.CourseSubscription;
import com.dalverex.h2.model.payment.PaymentInfo;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.model.payment.SubscribedSubscription;
import com.dalverex.h2.model.payment.Subscription.Category;
import com.dalverex.h2.model.payment.Subscription.Status;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.dalverex.h2.util.InteractiveFormManager;
import com.dalverex.h2.util.MeterModelManager;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.h2.GsonHelper;
import com.h2.model.MessageComparator;
import com.h2.model.api.AppVersion;
import com.h2.model.api.MeasurementPlan;
import com.h2.model.db.A1c;
import com.h2.model.db.Cable;
import com.h2.model.db.Diary;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.db.Invitation;
import com.h2.model.db.Message;
import com.h2.model.db.Partner;
import com.h2.model.db.UserMeter;
import com.h2.model.exercise.CustomExercise;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodCategory;
import com.h2.model.food.NutritionCategory;
import com.h2.model.payment.Course;
import com.h2.util.CollectionUtils;
import com.h2.util.DateUtils;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so it holds no state of its own; shared effects go
 * through AppPreferences, PaymentManager and the objects passed in.
 */
public class ApiResponseParser {

	/**
	 * status, message and error are required keys, so a body missing any of them throws
	 * JSONException. data is optional and stays null when it is absent or not an object.
	 */
	public static SimpleResponse parseSimpleResponse(JSONObject body)
			throws JSONException {
		SimpleResponse response = new SimpleResponse();
		response.status = body.getInt("status");
		response.message = body.getString("message");
		response.data = body.optJSONObject("data");
		response.error = body.getString("error");

		return response;
	}

	/**
	 * user_profile, user_meters and unit_of_locale are all required, so a missing one throws
	 * JSONException. The meter array is turned back into text so parseUserMeters can read it
	 * through Gson with Expose filtering.
	 */
	public static LoginResponse parseLoginResponse(JSONObject body)
			throws JSONException {
		LoginResponse response = new LoginResponse();
		JSONObject data = body.getJSONObject("data");
		response.accessToken = data.getString("access_token");
		response.user = parseUser(data.getJSONObject("user_profile"));
		String userMeters = data.getJSONObject("user_profile").getJSONArray(
				"user_meters").toString();
		response.userMeterList = ApiResponseParser.parseUserMeters(userMeters);
		JSONObject userProfile = data.getJSONObject("user_profile");
		response.unitOfLocale = userProfile.getString("unit_of_locale");

		return response;
	}

	/**
	 * Reads profile at the top level rather than under data. A missing unit_of_locale gives an
	 * empty string, not null.
	 */
	public static String parseUnitOfLocale(JSONObject body)
			throws JSONException {
		JSONObject profile = body.getJSONObject("profile");
		return profile.optString("unit_of_locale");
	}

	/**
	 * Throws JSONException when data or access_token is missing, rather than returning null.
	 */
	public static String parseAccessToken(JSONObject body) throws JSONException {
		JSONObject data = body.getJSONObject("data");
		return data.getString("access_token");
	}

	/**
	 * Adds the meter details to the caller's body in place so that a single Gson pass can fill
	 * UserSetting, which means the passed JSONObject keeps the extra keys afterwards. The meter's
	 * refer_number is required and selects the model that supplies the display, brand and model
	 * names.
	 */
	public static UserSetting parseUserSetting(JSONObject body)
			throws JSONException, ParseException {
		JSONObject userMeterObject = body.getJSONObject("meter");
		Model model = MeterModelManager.getInstance(
				H2Application.getInstance()).getModelByReferNumber(
				userMeterObject.getInt("refer_number"));
		// refer_number was already read with getInt above, so optInt here copies a value known to
		// be present up to the top level of the body.
		body.put("refer_number", userMeterObject.optInt("refer_number"));
		body.put("meter_displayName", model.getDisplayName());
		body.put("meter_brand", model.getBrandName());
		body.put("meter_model", model.getName());
		// A missing or JSON-null sync_method gives null, and JSONObject.put with a null value
		// removes the key, so the field is left at Gson's default.
		body.put("sync_method",
				getOptionalString(userMeterObject, "sync_method"));
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
		UserSetting userSetting = gson.fromJson(body.toString(), UserSetting.class);

		// Auto backup is forced on, whatever the server sent.
		userSetting.setAutoBackup(true);
		return userSetting;
	}

	/**
	 * Returns an empty list when status is not 0. Otherwise it returns every diary under
	 * data.diaries, each carrying the isFriend flag and sorted with DiaryNewestFirstComparator.
	 */
	public static List<Diary> parseDiaryList(JSONObject body, boolean isFriend)
			throws JSONException {

		int status = body.getInt("status");

		List<Diary> list = new ArrayList<Diary>();

		if (status == 0) {
			JSONArray diaryArray = body.getJSONObject("data").getJSONArray(
					"diaries");
			boolean isUnitCopiedAlready = false;

			// Walks the array from the last element to the first. Collections.sort is stable, so
			// diaries the comparator treats as equal keep this reversed order. The saved unit
			// comes from the last array element that has a non-empty unit: for [A with a unit, B
			// without one], B is visited first and skipped, then A's unit is saved.
			for (int index = diaryArray.length() - 1; index >= 0; index--) {
				JSONObject diaryItem = diaryArray.getJSONObject(index);
				Diary diary = parseDiary(diaryItem, isFriend);
				list.add(diary);

				// Save the unit to preference
				if (isUnitCopiedAlready == false && diary.unit != null
						&& !diary.unit.equals("")) {
					AppPreferences.saveUnitType(diary.unit);
					isUnitCopiedAlready = true;
				}
			}

			Collections.sort(list, new DiaryNewestFirstComparator());
		}

		return list;

	}

	/**
	 * Walks the array and saves the unit the same way as parseDiaryList, but parses every diary
	 * with the friend flag false and orders the result with DiaryRecordedAtComparator.
	 */
	public static List<Diary> parseFriendDiaryList(JSONObject body)
			throws JSONException {

		int status = body.getInt("status");

		List<Diary> list = new ArrayList<Diary>();

		if (status == 0) {
			JSONArray diaryArray = body.getJSONObject("data").getJSONArray(
					"diaries");
			boolean isUnitCopiedAlready = false;

			for (int index = diaryArray.length() - 1; index >= 0; index--) {
				JSONObject diaryItem = diaryArray.getJSONObject(index);
				Diary diary = parseDiary(diaryItem, false);
				list.add(diary);

				// Save the unit to preference
				if (isUnitCopiedAlready == false && diary.unit != null
						&& !diary.unit.equals("")) {
					AppPreferences.saveUnitType(diary.unit);
					isUnitCopiedAlready = true;
				}
			}

			Collections.sort(list, new DiaryRecordedAtComparator());
		}

		return list;

	}

	/**
	 * Builds one Diary. These keys are required and throw JSONException when missing: state,
	 * glucose_value, recorded_at and diary_id, the four food and sport objects, feelings,
	 * attachments and the three medicine collections. The body measurements are optional. A
	 * glucose_value that is not numeric text makes Float.valueOf throw NumberFormatException,
	 * which is not caught here.
	 */
	public static Diary parseDiary(JSONObject diaryItem, boolean isFriend)
			throws JSONException {
		Diary diary = new Diary();
		diary.setIsFriendDiary(isFriend);
		diary.setState(diaryItem.getString("state"));
		diary.glucoseValue = Float.valueOf(diaryItem.getString("glucose_value"));
		diary.recordedAt = H2Utils.parseUtcDate(diaryItem
				.getString("recorded_at"));
		diary.diaryId = diaryItem.getLong("diary_id");
		diary.detail = diaryItem.optString("detail", "");
		diary.tzOffset = diaryItem.optLong("tzoffset");
		diary.setIsManual(diaryItem.optBoolean("is_manually"));

		// Prevent the diary detail is string "null".
		if (diary.detail.equals("null")) {
			diary.detail = "";
		}

		// optString gives an empty string when unit is absent, and the list parsers treat that as
		// no unit.
		diary.unit = diaryItem.optString("unit");

		diary.medication = diaryItem.optBoolean("medication", false);

		// Each of the four food and sport objects is stored as its raw JSON text, or as null when
		// the object is empty. An empty {} and an object with no entries therefore look the same
		// to later readers of the Diary.
		JSONObject food = diaryItem.getJSONObject("foods");
		JSONObject customFood = diaryItem.getJSONObject("custom_foods");
		if (food.length() == 0) {
			diary.setFoodArray(null);
		} else {
			diary.setFoodArray(food.toString());
		}

		// set customFood array
		if (customFood.length() == 0) {
			diary.setCustomFoodArray(null);
		} else {
			diary.setCustomFoodArray(customFood.toString());
		}

		JSONObject sport = diaryItem.getJSONObject("sports");
		if (sport.length() == 0) {
			diary.setExerciseArray(null);
		} else {
			diary.setExerciseArray(sport.toString());
		}

		// set customExercise array
		JSONObject customSport = diaryItem.getJSONObject("custom_sports");
		if (customSport.length() == 0) {
			diary.setCustomExerciseArray(null);
		} else {
			diary.setCustomExerciseArray(customSport.toString());
		}

		// Feelings are stored as JSON array text that keeps only values from 1 to the number of
		// known feelings. If the filtering fails, the field ends up null.
		JSONArray feeling = diaryItem.getJSONArray("feelings");
		if (feeling.length() == 0) {
			diary.feelingArray = null;
		} else {
			diary.feelingArray = filterValuesInRange(feeling.toString(),
					DiaryItemMap.sFeelings.length);
		}

		diary.sportDuration = diaryItem.optInt("sport_duration");

		// A missing carbs key gives an empty string, and the text "null" covers a JSON null; both
		// leave carb unset. Any other non-numeric text throws NumberFormatException.
		String carbs = diaryItem.optString("carbs");
		if (!carbs.equals("") && !carbs.equals("null")) {
			diary.carb = Float.valueOf(carbs);
		}

		// photo
		JSONArray jsonArrayPhoto = diaryItem.getJSONArray("attachments");
		List<DiaryPhoto> diaryPhotoList = new ArrayList<DiaryPhoto>();
		// Each attachment must be a JSON object, or the cast throws ClassCastException. A missing
		// id becomes 0, and a missing filename or URL becomes an empty string. An empty
		// attachments array still sets an empty list, never null.
		for (int i = 0; i < jsonArrayPhoto.length(); i++) {
			JSONObject photo = (JSONObject) jsonArrayPhoto.get(i);
			long id = photo.optLong("id");
			String fileName = photo.optString("filename");
			String photoUrl = photo.optString("url");
			String thumbnailUrl = photo.optString("thumbnail");

			DiaryPhoto diaryPhoto = new DiaryPhoto();
			diaryPhoto.setPhotoId(id);
			diaryPhoto.setFileName(fileName);
			diaryPhoto.setPhotoUri(photoUrl);
			diaryPhoto.setThumbnailUri(thumbnailUrl);

			diaryPhotoList.add(diaryPhoto);
		}
		diary.setDiaryPhotoList(diaryPhotoList);

		// oral medications
		JSONArray orals = diaryItem.getJSONArray("oral_medicines");
		if (orals.length() == 0) {
			diary.setOralList(null);
		} else {
			// Folds the array into an object keyed by uid, so [{"uid":3,"serving":1.5}] becomes
			// {"3":1.5}. A repeated uid keeps only its last serving, and a missing uid is keyed as
			// "0". A missing serving gives NaN, which JSONObject.put rejects with JSONException.
			JSONObject oralList = new JSONObject();
			for (int i = 0; i < orals.length(); i++) {
				JSONObject oral = (JSONObject) orals.get(i);
				int uid = oral.optInt("uid");
				float serving = (float) oral.optDouble("serving");
				oralList.put(String.valueOf(uid), serving);
			}
			diary.setOralList(oralList.toString());
		}

		// insulin medications
		JSONArray insulins = diaryItem.getJSONArray("insulins");
		if (insulins.length() == 0) {
			diary.setInsulinList(null);
		} else {
			// Insulins are folded into the same uid-to-serving text as the oral medicines above.
			JSONObject insuList = new JSONObject();
			for (int i = 0; i < insulins.length(); i++) {
				JSONObject insulin = (JSONObject) insulins.get(i);
				int uid = insulin.optInt("uid");
				float serving = (float) insulin.optDouble("serving");
				insuList.put(String.valueOf(uid), serving);
			}
			diary.setInsulinList(insuList.toString());
		}

		// custom medications
		JSONObject customs = diaryItem.getJSONObject("custom_medicines");
		if (customs.length() == 0) {
			diary.setCustomList(null);
		} else {
			diary.setCustomList(customs.toString());
		}

		// meal_type
		String mealType = ApiResponseParser.getOptionalString(diaryItem,
				"meal_type");
		// A missing or JSON-null meal_type passes null to setMeal.
		diary.setMeal(mealType);

		/***************** Blood Pressure Monitor **********************/
		// Systolic
		if (Double.isNaN(diaryItem.optDouble("systolic"))) {
			diary.setSystolic(-1.0F);
		} else {
			diary.setSystolic(Double.valueOf(diaryItem.optDouble("systolic")).floatValue());
		}

		// Diastolic
		if (Double.isNaN(diaryItem.optDouble("diastolic"))) {
			diary.setDiastolic(-1.0F);
		} else {
			diary.setDiastolic(Double.valueOf(diaryItem.optDouble("diastolic")).floatValue());
		}

		// Pulse
		if (diaryItem.optInt("pulse") == 0) {
			diary.setPulse(-1);
		} else {
			diary.setPulse(diaryItem.optInt("pulse"));
		}

		// Weight
		if (Double.isNaN(diaryItem.optDouble("weight"))) {
			diary.setWeight(-1.0F);
		} else {
			diary.setWeight(Double.valueOf(diaryItem.optDouble("weight")).floatValue());
		}

		// Body Fat
		if (Double.isNaN(diaryItem.optDouble("body_fat"))) {
			diary.setBodyFat(-1.0F);
		} else {
			diary.setBodyFat(Double.valueOf(diaryItem.optDouble("body_fat")).floatValue());
		}

		// Height
		if (Double.isNaN(diaryItem.optDouble("height"))) {
			// Height, like latest_weight below, marks a missing value with null instead of the -1
			// used for the other measurements.
			diary.setHeight(null);
		} else {
			diary.setHeight(Double.valueOf(diaryItem.optDouble("height")).floatValue());
		}

		// Health Kit
		diary.setIsHealthKit(diaryItem.optBoolean("is_healthkit", false));

		/** Latest Weight **/
		if (Double.isNaN(diaryItem.optDouble("latest_weight"))) {
			diary.setLatestWeight(null);
		} else {
			diary.setLatestWeight(Double.valueOf(diaryItem.optDouble("latest_weight")).floatValue());
		}


		return diary;
	}

	/**
	 * Returns null when status is not 0. Gson first fills the object from data, then the two range
	 * flags are overwritten. Each flag is true only for the exact text "on"; "off", a missing key
	 * or any other value gives false.
	 */
	public static FriendNotificationSetting parseFriendNotificationSetting(JSONObject body) throws JSONException
	{
		FriendNotificationSetting friendNotificationSetting = null;

		int status = body.getInt("status");
		if (status == 0){
			JSONObject data = body.getJSONObject("data");
			friendNotificationSetting = new Gson().fromJson(data.toString(), FriendNotificationSetting.class);
			// map the "on" values to the boolean flags
			friendNotificationSetting.isBgBeyondTargetRange = "on".equals(data.optString("beyond_target_range"));
            friendNotificationSetting.isBpBeyondTargetRange = "on".equals(data.optString("bp_beyond_target_range"));
		}

		return friendNotificationSetting;
	}

	/**
	 * Uses plain Gson with no Expose filtering and no date pattern, so fields without the Expose
	 * annotation are read too.
	 */
	public static User parseUser(JSONObject userJson) throws JSONException {
		Gson gson = new Gson();
		User user = gson.fromJson(userJson.toString(), User.class);

		return user;
	}

	/**
	 * Keeps only elements between 1 and rangeSize inclusive, in their original order: with
	 * rangeSize 5, [0,2,7,5] becomes [2,5]. When every value is dropped the result is "[]", not
	 * null. Null is returned only when the text is not an array or an element cannot be read as a
	 * number.
	 */
	private static String filterValuesInRange(String jsonArrayString,
			int rangeSize) {
		JSONArray newArray;
		try {
			newArray = new JSONArray();
			JSONArray array = new JSONArray(jsonArrayString);
			for (int i = 0; i < array.length(); i++) {
				int element = array.getInt(i);
				if (element >= 1 && element <= rangeSize) {
					newArray.put(element);
				}
			}
			return newArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Only fields marked with Expose are read. The token supplies the generic List type that Gson
	 * needs to build UserMeter elements.
	 */
	public static List<UserMeter> parseUserMeters(String jsonArray)
			throws JSONException {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

		Type listType = new UserMeterListToken().getType();

		List<UserMeter> userMeterList = gson.fromJson(jsonArray, listType);

		return userMeterList;
	}

	/**
	 * Reads cables the same Expose-only way as parseUserMeters. A null serial number is then
	 * replaced by an empty string, so every returned cable has a non-null serial.
	 */
	public static List<Cable> parseCables(String jsonArray)
			throws JSONException {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

		Type listType = new CableListToken().getType();

		List<Cable> cableList = gson.fromJson(jsonArray, listType);

		// Replace a missing serial number with an empty string.
		for (Cable cable : cableList) {
			if (cable.getSerialNumber() == null) {
				cable.setSerialNumber("");
			}
		}

		return cableList;
	}

	/**
	 * Merges clinics and friends into one partner list. Either array may be missing, in which case
	 * its loop ends at once, and each entry requires an integer id. Clinics are added before
	 * friends, then the stable sort with PartnerIdComparator sets the final order.
	 */
	public static List<Partner> parsePartners(JSONObject body)
			throws JSONException {
		List<Partner> partners = new ArrayList<Partner>();

		JSONArray clinics = body.optJSONArray("clinics");
		for (int i = 0; clinics != null && i < clinics.length(); i++) {
			Partner partner = new Partner();
			JSONObject clinic = clinics.getJSONObject(i);

			// category
			String supplierCategory = clinic.optString("category");
			// A category of "supplier" is stored as type "clinic". Any other category, including
			// an empty one, is copied as it is.
			if (supplierCategory.equals("supplier")) {
				partner.setType("clinic");
			} else {
				partner.setType(supplierCategory);
			}

			// name
			String name = clinic.optString("name");
			partner.setName(name);

			// id
			int clinicId = clinic.getInt("id");
			partner.setPartnerId(clinicId);

			// allow_delete
			boolean allowDelete = clinic.optBoolean("allow_delete");
			partner.setAllowDelete(allowDelete);

			// payment_required
			boolean isPaymentRequired = clinic
					.optBoolean("payment_required");
			partner.setIsPaymentRequired(isPaymentRequired);

			// is_old_user
			boolean isOldUser = clinic.optBoolean("is_old_user");
			partner.setIsOldUser(isOldUser);

			// get clinic picture
			String clinicPictureUrl = ApiResponseParser.getOptionalString(
					clinic, "picture");
			// picture and belongs become null when missing or JSON null, unlike name, which
			// becomes an empty string.
			partner.setPictureUrl(clinicPictureUrl);

			// get clinic belongs
			String balance = ApiResponseParser.getOptionalString(clinic,
					"belongs");
			partner.setBelongs(balance);

			// add this partner to this partner list
			partners.add(partner);
		}

		JSONArray friends = body.optJSONArray("friends");
		for (int i = 0; friends != null && i < friends.length(); i++) {
			Partner partner = new Partner();
			partner.setType("friend");

			JSONObject friendInfo = friends.getJSONObject(i);

			String firstName = friendInfo.optString("first_name");
			partner.setFirstName(firstName);

			String lastName = friendInfo.optString("last_name");
			partner.setLastName(lastName);

			int id = friendInfo.getInt("id");
			partner.setPartnerId(id);

			// get friend picture
			String friendPictureUrl = ApiResponseParser.getOptionalString(
					friendInfo, "picture");
			partner.setPictureUrl(friendPictureUrl);

			// add this friend to this partner list
			partners.add(partner);
		}

		// sort the partners
		Collections.sort(partners, new PartnerIdComparator());

		return partners;
	}

	/**
	 * A missing invitations array gives an empty list. Each element is turned back into text and
	 * read by one shared Gson instance that keeps only Expose fields and reads dates with the
	 * zone-offset pattern.
	 */
	public static List<Invitation> parseInvitations(JSONObject body)
			throws JSONException {
		List<Invitation> list = new ArrayList<Invitation>();

		JSONArray invitationArray = body.optJSONArray("invitations");
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
				.create();

		for (int i = 0; invitationArray != null && i < invitationArray.length(); i++) {
			String inv = invitationArray.getJSONObject(i).toString();

			Invitation invitation = gson.fromJson(inv, Invitation.class);
			list.add(invitation);
		}

		return list;
	}

	/**
	 * Returns an empty list when status is not 0. Otherwise data must be an array; each element
	 * goes through parseMessage and the list is sorted with MessageComparator.
	 */
	public static List<Message> parseMessages(JSONObject jsonObject)
			throws JSONException {
		List<Message> messages = new ArrayList<Message>();

		int status = jsonObject.getInt("status");

		if (status == 0) {
			JSONArray dataArray = jsonObject.getJSONArray("data");
			if (dataArray != null) {
				int size = dataArray.length();
				for (int i = 0; i < size; i++) {
					JSONObject jsonMessage = dataArray.getJSONObject(i);
					Message message = parseMessage(jsonMessage);
					messages.add(message);
				}

				// sort the message list
				Collections.sort(messages, new MessageComparator());
			}
		}

		return messages;
	}

	/**
	 * Null input gives null. For interactive-form messages the order matters. Validity and the
	 * questionnaire are both taken from the raw content, and only then is the content replaced by
	 * the form message. Moving setContent earlier would feed the replaced text to the other two
	 * steps.
	 */
	public static Message parseMessage(JSONObject jsonMessage) {
		if (jsonMessage == null) {
			return null;
		}
		Gson gson = GsonHelper.getInstance();
		Message message = gson
				.fromJson(jsonMessage.toString(), Message.class);
		if (message != null) {
			if (Message.Attribute.InteractiveForm == message.getAttribute()) {
				message.setIsValid(InteractiveFormManager.getInstance(
						H2Application.getInstance().getApplicationContext())
						.validateSchema(message.getContent()));
				message.setQuestionnarie(message.getContent());
				message.setContent(InteractiveFormManager.getInstance(
						H2Application.getInstance().getApplicationContext())
						.getFormMessage(message.getContent()));
			}
		}

		return message;
	}

	/**
	 * A null array gives an empty list. Any element that fails in parseA1c stops the whole call
	 * with that exception.
	 */
	public static List<A1c> parseA1cList(JSONArray a1cJsonArray)
			throws Exception {

		List<A1c> a1cList = new ArrayList<A1c>();

		if (a1cJsonArray == null) {
			return a1cList;
		}

		int length = a1cJsonArray.length();

		for (int i = 0; i < length; i++) {
			JSONObject body = a1cJsonArray.getJSONObject(i);
			A1c a1c = parseA1c(body);
			a1cList.add(a1c);
		}

		return a1cList;
	}

	/**
	 * Every field is read leniently except the date. A missing id becomes 0, a missing value
	 * becomes NaN, and a missing recorded_at passes an empty string to the shared utcDateFormat,
	 * whose parse error reaches the caller.
	 */
	private static A1c parseA1c(JSONObject body) throws Exception {
		A1c a1c = new A1c();

		// id
		Long a1cId = body.optLong("user_a1c_id");

		// unit
		String unit = body.optString("unit");

		// status
		String status = body.optString("status");

		// recorded_at
		String recordedAtStr = body.optString("recorded_at");

		// value
		Double value = body.optDouble("value");

		// notes
		String notes = ApiResponseParser.getOptionalString(body, "note");

		a1c.setA1cId(a1cId);
		a1c.setUnit(unit);
		a1c.setStatus(status);
		Date recordDate = A1cTrackingFragment.utcDateFormat
				.parse(recordedAtStr);
		a1c.setRecordedAt(recordDate);
		a1c.setA1cValue(value);
		a1c.setNotes(notes);

		return a1c;
	}

	/**
	 * Returns null when the key is missing or holds JSON null, and otherwise returns the value as
	 * text. This lets callers tell absence apart from a real value, which optString alone would
	 * turn into text.
	 */
	public static String getOptionalString(JSONObject jsonObject, String key) {
		String result = null;
		if (jsonObject.isNull(key) == false) {
			result = jsonObject.optString(key, null);
		}
		return result;
	}

	/**
	 * Maps the server error code to a string resource. A nonzero id counts as found and its
	 * localized text is returned; otherwise the raw message is returned, which is empty when
	 * message is missing.
	 */
	public static String getErrorMessage(JSONObject body) {
		String error = body.optString("error");
		String rawMessage = body.optString("message");

		int errorMessageId = H2Utils.getStringResourceId(error);
		if (errorMessageId != 0)
			return H2Application.getInstance().getString(errorMessageId);

		return rawMessage;
	}

	/**
	 * Uses the same lookup, but treats an unknown code differently. The raw message is logged to
	 * Crashlytics as an exception when Fabric is initialized, and the caller's generic resource
	 * text is returned instead of the raw message.
	 */
	public static String getErrorMessageOrDefault(JSONObject body, int genericErrorId) {
		String error = body.optString("error");
		String rawMessage = body.optString("message");

		int errorMessageId = H2Utils.getStringResourceId(error);
		// get the error message
		if (errorMessageId != 0)
			return H2Application.getInstance().getString(errorMessageId);

		// force send log
		if (Fabric.isInitialized())
			Crashlytics.logException(new Exception(rawMessage));

		// get the default error message
		return H2Application.getInstance().getString(genericErrorId);
	}

	/**
	 * Every element must be an object. One Gson instance with Expose filtering and the zone-offset
	 * date pattern reads all the plans.
	 */
	public static List<ServicePlan> parseServicePlans(JSONArray servicePlansJson) throws JSONException {
		int length = servicePlansJson.length();
		List<ServicePlan> servicePlans = new ArrayList<ServicePlan>();

		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

		for (int i = 0; i < length; i++) {
			String json = servicePlansJson.getJSONObject(i).toString();
			servicePlans.add(gson.fromJson(json, ServicePlan.class));
		}

		return servicePlans;
	}

	/**
	 * The array is required and every element must be an object; each one goes through
	 * parseMedicine.
	 */
	public static List<Medicine> parseMedicines(JSONArray medicinesJson) throws JSONException {
		int length = medicinesJson.length();
		List<Medicine> medicines = new ArrayList<Medicine>();

		for (int i = 0; i < length; i++) {
			medicines.add(ApiResponseParser.parseMedicine(medicinesJson.getJSONObject(i)));
		}

		return medicines;
	}

	/**
	 * Missing keys fall back to 0, false or empty strings. custom_unit is read only when unit is
	 * exactly "others"; for any other unit it is an empty string, even if the server sent one.
	 */
	public static Medicine parseMedicine(JSONObject medicineJson) throws JSONException {
		int id = medicineJson.optInt("id");
		String drugName = medicineJson.optString("name");
		boolean isPreference = medicineJson.optBoolean("is_preference");
		String drugType = medicineJson.optString("medicine_type");
		String unit = medicineJson.optString("unit");
		String customUnit = unit.equals("others") ? medicineJson.optString("custom_unit") : "";

		String status = medicineJson.optString("status");

		return new Medicine(id, isPreference, drugName, drugType, unit,
				customUnit, 0, status);
	}


	/**
	 * Requires data.courses and builds a new Gson for each course, with the same Expose and date
	 * settings used elsewhere. When next_course_available_date is present and not null, it is
	 * parsed and handed to PaymentManager as a Calendar. When it is absent, the manager's calendar
	 * is left as it was.
	 */
	public static List<AvailableSubscription> parseAvailableSubscriptions(
			JSONObject body) throws JSONException {
		List<AvailableSubscription> subscriptions = new ArrayList<AvailableSubscription>();
		JSONObject data = body.getJSONObject("data");
		JSONArray courses = data.getJSONArray("courses");

		for (int i = 0; i < courses.length(); i++) {
			JSONObject element = courses.optJSONObject(i);
			AvailableSubscription subscription = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()
					.fromJson(element.toString(), AvailableSubscription.class);
			subscriptions.add(subscription);
		}

		//next_course_available_date
		if(data.has("next_course_available_date") && !data.isNull("next_course_available_date")){
			Calendar cal = Calendar.getInstance();
			cal.setTime(DateUtils.parseDate(data.getString("next_course_available_date")));

			PaymentManager.getInstance().setCalendar(cal);
		}
		return subscriptions;
	}

	/**
	 * A missing data object gives an empty map. Otherwise Gson builds the whole category map from
	 * data, and only the lists under PREMIUM get their category set here; other categories keep
	 * whatever Gson filled in.
	 */
	public static Map<Category, List<SubscribedSubscription>> parseSubscribedSubscriptions(
			JSONObject body) throws JSONException {

		JSONObject data = body.optJSONObject("data");

		Map<Category, List<SubscribedSubscription>> categoryListMap = new HashMap<Category, List<SubscribedSubscription>>();
		if (data != null) {
			Type listType = new SubscriptionCategoryMapToken().getType();
			categoryListMap = GsonHelper.getInstance().fromJson(data.toString(),
					listType);

			List<SubscribedSubscription> premiumSubscriptions = categoryListMap
					.get(Category.PREMIUM);
			if (CollectionUtils.isNotEmpty(premiumSubscriptions)) {
				for (SubscribedSubscription subscription : premiumSubscriptions) {
					subscription.setCategory(Category.PREMIUM);
				}
			}

		}

		return categoryListMap;
	}

	/**
	 * Compares state with each enum constant's string form, case-sensitively. A missing, unknown
	 * or differently-cased state falls back to CLOSE.
	 */
	public static Status parseSubscriptionStatus(JSONObject body) {
		Status status = Status.CLOSE;
		String statusString = body.optString("state");
		if (statusString.equals(Status.OPEN.toString())) {
			status = Status.OPEN;
		} else if (statusString.equals(Status.REMAIN.toString())) {
			status = Status.REMAIN;
		} else if (statusString.equals(Status.CLOSE.toString())) {
			status = Status.CLOSE;
		}
		return status;
	}

	/**
	 * Returns null when data or payment_info is missing; the JSONException is printed, not
	 * rethrown.
	 */
	public static PaymentInfo parsePaymentInfo(JSONObject body) {
		PaymentInfo paymentInfo = null;
		try {
			JSONObject data = body.getJSONObject("data");
			JSONObject paymentInfoJson = data.getJSONObject("payment_info");
			Gson gson = new Gson();
			paymentInfo = gson.fromJson(paymentInfoJson.toString(),
					PaymentInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paymentInfo;
	}

	/**
	 * data holds courses keyed by their id, so each key becomes the course's integer id. A key
	 * "12" sets id 12, and a non-numeric key throws NumberFormatException.
	 */
	public static List<Course> parseCourses(JSONObject body)
			throws JSONException {
		JSONObject data = body.getJSONObject("data");
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

		List<Course> courses = new ArrayList<Course>();

		Type listType = new CourseMapToken().getType();
		Map<String, Course> coursesMap = gson.fromJson(data.toString(),
				listType);

		for (String key : coursesMap.keySet()) {
			Course course = coursesMap.get(key);
			course.setId(Integer.valueOf(key));
			courses.add(course);
		}

		return courses;
	}

	/**
	 * Reads the whole data object as one CourseSubscription, with Expose filtering and the
	 * zone-offset date pattern.
	 */
	public static CourseSubscription parseCourseSubscription(JSONObject body) throws JSONException, ParseException {
		JSONObject data = body.getJSONObject("data");
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
		return gson.fromJson(data.toString(),
				CourseSubscription.class);
	}

	/**
	 * Maps the body itself, not a data member inside it.
	 */
	public static MeasurementPlan parseMeasurementPlan(JSONObject body) throws JSONException {
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
		return gson.fromJson(body.toString(),
				MeasurementPlan.class);
	}

	/**
	 * Builds the upload body in the shape parseCustomFood reads back, with nutrition amounts and
	 * servings nested under data. A null amount is written as JSONObject.NULL because putting a
	 * Java null would remove the key. The server therefore sees an explicit null rather than a
	 * missing field.
	 */
	public static JSONObject customFoodToJson(CustomFood customFood) {
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();

		try {
			Float calories = customFood.getNutritionQuantity(NutritionCategory.CALORIES);
			Float protein = customFood.getNutritionQuantity(NutritionCategory.PROTEIN);
			Float fat = customFood.getNutritionQuantity(NutritionCategory.FAT);
			Float carb = customFood.getNutritionQuantity(NutritionCategory.CARBOHYDRATE);
			data.put("calories", calories == null ? JSONObject.NULL : calories);
			data.put("protein", protein == null ? JSONObject.NULL : protein);
			data.put("fat", fat == null ? JSONObject.NULL : fat);
			data.put("carbs", carb == null ? JSONObject.NULL : carb);
			data.put("grain_servings", customFood.getFoodCategoryServing(FoodCategory.GRAIN) == null ? JSONObject.NULL : customFood.getFoodCategoryServing(FoodCategory.GRAIN));
			data.put("protein_servings", customFood.getFoodCategoryServing(FoodCategory.PROTEIN) == null ? JSONObject.NULL : customFood.getFoodCategoryServing(FoodCategory.PROTEIN));
			data.put("vegetable_servings", customFood.getFoodCategoryServing(FoodCategory.VEGETABLES) == null ? JSONObject.NULL : customFood.getFoodCategoryServing(FoodCategory.VEGETABLES));
			data.put("fruit_servings", customFood.getFoodCategoryServing(FoodCategory.FRUITS) == null ? JSONObject.NULL : customFood.getFoodCategoryServing(FoodCategory.FRUITS));
			data.put("dairy_servings", customFood.getFoodCategoryServing(FoodCategory.DAIRY) == null ? JSONObject.NULL : customFood.getFoodCategoryServing(FoodCategory.DAIRY));
			data.put("oil_servings", customFood.getFoodCategoryServing(FoodCategory.OIL) == null ? JSONObject.NULL : customFood.getFoodCategoryServing(FoodCategory.OIL));

			json.put("id", customFood.getId());
			json.put("status", customFood.getIsActive() ? "active" : "inactive");
			json.put("name", customFood.getCustomName());
			json.put("type", "food");


			// To differentiate uploading new uploaded picture and removing of existing picture
			if (customFood.isDeletingPhoto()) {
				json.put("remove_picture", true);
				// The delete flag is cleared while the JSON is built, so a second call on the same
				// food sends the picture URLs instead of remove_picture.
				customFood.setIsDeletingPhoto(false);

			} else {
				// A URL stored as the text "null" is treated as no URL and sent as JSON null.
				String pictureUrl = (customFood.getImageUrl() == null || customFood.getImageUrl().equals("null")) ? null : customFood.getImageUrl();
				String tpUrl = (customFood.getThumbnailUrl() == null || customFood.getThumbnailUrl().equals("null")) ? null : customFood.getThumbnailUrl();
				json.put("picture_url", pictureUrl == null ? JSONObject.NULL : pictureUrl);
				json.put("thumbnail_url", tpUrl == null ? JSONObject.NULL : tpUrl);
			}

			json.put("data", data);

		} catch (JSONException e) {
			// On failure, the object is returned with whatever keys were put before the error.
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * With remove_picture true, both picture URLs are left null; otherwise picture_url and
	 * thumbnail_url must both be present. Any JSONException is printed. The result is null if the
	 * error came before construction, or a partly filled food if it came after.
	 */
	public static CustomFood parseCustomFood(JSONObject food) {
		CustomFood customFood = null;
		try {
			if (food.has("remove_picture") && food.getBoolean("remove_picture")) {
				customFood = new CustomFood(
					food.getInt("id"),
					food.getString("status").equals("active"),
					null,
					null
				);

			} else {
				customFood = new CustomFood(
					food.getInt("id"),
					food.getString("status").equals("active"),
					food.getString("picture_url"),
					food.getString("thumbnail_url")
				);
			}

			customFood.setCustomName(food.getString("name"));

			JSONObject data = food.optJSONObject("data");
			// Each amount is set to null when its value is the text "null" and is otherwise parsed
			// as a Float, so "12.5" gives 12.5. A missing key throws JSONException, which stops
			// the remaining fields from being filled.
			if (data.getString("calories") == null || data.getString("calories").equals("null")) {
				customFood.setNutritionQuantity(NutritionCategory.CALORIES, null);
			} else {
				customFood.setNutritionQuantity(NutritionCategory.CALORIES, Float.valueOf(data.getString("calories")));
			}

			if (data.getString("protein") == null || data.getString("protein").equals("null")) {
				customFood.setNutritionQuantity(NutritionCategory.PROTEIN, null);
			} else {
				customFood.setNutritionQuantity(NutritionCategory.PROTEIN, Float.valueOf(data.getString("protein")));
			}

			if (data.getString("fat") == null || data.getString("fat").equals("null")) {
				customFood.setNutritionQuantity(NutritionCategory.FAT, null);
			} else {
				customFood.setNutritionQuantity(NutritionCategory.FAT, Float.valueOf(data.getString("fat")));
			}

			if (data.getString("carbs") == null || data.getString("carbs").equals("null")) {
				customFood.setNutritionQuantity(NutritionCategory.CARBOHYDRATE, null);
			} else {
				customFood.setNutritionQuantity(NutritionCategory.CARBOHYDRATE, Float.valueOf(data.getString("carbs")));
			}

			// Servings go through addFoodCategoryServing with the same null rule as the nutrition
			// amounts above.
			if (data.getString("grain_servings") == null || data.getString("grain_servings").equals("null")) {
				customFood.addFoodCategoryServing(FoodCategory.GRAIN, null);
			} else {
				customFood.addFoodCategoryServing(FoodCategory.GRAIN, Float.valueOf(data.getString("grain_servings")));
			}


			if (data.getString("protein_servings") == null || data.getString("protein_servings").equals("null")) {
				customFood.addFoodCategoryServing(FoodCategory.PROTEIN, null);
			} else {
				customFood.addFoodCategoryServing(FoodCategory.PROTEIN, Float.valueOf(data.getString("protein_servings")));
			}

			if (data.getString("vegetable_servings") == null || data.getString("vegetable_servings").equals("null")) {
				customFood.addFoodCategoryServing(FoodCategory.VEGETABLES, null);
			} else {
				customFood.addFoodCategoryServing(FoodCategory.VEGETABLES, Float.valueOf(data.getString("vegetable_servings")));
			}

			if (data.getString("fruit_servings") == null || data.getString("fruit_servings").equals("null")) {
				customFood.addFoodCategoryServing(FoodCategory.FRUITS, null);
			} else {
				customFood.addFoodCategoryServing(FoodCategory.FRUITS, Float.valueOf(data.getString("fruit_servings")));
			}

			if (data.getString("dairy_servings") == null || data.getString("dairy_servings").equals("null")) {
				customFood.addFoodCategoryServing(FoodCategory.DAIRY, null);
			} else {
				customFood.addFoodCategoryServing(FoodCategory.DAIRY, Float.valueOf(data.getString("dairy_servings")));
			}

			if (data.getString("oil_servings") == null || data.getString("oil_servings").equals("null")) {
				customFood.addFoodCategoryServing(FoodCategory.OIL, null);
			} else {
				customFood.addFoodCategoryServing(FoodCategory.OIL, Float.valueOf(data.getString("oil_servings")));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return customFood;
	}

	/**
	 * Sends only the name, an optional remove_picture flag and the intensity key under data. The
	 * flag is the integer 1 here, whereas customFoodToJson sends true.
	 */
	public static JSONObject customExerciseToJson(CustomExercise customExercise,
			boolean removingPhoto) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", customExercise.getCustomName());
		if (removingPhoto == true){
			json.put("remove_picture", 1);
		}
		json.put("type", "sport");
		JSONObject data = new JSONObject();
		data.put("intensity", customExercise.getIntensity().getKey());
		json.put("data", data);
		return json;
	}

	/**
	 * id is the only required key. status and name default to empty strings, the picture URLs to
	 * null, and the intensity text is passed unchanged to setIntensity.
	 */
	public static CustomExercise parseCustomExercise(JSONObject jsonObject)
			throws JSONException {
		CustomExercise exercise = new CustomExercise();

		// id
		int id = jsonObject.getInt("id");

		// status
		String status = jsonObject.optString("status");

		// name
		String name = jsonObject.optString("name");

		// pictureUrl
		String pictureUrl = ApiResponseParser.getOptionalString(jsonObject,
				"picture_url");

		// thumbnailUrl
		String thumbnailUrl = ApiResponseParser.getOptionalString(jsonObject,
				"thumbnail_url");

		// intensity
		JSONObject data = jsonObject.optJSONObject("data");
		String intensity = data.optString("intensity");

		exercise.setId(id);
		exercise.setStatus(status);
		exercise.setCustomName(name);
		exercise.setPictureUrl(pictureUrl);
		exercise.setThumbnailUrl(thumbnailUrl);
		exercise.setIntensity(intensity);

		return exercise;
	}

	/**
	 * Uses plain Gson with no Expose filtering, so every matching field of AppVersion is filled.
	 */
	public static AppVersion parseAppVersion(JSONObject jsonObject) {
		Gson gson = new Gson();
		AppVersion appVersion = gson.fromJson(jsonObject.toString(),
				AppVersion.class);

		return appVersion;
	}

	/**
	 * Keeps only entries whose type is exactly "sport", skipping the rest, and marks each kept
	 * exercise as already uploaded.
	 */
	public static List<CustomExercise> parseCustomExercises(JSONArray customExerciseArray) throws JSONException{

		int length = customExerciseArray.length();
		List<CustomExercise> customExerciseList = new ArrayList<CustomExercise>();

		for (int i = 0; i < length; i++) {
			JSONObject exerciseItem = customExerciseArray.getJSONObject(i);
			if (exerciseItem.optString("type").equals("sport")) {
				CustomExercise e = ApiResponseParser
						.parseCustomExercise(exerciseItem);
				e.setHasUploaded(true);
				customExerciseList.add(e);
			}
		}

		return customExerciseList;
	}


	/**
	 * Keeps only entries whose type is exactly "food" and, unlike the exercise list, sets no
	 * uploaded flag. A null returned by parseCustomFood is added to the list as it is.
	 */
	public static List<Food> parseCustomFoods(JSONArray customFoodArray)
			throws JSONException {

		int length = customFoodArray.length();
		List<Food> foodList = new ArrayList<Food>();

		for (int i = 0; i < length; i++) {
			JSONObject foodItem = customFoodArray.getJSONObject(i);
			if (foodItem.optString("type").equals("food")) {
				Food f = ApiResponseParser.parseCustomFood(foodItem);
				foodList.add(f);
			}
		}

		return foodList;
	}


}
