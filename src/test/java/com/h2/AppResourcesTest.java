/*
 * Exercises app resources through the classes that use them: the numeric keypad, the clearable
 * text field, the food catalogue parser, the medication catalogue and the onboarding form loader.
 * Locale.setDefault is JVM-wide, so tests that change it restore the previous locale in finally to
 * keep later tests unaffected.
 */
package com.h2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalverex.h2.H2TestRunner;
import com.dalverex.h2.customview.CustomH2Keyboard;
import com.dalverex.h2.customview.NumericInputType;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.model.interactiveform.Question;
import com.dalverex.h2.util.OnboardingFormLoader;
import com.evvezo.cn.android.h2syncapp.R;
import com.h2.medication.MedicationCatalog;
import com.h2.model.food.FoodCategory;
import com.h2.util.parser.FoodCategoryParser;
import com.h2.view.ClearableEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's resources and bundled catalogues, read through its own views and parsers.
 */
@RunWith(H2TestRunner.class)
public class AppResourcesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theKeypadTakesItsKeysFromTheArrayOfTheLocalesDecimalSeparator() {
        Locale locale = Locale.getDefault();
        // The German locale uses a comma as its decimal separator, which the DECIMAL keypad format
        // must show.
        Locale.setDefault(Locale.GERMANY);
        try {
            CustomH2Keyboard keypad = new CustomH2Keyboard(context, Robolectric.buildAttributeSet().build());
            assertEquals(Arrays.asList(context.getResources().getStringArray(R.array.keyboard_normal)), keypad.getKeys());

            keypad.setKeyboardFormat(NumericInputType.DECIMAL);
            // Index 11 is the twelfth key; in DECIMAL format under the German locale it must be
            // the comma, not a point.
            assertEquals(",", keypad.getKeys().get(11));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aClearableFieldChecksItsKindOfInputAndOffersClearingWhileItHasTextAndFocus() {
        // The inputKind attribute carries the combined InputType flags as a decimal string: a text
        // class with the password variation.
        ClearableEditText password = new ClearableEditText(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.inputKind, String.valueOf(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))
                .build());
        // The field sits in a real activity layout next to a second EditText so that focus can
        // actually move away from it.
        Activity signUp = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout form = new LinearLayout(signUp);
        EditText next = new EditText(signUp);
        form.addView(password);
        form.addView(next);
        signUp.setContentView(form);
        assertEquals(ContextCompat.getColor(context, R.color.greyishBrown), password.getCurrentTextColor());

        password.requestFocus();
        password.setText("12345");
        // Index 2 of getCompoundDrawables is the right-hand drawable. While the field has focus
        // and text, it is the cancel icon, identified by the resource it was created from.
        assertEquals(R.drawable.cancel, shadowOf(password.getCompoundDrawables()[2]).getCreatedFromResId());
        next.requestFocus();
        // Losing focus removes the clear icon even though the text remains.
        assertNull(password.getCompoundDrawables()[2]);
        // The field checks its input when focus leaves. For the password kind, "12345" switches
        // the background to the orange error underline.
        assertEquals(R.drawable.edittext_bottom_line_error_orange, shadowOf(password.getBackground()).getCreatedFromResId());
    }

    @Test
    public void everyFoodGroupOfTheCatalogueHoldsItsFoodsWithNamesAndIcons() {
        Map<FoodCategory, List<Food>> catalogue = FoodCategoryParser.loadCategories();

        for (FoodCategory group : new FoodCategory[] {FoodCategory.GRAIN, FoodCategory.PROTEIN, FoodCategory.VEGETABLES,
                FoodCategory.FRUITS, FoodCategory.DAIRY, FoodCategory.OIL, FoodCategory.OTHER}) {
            // The group name is the failure message, so an empty group is named in the report; a
            // missing group fails with a NullPointerException instead.
            assertFalse(group.name(), catalogue.get(group).isEmpty());
            for (Food food : catalogue.get(group)) {
                assertEquals(group.getValue(), food.getGroup());
                // getName is a string resource id; getString throws for an unknown id, so this
                // also checks that the id resolves.
                assertNotNull(context.getString(food.getName()));
                assertNotEquals(0, food.getTagIcon());
                assertNotEquals(0, food.getBigIcon());
            }
        }
    }

    @Test
    public void aChinesePhoneIsOfferedTheInsulinsAndOralMedicinesOfTheCatalogue() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        try {
            MedicationCatalog catalog = MedicationCatalog.getInstance();
            assertEquals("Apidra", catalog.getInsulinTypes().get(0).getItems().get(0).getName());
            assertFalse(catalog.getOralMedicineTypes().isEmpty());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void everyOnboardingQuestionIsShownUnderItsOwnTitle() {
        String fallback = context.getString(R.string.please_enter);
        for (Question question : OnboardingFormLoader.getInstance(context).loadForm().getQuestions().values()) {
            // A title that resolves to the please_enter text counts as unlabelled. The title
            // itself is the failure message.
            assertNotEquals(question.getTitle(), fallback, OnboardingFormLoader.resolveLabel(question.getTitle()));
        }
    }
}
