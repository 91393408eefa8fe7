/*
 * Shows and edits the user profile: name, gender, age, diabetes type and duration, height, weight
 * with BMI, phone or email, and the profile picture. The User object arrives serialized under
 * "key_current_user" in the arguments or a restored bundle, and populateFromArguments writes it
 * into the views that ButterKnife binds. Weight is loaded by WeightLoadTask, which receives this
 * fragment. The gender and diabetes option lists come from the onboarding form loaded in
 * onActivityCreated and are looked up by question id. On back navigation, goBack compares the user
 * with the one in AppPreferences, saves and uploads it if they differ, and queues an image save
 * when the picture no longer matches the account's. Registering with EventBus in onCreate and
 * unregistering in onDestroy bounds the time during which DiaryUpdatedEvent triggers a weight
 * reload.
 */
package com.dalverex.h2.fragment.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.MainActivity;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.MeasurementType;
import com.dalverex.h2.customview.CancelCallback2;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SelectCallback2;
import com.dalverex.h2.customview.SingleNumberPickerDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.event.DiaryUpdatedEvent;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.UserSetting;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Option;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.model.targetrange.WeightTargetRange;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.request.ImageSaveTask;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.revamp.adapter.DialogOptionsAdapter;
import com.dalverex.h2.revamp.model.Choice;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DiaryWeightHelper;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.h2.AccountManager;
import com.h2.image.ImageLoader;
import com.h2.model.db.DiaryPhoto;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

@Deprecated
public class SettingProfileFragment extends BaseFragment {
    /**
     * Built on the first tap by showPhotoSourceDialog and reused after that.
     */
    Dialog photoSourceDialog;

    @BindView(R.id.add_photo_profile)
    ImageView addProfileImageButton;
    @BindView(R.id.profile_image)
    ImageView profileImage;
    @BindView(R.id.txt_name_title)
    TextView nameTitleTextView;
    @BindView(R.id.setting_name)
    TextView settingNameTextView;
    @BindView(R.id.setting_gender)
    TextView settingGenderTextView;
    @BindView(R.id.setting_age)
    TextView settingAgeTextView;
    @BindView(R.id.setting_diabetes_type)
    TextView settingDiabetesTypeTextView;
    @BindView(R.id.setting_diagnosed_length)
    TextView settingDiagnosedLengthTextView;
    @BindView(R.id.setting_height)
    TextView settingHeightTextView;
    @BindView(R.id.setting_weight)
    TextView settingWeightTextView;
    @BindView(R.id.setting_BMI)
    TextView settingBMITextView;
    @BindView(R.id.setting_email_layout)
    RelativeLayout settingEmailLayout;
    @BindView(R.id.txt_email_title)
    TextView settingEmailTitleTextView;
    @BindView(R.id.setting_email)
    TextView settingEmailTextView;
    @BindView(R.id.separate_line)
    View separateLine;
    @BindView(R.id.layout_setting_phone_number)
    RelativeLayout settingPhoneNumberLayout;
    @BindView(R.id.setting_phone_number)
    TextView settingPhoneNumberTextView;
    /**
     * Set only outside the China region, and only when the user has a non-null phone number.
     */
    private String phoneNumber;

    /**
     * Replaced with a new dialog each time showAgePicker runs.
     */
    SingleNumberPickerDialog ageDialog;
    /* DIALOG SECTION */
    // Define the range of ages that should be present
    private final int minAge = 1;
    /**
     * The SingleNumberPickerDialog call passes the maximum before the minimum.
     */
    private final int maxAge = 99;

    private String userName;

    /**
     * With no pattern given, DecimalFormat uses the default locale's number pattern, with grouping
     * and up to three fraction digits; in an English locale 172.5 prints "172.5" and 1234.5678
     * prints "1,234.568".
     */
    private DecimalFormat decimalFormat = new DecimalFormat();

    /**
     * Filled only from the "diary_photo" argument; when that list is non-empty, its first entry's
     * local URI is used as the picture instead of the user's.
     */
    private List<DiaryPhoto> diaryPhotos = new ArrayList<DiaryPhoto>();
    /**
     * Assigned by createImageFile and read back in onActivityResult and notifyMediaScanner; while
     * it is null, new File(photoFilePath) throws, and onActivityResult catches that.
     */
    private String photoFilePath = null;
    /**
     * An empty string means no picture; goBack relies on isEmpty to decide whether anything should
     * be uploaded.
     */
    private String profilePictureUri = "";
    /**
     * Both picker callbacks are created with this fragment at construction time.
     */
    private CancelCallback2 ageDialogCancelListener = new ProfilePickerCancelListener(this);
    private SelectCallback2 ageDialogConfirmListener = new AgePickerListener(this);

    private View.OnClickListener photoSourceClickListener = new ProfilePhotoClickListener(this);
    private View.OnClickListener backButtonClickListener = new ProfileCloseListener(this);

    /**
     * Loaded in onActivityCreated; questionsById maps the numeric ids used in onClick (1, 3 and 4)
     * to their questions.
     */
    private FormObj interactiveForm;
    private HashMap<Integer, Question> questionsById;

    /**
     * Package-visible so the listener classes and the weight task built with this fragment can
     * read it.
     */
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Account");
        // Paired with the unregister call in onDestroy, so onEvent stops being called once the
        // fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.logScreenLegacy(getActivity(), "Account");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.fragment_revamp_user_profile, container, false );
        // Binds the @BindView fields and the @OnClick handler; populateFromArguments writes to
        // these views, so it can only run after this point.
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle(getString(R.string.user_profile));

        actionBar.showBackButton(true);
        actionBar.setBackButtonClickListener(backButtonClickListener);
        // Hides the tab bar for this screen; goBack shows it again.
        getAdapter().getActivity().setTabBarVisible(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the bound views exist here; the form is
        // loaded next because only the option dialogs use it.
        populateFromArguments(getArguments());
        interactiveForm = OnboardingFormLoader.getInstance(H2Application.getInstance()).loadForm();
        questionsById = interactiveForm.getQuestions();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void restoreState(Bundle bundle) {
        // A saved bundle goes through the same path as the original arguments.
        populateFromArguments(bundle);
    }

    /**
     * The bundle must be non-null. Without "key_current_user", the user keeps its earlier value,
     * and getPictureUrl then dereferences it, so a user must already be set.
     */
    private void populateFromArguments(Bundle arguments) {
        if (arguments.containsKey("key_current_user")) {
            user = (User) arguments.getSerializable("key_current_user");
            // When isEmailEligible is true, the phone row is hidden, and the name and email rows
            // get alternate titles.
            boolean isUserSignedWithPhoneNumber = AccountManager.getInstance().isEmailEligible();
            settingPhoneNumberLayout.setVisibility(isUserSignedWithPhoneNumber ? View.GONE : View.VISIBLE);
            nameTitleTextView.setText(isUserSignedWithPhoneNumber ? R.string.first_name : R.string.name);
            settingEmailTitleTextView.setText(isUserSignedWithPhoneNumber ? R.string.sompo_id : R.string.email);

            userName = user.getName();
            // A null or empty name shows the please_enter placeholder, while userName keeps the
            // raw value.
            if(TextUtils.isEmpty(user.getName())){
                settingNameTextView.setText(getString(R.string.please_enter));
            } else {
                settingNameTextView.setText(userName);
            }

            // A null gender leaves the view's existing text and shows no placeholder, unlike age
            // and the diabetes fields.
            if(user.getGender() != null){
                String gender = OnboardingFormLoader.resolveLabel(user.getGender());
                settingGenderTextView.setText(gender);
            }


            if(user.getAge() != null) {
                int age = user.getAge();
                settingAgeTextView.setText(String.valueOf(age));
            }else{
                settingAgeTextView.setText(R.string.please_enter);
            }

            if(user.getDiabetesType() != null) {
                String diabetesType = OnboardingFormLoader.resolveLabel(user.getDiabetesType());
                settingDiabetesTypeTextView.setText(diabetesType);
            }else{
                settingDiabetesTypeTextView.setText(R.string.please_enter);
            }

            if(user.getDiabetesDuration() != null){
                String diabetesDuration = OnboardingFormLoader.resolveLabel(user.getDiabetesDuration());
                settingDiagnosedLengthTextView.setText(diabetesDuration);
            }else{
                settingDiagnosedLengthTextView.setText(R.string.please_enter);
            }



            // formatHeight reads the unit from AppPreferences, not from the user's height unit.
            String height = formatHeight(user.getHeight());
            settingHeightTextView.setText(height);

            // Weight and BMI are filled in later by the background task, not here.
            loadProfileAsync();

            //set phoneNumber
            if (ServerConfig.region == Region.CHINA) {
                if (null != user.getPhoneNumber() && !user.getPhoneNumber().isEmpty()) {
                    settingPhoneNumberTextView.setText(user.getPhoneNumber());
                    settingPhoneNumberTextView.setTextColor(getResources().getColor(R.color.setting_large_text_color));
                    separateLine.setVisibility(View.VISIBLE);
                    settingPhoneNumberLayout.setVisibility(View.VISIBLE);
                } else {
                    // if no phone number, no need to display it
                    separateLine.setVisibility(View.GONE);
                    settingPhoneNumberLayout.setVisibility(View.GONE);
                }
            } else if(user.getPhoneNumber() != null) {
                phoneNumber = user.getPhoneNumber();
                if (phoneNumber.isEmpty()) {
                    settingPhoneNumberTextView.setText(R.string.please_enter);
                } else {
                    settingPhoneNumberTextView.setText(phoneNumber);
                }
            }

            //set email
            if (ServerConfig.region == Region.CHINA) {
                settingEmailLayout.setVisibility(View.GONE);
            } else {
                String email = user.getEmail();
                settingEmailTextView.setText(email);
            }

        }

        // An empty photo list falls back to the user's stored picture, just as a missing key does.
        if(arguments.containsKey("diary_photo")) {
            diaryPhotos = (List<DiaryPhoto>)arguments.get("diary_photo");
            if (diaryPhotos.size() == 0) {
                profilePictureUri = getPictureUrl();
            } else {
                profilePictureUri = diaryPhotos.get(0).getLocalUri();
            }
        }else{
            profilePictureUri = getPictureUrl();
        }

        // Runs whichever source was chosen, including an empty URI.
        loadProfileImage();

    }

    /**
     * Shows "-" when the height is 0, the height unit is null or the weight is 0. Otherwise both
     * values are converted to metric. For example, 170 cm and 65 kg give 65 / 1.70² ≈ 22.49, which
     * rounds to 22.5, below the upper limit, so the text becomes "22.5" followed by the bmi_normal
     * label in parentheses.
     */
    void updateBmiText(double weight, String weightKey) {

        if (user.getHeight() == 0 || user.getHeightUnit() == null || weight == 0 ) {
            settingBMITextView.setText("-");
        }else {
            double heightMeters = toMeters(user.getHeight(), user.getHeightUnit());
            double weightKilograms = toKilograms(weight, weightKey);
            double BMI = calculateBmi(heightMeters, weightKilograms);
            String bmiCategory = bmiCategory(BMI);
            settingBMITextView.setText(decimalFormat.format(BMI) + bmiCategory);
        }
    }
    /**
     * A height of 0 yields the please_enter placeholder. With the "cm" unit the value prints with
     * the cm label. Otherwise the value is read as total inches: 70 gives feet 5 and inch 10,
     * which prints as 5' 10". A null unit preference would throw at equals.
     */
    private String formatHeight(double height) {

        String heightString = getString(R.string.please_enter);
        String heightUnit = AppPreferences.getHeightUnitType();

        if(height != 0) {
            if (heightUnit.equals("cm")) {
                heightString = decimalFormat.format(height) + " " + getString(R.string.height_unit_cm);
            } else {
                int feet = (int) (height / 12);
                double inch = (height % 12);
                heightString = String.valueOf(feet) + "' " + decimalFormat.format(inch) + "\"";
            }

        }

        return heightString;
    }

    /**
     * greenrobot EventBus finds this handler by its onEvent name and parameter type; any diary
     * change reloads the weight, and with it the BMI.
     */
    public void onEvent(DiaryUpdatedEvent event) {
        loadProfileAsync();
    }

    private void loadProfileAsync() {
        // A fresh task object is built for every load.
        WeightLoadTask weightLoadTask = new WeightLoadTask(this);
        weightLoadTask.execute();
    }

    /**
     * A weight of 0 gives the placeholder; otherwise, for example, 65.5 is followed by a space and
     * the label DiaryWeightHelper returns for the unit.
     */
    final String formatWeightWithUnit(double weight, String weightUnit) {

        String weightWithUnit = H2Application.getInstance().getString(R.string.please_enter);

        if (weight != 0) {
            String weightUnitString = DiaryWeightHelper.getWeightUnitLabel(weightUnit);
            weightWithUnit = decimalFormat.format(weight) + " " + weightUnitString;
        }
        return weightWithUnit;
    }

    /**
     * Only request code 2 with RESULT_OK is handled, and it turns the file at photoFilePath into
     * the new picture. A cancel deletes that file whatever the request code was. Any exception is
     * printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if(resultCode == Activity.RESULT_OK) {
                if (requestCode == 2) {
                    DiaryPhoto addedPhoto = new DiaryPhoto();
                    Uri photoUri = Uri.fromFile(new File(photoFilePath));
                    // Uri.decode reverses the percent-escaping that Uri.fromFile applies, so the
                    // stored URI keeps the plain path characters.
                    addedPhoto.setLocalUri(Uri.decode(photoUri.toString()));
                    // notify system to scan the newly created image file
                    notifyMediaScanner();
                    // Changes only the in-memory picture; it is uploaded in goBack.
                    profilePictureUri = addedPhoto.getLocalUri();
                    loadProfileImage();
                }
            }else if(resultCode == Activity.RESULT_CANCELED){
                File tmpPhotoFile = new File(photoFilePath);
                if (tmpPhotoFile.exists()) {
                    tmpPhotoFile.delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadProfileImage() {
        // Shows the profile_more placeholder drawable and crops the image to a circle.
        ImageLoader.fromUrl(profilePictureUri.replace("localhost","192.168.0.116")).placeholder(R.drawable.profile_more).circleCrop().into(profileImage);
    }

    /**
     * One handler serves every bound row. Every case gets a bundle carrying the current user,
     * though only the navigation and weight cases pass it on.
     */
    @OnClick({R.id.add_photo_profile, R.id.layout_setting_name, R.id.layout_setting_gender, R.id.layout_setting_age,
            R.id.layout_setting_diabetes_type, R.id.layout_setting_diagnosed_length, R.id.layout_setting_height,
            R.id.layout_setting_weight, R.id.layout_setting_phone_number, R.id.profile_image})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_current_user", user);

        switch (view.getId()) {
            case R.id.add_photo_profile:
            case R.id.profile_image:
                showPhotoSourceDialog();
                break;
            case R.id.layout_setting_name:
                // Only the key is meaningful in this bundle; its value is an empty string.
                String labelStringKey = "EDIT_NAME";
                bundle.putString(labelStringKey, "");
                navigateTo(EditProfileItemFragment.class.getName(), bundle);
                break;
            case R.id.layout_setting_gender:
                // The number is the onboarding question id: 1 for gender, 3 for diabetes type and
                // 4 for diagnosis duration.
                showOptionsDialog(getString(R.string.gender), 1);
                trackEvent("gender", Analytics.tap, null);
                break;
            case R.id.layout_setting_age:
                showAgePicker();
                trackEvent("age", Analytics.tap, null);
                break;
            case R.id.layout_setting_diabetes_type:
                showOptionsDialog(getString(R.string.diabete_type), 3);
                trackEvent("diabetes_type", Analytics.tap, null);
                break;
            case R.id.layout_setting_diagnosed_length:
                showOptionsDialog(getString(R.string.diagnosed_length), 4);
                trackEvent("diagnosis_duration", Analytics.tap, null);
                break;
            case R.id.layout_setting_height:
                navigateTo(EditHeightFragment.class.getName(), bundle);
                trackEvent("height", Analytics.tap, null);
                break;
            case R.id.layout_setting_weight:

                // Sets the shared static measurement type to weight before the new-entry activity
                // starts.
                MainActivity.measurementType = MeasurementType.WEIGHT;

                Intent intent = new Intent(getActivity(), NewEntryActivity.class);
                bundle.putBoolean("isRedirectToDiaryPage", false);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_up, R.anim.disappear);
                trackEvent("weight", Analytics.tap, null);
                break;
            case R.id.layout_setting_phone_number:
                // Only the GLOBAL region opens the phone editor; in other regions the tap does
                // nothing.
                if (ServerConfig.region == Region.GLOBAL) {
                    String phoneLabelKey = "EDIT_PHONE";
                    bundle.putString(phoneLabelKey, "");
                    navigateTo(EditProfileItemFragment.class.getName(), bundle);
                    trackEvent("phone_number", Analytics.tap, null);
                }
                break;
        }
    }

    /**
     * Builds a new dialog on every call. The item listener receives the question, its id and the
     * dialog, so the same listener can handle the choice and close the dialog.
     */
    private void showOptionsDialog(String title, int questionId){
        final Dialog optionsDialog = new Dialog(getActivity());
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dView = View.inflate(getActivity(),
                R.layout.h2_dialog_options_layout, null);
        TextView dTitle = (TextView)dView.findViewById(R.id.option_list_title_text);
        LinearLayout dTitleLayout = (LinearLayout)dView.findViewById(R.id.option_title_layout);
        ListView dOptionsList = (ListView)dView.findViewById(R.id.option_listview);
        dTitle.setText(title);
        dTitleLayout.setVisibility(View.VISIBLE);

        // The id must exist in the loaded form; a missing id returns null, and buildOptionList
        // would then throw on getOptions.
        Question question = getQuestion(questionId);
        List<Choice> choices = buildOptionList(question);
        dOptionsList.setAdapter(new DialogOptionsAdapter(getActivity(),
                R.layout.h2_dialog_options_row, choices));

        dOptionsList.setOnItemClickListener(new ProfileOptionClickListener(this, question, questionId, optionsDialog));

        final TextView dCancelText = (TextView)dView.findViewById(R.id.cancel_option_text);
        dCancelText.setOnClickListener(new ProfileDialogDismissListener(this, optionsDialog));
        optionsDialog.setContentView(dView);
        // The window size is set after the content view is attached, filling the width and
        // wrapping the height.
        optionsDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        optionsDialog.show();
    }

    /**
     * Keeps the form's option order and pairs each option's index with its display name.
     */
    private List<Choice> buildOptionList(Question question) {

        List<Choice> choices = new ArrayList<>();

        for (Option mOption : question.getOptions()) {
            choices.add( new Choice(mOption.getIndex(), mOption.getDisplayName()) );
        }

        return choices;
    }

    private Question getQuestion(int questionId) {
        return questionsById.get(questionId);
    }

    private void showAgePicker() {
        // Opens at 40 when no age is stored.
        int selected = (user.getAge() != null) ? user.getAge() : 40;
        ageDialog = new SingleNumberPickerDialog(getActivity(), getString(R.string.onboarding_age), selected, maxAge, minAge, ageDialogConfirmListener, ageDialogCancelListener);
        ageDialog.show();
    }

    /*
     * Converts a height, given in the specified units,
     * into meters
     */
    private double toMeters(double height, String heightUnit) {
        // Any unit other than "cm" is treated as inches; for example, 70 in × 0.0254 = 1.778 m.
        if(heightUnit.equals("cm"))
            return height / 100.0; // cm to m
        else
            return height * 0.0254; // in to m
    }

    /**
     * Any unit other than "kg" is treated as pounds; for example, 143.3 lb / 2.20462262 ≈ 65.0 kg.
     */
    private double toKilograms (double weight, String weightUnit) {
        if(weightUnit.equals("kg"))
            return weight;
        else
            return weight / 2.20462262; // lb to kg
    }

    /*
     * BMI equation
     * WEIGHT (in kilograms) / [HEIGHT (in meters)]2
     *
     * @param heightMeters the height in meters
     * @param weightKilograms the total weight in kilograms
     * @return a double, representing the BMI
     */
    private double calculateBmi(double heightMeters, double weightKilograms) {
        // Rounds to one decimal, half up, through BigDecimal: 22.49 becomes 22.5, and 22.45 in
        // exact binary form may stay 22.4 because new BigDecimal(double) keeps the exact binary
        // value.
        double BMI = weightKilograms / Math.pow(heightMeters, 2);
        BigDecimal bg = new BigDecimal(BMI);
        BMI = bg.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
        return BMI;
    }

    /*
     * Determines the BMI category
     */
    private String bmiCategory(double BMI) {

        // The high threshold is 24 when the default locale's string contains "zh" and 25
        // otherwise, while low is 18.5 or below; a BMI of 24.5 reads high in a zh locale but
        // normal in en.
        double upperLimit = 25;
        Locale locale = Locale.getDefault();
        if(locale.toString().contains("zh")){
            upperLimit = 24;
        }else {
            upperLimit = 25;
        }

        if(BMI >= upperLimit){
            return " (" + H2Application.getInstance().getString(R.string.bmi_high) + ")";
        }else if(BMI <= 18.5) {
            return " (" + H2Application.getInstance().getString(R.string.bmi_low) + ")";
        } else
            return " (" + H2Application.getInstance().getString(R.string.bmi_normal) + ")";
    }

    /**
     * All three buttons share one listener, which is attached only when the dialog is first built.
     */
    private void showPhotoSourceDialog(){
        if (photoSourceDialog == null) {
            photoSourceDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            photoSourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            photoSourceDialog.setContentView(R.layout.choose_image_source_dialog);
            photoSourceDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);

            photoSourceDialog.findViewById(R.id.btn_gallery).setOnClickListener(photoSourceClickListener);
            photoSourceDialog.findViewById(R.id.btn_photo).setOnClickListener(photoSourceClickListener);
            photoSourceDialog.findViewById(R.id.cancel).setOnClickListener(photoSourceClickListener);

        }
        photoSourceDialog.show();
    }

    /**
     * Returns an empty string when the user has no picture, which keeps profilePictureUri
     * non-null.
     */
    private String getPictureUrl() {
        String pictureUrl = "";
        if (user.getPicture() != null) {
            pictureUrl = user.getPicture();
        }

        return pictureUrl;
    }

    /**
     * Broadcasts a scan request for the new file so that media apps can index it.
     */
    private void notifyMediaScanner() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(photoFilePath));
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * The timestamp prefix plus createTempFile's own unique part makes each name distinct, for
     * example a timestamp, an underscore, some digits and ".jpg". The chosen path is stored for
     * onActivityResult.
     */
    final File createImageFile() throws IOException {
        	/*
        	 * Save file locally
        	 */
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory("/SampleCo/SampleApp/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        photoFilePath = image.getAbsolutePath();
        return image;

    }

    /**
     * Saves only when the user differs from the one stored in AppPreferences. The picture is
     * queued when the account has no picture and a local one exists, or when the account's picture
     * differs from profilePictureUri.
     */
    @Override
    public boolean goBack(){
        User newUser = AppPreferences.getUser();
        if (!user.equals(newUser)) {
            saveUser();

            updateWeightTargetRange();
        }

        // With no current account user the picture step is skipped entirely.
        User currentUser = AccountManager.getInstance().getCurrentUser();
        if (null != currentUser) {
            String currentPicture = currentUser.getPicture();
            if (null == currentPicture || currentPicture.isEmpty()) {
                if (!profilePictureUri.isEmpty()) {
                    // Each queued save gets a new random UUID.
                    H2Application.getInstance().getJobManager().addJobInBackground(new ImageSaveTask(profilePictureUri, UUID.randomUUID().toString(), true));
                }
            } else {
                if (!currentPicture.equals(profilePictureUri)) {
                    H2Application.getInstance().getJobManager().addJobInBackground(new ImageSaveTask(profilePictureUri, UUID.randomUUID().toString(), true));
                }
            }
        }

        // Undoes the hiding done in refreshActionBar.
        getAdapter().getActivity().setTabBarVisible(true);

        trackEvent("back", Analytics.tap, null);

        return super.goBack();
    }

    /**
     * Saves the current user locally first, then sends the profile to the server with success and
     * error callbacks built with this fragment.
     */
    private void saveUser() {
        AccountManager.getInstance().saveCurrentUser();
        H2Api.updateUserProfile(H2Application.getInstance(), user, new ProfileUpdateCallback(this), new ProfileErrorListener(this));
    }

    /**
     * Resets the range only when both bounds are 0, a height is set and the age is unknown or at
     * least 20; for example, age 17 leaves it untouched even with a height.
     */
    private void updateWeightTargetRange(){
        UserSetting userSetting = AppPreferences.getUserSetting();
        WeightTargetRange weightTargetRange = userSetting.getTargetRange().getWeightTargetRange();
        if (weightTargetRange != null && weightTargetRange.getWeightLow() == 0 && weightTargetRange.getWeightHigh() == 0
                && user.getHeight() != 0 && (user.getAge() == null || (user.getAge() != null && user.getAge() >= 20))) {
            // Update the weight target range if it was previously not set and now the user is adult
            weightTargetRange.resetTargetRange(user.getWeightUnit());
            AppPreferences.saveUserSetting(userSetting, true);
        }
    }

    /**
     * Logs under the "Account" screen name, and uses the parameter variant only when a dictionary
     * is given.
     */
    final void trackEvent(String label, String actionType, Map dictionary) {
        if(dictionary != null) {
            Analytics.logEventWithParamsLegacy(H2Application.getInstance().getApplicationContext(), "Account", Analytics
                    .userAction, actionType, label, null, dictionary);
        }else{
            Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), "Account", Analytics
                    .userAction, actionType, label, null);
        }
    }

}
