/*
 * Shows distributors by name in a list that typed text can narrow. The constructor stores the
 * given list in listDistributorBean, which getCount, getItem and getView read, and in
 * listDistributorBeanTemp, which the filter searches. getFilter matches names off the UI thread.
 * publishResults then swaps the shown list and calls notifyDataSetChanged so the list redraws with
 * only the matches.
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
import com.jalbetec.group.models.DistributorBean;

import java.util.ArrayList;

public class DistListAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;

    public DistListAdapter(Context context, ArrayList<DistributorBean> listDistributorBean) {
        this.listDistributorBean = listDistributorBean;
        // Both fields point at the same list object, not at a copy, so the filter searches
        // whatever that list holds at the moment it runs.
        this.listDistributorBeanTemp = listDistributorBean;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return listDistributorBean.size();
    }

    @Override
    public DistributorBean getItem(int position) {
        return listDistributorBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a filter changes which rows are
        // shown.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged only when nothing is recycled; a reused row gets its
        // cached TextView back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_select_customer, parent, false);
            holder = new ViewHolder();
            holder.tvRetailerItemName = (TextView) convertView.findViewById(R.id.tvRetailerItemName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvRetailerItemName.setText(listDistributorBean.get(position).getBp_name());
        return convertView;
    }

    private ViewHolder holder;
    private ArrayList<DistributorBean> listDistributorBean, listDistributorBeanTemp;


    private class ViewHolder {
        TextView tvRetailerItemName;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty constraint returns the whole unfiltered list, which restores
                // every row after the search text is cleared.
                if (constraint != null && constraint.length()!=0) {
                    ArrayList<DistributorBean> filterList=new ArrayList<>();
                    for (DistributorBean ld : listDistributorBeanTemp) {
                        // Both sides are upper-cased, so the match is a case-insensitive substring
                        // test: "dep" keeps "North Depot", and text that matches nothing leaves an
                        // empty list.
                        if (ld.getBp_name().toUpperCase()
                                .contains(constraint.toString().toUpperCase())) {
                            filterList.add(ld);
                    }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                }else {
                    results.values = listDistributorBeanTemp;
                    results.count = listDistributorBeanTemp.size();;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Runs on the UI thread after the filtering pass; from here on getCount, getItem
                // and getView see only the matches.
                listDistributorBean = (ArrayList<DistributorBean>) results.values;

                notifyDataSetChanged();

            }
        };
    }
}
