/*
 * Collects a leave request from the employee and posts it to the server: a from date and a to date
 * from two Holo-styled date pickers, a leave type picked from a list fetched from the server, a
 * half or full session, and a reason. onCreate binds the views and routes clicks to this activity.
 * It then sets the lower date bound before building the pickers, because initDate reads that
 * bound, and finally requests the leave types. Each picker callback keeps a midnight Calendar for
 * comparing dates and two strings, one for display and one for the request. onClick runs
 * isValidate before leaveRequest. Server replies come back to onTaskCompleted under the service
 * code they were sent with.
 */
package com.jalbetec.group.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.components.FixedHoloDatePickerDialog;
import com.jalbetec.group.components.SelectLeaveTypeDialog;
import com.jalbetec.group.models.Leave;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class LeaveReqeustActivity extends BaseActivity {
    private EditText etLeaveReason;
    private RadioButton rbHalf, rbFull;

    private TextView tvLeaveDateFrom, tvLeaveDateTo, tvSelectLeaveType;
    private Calendar calDateFrom, calDateTo;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * The text views show dd-MM-yyyy while the server receives yyyy-MM-dd; Locale.ENGLISH keeps
     * the digits and layout the same whatever the device locale is.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private SimpleDateFormat dateFormatterForRequest = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Stays null until the user picks an entry in the leave-type dialog; isValidate rejects null,
     * so leaveRequest can read its id without a check.
     */
    private Leave selectedType = null;
    /**
     * Set only by the picker callbacks, in request format; an empty or null value means that date
     * has not been picked yet.
     */
    private String selectedFromDate, selectedToDate;
    /**
     * Filled by onTaskCompleted and passed to every new SelectLeaveTypeDialog, so the dialog gets
     * an empty list if the leave types have not arrived or the request failed.
     */
    private ArrayList<Leave> listLeave;

    /**
     * Lower bound for both pickers, set by initMinimumdate.
     */
    Calendar calendarMinimumDate;

    ContextThemeWrapper themedContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_request);
        initToolBar(getString(R.string.text_leave_request));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvLeaveDateFrom = (TextView) findViewById(R.id.tvLeaveDate);
        tvLeaveDateTo = (TextView) findViewById(R.id.tvLeaveDateTo);
        etLeaveReason = (EditText) findViewById(R.id.etLeaveReson);
        rbHalf = (RadioButton) findViewById(R.id.rbHalf);
        rbFull = (RadioButton) findViewById(R.id.rbFull);
        tvSelectLeaveType = (TextView) findViewById(R.id.tvSelectLeaveType);

        tvLeaveDateFrom.setOnClickListener(this);
        tvLeaveDateTo.setOnClickListener(this);
        tvSelectLeaveType.setOnClickListener(this);
        themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        listLeave = new ArrayList<>();
        // Must run before initDate, which passes calendarMinimumDate to setMinDate; in the other
        // order that field would still be null.
        initMinimumdate();
        findViewById(R.id.btnLeaveRequest).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        initDate();
        // Returns early when isInternetAvailable is false, leaving listLeave empty for the rest of
        // the screen's life.
        getLeaveType();
    }

    // Leave can be requested at most seven days back, from the start of that day
    private void initMinimumdate() {
        calendarMinimumDate = Calendar.getInstance();
        calendarMinimumDate.add(Calendar.DATE, -7);
        calendarMinimumDate.set(Calendar.HOUR_OF_DAY, 0);
        calendarMinimumDate.set(Calendar.MINUTE, 0);
        calendarMinimumDate.set(Calendar.SECOND, 0);
        calendarMinimumDate.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public boolean isValidate() {
        // Checks stop at the first failure, in the order from date, to date, range, type, reason,
        // so only one toast is shown at a time.
        String errorMessage = null;
        if (calDateFrom == null || TextUtils.isEmpty(selectedFromDate)) {
            errorMessage = getString(R.string.text_please_select_from_date);
        } else if (calDateTo == null || TextUtils.isEmpty(selectedToDate)) {
            errorMessage = getString(R.string.text_please_select_to_date);
        } else if (calDateTo.before(calDateFrom)) {
            errorMessage = getString(R.string.text_please_select_proper_date);
        } else if (selectedType == null) {
            errorMessage = getString(R.string.text_please_select_leave_type);
        } else if (TextUtils.isEmpty(etLeaveReason.getText().toString())) {
            errorMessage = getString(R.string.msg_please_enter_reason);
            // Only the reason field takes focus on failure; the date and type errors are reported
            // by toast alone.
            etLeaveReason.requestFocus();
        }
        if (TextUtils.isEmpty(errorMessage))
            return true;
        else {
            Utils.showToast(this, errorMessage);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLeaveDate) {
            // Both pickers are built in onCreate through initDate, so they are never null when a
            // click arrives.
            fromDatePickerDialog.show();
        } else if (v.getId() == R.id.tvSelectLeaveType) {
            // A new dialog is built on each click over the current listLeave; the chosen Leave
            // becomes selectedType, its name replaces the label text, and the label is marked
            // selected before the dialog closes.
            SelectLeaveTypeDialog dialog = new SelectLeaveTypeDialog(this,getString(R.string.text_select_leave_type),listLeave) {
                @Override
                public void onItemClick(Leave leave) {
                    tvSelectLeaveType.setText(leave.getLeaveType());
                    selectedType = leave;
                    tvSelectLeaveType.setSelected(true);
                    dismiss();
                }
            };
            dialog.show();
        } else if (v.getId() == R.id.btnCancel) {
            finish();
        } else if (v.getId() == R.id.btnLeaveRequest) {
            // leaveRequest runs only after validation, which guarantees that both dates and
            // selectedType are set.
            if (isValidate())
                leaveRequest();
        } else if (v.getId() == R.id.tvLeaveDateTo) {
            toDatePickerDialog.show();
        }
    }


    private void initDate() {
        // Both pickers first open on today's date.
        final Calendar c = Calendar.getInstance();
        fromDatePickerDialog = new FixedHoloDatePickerDialog(themedContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set(year, month, day) keeps the current clock time, so the time fields
                        // are zeroed next. Otherwise, if the to date were picked at 10:00 and the
                        // same from date at 10:05, to.before(from) would be true and the same-day
                        // range would be rejected.
                        calDateFrom = Calendar.getInstance();
                        calDateFrom.set(year, monthOfYear, dayOfMonth);
                        calDateFrom.set(Calendar.HOUR_OF_DAY, 0);
                        calDateFrom.set(Calendar.MINUTE, 0);
                        calDateFrom.set(Calendar.SECOND, 0);
                        calDateFrom.set(Calendar.MILLISECOND, 0);
                        // The same Calendar is formatted twice: once for the label and once for
                        // the value sent as leave_from_date.
                        tvLeaveDateFrom.setText(dateFormatter.format(calDateFrom.getTime()));
                        selectedFromDate = dateFormatterForRequest.format(calDateFrom.getTime());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // Only a minimum is set, seven days back at midnight; no maximum is set, so any future
        // date can be picked.
        fromDatePickerDialog.getDatePicker().setMinDate(calendarMinimumDate.getTimeInMillis());


        // Mirrors the from picker but writes calDateTo and selectedToDate; it is not bounded by
        // the from date, and the order of the two dates is checked only in isValidate.
        toDatePickerDialog = new FixedHoloDatePickerDialog(themedContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calDateTo = Calendar.getInstance();
                        calDateTo.set(year, monthOfYear, dayOfMonth);
                        calDateTo.set(Calendar.HOUR_OF_DAY, 0);
                        calDateTo.set(Calendar.MINUTE, 0);
                        calDateTo.set(Calendar.SECOND, 0);
                        calDateTo.set(Calendar.MILLISECOND, 0);
                        tvLeaveDateTo.setText(dateFormatter.format(calDateTo.getTime()));
                        selectedToDate = dateFormatterForRequest.format(calDateTo.getTime());
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        toDatePickerDialog.getDatePicker().setMinDate(calendarMinimumDate.getTimeInMillis());
    }

    private void getLeaveType() {
        if (!isInternetAvailable())
            return;
        // This progress dialog is removed in onTaskCompleted when the LEAVE_TYPE reply arrives.
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        // The "url" entry carries the endpoint together with the form fields; emp_code and the
        // stored device id from preferences identify the employee and the device.
        params.put("url", Const.SERVICE_URL.LEAVE_TYPE);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.LEAVE_TYPE, this);
    }

    private void leaveRequest() {
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.LEAVE_REQUEST);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        // selectedType is non-null here only because onClick calls this after isValidate.
        params.put("leave_type_id", selectedType.getLeaveTypeId());
        params.put("leave_from_date", selectedFromDate);
        params.put("leave_to_date", selectedToDate);
        // "0" when half day is checked, otherwise "1", which also covers the case where neither
        // radio button is checked.
        params.put("leave_session", rbHalf.isChecked() ? "0" : "1");
        params.put("leave_reason", etLeaveReason.getText().toString());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.LEAVE_REQUEST, this);
    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        switch (requestCode) {
            case Const.SERVICE_CODE.LEAVE_TYPE:
                // The progress dialog is removed before the success check, so it also closes when
                // the server reports failure.
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    // Cleared before parsing so that a second load replaces the entries instead of
                    // appending duplicates.
                    listLeave.clear();
                    ParsingController.getInstance(this).parseLeavesType(response, listLeave);
                }
                break;
            case Const.SERVICE_CODE.LEAVE_REQUEST:
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    Utils.showToast(this, getString(R.string.text_leave_requested_successfully));
                    // The screen closes only on success; on failure the form stays open with its
                    // values, ready to be submitted again.
                    finish();
                }
                break;
        }
    }


}
