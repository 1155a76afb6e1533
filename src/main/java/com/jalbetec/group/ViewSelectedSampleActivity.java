/*
 * Shows the samples stored in the local database, lets the user delete ticked rows and uploads all
 * stored item codes in a single request. The list is reloaded from the database after each delete.
 * A successful upload sets SampleFragment.isupdate, empties the sample table and finishes, and the
 * flag also makes SelectSampleActivity close when it resumes. Tapping a row opens its details in
 * SampleDetailActivity.
 */
package com.jalbetec.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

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

public class ViewSelectedSampleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	SampleListAdapter adapter;
	ListView listViewPriceList;
	Button btnUpdateProduct;
	DBAdapter dbAdapter;
	/**
	 * Reused across reloads; setData clears it and refills it from the database.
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
	 * Builds a new adapter on each call, so any ticks are cleared after a reload.
	 */
	public void setData() {
        listProduct.clear();
		// Replaces the field with a new DBAdapter each time the list is reloaded.
		dbAdapter = new DBAdapter(this);
		dbAdapter.getAllSample(listProduct);
		adapter = new SampleListAdapter(this,
				listProduct);	

		listViewPriceList.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Matches the button by reference rather than by view id.
		if (v == btnUpdateProduct) {
			updateSample();
		}
	}

	private void updateSample() {
		if (!isInternetAvailable()) {
			return;
		}
		String item_code = "";
		// Joins the codes with commas and no trailing comma. For example, codes A, B and C give
		// "A,B,C"; a single code A gives "A"; an empty list gives "", and the request is still
		// sent.
		for (int i = 0; i < listProduct.size(); i++) {
			if (i == listProduct.size() - 1)
				item_code += listProduct.get(i).getItem_code();
			else
				item_code += listProduct.get(i).getItem_code() + ",";
		}
		Utils.showCustomeProgressDialog(this, null, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.UPDATE_SAMPLE);
		params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
		params.put("emp_device_imei", PreferenceHelper.getInstance(this)
				.getImei());
		params.put("item_code", item_code);
		// The reply arrives in onTaskCompleted under UPDATE_SAMPLE.
		new HttpAsyncRequester(this, params, Const.SERVICE_CODE.UPDATE_SAMPLE, this);
	}

	@Override
	public void onTaskCompleted(String result, int taskCode) {
		switch (taskCode) {
		case Const.SERVICE_CODE.UPDATE_SAMPLE:
			Utils.removeCustomeProgressDialog();
			// On failure the stored samples and this screen remain, so the same upload can be
			// retried.
			if (ParsingController.getInstance(this).isSucess(result)) {
				SampleFragment.isupdate = true;
				// The table is emptied only after the server reports success.
				dbAdapter.deleteAllSample();
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sample, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_delete) {
			// Asks for confirmation only when at least one row is ticked.
			if (adapter.getSelectedProduct().size() > 0) {			
				showDeleteDialog();
			}
		}
		// Passes the item on to the base class, then reports it handled whatever the id.
		super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SampleDetailActivity.class);
		// The row's adapter item is passed under the "price_detail" key for SampleDetailActivity.
		intent.putExtra("price_detail",
				adapter.getItem(position));
		startActivity(intent);
	}

	public void showDeleteDialog() {
		new InformationDialog(this, R.string.msg_visit_delete_item,
				R.string.dialog_yes,
				R.string.dialog_no) {
			@Override
			public void onPositiveClicked(DialogInterface di) {
				deleteItem();
				di.dismiss();
			}

			@Override
			public void onNegativeClicked(DialogInterface di) {
				di.dismiss();
			}
		}.create().show();
	}

	public void deleteItem() {
		// Deletes each ticked sample whose id checkSample still finds, then reloads the list from
		// the database.
		for(SampleBean obj : adapter.getSelectedProduct()){
			if(dbAdapter.checkSample(obj.getItem_id())){
				dbAdapter.deleteSampleItem(obj.getItem_id());
			}
		}
		setData();
	}
}
