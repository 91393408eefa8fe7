/*
 * Helpers shared by the diary tests, which stand between the tests and the app. They reset the
 * process and the diary screens' static state, open screens through the intents the app records,
 * and find views by the text they show so that taps land where a user's would. Every tap is
 * followed by AppTestSupport.idle so posted work runs before the caller looks again. The helpers
 * build on one another: newEntry on mainScreen and tapTab, entryOptions on newEntry, type on
 * tapItem, tapItem and tapText on findText, and alertMessage and confirmAlert on alertOf.
 */
package com.dalverex.h2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.h2.model.db.Diary;
import com.h2.data.cache.DiaryRepository;
import com.dalverex.h2.revamp.activities.NewEntryActivity;
import com.dalverex.h2.revamp.fragment.diaries.BaseDiaryListFragment;
import com.dalverex.h2.revamp.fragment.diaries.DiaryWrapperFragment;
import com.dalverex.h2.util.AppPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * What the diary tests share: the signed-in app, and tapping the way a user does (items and
 * views found by the text they show, the screen's action bar, the app's alert dialog).
 */
final class DiaryTestSupport {

    private DiaryTestSupport() {
    }

    /** The app as a signed-in user of that phone number left it (see AppTestSupport.signedIn). */
    static void signedIn(String phone) throws Exception {
        // freshApp runs first so that sign-in starts from a new process with the diary statics
        // reset.
        freshApp();
        AppTestSupport.signedIn(phone);
    }

    /** A new process of the app, before anyone signs in. */
    static void freshApp() {
        AppTestSupport.freshProcess();
        // what the diary screens keep for the process's lifetime: the one automatic load at the
        // list's top, and the filters
        DiaryWrapperFragment.showFilterEnabled = false;
        DiaryWrapperFragment.filterType = "all";
        DiaryWrapperFragment.friendFilterType = "all";
        BaseDiaryListFragment.filterType = "all";
    }

    /** The app's main screen as it opens, its first tab shown. */
    static MainActivity mainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // The adapter can be null right after setup; the tabs count as ready once the current
        // fragment is resumed.
        AppTestSupport.waitFor("the tabs", () -> main.getTabAdapter() != null
                && main.getTabAdapter().getCurrentFragment().isResumed());
        return main;
    }

    /** Taps a tab of the main screen's tab bar. */
    static void tapTab(MainActivity main, int position) {
        GridView tabs = main.findViewById(R.id.indicator);
        // The tab bar is a GridView, so a tab is tapped as an item click, with the position used
        // as the id as well.
        tabs.performItemClick(tabs.getChildAt(position), position, position);
        AppTestSupport.idle();
    }

    /** The new entry screen the main screen's add tab (the middle one) opens. */
    static NewEntryActivity newEntry() throws Exception {
        MainActivity main = mainScreen();
        tapTab(main, 2);
        Intent started = shadowOf(main).getNextStartedActivity();
        // If nothing was launched, started is null and the error message names it as null instead
        // of failing on a null component.
        if (started == null || !NewEntryActivity.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("the add tab opened " + started);
        }
        return Robolectric.buildActivity(NewEntryActivity.class, started).setup().get();
    }

    /**
     * The add tab's new entry screen brought to its options page with a glucose reading at
     * bedtime (5.5 mmol/L or 99 mg/dL, in the user's unit), where food, exercise, medicine, mood and notes are added.
     */
    static NewEntryActivity entryOptions() throws Exception {
        NewEntryActivity entry = newEntry();
        View glucose = pageOf(entry.findViewById(R.id.glucose_value_edit));
        // The value typed depends on the account's unit, so the same bedtime reading is entered
        // whichever unit the user has.
        boolean mgPerDl = "mg/dL".equals(AppPreferences.getUserSetting().getUnitType());
        type((AdapterView<?>) glucose.findViewById(R.id.h2_custom_keyboard), mgPerDl ? "99" : "5.5");
        tapActionBarRight(entry);
        tapItem((AdapterView<?>) entry.findViewById(R.id.period_grid_view), entry.getString(R.string.bedtime));
        return entry;
    }

    /**
     * The phone's camera app, and room on the phone for its pictures (1 GB free): a camera
     * intent finds it.
     */
    static void cameraApp(Activity activity) {
        // Registers 1 << 18 blocks as total, free and available space on external storage, so a
        // free-space check on that directory finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 18, 1 << 18, 1 << 18);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Adds the activity together with a filter for ACTION_IMAGE_CAPTURE in the default
        // category. An implicit capture intent then resolves in the shadow package manager.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    /** The camera app the activity started takes a picture into the file it was given. */
    static void takePicture(Activity activity) throws Exception {
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        if (shot == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction())) {
            throw new AssertionError("the camera was not started");
        }
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is a blank 64 by 48 RGB image written as JPEG to the path of the
        // EXTRA_OUTPUT URI, so that URI must name a file on disk.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        // The result is delivered with the same intent that was started, so the activity can match
        // it to its pending request.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        AppTestSupport.idle();
    }

    /** Completes the new entry, as its done button does, and returns the reading it saved. */
    static Diary save(Activity entry) throws Exception {
        ShadowView.clickOn(entry.findViewById(R.id.entry_complete_button));
        AppTestSupport.idle();
        // Waits for exactly one stored reading, so save only suits tests whose repository was
        // empty before; get(0) is then that reading.
        AppTestSupport.waitFor("the diary saved", () -> DiaryRepository.getInstance().countAll() == 1);
        return DiaryRepository.getInstance().loadAll().get(0);
    }

    /** Taps the right-hand text of the screen's action bar ("Next", "Done"...). */
    static void tapActionBarRight(Activity activity) {
        ShadowView.clickOn(activity.getActionBar().getCustomView().findViewById(R.id.txt_right));
        AppTestSupport.idle();
    }

    /** Taps the action bar's back (or cancel) button. */
    static void tapActionBarBack(Activity activity) {
        ShadowView.clickOn(activity.getActionBar().getCustomView().findViewById(R.id.view_back_button));
        AppTestSupport.idle();
    }

    /** Touches a view, as a finger on a form row does. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1,1) with the same timestamp make a zero-length tap, in the view's
        // own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        AppTestSupport.idle();
    }

    /** Taps the first shown text, as a finger there does: the tap lands on what takes it. */
    static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen");
        }
        // Climbs from the matched text to the first ancestor with a click listener. If none has
        // one, the climb ends at the top view and that view is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        ShadowView.clickOn(view);
        AppTestSupport.idle();
    }

    static View findText(View view, String text) {
        // Hidden subtrees are skipped. Adapter views are not searched, since their rows are found
        // through the adapter in tapItem instead.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth-first in child order, so the first match in layout order wins.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the grid or list item that shows the given text (or whose entry reads as it). */
    static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter without a convertView, so rows not yet laid
            // out on screen are found too. A row matches on its item's string form or on a text
            // shown in the built row.
            View item = list.getAdapter().getView(i, null, list);
            if (text.equals(String.valueOf(list.getAdapter().getItem(i))) || findText(item, text) != null) {
                // The click passes the freshly built view, not a child on screen, so it suits
                // listeners that act on position and id only.
                list.performItemClick(item, i, list.getAdapter().getItemId(i));
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no item \"" + text + "\"");
    }

    /** Types on the app's keypad: each character is one key. */
    static void type(AdapterView<?> keypad, String keys) {
        for (char key : keys.toCharArray()) {
            // One tap per character: "6.5" is three taps, on 6, on the dot key and on 5.
            tapItem(keypad, String.valueOf(key));
        }
    }

    /** The view of the screen on top in an activity that stacks its screens (fragments). */
    static View topPage(FragmentActivity activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // Searches from the last fragment back, skipping dialog fragments and any fragment without
        // a view.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getView() != null && !(pages.get(i) instanceof DialogFragment)) {
                return pages.get(i).getView();
            }
        }
        throw new AssertionError("no screen on top");
    }

    /** The page of a pager that holds the given view. */
    static View pageOf(View view) {
        // The view must lie inside a ViewPager; the result is the pager's direct child that holds
        // it.
        while (!(view.getParent() instanceof android.support.v4.view.ViewPager)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The app's alert dialog the activity shows on top, or null. */
    static AlertDialog alertOf(Activity owner) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches newest first, so the top dialog wins. Only a showing AlertDialog whose context
        // unwraps to the given activity counts, so dialogs of other screens are ignored.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog instanceof AlertDialog && dialog.isShowing() && activityOf(dialog.getContext()) == owner) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        // A dialog's context can be a wrapper around the activity, so base contexts are unwrapped
        // until an Activity or a non-wrapper is reached; the latter gives null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The message of the app's alert dialog the activity shows, or null. */
    static String alertMessage(Activity owner) {
        AlertDialog dialog = alertOf(owner);
        // The message is read from the txt_message view, so this fits only alerts built on the
        // app's layout that has that view.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
    }

    /** Taps the confirming button of the app's alert dialog the activity shows. */
    static void confirmAlert(Activity owner) {
        // An alert must be showing for this activity, since alertOf returns null otherwise.
        ShadowView.clickOn(alertOf(owner).findViewById(R.id.btn_done));
        AppTestSupport.idle();
    }
}
