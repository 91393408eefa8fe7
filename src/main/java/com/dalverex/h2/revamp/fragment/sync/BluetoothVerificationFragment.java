/*
 * Shows an instruction, a verification code field and a confirm button labelled "Done", under a
 * custom action bar titled "Verification" that has a back button. Once the activity is created it
 * sets the activity window's soft input mode to resize, so the keyboard shrinks the layout.
 * onDetach sets it to pan, whatever the mode was before, and because this is the activity's window
 * the change also holds for other screens of that activity.
 */
package com.dalverex.h2.revamp.fragment.sync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomH2Button;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.fragment.BaseFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class BluetoothVerificationFragment extends BaseFragment {

    @BindView(R.id.txt_instruction)
    TextView InstructionTextView;
    @BindView(R.id.edit_verify_code)
    EditText verifyCodeEditText;
    @BindView(R.id.button_confirm)
    CustomH2Button confirmButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_bluetooth_verification, container, false);
        ButterKnife.bind(this,mView);

        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adjust-resize makes the layout shrink above the keyboard, so the field and the button
        // stay in view while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setConfirmButtonLabel();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Runs before the fragment leaves the activity, while getActivity() still returns it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    /**
     * Back from the action bar.
     */
    void onViewClicked() {
        // Package-private; goBack comes from BaseFragment.
        goBack();
    }

    private void setConfirmButtonLabel(){

        confirmButton.setText("Done");
    }
    @Override
    public void refreshActionBar() {
        super.refreshActionBar();


        // Called after the base class has refreshed, then sets the title style and text, and shows
        // the back button.
        CustomActionBar actionBar = getActionBar();
        actionBar.setMode(TitleStyle.TITLE);
        actionBar.setTitle("Verification");

        actionBar.showBackButton(true);
        // Back presses go to a BluetoothVerificationClickListener built with this fragment.
        actionBar.setBackButtonClickListener(new BluetoothVerificationClickListener(this));

    }



}
