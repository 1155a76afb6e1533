/*
 * Tests the drawer's worked-time clock, which is fed from the attendance sessions the login
 * returns and is shown only to employees with the attendance right. The first test also checks
 * that a clock made again after a pause carries on from the saved time.
 */
package com.jalbetec.group.adapter;

import android.view.View;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.components.DigitalClock;
import com.jalbetec.group.server.WebServiceStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DrawerAdapterTest extends AppTest {

    @Test
    public void drawerClockRunsOnFromTheWorkedTimeThatLoginReturned() throws Exception {
        String today = LocalDate.now().toString();
        JSONArray attendance = WebServiceStandIn.stored("attendance");
        // A session from midnight to 01:30 today gives 1 h 30 min worked, so the clock starts at
        // 01:30:0x while its seconds run.
        attendance.put(new JSONObject().put("emp_code", "E001").put("attend_start_time", today + " 00:00:00")
                .put("attend_end_time", today + " 01:30:00"));
        WebServiceStandIn.put("attendance", attendance);
        MainHomeActivity home = login(USER, PASSWORD);
        DigitalClock clock = home.findViewById(R.id.tvTime);
        assertEquals(View.VISIBLE, clock.getVisibility());
        assertTrue(clock.getText().toString(), clock.getText().toString().startsWith("01:30:0"));

        pauseAndResume(home);
        // Sleeping 2.1 s after the pause means the new clock shows at least 01:30:02. Comparing
        // HH:MM:SS strings works because every field has a fixed width, and the bound of 01:31
        // allows for a slow run.
        Thread.sleep(2100);
        // a clock made anew, as after the app was closed, goes on from the time saved at the pause
        MainHomeActivity again = start(MainHomeActivity.class, null);
        String shown = ((DigitalClock) again.findViewById(R.id.tvTime)).getText().toString();
        assertTrue(shown, shown.compareTo("01:30:02") >= 0 && shown.compareTo("01:31") < 0);
    }

    @Test
    public void drawerHidesTheClockWithoutTheAttendanceRight() throws Exception {
        JSONArray employees = WebServiceStandIn.stored("employees");
        // Giving the second employee only rights 7 and 9 leaves out the attendance right, so the
        // clock is hidden for priya.
        employees.getJSONObject(1).put("rights", new JSONArray("[7,9]"));
        WebServiceStandIn.put("employees", employees);
        MainHomeActivity home = login("priya", "priya@123");
        assertEquals(View.GONE, home.findViewById(R.id.tvTime).getVisibility());
    }
}
