/*
 * Shows an employee's summary (attendance, leave, visits, orders, material returns) for a period
 * picked either from the Daily/Weekly/Monthly/Yearly tabs or from a from/to date range. Tab and
 * date clicks set filterDuration, filterBy and the selected dates, which getSummary posts through
 * HttpAsyncRequester with this fragment as listener. onTaskCompleted parses the reply into the
 * shared Summary, and setData fills the labels and copies the server's date range back into the
 * pickers' state. The server's app version is compared with the installed versionCode, and a
 * higher one opens a dialog that closes the activity. onCreate must run first, then onCreateView
 * binds views, and onActivityCreated builds the dialogs and makes the first request.
 */
package com.jalbetec.group.fragments;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.ChartActivity;
import com.jalbetec.group.activity.NotificationActivity;
import com.jalbetec.group.activity.ProfileActivity;
import com.jalbetec.group.activity.ReportActivity;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.components.FixedHoloDatePickerDialog;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.models.Summary;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HomeFragment extends BaseFragment {

	private TextView tvWeekly;
	private TextView tvMonthly;
	private TextView tvYearly;
	private TextView tvDateFrom, tvDateTo;
	private TextView tvDaily;
	private ImageButton btnSearch;
	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	/**
	 * One Summary instance is passed to parseEmpSummary on each successful reply and then read by
	 * setData.
	 */
	private Summary summary;
	/**
	 * Dates in yyyy-MM-dd form sent as from_date and to_date; set by the date pickers and
	 * overwritten by setData with the range the server returns.
	 */
	private String selectedToDate = "", selectedFromDate = "";

	/**
	 * Both calendars stay null until a date is picked or a reply is shown; isValidate treats null
	 * as a date not yet chosen.
	 */
	private Calendar toCal;
	private Calendar fromCal;
	/**
	 * Midnight of the day onCreate ran, compared in setData with the returned range to choose hour
	 * or day units.
	 */
	private Calendar todayCal;

	/**
	 * Day-month-year form for the labels; the request formatter gives year-month-day, and
	 * Locale.ENGLISH keeps the digits Latin whatever the device locale.
	 */
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy",
			Locale.ENGLISH);
	private SimpleDateFormat dateFormatterForRequest = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.ENGLISH);

	private TextView tvAttendence;
	private TextView tvTimeIn;
	private TextView tvLeaves;
	private TextView tvVisit;
	private TextView tvOrder;
	private TextView tvOrderValue;
	private TextView tvOrderQty;
	private TextView tvItem;
	private TextView tvLeaveIn;
	private TextView tvMaterialInvoice;
	private TextView tvMaterialReturnValue;

	/**
	 * selectTab sets this pair: 1 to 4 for Daily, Weekly, Monthly and Yearly with filterBy 2, or 0
	 * with filterBy 1 when no tab is selected.
	 */
	private int filterDuration = 0;
	private int filterBy = 1;

	private ScrollView scrollView;

	/**
	 * Holo light dialog theme over the activity, shared by both date picker dialogs.
	 */
	ContextThemeWrapper themedContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		summary = new Summary();

		// Truncated to midnight so it can equal the from/to calendars in setData, which are
		// compared to the millisecond.
		todayCal = Calendar.getInstance();
		todayCal.set(Calendar.HOUR_OF_DAY, 0);
		todayCal.set(Calendar.MINUTE, 0);
		todayCal.set(Calendar.SECOND, 0);
		todayCal.set(Calendar.MILLISECOND, 0);

		themedContext = new ContextThemeWrapper(getActivity(),
				android.R.style.Theme_Holo_Light_Dialog);
	}

	/**
	 * Routes the two date labels to onClick and builds their dialogs, both opening on the current
	 * day; needs the labels from onCreateView and themedContext from onCreate.
	 */
	private void setDateTimeField() {
		tvDateFrom.setOnClickListener(this);
		tvDateTo.setOnClickListener(this);
		Calendar newCalendar = Calendar.getInstance();

		fromDatePickerDialog = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// A fresh calendar is set to the picked day at midnight; the label gets
						// dd-MM-yyyy while selectedFromDate gets yyyy-MM-dd. Nothing is requested
						// until search is pressed.
						fromCal = Calendar.getInstance();
						fromCal.set(year, monthOfYear, dayOfMonth);
						fromCal.set(Calendar.HOUR_OF_DAY, 0);
						fromCal.set(Calendar.MINUTE, 0);
						fromCal.set(Calendar.SECOND, 0);
						fromCal.set(Calendar.MILLISECOND, 0);
						tvDateFrom.setText(dateFormatter.format(fromCal
								.getTime()));
						selectedFromDate = dateFormatterForRequest
								.format(fromCal.getTime());
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		// Capping at the current time keeps any future day from being chosen.
		fromDatePickerDialog.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());

		toDatePickerDialog = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Same steps as the from dialog, filling toCal, the to label and
						// selectedToDate.
						toCal = Calendar.getInstance();
						toCal.set(year, monthOfYear, dayOfMonth);
						toCal.set(Calendar.HOUR_OF_DAY, 0);
						toCal.set(Calendar.MINUTE, 0);
						toCal.set(Calendar.SECOND, 0);
						toCal.set(Calendar.MILLISECOND, 0);
						tvDateTo.setText(dateFormatter.format(toCal.getTime()));
						selectedToDate = dateFormatterForRequest.format(toCal
								.getTime());
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		toDatePickerDialog.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Highlights this screen in the drawer; a returned position of 0 leaves
		// DrawerAdapter.selectedItem unchanged.
		int pos = activity.getItemPositionInDrawer("fragment_home");
		if (pos != 0)
			DrawerAdapter.selectedItem = pos;
		// Needed so onCreateOptionsMenu is called and the home menu actions appear.
		setHasOptionsMenu(true);
		activity.getSupportActionBar().setTitle(getString(R.string.text_home));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view used later is looked up here; tabs, search and report buttons send their
		// clicks to this fragment's onClick.
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		tvDaily = (TextView) view.findViewById(R.id.tvDaily);
		tvMaterialReturnValue = (TextView) view
				.findViewById(R.id.tvMaterialReturnValue);
		tvMaterialInvoice = (TextView) view
				.findViewById(R.id.tvMaterialInvoice);
		tvWeekly = (TextView) view.findViewById(R.id.tvWeekly);
		tvMonthly = (TextView) view.findViewById(R.id.tvMonthly);
		tvYearly = (TextView) view.findViewById(R.id.tvYearly);
		tvDateFrom = (TextView) view.findViewById(R.id.tvFromDate);
		tvDateTo = (TextView) view.findViewById(R.id.tvToDate);
		btnSearch = (ImageButton) view.findViewById(R.id.btnImgSearch);
		tvAttendence = (TextView) view.findViewById(R.id.tvAttendence);
		tvTimeIn = (TextView) view.findViewById(R.id.tvTimeIn);
		tvLeaves = (TextView) view.findViewById(R.id.tvLeaves);
		tvVisit = (TextView) view.findViewById(R.id.tvVisit);
		tvOrder = (TextView) view.findViewById(R.id.tvOrder);
		tvOrderValue = (TextView) view.findViewById(R.id.tvOrderValue);
		tvOrderQty = (TextView) view.findViewById(R.id.tvOderQty);
		tvItem = (TextView) view.findViewById(R.id.tvItems);
		tvLeaveIn = (TextView) view.findViewById(R.id.tvLeaveIn);
		btnSearch.setOnClickListener(this);
		tvDaily.setOnClickListener(this);
		tvWeekly.setOnClickListener(this);
		tvMonthly.setOnClickListener(this);
		tvYearly.setOnClickListener(this);

		btnReport = (Button) view.findViewById(R.id.btnReport);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		btnReport.setOnClickListener(this);
		return view;
	}

	private Button btnReport;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Order matters: the date dialogs need the bound labels, and Daily is selected before the
		// first fetch so it carries filterDuration 1 and filterBy 2.
		setDateTimeField();
		selectTab(R.id.tvDaily);
		getSummary();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.home, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_profile) {
			startActivity(new Intent(activity, ProfileActivity.class));
		} else if (item.getItemId() == R.id.action_graph) {
			startActivity(new Intent(activity, ChartActivity.class));
		} else if (item.getItemId() == R.id.action_notification) {
			startActivity(new Intent(activity, NotificationActivity.class));
		}
		// Returns true for every item, including unmatched ones, so the selection is always
		// reported as handled.
		return true;
	}

	@Override
	public void onClick(View v) {
		// A tab click changes only the filter pair; the dates from the last pick or reply are
		// still sent with the new request.
		if (v.getId() == R.id.tvWeekly || v.getId() == R.id.tvMonthly
				|| v.getId() == R.id.tvYearly || v.getId() == R.id.tvDaily) {
			selectTab(v.getId());
			getSummary();
		} else if (v.getId() == R.id.btnImgSearch) {
			if (!isValidate())
				return;
			// clear the tab selection first so the request filters by the chosen dates
			selectTab(0);
			getSummary();
		} else if (v.getId() == R.id.tvFromDate) {
			fromDatePickerDialog.show();
		} else if (v.getId() == R.id.tvToDate) {
			toDatePickerDialog.show();
		} else if (v.getId() == R.id.btnReport) {
			startActivity(new Intent(activity, ReportActivity.class));
		}
	}

	/**
	 * Keeps at most one tab selected and sets the filter pair; any other id, such as the 0 passed
	 * from search, clears all tabs and sets filterDuration 0 with filterBy 1.
	 */
	private void selectTab(int id) {
		if (id == R.id.tvDaily) {
			tvDaily.setSelected(true);
			tvMonthly.setSelected(false);
			tvWeekly.setSelected(false);
			tvYearly.setSelected(false);
			filterDuration = 1;
			filterBy = 2;
		} else if (id == R.id.tvWeekly) {
			tvWeekly.setSelected(true);
			tvDaily.setSelected(false);
			tvMonthly.setSelected(false);
			tvYearly.setSelected(false);
			filterDuration = 2;
			filterBy = 2;
		} else if (id == R.id.tvMonthly) {
			tvMonthly.setSelected(true);
			tvWeekly.setSelected(false);
			tvDaily.setSelected(false);
			tvYearly.setSelected(false);
			filterDuration = 3;
			filterBy = 2;
		} else if (id == R.id.tvYearly) {
			tvYearly.setSelected(true);
			tvWeekly.setSelected(false);
			tvDaily.setSelected(false);
			tvMonthly.setSelected(false);
			filterDuration = 4;
			filterBy = 2;
		} else {
			tvYearly.setSelected(false);
			tvWeekly.setSelected(false);
			tvDaily.setSelected(false);
			tvMonthly.setSelected(false);
			filterDuration = 0;
			filterBy = 1;
		}

	}

	/**
	 * Returns silently when offline, before any progress dialog is shown; otherwise the dialog
	 * stays up until onTaskCompleted removes it.
	 */
	private void getSummary() {
		if (!activity.isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(activity, null, false);
		HashMap<String, String> nvps = new HashMap<String, String>();
		// The endpoint travels in the same map as the form fields, under the key url.
		nvps.put("url", Const.SERVICE_URL.EMP_SUMMARY);
		nvps.put("emp_code", PreferenceHelper.getInstance(activity)
				.getEmpCode());
		nvps.put("from_date", selectedFromDate);
		nvps.put("to_date", selectedToDate);
		nvps.put("filter_duration", String.valueOf(filterDuration));
		nvps.put("filter_by", String.valueOf(filterBy));
		nvps.put("emp_device_imei", PreferenceHelper.getInstance(activity)
				.getImei());

		// The request type must match the case handled in onTaskCompleted.
		new HttpAsyncRequester(activity, nvps, Const.SERVICE_CODE.EMP_SUMMARY, this);
	}

	@Override
	public void onTaskCompleted(String response, int reqType) {
		switch (reqType) {
		case Const.SERVICE_CODE.EMP_SUMMARY:
			// Nothing in the reply is handled once the fragment is no longer visible.
			if (!isVisible())
				return;
			Utils.removeCustomeProgressDialog();
			// Only a reply that isSucess accepts is parsed and shown; otherwise the earlier values
			// stay on screen.
			if (ParsingController.getInstance(activity).isSucess(response)) {
				ParsingController.getInstance(activity).parseEmpSummary(
						response, summary);
				setData();
				// The server version text is parsed as an int and compared with the installed
				// code; for example 12 against 11 opens the update dialog, 11 against 11 does
				// nothing.
				if (Integer.parseInt(summary.getAppVersion()) > getVersionCode())
					showForceUpdateDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Copies the summary strings into the labels and picks singular or plural units where the
	 * count text is exactly 1.
	 */
	private void setData() {
		tvAttendence.setText(summary.getTotalAttendance());
		tvLeaves.setText(summary.getTotalLeave());
		tvOrder.setText(summary.getTotalOrder());
		tvVisit.setText(summary.getTotalVisit());
		tvMaterialInvoice.setText(summary.getReturn_total_invoice());
		tvMaterialReturnValue.setText(summary.getReturn_total_amt());
		tvOrderQty.setText(summary.getTotalOrderQuantity());
		// Only the text 1 (case ignored) gets the singular label; 0, 2 or 1.0 all get the plural.
		if (summary.getTotalOrderQuantity().equalsIgnoreCase("1")) {
			tvItem.setText(R.string.text_item);
		} else {
			tvItem.setText(R.string.text_items);
		}
		if (summary.getTotalLeave().equalsIgnoreCase("1")) {
			tvLeaveIn.setText(getString(R.string.text_day));
		} else {
			tvLeaveIn.setText(getString(R.string.text_days));
		}
		// The amount text is parsed as a double and shown with no decimals, rounding half up, so
		// 1234.6 becomes 1235.
		tvOrderValue.setText(String.format("%.0f",
				Double.valueOf(summary.getTotalOrderAmount())));
		// New calendars replace any picked ones; if parsing then fails they are left at the
		// current time rather than null.
		toCal = Calendar.getInstance();
		fromCal = Calendar.getInstance();
		SimpleDateFormat simpleDateFormat = Utils.get24OnlyDateFormat();

		Date toDate, fromDate;
		try {
			toDate = simpleDateFormat.parse(summary.getToDate());
			fromDate = simpleDateFormat.parse(summary.getFromDate());

			toCal.setTime(toDate);
			fromCal.setTime(fromDate);

			// The server's range is written back to labels and request strings, so the next tab or
			// search request sends these dates.
			tvDateFrom.setText(dateFormatter.format(fromCal.getTime()));
			selectedFromDate = dateFormatterForRequest.format(fromCal.getTime());
			tvDateTo.setText(dateFormatter.format(toCal.getTime()));
			selectedToDate = dateFormatterForRequest.format(toCal.getTime());

			// a range covering only today is counted in hours, otherwise in days
			if (summary.getTotalAttendance().equalsIgnoreCase("1")) {
				// Hours are used when Daily is selected or both dates equal todayCal; a Weekly
				// reply spanning earlier days shows day units instead.
				if (tvDaily.isSelected()
						|| (fromCal.getTime().compareTo(todayCal.getTime()) == 0 && toCal
								.getTime().compareTo(todayCal.getTime()) == 0)) {
					tvTimeIn.setText(getString(R.string.text_hour));
				} else
					tvTimeIn.setText(getString(R.string.text_day));
			} else {
				if (tvDaily.isSelected()
						|| (fromCal.getTime().compareTo(todayCal.getTime()) == 0 && toCal
								.getTime().compareTo(todayCal.getTime()) == 0)) {
					tvTimeIn.setText(getString(R.string.text_hours));
				} else
					tvTimeIn.setText(getString(R.string.text_days));
			}
		} catch (ParseException e) {
			// On a parse failure the counts are already shown, but the date labels, request dates
			// and time unit keep their earlier values.
			e.printStackTrace();
		}
	}

	/**
	 * Checks the from date, then the to date, then their order, and toasts the first problem;
	 * equal dates pass because before() is strict.
	 */
	boolean isValidate() {
		String msg = null;

		if (fromCal == null) {
			msg = getString(R.string.text_please_select_from_date);
		} else if (toCal == null) {
			msg = getString(R.string.text_please_select_to_date);
		} else if (toCal.before(fromCal)) {
			msg = getString(R.string.text_please_select_proper_date);
		}

		if (TextUtils.isEmpty(msg)) {
			return true;
		} else {
			Utils.showToast(activity, msg);
			return false;
		}

	}

	/**
	 * Returns versionCode, or 0 if the package cannot be found.
	 */
	private int getVersionCode() {
		try {

			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);

			return pInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Falling back to 0 means any positive server version opens the update dialog.
		return 0;
	}

	/**
	 * Both buttons finish the host activity; the update button then opens the store page through
	 * updateApp.
	 */
	private void showForceUpdateDialog() {
		InformationDialog informationDialog = new InformationDialog(activity,
				R.string.text_update_version_text, R.string.text_update,
				R.string.dialog_exit) {

			@Override
			public void onPositiveClicked(DialogInterface dialog) {

				activity.finish();
				updateApp();

			}

			@Override
			public void onNegativeClicked(DialogInterface dialog) {

				activity.finish();

			}
		};
		informationDialog.show();
	}

	/**
	 * Tries the market scheme for a store app and, when no activity can handle it, falls back to
	 * the store's web page for the same package.
	 */
	private void updateApp() {
		final String appPackageName = activity.getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
	}
}
