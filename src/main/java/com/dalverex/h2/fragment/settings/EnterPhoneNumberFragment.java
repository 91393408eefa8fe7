/*
 * Shows the current user's phone number in an editable field, with a save button below it. The
 * user is read from the page bundle in onCreate, before onCreateView needs it. The save click goes
 * to SavePhoneNumberListener, which receives this fragment and can read the package-private field
 * and user.
 */
package com.dalverex.h2.fragment.settings;

import static com.dalverex.h2.customview.TitleStyle.TITLE;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.User;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

public class EnterPhoneNumberFragment extends BaseFragment {

    EditText phoneNumberField;
    Button saveButton;

    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView calls user.getPhoneNumber, so the page bundle must carry a user under this
        // key.
        user = (User) getPageBundle().getSerializable("key_current_user");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.enter_phone_number, null);

        phoneNumberField = (EditText) v.findViewById(R.id.phone_number_field);
        phoneNumberField.setText(user.getPhoneNumber());
        // Puts the cursor after the last character, so typing adds to the end of the existing
        // number.
        phoneNumberField.setSelection(phoneNumberField.getText().length());
        saveButton = (Button) v.findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new SavePhoneNumberListener(this));

        H2Utils.applyRegularFont(getActivity(), v);
        return v;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        CustomActionBar customActionBar = getActionBar();
        customActionBar.setMode(TITLE);
        customActionBar.setTitle(getResources().getString(R.string.title_phone_number));
        // No back listener is set here, so the back button keeps the handling it already has.
        customActionBar.showBackButton(true);
    }
}
