/*
 * Shows an employee's order history and visit history as two tabs. Each tab has its own date
 * range, list and "load more" footer. Clicks on tabs, date fields, search and load-more buttons
 * call getOrderList or getVisitList, which post the employee code, a skip offset, the page size
 * and the date strings through HttpAsyncRequester. onTaskCompleted receives the reply by request
 * code, parses it into the shared EmpOrderMain or EmpVisitMain model, moves the offset and shows
 * or removes the footer. The adapters are built on the models' own list objects, so each change to
 * those lists ends with notifyDataSetChanged.
 */
package com.jalbetec.group.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.MyHistoryVisitDetailActivity;
import com.jalbetec.group.activity.OrderDetailActivity;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.adapter.EmpOrderListAdapter;
import com.jalbetec.group.adapter.EmpVisitListAdapter;
import com.jalbetec.group.components.FixedHoloDatePickerDialog;
import com.jalbetec.group.models.EmpOrderMain;
import com.jalbetec.group.models.EmpVisitMain;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class MyHistoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * The tab headers: their selected state records which tab is showing.
	 */
	private TextView tvOrder, tvVisits;
	private EmpOrderListAdapter orderAdapter;
	private EmpVisitListAdapter visitAdapter;
	private RelativeLayout footerVisit, footerOrder;
	private Button btnLoadMoreVisit, btnLoadMoreOrder;

	private ListView listViewOrder, listViewVisit;

	private LinearLayout llOrder, llVisit;

	/**
	 * Models created in onCreate and kept for the fragment's life; the adapters and the parser
	 * work on their lists.
	 */
	private EmpOrderMain empOrderMain;
	private EmpVisitMain empvisitMain;

	private ProgressBar pBarVisit, pBarOrder;

	/**
	 * Date fields that open the pickers and show the chosen dates in display format.
	 */
	private TextView tvFromDateOrder, tvTodateOrder,tvFromDateVisit, tvTodateVisit;
	private DatePickerDialog fromDatePickerDialogOrder,toDatePickerDialogOrder,
	fromDatePickerDialogVisit,toDatePickerDialogVisit;
	/**
	 * dateFormatter formats the text shown to the user; dateFormatterForRequest formats the
	 * strings sent to the server.
	 */
	private SimpleDateFormat dateFormatter,dateFormatterForRequest;
	/**
	 * Set only by the picker callbacks and null until a date is picked; the search validation
	 * reads these, not the strings.
	 */
	private Calendar fromCalOrder, toCalOrder,fromCalVisit, toCalVisit;
	/**
	 * Request dates in yyyy-MM-dd form; an empty string is sent as-is when no date was chosen.
	 */
	private String selectedFromDateOrder,selectedFromDateVisit, selectedToDateOrder,selectedToDateVisit;
	
	/**
	 * Page size sent as get_data, and also the step by which the skip offset grows after each
	 * page.
	 */
	private final int PAGE_DATA_THRESHOLD = 10;

	/**
	 * Set by a search click so the next reply clears the list before parsing, instead of adding to
	 * the rows already shown.
	 */
	private boolean wasSearchPerformedVisit;
	private boolean wasSearchPerformedOrder;

	/**
	 * Skip offsets sent as skip_data; 0 means the first page.
	 */
	private int pageVisit = 0, pageOrder = 0;

	/**
	 * Holo light dialog theme for the date pickers; built in onCreateView, so setDateTimeField can
	 * only run after that.
	 */
	ContextThemeWrapper themedContext;

	public MyHistoryFragment() {
		dateFormatter = Utils.getUnoDisplayDateFormat();
        // Locale.ENGLISH keeps the request dates in ASCII digits whatever the device locale.
        dateFormatterForRequest = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		empOrderMain = new EmpOrderMain();
		empvisitMain = new EmpVisitMain();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_orders, container,
				false);
		// The two lists sit in separate containers (llOrder, llVisit), and selectTab shows one at
		// a time.
		listViewOrder = (ListView) view.findViewById(R.id.listViewOrder);
		listViewVisit = (ListView) view.findViewById(R.id.listViewVisit);

		tvOrder = (TextView) view.findViewById(R.id.tvOrder);
		tvVisits = (TextView) view.findViewById(R.id.tvVisit);
		tvTodateOrder = (TextView) view.findViewById(R.id.tvToOrder);
		tvFromDateOrder = (TextView) view.findViewById(R.id.tvFromOrder);
		tvFromDateVisit = (TextView) view.findViewById(R.id.tvFromVisit);
		tvTodateVisit = (TextView) view.findViewById(R.id.tvToVisit);

		llOrder = (LinearLayout) view.findViewById(R.id.llOrders);
		llVisit = (LinearLayout) view.findViewById(R.id.llVisit);

		// The fragment is the click listener for every control, and onClick dispatches on the view
		// id.
		View btnOrdSearch = view.findViewById(R.id.btnOrderSearch);
		btnOrdSearch.setOnClickListener(this);

		View btnVisitSearch = view.findViewById(R.id.btnVisitSearch);
		btnVisitSearch.setOnClickListener(this);

		tvOrder.setOnClickListener(this);
		tvVisits.setOnClickListener(this);

		listViewOrder.setOnItemClickListener(this);
		listViewVisit.setOnItemClickListener(this);

		themedContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);

		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Footers are inflated here rather than from the fragment's layout; each has a load-more
		// button and a spinner that updateLoadMore* swap.
		footerOrder = (RelativeLayout) activity.getLayoutInflater().inflate(
				R.layout.layout_footer, null);		
		footerVisit = (RelativeLayout) activity.getLayoutInflater().inflate(
				R.layout.layout_footer_visit, null);
		btnLoadMoreVisit = (Button) footerVisit.findViewById(R.id.btnLoadMoreVisit);
		btnLoadMoreOrder = (Button) footerOrder.findViewById(R.id.btnLoadMore);
		btnLoadMoreOrder.setOnClickListener(this);
		btnLoadMoreVisit.setOnClickListener(this);
		pBarOrder = (ProgressBar) footerOrder.findViewById(R.id.pBar);
		pBarVisit = (ProgressBar) footerVisit.findViewById(R.id.pBar);				
		// Footers are added before setAdapter and are not selectable, so a click on the footer row
		// does not reach onItemClick.
		listViewOrder.addFooterView(footerOrder, null, false);
		listViewVisit.addFooterView(footerVisit, null, false);

		orderAdapter = new EmpOrderListAdapter(activity,
				empOrderMain.getListOrder());
		visitAdapter = new EmpVisitListAdapter(activity,
				empvisitMain.getListVisit());

		listViewOrder.setAdapter(orderAdapter);
		listViewVisit.setAdapter(visitAdapter);
		
		footerOrder.setVisibility(View.GONE);
		footerVisit.setVisibility(View.GONE);
		// Pickers must exist before resetAll, and resetAll needs the footer views from above.
		setDateTimeField();
		resetAll();
	}

	/**
	 * Puts both tabs back to their start: lists and dates cleared, offsets at 0, orders fetched
	 * with the full-screen loader, and the orders tab selected. Visits are not fetched here;
	 * selectTab loads them the first time that tab opens with an empty list.
	 */
	private void resetAll() {
		empOrderMain.getListOrder().clear();
		empvisitMain.getListVisit().clear();	
		selectedFromDateOrder =selectedToDateOrder=selectedToDateVisit= selectedFromDateVisit = "";
		tvFromDateOrder.setText("");
		tvTodateOrder.setText("");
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
	private void resetOrderAll() {
		empOrderMain.getListOrder().clear();		
		selectedFromDateOrder = selectedToDateOrder="";
		tvFromDateOrder.setText("");
		tvTodateOrder.setText("");
		updateLoadMoreUiOrder(false);	
		resetOrderCouter();		
		getOrderList(true);			
	}
	private void resetVisitAll() {
		empvisitMain.getListVisit().clear();
		
		selectedToDateVisit= selectedFromDateVisit = "";
		tvFromDateVisit.setText("");
		tvTodateVisit.setText("");
		updateLoadMoreUiVisit(false);
		resetVisitCouter();
		getVisitList(true);		
	}
	

	/**
	 * Next request starts again from the first page.
	 */
	private void resetOrderCouter() {
		pageOrder = 0;
	}
	private void resetVisitCouter() {
		pageVisit = 0;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A non-zero index is written to the adapter's shared static field; otherwise the drawer
		// selection is left as it is.
		int myHistoryIndex = activity.getItemPositionInDrawer("fragment_my_orders");

		if (myHistoryIndex != 0) {
			DrawerAdapter.selectedItem = myHistoryIndex;
		}

		activity.getSupportActionBar().setTitle(getString(R.string.text_myorders));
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
		}else if (v.getId() == R.id.tvFromVisit) {
			fromDatePickerDialogVisit.show();
		} else if (v.getId() == R.id.tvToVisit) {
			toDatePickerDialogVisit.show();
		} else if (v.getId() == R.id.btnLoadMore) {
			getOrderList(false);
		} else if (v.getId() == R.id.btnLoadMoreVisit) {
			getVisitList(false);
		} else if (v.getId() == R.id.btnOrderSearch) {
			// A search needs both dates picked and to not before from; on failure a toast is shown
			// and nothing is requested.
			if(!isValidateOrder()) return;
			resetOrderCouter();
			wasSearchPerformedOrder = true;
			getOrderList(true);
		} else if (v.getId() == R.id.btnVisitSearch) {
			if(!isValidateVisit()) return;
			resetVisitCouter();
			wasSearchPerformedVisit = true;
			getVisitList(true);
		}
	}

	/**
	 * Does nothing if the requested tab is already selected, so repeat clicks neither re-toggle
	 * layouts nor re-trigger the lazy visit load.
	 */
	private void selectTab(int tab) {

		if (tab == R.id.tvOrder) {
			if (!tvOrder.isSelected()) {
				tvOrder.setSelected(true);
				tvVisits.setSelected(false);

				llOrder.setVisibility(View.VISIBLE);
				llVisit.setVisibility(View.GONE);
			}
		} else if (tab == R.id.tvVisit) {
			if (!tvVisits.isSelected()) {
				tvVisits.setSelected(true);
				tvOrder.setSelected(false);

				llOrder.setVisibility(View.GONE);
				llVisit.setVisibility(View.VISIBLE);

				// visits are loaded lazily the first time the tab is opened
				if (empvisitMain.getListVisit().size() == 0) {
					getVisitList(true);
				}
			}
		}
	}

	/**
	 * Returns silently when the activity reports no internet, leaving the list and footer
	 * unchanged. showLoader true shows a blocking progress dialog (first load or search); false
	 * swaps the footer button for its spinner (load more).
	 */
	private void getOrderList(boolean showLoader) {
		if (!activity.isInternetAvailable())
			return;
		
		if(showLoader) {
			Utils.showCustomeProgressDialog(activity, null, false);		
		}else {
			updateLoadMoreUiOrder(true);
		}
		

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.EMP_ORDER_LIST);
		params.put("emp_code", PreferenceHelper.getInstance(activity)
				.getEmpCode());
		// skip_data is the count of rows already fetched: 0, then 10, 20 and so on.
		params.put("skip_data", String.valueOf(pageOrder));
		params.put("get_data", String.valueOf(PAGE_DATA_THRESHOLD));
		params.put("from_date", selectedFromDateOrder);
		params.put("to_date", selectedToDateOrder);	
		params.put("emp_device_imei", PreferenceHelper.getInstance(activity)
				.getImei());

		// The request code routes the reply to the order branch of onTaskCompleted.
		new HttpAsyncRequester(activity, params, Const.SERVICE_CODE.EMP_ORDER_LIST,
				this);
	}

	/**
	 * Same flow as getOrderList, with the visit offset, dates and request code.
	 */
	private void getVisitList(boolean showLoader) {
		if (!activity.isInternetAvailable())
			return;

		if(showLoader) {
			Utils.showCustomeProgressDialog(activity, null, false);		
		}else {
			updateLoadMoreUiVisit(true);
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.EMP_VISIT_LIST);
		params.put("emp_code", PreferenceHelper.getInstance(activity)
				.getEmpCode());
		params.put("skip_data", String.valueOf(pageVisit));
		params.put("get_data", String.valueOf(PAGE_DATA_THRESHOLD));
		params.put("from_date", selectedFromDateVisit);
		params.put("to_date", selectedToDateVisit);
		params.put("emp_device_imei", PreferenceHelper.getInstance(activity)
				.getImei());

		// The request code routes the reply to the visit branch of onTaskCompleted.
		new HttpAsyncRequester(activity, params, Const.SERVICE_CODE.EMP_VISIT_LIST,
				this);
	}

	/**
	 * true while a page request is in flight (spinner shown, button hidden); false returns the
	 * button and hides the spinner.
	 */
	private void updateLoadMoreUiOrder(boolean isClickedLoadMore) {
		if(isClickedLoadMore) {
			btnLoadMoreOrder.setVisibility(View.GONE);
			pBarOrder.setVisibility(View.VISIBLE);
		}else {
			btnLoadMoreOrder.setVisibility(View.VISIBLE);
			pBarOrder.setVisibility(View.GONE);
		}
	}
	private void updateLoadMoreUiVisit(boolean isClickedLoadMore) {
		if(isClickedLoadMore) {
			btnLoadMoreVisit.setVisibility(View.GONE);
			pBarVisit.setVisibility(View.VISIBLE);
		}else {
			btnLoadMoreVisit.setVisibility(View.VISIBLE);
			pBarVisit.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches the date-field click listeners and builds four pickers, all opening on today's date
	 * and capped at today. Each callback stores a midnight Calendar, the display text and the
	 * request string for its field.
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
						fromCalOrder = Calendar.getInstance();
						// Time fields are zeroed so that before() in the validation compares whole
						// days only: from and to on the same day are equal and pass, while to one
						// day earlier fails.
						fromCalOrder.set(year, monthOfYear, dayOfMonth);
						fromCalOrder.set(Calendar.HOUR_OF_DAY, 0);
						fromCalOrder.set(Calendar.MINUTE, 0);
						fromCalOrder.set(Calendar.SECOND, 0);
						fromCalOrder.set(Calendar.MILLISECOND, 0);
						tvFromDateOrder.setText(dateFormatter.format(fromCalOrder
								.getTime()));
						selectedFromDateOrder = dateFormatterForRequest.format(fromCalOrder
								.getTime());
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		// Max date is fixed to the moment the dialog is built, so no future day can be picked.
		fromDatePickerDialogOrder.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());

		toDatePickerDialogOrder = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						toCalOrder = Calendar.getInstance();
						toCalOrder.set(year, monthOfYear, dayOfMonth);
						toCalOrder.set(Calendar.HOUR_OF_DAY, 0);
						toCalOrder.set(Calendar.MINUTE, 0);
						toCalOrder.set(Calendar.SECOND, 0);
						toCalOrder.set(Calendar.MILLISECOND, 0);

						tvTodateOrder
								.setText(dateFormatter.format(toCalOrder
										.getTime()));
						selectedToDateOrder = dateFormatterForRequest.format(toCalOrder
								.getTime());

					}
				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		toDatePickerDialogOrder.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());

		fromDatePickerDialogVisit = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {

					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						fromCalVisit = Calendar.getInstance();
						fromCalVisit.set(year, monthOfYear, dayOfMonth);
						fromCalVisit.set(Calendar.HOUR_OF_DAY, 0);
						fromCalVisit.set(Calendar.MINUTE, 0);
						fromCalVisit.set(Calendar.SECOND, 0);
						fromCalVisit.set(Calendar.MILLISECOND, 0);
						tvFromDateVisit.setText(dateFormatter.format(fromCalVisit
								.getTime()));
						selectedFromDateVisit = dateFormatterForRequest.format(fromCalVisit
								.getTime());
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		
		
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

						tvTodateVisit
								.setText(dateFormatter.format(toCalVisit
										.getTime()));
						selectedToDateVisit = dateFormatterForRequest.format(toCalVisit
								.getTime());

					}
				}, newCalendar.get(Calendar.YEAR), newCalendar
						.get(Calendar.MONTH), newCalendar
						.get(Calendar.DAY_OF_MONTH));
		toDatePickerDialogVisit.getDatePicker().setMaxDate(
				Calendar.getInstance().getTimeInMillis());
	}

	/**
	 * Replies that arrive while the fragment is not visible are dropped, so no model or view is
	 * changed for them.
	 */
	@Override
	public void onTaskCompleted(String result, int reqCode) {
		if (!isVisible()) {
			return;
		}

		switch (reqCode) {
		case Const.SERVICE_CODE.EMP_ORDER_LIST:
			// The progress dialog is removed for every order reply, including load-more replies
			// that did not show it.
			Utils.removeCustomeProgressDialog();
			
			// A search reply replaces the list; a load-more reply leaves it so the new page adds
			// to it.
			if(wasSearchPerformedOrder) {
				empOrderMain.getListOrder().clear();
			}
			wasSearchPerformedOrder = false;
			// Only a successful reply moves the offset. After a failure the offset stays and the
			// load-more button comes back, so the next load asks for the same page again.
			if (pController.isSucess(result)) {
				updateLoadMoreUiOrder(false);
				pController.parseEmpOrder(result, empOrderMain);			
				int size = empOrderMain.getListOrder().size();

				// Example with a total of 25: a list of 10 keeps the footer and moves the offset
				// from 0 to 10; at 20 it moves to 20; once the list holds 25, or is empty, the
				// offset returns to 0 and the footer is removed.
				if (size > 0 && size < empOrderMain.getTotalData()) {
					footerOrder.setVisibility(View.VISIBLE);
					// The footer may have been removed by an earlier complete result, so it is
					// added back before being shown.
					if(listViewOrder.getFooterViewsCount()==0) {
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
			orderAdapter.notifyDataSetChanged();
			
			break;

		// Same handling as the order branch, applied to the visit model, footer and offset.
		case Const.SERVICE_CODE.EMP_VISIT_LIST:
			Utils.removeCustomeProgressDialog();
	
			if(wasSearchPerformedVisit) {
				// Resets the offset again on a search reply, so the step below counts from 0
				// whatever load-more did since the click.
				resetVisitCouter();
				empvisitMain.getListVisit().clear();
			}
			wasSearchPerformedVisit = false;
			if (pController.isSucess(result)) {
				updateLoadMoreUiVisit(false);
				pController.parseEmpVisit(result, empvisitMain);			
				int size = empvisitMain.getListVisit().size();

				if (size > 0 && size < empvisitMain.getTotalData()) {
					footerVisit.setVisibility(View.VISIBLE);
					if(listViewVisit.getFooterViewsCount()==0) {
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
	/**
	 * Checks in order: from date picked, to date picked, to not before from. The first failing
	 * check's message is shown as a toast and false is returned.
	 */
	boolean isValidateOrder() {
		Calendar fromCal = fromCalOrder;
		Calendar toCal = toCalOrder;
		String infoMsg = null;
		if(fromCal==null) {
			infoMsg = getString(R.string.text_please_select_from_date);
		}else if(toCal==null) {
			infoMsg = getString(R.string.text_please_select_to_date);
		}else if(toCal.before(fromCal)) {
			infoMsg = getString(R.string.text_please_select_proper_date);
		}
		
		if(!TextUtils.isEmpty(infoMsg)) {
			Utils.showToast(activity, infoMsg);
			return false;
		}else {
			return true;
		}
	}
	/**
	 * Same checks as isValidateOrder, on the visit tab's Calendars.
	 */
	boolean isValidateVisit() {
		Calendar fromCal = fromCalVisit;
		Calendar toCal = toCalVisit;
		String infoMsg = null;
		if(fromCal==null) {
			infoMsg = getString(R.string.text_please_select_from_date);
		}else if(toCal==null) {
			infoMsg = getString(R.string.text_please_select_to_date);
		}else if(toCal.before(fromCal)) {
			infoMsg = getString(R.string.text_please_select_proper_date);
		}
		
		if(!TextUtils.isEmpty(infoMsg)) {
			Utils.showToast(activity, infoMsg);
			return false;
		}else {
			return true;
		}
	}

	/**
	 * Position indexes straight into the model list; the footer row is not selectable, so
	 * positions here stay within the loaded items.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(parent.getId()==R.id.listViewOrder){
			Intent in = new Intent(activity, OrderDetailActivity.class);
			// OrderDetailActivity gets only the names and the order id, so it must look up the
			// order details itself.
			in.putExtra("cust_or_emp_name", empOrderMain.getListOrder()
					.get(position).getCustName());
			in.putExtra("distributor_name", empOrderMain.getListOrder()
					.get(position).getBpName());
			in.putExtra("order_id", empOrderMain.getListOrder().get(position)
					.getOrderId());
			startActivity(in);
		}else if(parent.getId()==R.id.listViewVisit){
			Intent in = new Intent(activity, MyHistoryVisitDetailActivity.class);
			// The whole visit item is passed as a Serializable extra, so its class must implement
			// Serializable or the cast fails at runtime.
			in.putExtra("visit_detail", (Serializable)empvisitMain.getListVisit().get(position));
			startActivity(in);
		}
		
	}

}
