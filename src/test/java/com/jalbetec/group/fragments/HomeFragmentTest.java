/*
 * Robolectric tests of the home dashboard inside MainHomeActivity. They seed orders and settings
 * through WebServiceStandIn, log in, and read the figures back from the screen's text views. The
 * daily, weekly, monthly and yearly tabs and the search button each reload the summary, and tap
 * waits for the progress dialog tracked by Utils to close before anything is read. Going offline
 * through the shadow ConnectivityManager shows how the range checks and the progress dialog behave
 * when no server reply comes.
 */
package com.jalbetec.group.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    /**
     * Clicks, then waits until Utils reports no dialog, so the summary the click asked for has
     * arrived before any text is read.
     */
    private static void tap(MainHomeActivity home, int id) {
        click(home, id);
        waitFor(() -> !Utils.isDialogShowing());
    }

    @Test
    public void dashboardShowsTheFiguresOfEachPeriodAndRange() throws Exception {
        JSONArray orders = WebServiceStandIn.stored("orders");
        // An order stamped now falls inside every period tab, so each tab should count exactly
        // one; its amount 1234.6 is expected on screen rounded to 1235.
        orders.put(new JSONObject().put("emp_code", "E001").put("order_total_qty", 7).put("order_total_amount", 1234.6)
                .put("order_datetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        WebServiceStandIn.put("orders", orders);
        MainHomeActivity home = login(USER, PASSWORD);
        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        LocalDate today = LocalDate.now();
        assertEquals(today.format(shown), text(home, R.id.tvFromDate));
        assertEquals("1", text(home, R.id.tvOrder));
        assertEquals("1235", text(home, R.id.tvOrderValue));
        assertEquals("7", text(home, R.id.tvOderQty));
        // The daily summary labels time in hours; the custom range further down labels it in days.
        assertEquals(home.getString(R.string.text_hours), text(home, R.id.tvTimeIn));

        int[] tabs = {R.id.tvWeekly, R.id.tvMonthly, R.id.tvYearly};
        // Start date for the matching tab: if today were Thursday 10-04-2025, weekly starts
        // 07-04-2025, monthly 01-04-2025 and yearly 01-01-2025, and each ends today.
        LocalDate[] from = {today.with(DayOfWeek.MONDAY), today.withDayOfMonth(1), today.withDayOfYear(1)};
        for (int i = 0; i < tabs.length; i++) {
            tap(home, tabs[i]);
            assertEquals(from[i].format(shown), text(home, R.id.tvFromDate));
            assertEquals(today.format(shown), text(home, R.id.tvToDate));
            assertEquals("1", text(home, R.id.tvOrder));
        }

        // the seed's week of April 2025
        pickDate(home, R.id.tvFromDate, LocalDate.of(2025, 4, 7));
        // Monday 7 to Sunday 13 April, so the search totals the orders and visits seeded for that
        // week.
        pickDate(home, R.id.tvToDate, LocalDate.of(2025, 4, 13));
        tap(home, R.id.btnImgSearch);
        assertEquals("11", text(home, R.id.tvOrder));
        assertEquals("11", text(home, R.id.tvVisit));
        assertEquals("43", text(home, R.id.tvOderQty));
        assertEquals("19884", text(home, R.id.tvOrderValue));
        assertEquals("2", text(home, R.id.tvAttendence));
        assertEquals(home.getString(R.string.text_days), text(home, R.id.tvTimeIn));

        // a newer version on the server asks for the update
        WebServiceStandIn.put("settings", new JSONObject().put("app_version", "2"));
        // The daily tab reloads, and with the settings now reporting version 2, the dialog asking
        // for an update appears.
        tap(home, R.id.tvDaily);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.text_update_version_text), shadowOf(dialog).getMessage().toString());
        // The negative button of the update dialog is expected to close the home screen; idling
        // the main looper lets that finish run.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rangeNeedsBothDatesInOrder() {
        login(USER, PASSWORD);
        // opened offline, the dashboard has no range from the server
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        // Started offline, the screen has no dates filled in, so each press of search stops at the
        // first missing or wrong field with a toast.
        MainHomeActivity home = start(MainHomeActivity.class, null);
        click(home, R.id.btnImgSearch);
        assertEquals(home.getString(R.string.text_please_select_from_date), ShadowToast.getTextOfLatestToast());
        pickDate(home, R.id.tvFromDate, LocalDate.of(2025, 4, 10));
        click(home, R.id.btnImgSearch);
        assertEquals(home.getString(R.string.text_please_select_to_date), ShadowToast.getTextOfLatestToast());
        // 9 April comes before the 10 April start, which fails the order check.
        pickDate(home, R.id.tvToDate, LocalDate.of(2025, 4, 9));
        click(home, R.id.btnImgSearch);
        assertEquals(home.getString(R.string.text_please_select_proper_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingWhileTheSummaryLoadsTakesItsProgressDialogAlong() {
        MainHomeActivity home = login(USER, PASSWORD);
        // performClick, unlike tap, does not wait, so the summary request is still pending and its
        // progress dialog is still up.
        home.findViewById(R.id.tvWeekly).performClick();
        assertTrue(Utils.isDialogShowing());
        // the leaves screen opens offline, so it shows no dialog of its own
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        home.relpaceFragment(new LeavesFragment(), false, "fragment_leaves");
        // Runs the replace at once; the wait then checks that the dialog left with the dashboard
        // rather than staying over the leaves screen.
        home.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> !Utils.isDialogShowing());
    }
}
