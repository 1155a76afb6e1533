/*
 * Tests the attendance history reached from the drawer: days as groups with their total hours,
 * sessions as children with their time range and length, paging by thirty days, and a date-range
 * search. The static helpers read texts from views the expandable adapter builds new; as the
 * expected strings show, the texts come joined by a space. Sessions come from WebServiceStandIn's
 * attendance list and from the logins, which add today's sessions.
 */
package com.jalbetec.group.fragments;

import android.content.DialogInterface;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;

public class AttendenceFragmentTest extends AppTest {

    static ExpandableListView attendance(MainHomeActivity home) {
        drawer(home, "fragment_attendence");
        // Waits for both the fragment and Utils' progress dialog, so the list is loaded before it
        // is returned.
        waitFor(() -> home.isFragmentShowing("fragment_attendence") && !Utils.isDialogShowing());
        return home.findViewById(R.id.listViewAttendence);
    }

    static String day(ExpandableListView list, int group) {
        // A group view gives the day as dd-MM-yyyy followed by its total hours.
        return texts(list.getExpandableListAdapter().getGroupView(group, false, null, list), R.id.tvDate, R.id.tvTotalItem);
    }

    static String session(ExpandableListView list, int group, int child) {
        return texts(list.getExpandableListAdapter().getChildView(group, child, false, null, list),
                R.id.tvFromToTime, R.id.tvTotalTime);
    }

    @Test
    public void listsTheDaysWithTheirSessionsAndHours() throws Exception {
        MainHomeActivity first = login(USER, PASSWORD);
        // Logging out through the drawer and in again closes one session today and opens another.
        drawer(first, "tag_logout");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(first::isFinishing);
        ExpandableListView list = attendance(login(USER, PASSWORD));
        ExpandableListAdapter days = list.getExpandableListAdapter();
        assertEquals(3, days.getGroupCount());
        // today: the session of the first login, closed by the logout, and the one now open
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 0", day(list, 0));
        assertEquals(2, days.getChildrenCount(0));
        // The stored attendance entry at index 3 is the closed session. substring(11,16) cuts
        // HH:mm from its yyyy-MM-dd HH:mm:ss times, and a session of under a minute totals 00 :
        // 00.
        JSONObject closed = WebServiceStandIn.stored("attendance").getJSONObject(3);
        assertEquals(closed.getString("attend_start_time").substring(11, 16) + " - "
                + closed.getString("attend_end_time").substring(11, 16) + " 00 : 00", session(list, 0, 0));
        // 4 h 13 min and 4 h 29 min make 9 hours
        assertEquals("07-04-2025 9", day(list, 2));
        assertEquals("09:02 - 13:15 04 : 13", session(list, 2, 0));
        assertEquals("14:01 - 18:30 04 : 29", session(list, 2, 1));
    }

    @Test
    public void loadsThirtyMoreDaysAndSearchesAProperRange() throws Exception {
        JSONArray sessions = new JSONArray();
        // One 09:00 to 17:00 session for each of the 31 January days; with the session the login
        // opens today, that makes 32 days.
        for (LocalDate day = LocalDate.of(2025, 1, 1); day.getMonthValue() == 1; day = day.plusDays(1))
            sessions.put(new JSONObject().put("emp_code", "E001").put("attend_start_time", day + " 09:00:00")
                    .put("attend_end_time", day + " 17:00:00"));
        WebServiceStandIn.put("attendance", sessions);
        MainHomeActivity home = login(USER, PASSWORD);
        ExpandableListView list = attendance(home);
        // thirty of the 32 days, today's among them
        assertEquals(30, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, list.getFooterViewsCount());
        click(home, R.id.btnLoadMore);
        // Load more brings in the remaining two days, and the footer is removed because nothing is
        // left to load.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 32);
        assertEquals(0, list.getFooterViewsCount());

        range(home, R.id.tvDateFrom, R.id.tvDateTo, R.id.btnImgLeaveSearch, LocalDate.of(2025, 1, 12),
                LocalDate.of(2025, 1, 14));
        // The range from 12 to 14 January gives three days, newest first, each with 8 hours.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("14-01-2025 8", day(list, 0));
        assertEquals("09:00 - 17:00 08 : 00", session(list, 0, 0));
    }
}
