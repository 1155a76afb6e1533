/*
 * Shows the material-return cart kept in the local database and lets the user remove lines, add
 * more, or submit the whole cart. onResume and removeItem both reload the lines from DBAdapter,
 * switch between the list and the empty message, and recompute the totals. Submit first checks
 * that the cart isn't empty. It then sends the stored customer header and the item lines as JSON
 * through HttpAsyncRequester, with this activity as the callback. On a successful reply,
 * onTaskCompleted clears the stored lines and the customer record and closes the screen.
 */
package com.jalbetec.group.materialreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.BaseActivity;
import com.jalbetec.group.adapter.MAterialCartListAdapter;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.layout.floatingactionbutton.AddFloatingActionButton;
import com.jalbetec.group.models.MaterialItemSelectBean;
import com.jalbetec.group.models.MaterialRBean;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialCartActivity extends BaseActivity {
    private ListView listView;
    private TextView tvEmptyView;
    private AddFloatingActionButton btnAdd;
    private MAterialCartListAdapter adapter;
    Button btnSubmit;
    /**
     * Cart lines behind the list, the totals and the submit payload; onResume and removeItem
     * replace it with a fresh database read.
     */
    ArrayList<MaterialItemSelectBean> arlst = new ArrayList<>();
    private TextView tvTotalQty,tvTotalAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_cart);
        initToolBar("Selected Material");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        listView = (ListView) findViewById(R.id.listView);
        tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
        btnAdd = (AddFloatingActionButton) findViewById(R.id.btnAdd);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvTotalQty = (TextView) findViewById(R.id.tvTotalQty);
        tvTotalAmt = (TextView) findViewById(R.id.tvTotalAmt);
        // Both buttons share this activity's onClick, which tells them apart by reference.
        btnAdd.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The adapter is created before any data is loaded; the first onResume fills the list.
        adapter = new MAterialCartListAdapter(this, arlst);
        listView.setAdapter(adapter);
    }

    /**
     * position indexes arlst, so it must come from the current list; the row is deleted by its
     * stored row id, then the list, visibility and totals are refreshed as in onResume.
     */
    public void removeItem(int position) {
        DBAdapter dbAdapter = new DBAdapter(this);
        dbAdapter.deleteMaterialItem(arlst.get(position).getRowid()+"");
        arlst = dbAdapter.getAllMaterialReturn(arlst);
        adapter.notifyDataSetChanged();
        if (arlst.size() == 0) {
            tvEmptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            tvEmptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
        updatetotal();
    }

    /**
     * Recomputes the footer from each line's quantity and rate strings, for example qty "3" and
     * rate "12.5" add 3 to the quantity and 37.5 to the amount. A quantity that isn't an integer
     * makes parseInt throw.
     */
    public void updatetotal() {
        int totalQty=0;
        double totalamt = 0;
        for (MaterialItemSelectBean selectBean:arlst){
            int qty = Integer.parseInt(selectBean.getItem_qty());
            double rate = Double.parseDouble(selectBean.getItem_rate());
            double amt = qty*rate;
            totalamt += amt;
            totalQty += qty;
        }

        // Uses the double's default text form, so 37.5 shows as "RS: 37.5".
        tvTotalAmt.setText("RS: "+ String.valueOf(totalamt));
        tvTotalQty.setText(String.valueOf(totalQty));
    }

    @Override
    public void onClick(View v) {
        if (v == btnAdd) {
            startActivity(new Intent(this, MaterialSelectionActivity.class));
        } else if (v == btnSubmit) {
            // An empty cart is never sent; the user gets a toast instead.
            if(arlst.size()==0){
                Utils.showToast(this,"Please select item");
            }else {
                submitData();
            }
        }
    }

    /**
     * Sends the header from the stored customer record plus every cart line in one request.
     * The request code must match the check in onTaskCompleted.
     */
    private void submitData() {
        // When isInternetAvailable returns false, nothing is sent and no progress dialog appears.
        if(!isInternetAvailable()){
            return;
        }
        // The dialog stays up until onTaskCompleted sees this request's code.
        Utils.showCustomeProgressDialog(this,null,false);
        DBAdapter dbAdapter=new DBAdapter(this);
        // The header fields come from the single stored customer record, not from this screen.
        MaterialRBean materialRBean=dbAdapter.getMaterialCust();
        HashMap<String,String> params=new HashMap<>();
        params.put("url", Const.SERVICE_URL.RETURN_MATERIAL_ADD);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("customer_code", materialRBean.getCustomer_code());
        params.put("c_person", materialRBean.getContact_person());
        params.put("phone_no", materialRBean.getPhone_no());
        params.put("invoice_no", materialRBean.getInvoice_no());
        params.put("invoice_date",materialRBean.getInvoice_date());
        params.put("lr_no", materialRBean.getLr_no());
        params.put("lr_date", materialRBean.getLr_date());
        params.put("trans_name", materialRBean.getTransp_name());
        params.put("no_of_box", materialRBean.getNo_of_box());
        params.put("plant_name", materialRBean.getPlant_name());

        JSONArray jsonArray=new JSONArray();
        double totalAmt=0;
        int totalQty=0;
        try {
            // Each cart line becomes one JSON object at the same index in the array.
            for (int i = 0; i < arlst.size(); i++) {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("item_code",arlst.get(i).getItem_code());
                jsonObject.put("item_qty",arlst.get(i).getItem_qty());
                jsonObject.put("item_unit",arlst.get(i).getItem_unit());
                jsonObject.put("item_rate",arlst.get(i).getItem_rate());
                jsonObject.put("item_amount",arlst.get(i).getItem_amount());
                jsonObject.put("reason_id",arlst.get(i).getReason_id());
                // These totals add the stored item amounts rather than qty × rate.
                totalAmt = totalAmt+arlst.get(i).getItem_amount();
                totalQty = totalQty+ Integer.parseInt(arlst.get(i).getItem_qty());
                jsonArray.put(i,jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The totals and the line array are wrapped together and sent as one string under the
        // item_details parameter.
        JSONObject jsonAll=new JSONObject();
        try {
            jsonAll.put("total_qty",totalQty);
            jsonAll.put("total_amount",totalAmt);
            jsonAll.put("item_details",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("item_details", jsonAll.toString());

        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        // Passing this as the listener routes the reply to onTaskCompleted with
        // RETURN_MATERIAL_ADD as reqCode.
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.RETURN_MATERIAL_ADD, this);
    }

    @Override
    public void onTaskCompleted(String response, int reqCode) {
        // Replies for any other request code are ignored here.
        if(reqCode==Const.SERVICE_CODE.RETURN_MATERIAL_ADD){
            Utils.removeCustomeProgressDialog();
            // Only on success are the lines and customer record deleted, so the next cart starts
            // empty. On failure the dialog is closed but the data is kept, so the user can submit
            // again.
            if(ParsingController.getInstance(this).isSucess(response)){
                DBAdapter dbAdapter=new DBAdapter(this);
                dbAdapter.deleteAllMaterial();
                dbAdapter.deleteMaterialCust();
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DBAdapter dbAdapter = new DBAdapter(this);
        // Reloading on every resume picks up items added in MaterialSelectionActivity after
        // returning from it.
        arlst = dbAdapter.getAllMaterialReturn(arlst);
        adapter.notifyDataSetChanged();
        if (arlst.size() == 0) {
            tvEmptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            tvEmptyView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
        updatetotal();
    }

}
