/*
 * Edits a custom exercise handed over as a serializable fragment argument: a picture, a name and
 * an intensity, plus a custom action bar whose Done text dims while the form is incomplete.
 * onActivityCreated reads the exercise and fills the intensity lists, and onResume works out
 * completeness and redraws every view from the model. The helper listeners created in the field
 * initialisers each receive this fragment, so they can call back into it. saveExercise either
 * routes the picture through PictureUrlTask or calls submitExercise directly. submitExercise then
 * either uploads with the file, or merges the edit into the stored customExercises list and
 * recent-exercises cache, posts an ExerciseEvent, closes the screen and sends the update.
 */
package com.h2.fragment.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.model.Exercise;
import com.dalverex.h2.model.Exercise.Intensity;
import com.dalverex.h2.model.SimpleResponse;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.h2.event.ExerciseEvent;
import com.h2.fragment.EnlargePhotoCallback;
import com.h2.fragment.EnlargePhotoDialogFragment;
import com.h2.image.ImageLoader;
import com.h2.model.db.DiaryPhoto;
import com.h2.model.exercise.CustomExercise;
import com.h2.util.NetworkUtils;
import com.h2.util.UrlUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomExerciseFragment extends CommonFragment implements EnlargePhotoCallback {

    @BindView(R.id.text_view_add_picture)
    TextView addPictureTextView;

    @BindView(R.id.image_view_custom_exercise_picture)
    ImageView customExercisePicImageView;

    @BindView(R.id.edit_text_custom_exercise_name)
    EditText customExerciseNameEditText;

    @BindView(R.id.text_view_intensity)
    TextView intensityTextView;

    @BindView(R.id.layout_picture)
    FrameLayout pictureLayout;

    private CustomActionBar actionBar;
    /**
     * Used for string lookups in place of the activity, and read when the fragment instance is
     * constructed.
     */
    private Context appContext = H2Application.getInstance().getApplicationContext();
    CustomExercise customExercise;
    SyncProgressDialog progressDialog;
    Dialog intensityDialog;
    /**
     * Filled together with intensityNames in onActivityCreated, so index i of intensityNames is
     * the label of intensities.get(i).
     */
    List<Intensity> intensities = new ArrayList<>();
    /**
     * These labels are exactly what the intensity options dialog in onClick displays.
     */
    private List<String> intensityNames = new ArrayList<>();
    /**
     * Loaded from AppPreferences once, at construction. submitExercise merges the edit into an
     * element of this list and then saves the whole list back.
     */
    List<CustomExercise> customExercises = AppPreferences
            .getCustomExercises();

    /**
     * Set by createImageFile to the new file's absolute path. onActivityResult and scanMediaFile
     * both build a File from it, so it must be set before a result arrives.
     */
    private String currentPhotoPath = null;
    /**
     * The path or URL that showPicture resolves and loads into the image view. restoreState,
     * refreshViews and onActivityResult set it.
     */
    private String picturePath = "";
    /**
     * Recomputed in onResume from isFormComplete, and read by updateActionBar to choose the Done
     * text alpha.
     */
    boolean formComplete = false;
    /**
     * Fixed in onResume as the opposite of formComplete. saveExercise and submitExercise branch on
     * this value, not on the live form state.
     */
    private boolean incomplete = false;
    /**
     * Set to true by onEnlargeClosed when the picture is cleared.
     */
    boolean pictureRemoved = false;

    private AdapterView.OnItemClickListener
            intensityItemListener = new IntensityItemClickListener(this);

    Dialog pictureSourceDialog;
    /**
     * Passed as the second listener of the intensity options dialog in onClick.
     */
    private View.OnClickListener pictureSourceListener = new CancelIntensityClickListener(this);
    private TextWatcher nameTextWatcher = new NameTextWatcher(this);
    private View.OnClickListener pictureOptionListener = new PhotoOptionClickListener(this);

    /**
     * createCallback and createListener go to putDiaryWithFile, while updateCallback and
     * updateErrorListener go to uploadDiaryWithFile in submitExercise. updateErrorListener also
     * receives caught exceptions wrapped as a VolleyError.
     */
    private ResultCallback<SimpleResponse> createCallback = new
            CustomExerciseUploadListener(this);

    private ResultCallback<SimpleResponse> updateCallback = new
            CustomExerciseCreateListener(this);
    private ApiErrorListener updateErrorListener = new CustomExerciseErrorListener(this);
    private ApiErrorListener createListener = new NoOpErrorListener(this);


    /**
     * Builds a centred-title bar with a Cancel-labelled left control and a Done right text, then
     * installs it as the activity's custom view. updateActionBar dereferences actionBar, so it and
     * refreshViews require this method to have run first.
     */
    @Override
    public void refreshActionBar() {
        getActivity().getActionBar().setDisplayOptions(16);
        actionBar = new CustomActionBar(getActivity());
        actionBar.setMode(TitleStyle.CENTER_WITH_LR);
        actionBar.setCenterTitle(getString(R.string.exercise_custom_title_new));
        actionBar.showBackButton(false);
        actionBar.setFakeSpace();
        actionBar.setTitle(this.appContext.getString(R.string.cancel));
        actionBar.setBackButtonClickListener(new CustomExerciseClickListener(this));
        this.actionBar.setRightText(this.appContext.getString(R.string.done));
        // This sets the Done alpha from formComplete before the right text gets its click
        // listener.
        updateActionBar();
        this.actionBar.setRightTextVisible(true, new CustomExerciseDoneClickListener(this));
        getActivity().getActionBar().setCustomView(this.actionBar);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_custom_exercise, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This requires both the key and a non-null value. Otherwise the activity is finished, but
        // the method still continues and customExercise stays null, which onResume checks.
        if (getArguments().containsKey("bundle.selected.custom.exercise") && getArguments().getSerializable("bundle.selected.custom.exercise") != null) {
            this.customExercise = (CustomExercise) getArguments().getSerializable("bundle.selected.custom.exercise");
        } else {
            finishActivity();
        }
        this.progressDialog = new SyncProgressDialog(getActivity());
        this.progressDialog.setMessage(H2Application.getInstance().getString(R.string.processing));
        // Walks the Intensity constants in declaration order, so list positions follow
        // Intensity.values().
        for (Intensity intensity : Intensity.values()) {
            this.intensities.add(intensity);
            this.intensityNames.add(this.appContext.getString(intensity.getOptionNameId()));
        }
        this.customExerciseNameEditText.addTextChangedListener(nameTextWatcher);

    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreenLegacy(getActivity(), "Custom_Exercise_Details");
    }

    @Override
    public boolean goBack() {
        finishActivity();
        Analytics.logEventLegacy(getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, Analytics.cancel, null);
        return true;
    }

    /**
     * A null exercise means the argument check failed, so the screen closes instead of drawing.
     * For example, name "Yoga" with no intensity gives formComplete false, incomplete true and a
     * Done alpha of 0.2.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (customExercise == null) {
            finishActivity();
            return;
        }
        formComplete = isFormComplete();
        incomplete = !formComplete;
        refreshViews();
    }

    /**
     * Uses the first DiaryPhoto saved under diary_photo, if it has a non-empty local URI, as both
     * picture and thumbnail. An empty list, a null first entry or an empty URI leaves the picture
     * unchanged. customExercise must already be set.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState.containsKey("diary_photo")) {
            List<DiaryPhoto> images = (List) savedInstanceState.get("diary_photo");
            if (images.size() != 0) {
                DiaryPhoto exercisePicture = images.get(0);
                if (exercisePicture != null) {
                    String path = exercisePicture.getLocalUri();
                    if (!TextUtils.isEmpty(path)) {
                        this.picturePath = path;
                        this.customExercise.setPictureUrl(this.picturePath);
                        this.customExercise.setThumbnailUrl(this.picturePath);
                        showPicture();
                    }
                }
            }
        }
    }


    /**
     * Picture taps open the source chooser and log "photo". Intensity taps only proceed while the
     * activity exists and is not finishing. A null dialog from DialogHelper skips showing and
     * logging.
     */
    @OnClick({R.id.layout_picture, R.id.layout_intensity})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_picture:
                showPictureSourceDialog();
                Analytics.logEventLegacy(getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "photo", null);
                return;
            case R.id.layout_intensity:
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    this.intensityDialog = DialogHelper.showSimpleOptionsDialog(activity, activity
                                    .getString(R.string.exercise_intensity), this.intensityNames,
                            this.intensityItemListener, this.pictureSourceListener);
                    if (this.intensityDialog != null) {
                        // Making it non-cancelable means the back key cannot dismiss it, so it
                        // closes only through its own listeners.
                        this.intensityDialog.setCancelable(false);
                        this.intensityDialog.show();
                        Analytics.logEventLegacy(getActivity(), "Custom_Exercise_Details", Analytics.userAction, Analytics.tap, "intensity", null);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Redraws the form from customExercise. A non-empty thumbnail URL becomes picturePath and is
     * loaded; otherwise the add-picture prompt replaces the image. A null intensity shows the
     * select prompt.
     */
    final void refreshViews() {
        String pictureThumbnailUrl = this.customExercise.getThumbnailUrl();
        if (!TextUtils.isEmpty(pictureThumbnailUrl)) {
            this.picturePath = pictureThumbnailUrl;
            showPicture();
        } else {
            this.addPictureTextView.setVisibility(View.VISIBLE);
            this.customExercisePicImageView.setVisibility(View.GONE);
        }
        String customName = this.customExercise.getCustomName();
        if (!TextUtils.isEmpty(customName)) {
            // setText also fires nameTextWatcher. An empty model name leaves the field's current
            // text as it is.
            this.customExerciseNameEditText.setText(customName);
            // This places the cursor after the last character; for example, "Yoga" puts the
            // selection at 4.
            this.customExerciseNameEditText.setSelection(customName.length());
        }
        Intensity intensity = this.customExercise.getIntensity();
        if (intensity != null) {
            this.intensityTextView.setText(this.appContext.getString(intensity.getOptionNameId()));
        } else {
            this.intensityTextView.setText(this.appContext.getString(R.string
                    .exercise_intensity_select));
        }
        updateActionBar();
    }

    /**
     * The Done text is fully opaque when formComplete is true and drawn at 0.2 alpha otherwise.
     * The custom view is set again afterwards.
     */
    final void updateActionBar() {
        if (this.formComplete) {
            this.actionBar.setRightTextAlpha(1.0f);
        } else {
            this.actionBar.setRightTextAlpha(0.2f);
        }
        getActivity().getActionBar().setCustomView(this.actionBar);
    }

    /**
     * A non-empty name and a non-null intensity are both required; the picture plays no part.
     */
    final boolean isFormComplete() {
        String name = customExercise.getCustomName();
        Intensity intensity = customExercise.getIntensity();
        return !TextUtils.isEmpty(name) && intensity != null;
    }


    /**
     * The dialog is built on the first call and reused afterwards, so the view-photo row check and
     * the listener wiring run only during that first build.
     */
    private void showPictureSourceDialog() {
        if (this.pictureSourceDialog == null) {
            this.pictureSourceDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            this.pictureSourceDialog.requestWindowFeature(1);
            this.pictureSourceDialog.setContentView(R.layout.choose_image_source_dialog);
            this.pictureSourceDialog.getWindow().setLayout(-1, -2);
            // The "view photo" option is only offered when a picture is already set
            if (!TextUtils.isEmpty(this.customExercise.getPictureUrl())) {
                ((LinearLayout) this.pictureSourceDialog.findViewById(R.id.view_photo_layout)).setVisibility(View.VISIBLE);
                this.pictureSourceDialog.findViewById(R.id.btn_view_photo).setOnClickListener
                        (this.pictureOptionListener);
            }
            // The gallery, photo, cancel and view-photo buttons all share the single
            // pictureOptionListener instance.
            this.pictureSourceDialog.findViewById(R.id.btn_gallery).setOnClickListener(this
                    .pictureOptionListener);
            this.pictureSourceDialog.findViewById(R.id.btn_photo).setOnClickListener(this
                    .pictureOptionListener);
            this.pictureSourceDialog.findViewById(R.id.cancel).setOnClickListener(this
                    .pictureOptionListener);
        }
        this.pictureSourceDialog.show();
    }

    /**
     * Acts as the EnlargePhotoCallback. It clears both picture and thumbnail URLs and marks
     * pictureRemoved, then redraws so the add-picture prompt returns.
     */
    @Override
    public void onEnlargeClosed() {
        this.customExercise.setPictureUrl(null);
        this.customExercise.setThumbnailUrl(null);
        this.pictureRemoved = true;
        refreshViews();
    }

    /**
     * A result code of -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. On cancel, whatever the
     * request code, the file made by createImageFile is deleted if it exists. Any exception,
     * including the one from a null currentPhotoPath, is printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (resultCode == -1) {
                if (requestCode == 2) {
                    Uri photoUri = Uri.fromFile(new File(this.currentPhotoPath));
                    scanMediaFile();
                    this.picturePath = Uri.decode(photoUri.toString());
                    this.customExercise.setPictureUrl(this.picturePath);
                    this.customExercise.setThumbnailUrl(this.picturePath);
                    showPicture();
                }
            } else if (resultCode == 0) {
                File restoredPicture = new File(this.currentPhotoPath);
                if (restoredPicture.exists()) {
                    restoredPicture.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the add-picture prompt, shows the image view, and loads picturePath through
     * UrlUtils.resolveUrl.
     */
    private void showPicture() {
        this.addPictureTextView.setVisibility(View.GONE);
        this.customExercisePicImageView.setVisibility(View.VISIBLE);
        ImageLoader.fromUrl(UrlUtils.resolveUrl(this.picturePath)).into(this.customExercisePicImageView);
    }

    /**
     * Sends the media scanner intent for currentPhotoPath so that the file is indexed in the
     * device's media store.
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(Uri.fromFile(new File(this.currentPhotoPath)));
        getActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * Creates a JPEG in a fixed photos folder under external storage, creating the folder when it
     * is absent. The file name starts with a 16-character "yyyyMMdd_HHmmss_" time prefix, and
     * createTempFile adds a random part. The absolute path is kept in currentPhotoPath for
     * onActivityResult and scanMediaFile.
     */
    final File createImageFile() throws IOException {
        String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File albumF = Environment.getExternalStoragePublicDirectory("/Acme/Photos/");
        if (!albumF.exists()) {
            albumF.mkdirs();
        }
        File imageF = File.createTempFile(imageFileName, ".jpg", albumF);
        this.currentPhotoPath = imageF.getAbsolutePath();
        return imageF;
    }

    /**
     * Shows the enlarged-photo dialog under the tag "dialog", removing any fragment already
     * holding that tag first, so only one is shown. The transaction goes on the back stack, and
     * this fragment is set as its target with request code 0.
     */
    void showEnlargedPhoto(String photoPath) {
        EnlargePhotoDialogFragment editPhotoDialogFragment = EnlargePhotoDialogFragment.newInstance(photoPath);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fab_in, R.anim.fab_out, R.anim.fab_out, R.anim.fab_in);
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        editPhotoDialogFragment.setTargetFragment(this, 0);
        editPhotoDialogFragment.show(ft, "dialog");
    }


    void saveExercise(boolean patch) {
        if (!this.incomplete || NetworkUtils.isNetworkAvailable(H2Application.getInstance())) {
            this.progressDialog.showWithTimeout(false);
            String pictureUrl = this.customExercise.getPictureUrl();
            if (!TextUtils.isEmpty(pictureUrl) && (this.incomplete || !pictureUrl.startsWith
                    ("http"))) {
                if (this.incomplete || !pictureUrl.startsWith("/storage")) {
                    new PictureUrlTask(this, patch).execute(pictureUrl);
                    return;
                }
            }
            submitExercise(patch);
            return;
        }
        showErrorDialog(R.string.no_internet_connection);
    }

    /**
     * Serialises the exercise with the patch flag before choosing a path. The incomplete path
     * uploads with the file and leaves the progress dialog showing.
     */
    void submitExercise(boolean patch) {
        try {
            JSONObject response = ApiResponseParser.customExerciseToJson
                    (this.customExercise, patch);
            if (this.incomplete) {
                H2Api.uploadDiaryWithFile(H2Application.getInstance(), this.customExercise
                        .getPictureUrl(), response, this.updateCallback, this.updateErrorListener);
                return;
            }
            this.progressDialog.dismissDialog();
            CustomExercise local = findExerciseById(this
                    .customExercise.getId());
            // When the model equals the stored copy, the screen just closes and nothing is sent.
            if (!this.customExercise.equals(local)) {
                // The stored copy is flagged as not uploaded before merging, then persisted and
                // pushed to the recent-exercises cache.
                local.setHasUploaded(false);
                local.mergeCustomExercise(this.customExercise);
                AppPreferences.saveCustomExercises(this.customExercises);
                updateCachedExercise(local);
                EventBus.getDefault().post(new ExerciseEvent(true));
                // The screen closes before the PUT request is issued, so the local save and the
                // event do not wait for the network.
                finishActivity();
                H2Api.putDiaryWithFile(H2Application.getInstance(), this.customExercise
                        .getId(), this.customExercise.getPictureUrl(), response, this
                        .createCallback, this.createListener);
                return;
            }
            finishActivity();
        } catch (JSONException | NullPointerException e) {
            this.updateErrorListener.onError(new com.android.volley.VolleyError(e.getMessage()));
        }
    }

    /**
     * Closes the host activity with slide_down as the exit animation. overridePendingTransition is
     * called right after finish so that it applies to this closing transition.
     */
    final void finishActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * Shows nothing when the fragment is detached or the activity is finishing.
     */
    void showErrorDialog(int msg_res) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            DialogHelper.showDialog(activity, 0, activity.getString(msg_res), R.string.close, null);
        }
    }

    /**
     * Merges the edit into every CustomExercise with the same id in the recent-exercises list,
     * then saves the list back even when nothing matched.
     */
    private void updateCachedExercise(CustomExercise customExercise) {
        List<Exercise> exercises = AppPreferences.getRecentExercises();
        Iterator<Exercise> itIterator = exercises.iterator();
        while (itIterator.hasNext()) {
            Exercise exercise = itIterator.next();
            if (exercise instanceof CustomExercise && customExercise
                    .getId() == exercise.getId()) {
                ((CustomExercise) exercise).mergeCustomExercise
                        (customExercise);
            }
        }
        AppPreferences.saveRecentExercises(exercises);
    }

    /**
     * Linear search that returns the first element with the id, or null when none matches. The
     * returned object is the element inside customExercises itself, so merging into it changes the
     * list that is saved.
     */
    final CustomExercise findExerciseById(int id) {
        for (CustomExercise one : this.customExercises) {
            if (one.getId() == id) {
                return one;
            }
        }
        return null;
    }
}
