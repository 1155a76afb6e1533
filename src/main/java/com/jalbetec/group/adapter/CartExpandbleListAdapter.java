/*
 * Shows the cart products as an expandable list with one group per product. The group row holds
 * the product code, its quantity, a delete button and an arrow. Each group has exactly one child,
 * which shows the product's details and a line total computed as MRP times quantity. Building that
 * child also writes the total back into the product through setTotalAmount, so a product's total
 * is only set once its child row has been displayed. Clicks on the delete button and on the
 * quantity text come back to onClick, which reads the group position from the view's tag and calls
 * delteItem or updateQuanitity on the activity.
 */
package com.jalbetec.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.CustomerOrderCartActivity;
import com.jalbetec.group.models.ItemProduct;

import java.util.ArrayList;

public class CartExpandbleListAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener {

	private ArrayList<ItemProduct> listCartProducts;
	CustomerOrderCartActivity activity;
	/**
	 * One child per group: the single details row for that product.
	 */
	private final int CHILD_COUNT = 1;
	LayoutInflater inflater;
	ViewHolder holder;

	ViewHolderChild holderChild;

	public CartExpandbleListAdapter(CustomerOrderCartActivity activity,
			ArrayList<ItemProduct> list) {
		super();

		this.listCartProducts = list;
		this.activity = activity;
		// The inflater comes from the activity, which also receives the delete and quantity
		// callbacks.
		inflater = activity.getLayoutInflater();

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null; getChildView reads its data straight from listCartProducts by group
		// position instead.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// The details layout and its nine views are looked up only when no recycled row is passed
		// in.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.layout_customer_cart_item_description, parent,
					false);
			holderChild = new ViewHolderChild();
			holderChild.tvCartItemName = (TextView) convertView
					.findViewById(R.id.tvCartItemName);
			holderChild.tvCategory = (TextView) convertView
					.findViewById(R.id.tvCategory);
			holderChild.tvPrice = (TextView) convertView
					.findViewById(R.id.tvPrice);
			holderChild.tvVehicles = (TextView) convertView
					.findViewById(R.id.tvVehicles);
			holderChild.tvUnit = (TextView) convertView
					.findViewById(R.id.tvUnit);
			holderChild.tvTotal = (TextView) convertView
					.findViewById(R.id.tvTotal);
			holderChild.tvdevision = (TextView) convertView
					.findViewById(R.id.tvdevision);
			holderChild.tvSegment = (TextView) convertView
					.findViewById(R.id.tvSegment);
			holderChild.tvvehicle_brand = (TextView) convertView
					.findViewById(R.id.tvvehicle_brand);

			convertView.setTag(holderChild);
		} else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}

		// Every detail is read by groupPosition, not childPosition, because each product has only
		// one child. Each value that is trimmed must be non-null, or binding throws a
		// NullPointerException.
		holderChild.tvCartItemName.setText(listCartProducts.get(groupPosition)
				.getItemName().trim());
		holderChild.tvCategory.setText(": "
				+ listCartProducts.get(groupPosition).getItem_category()
						.trim());
		holderChild.tvPrice.setText(": "
				+ listCartProducts.get(groupPosition).getItemMrp().trim());
		holderChild.tvVehicles.setText(": "
				+ listCartProducts.get(groupPosition).getItem_vehicles());
		holderChild.tvUnit.setText(": "
				+ listCartProducts.get(groupPosition).getItemUnit().trim());
		holderChild.tvdevision.setText(": "
				+ listCartProducts.get(groupPosition).getDivision().trim());
		holderChild.tvvehicle_brand.setText(": "
				+ listCartProducts.get(groupPosition).getVehicle_brand()
						.trim());
		holderChild.tvSegment.setText(": "
				+ listCartProducts.get(groupPosition).getSegment().trim());

		// The MRP string is parsed as a float and multiplied by the quantity: "120.50" with
		// quantity 3 gives 361.5, shown as ": 361.5". A non-numeric MRP throws a
		// NumberFormatException, which is not caught here.
		float total = (Float.parseFloat(listCartProducts.get(groupPosition)
				.getItemMrp()) * listCartProducts.get(groupPosition)
				.getItemQuantity());
		// Stores the total on the product as text, such as "361.5", so other code reading the
		// product sees the value just shown.
		listCartProducts.get(groupPosition).setTotalAmount("" + total);
		holderChild.tvTotal.setText(": " + total);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always 1, whatever the product.
		return CHILD_COUNT;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return listCartProducts.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.layout_customer_cart_item,
					parent, false);
			holder = new ViewHolder();
			holder.tvCartItemCode = (TextView) convertView
					.findViewById(R.id.tvCartItemCode);
			holder.tvItemCartQuantity = (TextView) convertView
					.findViewById(R.id.tvItemCartQuantity);
			holder.btnImgDeletItem = (ImageButton) convertView
					.findViewById(R.id.btnImgDeletItem);
			holder.ivIndicator = (ImageView) convertView
					.findViewById(R.id.ivIndicator);
			// Listeners are attached only on inflation; a recycled row keeps this adapter as its
			// listener, and only its tags change per bind.
			holder.btnImgDeletItem.setOnClickListener(this);
			holder.tvItemCartQuantity.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvCartItemCode.setText(listCartProducts.get(groupPosition)
				.getItemCode().trim());
		// Prefixing "" makes this a text value; a bare int passed to setText would be taken as a
		// string resource id.
		holder.tvItemCartQuantity.setText(""
				+ listCartProducts.get(groupPosition).getItemQuantity());

		// The group position is read back in onClick
		holder.btnImgDeletItem.setTag(groupPosition);
		// Tags are reset on every bind because recycled rows move between positions; a stale tag
		// would act on the wrong product.
		holder.tvItemCartQuantity.setTag(groupPosition);
		// The arrow image follows the expanded state on every bind so that recycled rows stay
		// correct.
		if (isExpanded) {
			holder.ivIndicator.setImageResource(R.drawable.arrow_cart_drop);
		} else {
			holder.ivIndicator.setImageResource(R.drawable.arrow_cart_normal);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnImgDeletItem:
			// The tag holds the Integer group position set in getGroupView, unboxed here to an
			// index.
			int i = (Integer) v.getTag();
			activity.delteItem(i);
			break;

		// A tap on the quantity text asks the activity to change the quantity of the product at
		// that position.
		case R.id.tvItemCartQuantity:
			int g = (Integer) v.getTag();
			activity.updateQuanitity(g);
			break;
		}
	}

	private class ViewHolder {
		private TextView tvCartItemCode, tvItemCartQuantity;
		private ImageButton btnImgDeletItem;
		private ImageView ivIndicator;
	}

	/**
	 * Caches the nine detail views of the single child row.
	 */
	private class ViewHolderChild {
		private TextView tvCartItemName, tvCategory, tvPrice, tvVehicles,
				tvUnit, tvTotal, tvdevision, tvvehicle_brand, tvSegment;
	}

}
