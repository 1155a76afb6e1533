/*
 * Shows the employee's leave records in a paged list, with an optional from/to date filter and a
 * button that opens the leave request screen. Each resume clears the filter and the list, then
 * asks the server for the first page through getLeaveList. onTaskCompleted parses each reply into
 * the shared LeaveMain, moves the page offset, and shows or removes the load-more footer. The date
 * pickers set both the Calendar fields checked by isValidate and the yyyy-MM-dd strings sent as
 * from_date and to_date. Tapping a row passes that leave to the detail screen.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.LeaveDetailActivity;
import com.jalbetec.group.activity.LeaveReqeustActivity;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.adapter.LeavesListAdapter;
import com.jalbetec.group.components.FixedHoloDatePickerDialog;
import com.jalbetec.group.layout.floatingactionbutton.FloatingActionButton;
import com.jalbetec.group.models.LeaveMain;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class LeavesFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	/**
	 * Null until a date is picked, which isValidate reads as a missing date; resetAll sets both
	 * back to null.
	 */
	private Calendar fromCal,toCal;
	private DatePickerDialog toDatePickerDialog;
	private DatePickerDialog fromDatePickerDialog;
	/**
	 * Dates are shown to the user as day-month-year but sent to the server as year-month-day, so
	 * each pick is formatted twice.
	 */
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
	private SimpleDateFormat dateFormatterForRequest = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.ENGLISH);

	private LeaveMain leaveMain;
	private LeavesListAdapter adapter;
	private ListView listViewLeaves;
	public FloatingActionButton btnLeaveRequest;
	private ImageButton btnImgLeaveSearch;
	private TextView tvDateFrom, tvDateTo;
	/**
	 * Empty strings mean no filter. They are still sent as from_date and to_date on every request,
	 * including the unfiltered reload from resetAll.
	 */
	private String selectedToDate="" ,selectedFromDate="";
	private RelativeLayout footer;
	private Button btnLoadMore;
	private ProgressBar pbar;
	/**
	 * Set by a search so that its reply replaces the rows already shown instead of adding to them;
	 * cleared after every leave-list reply.
	 */
	private boolean wasSearchPerformed;
	
	ContextThemeWrapper themedContext;
	
	/**
	 * Rows asked for per request (get_data), and the step by which the page offset grows after a
	 * reply that leaves more rows on the server.
	 */
	private final int PAGE_DATA_THRESHOLD= 10;
	/**
	 * Number of rows to skip, sent as skip_data: 0 for the first page, then 10, 20 and so on.
	 */
	private int page= 0;
	private void resetCouter() {
		page =0;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leaveMain = new LeaveMain();
		themedContext= 	new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_leaves, container, false);
		listViewLeaves= (ListView) v.findViewById(R.id.listViewLeaves);
		listViewLeaves.setOnItemClickListener(this);
		tvDateFrom = (TextView) v.findViewById(R.id.tvDateFrom);
		tvDateTo = (TextView) v.findViewById(R.id.tvDateTo);
		btnImgLeaveSearch = (ImageButton) v.findViewById(R.id.btnImgLeaveSearch);
		btnLeaveRequest= (FloatingActionButton) v.findViewById(R.id.btnLeaveRequest);
		
		btnLeaveRequest.setOnClickListener(this);
		btnImgLeaveSearch.setOnClickListener(this);
		
		// The footer holds the load-more button and its spinner. It is inflated without a parent
		// because the ListView attaches it as a footer view.
		footer= (RelativeLayout) inflater.inflate(R.layout.layout_footer, null);
		btnLoadMore= ((Button)footer.findViewById(R.id.btnLoadMore));
		
		btnLoadMore.setOnClickListener(this);
		pbar= (ProgressBar) footer.findViewById(R.id.pBar);
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter= new LeavesListAdapter(activity, leaveMain.getLeaveList());
		// Added before setAdapter and marked not selectable, so footer taps never reach
		// onItemClick and list positions match leave-list indices. It stays hidden until a reply
		// shows that more rows exist.
		listViewLeaves.addFooterView(footer, null, false);
		listViewLeaves.setAdapter(adapter);
		btnLeaveRequest.attachToListView(listViewLeaves);
		
		setDateTimeField();
		footer.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		int pos= activity.getItemPositionInDrawer("fragment_leaves");
		if(pos!=0){
			DrawerAdapter.selectedItem= pos;
		}
		activity.getSupportActionBar().setTitle(getString(R.string.text_leaves));
		// Runs on every resume, so coming back from the request or detail screen reloads the first
		// unfiltered page.
		resetAll();
	}
	
	private void resetAll() {
		// The list is emptied before the reload, so the reply has nothing to replace and
		// wasSearchPerformed is not needed here.
		leaveMain.getLeaveList().clear();
		adapter.notifyDataSetChanged();
		fromCal=toCal=null;
		selectedFromDate="";
		selectedToDate="";
		tvDateFrom.setText("");
		tvDateTo.setText("");
		updateLoadMoreUi(false);
		resetCouter();
		
		getLeaveList(true);
	}


	@Override
	public void onClick(View v) {
		if(v.getId()== R.id.btnLeaveRequest){
			startActivity(new Intent(activity, LeaveReqeustActivity.class));
		}else if(v.getId()== R.id.btnImgLeaveSearch){
			// A search runs only with both dates picked and the end not before the start, and it
			// restarts at offset 0.
			if (isValidate()) {
				resetCouter();
				wasSearchPerformed= true;
				getLeaveList(true);
			}
		}else if (v.getId() == R.id.tvDateFrom) {
			fromDatePickerDialog.show();
		}else if (v.getId() == R.id.tvDateTo) {
			toDatePickerDialog.show();
		}else if(v.getId() == R.id.btnLoadMore){
			// Fetches the next page with the current offset and filter, showing only the footer
			// spinner instead of the blocking dialog.
			getLeaveList(false);
		}
	}

		
	
	private void getLeaveList(boolean relaod) {
		// With no connection nothing is sent and no progress indicator appears.
		if (!activity.isInternetAvailable()) {
			return;
		}
		// A full reload blocks the screen with a progress dialog; a load-more only swaps the
		// footer button for its spinner.
		if (relaod) {
			Utils.showCustomeProgressDialog(activity, null, false);

		}else{
			updateLoadMoreUi(true);
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("url", Const.SERVICE_URL.LEAVE_LIST);
		param.put("emp_code", PreferenceHelper.getInstance(activity).getEmpCode());
		param.put("skip_data", String.valueOf(page));
		param.put("get_data", String.valueOf(PAGE_DATA_THRESHOLD));
		param.put("from_date", selectedFromDate);
		param.put("to_date", selectedToDate);
		param.put("emp_device_imei",
				PreferenceHelper.getInstance(activity).getImei());

		// LEAVE_LIST is the request code that onTaskCompleted matches.
		new HttpAsyncRequester(activity, param, Const.SERVICE_CODE.LEAVE_LIST,this);
	}

	private void setDateTimeField() {
		
		tvDateFrom.setOnClickListener(this);
		tvDateTo.setOnClickListener(this);
		
		// Both pickers open on today's date.
		Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialog = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based like Calendar's, so the values go
						// straight into set. The time fields are zeroed so that the comparison in
						// isValidate depends only on the day.
						fromCal= Calendar.getInstance();	
						fromCal.set(year, monthOfYear, dayOfMonth);
						fromCal.set(Calendar.HOUR_OF_DAY, 0);
						fromCal.set(Calendar.MINUTE, 0);
						fromCal.set(Calendar.SECOND, 0);
						fromCal.set(Calendar.MILLISECOND, 0);
						
						tvDateFrom.setText(dateFormatter.format(fromCal.getTime()));
						selectedFromDate=dateFormatterForRequest.format(fromCal.getTime());
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		
		toDatePickerDialog = new FixedHoloDatePickerDialog(themedContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						toCal= Calendar.getInstance();	
						toCal.set(year, monthOfYear, dayOfMonth);
						toCal.set(Calendar.HOUR_OF_DAY, 0);
						toCal.set(Calendar.MINUTE, 0);
						toCal.set(Calendar.SECOND, 0);
						toCal.set(Calendar.MILLISECOND, 0);
						
						tvDateTo.setText(dateFormatter.format(toCal.getTime()));
						selectedToDate=dateFormatterForRequest.format(toCal.getTime());
					}

				}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
				newCalendar.get(Calendar.DAY_OF_MONTH));
		
	

	}

	@Override
	public void onTaskCompleted(String response, int requestCode) {
		
		// Replies that arrive after the fragment is hidden are dropped.
		if(!isVisible()){
			return;
		}
		
		if (requestCode== Const.SERVICE_CODE.LEAVE_LIST) {
			Utils.removeCustomeProgressDialog();
			
			
			int last= leaveMain.getLeaveList().size();
			
			// A search reply replaces everything. The flag is cleared whether the request
			// succeeded or not.
			if (wasSearchPerformed) {
				leaveMain.getLeaveList().clear();
			}
			wasSearchPerformed= false;
			
			if (pController.isSucess(response)) {
				updateLoadMoreUi(false);
				pController.parseLeaves(response, leaveMain);
				
				// The number of rows now held is compared with the server's total to decide
				// whether another page exists. With a total of 25, replies that bring the list to
				// 10 and then 20 rows move the offset to 10 and then 20. The reply that reaches 25
				// resets the offset to 0 and removes the footer.
				int currentSize= leaveMain.getLeaveList().size();
				
				if (currentSize>0 && currentSize<leaveMain.getTotalData() ) {
					footer.setVisibility(View.VISIBLE);	
					// An earlier last-page reply may have removed the footer, so it is added back
					// only when absent.
					if (listViewLeaves.getFooterViewsCount()==0) {
						listViewLeaves.addFooterView(footer, null, false);
					}
					
					page+=PAGE_DATA_THRESHOLD;
				}
				else {
					resetCouter();
					if (listViewLeaves.getFooterViewsCount()>0) {
						footer.setVisibility(View.GONE);
						listViewLeaves.removeFooterView(footer);
					}
					
				}
			}else{
				// On failure the rows already shown stay, and the load-more button is restored so
				// the user can try again.
				updateLoadMoreUi(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Swaps the footer between its load-more button and its spinner; it does not change the
	 * visibility of the footer itself.
	 */
	private void updateLoadMoreUi(boolean loading) {
		if (loading) {
			btnLoadMore.setVisibility(View.GONE);
			pbar.setVisibility(View.VISIBLE);
			
		}else{
			btnLoadMore.setVisibility(View.VISIBLE);
			pbar.setVisibility(View.GONE);
			
		}
	}

	
	/**
	 * Shows a toast naming the first problem found and returns false. The same day for both ends
	 * passes, because the picked times are zeroed.
	 */
	boolean isValidate() {

		String message = null;
		if (fromCal==null) {
			message = getString(R.string.text_please_select_from_date);
		} else if (toCal==null) {
			message = getString(R.string.text_please_select_to_date);
		} else {
			if (toCal.before(fromCal)) {
				message= getString(R.string.text_please_select_proper_date);
			}
		}

		if (TextUtils.isEmpty(message)) {
			return true;
		} else {
			Utils.showToast(activity, message);
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent= new Intent(activity, LeaveDetailActivity.class);
		// The position indexes straight into the leave list because the footer is not selectable.
		// The leave model is passed as a Serializable extra.
		intent.putExtra("leave_detail", (Serializable)leaveMain.getLeaveList().get(position));
		startActivity(intent);
		
	}
	
}
