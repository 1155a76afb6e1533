/*
 * Shows the stored cart rows in an expandable list, lets the user delete a row or change its
 * quantity through dialogs, and submits the order to the server. The adapter and every method here
 * share listProduct, which onCreate fills from the database. Each edit writes the database first
 * and changes the list only when that write succeeds, then refreshes the adapter and calls
 * updateTotal. Submitting goes from the button to the remark dialog, then prepareJson, placeOrder
 * and HttpAsyncRequester, and ends in onTaskCompleted. A successful reply clears the stored
 * distributor and cart and closes the screen.
 */
package com.jalbetec.group.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.CartExpandbleListAdapter;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.dialog.EnterQuantityDialogNew;
import com.jalbetec.group.dialog.OrderReamarkDialog;
import com.jalbetec.group.models.Customer;
import com.jalbetec.group.models.Distributor;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.models.ItemProduct;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.AppLog;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart screen for one customer: loads cart rows from the local database, keeps running totals and
 * sends the whole cart as one order after the user enters a remark.
 */
public class CustomerOrderCartActivity extends BaseActivity {

	private TextView tvTotal, tvEmptyCart, tvTotalQty, tvCustomerName,
			tvDistrbutorName;
	private CartExpandbleListAdapter adapter;
	/**
	 * Running sums rebuilt from scratch by updateTotal; prepareJson sends them as they stand, so
	 * updateTotal must run after every change to listProduct.
	 */
	float totalPrice = 0;
	int totalQty = 0;
	/**
	 * The adapter holds this same list object, so the position given to delteItem and
	 * showEnterQuantityDialog indexes it directly.
	 */
	private ArrayList<ItemProduct> listProduct;
	private ExpandableListView listViewCart;
	private Customer customer;
	private Distributor dist;
	private Employee emp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_order_cart);
		initToolBar(getString(R.string.text_order_cart));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvEmptyCart = (TextView) findViewById(R.id.tvEmptyCart);
		tvTotalQty = (TextView) findViewById(R.id.tvQtyTotal);
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvDistrbutorName = (TextView) findViewById(R.id.tvDistrbutorName);
		// The customer extra must be present: the name is set from it below and placeOrder reads
		// its fields without a null check.
		customer = (Customer) getIntent().getSerializableExtra("customer");

		findViewById(R.id.btnPlaceOrder).setOnClickListener(this);

		// The stored user supplies the emp_* fields that placeOrder sends.
		emp = new DBAdapter(this).getUser();
		// dist can be null here; the distributor name display and placeOrder check for it.
		dist = new DBAdapter(this).getDistributor();
		if (dist != null) {
			tvDistrbutorName.setText(dist.getBpName());
		}

		tvCustomerName.setText(customer.getCustName());

		listProduct = new ArrayList<ItemProduct>();
		listViewCart = (ExpandableListView) findViewById(R.id.listViewCart);
		// Fills the list in place before the adapter wraps it, so the adapter shows the loaded
		// rows from the start.
		new DBAdapter(this).getAllCartItems(listProduct);
		adapter = new CartExpandbleListAdapter(this, listProduct);
		listViewCart.setAdapter(adapter);

		// Only a non-empty cart gets its totals drawn; an empty one keeps the zero totals and
		// shows the empty-cart text.
		if (listProduct.size() > 0) {
			listViewCart.setVisibility(View.VISIBLE);
			tvEmptyCart.setVisibility(View.GONE);
			tvDistrbutorName.setVisibility(View.VISIBLE);

			updateTotal();

		} else {
			listViewCart.setVisibility(View.GONE);
			tvEmptyCart.setVisibility(View.VISIBLE);
			tvDistrbutorName.setVisibility(View.GONE);
		}

	}

	/**
	 * Example: MRP "12.50" with quantity 4 gives 50.0, and MRP "3" with quantity 2 gives 6.0, so
	 * the screen shows "Rs. 56.00" and a quantity of 6.
	 */
	private void updateTotal() {
		totalPrice = 0;
		totalQty = 0;
		for (int i = 0; i < listProduct.size(); i++) {
			float price = Float.parseFloat(listProduct.get(i).getItemMrp())
					* listProduct.get(i).getItemQuantity();
			totalPrice = totalPrice + price;
			totalQty = totalQty + listProduct.get(i).getItemQuantity();
		}
		// The pattern "0.00" always prints two decimals, so 56 is shown as "56.00".
		DecimalFormat money = new DecimalFormat("0.00");
		tvTotal.setText("Rs. " + money.format(totalPrice));
		tvTotalQty.setText(totalQty + "");
	}

	/**
	 * Does nothing when offline or when no distributor is stored. The progress dialog opened here
	 * is closed in onTaskCompleted.
	 */
	private void placeOrder(String jsonString) {

		if (dist == null) {
			Utils.showToast(this, getString(R.string.text_select_distributor));
			return;
		}
		if (!isInternetAvailable()) {
			return;
		}
		Utils.showCustomeProgressDialog(this, null, false);

		// The endpoint travels in the same map under "url", next to the form fields.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("url", Const.SERVICE_URL.PLACE_ORDER);
		mapParams.put("emp_code",
				PreferenceHelper.getInstance(this).getEmpCode());
		mapParams.put("customer_code", customer.getCustCode());
		mapParams.put("bp_code", dist.getBpCode());
		// This is the JSON text built by prepareJson, including the remark and totals.
		mapParams.put("cart_details", jsonString);

		mapParams.put("cust_name", customer.getCustName());
		mapParams.put("cust_address", customer.getCustAddress());
		mapParams.put("cust_city", customer.getCustCity());
		mapParams.put("cust_phone", customer.getCustPhone());
		mapParams.put("cust_mobile", customer.getCustMobile());
		mapParams.put("cust_email", customer.getCustEmail());

		mapParams.put("bp_name", dist.getBpName());
		mapParams.put("bp_address", dist.getBpAddress());
		mapParams.put("bp_city", dist.getBpCity());
		mapParams.put("bp_phone", dist.getBpPhone());
		mapParams.put("bp_mobile", dist.getBpMobile());
		mapParams.put("bp_email", dist.getBpEmail());

		mapParams.put("emp_sup_code", emp.getEmpSupCode());
		mapParams.put("emp_email", emp.getEmpEmail());
		mapParams.put("emp_name", emp.getEmpName());

		mapParams.put("emp_device_imei",
				PreferenceHelper.getInstance(this).getImei());

		// PLACE_ORDER is the only request this screen sends, so onTaskCompleted does not check
		// requestType.
		new HttpAsyncRequester(this, mapParams, Const.SERVICE_CODE.PLACE_ORDER, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnPlaceOrder) {
			if (listProduct.size() > 0) {
				showOrderRemarkDialog();
			} else {
				Utils.showToast(this,
						getString(R.string.text_cart_is_empyt_no_item));
			}
		}
	}

	private void showOrderRemarkDialog() {

		// OK serialises the current list and totals at that moment and submits them; cancel only
		// closes the dialog.
		new OrderReamarkDialog(this) {

			@Override
			public void onOkClicked(DialogInterface dialog, String msg) {
				placeOrder(prepareJson(msg));
			}

			@Override
			public void onCancelClicked(DialogInterface dialog) {
				dialog.dismiss();
			}
		}.show();
	}

	@Override
	public void onTaskCompleted(String response, int requestType) {
		// The progress dialog is closed on every reply. On failure the cart and the screen stay as
		// they are, so the user can try again.
		Utils.removeCustomeProgressDialog();
		if (ParsingController.getInstance(this).isSucess(response)) {
			Utils.showToast(this,
					getString(R.string.msg_order_placed_success));
			// Records that at least one order has been placed.
			PreferenceHelper.getInstance(this).putOneOrderPlace(true);
			// The stored distributor and cart are removed only after a successful reply, so the
			// next order starts empty and needs a distributor again.
			new DBAdapter(this).deleteDistributor();
			new DBAdapter(this).deleteCart();

			finish();
		}
	}

	/**
	 * Builds {total_qty, total_amount, order_remarks, order_datetime, item_details[]}, with one
	 * object per cart row in list order.
	 */
	private String prepareJson(String order_remark) {

		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();

		for (int i = 0; i < listProduct.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				// The item code is trimmed before sending; the other values are sent as stored.
				object.put("item_code", listProduct.get(i).getItemCode().trim());
				object.put("item_qty", listProduct.get(i).getItemQuantity());
				object.put("item_name", listProduct.get(i).getItemName());
				object.put("item_unit", listProduct.get(i).getItemUnit());
				object.put("item_type", listProduct.get(i).getItemType());
				object.put("item_wheel", listProduct.get(i).getItemWheel());
				object.put("item_line", listProduct.get(i).getItemLine());
				object.put("item_group", listProduct.get(i).getItemGroup());
				object.put("item_box_qty", listProduct.get(i).getItemBoxQty());
				object.put("item_mrp", listProduct.get(i).getItemMrp());
				// Computed the same way as in updateTotal, e.g. "12.50" × 4 = 50.0.
				object.put(
						"item_total_amount",
						Float.parseFloat(listProduct.get(i).getItemMrp())
								* listProduct.get(i).getItemQuantity());

				array.put(i, object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {

			json.put("total_qty", totalQty);
			json.put("total_amount", totalPrice);
			json.put("order_remarks", order_remark);
			// The current time in epoch milliseconds, sent as a string.
			json.put("order_datetime",
					"" + Calendar.getInstance().getTimeInMillis());

			json.put("item_details", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AppLog.log("Order App", json.toString());
		return json.toString();
	}

	/**
	 * After the user confirms, the row is deleted from the database first. A result of -1 counts
	 * as failure and leaves the list, adapter and totals untouched, so the screen matches the
	 * database.
	 */
	public void delteItem(final int position) {

		new InformationDialog(this, R.string.msg_visit_delete_cart,
				R.string.dialog_yes, R.string.dialog_no) {

			@Override
			public void onPositiveClicked(DialogInterface dialog) {
				boolean isDeleted = false;
				if (new DBAdapter(CustomerOrderCartActivity.this)
						.deleteCartItem(listProduct.get(position).getItemId()) != -1) {
					listProduct.remove(position);
					adapter.notifyDataSetChanged();
					isDeleted = true;
				}

				if (isDeleted) {
					updateTotal();
				}
				dialog.dismiss();
			}

			@Override
			public void onNegativeClicked(DialogInterface dialog) {
				dialog.dismiss();
			}
		}.show();

	}

	/**
	 * Opens the quantity dialog prefilled with the row's current quantity.
	 */
	public void updateQuanitity(final int position) {
		showEnterQuantityDialog(position, listProduct.get(position)
				.getItemQuantity());

	}

	public void showEnterQuantityDialog(final int position, int quantity) {

		new EnterQuantityDialogNew(this, listProduct.get(position)
				.getItemCode(), quantity + "") {

			@Override
			public void onOkClicked(DialogInterface dialog, String quantity) {
				// Empty or non-numeric input changes nothing. The dialog closes only after the
				// database update succeeds.
				int qty;
				try {
					qty = Integer.parseInt(quantity);
				} catch (NumberFormatException e) {
					return;
				}
				// The database write must succeed (not -1) before the in-memory row, list view and
				// totals change; otherwise the dialog stays open.
				if (new DBAdapter(CustomerOrderCartActivity.this)
						.updateCartQuantity(listProduct.get(position)
								.getItemId(), qty) != -1) {

					listProduct.get(position).setItemQuantity(qty);
					adapter.notifyDataSetChanged();
					updateTotal();

					dialog.dismiss();
				}

			}

			@Override
			public void onCancelClicked(DialogInterface dialog) {
				dialog.dismiss();
			}
		}.show();
	}
}
