/*
 * Tests of the my history screen, which shows orders and visits on two tabs of one fragment tagged
 * fragment_my_orders. Each tab lists ten rows at a time with its own load more button, date range
 * search and detail screen, and the tests check these on both tabs. The rows come from the orders
 * and visits held by WebServiceStandIn. Failed replies are fed straight to the fragment's
 * onTaskCompleted with LeavesFragmentTest.FAILURE.
 */
package com.jalbetec.group.fragments;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.activity.MainHomeActivity;
import com.jalbetec.group.activity.MyHistoryVisitDetailActivity;
import com.jalbetec.group.activity.OrderDetailActivity;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MyHistoryFragmentTest extends AppTest {

    /** My history from the drawer, on the tab of that id. */
    static MainHomeActivity history(int tab) {
        MainHomeActivity home = login(USER, PASSWORD);
        drawer(home, "fragment_my_orders");
        waitFor(() -> home.isFragmentShowing("fragment_my_orders") && !Utils.isDialogShowing());
        // The tab is clicked only after the fragment's first load has closed its dialog, and the
        // wait afterwards covers the tab's own load.
        click(home, tab);
        waitFor(() -> !Utils.isDialogShowing());
        return home;
    }

    static String row(ListView list, int position) {
        // Joins the row's date, name and either the order quantity or the visit time, as in
        // 13-04-2025 Andheri Auto Spares 3.
        return texts(list.getAdapter().getView(position, null, list),
                R.id.tvOrderVisitDate, R.id.tvName, R.id.tvOrderVisitQuantityOrTime);
    }

    @Test
    public void listsTheOrdersTenAtATimeAndOpensOne() {
        MainHomeActivity home = history(R.id.tvOrder);
        ListView list = home.findViewById(R.id.listViewOrder);
        assertEquals("13-04-2025 Andheri Auto Spares 3", row(list, 0));
        // The first page holds ten orders; one load more brings the list to 11, the last being
        // 07-04-2025.
        loadMore(home, list, R.id.btnLoadMore, 11);
        assertEquals("07-04-2025 Shree Auto Works 3", row(list, 10));

        shadowOf(list).performItemClick(0);
        OrderDetailActivity detail = next(home, OrderDetailActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        ExpandableListView lines = detail.findViewById(R.id.listViewCart);
        // The opened order holds one line, TL-001 with quantity 3, and its detail totals 3 pieces
        // and 526.50.
        assertEquals(1, lines.getExpandableListAdapter().getGroupCount());
        assertEquals("TL-001 3", texts(lines.getExpandableListAdapter().getGroupView(0, false, null, lines),
                R.id.tvCartItemCode, R.id.tvItemCartQuantity));
        assertEquals("Andheri Auto Spares Mumbai Auto Distributors 3 526.50", texts(detail.getWindow().getDecorView(),
                R.id.tvCustomerName, R.id.tvDistrbutorName, R.id.tvQtyTotal, R.id.tvTotal));
    }

    @Test
    public void listsTheVisitsTenAtATimeAndOpensOne() {
        MainHomeActivity home = history(R.id.tvVisit);
        ListView list = home.findViewById(R.id.listViewVisit);
        // A visit row shows its time, 35, where an order row shows its quantity; the detail screen
        // shows it as 35 min.
        assertEquals("13-04-2025 Andheri Auto Spares 35", row(list, 0));
        loadMore(home, list, R.id.btnLoadMoreVisit, 11);
        assertEquals("07-04-2025 Shree Auto Works 35", row(list, 10));

        // Row 10 came with load more, so item clicks must reach second-page rows too.
        shadowOf(list).performItemClick(10);
        MyHistoryVisitDetailActivity detail = next(home, MyHistoryVisitDetailActivity.class);
        assertEquals("Shree Auto Works Discussed stock and new schemes. 07-04-2025 35 min 9820100001 "
                + "shreeauto@example.com", texts(detail.getWindow().getDecorView(), R.id.tvCustomerName,
                R.id.tvDiscussion, R.id.tvDate, R.id.tvTime, R.id.tvMobileNo, R.id.tvAddress));
    }

    @Test
    public void aVisitWhoseEndTimeDoesNotParseShowsItsOwnCustomerInARecycledRow() throws Exception {
        JSONArray visits = WebServiceStandIn.stored("visits");
        // Dated 14 April, this visit becomes row 0; its end time lacks the seconds that the start
        // time has.
        visits.put(new JSONObject().put("visit_id", "12").put("emp_code", "E001").put("cust_code", "C0001")
                .put("visit_start_time", "2025-04-14 10:00:00").put("visit_end_time", "2025-04-14 10:35")
                .put("status", 1));
        WebServiceStandIn.put("visits", visits);
        ListView list = history(R.id.tvVisit).findViewById(R.id.listViewVisit);
        // Row 0 is drawn into the view made for row 1, and it must show its own customer, the raw
        // start text and an empty time, with nothing left over from row 1.
        assertEquals("2025-04-14 10:00:00 Shree Auto Works ", texts(list.getAdapter().getView(0,
                list.getAdapter().getView(1, null, list), list), R.id.tvOrderVisitDate, R.id.tvName,
                R.id.tvOrderVisitQuantityOrTime));
    }

    @Test
    public void eachTabSearchesOnlyAProperRange() {
        MainHomeActivity home = history(R.id.tvOrder);
        range(home, R.id.tvFromOrder, R.id.tvToOrder, R.id.btnOrderSearch, LocalDate.of(2025, 4, 9),
                LocalDate.of(2025, 4, 10));
        ListView orders = home.findViewById(R.id.listViewOrder);
        // The range 9 to 10 April gives four orders, the last of them on 9 April.
        assertEquals(4, orders.getAdapter().getCount());
        assertEquals("09-04-2025 Shree Auto Works 6", row(orders, 3));

        click(home, R.id.tvVisit);
        waitFor(() -> !Utils.isDialogShowing());
        range(home, R.id.tvFromVisit, R.id.tvToVisit, R.id.btnVisitSearch, LocalDate.of(2025, 4, 12),
                LocalDate.of(2025, 4, 12));
        ListView visits = home.findViewById(R.id.listViewVisit);
        // A one-day range, 12 to 12 April, is accepted and gives two visits.
        assertEquals(2, visits.getAdapter().getCount());
        assertEquals("12-04-2025 Shree Auto Works 35", row(visits, 1));
    }

    @Test
    public void theFootersAreNoRowsAndAFailedLoadMoreCanBeTriedAgain() {
        MainHomeActivity home = history(R.id.tvOrder);
        ListView orders = home.findViewById(R.id.listViewOrder);
        MyHistoryFragment history = (MyHistoryFragment) home.getSupportFragmentManager()
                .findFragmentByTag("fragment_my_orders");
        // Enter at the end opens the last order row, not the footer
        assertEquals("2", LeavesFragmentTest.enterAtTheEndWhileLoadingMore(orders,
                home.findViewById(R.id.btnLoadMore)).getStringExtra("order_id"));
        // The failure brings back the orders' load more button, and the footer then leaves the
        // list, so it adds no row.
        history.onTaskCompleted(LeavesFragmentTest.FAILURE, 18);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnLoadMore).getVisibility());
        waitFor(() -> orders.getFooterViewsCount() == 0);

        click(home, R.id.tvVisit);
        waitFor(() -> !Utils.isDialogShowing());
        ListView visits = home.findViewById(R.id.listViewVisit);
        assertNotNull(LeavesFragmentTest.enterAtTheEndWhileLoadingMore(visits,
                home.findViewById(R.id.btnLoadMoreVisit)).getSerializableExtra("visit_detail"));
        history.onTaskCompleted(LeavesFragmentTest.FAILURE, 19);
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnLoadMoreVisit).getVisibility());
        waitFor(() -> visits.getFooterViewsCount() == 0);
    }
}
