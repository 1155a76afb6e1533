/*
 * Shows one order's line items in an expandable list with its total price and quantity. onCreate
 * fills the customer and distributor names from intent extras, then getOrderDetail posts the order
 * id with the employee code and IMEI. onTaskCompleted replaces the contents of listOrderDetail,
 * which the adapter shares, with the parsed items and calls updateTotal to recompute the sums from
 * that list.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.OrderDetailExpandbleListAdapter;
import com.jalbetec.group.models.OrderDetail;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity {

    private ExpandableListView listViewCart;
    private ArrayList<OrderDetail> listOrderDetail;
    private OrderDetailExpandbleListAdapter adapter;
    private TextView tvTotal, tvTotalQty;
    private TextView tvCustomerName, tvDistrbutorName;
    /**
     * Running sums, reset and rebuilt by each updateTotal call.
     */
    float totalPrice = 0;
    int totalQty = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initToolBar(getString(R.string.text_order_detail));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvTotalQty = (TextView) findViewById(R.id.tvQtyTotal);
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvDistrbutorName = (TextView) findViewById(R.id.tvDistrbutorName);
        tvDistrbutorName.setText(getIntent().getStringExtra("distributor_name"));
        tvCustomerName.setText(getIntent().getStringExtra("cust_or_emp_name"));

        // This id is the only order-specific value sent to the server.
        String orderID = getIntent().getStringExtra("order_id");

        listOrderDetail = new ArrayList<>();
        listViewCart = (ExpandableListView) findViewById(R.id.listViewCart);
        adapter = new OrderDetailExpandbleListAdapter(this, listOrderDetail);
        listViewCart.setAdapter(adapter);
        getOrderDetail(orderID);
    }

    /**
     * Multiplies each item's MRP by its quantity and adds the results, e.g. items (12.5 × 2) and
     * (3 × 4) give 37.00 and a quantity of 6; both values are parsed from strings, so a
     * non-numeric MRP, or a quantity that is not a whole number, throws NumberFormatException.
     */
    private void updateTotal(){
        totalPrice = 0;
        totalQty = 0;
        for (int i = 0; i < listOrderDetail.size(); i++) {
            float amount = Float.parseFloat(listOrderDetail.get(i).getItemMrp()) * Float.parseFloat(listOrderDetail.get(i).getItemQuantity());
            totalPrice += amount;
            totalQty += Integer.parseInt(listOrderDetail.get(i).getItemQuantity());
        }
        // Fixed two decimals, so a total of 37 shows as 37.00.
        DecimalFormat formater = new DecimalFormat("0.00");

        tvTotal.setText(""+formater.format(totalPrice));
        tvTotalQty.setText(totalQty+"");
    }

    private void getOrderDetail(String oID) {
        if (!isInternetAvailable()) return;

        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.EMP_ORDER_DETAILS);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("order_id", oID);
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        // onTaskCompleted does not check the task code, so any response is handled as order detail.
        new HttpAsyncRequester(this,params, Const.SERVICE_CODE.EMP_ORDER_DETAILS,this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTaskCompleted(String response, int task_code) {
        // Dismissed before parsing, so the dialog closes even when the response is not a success.
        Utils.removeCustomeProgressDialog();
        if (ParsingController.getInstance(this).isSucess(response)) {
            // Clearing first makes a repeated response replace the items instead of adding to
            // them; updateTotal runs after parsing so the sums match the new list.
            listOrderDetail.clear();
            ParsingController.getInstance(this).parseEmpOrderDetail(response, listOrderDetail);
            adapter.notifyDataSetChanged();
            updateTotal();
        }
    }
}
