/*
 * Lists categories by name and filters them by case-insensitive substring. The constructor copies
 * the given list into listCategoryTmp, and every filter pass searches that copy. Results replace
 * listCategory, which is what getCount, getItem and getView read. After filtering, positions refer
 * to the filtered list, and the copy means later changes to the caller's list are not seen by the
 * filter.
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
import com.jalbetec.group.models.Category;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter implements Filterable{

	private ArrayList<Category> listCategory, listCategoryTmp;
	private LayoutInflater inflater;
	private ViewHolder holder;
	
	public CategoryListAdapter(Context context, ArrayList<Category> list) {
		this.listCategory = list;
		// A separate copy, so that replacing listCategory with filter results never loses the full
		// set.
		listCategoryTmp = new ArrayList<Category>(listCategory);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listCategory.size();
	}

	@Override
	public Category getItem(int position) {
		return listCategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if(row==null){
			
			row = inflater.inflate(R.layout.layout_select_cat_dialog,parent,false);
			holder = new ViewHolder();
			holder.tvSelectCatGroup = (TextView) row.findViewById(R.id.tvSelectCatGroup);
			
			row.setTag(holder);
		}else{
			holder = (ViewHolder) row.getTag();
		}
		
		// Reads from the currently shown list, which may be a filtered subset.
		holder.tvSelectCatGroup.setText(listCategory.get(position).getName());
		
		return row;
	}

	
	
	private class ViewHolder{
		TextView tvSelectCatGroup;
	}

	@Override
	public Filter getFilter() {
		
		Filter filter = new Filter() {
			
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Swaps in the filtered list and redraws; getItem positions now index this subset.
				listCategory = (ArrayList<Category>) results.values;
				notifyDataSetChanged();
				
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// A null or empty constraint returns the full copy itself, restoring every
				// category.
				if( constraint != null && constraint.length() != 0){
					ArrayList<Category> coll = new ArrayList<Category>();
					for(Category cat : listCategoryTmp){
						// Both sides are upper-cased, so "oil" matches "Engine Oil".
						if(cat.getName().toUpperCase().contains(constraint.toString().toUpperCase()))
							coll.add(cat);
					}
					results.values = coll;
					results.count = coll.size();
				}
				else{
					results.values = listCategoryTmp;
					results.count = listCategoryTmp.size();
				}
				return results;
			}
		};
		return filter;
	}
}
