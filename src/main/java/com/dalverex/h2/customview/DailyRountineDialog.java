/*
 * Full-screen, non-cancelable dialog that holds the daily routine settings together with an info
 * panel. onCreateDialog builds the window: no title, full size, a bottom popup animation and a
 * content background. onCreateView then inflates the layout, hides the back image and wires the
 * info and back areas to one shared click listener. It also places the routine editor and the info
 * fragment into their containers through the child fragment manager. The routine editor is told to
 * show its OK button and reports back through a listener that receives this dialog.
 */
package com.dalverex.h2.customview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.h2.fragment.settings.DailyRoutineInfoFragment;
import com.dalverex.h2.revamp.fragment.diaries.NewEntrySettingDailyRoutineFragment;
import com.evvezo.cn.android.h2syncapp.R;

@SuppressLint("ValidFragment")
public class DailyRountineDialog extends DialogFragment {


    View               backButtonView;
    ImageView          backButton;
    TextView           titleText, titleSpace;
    ImageButton        infoButton;
    FrameLayout        infoArea;
    private NewEntrySettingDailyRoutineFragment routineFragment;
    /**
     * Stored by setRoutineListener; this class only holds it.
     */
    ActionCallback            routineListener;

    public DailyRountineDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_setting_daily_rountine, null);

        backButtonView = mView.findViewById(R.id.view_back_button);
        backButton = (ImageView) mView.findViewById(R.id.btn_dialog_dr_back);
        // The image is hidden, but backButtonView stays clickable and is wired to the shared
        // listener below.
        backButton.setVisibility(View.GONE);

        titleSpace = (TextView) mView.findViewById(R.id.fake_space);

        titleText = (TextView) mView.findViewById(R.id.dialog_dr_title);
        titleText.setText(getString(R.string.daily_rountine));

        infoButton = (ImageButton) mView.findViewById(R.id.btn_info_dialog_dr);
        infoButton.setOnClickListener(clickListener);

        backButtonView.setOnClickListener(clickListener);

        // Both fragments are added through one child transaction; commit is asynchronous, so they
        // attach after this method returns rather than at once.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        routineFragment = new NewEntrySettingDailyRoutineFragment();

        Bundle args = new Bundle();
        // Tells the routine editor to show its OK button, whose clicks go to the done listener set
        // below.
        args.putBoolean("key_show_ok_btn", true);
        routineFragment.setArguments(args);
        routineFragment.setClickListener(new DailyRoutineDoneListener(this));

        ft.replace(R.id.daily_routine_content, routineFragment);
        ft.replace(R.id.daily_routine_info, new DailyRoutineInfoFragment());
        ft.commit();

        infoArea = (FrameLayout) mView.findViewById(R.id.daily_routine_info_area);

        // Set here and on the dialog in onCreateDialog, so neither the back key nor a touch
        // outside dismisses it.
        this.setCancelable(false);

        return mView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_setting_daily_rountine);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.getWindow().getAttributes().windowAnimations = R.style.PopupBottom;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.content_bg);
        dialog.setCancelable(false);
        return dialog;
    }

    public void setRoutineListener(ActionCallback listener) {
        routineListener = listener;
    }

    /**
     * Created along with the fragment, before onCreateView, so it is ready when the buttons are
     * wired.
     */
    private View.OnClickListener clickListener = new DailyRoutineInfoListener(this);

}
