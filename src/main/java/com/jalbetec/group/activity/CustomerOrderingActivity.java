/*
 * Shows one customer's contact details and walks the user through choosing an item group and then
 * a category, both fetched from the server, before opening the product list. onCreate requests the
 * groups at once. Picking a group resets the category and requests that group's categories, and
 * onTaskCompleted dispatches each reply by requestType into the shared list fields that the
 * selection dialogs are built from. The records button needs both choices, starts
 * CustomerProductItemsActivity for a result, and closes this screen when that returns RESULT_OK.
 * The sub-category steps do nothing: getSubCategory has an empty body and its label click is
 * ignored.
 */
package com.jalbetec.group.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.components.SelectCategoryDialog;
import com.jalbetec.group.models.Category;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.CustomerTerritory;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerOrderingActivity extends BaseActivity {

	/**
	 * tvSelectSubCategory only has its text and selected state reset; its click does nothing.
	 */
	private TextView tvSelectGroup, tvSelectCategory, tvSelectSubCategory,
			tvCustomerPerson, tvCustomerPhone, tvCustomerAddress,
			tvCustomerEmail, tvCustomerName;
	private Customer customer;

	/**
	 * The current choices. selectedCat is cleared whenever a group is picked or a group or
	 * category reply arrives; selectedGroup is only ever replaced.
	 */
	private Category selectedGroup, selectedCat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_customer_ordering);
		initToolBar(getString(R.string.text_customer_ordering));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		findViewById(R.id.btnGetRecords).setOnClickListener(this);

		tvSelectGroup = (TextView) findViewById(R.id.tvSelectGroup);
		tvSelectCategory = (TextView) findViewById(R.id.tvSelectCategory);
		tvSelectSubCategory = (TextView) findViewById(R.id.tvSelectSubCategory);

		tvSelectGroup.setOnClickListener(this);
		tvSelectCategory.setOnClickListener(this);
		tvSelectSubCategory.setOnClickListener(this);

		// The lists must exist before getGroup, because the reply handler clears and refills them.
		listGroup = new ArrayList<Category>();
		listSubCategory = new ArrayList<Category>();
		listCategory = new ArrayList<Category>();

		customer = (Customer) getIntent().getSerializableExtra("customer");
		// Not used here except to pass it unchanged to the product screen.
		customerTeri = (CustomerTerritory) getIntent().getSerializableExtra(
				"customer_root");

		tvCustomerEmail = (TextView) findViewById(R.id.tvCustomerEmail);
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvCustomerPhone = (TextView) findViewById(R.id.tvCustomerPhone);
		tvCustomerAddress = (TextView) findViewById(R.id.tvCustomerAddress);
		tvCustomerPerson = (TextView) findViewById(R.id.tvCustomerPerson);

		// The customer extra must be present, since every field below is read from it without a
		// null check.
		tvCustomerEmail.setText(customer.getCustEmail());
		tvCustomerName.setText(customer.getCustName() + " ("
				+ customer.getCustCode() + ")");

		tvCustomerPhone.setText(customer.getCustMobile());
		tvCustomerAddress.setText(customer.getCustAddress());
		tvCustomerPerson.setText(customer.getCustPerson());

		tvCustomerEmail.setOnClickListener(this);
		tvCustomerPhone.setOnClickListener(this);
		tvCustomerAddress.setOnClickListener(this);
		getGroup();

	}

	private ArrayList<Category> listGroup;
	private ArrayList<Category> listCategory;
	private ArrayList<Category> listSubCategory;

	/**
	 * Sends no request when offline, so the group list stays empty. The progress dialog opened
	 * here is closed in the ITEM_GROUP branch of onTaskCompleted.
	 */
	private void getGroup() {
		if (!isInternetAvailable()) {
			return;
		}
		Utils.showCustomeProgressDialog(this, null, false);
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("url", Const.SERVICE_URL.ITEM_GROUP);
		mapParams.put("emp_code",
				PreferenceHelper.getInstance(this).getEmpCode());
		mapParams.put("emp_device_imei",
				PreferenceHelper.getInstance(this).getImei());
		new HttpAsyncRequester(this, mapParams, Const.SERVICE_CODE.ITEM_GROUP, this);
	}

	/**
	 * Receives the selected group's id. The category reply replaces the category list.
	 */
	private void getCategory(String item_group) {
		if (!isInternetAvailable()) {
			return;
		}
		Utils.showCustomeProgressDialog(this, null, false);
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("url", Const.SERVICE_URL.ITEM_CATEGORY);
		mapParams.put("emp_code",
				PreferenceHelper.getInstance(this).getEmpCode());

		mapParams.put("item_group", item_group);
		mapParams.put("emp_device_imei",
				PreferenceHelper.getInstance(this).getImei());
		new HttpAsyncRequester(this, mapParams, Const.SERVICE_CODE.ITEM_CATEGORY, this);
	}

	private CustomerTerritory customerTeri;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnGetRecords) {
			if (isValidate()) {
				// The chosen group and category are passed as extras; the product screen is
				// started for a result so onActivityResult can close this one too.
				Intent i = new Intent(this, CustomerProductItemsActivity.class);
				i.putExtra("selected_group", selectedGroup);
				i.putExtra("selected_category", selectedCat);
				i.putExtra("customer_root", customerTeri);
				startActivityForResult(i, Const.REQUEST_CODE);
			}
		} else if (v.getId() == R.id.tvSelectGroup) {
			// The dialog is built from listGroup as it is now, so it can be empty if the group
			// reply has not arrived or failed.
			new SelectCategoryDialog(this,
					getString(R.string.text_select_group), listGroup) {

				@Override
				public void onItemClick(Category category) {
					selectedGroup = category;
					tvSelectGroup.setText(category.getName());
					tvSelectGroup.setSelected(true);
					// Picking a group clears any earlier category choice, even when no reply
					// comes, and fetches the group's categories.
					listCategory.clear();
					tvSelectCategory.setText(getString(R.string.text_select_category));
					tvSelectCategory.setSelected(false);
					selectedCat = null;
					getCategory(selectedGroup.getId());
					dismiss();
				}
			}.show();

		} else if (v.getId() == R.id.tvSelectCategory) {
			// The category picker cannot be opened until a group has been chosen.
			if (selectedGroup == null) {
				return;
			}
			new SelectCategoryDialog(this,
					getString(R.string.text_select_category), listCategory) {

				@Override
				public void onItemClick(Category category) {
					selectedCat = category;
					tvSelectCategory.setText(category.getName());
					tvSelectCategory.setSelected(true);

					// Names are passed here, not ids, and the call has no effect.
					getSubCategory(selectedGroup.getName(),
							selectedCat.getName());
					dismiss();
				}
			}.show();

		} else if (v.getId() == R.id.tvSelectSubCategory) {
			// Sub-category selection is disabled.
		} else if (v.getId() == R.id.tvCustomerAddress) {
			if (customer == null) {
				return;
			}
			Intent intentDetail = new Intent(this,
					CustomerContactDetailActivity.class);
			intentDetail.putExtra("customer", customer);
			startActivity(intentDetail);

		} else if (v.getId() == R.id.tvCustomerPhone) {
			if (!TextUtils.isEmpty(tvCustomerPhone.getText().toString())) {
				Intent callIntent = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				callIntent.setAction(Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:"
						+ tvCustomerPhone.getText().toString()));
				startActivity(callIntent);
			}
		} else if (v.getId() == R.id.tvCustomerEmail) {
			if (!TextUtils.isEmpty(tvCustomerEmail.getText().toString())) {
				// A mailto URI limits the chooser to apps that can send email to this address.
				Intent vSend = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", tvCustomerEmail.getText().toString(), null));
				startActivity(Intent.createChooser(vSend, "Send email..."));
			}
		}

	}

	@Override
	public boolean isValidate() {
		String msg = null;
		if (selectedGroup == null) {
			msg = getString(R.string.msg_please_select_group);
		} else if (selectedCat == null) {
			msg = getString(R.string.msg_please_select_category);
		}
		if (msg == null)
			return true;
		else {
			Utils.showToast(this, msg);
			return false;
		}
	}

	@Override
	public void onTaskCompleted(String response, int requestType) {
		// Every branch closes the progress dialog first. A reply that is not a success leaves the
		// lists and labels as they were.
		switch (requestType) {

		// A new group list resets the category and sub-category lists, labels and choice;
		// selectedGroup and its label are left as they are.
		case Const.SERVICE_CODE.ITEM_GROUP:
			Utils.removeCustomeProgressDialog();
			if (ParsingController.getInstance(this).isSucess(response)) {
				listGroup.clear();
				listCategory.clear();
				listSubCategory.clear();

				tvSelectCategory.setSelected(false);
				tvSelectSubCategory.setSelected(false);

				tvSelectCategory.setText(getString(R.string.text_select_category));
				tvSelectSubCategory.setText(getString(R.string.text_select_sub_cat));
				selectedCat = null;
				ParsingController.getInstance(this).parseGroup(response,
						listGroup);
			}
			break;
		// Replaces the category list and clears any chosen category, since the choice may not
		// belong to the new list.
		case Const.SERVICE_CODE.ITEM_CATEGORY: {
			Utils.removeCustomeProgressDialog();
			if (ParsingController.getInstance(this).isSucess(response)) {
				listCategory.clear();
				listSubCategory.clear();

				tvSelectCategory.setText(getString(R.string.text_select_category));
				tvSelectSubCategory.setText(getString(R.string.text_select_sub_cat));

				tvSelectCategory.setSelected(false);
				tvSelectSubCategory.setSelected(false);
				selectedCat = null;
				ParsingController.getInstance(this).parseCategory(response,
						listCategory);
			}
			break;
		}
		// Nothing on this screen sends ITEM_SUB_CATEGORY, so this branch is not reached from here.
		case Const.SERVICE_CODE.ITEM_SUB_CATEGORY: {
			Utils.removeCustomeProgressDialog();
			if (ParsingController.getInstance(this).isSucess(response)) {
				listSubCategory.clear();
				ParsingController.getInstance(this).parseSubCategory(response, listSubCategory);
			}
			break;
		}

		default:
			break;
		}

	}

	private void getSubCategory(String group_code, String item_category) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes RESULT_OK back to this screen's caller and closes it, so a completed flow on the
		// product screen returns straight through.
		if (Const.REQUEST_CODE == requestCode) {
			if (RESULT_OK == resultCode) {
				setResult(resultCode);
				finish();
			}
		}
	}
}
