/*
 * Holds one user's profile as Gson maps it to and from JSON, using the @SerializedName keys;
 * fields without @Expose, such as reasonToUseList and onBoardAt, are left out when Gson is built
 * to require that annotation. Setters for diabetes type, age, gender, diabetes duration and
 * medication also push the new value to Firebase Analytics as a user property, so they need the
 * H2Application instance to exist. Getters for the height and weight units fill an empty value
 * from app preferences and keep it. The nested enums turn server code strings into constants and
 * then into string resource ids for display.
 */
package com.dalverex.h2.model;

import android.text.TextUtils;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.H2Utils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.h2.model.api.Profile.Experience;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Java serialization of a User also writes the Experience field, so that type must be Serializable
 * for a non-null experience to be written.
 */
public class User implements Serializable {

	/**
	 * getGenderByValue returns one of these values; getGenderResByValue maps the same inputs to
	 * string resources.
	 */
	public static final String MALE = "male";
	public static final String FEMALE = "female";
	public static final String NA = "";

	@SerializedName("first_name")
	@Expose
	public String firstName = "";
	@SerializedName("last_name")
	@Expose
	public String lastName = "";
	@SerializedName("id")
	@Expose
	public long id;
	@SerializedName("diabetes_type")
	@Expose
	public String diabetesType;
	@Gender
	@SerializedName("gender")
	@Expose
	public String gender = "";
	@SerializedName("age")
	@Expose
	public Integer age;
	@SerializedName("email")
	@Expose
	public String email = "";
	@SerializedName("phone_number")
	@Expose
	public String phoneNumber = "";
	/**
	 * Raw server timestamp; getCreateAt parses it on each call and the text itself is not changed.
	 */
	@SerializedName("created_at")
	@Expose
	public String createAtString;
	@SerializedName("diabetes_duration")
	@Expose
	public String diabetesDuration;
	@SerializedName("diabetes_medication")
	@Expose
	public String diabetesMedication;
	@SerializedName("height_unit")
	@Expose
	public String heightUnit;
	@SerializedName("height")
	@Expose
	public double height = 0;
	@SerializedName("weight_unit")
	@Expose
	public String weightUnit;
	@SerializedName("weight")
	@Expose
	public double weight = 0;
	@SerializedName("qrcode_identify")
	@Expose
	public String qrcodeIdentify;
	/**
	 * Has no Gson annotations and is used only as the fallback in getName when first and last name
	 * are both empty.
	 */
	private String name;
	@SerializedName("lang")
	@Expose
	private String lang;
	@SerializedName("locale")
	@Expose
	private String locale;
	@SerializedName("tzoffset")
	@Expose
	private Long tzOffset;
	@SerializedName("picture")
	@Expose
	private String picture;
	/**
	 * Starts as an empty list, but setReasonToUseList can replace it with any list, including
	 * null.
	 */
	@SerializedName("reason_to_use")
	private List<String> reasonToUseList = new ArrayList<>();
	@SerializedName("nickname")
	@Expose
	private String nickname;
	@SerializedName("peer_identify")
	@Expose
	private String peerIdentify;
	@SerializedName("is_peer_enabled")
	@Expose
	private boolean isPeerEnabled = false;
	@SerializedName("is_onboard")
	@Expose
	private boolean isOnBoarded = false;
	@SerializedName("experiences")
	@Expose
	private Experience experience;
	/**
	 * Any non-empty value makes isOnBoarded return true, whatever the isOnBoarded flag says.
	 */
	@SerializedName("onboard_at")
	private String onBoardAt;

	@Expose
	private boolean isNewPeerNotifications = false,
			isNewPeerRecommendations = false, isNewPeerUpdated = false;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDiabetesType() {
		return diabetesType;
	}

	public void setDiabetesType(String diabetesType) {
		this.diabetesType = diabetesType;
		// Every call sends the property again, even when the value is unchanged.
		FirebaseAnalytics.getInstance(H2Application.getInstance()).setUserProperty(
				"diabetes_type", diabetesType);
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;

		FirebaseAnalytics.getInstance(H2Application.getInstance()).setUserProperty(
				"h2_age", String.valueOf(age));
	}

	public @Gender
	String getGender() {
		return gender;
	}

	public void setGender(@Gender String gender) {
		this.gender = gender;

		FirebaseAnalytics.getInstance(H2Application.getInstance()).setUserProperty(
				"h2_gender", gender);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Picks the display name from the first and last names. Both empty or null returns the
	 * separate name field, which may itself be null. Only one non-empty returns that one as is, so
	 * first "Ann" with last "" gives "Ann". Both non-empty joins them as "Ann Lee" with one space
	 * and passes that to H2Utils.reverseNameOrder.
	 */
	public String getName() {
		if ((firstName == null && lastName == null)
				|| (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName))) {
			return this.name;
		} else if ((firstName != null && !firstName.isEmpty())
				&& (lastName == null || lastName.isEmpty())) {
			return this.firstName;
		} else if ((lastName != null && !lastName.isEmpty())
				&& (firstName == null || firstName.isEmpty())) {
			return this.lastName;
		} else {
			return H2Utils.reverseNameOrder(firstName + " " + lastName);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public Long getTzOffset() {
		return tzOffset;
	}

	public void setTzOffset(Long tzOffset) {
		this.tzOffset = tzOffset;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	/**
	 * Returns null when the text is null or empty, and also when parsing throws ParseException,
	 * after the stack trace is printed, so callers must handle null in all three cases.
	 */
	public Date getCreateAt() {
		Date date = null;
		try {
			date = (createAtString == null || createAtString.isEmpty()) ? null
					: AppPreferences.isoDateFormat.parse(createAtString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public String getDiabetesDuration() {
		return diabetesDuration;
	}

	public void setDiabetesDuration(String diabetesDuration) {
		this.diabetesDuration = diabetesDuration;

		FirebaseAnalytics.getInstance(H2Application.getInstance()).setUserProperty(
				"diabetes_duration", diabetesDuration);
	}

	public String getDiabetesMedication() {
		return diabetesMedication;
	}

	public void setDiabetesMedication(String diabetesMedication) {
		this.diabetesMedication = diabetesMedication;

		FirebaseAnalytics.getInstance(H2Application.getInstance()).setUserProperty(
				"medication_preference", diabetesMedication);
	}

	/**
	 * A null or empty unit is replaced by the preference value and stored in the field, so later
	 * calls and serialization see the stored unit. Setting it back to null or empty makes the next
	 * call read the preference again.
	 */
	public String getHeightUnit() {
		if (TextUtils.isEmpty(heightUnit)) {
			heightUnit = AppPreferences.getHeightUnitType();
		}
		return heightUnit;
	}

	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	/**
	 * Same lazy fill as getHeightUnit, but the default comes from the weight unit in the user
	 * settings.
	 */
	public String getWeightUnit() {
		if (TextUtils.isEmpty(weightUnit)) {
			weightUnit = AppPreferences.getUserSetting().getWeightUnit();
		}
		return weightUnit;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getQrcodeIdentify() {
		return qrcodeIdentify;
	}

	public void setQrcodeIdentify(String qrcodeIdentify) {
		this.qrcodeIdentify = qrcodeIdentify;
	}

	public List<String> getReasonToUseList() {
		return reasonToUseList;
	}

	/**
	 * The list is stored by reference, so later changes to the caller's list show up here.
	 */
	public void setReasonToUseList(List<String> reasonToUseList) {
		this.reasonToUseList = reasonToUseList;
	}

	public String getPeerIdentify() {
		return peerIdentify;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isPeerEnabled() {
		return isPeerEnabled;
	}

	public void setPeerEnabled(boolean peerEnabled) {
		isPeerEnabled = peerEnabled;
	}

	public boolean isNewPeerNotifications() {
		return isNewPeerNotifications;
	}

	public void setNewPeerNotifications(boolean newPeerNotifications) {
		isNewPeerNotifications = newPeerNotifications;
	}

	public boolean isNewPeerRecommendations() {
		return isNewPeerRecommendations;
	}

	public void setNewPeerRecommendations(boolean newPeerRecommendations) {
		isNewPeerRecommendations = newPeerRecommendations;
	}

	public boolean isNewPeerUpdated() {
		return isNewPeerUpdated;
	}

	public void setNewPeerUpdated(boolean newPeerUpdated) {
		isNewPeerUpdated = newPeerUpdated;
	}

	/**
	 * Returns true if either the flag is set or onBoardAt holds text, so setOnBoarded(false) alone
	 * does not make this return false while onBoardAt is non-empty.
	 */
	public boolean isOnBoarded() {
		return (isOnBoarded || !TextUtils.isEmpty(onBoardAt));
	}

	public void setOnBoarded(boolean onBoarded) {
		isOnBoarded = onBoarded;
	}

	public Experience getExperience() {
		return experience;
	}

	public void setExperience(Experience experience) {
		this.experience = experience;
	}

	/**
	 * Null-safe: a missing experience counts as none, and otherwise Experience decides whether it
	 * holds data.
	 */
	public boolean hasExperience() {
		return (experience != null && experience.hasExperienceData());
	}

	@Override
	public String toString() {
		return "User [firstName=" + firstName + ", lastName=" + lastName
				+ ", id=" + id + "]";
	}

	/**
	 * Takes a User, not an Object, so it is chosen only when the argument's static type is User;
	 * other must not be null. It compares names, id, diabetes fields, gender, phone number, age,
	 * height and weight, and ignores email, units, name, picture and the peer and onboarding
	 * fields.
	 */
	public boolean equals(User other) {
		return (isEqual(firstName, other.firstName)
				&& isEqual(lastName, other.lastName) && id == other.id
				&& isEqual(diabetesType, other.diabetesType)
				&& isEqual(gender, other.gender) && isEqual(phoneNumber,
				other.phoneNumber)
				&& age == other.age
				&& isEqual(diabetesDuration, other.diabetesDuration)
				&& isEqual(diabetesMedication, other.diabetesMedication)
				&& height == other.height && weight == other.weight);

	}

	/**
	 * Null-safe string comparison: two nulls are equal, and a null never equals a non-null string.
	 */
	private boolean isEqual(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		} else {
			return str1.equals(str2);
		}
	}

	/**
	 * Case-insensitive match against MALE and FEMALE that returns the constant itself, so "MALE"
	 * gives "male". Null, empty or any other text gives the empty string.
	 */
	public static
	@Gender
	String getGenderByValue(String genderValue) {
		String gender = "";
		if (!TextUtils.isEmpty(genderValue)) {
			if (MALE.equalsIgnoreCase(genderValue)) {
				gender = MALE;
			} else if (FEMALE.equalsIgnoreCase(genderValue)) {
				gender = FEMALE;
			}
		}
		return gender;
	}

	/**
	 * Same matching as getGenderByValue but returns a string resource id; anything unmatched,
	 * including null, gives gender_NA.
	 */
	public static int getGenderResByValue(String genderValue) {
		int resId = R.string.gender_NA;
		if (!TextUtils.isEmpty(genderValue)) {
			if (MALE.equalsIgnoreCase(genderValue)) {
				resId = R.string.gender_male;
			} else if (FEMALE.equalsIgnoreCase(genderValue)) {
				resId = R.string.gender_female;
			}
		}
		return resId;
	}

	/**
	 * Unlike toString, this lists almost every field, including email and phone number. It reads
	 * heightUnit and weightUnit directly, so it shows null where the getters would fill in a
	 * preference default.
	 */
	public String logString() {
		return "User{" +
				"firstName='" + firstName + '\'' +
				", lastName='" + lastName + '\'' +
				", id=" + id +
				", diabetesType='" + diabetesType + '\'' +
				", age=" + age +
				", gender='" + gender + '\'' +
				", email='" + email + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", createAtString='" + createAtString + '\'' +
				", diabetesDuration='" + diabetesDuration + '\'' +
				", diabetesMedication='" + diabetesMedication + '\'' +
				", heightUnit='" + heightUnit + '\'' +
				", height=" + height +
				", weightUnit='" + weightUnit + '\'' +
				", weight=" + weight +
				", qrcodeIdentify='" + qrcodeIdentify + '\'' +
				", name='" + name + '\'' +
				", lang='" + lang + '\'' +
				", locale='" + locale + '\'' +
				", tzOffset=" + tzOffset +
				", picture='" + picture + '\'' +
				", reasonToUseList=" + reasonToUseList +
				", nickname='" + nickname + '\'' +
				", isPeerEnabled=" + isPeerEnabled +
				", isOnBoarded=" + isOnBoarded +
				", experience=" + experience +
				", onBoardAt='" + onBoardAt + '\'' +
				'}';
	}

	public enum DiabetesDuration {
		@SerializedName("less_than_a_year")
		LessThanAYear("less_than_a_year"),
		@SerializedName("_1_2_years")
		OneToTwoYears("_1_2_years"),
		@SerializedName("_3_5_years")
		ThreeToFiveYears("_3_5_years"),
		@SerializedName("_6_10_years")
		SixToTenYears("_6_10_years"),
		@SerializedName("more_than_10_years")
		MoreThanTenYears("more_than_10_years"),
		@SerializedName("")
		NA("");

		final String value;

		DiabetesDuration(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Scans the constants in order with a case-insensitive match. A null or unknown value
		 * matches none and gives NA, so the result is never null.
		 */
		public static DiabetesDuration fromValue(String value) {
			for (DiabetesDuration status : values()) {
				if (status.value.equalsIgnoreCase(value)) {
					return status;
				}
			}
			return NA;
		}

		/**
		 * Works with raw server strings: "_3_5_years" gives ThreeToFiveYears and then
		 * peer_3_5_years, and an unknown string gives NA and then peer_na.
		 */
		public static int getPeerStringRes(String value) {
			return getPeerStringRes(fromValue(value));
		}

		/**
		 * Switching on a null constant throws NullPointerException, so value must not be null; NA
		 * reaches the default branch.
		 */
		public static int getPeerStringRes(DiabetesDuration value) {
			int resId = R.string.peer_na;

			switch (value){
				case LessThanAYear:
					resId = R.string.peer_less_than_a_year;
					break;
				case OneToTwoYears:
					resId = R.string.peer_1_2_years;
					break;
				case ThreeToFiveYears:
					resId = R.string.peer_3_5_years;
					break;
				case SixToTenYears:
					resId = R.string.peer_6_10_years;
					break;
				case MoreThanTenYears:
					resId = R.string.peer_more_than_10_years;
					break;
				default:
					resId = R.string.peer_na;
					break;
			}
			return resId;
		}

	}

	/**
	 * The type codes mix words and bare digits, so the value "2" stands for Type2.
	 */
	public enum DiabetesType {
		@SerializedName("pre_diabetes")
		PreDiabetes("pre_diabetes"),
		@SerializedName("1")
		Type1("1"),
		@SerializedName("2")
		Type2("2"),
		@SerializedName("gestational")
		Gestational("gestational"),
		@SerializedName("other")
		Other("other"),
		@SerializedName("not_sure")
		NotSure("not_sure"),
		@SerializedName("no_diabetes")
		NoDiabetes("no_diabetes"),
		@SerializedName("health_professional")
		HealthProfessional("health_professional"),
		@SerializedName("N/A")
		NA("N/A");

		final String value;

		DiabetesType(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Same case-insensitive scan as DiabetesDuration.fromValue. Null or unknown text, and the
		 * literal "N/A", all give NA.
		 */
		public static DiabetesType fromValue(String value) {
			for (DiabetesType status: values()) {
				if (status.value.equalsIgnoreCase(value)) {
					return status;
				}
			}
			return NA;
		}

		public static int getPeerAdvStringRes(String value) {
			return getPeerAdvStringRes(fromValue(value));
		}

		/**
		 * Starts from peer_diabetes_type_NA, and NoDiabetes and HealthProfessional keep that id
		 * through their empty case. NA falls to the default and gives peer_na, so "no_diabetes"
		 * and an unknown string get different resources.
		 */
		public static int getPeerAdvStringRes(DiabetesType value) {
			int resId = R.string.peer_diabetes_type_NA;
			switch (value){
				case PreDiabetes:
					resId = R.string.peer_pre_diabetes;
					break;
				case Type1:
					resId = R.string.peer_type_1;
					break;
				case Type2:
					resId = R.string.peer_type_2;
					break;
				case Gestational:
					resId = R.string.peer_gestational;
					break;
				case Other:
					resId = R.string.peer_other;
					break;
				case NotSure:
					resId = R.string.peer_not_sure;
					break;
				case NoDiabetes:
				case HealthProfessional:
					break;
				default:
					resId = R.string.peer_na;
			}
			return resId;
		}
		public static int getProfileStringRes(String value) {
			return getProfileStringRes(fromValue(value));
		}

		/**
		 * Unlike getPeerAdvStringRes, every named type gets its own resource here: NoDiabetes
		 * gives diabetes_type_NA and HealthProfessional gives health_professional. Only NA reaches
		 * the default, giving peer_na. Like the other switches, value must not be null.
		 */
		public static int getProfileStringRes(DiabetesType value) {
			int resId = R.string.peer_na;
			switch (value){
				case PreDiabetes:
					resId = R.string.pre_diabetes;
					break;
				case Type1:
					resId = R.string.onboarding_type_1;
					break;
				case Type2:
					resId = R.string.onboarding_type_2;
					break;
				case Gestational:
					resId = R.string.gestational;
					break;
				case Other:
					resId = R.string.other;
					break;
				case NotSure:
					resId = R.string.not_sure;
					break;
				case NoDiabetes:
					resId = R.string.diabetes_type_NA;
					break;
				case HealthProfessional:
					resId = R.string.health_professional;
					break;
				default:
					resId = R.string.peer_na;
			}
			return resId;
		}
	}

	/**
	 * Marks strings holding one of the gender values.
	 */
	public @interface Gender {
	}
}
