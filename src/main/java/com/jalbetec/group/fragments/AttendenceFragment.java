/*
 * Shows the attendance history of the employee whose code is stored in PreferenceHelper, in an
 * expandable list loaded page by page from the ATTENDENCE_LIST service. resetAll fetches a first
 * page with no date range. The user can then pick from and to dates and search, or press the
 * footer's load-more button. Every request goes through getAttendenceList, and its reply returns
 * to onTaskCompleted, which parses into the shared Attendence model, moves the page offset and
 * decides whether the footer stays.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.LeaveReqeustActivity;
import com.jalbetec.group.adapter.AttendenceListAdapter;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.components.FixedHoloDatePickerDialog;
import com.jalbetec.group.models.Attendence;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fragment to show attendence history
 */
public class AttendenceFragment extends BaseFragment {

    /**
     * Holo light dialog theme, created in onCreateView and used by both date pickers that
     * setDateTimeField builds later.
     */
    ContextThemeWrapper themedContext;
    private TextView tvDateTo, tvDateFrom;
    private Calendar fromCal, toCal;
    /**
     * A picked date is shown as dd-MM-yyyy but sent to the server as yyyy-MM-dd; Locale.ENGLISH
     * keeps digits and separators fixed whatever the device locale.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private SimpleDateFormat dateFormatterForRequest = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * Empty strings mean no range, which is what resetAll sends for the initial load.
     */
    private String selectedToDate = "";
    private String selectedFromDate = "";
    private ExpandableListView listViewAttendence;
    /**
     * Its list is the adapter's data, so it is cleared in place rather than replaced.
     */
    private Attendence attendence;
    private AttendenceListAdapter adapter;
    private RelativeLayout footer;
    private Button btnLoadMore;
    private ProgressBar pbar;
    private ImageButton btnImgLeaveSearch;

    // pagination variables
    private final int PAGE_DATA_THRESHOLD = 30; // Maximum data requested at once
    /**
     * Advanced by PAGE_DATA_THRESHOLD after each reply that leaves rows still to load, and set
     * back to 0 on a new search or when the last page arrives.
     */
    private int page = 0; // Number of records to skip
    /**
     * Set by a search so that the next reply clears the rows already shown before parsing; it is
     * reset whatever the reply's outcome.
     */
    private boolean wasSearchPerformed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attendence = new Attendence();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_attendence, container, false);


        listViewAttendence = (ExpandableListView) rootView.findViewById(R.id.listViewAttendence);
        tvDateFrom = (TextView) rootView.findViewById(R.id.tvDateFrom);
        tvDateTo = (TextView) rootView.findViewById(R.id.tvDateTo);
        btnImgLeaveSearch = (ImageButton) rootView.findViewById(R.id.btnImgLeaveSearch);
        btnImgLeaveSearch.setOnClickListener(this);


        footer = (RelativeLayout) inflater.inflate(R.layout.layout_footer, null);
        btnLoadMore = (Button) footer.findViewById(R.id.btnLoadMore);
        btnLoadMore.setOnClickListener(this);
        pbar = (ProgressBar) footer.findViewById(R.id.pBar);

        themedContext = new ContextThemeWrapper(
                getActivity(), android.R.style.Theme_Holo_Light_Dialog
        );

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new AttendenceListAdapter(activity, attendence.getListAttendence());
        // The footer is attached before setAdapter and then hidden below until a reply shows that
        // more rows exist.
        listViewAttendence.addFooterView(footer);
        listViewAttendence.setAdapter(adapter);
        setDateTimeField();


        footer.setVisibility(View.GONE);
        resetAll();
    }

    /**
     * show date picker to select from date or to date
     */
    private void setDateTimeField() {
        tvDateFrom.setOnClickListener(this);
        tvDateTo.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new FixedHoloDatePickerDialog(themedContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fromCal = Calendar.getInstance();
                // monthOfYear from the picker is zero-based like Calendar.MONTH, so it is passed
                // through unchanged; the time fields are then zeroed so only the day counts.
                fromCal.set(year, monthOfYear, dayOfMonth);

                fromCal.set(Calendar.HOUR_OF_DAY, 0);
                fromCal.set(Calendar.MINUTE, 0);
                fromCal.set(Calendar.SECOND, 0);
                fromCal.set(Calendar.MILLISECOND, 0);
                tvDateFrom.setText(dateFormatter.format(fromCal.getTime()));
                selectedFromDate = dateFormatterForRequest.format(fromCal.getTime());

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Neither picker allows a date later than the moment the dialog was built.
        fromDatePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());


        toDatePickerDialog = new FixedHoloDatePickerDialog(themedContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toCal = Calendar.getInstance();
                toCal.set(year, monthOfYear, dayOfMonth);
                toCal.set(Calendar.HOUR_OF_DAY, 0);
                toCal.set(Calendar.MINUTE, 0);
                toCal.set(Calendar.SECOND, 0);
                toCal.set(Calendar.MILLISECOND, 0);
                tvDateTo.setText(dateFormatter.format(toCal.getTime()));
                selectedToDate = dateFormatterForRequest.format(toCal.getTime());
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());

    }


    @Override
    public void onResume() {
        super.onResume();
        int pos = activity.getItemPositionInDrawer("fragment_attendence");
        if (pos != 0)
            DrawerAdapter.selectedItem = pos;
        activity.getSupportActionBar().setTitle(getString(R.string.text_attendance));
    }

    /**
     * get list of attendence history between selected date say from date to date
     *
     * @param showProgressDialog true to show the progress dialog, false to show the load more progress
     */
    private void getAttendenceList(boolean showProgressDialog) {
        // Without a connection the request is skipped and this method changes nothing.
        if (!activity.isInternetAvailable()) {
            return;
        }
        // The full-screen dialog is used for first loads and searches; load more swaps the button
        // for the footer spinner instead.
        if (showProgressDialog)
            Utils.showCustomeProgressDialog(activity, null, false);
        else
            updateLoadMoreUi(true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.ATTENDENCE_LIST);
        params.put("emp_code", PreferenceHelper.getInstance(activity).getEmpCode());
        // skip_data and get_data form the page window; for example page 60 with a threshold of 30
        // asks for rows 61 to 90.
        params.put("skip_data", String.valueOf(page));
        params.put("get_data", String.valueOf(PAGE_DATA_THRESHOLD));
        params.put("from_date", selectedFromDate);
        params.put("to_date", selectedToDate);
        params.put("emp_device_imei", PreferenceHelper.getInstance(activity).getImei());

        // The request code routes the response to the matching branch in onTaskCompleted.
        new HttpAsyncRequester(activity, params, Const.SERVICE_CODE.ATTENDENCE_LIST, this);
    }

    private void updateLoadMoreUi(boolean isLoadmoreVisible) {
        if (isLoadmoreVisible) {
            btnLoadMore.setVisibility(View.GONE);
            pbar.setVisibility(View.VISIBLE);
        } else {
            btnLoadMore.setVisibility(View.VISIBLE);
            pbar.setVisibility(View.GONE);
        }
    }

    private void resetAll() {
        // resetAll empties the list, both date strings and the offset before reloading, but keeps
        // fromCal and toCal, so isValidate still accepts earlier picks.
        attendence.getListAttendence().clear();
        selectedFromDate = "";
        selectedToDate = "";
        tvDateFrom.setText("");
        tvDateTo.setText("");
        updateLoadMoreUi(false);
        resetCouter();
        getAttendenceList(true);
    }

    private void resetCouter() {
        page = 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeaveRequest) {
            startActivity(new Intent(activity, LeaveReqeustActivity.class));
        } else if (v.getId() == R.id.btnImgLeaveSearch) {
            // A search needs both dates and an end that is not before the start; on failure
            // isValidate has already shown a toast.
            if (!isValidate()) {
                return;
            }
            // A search restarts from offset 0, and the old rows stay on screen until the reply
            // clears them.
            resetCouter();
            wasSearchPerformed = true;
            getAttendenceList(true);
        } else if (v.getId() == R.id.tvDateFrom) {
            fromDatePickerDialog.show();
        } else if (v.getId() == R.id.tvDateTo) {
            toDatePickerDialog.show();
        } else if (v.getId() == R.id.btnLoadMore) {
            // Load more reuses the current dates and offset, so it continues whichever query was
            // run last.
            getAttendenceList(false);
        }
    }

    boolean isValidate() {
        String error = null;
        if (fromCal == null) {
            error = getString(R.string.text_please_select_from_date);
        } else if (toCal == null) {
            error = getString(R.string.text_please_select_to_date);
        } else if (toCal.before(fromCal)) {
            error = getString(R.string.text_please_select_proper_date);
        }

        if (TextUtils.isEmpty(error)) {
            return true;
        } else {
            Utils.showToast(activity, error);
            return false;
        }
    }

    @Override
    public void onTaskCompleted(String response, int reqCode) {
        if (reqCode == Const.SERVICE_CODE.ATTENDENCE_LIST) {
            Utils.removeCustomeProgressDialog();
            // The clear comes before the success check, so a failed search also empties the list.
            if (wasSearchPerformed) {
                attendence.getListAttendence().clear();
            }
            wasSearchPerformed = false;
            // A failed response only puts the load-more button back and refreshes the adapter.
            if (pController.isSucess(response)) {
                updateLoadMoreUi(false);
                pController.parseAttendence(response, attendence);
                int total = attendence.getListAttendence().size();
                // Paging continues only while fewer rows are held than getTotalData reports. With
                // 75 in total, replies of 30, 30 and 15 move page to 30 and then to 60. The third
                // reply brings the count to 75, which resets page to 0 and removes the footer.
                if (total > 0 && total < attendence.getTotalData()) {
                    footer.setVisibility(View.VISIBLE);
                    // An earlier final page may have removed the footer, so it is re-added only
                    // when absent.
                    if (listViewAttendence.getFooterViewsCount() == 0) {
                        listViewAttendence.addFooterView(footer);
                    }
                    page += PAGE_DATA_THRESHOLD;

                } else {
                    resetCouter();
                    if (listViewAttendence.getFooterViewsCount() > 0) {
                        footer.setVisibility(View.GONE);
                        listViewAttendence.removeFooterView(footer);
                    }
                }

            } else {
                updateLoadMoreUi(false);
            }
            adapter.notifyDataSetChanged();

        }
    }
}
