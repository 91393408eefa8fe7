/*
 * Builds app-styled dialogs from inflated layouts: one- or two-button message dialogs, confirm
 * dialogs, a non-cancelable progress dialog and list-option dialogs. Most overloads fill in
 * defaults, such as title 0 or no negative button, and funnel into createCustomDialog for
 * framework AlertDialogs or createAlertDialog for support-library ones. Button clicks are wrapped
 * in DismissClickListener or ConditionalDismissListener, so the dialog can close before the
 * caller's listener runs. Of these builders, only createCustomDialog shows the dialog itself. The
 * others return it unshown for the caller to show.
 */
package com.dalverex.h2.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.h2.revamp.adapter.DialogStringsAdapter;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.List;

public class DialogHelper {
	
	/**
	 * Single-button message dialog: a negative id of 0 hides the cancel button. It is cancelable,
	 * and the positive button dismisses before calling the listener.
	 */
	static public AlertDialog showDialog(Context context, int title, String message, int btnPositiveId, View.OnClickListener listener) {
		return showCustomDialog(context, title, message, 0, null, btnPositiveId, listener);
	}

	/**
	 * Same single-button layout, but not cancelable, and the positive button does not dismiss, so
	 * the dialog stays up unless the listener closes it. createCustomDialog still shows it when
	 * the context is a live Activity.
	 */
	static public AlertDialog createDialog(Context context,int title, String message, int btnPositiveId, View.OnClickListener listener) {
		return createCustomDialog(context, title, message, 0, null, btnPositiveId, listener, false, false, false);
	}

	/**
	 * Resolves title and message from string resources and builds a two-button support dialog with
	 * a bold positive label and a plain negative one. Returns null if createAlertDialog's checks
	 * fail, for example when a resolved string is empty.
	 */
	static public android.support.v7.app.AlertDialog createConfirmDialog(
			Context context, int titleId, int messageId,
			int btnNegativeId, View.OnClickListener negativeListener,
			int btnPositiveId, View.OnClickListener positiveListener
	) {
		return createAlertDialog(
				context, context.getString(titleId), context.getString(messageId),
				btnNegativeId, false, negativeListener, btnPositiveId, true, positiveListener
		);
	}

	/**
	 * Like createConfirmDialog, but the title is given as text, so a null or empty title makes the
	 * result null.
	 */
	static public android.support.v7.app.AlertDialog createConfirmDialogByText(
			Context context, String title, int messageId,
			int btnNegativeId, View.OnClickListener negativeListener,
			int btnPositiveId, View.OnClickListener positiveListener
	) {
		return createAlertDialog(
				context, title, context.getString(messageId),
				btnNegativeId, false, negativeListener, btnPositiveId, true, positiveListener
		);
	}

	/**
	 * Builds, but does not show, a two-button support dialog from dialog_h2_alert_dialog. Both
	 * buttons always dismiss before calling their listener, and either listener may be null.
	 * Returns null when context is null, title or message is empty, or either button id is not
	 * positive, so callers must check the result.
	 */
	static public android.support.v7.app.AlertDialog createAlertDialog(
			Context context, String title, String message,
			int btnNegativeId, boolean boldNagative, View.OnClickListener nagativeOnClickListener,
			int btnPositiveId, boolean boldPositive, View.OnClickListener positiveOnClickListener
	) {
		if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(message)
				|| btnNegativeId <= 0 || btnPositiveId <= 0) {
			return null;
		}
		// create() runs before the view is attached because the button listeners below need this
		// same dialog instance to dismiss.
		android.support.v7.app.AlertDialog dialog = (new android.support.v7.app.AlertDialog.Builder(context)).create();
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_h2_alert_dialog, null);
		
		((TextView) dialogView.findViewById(R.id.tv_title)).setText(title);
	  ((TextView) dialogView.findViewById(R.id.tv_message)).setText(message);
	  ((TextView) dialogView.findViewById(R.id.tv_btn_positive)).setText(btnPositiveId);
	  ((TextView) dialogView.findViewById(R.id.tv_btn_negative)).setText(btnNegativeId);
	  ((TextView) dialogView.findViewById(R.id.tv_btn_positive)).setTypeface(null, boldPositive?Typeface.BOLD:0);
	  ((TextView) dialogView.findViewById(R.id.tv_btn_negative)).setTypeface(null, boldNagative?Typeface.BOLD:0);
		
		dialogView.findViewById(R.id.tv_btn_positive).setOnClickListener(
				new DismissClickListener(dialog, positiveOnClickListener));
		dialogView.findViewById(R.id.tv_btn_negative).setOnClickListener(
				new DismissClickListener(dialog, nagativeOnClickListener));
		dialog.setView(dialogView);
		return dialog;
	}

	/**
	 * Returns an unshown support dialog holding the progress layout. The back key and outside
	 * touches are both disabled, so only a dismiss call from code can close it.
	 */
	public static android.support.v7.app.AlertDialog createProgressDialog(Context context) {
		android.support.v7.app.AlertDialog dialog = (new android.support.v7.app.AlertDialog.Builder(context)).create();
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_h2_progress_dialog, null);
		
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(dialogView);
		return dialog;
	}

	/**
	 * Two-button form of showDialog: always cancelable, input field not revealed, and both buttons
	 * dismiss on click.
	 */
	static public AlertDialog showCustomDialog(Context context, int title, String message, int btnNegativeId, View.OnClickListener negativeListener, int btnPositiveId, View.OnClickListener positiveListener) {
		return showCustomDialogWithInput(context, title, message, btnNegativeId, negativeListener, btnPositiveId, positiveListener, true);
	}
	
	/**
	 * Passes showInput false, so the input field is not revealed; only cancelability varies, and
	 * the positive button still dismisses on click.
	 */
	static public AlertDialog showCustomDialogWithInput(Context context, int title, String message, int btnNegativeId, View.OnClickListener negativeListener, int btnPositiveId, View.OnClickListener positiveListener, boolean isDialogCancelable) {
	    return createCustomDialog(context, title, message, btnNegativeId, negativeListener, btnPositiveId, positiveListener, false, isDialogCancelable, true);
	}
	
	/**
	 * Central builder for custom_dialog. The positive button dismisses only when
	 * disposeDialogOnClick is true, while the cancel button always dismisses. The dialog is shown
	 * here only when the context is an Activity that is not finishing; otherwise it is returned
	 * unshown.
	 */
	static public AlertDialog createCustomDialog(Context context, int title, String message, int btnNegativeId, View.OnClickListener negativeListener, int btnPositiveId, View.OnClickListener positiveListener, boolean showInput, boolean isDialogCancelable, boolean disposeDialogOnClick) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.custom_dialog, null);
		TextView txt_title = (TextView) dialogView.findViewById(R.id.txt_title);
		// Visibility is only ever raised, so with a title of 0 or a null message the view keeps
		// the layout's default state.
		if(title != 0) {
			txt_title.setVisibility(View.VISIBLE);
			txt_title.setText(title);
		}
		TextView txt_message = (TextView) dialogView.findViewById(R.id.txt_message);
		if(message != null) {
			txt_message.setVisibility(View.VISIBLE);
			txt_message.setText(message);
		}
		
		// Show the input field
		if (showInput)
		    dialogView.findViewById(R.id.edt_input).setVisibility(View.VISIBLE);
		
		TextView btn_done = (TextView) dialogView.findViewById(R.id.btn_done);
		TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
		
		// An id of 0 keeps whatever label the layout defines for the positive button.
		if(btnPositiveId != 0) {
		    btn_done.setText(btnPositiveId);
		}
		
		final AlertDialog finalDialog = dialog;
		btn_done.setOnClickListener(new ConditionalDismissListener(disposeDialogOnClick, finalDialog, positiveListener));
		
		// hide the separator and cancel button
		if(btnNegativeId != 0) {
			btn_cancel.setText(btnNegativeId);
		} else {
			dialogView.findViewById(R.id.btn_separator).setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
		}
		// Attached even when the cancel button is hidden; a visible cancel button always
		// dismisses, whatever disposeDialogOnClick says.
		btn_cancel.setOnClickListener(new DismissClickListener(dialog, negativeListener));
	    
		// False stops the back key and outside touches from cancelling; the buttons still close
		// the dialog through their listeners.
		dialog.setCancelable(isDialogCancelable);
		
		H2Utils.applyRegularFont(context, dialogView);
		
		dialog.setView(dialogView);
		// A null, non-Activity or finishing context gets the dialog back unshown, leaving showing
		// to the caller.
		if(context != null && (context instanceof Activity) && !((Activity) context).isFinishing())
			dialog.show();

		return dialog;
	}

	/**
	 * Untitled message with a single OK button that only dismisses; the dialog reference is
	 * dropped, so the caller cannot close it from code.
	 */
	static public void showMessage(Context context, String message) {
		showDialog(context, 0, message, android.R.string.ok, null);
	}

	/**
	 * Same as showMessage, but with a caller-chosen label resource on the single button.
	 */
	static public void showMessageWithButton(Context context, String message, int buttonText) {
		showDialog(context, 0, message, buttonText, null);	
	}
	/**
	 * Builds an unshown, title-less Dialog listing items with per-item descriptions, full width
	 * and wrap height. Returns null, with a warning log, for a null or non-Activity context, and
	 * null for empty items. Both listeners are attached as given, so neither closes the dialog;
	 * the caller must dismiss it.
	 */
	public static Dialog showOptionsDialog(final Context context, String title, List<String> items, List<String> description,
			AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener cancelClickListener) {
		Dialog dialog = null;
		if(context == null) {
			Log.w("DialogHelper", "Show list dialog context == null");
		} else if(!(context instanceof Activity)) {
			Log.w("DialogBuilder", "Only activity can touch UI component");
		} else if(items == null || items.size() == 0) {
			return null;
		} else {
			dialog = new Dialog(context);
			// Must come before setContentView, because the framework throws if a window feature is
			// requested after content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View contentView = View.inflate(context, R.layout.h2_dialog_options_layout, null);
			 TextView txt_title = (TextView) contentView.findViewById(R.id.option_list_title_text);
			 LinearLayout layout_title = (LinearLayout) contentView.findViewById(R.id.option_title_layout);
			 ListView optionsListView = (ListView)contentView.findViewById(R.id.option_listview);
			 TextView cancelText = (TextView)contentView.findViewById(R.id.cancel_option_text);
			 txt_title.setText(title);
			 layout_title.setVisibility(View.VISIBLE);
			
			 optionsListView.setAdapter(new DialogStringsAdapter(context, R.layout.row_dialog_strings_with_description,
			 		items, description));
			 
			optionsListView.setOnItemClickListener(onItemClickListener);
			cancelText.setOnClickListener(cancelClickListener);

			dialog.setContentView(contentView);
			 // Set after setContentView so the window spans the full width rather than the default
			 // dialog width.
			 dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}
	
	/**
	 * Same as showOptionsDialog, but without descriptions, using the adapter constructor that
	 * takes only items; the same null returns and listener rules apply.
	 */
	public static Dialog showSimpleOptionsDialog(Context context, String title, List<String> items,
			AdapterView.OnItemClickListener listener, View.OnClickListener cancelClickListener) {
		Dialog dialog = null;
		if(context == null) {
			Log.w("DialogHelper", "Show list dialog context == null");
		} else if(!(context instanceof Activity)) {
			Log.w("DialogBuilder", "Only activity can touch UI component");
		} else if(items == null || items.size() == 0) {
			return null;
		} else {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View contentView = View.inflate(context, R.layout.h2_dialog_options_layout, null);
			 TextView txt_title = (TextView) contentView.findViewById(R.id.option_list_title_text);
			 LinearLayout layout_title = (LinearLayout) contentView.findViewById(R.id.option_title_layout);
			 ListView optionsListView = (ListView)contentView.findViewById(R.id.option_listview);
			 TextView cancelText = (TextView)contentView.findViewById(R.id.cancel_option_text);
			 txt_title.setText(title);
			 layout_title.setVisibility(View.VISIBLE);
			
			 optionsListView.setAdapter(new DialogStringsAdapter(context, R.layout.row_dialog_strings_with_description,
			 		items));
			 
			optionsListView.setOnItemClickListener(listener);
			cancelText.setOnClickListener(cancelClickListener);

			dialog.setContentView(contentView);
			 dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}
}
