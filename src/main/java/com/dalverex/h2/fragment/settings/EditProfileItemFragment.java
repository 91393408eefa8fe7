/*
 * Lets the user edit either the name or the phone number of a User passed in the fragment
 * arguments, then hands that user back to the previous page through goBackWithResult.
 * refreshActionBar has to run before onActivityCreated, because populateFields writes the title
 * into the action bar field that refreshActionBar stores. populateFields chooses the mode from an
 * "EDIT_NAME" or "EDIT_PHONE" argument key. It keeps the original values in package-private
 * fields, which the two text watchers can reach because they receive this fragment. goBack copies
 * those fields back onto the user and stores the user in the same arguments bundle.
 */
package com.dalverex.h2.fragment.settings;

import static com.dalverex.h2.customview.TitleStyle.TITLE;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.fragment.BaseFragment;
import com.dalverex.h2.model.User;
import com.h2.AppConfig;
import com.evvezo.cn.android.h2syncapp.R;

@Deprecated
public class EditProfileItemFragment extends BaseFragment {

    @BindView(R.id.txt_first_edit_item)
    TextView firstItemNameTextView;
    @BindView(R.id.first_edit_item)
    EditText firstEditItem;
    @BindView(R.id.txt_second_edit_item)
    TextView secondItemNameTextView;
    @BindView(R.id.second_edit_item)
    EditText secondEditItem;
    @BindView(R.id.layout_second_edit_item)
    LinearLayout secondEditItemLayout;

    private User user;
    /**
     * Holds "EDIT_NAME" or "EDIT_PHONE", and stays null when the arguments carry neither key.
     * goBack calls equals on it, so it needs one of the two keys to have been present.
     */
    String editMode;
    private CustomActionBar actionBar;
    /**
     * These start as the user's saved values, and goBack writes whatever they hold at that moment
     * back onto the user.
     */
    String firstName;
    String lastName;
    String phoneNumber;
    private Bundle arguments;

    /**
     * Built during field initialisation with this fragment, so they exist before any view is
     * bound. They are attached to the fields only in populateFields.
     */
    private TextWatcher firstTextWatcher = new FirstTextWatcher(this);
    private TextWatcher secondTextWatcher = new SecondTextWatcher(this);
    private View.OnClickListener backClickListener = new EditProfileItemClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile_item, container,
                false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void refreshActionBar() {
        super.refreshActionBar();
        // Hides the tab bar while this page is shown; onDetach makes it visible again.
        getAdapter().getActivity().setTabBarVisible(false);
        actionBar = getActionBar();
        actionBar.setMode(TITLE);
        actionBar.showBackButton(true);
        // The back button goes through backClickListener, which receives this fragment.
        actionBar.setBackButtonClickListener(backClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bundle is kept because goBack reuses this same object to carry the edited user back
        // as the result.
        arguments = getArguments();
        populateFields(arguments);

    }

    /**
     * Fills the edit fields from the user passed in the arguments.
     */
    private void populateFields(Bundle bundle) {
        // Without a user under this key, no field is filled and no watcher is attached.
        if (bundle.containsKey("key_current_user")) {
            user = (User) bundle.getSerializable("key_current_user");
            // store origin values
            firstName = user.getFirstName();
            lastName = user.getLastName();
            phoneNumber = user.getPhoneNumber();

            if (bundle.containsKey("EDIT_NAME")) {
                editMode = "EDIT_NAME";

                // Relies on refreshActionBar having already set actionBar before
                // onActivityCreated runs.
                actionBar.setTitle(AppConfig.getInstance().isEmailEligible() ? getString(R.string.sompo_first_name) : getString(R.string.name));
                secondEditItemLayout.setVisibility(View.VISIBLE);

                // In the China region the first row edits the last name and the second row the
                // first name, so the surname appears first on screen.
                if (ServerConfig.region == Region.CHINA) {
                    firstItemNameTextView.setText(getString(R.string.last_name));
                    firstEditItem.setText(lastName);
                    secondItemNameTextView.setText(getString(R.string.first_name));
                    secondEditItem.setText(firstName);
                } else {
                    // Outside China, a true isEmailEligible flag shows a single first-name row and
                    // hides the second row, even though it was made visible above. The second
                    // watcher is still attached to the hidden field.
                    boolean isEmailEligible = AppConfig.getInstance().isEmailEligible();
                    firstItemNameTextView.setText(isEmailEligible ? R.string.sompo_first_name : R.string.first_name);
                    firstEditItem.setText(firstName);
                    if (isEmailEligible) {
                        secondEditItemLayout.setVisibility(View.GONE);
                    } else {
                        secondItemNameTextView.setText(getString(R.string.last_name));
                        secondEditItem.setText(lastName);
                    }
                }

                // Phone mode sets the first field to numbers only; name mode sets both fields to
                // plain text.
                firstEditItem.setInputType(InputType.TYPE_CLASS_TEXT);
                secondEditItem.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (bundle.containsKey("EDIT_PHONE")) {
                editMode = "EDIT_PHONE";
                actionBar.setTitle(getString(R.string.phone_number));
                // In phone mode only the first row is set up, and the second row keeps the
                // visibility it has in the layout.
                firstItemNameTextView.setText(getString(R.string.phone_number));
                firstEditItem.setText(phoneNumber);
                firstEditItem.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            firstEditItem.addTextChangedListener(firstTextWatcher);
            secondEditItem.addTextChangedListener(secondTextWatcher);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getAdapter().getActivity().setTabBarVisible(true);
    }

    @Override
    public boolean goBack() {
        // Name mode also sets the combined name to an empty string, so first and last name are the
        // only name data left on the user.
        if (editMode.equals("EDIT_NAME")) {
            user.setFirstName(firstName);
            user.setLastName(lastName);
            user.setName("");
        } else if (editMode.equals("EDIT_PHONE")) {
            user.setPhoneNumber(phoneNumber);
        }

        // Replaces the original argument entry with the user object and returns the whole bundle
        // as the result.
        arguments.putSerializable("key_current_user", user);
        return super.goBackWithResult(arguments);
    }
}
