/*
 * A full-screen dialog that shows a terms page in a WebView and reports the user's choice to an
 * ActionBarButtonListener. onActivityCreated reads its TermsType from the arguments; if the type
 * is absent, the dialog dismisses itself. The type decides the action bar labels, the page that
 * loads and the analytics page name. The listener is either set through the setter or taken from
 * the target fragment in onCreate. While the dialog exists it is registered on the default
 * EventBus, so a DismissDialogEvent closes it.
 */
package com.dalverex.h2.revamp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.event.DismissDialogEvent;
import com.dalverex.h2.util.DialogHelper;
import com.h2.util.LogUtils;
import com.evvezo.cn.android.h2syncapp.R;

import de.greenrobot.event.EventBus;

public class TermsOfServiceDialog extends DialogFragment {

    static final String TAG = TermsOfServiceDialog.class.getSimpleName();

    @BindView(R.id.textview_action_bar_title)
    TextView mActionBarTitleTextView;
    @BindView(R.id.webview_id)
    WebView mWebView;

    @BindView(R.id.textview_right_button)
    TextView mRightButtonOnActionBar;
    @BindView(R.id.textview_left_button)
    TextView mLeftButtonOnActionBar;

    SyncProgressDialog progressView;
    /**
     * This stays null if the setter was never called and there is no target fragment; onClick then
     * logs an error instead of calling it.
     */
    ActionBarButtonListener actionBarButtonClickListener;
    AlertDialog alertDialog;
    TermsType termsType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the EventBus.getDefault().unregister(this) call in onDestroy. While paired,
        // onEvent(DismissDialogEvent) closes this dialog.
        EventBus.getDefault().register(this);
        // A listener set earlier through the setter takes priority. A null target fragment casts
        // without error and leaves the field null.
        if (actionBarButtonClickListener == null) {
            try {
                actionBarButtonClickListener = (ActionBarButtonListener) getTargetFragment();
            } catch (ClassCastException e) {
                // The cast failure is rethrown with a message that says what the calling fragment
                // must implement.
                throw new ClassCastException("Calling fragment must implement ActionBarButtonClickListener interface");
            }
        }
    }

    /**
     * If this is called before onCreate, the target fragment is never read. A later call replaces
     * whatever listener onCreate found.
     */
    public void setActionBarButtonClickListener(ActionBarButtonListener actionBarButtonClickListener) {
        this.actionBarButtonClickListener = actionBarButtonClickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Window settings are applied here because the dialog window exists by onStart.
            // Full-screen size plus a null background make the dialog cover the screen.
            getDialog().getWindow().setWindowAnimations(R.style.PopupBottom);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(null);
            // termsType is assigned in onActivityCreated, which runs before onStart, unless the key is missing.
            if (termsType != null) {
                // onStart runs on every start, so the screen view is logged again each time the
                // dialog returns to the foreground.
                Analytics.logScreenLegacy(getActivity(), termsType.getPageName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed because the dialog window becomes the root.
        View rootView = inflater.inflate(R.layout.h2_dialog_fragment_tos, null);
        // A window feature must be requested before content is set, and DialogFragment sets the
        // content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With greenrobot EventBus, a method named onEvent runs on the posting thread for each
     * DismissDialogEvent posted.
     */
    public void onEvent(DismissDialogEvent event) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressView = new SyncProgressDialog(getActivity());

        Bundle bundle = getArguments();

        if (bundle != null && bundle.containsKey("bundle.service.term.key")) {
            // If the stored value is not a TermsType, this cast throws ClassCastException.
            termsType = (TermsType)bundle.getSerializable("bundle.service.term.key");
            setupViews();
        } else {
            // Here termsType stays null, so onStart and onDismiss skip their analytics.
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This guard skips the close event when the dialog is dismissed for missing arguments.
        if (termsType != null) {
            Analytics.logEventLegacy(getActivity(), termsType.getPageName(),
                    Analytics.userAction, Analytics.tap, "close", null);
        }

        super.onDismiss(dialog);
    }

    private void setupViews() {

        Context context = H2Application.getInstance().getApplicationContext();
        // Any type not listed keeps the button labels from the layout. COACHING shows only a close
        // button.
        switch (this.termsType) {
            case COACHING:
                mLeftButtonOnActionBar.setText(context.getString(R.string.close));
                mRightButtonOnActionBar.setVisibility(View.GONE);
                break;
            case H2_COACHING:
                mLeftButtonOnActionBar.setText(context.getString(R.string.disagree));
                mRightButtonOnActionBar.setText(context.getString(R.string.agree));
                break;
            case SOMPO_TOS:
                mLeftButtonOnActionBar.setText(context.getString(R.string.sompo_terms_of_service_disagree));
                mRightButtonOnActionBar.setText(context.getString(R.string.sompo_terms_of_service_agree));
                mActionBarTitleTextView.setText(context.getString(R.string.sompo_terms_of_service_title));
                break;
        }

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled for the loaded page, and pinch zoom works without the on-screen
        // zoom buttons.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBuiltInZoomControls(true);

        webSettings.setDisplayZoomControls(false);
        mWebView.setWebViewClient(new TermsWebViewClient(this));
        // The string from getCode is loaded as the page URL, and navigation goes through
        // TermsWebViewClient.
        mWebView.loadUrl(this.termsType.getCode());
    }



    /**
     * The binding sends debounced clicks from both action bar buttons here.
     */
    @OnClick({R.id.textview_right_button , R.id.textview_left_button})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_right_button:
                // The right button reports onCloseRequested if a listener exists, and always
                // dismisses the dialog afterwards.
                if (actionBarButtonClickListener != null) {
                    actionBarButtonClickListener.onCloseRequested();
                } else {
                    LogUtils.logError(TAG, "actionBarButtonClickListener is null");
                }
                dismiss();
                break;
            case R.id.textview_left_button:
                // For SOMPO_TOS the left button does not close the dialog. It logs a "disagree"
                // tap and shows a confirmation whose cancel and logout choices go to
                // TermsCancelClickListener and TermsActionBarClickListener.
                if (TermsType.SOMPO_TOS.equals(this.termsType)) {
                    Analytics.logEventLegacy(getActivity(), termsType.getPageName(),
                            Analytics.userAction, Analytics.tap, "disagree", null);

                    alertDialog = DialogHelper.createCustomDialog(getActivity(), 0,
                            getActivity().getString(R.string.sompo_alert_content_of_disagree_tos),
                            R.string.sompo_alert_of_disagree_tos_cancel, new TermsCancelClickListener(this),
                            R.string.sompo_alert_of_disagree_tos_logout, new TermsActionBarClickListener(this),
                            false, false, false);
                } else {
                    // For every other type, the left button reports onActionButtonClick and then
                    // dismisses the dialog.
                    if (actionBarButtonClickListener != null) {
                        actionBarButtonClickListener.onActionButtonClick();
                    } else {
                        LogUtils.logError(TAG, "actionBarButtonClickListener is null");
                    }
                    dismiss();
                }
                break;
        }
    }
}
