/*
 * Lists the samples stored locally through DBAdapter and lets the user open one in
 * SampleDetailActivity, delete checked ones after confirming, or upload them all. setData reloads
 * listProduct from the database and rebuilds the adapter; it runs on create and after each delete.
 * On a successful upload the screen sets SampleFragment.isupdate, empties the table and finishes,
 * and that flag makes SelectSampleActivity close too when it resumes.
 */
package com.jalbetec.group.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.SampleListAdapter;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.fragments.SampleFragment;
import com.jalbetec.group.models.SampleBean;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewSelectedSampleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listViewPriceList;
    SampleListAdapter adapter;
    DBAdapter dbAdapter;
    Button btnUpdateProduct;
    /**
     * Filled only by setData from the database; updateSample and the adapter both read it.
     */
    private ArrayList<SampleBean> listProduct = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_sample);
        initToolBar("Selected Items");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        btnUpdateProduct = (Button) findViewById(R.id.btnUpdateProduct);
        listViewPriceList = (ListView) findViewById(R.id.listViewPriceList);
        listViewPriceList.setOnItemClickListener(this);

        Utils.showCustomeProgressDialog(this, null, false);
        Utils.removeCustomeProgressDialog();
        btnUpdateProduct.setOnClickListener(this);
        setData();
    }

    /**
     * A new DBAdapter and a new list adapter are built on every call, so checks made in the old
     * adapter do not carry over a reload.
     */
    public void setData() {
        listProduct.clear();
        dbAdapter = new DBAdapter(this);
        dbAdapter.getAllSample(listProduct);
        adapter = new SampleListAdapter(this, listProduct);
        listViewPriceList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view == btnUpdateProduct) {
            updateSample();
        }
    }

    private void updateSample() {
        if (!isInternetAvailable()) {
            return;
        }
        String sampleCode = "";

        // Joins the stored item codes with commas and no trailing comma: codes A1, B2, C3 give
        // "A1,B2,C3", and an empty list sends an empty string.
        for (int x = 0; x < listProduct.size(); x++) {
            if (x == listProduct.size() - 1) {
                sampleCode += listProduct.get(x).getItem_code();
            } else {
                sampleCode += listProduct.get(x).getItem_code() + ",";
            }
        }

        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> map = new HashMap<>();

        map.put("url", Const.SERVICE_URL.UPDATE_SAMPLE);
        map.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        map.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        map.put("item_code", sampleCode);

        new HttpAsyncRequester(this, map, Const.SERVICE_CODE.UPDATE_SAMPLE, this);

    }


    @Override
    public void onTaskCompleted(String response, int requestCode) {
        if (requestCode == Const.SERVICE_CODE.UPDATE_SAMPLE) {
            Utils.removeCustomeProgressDialog();
            // Only a success reply clears the table and closes the screen; otherwise the stored
            // samples stay and the upload can be tried again.
            if (ParsingController.getInstance(this).isSucess(response)) {
                SampleFragment.isupdate = true;
                dbAdapter.deleteAllSample();
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sample, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Delete acts only when at least one row is checked; with none checked the tap does
            // nothing.
            if (adapter.getSelectedProduct().size() > 0) {
                // prompt before deleting the selected items
                showDeleteDialog();
            }
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, SampleDetailActivity.class);
        // The row's object goes out under "price_detail", which SampleDetailActivity casts to
        // SampleBean.
        intent.putExtra("price_detail", adapter.getItem(position));
        startActivity(intent);
    }

    public void showDeleteDialog() {
        new InformationDialog(this, R.string.msg_visit_delete_item, R.string.dialog_yes, R.string.dialog_no) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                deleteItem();
                dialog.dismiss();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        }.create().show();
    }

    public void deleteItem() {
        for (SampleBean sample : adapter.getSelectedProduct()) {
            // checkSample confirms the row still exists before deleting it; setData then reloads
            // the list so removed rows disappear.
            if (dbAdapter.checkSample(sample.getItem_id())) {
                dbAdapter.deleteSampleItem(sample.getItem_id());
            }
        }
        setData();
    }
}
