/*
 * Edits either a person's name or a phone number on one screen, chosen by the view_type argument
 * (1 for name, 2 for phone), and returns the edited text to the target fragment when this fragment
 * detaches. onCreateView reads the arguments before the base class inflates the layout.
 * onViewCreated then labels and fills the fields for the chosen mode, and onDetach builds the
 * result intent. In the China region the name fields show the last name first, so both filling and
 * reading swap the two fields.
 */
package com.h2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.h2.AccountManager;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class EditItemFragment extends H2BaseFragment {

    private static final String TAG = EditItemFragment.class.getSimpleName();

    @BindView(R.id.layout_back)     View mBackView;
    @BindView(R.id.textview_title)  TextView mTitleView;
    @BindView(R.id.btn_left_2)      ImageButton mLeft2ImageButton;
    @BindView(R.id.btn_left_1)      ImageButton mLeft1ImageButton;
    @BindView(R.id.item_2)          View mItem2;
    @BindView(R.id.tv_title_1)      TextView mFieldTitleView1;
    @BindView(R.id.et_edit_1)       EditText mEditText1;
    @BindView(R.id.tv_title_2)      TextView mFieldTitleView2;
    @BindView(R.id.et_edit_2)       EditText mEditText2;

    /**
     * Defaults to name mode when no view_type argument is given.
     */
    private int viewType = 1;
    private String firstName;
    private String lastName;
    private String phoneNumber;

    private View.OnClickListener backClickListener = new EditItemBackClickListener(this);

    /**
     * These match the literal view_type values written by newNameInstance and newPhoneInstance.
     */
    private static final int VALUE_TYPE_NAME = 1;
    private static final int VALUE_TYPE_PHONE = 2;


    public static EditItemFragment newNameInstance(String firstName, String lastName) {
        EditItemFragment newFragment = new EditItemFragment();
        Bundle args = new Bundle();
        args.putInt("view_type", 1);
        args.putString("first_name", firstName);
        args.putString("last_name", lastName);
        newFragment.setArguments(args);
        return newFragment;
    }

    public static EditItemFragment newPhoneInstance(String phoneNumber) {
        EditItemFragment newFragment = new EditItemFragment();
        Bundle args = new Bundle();
        args.putInt("view_type", 2);
        args.putString("phone_number", phoneNumber);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_edit_item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before calling super so the fields are set before onViewCreated uses
        // them.
        if (getArguments() != null && getArguments().containsKey("view_type")) {
            viewType = getArguments().getInt("view_type");
            if (viewType == VALUE_TYPE_NAME) {
                firstName = getArguments().getString("first_name");
                lastName = getArguments().getString("last_name");
            } else if (viewType == VALUE_TYPE_PHONE) {
                phoneNumber = getArguments().getString("phone_number");
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLeft1ImageButton.setVisibility(View.GONE);
        mLeft2ImageButton.setVisibility(View.GONE);
        mBackView.setOnClickListener(backClickListener);

        if (viewType == VALUE_TYPE_NAME) {
            // Email-eligible accounts outside China get a single field titled with the
            // sompo_first_name string. All other accounts get two name fields.
            boolean isChina = ServerConfig.region == Region.CHINA;
            if (AccountManager.getInstance().isEmailEligible() && !isChina) {
                mItem2.setVisibility(View.GONE);
                mTitleView.setText(R.string.sompo_first_name);
                mFieldTitleView1.setText(R.string.sompo_first_name);
            } else {
                mItem2.setVisibility(View.VISIBLE);
                mTitleView.setText(R.string.name);
                // China shows the last name first; other regions show the first name first.
                mFieldTitleView1.setText(isChina ? R.string.last_name : R.string.first_name);
                mFieldTitleView2.setText(isChina ? R.string.first_name : R.string.last_name);
            }

            mEditText1.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText2.setInputType(InputType.TYPE_CLASS_TEXT);

            // Null names become empty text. In the single-field layout the hidden second field
            // still receives the last name, so that name is returned unchanged on detach.
            lastName = lastName == null ? "" : lastName;
            firstName = firstName == null ? "" : firstName;
            mEditText1.setText(isChina? lastName: firstName);
            mEditText2.setText(isChina? firstName: lastName);
        } else if (viewType == VALUE_TYPE_PHONE) {
            mTitleView.setText(R.string.phone_number);
            mItem2.setVisibility(View.GONE);
            mFieldTitleView1.setText(R.string.phone_number);
            mFieldTitleView2.setVisibility(View.GONE);

            mEditText1.setHint(R.string.phone_number);
            // The number input type requests a numeric keyboard for the phone field.
            mEditText1.setInputType(InputType.TYPE_CLASS_NUMBER);
            phoneNumber = phoneNumber == null ? "" : phoneNumber;
            mEditText1.setText(phoneNumber);
        }

    }

    @Override
    public void onDetach() {
        LogUtils.logVerbose(TAG, "onDetach()");
        // The result is sent on every detach, so leaving the screen by any route reports the
        // current text.
        sendValueToPreviousPage();
        super.onDetach();
    }

    private void sendValueToPreviousPage() {
        LogUtils.logVerbose(TAG, "sendValueToPreviousPage()");

        Intent intent = new Intent();
        // Phone mode returns only the first field. An unknown view type sends an intent with no
        // extras.
        if (viewType == VALUE_TYPE_PHONE) {
            intent.putExtra("phone_number", mEditText1.getText().toString());
        } else if (viewType == VALUE_TYPE_NAME) {
            boolean isChina = ServerConfig.region == Region.CHINA;
            // The region check reverses the display swap, so first_name and last_name always come
            // from the matching fields.
            intent.putExtra("first_name", isChina? mEditText2.getText().toString(): mEditText1.getText().toString());
            intent.putExtra("last_name", isChina? mEditText1.getText().toString(): mEditText2.getText().toString());
        }

        Fragment fragment = getTargetFragment();
        // Without a target fragment nothing is sent.
        if (fragment != null)
            fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }


}
