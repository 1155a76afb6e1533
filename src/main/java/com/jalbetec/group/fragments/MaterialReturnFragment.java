/*
 * Lets the user pick a territory, and then a customer in it, to start a material return. Each
 * resume asks the server for the territories of the fixed customer type; that reply clears both
 * lists and refills the territory list used by the selection dialog. Choosing a territory requests
 * its customers, whose reply refills the list shown through CustomerListAdapter, and the toolbar
 * search filters that adapter as the user types. Tapping a customer asks for confirmation, opens
 * StartMaterialReturnActivity with that customer, and switches the host back to its home fragment.
 */
package com.jalbetec.group.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.AddCustomerActivity;
import com.jalbetec.group.adapter.CustomerListAdapter;
import com.jalbetec.group.adapter.DrawerAdapter;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.components.SelectCustomerRootDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.materialreturn.StartMaterialReturnActivity;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.models.CustomerType;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialReturnFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private TextView tvSelectTerritory;
	private ListView listViewRetailer;
	private ArrayList<CustomerType> listCustomersType;
	private ArrayList<CustomerTerritory> listCustomerTerritory;
	/**
	 * Backing list of the adapter. It is cleared and refilled in place so the adapter keeps the
	 * same reference.
	 */
	private ArrayList<Customer> listCustomer;
	private CustomerListAdapter adapter;
	private MenuItem menuItem;
	/**
	 * Sent as customer_type_id in both the territory request and the customer-list request.
	 */
	private String customerType = "3";
	/**
	 * Last territory chosen in the dialog; while it is null, taps on customer rows are ignored.
	 */
	private CustomerTerritory customerTerritory;

	private Customer customer;

	private Employee emp;
	private int selectedPos= -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listCustomerTerritory = new ArrayList<CustomerTerritory>();
		listCustomer = new ArrayList<Customer>();
		listCustomersType = new ArrayList<CustomerType>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_material_return, container, false);
		tvSelectTerritory = (TextView) view.findViewById(R.id.tvSelectTerritory);
		listViewRetailer = (ListView) view.findViewById(R.id.listViewRetailer);
		listViewRetailer.setOnItemClickListener(this);
		// Stays invisible until a territory is chosen in the dialog.
		listViewRetailer.setVisibility(View.INVISIBLE);
		tvSelectTerritory.setOnClickListener(this);
		
		// Selected state stays false until a territory is picked, and each territory reply sets it
		// back to false.
		tvSelectTerritory.setSelected(false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new CustomerListAdapter(activity, listCustomer);
		listViewRetailer.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume. Its reply resets the territory label and empties the customer
		// list, so returning to this screen starts over at territory selection.
		getCustomerTerritoryList(customerType, true);
		int pos = activity.getItemPositionInDrawer("fragment_customer");
		if (pos != 0) {
			DrawerAdapter.selectedItem = pos;
		}
		// Enables the search menu each time the fragment resumes; onCreateOptionsMenu then builds
		// it.
		setHasOptionsMenu(true);
		activity.getSupportActionBar().setTitle(getString(R.string.text_material_return));
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tvSelectTerritory) {
			if (customerType != null) {
				// The dialog lists the territories from the last territory reply. Picking one
				// labels the field with its city, shows the list and requests that territory's
				// customers.
				new SelectCustomerRootDialog(activity, listCustomerTerritory) {

					@Override
					public void onItemClick(CustomerTerritory territory) {
						tvSelectTerritory.setText(territory.getCustCity());
						tvSelectTerritory.setSelected(true);
						listViewRetailer.setVisibility(View.VISIBLE);
						customerTerritory = territory;
						getCustomersList(customerType, territory.getTerritoryId());
						dismiss();
					}

				}.show();

			} else {
				Utils.showToast(activity, getString(R.string.msg_please_select_customer));
			}

		} else if (v.getId() == R.id.btnAdd) {

			startActivity(new Intent(activity, AddCustomerActivity.class));
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.retailer, menu);
		menuItem = menu.findItem(R.id.action_search);

		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
		if (searchView != null) {
			searchView.setIconified(true);

			int search_button = androidx.appcompat.R.id.search_button;
			int search_src_text = androidx.appcompat.R.id.search_src_text;
			int search_plate = androidx.appcompat.R.id.search_plate;
			int search_close_btn = androidx.appcompat.R.id.search_close_btn;

			// Each keystroke is passed to the adapter's filter; submitting the query does nothing
			// more.
			searchView.setQueryHint("Mobile/Code/Name");
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}

				@Override
				public boolean onQueryTextChange(String searchString) {
					adapter.getFilter().filter(searchString);
					return false;
				}
			});

			// Lets the expanded search view grow to the measured width of the toolbar.
			searchView.setMaxWidth(activity.toolbar.getMeasuredWidth());

			((ImageView) searchView.findViewById(search_button)).setImageResource(R.drawable.icon_search_big);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		default:
			break;
		}
		// Returns true for every item, so each selection is reported as handled here.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
		// No customers are loaded before a territory is chosen, so taps before then are ignored.
		if(customerTerritory==null){
			return;
		}
		new InformationDialog(activity, R.string.msg_material_return_starting,
				R.string.dialog_yes, R.string.dialog_no) {

			@Override
			public void onPositiveClicked(DialogInterface dialog) {
				dialog.dismiss();
				selectedPos= pos;
				Intent intent = new Intent(getActivity(), StartMaterialReturnActivity.class);
				// The customer is read through the adapter at the tapped position and sent with
				// new_action set to new.
				intent.putExtra("customer", adapter.getItem(pos));
				intent.putExtra("new_action", "new");
				startActivity(intent);
				// After launching the return screen, the host switches back to its home fragment.
				activity.gotoHomeFragment();
				
			}

			@Override
			public void onNegativeClicked(DialogInterface dialog) {
				dialog.dismiss();
				selectedPos= -1;
			}
		}.show();

	}

	private void getCustomerTerritoryList(String typeId,boolean showPgDialog) {
		// The stored user is read before the connection check because the request sends its city
		// as emp_city.
		emp = new DBAdapter(activity).getUser();

		if (!activity.isInternetAvailable()) {
			return;
		}
		// The resume call passes true, so a blocking progress dialog covers the screen until the
		// reply removes it.
		if(showPgDialog)
		Utils.showCustomeProgressDialog(activity, null, false);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("url", Const.SERVICE_URL.CUSTOMER_TERRITORY);
		param.put("emp_code", PreferenceHelper.getInstance(activity).getEmpCode());
		param.put("customer_type_id", typeId);
		param.put("emp_device_imei", PreferenceHelper.getInstance(activity).getImei());
		param.put("emp_city", emp.getEmpCity());

		// This request code is handled as the territory reply in onTaskCompleted.
		new HttpAsyncRequester(activity, param, Const.SERVICE_CODE.CUSTOMER_TERRITORY, this);
	}

	private void getCustomersList(String typeId, int area_id) {

		if (!activity.isInternetAvailable()) {
			return;
		}
		Utils.showCustomeProgressDialog(activity, null, false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("url", Const.SERVICE_URL.CUSTOMER_LIST);
		param.put("emp_code", PreferenceHelper.getInstance(activity).getEmpCode());
		param.put("customer_type_id", typeId);
		param.put("area_id", String.valueOf(area_id));
		param.put("emp_device_imei", PreferenceHelper.getInstance(activity).getImei());

		// This request code is handled as the customer-list reply in onTaskCompleted.
		new HttpAsyncRequester(activity, param, Const.SERVICE_CODE.CUSTOMER_LIST, this);
	}

	@Override
	public void onTaskCompleted(String response, int requestCode) {

		if (!isVisible()) {
			return;
		}
		// The territory reply clears both lists and resets the label, so a new territory list
		// never sits beside customers from an earlier one.
		if (requestCode == Const.SERVICE_CODE.CUSTOMER_TERRITORY) {
			Utils.removeCustomeProgressDialog();
			listCustomerTerritory.clear();
			listCustomer.clear();
			adapter.notifyDataSetChanged();
			tvSelectTerritory.setText(getString(R.string.text_select_root));
			tvSelectTerritory.setSelected(false);
			if (pController.isSucess(response)) {

				activity.pController.parseCustomerTerritoryItems(response, listCustomerTerritory);
			} else {
				tvSelectTerritory.setText(getString(R.string.text_select_root));
			}
		} else if (requestCode == Const.SERVICE_CODE.CUSTOMER_LIST) {
			Utils.removeCustomeProgressDialog();
			listCustomer.clear();
			// A failed customer reply leaves the list empty after the clear.
			if (pController.isSucess(response)) {
				activity.pController.parseCustomerList(response, listCustomer);
			}
			
			adapter.notifyDataSetChanged();
		}

	}


}
