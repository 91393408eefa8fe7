/*
 * Wires CustomExerciseFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it into the fragment's matching field, and attaches debounced click listeners to
 * the picture and intensity layouts. unbind reverses this, clearing the fields and listeners, and
 * a second call throws IllegalStateException.
 */
package com.h2.fragment.diary;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvezo.cn.android.h2syncapp.R;

public class CustomExerciseFragment_ViewBinding implements Unbinder {

    private CustomExerciseFragment target;

    private View pictureLayoutView;

    private View intensityLayoutView;

    public CustomExerciseFragment_ViewBinding(final CustomExerciseFragment target, View source) {
        this.target = target;
        // findRequiredView throws when the id is absent from the layout, and the description
        // string names the field and method in that error.
        View pictureView = Utils.findRequiredView(source, R.id.layout_picture, "field " +
                "'pictureLayout' and method 'onClick'");
        target.pictureLayout = Utils.castView(pictureView, R.id.layout_picture, "field " +
                        "'pictureLayout'", FrameLayout.class);
        pictureLayoutView = pictureView;
        pictureView.setOnClickListener(new CustomExerciseBindingClickListener(this, target));
        target.addPictureTextView = Utils.findRequiredViewAsType(source, R.id
                .text_view_add_picture, "field 'addPictureTextView'", TextView.class);
        target.customExercisePicImageView = Utils.findRequiredViewAsType(source, R.id
                .image_view_custom_exercise_picture, "field 'customExercisePicImageView'",
                ImageView.class);
        target.customExerciseNameEditText = Utils.findRequiredViewAsType(source, R.id
                .edit_text_custom_exercise_name, "field 'customExerciseNameEditText'", EditText
                .class);
        target.intensityTextView = Utils.findRequiredViewAsType(source, R.id.text_view_intensity,
                "field 'intensityTextView'", TextView.class);
        // The intensity layout only gets a click listener; the fragment has no field for it.
        View intensityView = Utils.findRequiredView(source, R.id.layout_intensity, "method " +
                "'onClick'");
        intensityLayoutView = intensityView;
        intensityView.setOnClickListener(new CustomExerciseSecondBindingClickListener(this, target));
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run.
        CustomExerciseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields drops the fragment's references to views of the old layout.
        target.pictureLayout = null;
        target.addPictureTextView = null;
        target.customExercisePicImageView = null;
        target.customExerciseNameEditText = null;
        target.intensityTextView = null;

        // Removing the listeners stops the views from referring back to the fragment after
        // unbinding.
        pictureLayoutView.setOnClickListener(null);
        pictureLayoutView = null;
        intensityLayoutView.setOnClickListener(null);
        intensityLayoutView = null;
    }
}
