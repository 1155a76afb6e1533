/*
 * Covers requesting leave. One test goes from the home screen's leaves fragment through the
 * request form and checks both the record WebServiceStandIn stores and the refreshed list. The
 * other starts the form directly. It checks that each missing field is reported in turn and that a
 * refused request keeps the form open.
 */
package com.jalbetec.group.activity;

import android.widget.ListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static com.jalbetec.group.fragments.LeavesFragmentTest.leave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LeaveReqeustActivityTest extends AppTest {

    @Test
    public void requestedLeaveIsStoredAndListedAsPending() throws Exception {
        MainHomeActivity home = login(USER, PASSWORD);
        // Opens the leaves fragment from the drawer by its tag, then waits for its list request to
        // finish.
        drawer(home, "fragment_leaves");
        waitFor(() -> !Utils.isDialogShowing());
        click(home, R.id.btnLeaveRequest);
        LeaveReqeustActivity request = next(home, LeaveReqeustActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        // The range runs from today to tomorrow, yet exactly one record is added, from 3 to 4, and
        // it carries tomorrow's date.
        LocalDate today = LocalDate.now(), tomorrow = today.plusDays(1);
        pickDate(request, R.id.tvLeaveDate, today);
        pickDate(request, R.id.tvLeaveDateTo, tomorrow);
        click(request, R.id.tvSelectLeaveType);
        choose(R.id.lvDialog, "Earned Leave");
        click(request, R.id.rbHalf);
        type(request, R.id.etLeaveReson, "Wedding");
        click(request, R.id.btnLeaveRequest);
        waitFor(request::isFinishing);
        assertEquals(request.getString(R.string.text_leave_requested_successfully), ShadowToast.getTextOfLatestToast());

        JSONArray leaves = WebServiceStandIn.stored("leaves");
        assertEquals(4, leaves.length());
        JSONObject last = leaves.getJSONObject(3);
        // The fields, joined by spaces, are: employee code, leave type 3 for Earned Leave,
        // tomorrow's ISO date, session "0" after choosing half day, the reason, and approval "0".
        assertEquals("E001 3 " + tomorrow + " 0 Wedding 0", String.join(" ", last.getString("emp_code"),
                last.getString("leave_type_id"), last.getString("leave_date"), last.getString("leave_session"),
                last.getString("leave_reason"), last.getString("is_approved")));

        // Pausing and resuming home reloads the leaves list. Its row 0 shows the new request as
        // pending, half day, with the date formatted as dd-MM-yyyy.
        pauseAndResume(home);
        waitFor(() -> !Utils.isDialogShowing());
        ListView list = home.findViewById(R.id.listViewLeaves);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " Pending Half Day Earned Leave",
                leave(list, 0));
    }

    @Test
    public void checksEachFieldInOrderAndStaysWhenTheServerRefuses() throws Exception {
        LocalDate today = LocalDate.now();
        JSONArray leaves = WebServiceStandIn.stored("leaves");
        // Copies the first stored leave with today's date, so a new request for today is refused
        // by the server.
        leaves.put(new JSONObject(leaves.get(0).toString()).put("leave_date", today.toString()));
        WebServiceStandIn.put("leaves", leaves);
        login(USER, PASSWORD);
        LeaveReqeustActivity request = start(LeaveReqeustActivity.class, null);
        waitFor(() -> !Utils.isDialogShowing());

        // range() picks today as both ends and taps submit; with no leave type chosen, the first
        // complaint is about the type.
        assertEquals(request.getString(R.string.text_please_select_leave_type), range(request, R.id.tvLeaveDate,
                R.id.tvLeaveDateTo, R.id.btnLeaveRequest, today, today));
        click(request, R.id.tvSelectLeaveType);
        choose(R.id.lvDialog, "Sick Leave");
        assertEquals(request.getString(R.string.msg_please_enter_reason), toast(request, R.id.btnLeaveRequest));
        type(request, R.id.etLeaveReson, "Fever");
        // With every field filled, the server's refusal text arrives as a toast, and the form
        // stays open.
        assertEquals("Leave already requested for " + today, toast(request, R.id.btnLeaveRequest));
        assertFalse(request.isFinishing());
        assertEquals(3, WebServiceStandIn.stored("leaves").length());
    }
}
