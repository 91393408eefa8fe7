/*
 * Boots the app from its launcher entry and drives it the way a device would, then prints and
 * screenshots whatever screen ends up on top. The opened activities are kept as Robolectric
 * controllers in the tasks stack, and top() always reads the head of that stack. After open() and
 * after every step, settle() pumps the main looper and reacts to any start or finish, so a step
 * always acts on the screen that is current at that point. perform() finds views by their resource
 * name, looking in the visible dialog before the activity, and print() walks the final view tree
 * and draws it to a PNG.
 */
package com.dalverex.h2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start command (README): with the server stand-in running on this machine, boots the app from
 * its manifest as a phone would, launches the LAUNCHER activity, runs the main looper and prints
 * the screen then showing (activity, fragments, visible texts and controls) and writes it as a PNG
 * (-Dscreen, default target/screen.png). Like the phone's activity manager it starts the
 * activities that the app starts and returns to the previous one when one finishes. The user's
 * own taps and typing may be given in order with -Dsteps, separated by ";": "type:VIEW_ID=TEXT",
 * "tap:VIEW_ID", and "sms:VIEW_ID=PHONE" to type the code that the SMS gateway sent to PHONE.
 */
@RunWith(H2TestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    /**
     * The head is the activity on screen and the rest lie below it in back-stack order; top() and
     * settle() expect at least one entry, which open() provides before anything else runs.
     */
    private final Deque<ActivityController<? extends Activity>> tasks = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        // The package manager resolves the manifest's LAUNCHER activity into an explicit intent,
        // so open() can load its class from the component name.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        settle();
        // An empty property must give no steps, because splitting an empty string yields one empty
        // step and perform() would fail indexing parts[1] on it.
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            System.out.println("> " + step);
            // Each step runs against whatever activity settle() left on top, so a step that opens
            // a screen makes the next step apply to that new screen.
            perform(top(), step.trim());
            settle();
        }
        // Only the final top activity is printed, after every step has settled.
        print(top());
    }

    private Activity top() {
        return tasks.peek().get();
    }

    /**
     * As the phone does: pauses the screen on top, brings the new one up, then stops the old one
     * and destroys the screens the new one replaces (all of them for CLEAR_TASK, else finished ones).
     */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        // This is null only on the first open, when the launcher activity has nothing beneath it.
        ActivityController<? extends Activity> previous = tasks.peek();
        if (previous != null) {
            previous.pause();
        }
        // Only explicit intents work here; settle() filters out intents without a component before
        // calling this.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume and makes it visible
        // before the old one is stopped, matching the device order.
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) {
            previous.stop();
        }
        // With CLEAR_TASK set, every entry below is destroyed. Without it, entries are popped only
        // while the head is finishing, so for a stack of B (finishing) over A, opening C destroys
        // B and leaves A under C.
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        while (!tasks.isEmpty() && (clearTask || tasks.peek().get().isFinishing())) {
            tasks.pop().destroy();
        }
        // Pushed last so that the clearing loop above never sees the new controller.
        tasks.push(opened);
    }

    /** Runs the main looper until the app has been still for a while, as the phone's host does. */
    private void settle() throws Exception {
        // quietSince is reset whenever a screen opens or closes; the loop ends after 1.5 s of real
        // time with no change, or after 30 s in total, whichever comes first.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < end) {
            // Advancing the looper clock 100 ms per pass lets delayed posts and timers run, not
            // only messages that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // getNextStartedActivity consumes the intent, and only the top activity's shadow is
            // checked, so starts requested by an activity further down are not picked up.
            Intent next = shadowOf(top()).getNextStartedActivity();
            // Intents without a component, such as implicit system actions, are neither opened nor
            // retried.
            if (next != null && next.getComponent() != null) {
                open(next);
                quietSince = System.currentTimeMillis();
            } else if (top().isFinishing()) {
                // As the phone does: the screen below comes back before the finished one stops.
                ActivityController<? extends Activity> finished = tasks.pop().pause();
                // restart() runs onRestart and onStart on the returning screen before resume(), as
                // happens when a stopped activity comes back.
                tasks.peek().restart().resume();
                finished.stop().destroy();
                quietSince = System.currentTimeMillis();
            }
            // The real sleep gives background threads wall-clock time to post their results, since
            // quietness is measured in real milliseconds and not looper time.
            Thread.sleep(50);
        }
    }

    private void perform(Activity activity, String step) {
        // Both splits use a limit of 2, so "type:note=a=b" targets the view named note with the
        // text "a=b".
        String[] parts = step.split(":", 2);
        String[] target = parts[1].split("=", 2);
        // The id is looked up by its entry name in the app's package; a showing dialog is searched
        // instead of the activity, so steps can reach dialog controls.
        View view = visibleDialogOrActivity(activity).findViewById(
                activity.getResources().getIdentifier(target[0], "id", activity.getPackageName()));
        if ("tap".equals(parts[0])) {
            // Anything other than "tap" or "sms" is handled as "type", so that branch also covers
            // unknown verbs.
            ShadowView.clickOn(view);
        } else if ("sms".equals(parts[0])) {
            ((TextView) view).setText(H2TestRunner.server().smsCode(target[1]));
        } else {
            ((TextView) view).setText(target[1]);
        }
    }

    /**
     * Only the most recent dialog is considered; once it is dismissed, lookups fall back to the
     * activity's window.
     */
    private static View visibleDialogOrActivity(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
    }

    private void print(Activity activity) throws Exception {
        // The output lists the activity class, its visible fragments, the activity's views, then
        // the views of a showing dialog.
        System.out.println("Activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // Null entries are skipped, and a fragment must be both visible and marked
                // user-visible, which leaves out attached fragments that are hidden or not
                // currently selected.
                if (fragment != null && fragment.isVisible() && fragment.getUserVisibleHint()) {
                    System.out.println("Fragment: " + fragment.getClass().getName());
                }
            }
        }
        System.out.println("Screen:");
        // The activity's views are listed even when a dialog covers them.
        printViews(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printViews(dialog.getWindow().getDecorView(), "  ");
        }
        View root = activity.getWindow().getDecorView();
        // Both sizes are floored at 1 because a zero-sized bitmap cannot be created for a window
        // that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Only the activity's decor view is drawn, so a showing dialog appears in the text output
        // but not in the PNG.
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen", "target/screen.png"));
        // getAbsoluteFile gives a bare file name a parent directory, so mkdirs has something to
        // create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        // Try-with-resources closes the stream even if compression throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printViews(View view, String indent) {
        // A view that is not shown, or that has no visible area on screen, is skipped together
        // with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = "";
        try {
            // Only positive ids are named; getResourceEntryName throws a RuntimeException for ids
            // with no resource entry, and the id then stays empty.
            id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) + " " : "";
        } catch (RuntimeException e) {
            // a view id made at run time has no name
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text is printed as typed; an empty EditText shows its hint in parentheses, and any
            // other empty text shows as "".
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text instanceof EditText && text.getHint() != null ? "(" + text.getHint() + ")" : "";
            // Checkable views such as check boxes and switches get [x] or [ ] after their text.
            String state = view instanceof Checkable ? (((Checkable) view).isChecked() ? " [x]" : " [ ]") : "";
            // Empty text views are printed only when clickable, which keeps empty buttons but
            // drops blank labels.
            if (!shown.isEmpty() || view.isClickable()) {
                System.out.println(indent + view.getClass().getSimpleName() + " " + id + "\"" + shown + "\"" + state);
            }
        } else if (view.isClickable() && !id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id.trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in child order
                // rather than a nested tree.
                printViews(group.getChildAt(i), indent);
            }
        }
    }
}
