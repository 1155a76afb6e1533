/*
 * Tests the customer history screen, opened from a running visit's History link, which lists a
 * customer's orders and visits, opens their details, and searches orders by date range. history
 * builds that path and waits for the first load. rows counts list entries without footers, since
 * ListView.getCount includes header and footer views.
 */
package com.jalbetec.group.activity;

import android.app.DatePickerDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import static android.os.Looper.getMainLooper;
import static com.jalbetec.group.activity.CustomerVisitActivityTest.runningVisit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerHistoryActivityTest extends AppTest {

    static CustomerHistoryActivity history() throws Exception {
        CustomerVisitActivity visit = runningVisit(login(USER, PASSWORD), "C0001");
        click(visit, R.id.tvHistory);
        CustomerHistoryActivity history = next(visit, CustomerHistoryActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        return history;
    }

    static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void showsCustomerOrdersAndVisitsWithDetails() throws Exception {
        CustomerHistoryActivity history = history();
        ListView orders = history.findViewById(R.id.listViewOrder);
        assertEquals(4, rows(orders));
        // Tapping the first order row opens its detail screen, which shows the totals and the
        // distributor.
        shadowOf(orders).performItemClick(0);
        OrderDetailActivity order = next(history, OrderDetailActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        assertEquals("500.00", text(order, R.id.tvTotal));
        assertEquals("2", text(order, R.id.tvQtyTotal));
        assertEquals("Mumbai Auto Distributors", text(order, R.id.tvDistrbutorName));

        click(history, R.id.tvVisit);
        waitFor(() -> !Utils.isDialogShowing());
        ListView visits = history.findViewById(R.id.listViewVisit);
        assertEquals(4, rows(visits));
        shadowOf(visits).performItemClick(0);
        CustomerHistoryVisitDetailActivity visit = next(history, CustomerHistoryVisitDetailActivity.class);
        assertEquals("Rahul Sharma", text(visit, R.id.tvCustomerName));
        assertEquals("12-04-2025", text(visit, R.id.tvDate));
        // The visit duration shows as the minutes followed by the localized minutes text.
        assertEquals("35 " + visit.getString(R.string.text_min), text(visit, R.id.tvTime));
    }

    @Test
    public void loadsMoreOrdersTenAtATime() throws Exception {
        // Ten copies of the first order are added with ids 21 to 30 and datetimes one day apart.
        // With the four orders the list already shows, that makes fourteen.
        JSONArray orders = WebServiceStandIn.stored("orders");
        for (int i = 1; i <= 10; i++)
            orders.put(new JSONObject(orders.getJSONObject(0).toString()).put("order_id", String.valueOf(20 + i))
                    .put("order_datetime", "2025-03-" + (10 + i) + " 10:00:00"));
        WebServiceStandIn.put("orders", orders);
        CustomerHistoryActivity history = history();
        ListView list = history.findViewById(R.id.listViewOrder);
        // The first page holds ten rows, and the footer signals that more remain.
        assertEquals(10, rows(list));
        assertEquals(1, list.getFooterViewsCount());
        // while the next page loads, a tap on the footer opens no order
        list.setSelection(9);
        shadowOf(getMainLooper()).idle();
        View footer = (View) history.findViewById(R.id.btnLoadMore).getParent();
        // Load more starts first, then a tap lands on the footer while the page loads. The 400 ms
        // idle lets any click handling run before the test checks that no activity started.
        footer.findViewById(R.id.btnLoadMore).performClick();
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, footer.getTop() + 1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, footer.getTop() + 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        // The second page brings the remaining four rows, and with nothing left to load the footer
        // is removed.
        waitFor(() -> rows(list) == 14);
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void searchesADateRange() throws Exception {
        CustomerHistoryActivity history = history();
        // Search checks the from date, then the to date, then their order, and reports each
        // problem as a toast before any request is made.
        click(history, R.id.btnOrderSearch);
        assertEquals(history.getString(R.string.text_please_select_from_date), ShadowToast.getTextOfLatestToast());
        pickDate(history, R.id.tvFromOrder, LocalDate.of(2025, 4, 10));
        // The picker's max date is capped at the current time, so future dates cannot be chosen.
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() <= System.currentTimeMillis());
        click(history, R.id.btnOrderSearch);
        assertEquals(history.getString(R.string.text_please_select_to_date), ShadowToast.getTextOfLatestToast());
        // A to date earlier than the from date is refused.
        pickDate(history, R.id.tvToOrder, LocalDate.of(2025, 4, 9));
        click(history, R.id.btnOrderSearch);
        assertEquals(history.getString(R.string.text_please_select_proper_date), ShadowToast.getTextOfLatestToast());
        // Setting both dates to the same day is accepted, and exactly one order falls on that day.
        pickDate(history, R.id.tvFromOrder, LocalDate.of(2025, 4, 9));
        click(history, R.id.btnOrderSearch);
        waitFor(() -> !Utils.isDialogShowing());
        ListView list = history.findViewById(R.id.listViewOrder);
        assertEquals(1, rows(list));
        assertEquals("09-04-2025 to 09-04-2025", text(history, R.id.tvFromOrder) + " to " + text(history, R.id.tvToOrder));
    }
}
