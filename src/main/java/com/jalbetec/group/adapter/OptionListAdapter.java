/*
 * Lists categories by name and filters them by a case-insensitive name search. The filter searches
 * a copy of the constructor list taken once at construction and publishes its result as the shown
 * list. Rows reuse inflated views through a ViewHolder in the view's tag.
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

public class OptionListAdapter extends BaseAdapter implements Filterable {
    /**
     * Shared field reassigned on every getView; it only refers to the row currently being bound.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    private ArrayList<Category> listCategory;
    private ArrayList<Category> listCategoryTmp;

    public OptionListAdapter(Context context, ArrayList<Category> listCategory) {
        this.listCategory = listCategory;
        // A new ArrayList copy, so items added to or removed from the caller's list later are not
        // seen by the filter; the Category objects themselves are shared.
        this.listCategoryTmp = new ArrayList<>(listCategory);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated and given a holder; a recycled one reuses the holder stored
        // in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_select_cat_dialog, parent, false);

            holder = new ViewHolder();
            holder.tvSelectCatGroup = (TextView) convertView.findViewById(R.id.tvSelectCatGroup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvSelectCatGroup.setText(listCategory.get(position).getName());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults Result = new FilterResults();
                // Keeps categories whose name contains the query, ignoring case; a null or empty
                // query shows the whole copy again.
                if (charSequence != null && charSequence.length() != 0) {
                    ArrayList<Category> Filt = new ArrayList<>();
                    for (Category dlr : listCategoryTmp) {
                        if (dlr.getName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            Filt.add(dlr);
                        }
                    }
                    Result.values = Filt;
                    Result.count = Filt.size();

                } else {
                    Result.values = listCategoryTmp;
                    Result.count = listCategoryTmp.size();
                }
                return Result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list, which getCount, getItem and getView read, and redraws.
                listCategory = (ArrayList<Category>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private class ViewHolder {
        TextView tvSelectCatGroup;
    }
}
