/*
 * Lists customers by name and filters them by case-insensitive substring. Unlike the category
 * adapter, listCustomerTemp is the caller's list itself rather than a copy. Changes made to that
 * list are therefore seen by later filter passes. Filter results replace listCustomer, which
 * drives getCount, getItem and getView.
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
import com.jalbetec.group.models.Customer;

import java.util.ArrayList;

public class CustomerListAdapter extends BaseAdapter implements Filterable{

	private ArrayList<Customer> listCustomer, listCustomerTemp;
	private LayoutInflater inflater;
	private ViewHolder holder;
	
	public CustomerListAdapter(Context context, ArrayList<Customer> list) {
		this.listCustomer = list;
		// The same reference as listCustomer; listCustomer is later replaced by filter results,
		// while this field keeps pointing at the caller's list.
		listCustomerTemp = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Counts the shown list, which after filtering is only the matches.
		return listCustomer.size();
	}

	@Override
	public Customer getItem(int position) {
		return listCustomer.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if(row==null){
			
			row = inflater.inflate(R.layout.layout_select_customer,parent,false);
			holder = new ViewHolder();
			holder.tvRetailerItemName = (TextView) row.findViewById(R.id.tvRetailerItemName);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		// Each row shows only the customer's name, taken from the current, possibly filtered,
		// list.
		holder.tvRetailerItemName.setText(listCustomer.get(position).getCustName());
		
		return row;
	}

	
	
	private class ViewHolder{
		TextView tvRetailerItemName;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Replaces the shown list with the matches and redraws, so getItem positions now
				// index the filtered customers.
				listCustomer = (ArrayList<Customer>) results.values;
				notifyDataSetChanged();
				
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty constraint hands back the caller's list, so clearing the search
				// shows every customer again.
				if( constraint != null && constraint.length() != 0){
					ArrayList<Customer> coll = new ArrayList<Customer>();
					for(Customer customer : listCustomerTemp){
						// Case-insensitive substring match: "abc" matches "ABC Traders". A
						// customer with a null name throws here.
						if((customer.getCustName().toUpperCase()).contains(constraint.toString().toUpperCase()))
							coll.add(customer);
					}
					results.values = coll;
					results.count = coll.size();
				}
				else{
					results.values = listCustomerTemp;
					results.count = listCustomerTemp.size();
				}
				return results;
			}
		};
		return filter;
	}
}
