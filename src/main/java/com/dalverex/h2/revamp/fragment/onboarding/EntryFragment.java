/*
 * Runs the first onboarding screen. It shows a welcome text that depends on whether the user is
 * new, lets the user pick or take a profile photo, and then either opens the invitation-code
 * screen or ends onboarding. onActivityCreated must run first, because it reads the form and
 * question from the arguments and the user from AccountManager, and later steps rely on that user.
 * picturePath is the shared state. It starts as the user's stored picture and is replaced after a
 * camera capture or a state restore. It drives the round profile image, and on completion it is
 * compared with the stored picture to decide whether an upload job is queued.
 */
package com.dalverex.h2.revamp.fragment.onboarding;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.User;
import com.dalverex.h2.model.interactiveform.FormObj;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.request.ImageSaveTask;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.h2.AccountManager;
import com.h2.activity.InvitationCodeActivity;
import com.h2.image.ImageLoader;
import com.h2.model.db.DiaryPhoto;
import com.h2.util.NetworkUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class EntryFragment extends CommonFragment {

    @BindView(R.id.profile_image) ImageView profileImage;
    @BindView(R.id.btn_end_question_layout) RelativeLayout endQuestionButton;
    @BindView(R.id.text_end_question) TextView endQuestionText;
    @BindView(R.id.add_photo_profile) ImageView addProfileImageButton;
    @BindView(R.id.txt_title) TextView textTitle;
    @BindView(R.id.txt_subtitle) TextView textSubTitle;

    /**
     * Built on the first tap on the photo views and kept, so later taps show the same dialog
     * instead of building a new one.
     */
    Dialog dialog;
    private CustomActionBar customActionBar;
    private Bundle arguments;
    private Question question;
    private FormObj formObj;
    User user;
    /**
     * Restored from the saved-state key diary_photo; only its first entry is used, as the picture
     * to show.
     */
    private List<DiaryPhoto> photos = new ArrayList<>();
    /**
     * Absolute path of the file made by createImageFile, read again when the capture result comes
     * back or is cancelled. It stays null until createImageFile runs.
     */
    private String photoPath = null;
    /**
     * Source passed to the image loader and to ImageSaveTask. An empty string means no picture, so
     * completeOnboarding queues no upload.
     */
    private String picturePath = "";
    /**
     * False unless the arguments carry is_new_user as true; it picks which title and subtitle
     * strings are shown.
     */
    private boolean isNewUser = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_entry, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Sets up a centred personalization title with a close label and no visible back button. The
     * click listener still handles the custom bar's back action. A new CustomActionBar is built on
     * every call, replacing the field.
     */
    @Override
    public void refreshActionBar() {
        Activity activity = getActivity();
        ActionBar actionBar = activity.getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        customActionBar = new CustomActionBar(activity);
        customActionBar.setMode(TitleStyle.TITLE);
        customActionBar.setCenterTitle(getString(R.string.onboarding_personalization));
        customActionBar.setTitle(getString(R.string.close));
        customActionBar.showBackButton(false);
        customActionBar.setBackButtonClickListener(backClickListener);
        customActionBar.setFakeSpace();
        customActionBar.hideLogo();
        getActivity().getActionBar().setCustomView(customActionBar);
    }

    /**
     * The arguments must contain form_obj and next_question_id; a missing form_obj makes
     * getQuestions fail here. The user, the picture path and the profile image are set only when
     * AccountManager has a current user, and later code that reads user depends on that.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        arguments = getArguments();
        if (arguments.containsKey("is_new_user")) {
            isNewUser = arguments.getBoolean("is_new_user");
        }

        if (isNewUser) {
            textTitle.setText(getString(R.string.onboarding_entry_title));
            textSubTitle.setText(getString(R.string.onboarding_entry_subtitle));
        } else {
            textTitle.setText(getString(R.string.onboarding_entry_title_for_existing_user));
            textSubTitle.setText(getString(R.string.onboarding_entry_subtitle_for_existing_user));
        }

        int nextQuestionId = arguments.getInt("next_question_id");
        formObj = (FormObj) arguments.getSerializable("form_obj");
        question = formObj.getQuestions().get(nextQuestionId);
        endQuestionText.setText(getResources().getString(R.string.onboarding_start));

        if(AccountManager.getInstance().getCurrentUser() != null){
            user = AccountManager.getInstance().getCurrentUser();
            // Puts the user into this fragment's arguments under user_profile, the key
            // OnBoardingBaseFragment.loadFormState reads a user from.
            arguments.putSerializable("user_profile",user);
            picturePath = defaultPicturePath();
            loadProfileImage();
        }
    }

    @Override
    public void onStart() {
        Analytics.logScreenLegacy(getActivity(), "Personalization_Start");
        super.onStart();
    }

    /**
     * Any exception inside the result handling, including a null photoPath when nothing was
     * captured, is caught and printed rather than thrown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                // photo captured into photoPath
                if (requestCode == 2) {

                    DiaryPhoto diaryPhoto = new DiaryPhoto();
                    File imgFile = new File(photoPath);
                    // The file URI is stored and then URI-decoded, so escaped characters in the
                    // path become plain text before the URI is used as the picture source.
                    diaryPhoto.setLocalUri(Uri.fromFile(imgFile).toString());
                    diaryPhoto.setLocalUri(Uri.decode(diaryPhoto.getLocalUri()));
                    // Asks the system media scanner to index the new photo file.
                    scanMediaFile();
                    picturePath = diaryPhoto.getLocalUri();
                    loadProfileImage();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled capture leaves the empty temp file from createImageFile, so it is
                // deleted here.
                File file = new File(photoPath);
                if (file.exists())
                    file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picture choice: if saved state has a diary_photo list, its first photo's URI is used. If the
     * list is empty or the key is absent, the user's stored picture is used. defaultPicturePath
     * needs user to be set already.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        if (savedInstanceState.containsKey("diary_photo")) {
            photos = (List<DiaryPhoto>) savedInstanceState.get("diary_photo");
            if(photos.size()==0){
                picturePath = defaultPicturePath();
            }else{
                picturePath = photos.get(0).getLocalUri();
            }
        } else {
            picturePath = defaultPicturePath();
        }
        loadProfileImage();
    }

    /**
     * Skipped once the activity is gone or finishing, so the loader never targets a dead host.
     * Shows the placeholder drawable until the image loads and crops the result to a circle.
     */
    private void loadProfileImage() {
        if(getActivity()!=null && !getActivity().isFinishing())
            ImageLoader.fromUrl(picturePath.replace("localhost","192.168.0.116")).placeholder(R.drawable.profile_more)
                    .circleCrop()
                    .into(profileImage);
    }

    /**
     * Both the round image and the add-photo button open the same source dialog; the bottom button
     * continues the flow.
     */
    @OnClick({R.id.profile_image, R.id.add_photo_profile, R.id.btn_end_question_layout})
    public void onClick(View view) {
        final int id = view.getId();

        switch (id) {
            case R.id.profile_image:
            case R.id.add_photo_profile:
                showImageSourceDialog();
                break;
            case R.id.btn_end_question_layout:
                proceedToInvitation();
                break;

            default:
                break;
        }
    }

    private void showImageSourceDialog() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.choose_image_source_dialog);
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

            //gallery
            dialog.findViewById(R.id.btn_gallery).setOnClickListener(dialogClickListener);
            //photo
            dialog.findViewById(R.id.btn_photo).setOnClickListener(dialogClickListener);
            //cancel
            dialog.findViewById(R.id.cancel).setOnClickListener(dialogClickListener);
        }
        dialog.show();
    }

    /**
     * One listener instance serves the gallery, camera and cancel buttons of the dialog, holding
     * this fragment so it can act on the choice.
     */
    private View.OnClickListener dialogClickListener = new EntryPhotoClickListener(EntryFragment.this);

    /**
     * Gives the user's stored picture, or an empty string when it is null, so picturePath is never
     * null here; a null user throws.
     */
    private String defaultPicturePath() {
        return user.getPicture() != null ? user.getPicture() : "";
    }

    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Builds a file name from a yyyyMMdd_HHmmss timestamp and an underscore, and createTempFile
     * adds a unique suffix and .jpg. The file goes in a folder under public external storage,
     * created if missing. The local photoPath is only the folder name and hides the field, so
     * this.photoPath is needed to record the file path that onActivityResult reads.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + "_";

        final String photoPath = "/H2/Health2Sync/";
        File albumF = Environment.getExternalStoragePublicDirectory(photoPath);
        if (!albumF.exists()) {
            albumF.mkdirs();
        }

        File imageF = File.createTempFile(imageFileName, ".jpg", albumF);
        this.photoPath = imageF.getAbsolutePath();
        return imageF;
    }

    private View.OnClickListener backClickListener = new EntryOnBoardedClickListener(this);

    /**
     * Closing the screen also completes onboarding, so the user is marked onboarded even without
     * pressing start. Returns true to report the back action as handled.
     */
    @Override
    public boolean goBack() {
        completeOnboarding();
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.slide_down);
        Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), "Personalization_Start", Analytics.userAction, Analytics.tap, "close", null);
        return true;
    }

    /**
     * With a question loaded, the chosen picture is written into the user, and the invitation
     * screen is started from the activity with request code 100, so its result goes to the
     * activity. Without a question, onboarding is finished straight away.
     */
    private void proceedToInvitation(){
        if(question!=null) {
            user.setPicture(picturePath);
            Intent intent = InvitationCodeActivity.createIntent(getContext());
            getActivity().startActivityForResult(intent, 100);
            Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(), "Personalization_Start", Analytics.userAction, Analytics.tap, "start", null);
        }else{

            completeOnboarding();
            getActivity().finish();
        }
    }

    /**
     * Upload rule: if the stored picture is non-empty, a save job runs only when picturePath
     * differs from it; if it is empty, a job runs only when picturePath is non-empty. Each job
     * gets a fresh random UUID. The user becomes the current account before the profile request is
     * sent, and the request is sent only when the network is up. The onboarded flag is set last.
     */
    private void completeOnboarding(){
        clearDiabetesInfo(user);
        String oldKey = user.getPicture();
        if(oldKey != null && !oldKey.isEmpty()) {
            if (!oldKey.equals(picturePath))
                H2Application.getInstance().getJobManager().addJobInBackground(new ImageSaveTask(picturePath, UUID.randomUUID().toString(), true));
        }else if(!picturePath.isEmpty()){
            H2Application.getInstance().getJobManager().addJobInBackground(new ImageSaveTask(picturePath,UUID.randomUUID().toString(),true));
        }

        AccountManager.getInstance().setCurrentUser(user);
        if (NetworkUtils.isNetworkAvailable(H2Application.getInstance().getApplicationContext())) {
            H2Api.updateUserProfileWithOnboard(H2Application.getInstance(), user, true, new EntryResponseListener(this), new EntryErrorListener(this));
        }

        if (user.getHeightUnit() != null) {
            AppPreferences.setHeightUnitType(user.getHeightUnit());
        }

        user.setOnBoarded(true);
    }

    /**
     * Duration and medication are cleared when the type is null, "N/A" or "pre_diabetes". For
     * example, type "pre_diabetes" with a duration set leaves the duration null, while any other
     * non-null type keeps both.
     */
    protected void clearDiabetesInfo(User user) {
        if (user.getDiabetesType() != null) {
            if (user.getDiabetesType().equals("N/A") || user.getDiabetesType().equals("pre_diabetes")) {
                user.setDiabetesDuration(null);
                user.setDiabetesMedication(null);
            }
        } else {
            user.setDiabetesDuration(null);
            user.setDiabetesMedication(null);
        }
    }

}
