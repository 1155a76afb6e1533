/*
 * Shows a customer's order history and visit history as two tabbed, paged lists fetched from the
 * server, each with an optional date range. The customer passed in the intent supplies the
 * customer code for every request. getOrderList and getVisitList build the request map, and
 * onTaskCompleted parses each reply into the model lists the adapters display. Each list keeps a
 * skip offset that moves forward by the page size while the server total is not yet reached, and
 * only then is a footer with a load-more button and spinner shown. A search sends a request only
 * after both dates pass validation, and it flags the request so the list is emptied before the
 * reply is parsed.
 */
package com.jalbetec.group.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.CustomerOrderListAdapter;
import com.jalbetec.group.adapter.CustomerVisitListAdapter;
import com.jalbetec.group.components.FixedHoloDatePickerDialog;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.CustomerOrderMain;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.models.CustomerVisitMain;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Handles clicks for the tabs, date fields, search buttons and load-more buttons through onClick,
 * handles row taps for both lists, and is the callback given to each HttpAsyncRequester.
 */
public class CustomerHistoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Customer customer;
	private TextView tvOrder, tvVisits;
	private ListView listViewOrder, listViewVisit;
	private CustomerOrderListAdapter orderAdapter;
	private CustomerVisitListAdapter visitAdapter;
	private TextView tvFromDateOrder, tvTodateOrder, tvTodateVisit, tvFromDateVisit;
	private LinearLayout llOrder, llVisit;
	private ParsingController pController;
	/**
	 * The adapters are built on the lists held by these two models, so parsing into them and then
	 * calling notifyDataSetChanged refreshes the rows.
	 */
	private CustomerOrderMain customerOrderMain;
	private CustomerTerritory customerRoot;
	private CustomerVisitMain customervisitMain;

	/**
	 * Page size: it is sent as get_data and added to the skip offset after each page that leaves
	 * more rows on the server.
	 */
	private final int PAGE_DATA_THRESHOLD = 10;
	/**
	 * Row offsets sent as skip_data, where 0 is the first page. Example: two replies that each
	 * leave the list short of the server total move the offset from 0 to 10 and then to 20, and a
	 * reply that reaches the total resets it to 0.
	 */
	private int pageVisit = 0, pageOrder = 0;
	private RelativeLayout footerOrder, footerVisit;
	private Button btnLoadMoreOrder, btnLoadMoreVisit;
	private ProgressBar pBarOrder, pBarVisit;
	/**
	 * Request-format dates; they stay empty strings until a date is picked and are sent exactly as
	 * stored.
	 */
	private String selectedFromDateOrder, selectedToDateOrder;
	/**
	 * The first formatter is the display format for the date labels. The second is a fixed
	 * yyyy-MM-dd format for request parameters, and Locale.ENGLISH keeps its digits ASCII whatever
	 * the device locale.
	 */
	private SimpleDateFormat dateFormatter = Utils.getUnoDisplayDateFormat(),
			dateFormatterForRequest = new SimpleDateFormat("yyyy-MM-dd",
					Locale.ENGLISH);

	// for order
	Calendar fromCalOrder, toCalOrder;
	private android.app.DatePickerDialog fromDatePickerDialogOrder,
			toDatePickerDialogOrder;
	/**
	 * Holo light dialog theme wrapper on which all four date pickers are built.
	 */
	ContextThemeWrapper themedContext;

	/**
	 * Set by the order search button and consumed by the next order reply, which empties the order
	 * list before parsing and then clears the flag.
	 */
	private boolean wasSearchPerformedOrder;

	// for visit
	Calendar fromCalVisit, toCalVisit;
	private android.app.DatePickerDialog fromDatePickerDialogVisit,
			toDatePickerDialogVisit;
	/**
	 * Visit counterparts of the order date strings, with the same empty-until-picked rule.
	 */
	private String selectedFromDateVisit,selectedToDateVisit;
	
	/**
	 * Visit counterpart of wasSearchPerformedOrder, consumed by the next visit reply.
	 */
	private boolean wasSearchPerformedVisit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_history);
		initToolBar(getString(R.string.text_history));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		pController = ParsingController.getInstance(this);
		customerOrderMain = new CustomerOrderMain();
		customervisitMain = new CustomerVisitMain();
		// The customer supplies the customer code sent with every order and visit request.
		customer = (Customer) getIntent().getSerializableExtra("customer");
		customerRoot = (CustomerTerritory) getIntent().getSerializableExtra(
				"customer_root");

		listViewOrder = (ListView) findViewById(R.id.listViewOrder);
		listViewVisit = (ListView) findViewById(R.id.listViewVisit);
		listViewOrder.setOnItemClickListener(this);
		listViewVisit.setOnItemClickListener(this);

		tvOrder = (TextView) findViewById(R.id.tvOrder);
		tvVisits = (TextView) findViewById(R.id.tvVisit);

		// for order
		tvTodateOrder = (TextView) findViewById(R.id.tvToOrder);
		tvFromDateOrder = (TextView) findViewById(R.id.tvFromOrder);

		// visit
		tvFromDateVisit = (TextView) findViewById(R.id.tvFromVisit);
		tvTodateVisit = (TextView) findViewById(R.id.tvToVisit);

		llOrder = (LinearLayout) findViewById(R.id.llOrders);
		llVisit = (LinearLayout) findViewById(R.id.llVisit);
		
		themedContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Holo_Light_Dialog);

		findViewById(R.id.btnOrderSearch).setOnClickListener(this);
		findViewById(R.id.btnVisitSearch).setOnClickListener(this);

		tvOrder.setOnClickListener(this);
		tvVisits.setOnClickListener(this);
		footerOrder = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.layout_footer, null);
		footerVisit = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.layout_footer_visit, null);

		btnLoadMoreVisit = (Button) footerVisit
				.findViewById(R.id.btnLoadMoreVisit);
		btnLoadMoreOrder = (Button) footerOrder.findViewById(R.id.btnLoadMore);
		btnLoadMoreOrder.setOnClickListener(this);
		btnLoadMoreVisit.setOnClickListener(this);
		pBarOrder = (ProgressBar) footerOrder.findViewById(R.id.pBar);
		pBarVisit = (ProgressBar) footerVisit.findViewById(R.id.pBar);
		// Footers are added as non-selectable, so tapping them raises no item click and row
		// positions stay equal to model list indices.
		listViewOrder.addFooterView(footerOrder, null, false);
		listViewVisit.addFooterView(footerVisit, null, false);
		orderAdapter = new CustomerOrderListAdapter(this,
				customerOrderMain.getListOrder());
		visitAdapter = new CustomerVisitListAdapter(this,
				customervisitMain.getListVisit());
		listViewOrder.setAdapter(orderAdapter);
		listViewVisit.setAdapter(visitAdapter);
		// Both footers start hidden; onTaskCompleted shows one only when more rows remain on the
		// server.
		footerOrder.setVisibility(View.GONE);
		footerVisit.setVisibility(View.GONE);
		// Registers the date-label clicks and builds the four pickers before the first request
		// goes out.
		setDateTimeField();
		// Starts with an empty, unfiltered order list and requests its first page; the visit list
		// loads only when its tab is opened.
		resetAll();

	}

	/**
	 * Clears both lists, the date strings and both offsets, then fetches the first unfiltered
	 * order page and shows the order tab.
	 */
	private void resetAll() {

		// for order
		customerOrderMain.getListOrder().clear();
		customervisitMain.getListVisit().clear();
		selectedFromDateOrder = selectedToDateOrder = "";

		tvFromDateOrder.setText("");
		tvTodateOrder.setText("");

		// for visit
		selectedToDateVisit = selectedFromDateVisit = "";
		tvFromDateVisit.setText("");
		tvTodateVisit.setText("");

		updateLoadMoreUiOrder(false);
		updateLoadMoreUiVisit(false);

		resetOrderCouter();
		resetVisitCouter();

		getOrderList(true);
		selectTab(R.id.tvOrder);
		footerOrder.setVisibility(View.GONE);
		footerVisit.setVisibility(View.GONE);
	}

	/**
	 * Clears only the order side, then refetches its first page with empty date bounds.
	 */
	private void resetOrderAll() {
		customerOrderMain.getListOrder().clear();
		selectedFromDateOrder = selectedToDateOrder = "";
		tvFromDateOrder.setText("");
		tvTodateOrder.setText("");
		updateLoadMoreUiOrder(false);
		resetOrderCouter();
		getOrderList(true);
	}
	
	/**
	 * Clears only the visit side, then refetches its first page with empty date bounds.
	 */
	private void resetVisitAll(){
		customervisitMain.getListVisit().clear();
		selectedToDateVisit = selectedFromDateVisit = "";
		tvFromDateVisit.setText("");
		tvTodateVisit.setText("");
		updateLoadMoreUiVisit(false);
		resetVisitCouter();
		getVisitList(true);
	}

	private void resetOrderCouter() {
		pageOrder = 0;
	}

	private void resetVisitCouter() {
		pageVisit = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvOrder) {
			selectTab(v.getId());
		} else if (v.getId() == R.id.tvVisit) {
			selectTab(v.getId());
		} else if (v.getId() == R.id.tvFromOrder) {
			fromDatePickerDialogOrder.show();
		} else if (v.getId() == R.id.tvToOrder) {
			toDatePickerDialogOrder.show();
		} else if (v.getId() == R.id.tvFromVisit) { // only visit condition
			fromDatePickerDialogVisit.show();
		} else if (v.getId() == R.id.tvToVisit) { // only visit condition
			toDatePickerDialogVisit.show();
		} else if (v.getId() == R.id.btnLoadMore) {
			// Load more keeps the current offset, which the last reply already moved past the rows
			// shown.
			getOrderList(false);
		} else if (v.getId() == R.id.btnLoadMoreVisit) {
			getVisitList(false);
		}else if (v.getId() == R.id.btnOrderSearch) {
			// If the date check fails, a toast is shown and the list, offset and flag are left
			// unchanged.
			if(!isValidateOrder()){
				return;
			}
			// A search starts again from offset 0, and the flag makes the reply empty the list
			// before it is parsed.
			resetOrderCouter();
			wasSearchPerformedOrder = true;
			getOrderList(true);
		}else if (v.getId() == R.id.btnVisitSearch) {
			if(!isValidateVisit()){
				return;
			}
			resetVisitCouter();
			wasSearchPerformedVisit = true;
			getVisitList(true);
		}
	}

	/**
	 * Views change only when the tapped tab isn't already selected. Opening the visit tab while
	 * its list is empty fetches the first page, so a customer with no visits is requested again
	 * each time the tab is opened.
	 */
	private void selectTab(int id) {
		if (id == R.id.tvOrder) {
			if (!tvOrder.isSelected()) {
				tvOrder.setSelected(true);
				tvVisits.setSelected(false);
				llOrder.setVisibility(View.VISIBLE);
				llVisit.setVisibility(View.GONE);
			}
		} else if (id == R.id.tvVisit) {
			if (!tvVisits.isSelected()) {
				tvVisits.setSelected(true);
				tvOrder.setSelected(false);
				llOrder.setVisibility(View.GONE);
				llVisit.setVisibility(View.VISIBLE);
				if (customervisitMain.getListVisit().size() == 0) {
					getVisitList(true);
				}
			}
		}
	}

	/**
	 * Without internet, nothing is shown or sent. isRefresh chooses the blocking progress dialog
	 * (first page or search) or the footer spinner (load more), and the reply arrives in
	 * onTaskCompleted under CUSTOMER_ORDER_LIST.
	 */
	private void getOrderList(boolean isRefresh) {
		if (!isInternetAvailable()) {
			return;
		}
		if (isRefresh) {
			Utils.showCustomeProgressDialog(CustomerHistoryActivity.this, null,
					false);
		} else {
			updateLoadMoreUiOrder(true);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", Const.SERVICE_URL.CUSTOMER_ORDER_LIST);
		map.put("emp_code",
				PreferenceHelper.getInstance(this).getEmpCode());
		map.put("customer_code", customer.getCustCode());
		// Example: the second page is requested with skip_data 10 and get_data 10.
		map.put("skip_data", String.valueOf(pageOrder));
		map.put("get_data", String.valueOf(PAGE_DATA_THRESHOLD));
		// Empty strings are sent while no date has been picked.
		map.put("from_date", selectedFromDateOrder);
		map.put("to_date", selectedToDateOrder);
		map.put("emp_device_imei", PreferenceHelper.getInstance(this)
				.getImei());
		new HttpAsyncRequester(this, map, Const.SERVICE_CODE.CUSTOMER_ORDER_LIST, this);

	}

	/**
	 * Same request shape as getOrderList, but with the visit offset, the visit dates and the
	 * CUSTOMER_VISIT_LIST code.
	 */
	private void getVisitList(boolean isRefresh) {

		if (!isInternetAvailable()) {
			return;
		}
		if (isRefresh) {
			Utils.showCustomeProgressDialog(CustomerHistoryActivity.this, null,
					false);
		} else {
			updateLoadMoreUiVisit(true);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", Const.SERVICE_URL.CUSTOMER_VISIT_LIST);
		map.put("emp_code",
				PreferenceHelper.getInstance(this).getEmpCode());
		map.put("customer_code", customer.getCustCode());
		map.put("skip_data", String.valueOf(pageVisit));
		map.put("get_data", String.valueOf(PAGE_DATA_THRESHOLD));
		map.put("from_date", selectedFromDateVisit);
		map.put("to_date", selectedToDateVisit);
		map.put("emp_device_imei", PreferenceHelper.getInstance(this)
				.getImei());
		new HttpAsyncRequester(this, map, Const.SERVICE_CODE.CUSTOMER_VISIT_LIST, this);

	}

	/**
	 * true swaps the load-more button for the spinner while a page loads; false restores the
	 * button.
	 */
	private void updateLoadMoreUiOrder(boolean showPBar) {
		if (showPBar) {
			btnLoadMoreOrder.setVisibility(View.GONE);
			pBarOrder.setVisibility(View.VISIBLE);
		} else {
			btnLoadMoreOrder.setVisibility(View.VISIBLE);
			pBarOrder.setVisibility(View.GONE);
		}
	}

	private void updateLoadMoreUiVisit(boolean showPBar) {
		if (showPBar) {
			btnLoadMoreVisit.setVisibility(View.GONE);
			pBarVisit.setVisibility(View.VISIBLE);
		} else {
			btnLoadMoreVisit.setVisibility(View.VISIBLE);
			pBarVisit.setVisibility(View.GONE);
		}
	}

	/**
	 * Each picker opens on today's date, and the latest selectable day is today.
	 */
	private void setDateTimeField() {
		tvFromDateOrder.setOnClickListener(this);
		tvTodateOrder.setOnClickListener(this);
		tvFromDateVisit.setOnClickListener(this);
		tvTodateVisit.setOnClickListener(this);
		Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialogOrder = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The time fields are zeroed so the Calendar holds midnight of the chosen
						// day, which lets isValidateOrder compare whole days. Picking the same day
						// for both ends passes, since neither is before the other.
						fromCalOrder = Calendar.getInstance();
						fromCalOrder.set(year, monthOfYear, dayOfMonth);
						fromCalOrder.set(Calendar.HOUR_OF_DAY, 0);
						fromCalOrder.set(Calendar.MINUTE, 0);
						fromCalOrder.set(Calendar.SECOND, 0);
						fromCalOrder.set(Calendar.MILLISECOND, 0);
						// The label gets the display format and the request string gets
						// yyyy-MM-dd. Picking a date sends no request; only the search button
						// does.
						tvFromDateOrder.setText(dateFormatter
								.format(fromCalOrder.getTime()));
						selectedFromDateOrder = dateFormatterForRequest
								.format(fromCalOrder.getTime());

					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		// The max date is taken when the dialog is built, so it is today as of screen creation.
		fromDatePickerDialogOrder.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());

		toDatePickerDialogOrder = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Same midnight truncation as the from-date picker, so the two days
						// compare cleanly.
						toCalOrder = Calendar.getInstance();
						toCalOrder.set(year, monthOfYear, dayOfMonth);
						toCalOrder.set(Calendar.HOUR_OF_DAY, 0);
						toCalOrder.set(Calendar.MINUTE, 0);
						toCalOrder.set(Calendar.SECOND, 0);
						toCalOrder.set(Calendar.MILLISECOND, 0);

						tvTodateOrder.setText(dateFormatter.format(toCalOrder
								.getTime()));
						selectedToDateOrder = dateFormatterForRequest
								.format(toCalOrder.getTime());
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		toDatePickerDialogOrder.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());

		// visit

		fromDatePickerDialogVisit = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The visit pickers mirror the order ones but write the visit fields that
						// isValidateVisit checks.
						fromCalVisit = Calendar.getInstance();
						fromCalVisit.set(year, monthOfYear, dayOfMonth);
						fromCalVisit.set(Calendar.HOUR_OF_DAY, 0);
						fromCalVisit.set(Calendar.MINUTE, 0);
						fromCalVisit.set(Calendar.SECOND, 0);
						fromCalVisit.set(Calendar.MILLISECOND, 0);
						tvFromDateVisit.setText(dateFormatter
								.format(fromCalVisit.getTime()));
						selectedFromDateVisit = dateFormatterForRequest
								.format(fromCalVisit.getTime());

					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		fromDatePickerDialogVisit.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());

		toDatePickerDialogVisit = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						toCalVisit = Calendar.getInstance();
						toCalVisit.set(year, monthOfYear, dayOfMonth);
						toCalVisit.set(Calendar.HOUR_OF_DAY, 0);
						toCalVisit.set(Calendar.MINUTE, 0);
						toCalVisit.set(Calendar.SECOND, 0);
						toCalVisit.set(Calendar.MILLISECOND, 0);

						tvTodateVisit.setText(dateFormatter.format(toCalVisit
								.getTime()));
						selectedToDateVisit = dateFormatterForRequest
								.format(toCalVisit.getTime());
					}

				}, newCalendar.get(Calendar.YEAR),
				newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));

		toDatePickerDialogVisit.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());

	}

	/**
	 * The progress dialog removal runs for every reply, whether the request showed the dialog or
	 * the footer spinner.
	 */
	@Override
	public void onTaskCompleted(String response, int serviceCode) {
		switch (serviceCode) {
		case Const.SERVICE_CODE.CUSTOMER_ORDER_LIST: {
			Utils.removeCustomeProgressDialog();
			// A flagged search reply empties the list before parsing, so no rows from earlier
			// pages remain.
			if (wasSearchPerformedOrder) {
				customerOrderMain.getListOrder().clear();
			}
			wasSearchPerformedOrder = false;
			// On failure, only the load-more button is restored. The offset is unchanged, and the
			// list keeps its rows unless the search flag just emptied it.
			if (pController.isSucess(response)) {
				updateLoadMoreUiOrder(false);
				pController.parseCustomerOrder(response, customerOrderMain);
				int size = customerOrderMain.getListOrder().size();
				// More rows remain when the list is non-empty and shorter than the server total.
				// Example: 10 rows of 25 keeps the footer and moves the offset from 0 to 10. An
				// empty list, or one that has reached the total, resets the offset and removes the
				// footer.
				if (size > 0 && size < customerOrderMain.getTotalData()) {
					footerOrder.setVisibility(View.VISIBLE);
					// An earlier final page may have removed the footer, so it is re-added only
					// when the list has none.
					if (listViewOrder.getFooterViewsCount() == 0) {
						listViewOrder.addFooterView(footerOrder, null, false);
					}
					pageOrder = pageOrder + PAGE_DATA_THRESHOLD;
				} else {
					resetOrderCouter();
					if (listViewOrder.getFooterViewsCount() > 0) {
						footerOrder.setVisibility(View.GONE);
						listViewOrder.removeFooterView(footerOrder);
					}
				}
			} else {
				updateLoadMoreUiOrder(false);
			}
			// Runs after success and failure alike, since the list may have been emptied by a
			// search even when the reply failed.
			orderAdapter.notifyDataSetChanged();
			break;
		}
		case Const.SERVICE_CODE.CUSTOMER_VISIT_LIST: {
			Utils.removeCustomeProgressDialog();
			if (wasSearchPerformedVisit) {
				resetVisitCouter();
				customervisitMain.getListVisit().clear();
			}
			wasSearchPerformedVisit = false;
			if (pController.isSucess(response)) {
				updateLoadMoreUiVisit(false);

				pController.parseCustomerVisit(response, customervisitMain);
				int size = customervisitMain.getListVisit().size();
				// Same more-rows test and footer handling as the order reply.
				if (size > 0 && size < customervisitMain.getTotalData()) {
					footerVisit.setVisibility(View.VISIBLE);
					if (listViewVisit.getFooterViewsCount() == 0) {
						listViewVisit.addFooterView(footerVisit, null, false);
					}
					pageVisit = pageVisit + PAGE_DATA_THRESHOLD;
				} else {
					resetVisitCouter();
					if (listViewVisit.getFooterViewsCount() > 0) {
						footerVisit.setVisibility(View.GONE);
						listViewVisit.removeFooterView(footerVisit);
					}
				}
			} else {
				updateLoadMoreUiVisit(false);
			}
			visitAdapter.notifyDataSetChanged();
			break;
		}
		}
	}

	/**
	 * Returns true only when both order dates were picked and the to date isn't before the from
	 * date. Otherwise it toasts the first rule that fails and returns false.
	 */
	boolean isValidateOrder() {
		String msg = null;
		if (fromCalOrder == null) {
			msg = getString(R.string.text_please_select_from_date);
		} else if (toCalOrder == null) {
			msg = getString(R.string.text_please_select_to_date);
		} else if (toCalOrder.before(fromCalOrder)) {
			msg = getString(R.string.text_please_select_proper_date);
		}
		if (TextUtils.isEmpty(msg)) {
			return true;
		} else {
			Utils.showToast(this, msg);
		}
		return false;
	}
	
	/**
	 * Same checks as isValidateOrder, applied to the visit dates.
	 */
	boolean isValidateVisit() {
		String msg = null;
		if (fromCalVisit == null) {
			msg = getString(R.string.text_please_select_from_date);
		} else if (toCalVisit == null) {
			msg = getString(R.string.text_please_select_to_date);
		} else if (toCalVisit.before(fromCalVisit)) {
			msg = getString(R.string.text_please_select_proper_date);
		}
		if (TextUtils.isEmpty(msg)) {
			return true;
		} else {
			Utils.showToast(this, msg);
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header views are added and the footers aren't selectable, so position indexes the
		// model lists directly.
		if(parent.getId()==R.id.listViewOrder){
			// The order detail screen receives the employee name, distributor name and order id of
			// the tapped row.
			Intent i = new Intent(this,OrderDetailActivity.class);
			i.putExtra("cust_or_emp_name", customerOrderMain.getListOrder().get(position).getEmpName());
			i.putExtra("distributor_name", customerOrderMain.getListOrder().get(position).getBpName());
			i.putExtra("order_id", customerOrderMain.getListOrder().get(position).getOrderId());
			startActivity(i);
		}else if(parent.getId()==R.id.listViewVisit){
			Intent i = new Intent(this,CustomerHistoryVisitDetailActivity.class);
			// The whole visit row is passed as a Serializable extra, which
			// CustomerHistoryVisitDetailActivity reads back under the same key.
			i.putExtra("visit_detail", (Serializable)customervisitMain.getListVisit().get(position));
			startActivity(i);
		}
	}

}
