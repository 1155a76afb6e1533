/*
 * Shows one distributor's contact and address details read-only and opens the edit screen for that
 * record. onCreate reads the distributor code from the launching intent, binds the text views,
 * then requests the details from the server. onTaskCompleted fills the views from the first parsed
 * record and keeps that record in distributorBean. The edit menu item passes the record to
 * EditDistributorActivity. After a successful save, that screen sets the static isrefresh flag,
 * which makes onResume close this screen instead of showing the old values.
 */
package com.jalbetec.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.DistributorBean;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DistributorDetailActivity extends BaseActivity {
    /**
     * Code of the distributor to show. It is taken from the "Distributor" intent extra and sent to
     * the server as customer_code.
     */
    String dist_id = "";
    private TextView tvName;
    private TextView tvcperson;
    private TextView tvPhone;
    private TextView tvMobile;
    private TextView tvemail;
    private TextView tvpincode;
    private TextView tvARea;
    private TextView tvState;
    private TextView tvZone;
    private TextView tvaddress1,tvaddress2,tvaddress3,tvaddress4;
    /**
     * Record behind the shown fields, passed whole to the edit screen under the "Distributor"
     * extra.
     */
    DistributorBean distributorBean;
    /**
     * Static so that the edit screen can raise it without holding a reference to this activity.
     * The next onResume consumes it by resetting it to false.
     */
    public static boolean isrefresh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dist_detail);
        initToolBar("Distributor Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must run before getdistDetails, which sends dist_id in the request.
        getIntentData();

        tvName = (TextView)findViewById(R.id.tvName);
        tvcperson = (TextView)findViewById(R.id.tvcperson);
        tvPhone = (TextView)findViewById(R.id.tvPhone);
        tvMobile = (TextView)findViewById(R.id.tvMobile);
        tvemail = (TextView)findViewById(R.id.tvemail);
        tvpincode = (TextView)findViewById(R.id.tvpincode);
        tvARea = (TextView)findViewById(R.id.tvARea);
        tvState = (TextView)findViewById(R.id.tvState);
        tvZone = (TextView)findViewById(R.id.tvZone);
        tvaddress1 = (TextView)findViewById(R.id.tvaddress1);
        tvaddress2 = (TextView)findViewById(R.id.tvaddress2);
        tvaddress3 = (TextView)findViewById(R.id.tvaddress3);
        tvaddress4 = (TextView)findViewById(R.id.tvaddress4);
        // The views are looked up before the request is sent because the response handler writes
        // straight into them.
        getdistDetails();

    }

    /**
     * The "Distributor" key carries a plain code string into this screen, while this screen sends
     * a whole bean under the same key to the edit screen.
     */
    private void getIntentData() {
        dist_id = getIntent().getStringExtra("Distributor");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflated menu holds the edit action that onOptionsItemSelected matches by
        // R.id.editAction.
        getMenuInflater().inflate(R.menu.dist_edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.editAction){

            // distributorBean is assigned only once request 54 returns a non-empty list; until then
            // there is nothing to edit.
            if (distributorBean == null)
                return false;
            Intent intent = new Intent(DistributorDetailActivity.this,EditDistributorActivity.class);
            intent.putExtra("Distributor",distributorBean);
            startActivity(intent);
            return false;

        }else if (item.getItemId() == android.R.id.home) {
            // Toolbar up arrow, enabled in onCreate. It just closes this screen.
            finish();
        }

        return false;
    }

    @Override
    public void onClick(View v) {

    }


    private void getdistDetails() {
        // With no connection nothing is sent, no dialog appears and the fields stay empty. Nothing
        // here retries later.
        if(!isInternetAvailable())
            return;
        // The dialog is removed in onTaskCompleted when the matching response arrives, whether or
        // not the response reports success.
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", Const.SERVICE_URL.DISTRIBUTOR_DETAIL);
        hashMap.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        hashMap.put("customer_code", dist_id);
        hashMap.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, hashMap, Const.SERVICE_CODE.DISTRIBUTOR_DETAIL, this);
    }

    @Override
    public void onTaskCompleted(String jsonString, int requestId) {
        Log.e("devtag",jsonString);
        if(requestId == Const.SERVICE_CODE.DISTRIBUTOR_DETAIL) {
            // On a failed response the fields keep their layout text and distributorBean stays
            // null, so the edit action does nothing.
            if(ParsingController.getInstance(this).isSucess(jsonString)){
                ArrayList<DistributorBean> arrDistributor = new ArrayList<DistributorBean>();
                arrDistributor = ParsingController.getInstance(this).parseDistributorList(jsonString,arrDistributor);
                if (arrDistributor.size()>0){
                    // Only the first parsed distributor is used; any further entries in the list
                    // are ignored.
                    distributorBean = arrDistributor.get(0);
                    tvName.setText(distributorBean.getBp_name());
                    tvcperson.setText(distributorBean.getBp_c_person());
                    tvPhone.setText(distributorBean.getBp_phone());
                    tvMobile.setText(distributorBean.getBp_mobile());
                    tvemail.setText(distributorBean.getBp_email());
                    tvpincode.setText(distributorBean.getBp_pincode());
                    tvARea.setText(distributorBean.getArea_name());
                    tvState.setText(distributorBean.getState());
                    tvZone.setText(distributorBean.getZone());
                    tvaddress1.setText(distributorBean.getBp_add1());
                    tvaddress2.setText(distributorBean.getBp_add2());
                    tvaddress3.setText(distributorBean.getBp_add3());
                    tvaddress4.setText(distributorBean.getBp_add4());
                }

            }
            // Called outside the success check so that a failed or empty reply still clears the
            // progress dialog.
            Utils.removeCustomeProgressDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // EditDistributorActivity raises this flag after a successful update. Clearing it before
        // finishing means a later instance of this screen is not closed on its own first resume.
        if (isrefresh){
            isrefresh=false;
            finish();
        }
    }
}
