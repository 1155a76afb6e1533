/*
 * Collects a daily report and sends it only after isValidate passes and the user confirms in a
 * dialog. onCreate asks for the option list; the reply, or a missing connection, leads to
 * initDate, which builds the date picker and both time pickers. Picker callbacks store the chosen
 * date in calDate and selectedFromDate and the times in fhour, fmin, lhour, lmin and in the
 * labels. isValidate reads those values, and reportSubmit sends the labels, selectedFromDate and
 * the selected option's id.
 */
package com.jalbetec.group.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jalbetec.group.R;
import com.jalbetec.group.components.FixedHoloDatePickerDialog;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.components.SelectOption;
import com.jalbetec.group.models.Category;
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

/**
 * Form for a daily report made of a date within the last maxDays days, optional first and last
 * call times, an option fetched from the server, and remarks. REPORT_OPTION_LIST fetches the
 * options and REPORT_SUBMIT submits.
 */
public class ReportActivity extends BaseActivity {

    private TextView tvDateReport, tvFirstCallTime, tvLastCallTime, tvSelectReportOption;
    private EditText etRemarks;

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialogFirst;
    private TimePickerDialog timePickerDialogLast;

    /**
     * dateFormatter is the dd-MM-yyyy text shown to the user; dateFormatterForRequest is the
     * yyyy-MM-dd value sent as report_date.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private SimpleDateFormat dateFormatterForRequest = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private Category selectedType = null;
    private ArrayList<Category> listOption;
    /**
     * Default limit on how many days back a report date may lie; initDate replaces it with the
     * stored preference when that is non-zero.
     */
    private int maxDays = 30;
    /**
     * Holo light dialog theme used only for the date picker; the time pickers take the activity
     * itself as context.
     */
    ContextThemeWrapper themedContext;

    private String selectedFromDate, selectedToDate;
    private Calendar calDate;
    /**
     * Hour and minute of the first and last call times, 24-hour, written by the time picker
     * callbacks and compared in isValidate.
     */
    private int fhour, lhour, lmin, fmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_request);
        initToolBar(getString(R.string.text_report));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvDateReport = (TextView) findViewById(R.id.tvDateReport);
        tvFirstCallTime = (TextView) findViewById(R.id.tvFristCallTime);
        tvLastCallTime = (TextView) findViewById(R.id.tvLastCallTime);
        etRemarks = (EditText) findViewById(R.id.etRemarks);
        themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        tvSelectReportOption = (TextView) findViewById(R.id.tvSelectReportOption);
        tvFirstCallTime.setOnClickListener(this);
        tvLastCallTime.setOnClickListener(this);
        tvDateReport.setOnClickListener(this);
        tvSelectReportOption.setOnClickListener(this);
        listOption = new ArrayList<Category>();
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        getReportOption();
    }

    /**
     * The date and time pickers exist only after initDate, which runs when the option-list reply
     * arrives, or at once when there is no connection to ask for the options.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvFristCallTime) {
            timePickerDialogFirst.show();

        } else if (v.getId() == R.id.tvLastCallTime) {
            timePickerDialogLast.show();


        } else if (v.getId() == R.id.tvDateReport) {
            datePickerDialog.show();

        } else if (v.getId() == R.id.tvSelectReportOption) {
            new SelectOption(this, getString(R.string.text_select_option), listOption) {

                @Override
                public void onItemClick(Category selectedListType) {
                    tvSelectReportOption.setText(selectedListType.getName());
                    selectedType = selectedListType;
                    tvSelectReportOption.setSelected(true);
                    dismiss();
                }
            }.show();

        } else if (v.getId() == R.id.btnCancel) {
            finish();
        } else if (v.getId() == R.id.btnSubmit) {
            if (isValidate()) {
                // Submission waits for the confirmation dialog; only its positive button calls
                // reportSubmit.
                showConfirmationDialog()  ;
            }
        }

    }


    private void initDate() {
        Calendar c = Calendar.getInstance();
        datePickerDialog = new FixedHoloDatePickerDialog(themedContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // calDate is reset to midnight so that isValidate can compare it exactly with
                // today's midnight.
                calDate = Calendar.getInstance();
                calDate.set(year, monthOfYear, dayOfMonth);
                calDate.set(Calendar.HOUR_OF_DAY, 0);
                calDate.set(Calendar.MINUTE, 0);
                calDate.set(Calendar.SECOND, 0);
                calDate.set(Calendar.MILLISECOND, 0);

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // A future date is replaced by today. Example: on the 10th, picking the 12th gives
                // 12th 00:00, which is after 10th 00:00, so calDate and the picker move back to
                // the 10th and a toast appears.
                if ((calDate.getTime()).after(calendar.getTime())) {
                    calDate = Calendar.getInstance();
                    calDate.set(Calendar.HOUR_OF_DAY, 0);
                    calDate.set(Calendar.MINUTE, 0);
                    calDate.set(Calendar.SECOND, 0);
                    calDate.set(Calendar.MILLISECOND, 0);
                    view.updateDate(calDate.get(Calendar.YEAR), calDate.get(Calendar.MONTH), calDate.get(Calendar.DAY_OF_MONTH));
                    Utils.showToast(ReportActivity.this, ReportActivity.this.getString(R.string.msg_future_date));

                }
                tvDateReport.setText(dateFormatter.format(calDate.getTime()));
                selectedFromDate = dateFormatterForRequest.format(calDate.getTime());
                // Picking a date clears both time labels, so validation sees the times as not yet
                // chosen for the new date.
                tvFirstCallTime.setText("");
                tvLastCallTime.setText("");
                fhour = 0;
                fmin = 0;
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // A stored value of 0 is treated as unset and falls back to 30.
        if (PreferenceHelper.getInstance(this).getMaxDays() == 0) {
            maxDays = 30;
        } else {
            maxDays = PreferenceHelper.getInstance(this).getMaxDays();
        }

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DAY_OF_MONTH, -maxDays);
        // The earliest date offered is now minus maxDays. Example: with maxDays 30 on 31 March,
        // dates before 1 March cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(maxDate.getTimeInMillis());


        /*Current Time*/
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);

        // Both time pickers open at the current time in 24-hour mode.
        timePickerDialogFirst = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                fmin = minute;
                fhour = hourOfDay;

                // Minutes are not zero-padded, so 9:05 shows as 9:5, and the same text is what
                // reportSubmit sends.
                tvFirstCallTime.setText(hourOfDay + ":" + minute);
            }
        }, hour, minute, true);
        timePickerDialogFirst.setTitle("Select Time");

        timePickerDialogLast = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                lmin = minute;
                lhour = hourOfDay;
                tvLastCallTime.setText(hourOfDay + ":" + minute);
            }
        }, hour, minute, true);
        timePickerDialogLast.setTitle("Select Time");


    }

    private void initMinimumdate() {
    }

    private void getReportOption() {
        // With no connection the pickers are built at once, so the form still works but the option
        // list stays empty.
        if (!isInternetAvailable()) {
            initDate();
            return;
        }


        Utils.showCustomeProgressDialog(ReportActivity.this, null, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", Const.SERVICE_URL.REPORT_OPTION_LIST);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        // initDate then runs from the REPORT_OPTION_LIST reply in onTaskCompleted.
        new HttpAsyncRequester(this, map, Const.SERVICE_CODE.REPORT_OPTION_LIST, this);

    }

    private void reportSubmit() {
        if (!isInternetAvailable()) {
            return;
        }


        Utils.showCustomeProgressDialog(ReportActivity.this, null, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", Const.SERVICE_URL.REPORT_SUBMIT);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        // selectedType and selectedFromDate are non-null here because the dialog is only shown
        // after isValidate returns true, and every path that passes it has checked both.
        map.put("report_option_id", selectedType.getId());
        map.put("report_date", selectedFromDate);
        // The time labels are sent as shown, which is an empty string when no times were picked.
        map.put("report_first_time", tvFirstCallTime.getText().toString());
        map.put("report_last_time", tvLastCallTime.getText().toString());
        map.put("report_remarks", etRemarks.getText().toString());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, map, Const.SERVICE_CODE.REPORT_SUBMIT, this);

    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {
            case Const.SERVICE_CODE.REPORT_OPTION_LIST:
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(ReportActivity.this).isSucess(response)) {
                    listOption.clear();
                    ParsingController.getInstance(this).parseOption(response, listOption);
                }
                // Runs after the reply whether or not it succeeded; on failure the option list
                // stays as it was, empty on first load.
                initDate();
                break;
            case Const.SERVICE_CODE.REPORT_SUBMIT:
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(ReportActivity.this).isSucess(response)) {
                    Utils.showToast(this, getString(R.string.text_report_submitted));
                    // On success the activity closes; on failure it stays open with the entered
                    // values.
                    finish();
                }
                break;

        }

    }

    @Override
    public boolean isValidate() {
        String msg = null;
        // Today's midnight, compared against calDate to detect a report for today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // A date is required first; every later branch may rely on calDate being set.
        if (calDate == null || TextUtils.isEmpty(selectedFromDate)) {
            msg = getString(R.string.text_please_select_from_date);

        } else if (TextUtils.isEmpty(tvFirstCallTime.getText().toString()) && TextUtils.isEmpty(tvLastCallTime.getText().toString())) {

            // When neither time is set, the time checks are skipped and only the option and
            // remarks are required.
            if (selectedType == null) {
                msg = getString(R.string.text_please_select_option);
            } else if (TextUtils.isEmpty(etRemarks.getText().toString())) {
                msg = getString(R.string.msg_please_enter_report_remark);
                etRemarks.requestFocus();
            }
        } else if (TextUtils.isEmpty(tvFirstCallTime.getText().toString())) {
            msg = getString(R.string.text_select_frist_call_time);
            tvFirstCallTime.requestFocus();
        } else if (TextUtils.isEmpty(tvLastCallTime.getText().toString())) {
            msg = getString(R.string.text_select_last_call_time);
            tvLastCallTime.requestFocus();
        } else if (calDate.getTime().compareTo(calendar.getTime()) == 0) {

            Calendar calendarTime = Calendar.getInstance();
            // First time must not be after now: an earlier hour passes, or the same hour with
            // minutes not past now. Example: at 14:20, 14:25 fails and 13:59 passes.
            if ((fhour <= calendarTime.get(Calendar.HOUR_OF_DAY)) &&
                    ((fhour != calendarTime.get(Calendar.HOUR_OF_DAY)) || (fmin <= calendarTime.get(Calendar.MINUTE)))) {

                if ((lhour <= calendarTime.get(Calendar.HOUR_OF_DAY)) &&
                        ((lhour != calendarTime.get(Calendar.HOUR_OF_DAY)) || (lmin <= calendarTime.get(Calendar.MINUTE)))) {

                    // First time must be strictly before last time; equal times fail. Example:
                    // 9:30 and 9:15 have equal hours and 30 is not below 15, so the last-greater
                    // message is shown.
                    if ((fhour <= lhour) && ((fhour != lhour) || (fmin < lmin))) {
                        if (selectedType == null) {
                            msg = getString(R.string.text_please_select_option);
                        } else if (TextUtils.isEmpty(etRemarks.getText().toString())) {
                            msg = getString(R.string.msg_please_enter_report_remark);
                            etRemarks.requestFocus();
                        }
                    } else {
                        msg = getString(R.string.msg_future_time_last_greater);
                    }
                } else {
                    msg = getString(R.string.msg_future_time_last);
                }
            } else {
                msg = getString(R.string.msg_future_time_first);
            }
        } else {

            // For a past date only the order of the two times is checked, with the same strict
            // rule as for today.
            if ((fhour <= lhour) && ((fhour != lhour) || (fmin < lmin))) {
                if (selectedType == null) {
                    msg = getString(R.string.text_please_select_option);
                } else if (TextUtils.isEmpty(etRemarks.getText().toString())) {
                    msg = getString(R.string.msg_please_enter_report_remark);
                    etRemarks.requestFocus();
                }
            } else {
                msg = getString(R.string.msg_future_time_last_greater);
            }
        }


        // An empty msg means every check passed; otherwise its single message is shown as a toast.
        if (TextUtils.isEmpty(msg)) {
            return true;
        } else {
            Utils.showToast(this, msg);
            return false;
        }
    }
    private  void showConfirmationDialog(){
        new InformationDialog(ReportActivity.this, R.string.msg_submit_report, R.string.dialog_yes, R.string.dialog_no) {



            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                reportSubmit();
                dialog.dismiss();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        }.show();

    }
}
