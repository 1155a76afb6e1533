/*
 * Shows an employee's visits, order counts, order amounts and order quantities as four line charts
 * for a weekly, monthly or yearly period chosen by three tabs. The tabs set filterDuration through
 * selectTab, and getSummary sends it with the employee code and IMEI in an asynchronous request.
 * The reply arrives in onTaskCompleted, which refills the shared graph model, stores each series'
 * maximum in it and then redraws all four charts. The maxima must be stored before the charts are
 * built, because each chart's vertical range is derived from them.
 */
package com.jalbetec.group.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;
import com.jalbetec.group.models.Graph;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartActivity extends BaseActivity{

    private LineChartView visitChart;
    /**
     * Shared by all four chart builders and replaced by each one, so after setChartData it holds
     * only the visit chart's data.
     */
    private LineChartData lineData;
    private TextView tvWeekly,tvMonthly,tvYearly;
    /**
     * Period code sent as filter_duration: 2 for weekly, 3 for monthly, 4 for yearly and 0 for no
     * tab. The default of 2 matches the weekly tab selected in onCreate.
     */
    private int filterDuration =2;
    /**
     * Filled by the parser on each successful reply and read by every chart builder and maximum
     * finder.
     */
    private Graph graph;
    private LineChartView orderAmountChart,orderTotalChart,orderQtyChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart);
        initToolBar(getString(R.string.text_graph));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvWeekly = (TextView) findViewById(R.id.tvWeekly);
        tvMonthly = (TextView) findViewById(R.id.tvMonthly);
        tvYearly = (TextView) findViewById(R.id.tvYearly);

        visitChart = (LineChartView) findViewById(R.id.visitChart);
        orderTotalChart = (LineChartView) findViewById(R.id.orderTotalChart);
        orderQtyChart = (LineChartView) findViewById(R.id.orderQuantityChart);
        orderAmountChart = (LineChartView) findViewById(R.id.orderAmountChart);

        // Tab clicks reach onClick, which changes the period and refetches.
        tvWeekly.setOnClickListener(this);
        tvMonthly.setOnClickListener(this);
        tvYearly.setOnClickListener(this);

        graph = new Graph();

        // Selects the tab before the first request so the weekly code 2 is the one sent.
        selectTab(R.id.tvWeekly);

        getSummary();
    }


    /**
     * Reads the maxima stored in graph, so it must run after the four max finders in
     * onTaskCompleted.
     */
    private void setChartData() {

        setVisitData();
        setOrderTotalData();
        setOrderAmountData();
        setOrderQuantityData();
    }

    private void setOrderQuantityData() {

        // Fill orderQtyChart with the order quantities
        orderQtyChart.setValueSelectionEnabled(false);

        // Points and labels share index i, so the label at x = i sits under the point at x = i.
        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < graph.getListOrderGraph().size(); ++i) {
            values.add(new PointValue(i, graph.getListOrderGraph().get(i).getTotalOrderQty()));
            axisValues.add(new AxisValue(i).setLabel(graph.getListOrderGraph().get(i).getOrderOn()));
        }

        Line line = new Line(values);
        line.setHasLabels(true);

        line.setColor(Color.parseColor("#0000ff")).setCubic(false).setFilled(true);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        // Replaces whatever the previous builder left in the shared field.
        lineData = new LineChartData(lines);

        Axis axisX = new Axis(axisValues);
        axisX.setTextColor(Color.parseColor("#0000ff"));
        Axis axisY = new Axis().setHasLines(true);
        // Reserves room for Y labels of up to five characters.
        axisY.setMaxLabelChars(5);

        axisY.setName("Quantity");
        axisY.setTextColor(Color.parseColor("#0000ff"));
        lineData.setAxisXBottom(axisX);
        lineData.setAxisYLeft(axisY);

        orderQtyChart.setLineChartData(lineData);

        // Turns off automatic fitting so the fixed viewport set below is kept.
        orderQtyChart.setViewportCalculationEnabled(false);
        // A period without orders (a maximum of 0 or below) gives a top of 11, as on the visit
        // chart.
        int height = graph.getMaxQty() > 0 ? graph.getMaxQty() : 11;

        // Round the top of the chart up to a multiple of 11
        while (height % 11 != 0) {
            // For example, a maximum of 25 rounds up to 33.
            height++;

        }
        // Viewport is manually set from 0 to max so that the bottom and left axis stay visible.
        Viewport v = new Viewport(0, height, graph.getListOrderGraph().size(), 0);
        // Spans x from 0 to the number of points and y from 0 to height; with 7 points the x range
        // is 0 to 7.
        orderQtyChart.setMaximumViewport(v);
        orderQtyChart.setCurrentViewport(v);

        // Only horizontal zoom is allowed, so the vertical range set above stays fixed.
        orderQtyChart.setZoomType(ZoomType.HORIZONTAL);
    }


    private void setOrderAmountData() {

        // Fill orderAmountChart with the order amounts
        orderAmountChart.setValueSelectionEnabled(false);

        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < graph.getListOrderGraph().size(); ++i) {
            values.add(new PointValue(i, graph.getListOrderGraph().get(i).getTotalOrderAmt()));
            axisValues.add(new AxisValue(i).setLabel(graph.getListOrderGraph().get(i).getOrderOn()));
        }

        Line line = new Line(values);
        line.setHasLabels(true);

        line.setColor(Color.parseColor("#254117")).setCubic(false).setFilled(true);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        lineData = new LineChartData(lines);

        Axis axisX = new Axis(axisValues);
        axisX.setTextColor(Color.parseColor("#254117"));
        Axis axisY = new Axis().setHasLines(true);
        // Amounts get six label characters, one more than counts and quantities.
        axisY.setMaxLabelChars(6);

        axisY.setName("Amount");
        axisY.setTextColor(Color.parseColor("#254117"));
        lineData.setAxisXBottom(axisX);
        lineData.setAxisYLeft(axisY);

        orderAmountChart.setLineChartData(lineData);

        orderAmountChart.setViewportCalculationEnabled(false);
        // An empty list leaves the stored maximum at Integer.MIN_VALUE, which falls under the ≤ 0
        // case here and gives 11.
        int height = graph.getMaxAmt() > 0 ? graph.getMaxAmt() : 11;

        // Raise the top of the chart in steps of 100 until it is a multiple of 11
        while (height % 11 != 0) {
            // Because 100 leaves a remainder of 1 when divided by 11, each step raises the
            // remainder by one, so the loop ends after at most ten steps. For example, 250 has
            // remainder 8, so three steps give 550, which is 11 × 50.
            height=height+100;
        }
        // Viewport is manually set from 0 to max so that the bottom and left axis stay visible.
        Viewport v = new Viewport(0, height, graph.getListOrderGraph().size(), 0);
        orderAmountChart.setMaximumViewport(v);
        orderAmountChart.setCurrentViewport(v);

        orderAmountChart.setZoomType(ZoomType.HORIZONTAL);
    }

    private void setOrderTotalData() {

        // Fill orderTotalChart with the order totals
        orderTotalChart.setValueSelectionEnabled(false);

        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < graph.getListOrderGraph().size(); ++i) {
            values.add(new PointValue(i, graph.getListOrderGraph().get(i).getTotalOrder()));
            axisValues.add(new AxisValue(i).setLabel(graph.getListOrderGraph().get(i).getOrderOn()));
        }

        Line line = new Line(values);
        line.setHasLabels(true);

        line.setColor(ChartUtils.COLOR_VIOLET).setCubic(false).setFilled(true);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        lineData = new LineChartData(lines);

        Axis axisX = new Axis(axisValues);
        axisX.setTextColor(ChartUtils.COLOR_VIOLET);
        Axis axisY = new Axis().setHasLines(true);
        axisY.setMaxLabelChars(5);

        axisY.setName("Order");
        axisY.setTextColor(ChartUtils.COLOR_VIOLET);
        lineData.setAxisXBottom(axisX);
        lineData.setAxisYLeft(axisY);

        orderTotalChart.setLineChartData(lineData);

        orderTotalChart.setViewportCalculationEnabled(false);
        int height = graph.getMaxOrder() > 0 ? graph.getMaxOrder() : 11;

        // Round the top of the chart up to a multiple of 11
        while (height % 11 != 0) {
            // For example, a maximum of 12 rounds up to 22.
            height++;
        }
        // Viewport is manually set from 0 to max so that the bottom and left axis stay visible.
        Viewport v = new Viewport(0, height, graph.getListOrderGraph().size(), 0);
        orderTotalChart.setMaximumViewport(v);
        orderTotalChart.setCurrentViewport(v);

        orderTotalChart.setZoomType(ZoomType.HORIZONTAL);
    }

    private void setVisitData() {

        // Fill visitChart with the visit totals
        visitChart.setValueSelectionEnabled(false);

        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        List<PointValue> values = new ArrayList<PointValue>();
        for (int i = 0; i < graph.getListVisiGraph().size(); ++i) {
            values.add(new PointValue(i, graph.getListVisiGraph().get(i).getTotalVisit()));
            axisValues.add(new AxisValue(i).setLabel(graph.getListVisiGraph().get(i).getVisitOn()));
        }

        Line line = new Line(values);
        line.setHasLabels(true);

        line.setColor(Color.parseColor("#800000")).setCubic(false).setFilled(true);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        lineData = new LineChartData(lines);

        Axis axisX = new Axis(axisValues);
        axisX.setTextColor(Color.parseColor("#800000"));
        Axis axisY = new Axis().setHasLines(true);
        axisY.setMaxLabelChars(4);

        axisY.setName("Visit");
        axisY.setTextColor(Color.parseColor("#800000"));
        lineData.setAxisXBottom(axisX);
        lineData.setAxisYLeft(axisY);

        visitChart.setLineChartData(lineData);

        visitChart.setViewportCalculationEnabled(false);
        // Only the visit chart calls this explicitly.
        visitChart.setInteractive(true);

        // Top of the chart is at least 11, otherwise rounded up to a multiple of 11
        int height = 0;
        // Maxima of 11 or below, including 0 and the Integer.MIN_VALUE left by an empty list, all
        // use a top of 11. For example, a maximum of 30 rounds up to 33.
        if(graph.getMaxVisit()<=11) {
            height = 11;
        }
        else {
            height = graph.getMaxVisit();

            while (height % 11 != 0) {
                height++;
            }

        }
        // Viewport is manually set from 0 to max so that the bottom and left axis stay visible.
        Viewport v = new Viewport(0, height, graph.getListVisiGraph().size(), 0);
        visitChart.setMaximumViewport(v);
        visitChart.setCurrentViewport(v);

        visitChart.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Marks exactly one tab as selected and sets the matching period code. An unknown id clears
     * all three tabs and sets the code to 0.
     */
    private void selectTab(int id) {

        if (id == R.id.tvWeekly) {
            tvWeekly.setSelected(true);
            tvMonthly.setSelected(false);
            tvYearly.setSelected(false);
            filterDuration = 2;
        } else if (id == R.id.tvMonthly) {
            tvMonthly.setSelected(true);
            tvWeekly.setSelected(false);
            tvYearly.setSelected(false);
            filterDuration = 3;
        } else if (id == R.id.tvYearly) {
            tvYearly.setSelected(true);
            tvWeekly.setSelected(false);
            tvMonthly.setSelected(false);
            filterDuration = 4;
        } else {
            tvYearly.setSelected(false);
            tvWeekly.setSelected(false);
            tvMonthly.setSelected(false);
            filterDuration = 0;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks on other views are ignored.
        if (view.getId() == R.id.tvMonthly || view.getId() == R.id.tvYearly || view.getId() == R.id.tvWeekly) {
            selectTab(view.getId());
            // Runs after selectTab so the request carries the newly chosen period.
            getSummary();
        }
    }


    /**
     * Sends the request only when isInternetAvailable() returns true. The reply returns to
     * onTaskCompleted under the code EMP_GRAPH.
     */
    private void getSummary() {

        if (!isInternetAvailable()) {
            return;
        }

        // This dialog is closed in onTaskCompleted when the EMP_GRAPH reply arrives.
        Utils.showCustomeProgressDialog(this,null,false);

        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.EMP_GRAPH);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("filter_duration", String.valueOf(filterDuration));
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        // The url entry in params travels in the same map as the request fields; this activity
        // also serves as the completion listener.
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.EMP_GRAPH, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

        switch (serviceCode) {

            case Const.SERVICE_CODE.EMP_GRAPH:
                // Closed before the success check, so the dialog also goes away when the reply
                // reports failure.
                Utils.removeCustomeProgressDialog();
                if(ParsingController.getInstance(this).isSucess(response)) {
                    // Empties both lists before parsing so that no points from the previous period
                    // remain.
                    graph.getListOrderGraph().clear();
                    graph.getListVisiGraph().clear();
                    ParsingController.getInstance(this).ParseGraph(response,graph);
                    // The maxima are stored before setChartData because each chart's top is
                    // derived from them.
                    getMaxOrder();
                    getMaxOrderAmount();
                    getMaxOrderQty();
                    getMaxVisit();
                    setChartData();
                }
                break;

        }
    }

    /**
     * Scans the visit list and stores its largest total in graph. With an empty list,
     * Integer.MIN_VALUE is stored.
     */
    private void getMaxVisit() {

        int max = Integer.MIN_VALUE;

        for(int i=0;i<graph.getListVisiGraph().size();i++) {
           if( graph.getListVisiGraph().get(i).getTotalVisit()>max) {
               max=graph.getListVisiGraph().get(i).getTotalVisit();
           }
        }
        graph.setMaxVisit(max);
    }

    /**
     * Stores the largest order count, or Integer.MIN_VALUE for an empty list.
     */
    private void getMaxOrder() {
        int max = Integer.MIN_VALUE;

        for(int i=0;i<graph.getListOrderGraph().size();i++) {
            if( graph.getListOrderGraph().get(i).getTotalOrder()>max) {
                max=graph.getListOrderGraph().get(i).getTotalOrder();
            }
        }
        graph.setMaxOrder(max);
    }

    /**
     * Stores the largest order quantity, or Integer.MIN_VALUE for an empty list.
     */
    private void getMaxOrderQty() {
        int max = Integer.MIN_VALUE;

        for(int i=0;i<graph.getListOrderGraph().size();i++) {
            if( graph.getListOrderGraph().get(i).getTotalOrderQty()>max) {
                max=graph.getListOrderGraph().get(i).getTotalOrderQty();
            }
        }
        graph.setMaxQty(max);
    }

    /**
     * Stores the largest order amount, or Integer.MIN_VALUE for an empty list.
     */
    private void getMaxOrderAmount() {
        int max = Integer.MIN_VALUE;

        for(int i=0;i<graph.getListOrderGraph().size();i++) {
            if( graph.getListOrderGraph().get(i).getTotalOrderAmt()>max) {
                max=graph.getListOrderGraph().get(i).getTotalOrderAmt();
            }
        }
        graph.setMaxAmt(max);
    }
}
