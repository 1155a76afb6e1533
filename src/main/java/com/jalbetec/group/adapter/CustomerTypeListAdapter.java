/*
 * Lists customer types and narrows them by case-insensitive substring of the type text. Because
 * the constructor copies the caller's list, later changes to that list do not reach filtering.
 * Each filter pass builds a new match list, which publishResults installs as the shown list before
 * notifying the view. getCount, getItem and getView therefore follow the latest filter.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.CustomerType;

import java.util.ArrayList;

/**
 * Filterable list of customer types. listCustomerType is what is shown, and listCustomerTypeTmp
 * keeps the full set to filter from.
 */
public class CustomerTypeListAdapter extends BaseAdapter implements Filterable {

	private ArrayList<CustomerType> listCustomerType, listCustomerTypeTmp;
	private LayoutInflater inflater;
	private ViewHolder holder;

	public CustomerTypeListAdapter(Context context,
			ArrayList<CustomerType> list) {
		this.listCustomerType = list;
		// A copy, not the same reference, so replacing the shown list with results never shrinks
		// the set that is filtered.
		listCustomerTypeTmp = new ArrayList<CustomerType>(listCustomerType);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listCustomerType.size();
	}

	@Override
	public CustomerType getItem(int position) {
		return listCustomerType.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Inflation and lookup run only without a recycled row; otherwise the holder comes back
		// from the tag.
		if (row == null) {

			row = inflater.inflate(R.layout.layout_select_customer_type_dialog,
					parent, false);
			holder = new ViewHolder();
			holder.tvCustomerItemName = (TextView) row
					.findViewById(R.id.tvCustomerItemName);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// Shows the type text of the entry at this position in the possibly filtered list.
		holder.tvCustomerItemName.setText(listCustomerType.get(position).getType());

		return row;
	}

	private class ViewHolder {
		TextView tvCustomerItemName;
	}

	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Installs the results as the shown list and redraws; positions from getItem now
				// index these results.
				listCustomerType = (ArrayList<CustomerType>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty constraint returns the full copy, undoing any earlier filter.
				if (constraint != null && constraint.length() != 0) {
					ArrayList<CustomerType> coll = new ArrayList<CustomerType>();
					for (CustomerType cust : listCustomerTypeTmp) {
						// Both strings are upper-cased before comparing, so "ret" matches
						// "Retailer".
						if ((cust.getType().toUpperCase()).contains(constraint
								.toString().toUpperCase()))
							coll.add(cust);
					}
					results.values = coll;
					results.count = coll.size();
				} else {
					// This hands back the copy itself rather than a new list, so afterwards the
					// shown and full lists are the same object.
					results.values = listCustomerTypeTmp;
					results.count = listCustomerTypeTmp.size();
				}
				return results;
			}
		};
		return filter;
	}
}
