/*
 * Drives the daily report screen with Robolectric: it logs in, opens the report form from home,
 * fills the date, call times, option and remarks through the screen's own dialogs, and checks what
 * reaches WebServiceStandIn's "reports" list. One test takes a full report through the
 * confirmation dialog. Another fills the form one field at a time and asserts the toast each check
 * shows and that no confirmation dialog appears. A third shows the pickers still work with no
 * active network. The private helpers share no state; each acts on the dialog the last click
 * opened.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class ReportActivityTest extends AppTest {

    @Test
    public void reportOfYesterdayIsStoredAndTheScreenCloses() throws Exception {
        ReportActivity report = open();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        pickDate(report, R.id.tvDateReport, yesterday);
        time(report, R.id.tvFristCallTime, 9, 5);
        time(report, R.id.tvLastCallTime, 17, 30);
        option(report, 1);
        type(report, R.id.etRemarks, "Met two dealers");
        click(report, R.id.btnSubmit);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Waiting for the screen to close lets the submission finish before the stored report is
        // read.
        waitFor(report::isFinishing);

        assertEquals(report.getString(R.string.text_report_submitted), ShadowToast.getTextOfLatestToast());
        JSONObject stored = WebServiceStandIn.stored("reports").getJSONObject(0);
        assertEquals(yesterday.toString(), stored.getString("report_date"));
        assertEquals("9:5", stored.getString("report_first_time"));
        assertEquals("17:30", stored.getString("report_last_time"));
        assertEquals("2", stored.getString("report_option_id"));
        assertEquals("Met two dealers", stored.getString("report_remarks"));
    }

    @Test
    public void eachCheckShowsItsMessageInTurnAndNothingIsSent() throws Exception {
        // report_max_days 5 limits how far back the date can go, which the ten-days-back pick
        // further down shows.
        WebServiceStandIn.put("settings", new JSONObject().put("app_version", "1").put("report_max_days", 5));
        ReportActivity report = open();
        TextView day = report.findViewById(R.id.tvDateReport);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");

        submit(report, R.string.text_please_select_from_date);
        // A future day is refused with a toast, and the field shows today's date in dd-MM-yyyy
        // instead.
        pickDate(report, R.id.tvDateReport, LocalDate.now().plusDays(1));
        assertEquals(report.getString(R.string.msg_future_date), ShadowToast.getTextOfLatestToast());
        assertEquals(LocalDate.now().format(shown), day.getText().toString());
        submit(report, R.string.text_please_select_option);
        option(report, 0);
        submit(report, R.string.msg_please_enter_report_remark);
        type(report, R.id.etRemarks, "Office day");
        // Only the last time is set here, so the next submit still asks for the first time.
        time(report, R.id.tvLastCallTime, 0, 0);
        submit(report, R.string.text_select_frist_call_time);
        // 23:59 today lies after the current time on almost every run, so it trips the check on
        // the first time.
        time(report, R.id.tvFristCallTime, 23, 59);
        submit(report, R.string.msg_future_time_first);
        time(report, R.id.tvFristCallTime, 0, 0);
        time(report, R.id.tvLastCallTime, 23, 59);
        submit(report, R.string.msg_future_time_last);

        // report_max_days from the server bounds the earliest day; a new day clears both times
        pickDate(report, R.id.tvDateReport, LocalDate.now().minusDays(10));
        // Ten days back is clamped to five days back by report_max_days.
        assertEquals(LocalDate.now().minusDays(5).format(shown), day.getText().toString());
        // Only the first time is set again, so the next submit asks for the last time, showing the
        // day change cleared it.
        time(report, R.id.tvFristCallTime, 10, 15);
        submit(report, R.string.text_select_last_call_time);
        time(report, R.id.tvLastCallTime, 10, 15);
        // Equal times of 10:15 are refused, so the last time must be strictly later than the
        // first.
        submit(report, R.string.msg_future_time_last_greater);
        // None of the refused submits stored anything.
        assertEquals(0, WebServiceStandIn.stored("reports").length());
    }

    @Test
    public void offlineTheDayAndTimesCanStillBePicked() {
        MainHomeActivity home = login(USER, PASSWORD);
        // Clearing the active network takes the app offline before the report screen is opened.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(home, R.id.btnReport);
        ReportActivity report = next(home, ReportActivity.class);
        pickDate(report, R.id.tvDateReport, LocalDate.now().minusDays(1));
        time(report, R.id.tvFristCallTime, 9, 5);
        assertEquals("9:5", text(report, R.id.tvFristCallTime));
    }

    /**
     * Waits for Utils' progress dialog to close, so the form is ready before the test touches it.
     */
    private static ReportActivity open() {
        MainHomeActivity home = login(USER, PASSWORD);
        click(home, R.id.btnReport);
        ReportActivity report = next(home, ReportActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        return report;
    }

    private static void submit(Activity report, int messageId) {
        // Resetting clears ShadowDialog's latest dialog, so the null check below only sees a
        // dialog this click would open.
        ShadowDialog.reset();
        click(report, R.id.btnSubmit);
        assertEquals(report.getString(messageId), ShadowToast.getTextOfLatestToast());
        assertEquals("no confirmation", null, ShadowDialog.getLatestDialog());
    }

    private static void time(Activity report, int id, int hour, int minute) {
        click(report, id);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the time and pressing the positive button hands it to the screen's listener;
        // idling the main looper runs anything that listener posted.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void option(Activity report, int position) {
        click(report, R.id.tvSelectReportOption);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performItemClick on lvDialog chooses the option by its list position, as a tap would.
        shadowOf((ListView) dialog.findViewById(R.id.lvDialog)).performItemClick(position);
    }
}
