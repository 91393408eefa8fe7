/*
 * Builds a single-choice list dialog whose title, item array, optional value array, optional
 * integer tag and optional analytics screen and label all travel in the fragment arguments. The
 * static factories all lead to create, which writes the Bundle, and onCreateDialog reads it back
 * to build an AlertDialog with a custom title, the items, a cancel button and a divider footer.
 * Item clicks go to SingleChoiceClickListener and cancel goes to TrackingCancelListener, each
 * given this fragment. The SingleChoiceListener is taken from the target fragment in onCreate.
 */
package com.h2.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class H2SingleChoiceListDialog extends DialogFragment {

    /**
     * Stays null unless a target fragment was set before onCreate, and that target must implement
     * SingleChoiceListener or the cast throws ClassCastException.
     */
    SingleChoiceListener listener;

    /**
     * The one id is used both as the type for newInstanceByType and as its value id. For example,
     * newInstance(1) yields the gender dialog with tag 1, and ids other than 1 to 4 return null.
     */
    public static H2SingleChoiceListDialog newInstance(int arrayResID) {
        return newInstanceWithValues(arrayResID, arrayResID);
    }

    public static H2SingleChoiceListDialog newInstanceWithValues(int arrayResID, int valueArrayResID) {
        return newInstanceByType(arrayResID, valueArrayResID, null, null);
    }

    /**
     * Maps the type code to a preset title, label array and value array, and passes the
     * valueArrayResID argument on in the tag position, not as the value array. Any type outside 1
     * to 4 matches no case and returns null, so callers must handle null.
     */
    public static H2SingleChoiceListDialog newInstanceByType(int type, int valueArrayResID, String mGoogleAnalyticsScreenName, String mGoogleAnalyticsLabel) {
        H2SingleChoiceListDialog dialog = null;
        switch (type) {
            case 2:
                dialog = newInstanceByStringRes(R.string.form_item_diabetes_type, R.array.diabetes_type_array, R.array.diabetes_type_value_array, valueArrayResID, mGoogleAnalyticsScreenName, mGoogleAnalyticsLabel);
                break;
            case 3:
                dialog = newInstanceByStringRes(R.string.edit_profile_duration, R.array.diagnosis_duration_array, R.array.diagnosis_duration_value_array, valueArrayResID, mGoogleAnalyticsScreenName, mGoogleAnalyticsLabel);
                break;
            case 1:
                dialog = newInstanceByStringRes(R.string.form_item_gender, R.array.gender_array, R.array.gender_value_array, valueArrayResID, mGoogleAnalyticsScreenName, mGoogleAnalyticsLabel);
                break;
            case 4:
                // The image-source list has no value array. The -1 fails the > 0 check in create,
                // so no value key is stored and onCreateDialog reads 0.
                dialog = newInstanceByStringRes(R.string.choose_image_source, R.array.image_selection_array, -1, valueArrayResID, mGoogleAnalyticsScreenName, mGoogleAnalyticsLabel);
                break;
        }
        return dialog;
    }

    /**
     * The title is resolved to text here, so the Bundle carries a string rather than a resource
     * id.
     */
    public static H2SingleChoiceListDialog newInstanceByStringRes(int titleStringResID, int arrayResID, int valueArrayResID, int tag, String googleAnalyticsScreenName, String googleAnalyticsLabel) {
        String title = ResourceUtils.getString(titleStringResID);
        return create(title, arrayResID, valueArrayResID, tag, googleAnalyticsScreenName, googleAnalyticsLabel);
    }

    public static H2SingleChoiceListDialog create(String titleString, int arrayResID, int valueArrayResID, int tag, String googleAnalyticsScreenName, String googleAnalyticsLabel) {
        H2SingleChoiceListDialog dialog = new H2SingleChoiceListDialog();
        Bundle args = new Bundle();
        args.putString("title_string", titleString);
        args.putInt("array_res", arrayResID);
        // Only positive ids and tags are stored. A missing key reads back as 0 through getInt, so
        // 0 and negative values both end up as 0 in onCreateDialog.
        if (valueArrayResID > 0)
            args.putInt("array_value_res", valueArrayResID);
        if (tag > 0)
            args.putInt("tag", tag);
        // The analytics names are stored only as a pair. If either is null or empty, neither is
        // kept and the cancel listener receives nulls.
        if (!TextUtils.isEmpty(googleAnalyticsScreenName) && !TextUtils.isEmpty(googleAnalyticsLabel)) {
            args.putString("ga.screen.name", googleAnalyticsScreenName);
            args.putString("ga.label.name", googleAnalyticsLabel);
        }
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getTargetFragment() != null) {
            listener = (SingleChoiceListener) getTargetFragment();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = null;
        Bundle args = getArguments();

        // Without arguments nothing is built and null is returned; instances from the factories
        // always have arguments.
        if (args != null) {
            String titleString = args.getString("title_string");
            int arrayResID = args.getInt("array_res");
            int valueArrayResID = args.getInt("array_value_res");
            int tag = args.getInt("tag");
            String googleAnalyticsScreenName = args.getString("ga.screen.name");
            String googleAnalyticsLabel = args.getString("ga.label.name");
            // The view is inflated with a null parent so it can be handed to setCustomTitle, and
            // the layout's root must be a TextView or the cast fails.
            TextView dialogTitleView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.dialog_h2_green_title, null);
            dialogTitleView.setText(titleString);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCustomTitle(dialogTitleView)
                    .setItems(arrayResID, new SingleChoiceClickListener(this, arrayResID, valueArrayResID, tag))
                    .setNegativeButton(R.string.cancel, new TrackingCancelListener(this, googleAnalyticsScreenName, googleAnalyticsLabel));

            dialog = builder.create();
            dialog.setOnShowListener(new SingleChoiceShowListener(this));
            // The list view exists only once create() has run, so the divider and the footer
            // divider after the last row are set here rather than on the builder.
            dialog.getListView().setDivider(ContextCompat.getDrawable(getContext(), android.R.drawable.divider_horizontal_bright));
            ImageView dividerImageView = new ImageView(getContext());
            dividerImageView.setImageResource(android.R.drawable.divider_horizontal_bright);
            dialog.getListView().addFooterView(dividerImageView);
        }
        return dialog;
    }
}
