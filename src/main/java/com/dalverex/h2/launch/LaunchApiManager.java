/*
 * Applies the launch response to local state. When the top-level status is 0 it walks the data
 * object section by section (profile, unit of locale, meters, custom tags, products, settings,
 * medicine preferences, A1c, measurement plan, app version, partners, steps sync time, premium)
 * and stores each one through AppPreferences, repositories or sync helpers. The first exception
 * stops the walk, leaves earlier sections stored, and is reported through callback.onError.
 * Success is reported later and only by PartnersSaveTask. Settings, plan and profile writes may
 * start server calls whose results come back through SaveSettingListener,
 * MeasurementPlanSaveListener and UserSaveCallback, which hold this manager.
 */
package com.dalverex.h2.launch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.targetrange.BloodGlucoseTargetRange;
import com.dalverex.h2.revamp.model.InsulinEntry;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.revamp.model.OralMedicineEntry;
import com.dalverex.h2.service.UploadQueueManager;
import com.dalverex.h2.task.InvitationSyncTask;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DateTimeUtils;
import com.dalverex.h2.util.H2Utils;
import com.h2.AccountManager;
import com.h2.GsonHelper;
import com.h2.data.cache.A1cRepository;
import com.h2.model.api.AppVersion;
import com.h2.model.api.MeasurementPlan;
import com.h2.model.api.Premium;
import com.h2.model.db.A1c;
import com.h2.model.db.A1c.Status;
import com.h2.model.db.Cable;
import com.h2.model.db.Invitation;
import com.h2.model.db.Partner;
import com.h2.model.db.UserMeter;
import com.h2.peer.PeerApiClient;
import com.h2.util.CollectionUtils;
import com.h2.util.LogUtils;
import com.h2.util.UserPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchApiManager {
	/**
	 * Used for meter, cable and alarm sync and for server calls; SaveSettingListener reads it for
	 * the upload queue.
	 */
	Context context;
	/**
	 * Package-visible so that PartnersSaveTask can send onSuccess; onError is sent from this
	 * class.
	 */
	SubscriptionCallback callback;
	
	public LaunchApiManager(Context context, SubscriptionCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
    public void parseLaunchResponse(JSONObject jLaunchData) {
    	try {
	    	// optInt yields 0 when status is missing, so such a response is treated as success and
	    	// then fails at getJSONObject if data is absent.
	    	int status = jLaunchData.optInt("status");
	    	if (status == 0) {
	    		JSONObject data = jLaunchData.getJSONObject("data");
	    		
	    		/*
	    		 * #1 Parse profile
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse profile...");
	    		JSONObject profileJsonObj = data.optJSONObject("profile");
	    		
	    		User user = ApiResponseParser.parseUser(profileJsonObj);
	    		
	    		User localUser = AccountManager.getInstance().getCurrentUser();
	    		
	    		// A locally onboarded user is kept and pushed to the server, with a failure toast,
	    		// when the server copy says not onboarded; in that case neither the current user
	    		// nor the locale fields are replaced.
	    		if(localUser != null && localUser.isOnBoarded() &&  !user.isOnBoarded()) {
	    			updateUser(localUser, true);
	    		} else {
	    			AccountManager.getInstance().setCurrentUser(user);
	    			// update locale and TZ if they are not set or different
	                String currentLocale = Locale.getDefault().toString();
	                Long currentTzOffset = DateTimeUtils.getTimeZoneOffsetMinutes(new Date());
	                // Any null or mismatch among lang, locale and tz offset rewrites all three and
	                // posts the profile without a failure toast; for example a stored offset of
	                // 480 against a device offset of -300 triggers the post, while matching values
	                // post nothing.
	                if (user.getLang() == null || !currentLocale.equals(user.getLang()) ||
	                        user.getLocale() == null || !currentLocale.equals(user.getLocale()) ||
	                        user.getTzOffset() == null || currentTzOffset.longValue() != user.getTzOffset().longValue()) {
	                    user.setLang(currentLocale);
	                    user.setLocale(currentLocale);
	                    user.setTzOffset(currentTzOffset);
	                    updateUser(user, false);
	                }
	    		}
	    		
	    		/*
	    		 * #2 Parse locale
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse unit of locale...");
	    		String unitOfLocale = ApiResponseParser.parseUnitOfLocale(data);
	    		// Only the first stored unit counts; later launches leave it alone and do not flag
	    		// a target range reset.
	    		if (AppPreferences.getDefaultUnitOfLocale() == null) {
	    			AppPreferences.setDefaultUnitOfLocale(unitOfLocale);
	    			AppPreferences.setNeedToResetTargetRange(true);
	    		}
	    		
	    		/*
	    		 * #3 Parse user_meters
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse user meters...");
	    		JSONArray userMetersJson = profileJsonObj.optJSONArray("user_meters");
	    		// An absent or empty meters array leaves local meters untouched.
	    		if (CollectionUtils.isNotEmpty(userMetersJson)) {
	    			List<UserMeter> userMeters = ApiResponseParser.parseUserMeters(userMetersJson.toString());
	    			H2Utils.syncMeters(context, userMeters);
	    		}
	    		
	            /*
	    		 * #4 Parse custom diary tags
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse custom exercise...");
	    		// Custom exercises and custom foods are both parsed from the same
	    		// custom_diary_tags array.
	    		AppPreferences.saveCustomExercises(ApiResponseParser.parseCustomExercises(data.optJSONArray("custom_diary_tags")));
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse custom food...");
	    		AppPreferences.saveCustomFoods(ApiResponseParser.parseCustomFoods(data.optJSONArray("custom_diary_tags")));
	    		
	    		/*
	    		 * #5 Parse products
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse products...");
	    		JSONArray productsJson = data.optJSONArray("products");
	    		if (CollectionUtils.isNotEmpty(productsJson)) {
	            	LogUtils.logVerbose("LaunchApiManager", productsJson.toString());
	            	
	            	List<Cable> cables = ApiResponseParser.parseCables(productsJson.toString());
	            	H2Utils.syncCables(context, cables);
	            }
	    		
	    		/*
	    		 * #6 Parse settings
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse settings...");
	    		JSONObject settingsJson = data.optJSONObject("settings");
	    		UserSetting setting = ApiResponseParser.parseUserSetting(settingsJson);
	    		
	    		
	            // Alarms are cancelled before the settings write and scheduled again after it, so
	            // the schedule is rebuilt around the new settings.
	            H2Utils.cancelAllAlarms(context);
	    		saveSettings(setting);
	            H2Utils.scheduleAlarms(context);
	    		
	    		// Cleared before saveA1cs, which sets it again only when fetch_time is non-empty.
	    		AppPreferences.setLastA1cRefreshTime("");
	    		
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse medicine preferences...");
	    		JSONObject medicinePreferencesJson = data.optJSONObject("medicine_preferences");
	    		// Both helpers use getJSONArray, so a preferences object missing insulins,
	    		// oral_medicines or custom_medicines throws and ends the walk.
	    		if (medicinePreferencesJson != null) {
	    			saveMedicinePreferences(medicinePreferencesJson);
	    			saveCustomMedicines(medicinePreferencesJson);
	    		}
	    		
	            /*
	    		 * #6 Parse a1c
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse a1c...");
	    		// saveA1cs throws when the a1cs array is missing, which skips every later section.
	    		saveA1cs(data);
	    		
	    		/*
	    		 * #7 Parse measurement_plan
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse measurement plan...");
	    		JSONObject planJson = data.optJSONObject("measurement_plan");
	    		if (planJson != null) {
	    			MeasurementPlan plan = ApiResponseParser.parseMeasurementPlan(planJson);
	    			
	    			saveMeasurementPlan(plan);
	    		}
	    		
	    		/*
	    		 * #8 Parse app version
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse app version...");
	            JSONObject appVersionObj = data.optJSONObject("app_version");
	            if (appVersionObj != null) {
	            	JSONObject versionObj = appVersionObj.optJSONObject("android");
	            	saveAppVersion(ApiResponseParser.parseAppVersion(versionObj));
	            } else {
		            // Logged only; parsing continues with the next section.
		            LogUtils.logException(new NullPointerException("LaunchApiManager : !!! appVersionObj is null !!!"));
	            }
	    		
	            /*
	    		 * #9 Parse partners
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse partners...");
	    		JSONObject partnersJson = data.optJSONObject("partners");
				// In this class onSuccess is sent only through PartnersSaveTask. Without partners
				// this method never sends it.
				if (partnersJson != null) {
	    			List<Partner> partners = ApiResponseParser.parsePartners(partnersJson);
	    			List<Invitation> invitations = ApiResponseParser.parseInvitations(partnersJson);
	    			savePartners(partners, invitations);
	    		}
				
	    		/*
	    		 * #10 Parse fitness sync time
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse fitness sync time...");
	    		// optString returns an empty string for a missing key, and that empty value is
	    		// stored.
	    		String stepsSyncTime = data.optString("steps_sync_time");
	    		UserPreferences.setLastStepsSyncTime(stepsSyncTime);
	    		
	    		/*
	    		 * #11 Parse premium
	    		 */
	            LogUtils.logRemote(Log.INFO, "LaunchApiManager", "Begin to parse premium field...");
	    		JSONObject premiumJsonObj = data.optJSONObject("premium");
				if (premiumJsonObj != null) {
			    	Premium premium = (Premium) GsonHelper.getInstance().fromJson(premiumJsonObj.toString(), Premium.class);
					UserPreferences.savePremium(premium);
				}
	    	}
	    	else {
		    	// Non-zero status: nothing is stored and onSuccess is not sent.
		    	callback.onError(new Exception("status :" + status));
	    	}
    	}
    	catch(Exception ex) {
    		ex.printStackTrace();
            LogUtils.logException(ex);
    		callback.onError(ex);
    	}
    }
    
	/**
	 * Save insulins list, oral_medicines list and INSULIN, ORAL_MEDICINE servings
	 * @throws JSONException
	 */
	private void saveMedicinePreferences(JSONObject json) throws JSONException {
		// Save insulin preferences
		JSONArray insulinsJson = json.getJSONArray("insulins");
		
		JSONArray oralMedicinesJson = json.getJSONArray("oral_medicines");
		
		// Only the uid of each server entry is kept; amounts come from the local servings below.
		List<InsulinEntry> insulins = new ArrayList<InsulinEntry>();
		List<OralMedicineEntry> oralMedicines = new ArrayList<OralMedicineEntry>();
		
		for (int i = 0; i < insulinsJson.length(); i++) {
			InsulinEntry insulinEntry = new InsulinEntry();
			JSONObject insulinJson = insulinsJson.getJSONObject(i);
			int uid = insulinJson.getInt("uid");
			insulinEntry.setUid(uid);
			insulins.add(insulinEntry);
		}
		
		for (int i = 0; i < oralMedicinesJson.length(); i++) {
			OralMedicineEntry oralMedicineEntry = new OralMedicineEntry();
			JSONObject oralMedicineJson = oralMedicinesJson.getJSONObject(i);
			int uid = oralMedicineJson.getInt("uid");
			oralMedicineEntry.setUid(uid);
			oralMedicines.add(oralMedicineEntry);
		}
		
		// Save the whole insulins preference list
		AppPreferences.saveInsulinList(insulins);
		AppPreferences.saveOralMedicineList(oralMedicines);
		
		List<InsulinEntry> localInsulinServings = AppPreferences.getInsulinServings();
		List<InsulinEntry> testInsulinServings = new ArrayList<InsulinEntry>();
		
		// Each server uid takes the amount of the first local serving with the same uid; for
		// example, server uids 3 and 7 with a local serving of uid 7 at amount 4 give servings [7
		// at 4], and uid 3 is left out.
		for (InsulinEntry insulin : insulins) {
			for (InsulinEntry insulinServing : localInsulinServings) {
				if (insulinServing.getUid() == insulin.getUid()) {
					insulin.setAmount(insulinServing.getAmount());
					testInsulinServings.add(insulin);
					break;
				}
			}
		}
		
		List<OralMedicineEntry> localOralMedicineServings = AppPreferences.getOralMedicineServings();
		List<OralMedicineEntry> testOralMedicineServings = new ArrayList<OralMedicineEntry>();
		
		for (OralMedicineEntry oralMedicine : oralMedicines) {
			for (OralMedicineEntry omServing : localOralMedicineServings) {
				if (omServing.getUid() == oralMedicine.getUid()) {
					oralMedicine.setAmount(omServing.getAmount());
					testOralMedicineServings.add(oralMedicine);
					break;
				}
			}
		}
				
		// If there are no default servings, save uid with default servings
		// If there are default servings collected previously, modify and insert them
		if (testInsulinServings.size() == 0) {
			AppPreferences.saveInsulinServings(insulins);
		} else {
			AppPreferences.saveInsulinServings(testInsulinServings);
		}
		if (testOralMedicineServings.size() == 0) {
			AppPreferences.saveOralMedicineServings(oralMedicines);
		} else {
			AppPreferences.saveOralMedicineServings(testOralMedicineServings);
		}
	}
	
	private void saveCustomMedicines(JSONObject json) throws JSONException {
		JSONArray customMedicineList = json.getJSONArray("custom_medicines");
		// An empty custom_medicines array leaves the stored custom medicines as they are;
		// otherwise the local list and the parsed list go through applyFloatValues before the
		// parsed list replaces the stored one.
		if(customMedicineList.length() != 0) {
			List<Medicine> parsedMedicine = ApiResponseParser.parseMedicines(customMedicineList);
			List<Medicine> localMedicine = AppPreferences.getCustomMedicines(false);
			H2Utils.applyFloatValues(localMedicine, parsedMedicine);
			AppPreferences.saveCustomMedicines(parsedMedicine);
		}
	}
	
	private void saveSettings(UserSetting remoteSetting) {
		// While a settings sync is pending, createAt decides the winner: equal stamps keep local
		// and push it, a missing or older local stamp takes remote, and a newer local stamp
		// changes nothing and keeps the flag set.
		if (AppPreferences.needsSettingSync) {
			// Step 1: fetch local setting
			UserSetting localSetting = AppPreferences.getUserSetting();
			
			if(localSetting.createAt != null && localSetting.createAt.equals(remoteSetting.createAt)) {
				// Step 2: overwrite local with local
				AppPreferences.saveUserSetting(localSetting, false);
				
				// Step 3: update server with local data
				SaveSettingListener listener = new SaveSettingListener(this, localSetting);
				
				// On success, SaveSettingListener stores the server's timestamps, clears
				// needsSettingSync and unpauses the upload queue.
				H2Api.saveUserSettingWithListener(context, listener, localSetting);
			} else if(localSetting.createAt == null || localSetting.createAt.before(remoteSetting.createAt)) {
				// Step 2: overwrite local with remote
				AppPreferences.saveUserSetting(remoteSetting, false);
				// Clearing the flag and unpausing the upload queue match what SaveSettingListener
				// does after a successful push.
				AppPreferences.needsSettingSync = false;
				UploadQueueManager.getInstance(context).setPaused(false);
			}
		} else {
			UserSetting localSetting = AppPreferences.getUserSetting();
			BloodGlucoseTargetRange remoteGlucoseRanges = remoteSetting.getTargetRange().getBloodGlucoseTargetRange();
			BloodGlucoseTargetRange localGlucoseRanges = localSetting.getTargetRange().getBloodGlucoseTargetRange();
			
			// Without a pending sync the remote setting is saved, but its blood glucose ranges are
			// filled from local when the remote ones are empty.
			boolean reset = false;
			// Both empty: local ranges are reset for the local unit type and copied into remote,
			// and reset is passed to saveUserSetting.
			if (remoteGlucoseRanges.isEmptyTargetRanges() && localGlucoseRanges.isEmptyTargetRanges()) {
				localGlucoseRanges.resetTargetRange(localSetting.getUnitType());
				remoteGlucoseRanges.setAfterHigh(localGlucoseRanges.getAfterHigh());
				remoteGlucoseRanges.setAfterLow(localGlucoseRanges.getAfterLow());
				remoteGlucoseRanges.setBeforeHigh(localGlucoseRanges.getBeforeHigh());
				remoteGlucoseRanges.setBeforeLow(localGlucoseRanges.getBeforeLow());
				remoteGlucoseRanges.setBedtimeHigh(localGlucoseRanges.getBedtimeHigh());
				remoteGlucoseRanges.setBedtimeLow(localGlucoseRanges.getBedtimeLow());
				reset = true;
			} else if (remoteGlucoseRanges.isEmptyTargetRanges() && !localGlucoseRanges.isEmptyTargetRanges()) {
				remoteGlucoseRanges.setAfterHigh(localGlucoseRanges.getAfterHigh());
				remoteGlucoseRanges.setAfterLow(localGlucoseRanges.getAfterLow());
				remoteGlucoseRanges.setBeforeHigh(localGlucoseRanges.getBeforeHigh());
				remoteGlucoseRanges.setBeforeLow(localGlucoseRanges.getBeforeLow());
				remoteGlucoseRanges.setBedtimeHigh(localGlucoseRanges.getBedtimeHigh());
				remoteGlucoseRanges.setBedtimeLow(localGlucoseRanges.getBedtimeLow());
			}
			
			AppPreferences.saveUserSetting(remoteSetting, reset);
		}
	}
	
	private void savePartners(List<Partner> partners, List<Invitation> invitations) {
		// sync invitations
		new InvitationSyncTask(context).execute(invitations);
		new PartnersSaveTask(this, context).execute(partners);
	}
	
	private void saveMeasurementPlan(MeasurementPlan remotePlan) {
		// While a data sync is pending, a missing timestamp or equal timestamps push the local
		// plan. A missing or older local plan takes the remote one. A newer local plan leaves
		// both as they are.
		if (AppPreferences.needsDataSync) {
			MeasurementPlan localPlan = AppPreferences.getMeasurementPlan();
			
			if (localPlan != null && (localPlan.getUpdatedAt() == null || 
					remotePlan.getUpdatedAt() == null || localPlan.getUpdatedAt().equals(remotePlan.getUpdatedAt()))) {
				// NoOpListener drops push errors, so needsDataSync stays set and a later call
				// takes this branch again.
				H2Api.updateMeasurementPlan(context, localPlan, new MeasurementPlanSaveListener(this, localPlan), new NoOpListener(this));
				
			} else if (localPlan == null || localPlan.getUpdatedAt().before(remotePlan.getUpdatedAt())) {
				// get remote plan
				H2Utils.cancelAllAlarms(context);
				AppPreferences.saveMeasurementPlan(remotePlan);
				H2Utils.scheduleAlarms(context);
				AppPreferences.needsDataSync = false;
			}
		} else {
			H2Utils.cancelAllAlarms(context);
			AppPreferences.saveMeasurementPlan(remotePlan);
			H2Utils.scheduleAlarms(context);
		}
	}
	
	/**
	 * Merges remote A1c records into the local database.
	 * A remote record whose recorded_at day matches a local active record takes over
	 * that record's id; active remote records are only merged when the A1c unit matches.
	 */
	private void saveA1cs(JSONObject launchResponse) throws Exception {
		JSONArray a1csJson = launchResponse.getJSONArray("a1cs");
		List<A1c> remoteA1cs = ApiResponseParser.parseA1cList(a1csJson);
		
		if (CollectionUtils.isNotEmpty(remoteA1cs)) {
			String normalizedUnit = AppPreferences.getA1cUnitType();
			List<A1c> localActiveA1cs = A1cRepository.getInstance().findActive();
			
			// First pass, only when active local records exist: an inactive remote record on the
			// same day as a local active one replaces it under the local id, and each active
			// remote record sets normalizedUnit, so the last active one in the list wins.
			if (CollectionUtils.isNotEmpty(localActiveA1cs)) {
				for (A1c remoteA1c : remoteA1cs) {
					if (remoteA1c.getStatus().equalsIgnoreCase(Status.INACTIVE.getText())) {
						A1c needUpdate = null;
						for (A1c localA1c : localActiveA1cs) {
							if (DateTimeUtils.isSameDay(remoteA1c.getRecordedAt(), localA1c.getRecordedAt())) {
								needUpdate = localA1c;
								break;
							}
						}
						
						if (needUpdate != null) {
							remoteA1c.setId(needUpdate.getId());
							
							A1cRepository.getInstance().insertOrReplace(remoteA1c);
						}
						
					} else {
						normalizedUnit = remoteA1c.getUnit();
					}
				}
			} else {
				// db is empty
				A1c latestRemoteA1c = remoteA1cs.get(remoteA1cs.size() - 1);
				normalizedUnit = latestRemoteA1c.getUnit(); 
			}
			
			// Queried again because the first pass may have replaced active rows with inactive
			// ones.
			List<A1c> activeA1cs = A1cRepository.getInstance().findActive();
			
			boolean proceed = false;
			if (CollectionUtils.isEmpty(activeA1cs)) {
				AppPreferences.setA1cUnitType(normalizedUnit);
				proceed = true;
			} else if (normalizedUnit.equals(activeA1cs.get(0).getUnit())) {
				AppPreferences.setA1cUnitType(normalizedUnit);
				proceed = true;
			}
			
			if (proceed) {
				for (A1c remoteA1c : remoteA1cs) {
					if (remoteA1c.getStatus().equals(Status.ACTIVE.getText())) {
						A1c needUpdate = null;
						// Matches by calendar day against the list read before this loop, so two
						// remote records on the same day both replace the same local row id.
						for (A1c localA1c : activeA1cs) {
							if (DateTimeUtils.isSameDay(remoteA1c.getRecordedAt(), localA1c.getRecordedAt())) {
								needUpdate = localA1c;
								break;
							}
						}
						
						if(needUpdate != null) {
							remoteA1c.setId(needUpdate.getId());
							A1cRepository.getInstance().insertOrReplace(remoteA1c);
						} else {
							A1cRepository.getInstance().insert(remoteA1c);
						}
					}
				}
			}
		}
		
		// Stored even when the a1cs array is empty.
		String fetchTime = launchResponse.optString("fetch_time");
		if (!TextUtils.isEmpty(fetchTime)) {
			AppPreferences.setLastA1cRefreshTime(fetchTime);
		}
	}
	
	private void saveAppVersion(AppVersion remoteVersion) {
		if (remoteVersion == null) {
			LogUtils.logException(new NullPointerException("saveAppVersion : !!! appVersion is null !!!"));
		} else {
			AppVersion localVersion = AppPreferences.getAppVersion();
	        
	        String localLatestVersion = localVersion != null ? localVersion.getLatestVersion() : null;
	        
	        // With no stored latest version nothing is compared; when compareVersions returns 1
	        // for remote against local, the upgrade dismiss count restarts at 0, and the remote
	        // version is stored in either case.
	        if (!TextUtils.isEmpty(localLatestVersion)) {
	        	Integer compareResult = H2Utils.compareVersions(remoteVersion.getLatestVersion(), localLatestVersion);
		        // if remote version is latest, clear dismiss number set
		        if (compareResult.intValue() == 1) {
		            AppPreferences.setDismissUpgradeNumber(0);
		        }
	        }
	        
	        AppPreferences.saveAppVersion(remoteVersion);
		}
	}
	
	private void updateUser(User user, boolean showMsgOnFailToast) {
		// The boolean is passed to postProfile as the failure-toast flag; results arrive through
		// UserSaveCallback.
		PeerApiClient.getInstance().postProfile(user, new UserSaveCallback(this), showMsgOnFailToast);
	}
}
