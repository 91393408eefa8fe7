/*
 * Builds and edits the settings for a health-data report (format, data type, quick period or
 * custom start/end dates), then either previews it as a file or hands it to SendReportFragment.
 * onActivityCreated requires the "entry_type" argument, builds the UTC date formatter and a
 * default report, and fills the views in that order, because refreshViews needs both. onClick
 * reloads the premium quota from UserPreferences on every tap. It routes to option dialogs, date
 * pickers, the preview flow or the send screen. The preview flow checks the date range, re-reads
 * the dates from the labels, reuses a cached PDF when possible, asks before using a download
 * credit, and otherwise uploads the report through H2Api.
 */
package com.dalverex.h2.fragment.settings.report;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.H2Api;
import com.dalverex.h2.customview.CancelCallback;
import com.dalverex.h2.customview.CustomActionBar;
import com.dalverex.h2.customview.CustomDatePickerDialog;
import com.dalverex.h2.customview.SelectCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.customview.TitleStyle;
import com.dalverex.h2.revamp.adapter.DialogOptionsAdapter;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.dalverex.h2.revamp.model.Choice;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.api.Premium;
import com.h2.model.api.Report;
import com.h2.model.api.Report.DataType;
import com.h2.model.api.Report.Format;
import com.h2.model.api.Report.Period;
import com.h2.util.DateUtils;
import com.h2.util.ResourceUtils;
import com.h2.util.UserPreferences;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ReportFragment extends CommonFragment {
	@BindView(R.id.layout_select_format) LinearLayout selectFormatLayout;
	@BindView(R.id.textview_select_format) TextView formatTextView;
	@BindView(R.id.textview_data_type) TextView dataTypeTextView;
	@BindView(R.id.layout_quick_select) LinearLayout quickSelectLayout;
	@BindView(R.id.textview_quick_select) TextView quickSelectTextView;
	@BindView(R.id.layout_start_date) LinearLayout startDateLayout;
	@BindView(R.id.textview_start_date) TextView startDateTexttView;
	@BindView(R.id.layout_end_date) LinearLayout endDateLayout;
	@BindView(R.id.textview_end_date) TextView endDateTextView;
	@BindView(R.id.txt_download) TextView previewButton;
	@BindView(R.id.txt_send_report) TextView sendReportButton;
	@BindView(R.id.separator) View separatorView;

	/**
	 * Read from the "entry_type" argument; the value 2 switches the action bar to a Close title
	 * and the exit to a slide-down animation.
	 */
	private int entryType;

	/**
	 * Display formatter for the date labels, fixed to UTC so the labels match the UTC midnights
	 * that applyPeriod computes.
	 */
	private DateFormat dateFormat;

	/**
	 * The report being edited; it holds the state for every label and is serialized to the send
	 * screen.
	 */
	Report report;

	CustomDatePickerDialog datePickerDialog;
	SyncProgressDialog loadingDialog;

	/**
	 * Null means no quota checks apply anywhere in this class; a non-active premium with a
	 * remaining count of 0 blocks preview or send.
	 */
	private Premium premium;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_report, container, false);

		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume and again on each tap (onClick), as this screen is not resumed
		// when SendReportFragment above it closes after saving its decrement.
		premium = UserPreferences.getPremium();
	}

	@Override
	public void refreshActionBar() {
		getActivity().getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		CustomActionBar customActionBar = new CustomActionBar(getActivity());
		customActionBar.setMode(TitleStyle.TITLE);

		// With entry type 2 the screen opens as a modal: a Close title, a centered heading, no
		// back arrow and a fake spacer. Otherwise it shows a plain title with a back arrow.
		if (entryType == 2) {
			customActionBar.setTitle(H2Application.getInstance().getString(
					R.string.close));
			customActionBar.setCenterTitle(H2Application.getInstance().getString(
					R.string.pdf_excel));
			customActionBar.showBackButton(false);
			customActionBar.hideLogo();
			customActionBar.setFakeSpace();
		} else {
			customActionBar.setTitle(H2Application.getInstance().getString(
					R.string.pdf_excel));
			customActionBar.showBackButton(true);
			customActionBar.hideFakeSpace();
		}
		customActionBar.setBackButtonClickListener(new ReportBackClickListener(
				this));
		getActivity().getActionBar().setCustomView(customActionBar);
	}

	@Override
	public void onStart() {
		Analytics.logScreenLegacy(getActivity(), "PDF_Excel");

		super.onStart();
	}

	@Override
	public boolean goBack() {
		// overridePendingTransition only takes effect when called right after finish, so the
		// animation choice must follow this call.
		getActivity().finish();
		if (entryType == 2) {
			getActivity().overridePendingTransition(0, R.anim.slide_down);
			logEvent("close");
		} else {
			getActivity().overridePendingTransition(0, 0);
			logEvent("back");
		}
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();
		// Without the argument the fragment cannot pick its mode, so it closes its activity at
		// once and skips building the report.
		if (args != null && args.containsKey("entry_type")) {
			entryType = args.getInt("entry_type");

			dateFormat = new SimpleDateFormat(DateUtils.getDatePattern(), Locale.getDefault());
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

			setupDefaultReport();
		} else {
			goBack();
		}
	}

	/**
	 * Defaults are PDF, all data types and the 14-day period ending today.
	 */
	private void setupDefaultReport() {
		report = new Report();
		report.setFormat(Format.PDF);
		report.setDataType(DataType.ALL);
		applyPeriod(Period.fourteenDays);
		refreshViews();
	}

	/**
	 * The end date is today at 23:59:59 UTC and the start date is midnight UTC of the first day.
	 * For example, fourteenDays with today on March 20 gives March 7 00:00 to March 20 23:59:59,
	 * which is 14 inclusive days.
	 */
	void applyPeriod(Period period) {
		report.setPeriod(period);

		Date todayStart = getTodayStart();

		TimeZone timeZone = TimeZone.getTimeZone("UTC");
		report.setEndDate(calculateEndDate(todayStart, timeZone));
		report.setStartDate(calculateStartDate(period, report.getEndDate(), timeZone));
	}

	final void refreshViews() {
		formatTextView.setText(getFormatLabel(report.getFormat()));
		dataTypeTextView.setText(H2Application.getInstance().getString(
				report.getDataType().getDisplayNameId()));
		quickSelectTextView.setText(getPeriodLabel(report.getPeriod()));
		startDateTexttView.setText(dateFormat.format(report.getStartDate()));
		endDateTextView.setText(dateFormat.format(report.getEndDate()));
	}

	@OnClick({R.id.layout_select_format, R.id.layout_data_type, R.id.layout_quick_select,
			  R.id.layout_start_date, R.id.layout_end_date, R.id.txt_download, R.id.txt_send_report
	})
	public void onClick(View view) {
		// Reloaded here as well, so each quota check uses the latest saved counts.
		premium = UserPreferences.getPremium();
		switch (view.getId()) {
			case R.id.layout_select_format:
				showOptionsDialog(getString(R.string.format), buildFormatOptions());

				logEvent("format");
				break;
			case R.id.layout_data_type:
				showOptionsDialog(getString(R.string.report_data_filter), buildDataTypeOptions());

				logEvent("data");
				break;
			case R.id.layout_quick_select:
				showOptionsDialog(getString(R.string.period_title), buildPeriodOptions());

				logEvent("quick_select");
				break;
			case R.id.layout_start_date:
				logEvent("start_date");
				showDatePicker(getString(R.string.start_date),
					new StartDateConfirmListener(this),
					new StartDateCancelListener(this),
					report.getStartDate());
				break;
			case R.id.layout_end_date:
				logEvent("end_date");
				showDatePicker(getString(R.string.end_date),
					new EndDateConfirmListener(this),
					new EndDateCancelListener(this),
					report.getEndDate());
				break;
			case R.id.txt_download:
				// Excel previews skip the zero-credit block; only PDF previews are limited by the
				// download quota here.
				if (report.isXls()) {
					previewReport();
					logEvent("preview");
				} else {
					if (premium!= null && !premium.isActive() && premium.getReportDownloadRemaining() == 0) {
						DialogHelper.showCustomDialog(getActivity(), 0,
							ResourceUtils.getString(R.string.preview_report_quota_reached_dialog_message),
							R.string.pdf_excel_premium_not_now, null, R.string.pdf_excel_premium_upgrade_now,
							new OpenSlideClickListener(this));
					} else {
						previewReport();
						logEvent("preview");
					}
				}
				break;
			case R.id.txt_send_report:
				// With no send credits left, the dialog offers Not now or Upgrade instead of
				// opening the send screen.
				if (premium != null && !premium.isActive() && premium.getReportSendRemaining() == 0 ) {
					DialogHelper.showCustomDialog(getActivity(), 0,
						ResourceUtils.getString(R.string.pdf_excel_send_limit_reached),
						R.string.pdf_excel_premium_not_now,
						new NotNowClickListener2(this),
						R.string.pdf_excel_premium_upgrade_now,
						new UpgradeNowClickListener2(this));

				} else {
					navigateToNext(SendReportFragment.class.getName(), false);
					logEvent("send_data");
				}
				break;
		}
	}

	/**
	 * Runs after the quota gate. An out-of-range report stops here with an error message shown by
	 * validateReportRange.
	 */
	private void previewReport() {
		if (!validateReportRange()) {
			logEvent("dismiss_send_error");
			return; // invalid report
		}

		try {
			// Re-reads the dates from the on-screen labels before the cache comparison, so the
			// report matches what the user sees.
			parseDateFields();

			File reportPdfFile = getCachedPdf();
			Analytics.logEventLegacy(H2Application.getInstance().getApplicationContext(),
					"PDF_Preview", Analytics.userAction, Analytics.generateReport, (
					reportPdfFile != null) ? "cache" : "no_cache", null);

			if (reportPdfFile != null) {
				openPdf(reportPdfFile);
			} else {
				// A non-active premium with credits left must confirm first. The message shows the
				// count that would remain, so with 3 left it shows 2.
				if (premium!= null && !premium.isActive() && premium.getReportDownloadRemaining() > 0) {
					String message = getString(R.string.preview_report_quota_confirm_dialog_content
						, premium.getReportDownloadRemaining() - 1);
					DialogHelper.showCustomDialog(getActivity(),
						R.string.pdf_excel_send_confirmation_title,
						message,R.string.cancel, null, R.string.yes, new PreviewClickListener(this));
				} else {
					requestReport();
				}
			}
		} catch (ParseException e) {
			showMessage(getString(R.string.fetch_partner_diary_error_msg));
		}
	}

	/**
	 * Returns the stored file only when the current report equals the last stored report and that
	 * request is no older than the last diary update. Any other case returns null, which forces a
	 * fresh upload.
	 */
	private File getCachedPdf() {
		if (AppPreferences.getLastSentReport() != null) {
			Report lastReport = AppPreferences.getLastSentReport();

			// Check conditions:
			// (1) Same report as the last pdf request
			// (2) Diary has not been updated since the last pdf request
			if (report.equals(lastReport)
					&& lastReport.getLastRequestTime() >= AppPreferences
							.getLastUpdatedDiaryTime()) {
				// Fixed public path, so each new download overwrites the one cached report.pdf.
				File storageDir = Environment.getExternalStoragePublicDirectory("/H2/Pdf/");
				try {
					// Find a file in external storage
					File pdfFile = new File(storageDir, "report.pdf");
					return pdfFile.exists() ? pdfFile : null;
				} catch (Exception e) {
					// Cannot find a file in external storage
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	void openPdf(File pdfFile) {
		Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdfFile));
		try {
			startActivity(pdfIntent);
		} catch (ActivityNotFoundException e) {
			AlertDialog dialog = DialogHelper.showCustomDialog(getActivity(), 0,
					getString(R.string.no_pdf_viewer_ask_to_go_to_play),
					R.string.no_pdf_viewer_answer_no, null, R.string.no_pdf_viewer_answer_yes,
					new PdfViewerMissingListener(this));
			// The dialog is shown only while the activity is alive, avoiding a window on a
			// finishing activity.
			if (getActivity() != null && !getActivity().isFinishing()) {
				dialog.show();
			}
		}
	}

	final void requestReport() {
		// Created once and reused on later requests, keeping a single cancel listener.
		if (loadingDialog == null) {
			loadingDialog = new SyncProgressDialog(getActivity());
			loadingDialog.setMessage(getString(R.string.loading));
			loadingDialog.setCancelListener(new ReportCancelListener(this));
		}
		loadingDialog.showWithTimeout(false);
		report.setIsPrint(true);
		// The request time is stamped now; getCachedPdf compares a stored report's stamp against
		// the diary update time.
		report.setLastRequestTime(new java.util.Date().getTime());
		H2Api.uploadReport(report, new ReportResponseListener(this),
			new FetchErrorListener(this));
	}

	final void consumeDownloadQuota() {
		// Only a non-active premium has a counted quota; the decrement is saved so later reads of
		// UserPreferences see it.
		if(premium!=null && !premium.isActive()) {
			premium.setReportDownloadRemaining(premium.getReportDownloadRemaining() - 1);
			UserPreferences.savePremium(premium);
		}
	}

	/**
	 * Applies the same validation and date re-read as the preview, then passes the report under
	 * the key "com.h2.report.report".
	 */
	private void navigateToNext(String targetClass, boolean slide) {
		if (!validateReportRange()) {
			logEvent("dismiss_send_error");
			return; // invalid report
		}

		try {
			parseDateFields();
			Bundle args = new Bundle();
			args.putSerializable("com.h2.report.report", report);

			if (slide) {
				launchFragmentSlideUp(targetClass, args);
			} else {
				navigateTo(targetClass, args);
			}
		} catch (ParseException e) {
			showMessage(getString(R.string.fetch_partner_diary_error_msg));
		}
	}

	private List<Choice> buildFormatOptions() {
		List<Choice> choices = new ArrayList<Choice>();

		// Each Choice id is the enum ordinal, so the ids line up with Format.values().
		for (int i = 0; i < Format.values().length; i++) {
			choices.add(new Choice(i, getFormatLabel(Format.values()[i])));
		}
		return choices;
	}

	private List<Choice> buildDataTypeOptions() {
		List<Choice> choices = new ArrayList<Choice>();

		for (int i = 0; i < DataType.values().length; i++) {
			choices.add(new Choice(i, H2Application.getInstance().getString(
					DataType.values()[i].getDisplayNameId())));
		}
		return choices;
	}

	private List<Choice> buildPeriodOptions() {
		List<Choice> choices = new ArrayList<Choice>();

		// Custom is left out because it is set only by picking dates. The remaining ids keep their
		// ordinals, so they may skip a number.
		for (int i = 0; i < Period.values().length; i++) {
			if (Period.values()[i] != Period.custom) {
				choices.add(new Choice(i, getPeriodLabel(Period.values()[i])));
			}
		}
		return choices;
	}

	private void showDatePicker(String title, SelectCallback selectCallback,
								CancelCallback cancelCallback, Date currentSelectDate) {

		// The picker works on a default-zone Calendar seeded from the report date. The earliest
		// year it offers is set below.
		Calendar currentSelectDay = Calendar.getInstance();
		currentSelectDay.setTime(currentSelectDate);
		datePickerDialog = new CustomDatePickerDialog(getActivity(), currentSelectDay,
				selectCallback, cancelCallback);

		datePickerDialog.setMinYear(2013);
		datePickerDialog.setDialogTitle(title);
		datePickerDialog.show();
	}

	private void showOptionsDialog(String title, List<Choice> choices) {
		Dialog dialog = new Dialog(getActivity());

		// requestWindowFeature must run before setContentView or Android throws, so it comes
		// first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View dialogContentView = View.inflate(getActivity(), R.layout.h2_dialog_options_layout,
				null);

		LinearLayout layoutTitle = (LinearLayout) dialogContentView
				.findViewById(R.id.option_title_layout);
		TextView txtTitle = (TextView) dialogContentView.findViewById(R.id.option_list_title_text);
		ListView optionList = (ListView) dialogContentView.findViewById(R.id.option_listview);

		txtTitle.setText(title);

		final DialogOptionsAdapter adapter = new DialogOptionsAdapter(getActivity(),
				R.layout.h2_dialog_options_row, choices);

		optionList.setAdapter(adapter);
		// The listener gets the title so it can tell which of the three option lists was tapped.
		optionList.setOnItemClickListener(new OptionItemClickListener(this, choices, title, dialog));

		TextView cancelButton = (TextView) dialogContentView.findViewById(R.id.cancel_option_text);
		cancelButton.setOnClickListener(new QuickSelectCancelListener(this, dialog, title));
		dialog.setContentView(dialogContentView);
		// The width is set after setContentView so the dialog spans the screen instead of wrapping
		// its list.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	void applyCustomRange(Date startDate, Date endDate) {
		// Date.compareTo returns 1 when the start is after the end. The range then collapses to
		// one day: the newly picked start if the start just changed, otherwise the newly picked
		// end. For example, start Mar 10 and end Mar 5 from a new end pick gives Mar 5 to Mar 5.
		if (startDate.compareTo(endDate) == 1) {
			if (report.getStartDate().compareTo(startDate) != 0) {
				report.setStartDate(startDate);
				report.setEndDate(startDate);
			} else {
				report.setStartDate(endDate);
				report.setEndDate(endDate);
			}
		} else {
			report.setStartDate(startDate);
			report.setEndDate(endDate);
		}

		// Any manual date choice turns the period to custom. Only the three labels are refreshed
		// here, not the whole view.
		report.setPeriod(Period.custom);
		quickSelectTextView.setText(R.string.custom);
		startDateTexttView.setText(dateFormat.format(report.getStartDate()));
		endDateTextView.setText(dateFormat.format(report.getEndDate()));
	}

	private Date getTodayStart() {
		// The Calendar starts at the current instant. The fields are then cleared in UTC, giving
		// today's UTC midnight even when the local date differs.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	private Date calculateStartDate(Period period, Date endDate, TimeZone timeZone) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(timeZone);
		calendar.setTime(endDate);

		// Offsets are one less than the day count because the end day itself is included. Custom
		// and any other period keep the end's own day.
		switch (period) {
			case fourteenDays:
				calendar.add(Calendar.DAY_OF_YEAR, -13);
				break;
			case thirtyDays:
				calendar.add(Calendar.DAY_OF_YEAR, -29);
				break;
			case sixtyDays:
				calendar.add(Calendar.DAY_OF_YEAR, -59);
				break;
			case ninetyDays:
				calendar.add(Calendar.DAY_OF_YEAR, -89);
				break;
			default:
				break;
		}

		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * The parameter is a date inside the wanted day despite its name. The time is pushed to
	 * 23:59:59.000 in the given zone so the whole day is covered.
	 */
	private Date calculateEndDate(Date startDate, TimeZone timezone) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(timezone);
		calendar.setTime(startDate);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Matches the label against the four timeline strings; any other text gives custom.
	 */
	final Period periodFromLabel(String label) {
		Period period = Period.custom;
		if (label.equals(getString(R.string.timeline_1st))) {
			period = Period.fourteenDays;
		} else if (label.equals(getString(R.string.timeline_2nd))) {
			period = Period.thirtyDays;
		} else if (label.equals(getString(R.string.timeline_3rd))) {
			period = Period.sixtyDays;
		} else if (label.equals(getString(R.string.timeline_4th))) {
			period = Period.ninetyDays;
		}
		return period;
	}

	private String getPeriodLabel(Period period) {
		int periodLabelResId = R.string.custom;
		switch (period) {
			case fourteenDays:
				periodLabelResId = R.string.timeline_1st;
				break;
			case thirtyDays:
				periodLabelResId = R.string.timeline_2nd;
				break;
			case sixtyDays:
				periodLabelResId = R.string.timeline_3rd;
				break;
			case ninetyDays:
				periodLabelResId = R.string.timeline_4th;
				break;
			default:
				break;
		}
		return getString(periodLabelResId);
	}

	/**
	 * Only the Excel label maps to EXCEL; anything else, including unknown text, gives PDF.
	 */
	final Format formatFromLabel(String label) {
		Format format = Format.PDF;
		if (label.equals(getString(R.string.excel))) {
			format = Format.EXCEL;
		}
		return format;
	}

	private String getFormatLabel(Format format) {
		String formatLabel = getString(R.string.pdf);
		if (format == Format.EXCEL) {
			formatLabel = getString(R.string.excel);
		}
		return formatLabel;
	}

	/**
	 * Each data type's display string is compared; if two share a string the later one wins, and
	 * no match gives ALL.
	 */
	final DataType dataTypeFromLabel(String label) {
		DataType type = DataType.ALL;
		for (int i = 0; i < DataType.values().length; i++) {
			if (label.equals(H2Application.getInstance().getString(
					DataType.values()[i].getDisplayNameId()))) {
				type = DataType.values()[i];
			}
		}
		return type;
	}

	private boolean validateReportRange() {
		// Missing settings fail quietly, with no message.
		if (report.getFormat() == null || report.getDataType() == null
				|| report.getPeriod() == null) {
			return false;
		}

		// The limit is 92 days in milliseconds (7,948,800,000). A 90-day period spans about 89
		// days 23:59:59, so it passes.
		if ((report.getEndDate().getTime() - report.getStartDate().getTime()) > 92 * 24 * 3600000L) {
			showMessage(getString(R.string.over_report_ragne_message));
			return false;
		} else {
			return true;
		}
	}

	private void parseDateFields() throws ParseException {
		// Parses the labels with the default zone, unlike the UTC display formatter. The end date
		// is then stretched to 23:59:59 in that default zone.
		DateFormat dateFormat = new SimpleDateFormat(DateUtils.getDatePattern(), Locale
				.getDefault());
		Date startDate = dateFormat.parse(startDateTexttView.getText().toString());
		Date endDate = dateFormat.parse(endDateTextView.getText().toString());

		report.setStartDate(startDate);
		report.setEndDate(calculateEndDate(endDate, TimeZone.getDefault()));
	}

	final void showMessage(String text) {
		// The dialog is skipped once the fragment is detached or its activity is finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			DialogHelper.showDialog(getActivity(), 0, text, 0, null);
		}
	}

	final void logEvent(String action) {
		Analytics.sendTapEvent("PDF_Excel", action);
	}
}
