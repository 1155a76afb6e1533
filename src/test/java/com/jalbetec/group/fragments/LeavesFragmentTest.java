package com.jalbetec.group.fragments;

import android.widget.ListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.LeaveDetailActivity;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LeavesFragmentTest extends AppTest {

    static ListView leaves(MainHomeActivity home) {
        drawer(home, "fragment_leaves");
        waitFor(() -> home.isFragmentShowing("fragment_leaves") && !Utils.isDialogShowing());
        return home.findViewById(R.id.listViewLeaves);
    }

    public static String leave(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list), R.id.tvLeavesDate, R.id.tvLeaveStatus,
                R.id.tvLeaveDuration, R.id.tvLeaveType);
    }

    @Test
    public void listsTheLeavesAndOpensOne() {
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = leaves(home);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("02-04-2025 Pending Half Day Sick Leave", leave(list, 0));
        assertEquals("14-03-2025 Approved Full Day Casual Leave", leave(list, 1));

        shadowOf(list).performItemClick(0);
        LeaveDetailActivity detail = next(home, LeaveDetailActivity.class);
        assertEquals("02-04-2025 Sick Leave Half Day Pending Doctor's appointment", texts(detail.getWindow()
                .getDecorView(), R.id.tvRequestDate, R.id.tvType, R.id.tvSession, R.id.tvStatus, R.id.tvReason));
    }

    @Test
    public void loadsTenMoreAndSearchesAProperRange() throws Exception {
        JSONArray stored = WebServiceStandIn.stored("leaves");
        for (int day = 10; day < 20; day++)
            stored.put(new JSONObject(stored.get(0).toString()).put("leave_date", "2025-05-" + day));
        WebServiceStandIn.put("leaves", stored);
        MainHomeActivity home = login(USER, PASSWORD);
        ListView list = leaves(home);
        loadMore(home, list, R.id.btnLoadMore, 12);
        assertEquals("14-03-2025 Approved Full Day Casual Leave", leave(list, 11));

        range(home, R.id.tvDateFrom, R.id.tvDateTo, R.id.btnImgLeaveSearch, LocalDate.of(2025, 4, 1),
                LocalDate.of(2025, 4, 30));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("02-04-2025 Pending Half Day Sick Leave", leave(list, 0));
    }
}
