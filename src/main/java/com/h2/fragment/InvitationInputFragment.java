/*
 * Runs a two-step invitation entry screen inside InvitationCodeActivity. In the input state the
 * user types an invitation code or a five-character ID, and Next sends it to PeerApiClient with a
 * callback object that is given this fragment. In the validate state the entered value is checked
 * against codeRegex and confirmed for the stored invitation. switchView sets the visible
 * containers, hint, input filter, button text and analytics screen for each state. lastPostApi
 * remembers the last request so the retry button on the no-connection view can repeat it.
 */
package com.h2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.dalverex.h2.util.HalfWidthConverter;
import com.h2.activity.InvitationCodeActivity;
import com.h2.peer.PeerApiClient;
import com.h2.model.api.Invitation;
import com.h2.util.KeyboardUtils;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

public class InvitationInputFragment extends H2BaseFragment {

    static final String TAG = InvitationInputFragment.class.getSimpleName();
    /**
     * The view states run from 0 to 2. Any other value passed to switchView is stored but only
     * logged as an exception, leaving the views as they were.
     */
    private static final int VIEW_STATE_INPUT = 0;
    private static final int VIEW_STATE_VALIDATE = 1;
    private static final int VIEW_STATE_EMPTY = 2;

    /**
     * lastPostApi starts at 0, which equals LAST_POST_API_CHECK, so a retry before any request
     * re-runs the code check.
     */
    private static final int LAST_POST_API_CHECK = 0;
    private static final int LAST_POST_API_INVITATION = 1;
    private static final int LAST_POST_API_CONFIRM = 2;

    @BindView(R.id.input_container)
    LinearLayout mInputContainer;
    @BindView(R.id.no_connection_container)
    LinearLayout mNoConnectionContainer;
    @BindView(R.id.tv_title)
    TextView mTitleTextView;
    @BindView(R.id.tv_right)
    TextView mRightTextView;
    @BindView(R.id.tv_name)
    TextView mNameTextView;
    @BindView(R.id.tv_welcome_message)
    TextView mWelcomeMessageTextView;
    @BindView(R.id.layout_text_input)
    TextInputLayout mTextInputLayout;
    @BindView(R.id.edit_text)
    AppCompatEditText mEditText;
    @BindView(R.id.tv_btn_next)
    TextView mBottomButton;
    /**
     * codeRegex and invitation are only read in this class, by onNextButtonClick,
     * postConfirmInvitation, onRetryClick and navigateToJoined.
     */
    String codeRegex;
    Invitation invitation;
    int viewState;
    private int lastPostApi;
    private android.support.v7.app.AppCompatDialog loadingDialog;
    /**
     * Used as the screen name logged by switchView and as the event name for tap events. It is
     * empty in the EMPTY state.
     */
    private String analyticsEvent = "";
    AlertDialog alertDialog;

    public static InvitationInputFragment newInstance() {
        return new InvitationInputFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_invitation_input;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView.setText(R.string.invitation_code_start_title);
        mTitleTextView.setTypeface(null, Typeface.BOLD);
        mRightTextView.setVisibility(View.GONE);
        // On first display lastPostApi is still CHECK, so the field is not cleared.
        switchView(VIEW_STATE_INPUT);

        //bind views
        mEditText.addTextChangedListener(new InvitationTextWatcher(this));
    }

    final void switchView(int viewType) {
        this.viewState = viewType;

        switch (this.viewState) {
            case VIEW_STATE_INPUT:
                // Only a last request other than the code check clears the field, so after a code
                // check the typed text stays.
                if (this.lastPostApi != LAST_POST_API_CHECK) {
                    resetInput();
                }
                mNoConnectionContainer.setVisibility(View.GONE);
                mInputContainer.setVisibility(View.VISIBLE);
                mNameTextView.setVisibility(View.GONE);
                mWelcomeMessageTextView.setVisibility(View.GONE);
                mTextInputLayout.setHint(getString(R.string.invitation_code_hint));
                mEditText.requestFocus();
                // Text in this state is upper-cased as it is typed. The validate state sets an
                // empty filter array, so the second value keeps its case.
                mEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                KeyboardUtils.showKeyboard(mEditText);
                mBottomButton.setText(getString(R.string.done));
                this.analyticsEvent = "Personalization_Code_Entry";
                break;
            case VIEW_STATE_VALIDATE:
                resetInput();
                mNoConnectionContainer.setVisibility(View.GONE);
                mInputContainer.setVisibility(View.VISIBLE);
                mNameTextView.setVisibility(View.VISIBLE);
                mWelcomeMessageTextView.setVisibility(View.VISIBLE);
                mTextInputLayout.setHint(getString(R.string.please_enter));
                mEditText.requestFocus();
                mEditText.setFilters(new InputFilter[]{});
                KeyboardUtils.showKeyboard(mEditText);
                mBottomButton.setText(getString(R.string.confirm));
                this.analyticsEvent = "Personalization_ID_Entry";
                break;
            // Hides the keyboard but leaves the edit text and its content in place, which the
            // confirm retry reads back.
            case VIEW_STATE_EMPTY:
                mNoConnectionContainer.setVisibility(View.VISIBLE);
                mInputContainer.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(mEditText);
                this.analyticsEvent = "";
                break;
            default:
                LogUtils.logException(new Exception(TAG + ") switchView) ViewType not found !"));
                break;
        }

        // Because the EMPTY state clears the event, no screen is logged for it.
        if (!TextUtils.isEmpty(this.analyticsEvent)) {
            Analytics.logScreen(this.analyticsEvent);
        }
    }

    @OnClick(R.id.tv_left)
    void onToolbarBackPressed(View v) {
        // Only an InvitationCodeActivity host is handled. Under any other activity the tap does
        // nothing, not even analytics.
        if (isActivityAlive() && getActivity() instanceof InvitationCodeActivity) {
            Analytics.sendTapEvent(this.analyticsEvent, "cancel");
            ((InvitationCodeActivity) getActivity()).bindViews();
            KeyboardUtils.hideKeyboard(getView());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Logs the cancel tap under the current screen's event name, which is empty in the EMPTY
        // state.
        Analytics.sendTapEvent(this.analyticsEvent, "cancel");
        return super.onBackPressed();
    }

    @OnClick(R.id.tv_btn_next)
    void onNextButtonClick(View view) {
        if (isActivityAlive() && getActivity() instanceof InvitationCodeActivity) {
            Analytics.sendTapEvent(this.analyticsEvent, "done");
            // The value is trimmed before the length test, so " AB12C " becomes "AB12C" with
            // length 5 and goes to checkInvitationId. Any other length goes to
            // checkInvitationCode, which reads the untrimmed text and skips only when that text is
            // empty.
            String inputText = mEditText.getText().toString().trim();
            if (this.viewState == VIEW_STATE_INPUT) {
                // Check Invitation Code or ID
                if (inputText.length() == 5) {
                    checkInvitationId();
                } else {
                    checkInvitationCode();
                }
            } else if (this.viewState == VIEW_STATE_VALIDATE) {
                // Post Confirm API
                boolean needToCheckWithRegex = !TextUtils.isEmpty(this.codeRegex) && !TextUtils.isEmpty(inputText);
                if (needToCheckWithRegex) {
                    String halfWidthText = HalfWidthConverter.toHalfWidth(inputText);
                    if (halfWidthText.matches(this.codeRegex)) {
                        postConfirmInvitation(halfWidthText, this.invitation);
                    } else {
                        // The text is left in place so it can be corrected.
                        showCodeError(getString(R.string.code_invalid_format));
                    }
                } else {
                    postConfirmInvitation(inputText, this.invitation);
                }

            }
        }
    }

    @OnClick(R.id.tv_retry_btn)
    void onRetryClick(View view) {
        // Repeats the request recorded in lastPostApi. The confirm retry reads the current text
        // trimmed, but without half-width conversion or the regex check.
        switch (this.lastPostApi) {
            case LAST_POST_API_CHECK:
                checkInvitationCode();
                break;
            case LAST_POST_API_INVITATION:
                checkInvitationId();
                break;
            case LAST_POST_API_CONFIRM:
                postConfirmInvitation(mEditText.getText().toString().trim(), this.invitation);
                break;
            default:
                LogUtils.logError(TAG, "onRetryClick) mLastPostApi not found !!!");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logVerbose(TAG, "onActivityResult) requestCode) " + requestCode + " " + "resultCode) " + resultCode);
        // Request code 300 with RESULT_OK passes RESULT_OK on to the host activity and closes it.
        // Other codes or results are ignored.
        if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                if (isActivityAlive()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }
    }

    private void checkInvitationCode() {
        // The text is read without trimming. An empty field sends nothing, shows no progress and
        // leaves lastPostApi as it was.
        String invitationCode = mEditText.getText().toString();
        if (!TextUtils.isEmpty(invitationCode)) {
            toggleProgress(true);
            this.lastPostApi = LAST_POST_API_CHECK;
            final InvitationStatementCallback invitationCodeCallback = new InvitationStatementCallback(this);
            PeerApiClient.getInstance().getInvitationStatement(invitationCode, invitationCodeCallback);
        }
    }

    final void checkInvitationId() {
        // Unlike the code check, there is no empty check here. Progress is shown and lastPostApi
        // is set before the request goes out, so retry can replay it.
        this.toggleProgress(true);
        this.lastPostApi = LAST_POST_API_INVITATION;
        String inputID = mEditText.getText().toString().trim();
        InvitationCallback invitationCallback = new InvitationCallback(this);
        PeerApiClient.getInstance().postInvitationCode(true, inputID, invitationCallback);
    }

    private void postConfirmInvitation(String inputID, Invitation invitation) {
        // A null invitation only logs, leaving lastPostApi unchanged and sending nothing. This
        // request never opens the progress dialog, unlike the other two.
        if (invitation == null) {
            LogUtils.logError(TAG, "postConfirmInvitation) invitation is null !!!");
        } else {
            this.lastPostApi = LAST_POST_API_CONFIRM;
            LogUtils.logVerbose(TAG, "postConfirmInvitation) " + invitation.logString());
            ConfirmInvitationCallback confirmInvitationCallback = new ConfirmInvitationCallback(this);
            PeerApiClient.getInstance().postConfirmInvitation(inputID, invitation, confirmInvitationCallback);
        }
    }

    void showCodeError(String errorMessage) {
        mTextInputLayout.setError(errorMessage);
        // The error state also changes the text colour, and resetInput restores that colour along
        // with clearing the error and the text.
        mEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.greyish_brown));
    }

    final void resetInput() {
        mTextInputLayout.setError(null);
        mEditText.setTextColor(ContextCompat.getColor(getContext(), R.color.seafoam_blue));
        mEditText.getText().clear();
    }

    void toggleProgress(boolean show) {
        // The dialog is created on the first call and reused after that. Hiding dismisses it only
        // when it is showing, so repeated hide calls do nothing.
        if (this.loadingDialog == null)
            this.loadingDialog = DialogHelper.createProgressDialog(getContext());

        if (show) {
            loadingDialog.show();
        } else if (!show && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    final void navigateToJoined() {
        // With any other host this only logs. Otherwise the joined screen is pushed with the
        // fragment's current invitation.
        if (!(getActivity() instanceof InvitationCodeActivity)) {
            LogUtils.logVerbose(TAG, "Activity is not InvitationCodeActivity !!!");
        } else {
            KeyboardUtils.hideKeyboard(getView());
            InvitationJoinedFragment invitationJoinedFragment = InvitationJoinedFragment.newInstance(invitation);
            ((InvitationCodeActivity) getActivity()).pushFragment(invitationJoinedFragment, 0);
        }
    }
}
