/*
 * Checks ChartActivity's line charts against visits and orders added to WebServiceStandIn before
 * login. add appends a row to a stored table and writes the table back. points reads the values of
 * a chart's first line. The weekly view holds seven points from Monday to Sunday, and the yearly
 * view holds twelve, one per month.
 */
package com.jalbetec.group.activity;

import android.app.Activity;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;
import com.jalbetec.group.server.WebServiceStandIn;
import com.jalbetec.group.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChartActivityTest extends AppTest {

    @Test
    public void chartsShowTheWeeksAndTheYearsVisitsAndOrders() throws Exception {
        // LocalDateTime.toString gives the ISO form with a T and fractional seconds. Replacing the
        // T and keeping the first 19 characters leaves the date and time to the second, separated
        // by a space.
        String now = LocalDateTime.now().toString().replace('T', ' ').substring(0, 19);
        add("visits", new JSONObject().put("emp_code", "E001").put("visit_start_time", now).put("status", 1));
        add("orders", new JSONObject().put("emp_code", "E001").put("order_datetime", now)
                .put("order_total_qty", 7).put("order_total_amount", 1234.5));
        MainHomeActivity home = login(USER, PASSWORD);
        shadowOf(home).clickMenuItem(R.id.action_graph);
        ChartActivity chart = next(home, ChartActivity.class);
        waitFor(() -> !Utils.isDialogShowing());

        // weekly: Monday to Sunday, today's point holds the added visit and order
        int day = LocalDate.now().getDayOfWeek().getValue() - 1;
        assertEquals(7, points(chart, R.id.visitChart).size());
        assertEquals(1, points(chart, R.id.visitChart).get(day).getY(), 0);
        assertEquals(1, points(chart, R.id.orderTotalChart).get(day).getY(), 0);
        // The amount 1234.5 is expected as 1234, so the chart holds whole-number values.
        assertEquals(1234, points(chart, R.id.orderAmountChart).get(day).getY(), 0);
        assertEquals(7, points(chart, R.id.orderQuantityChart).get(day).getY(), 0);
        // The modulo wraps Sunday's neighbour to Monday, index 0, so the check always reads a day
        // other than today.
        assertEquals(0, points(chart, R.id.visitChart).get((day + 1) % 7).getY(), 0);

        click(chart, R.id.tvYearly);
        waitFor(() -> !Utils.isDialogShowing());
        int month = LocalDate.now().getMonthValue() - 1;
        assertEquals(12, points(chart, R.id.orderQuantityChart).size());
        assertEquals(7, points(chart, R.id.orderQuantityChart).get(month).getY(), 0);
        assertEquals(1, points(chart, R.id.visitChart).get(month).getY(), 0);
    }

    @Test
    public void ordersChartsOfAPeriodWithoutOrdersKeepAHeight() throws Exception {
        // With the orders table emptied, every order chart has all-zero points. The viewport top
        // is still expected at 11 rather than 0, so the chart keeps a visible height.
        WebServiceStandIn.put("orders", new JSONArray());
        MainHomeActivity home = login(USER, PASSWORD);
        shadowOf(home).clickMenuItem(R.id.action_graph);
        ChartActivity chart = next(home, ChartActivity.class);
        waitFor(() -> !Utils.isDialogShowing());
        for (int id : new int[]{R.id.orderQuantityChart, R.id.orderAmountChart, R.id.orderTotalChart})
            assertEquals(11, ((LineChartView) chart.findViewById(id)).getMaximumViewport().top, 0);
    }

    static void add(String table, JSONObject row) throws Exception {
        JSONArray rows = WebServiceStandIn.stored(table);
        // JSONArray.put appends in place and returns the same array, so the table written back is
        // the stored one plus the new row.
        WebServiceStandIn.put(table, rows.put(row));
    }

    static List<PointValue> points(Activity activity, int chartId) {
        return ((LineChartView) activity.findViewById(chartId)).getLineChartData().getLines().get(0).getValues();
    }
}
