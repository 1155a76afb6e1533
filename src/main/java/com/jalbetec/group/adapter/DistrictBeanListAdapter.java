/*
 * Lists districts by name in a dialog and narrows them by typed text. The constructor keeps the
 * given list as the shown listDistrict, plus a separate copy, listDistrictTmp, that the filter
 * always searches. getFilter matches names case-insensitively off the UI thread. publishResults
 * makes the matches the shown list and redraws.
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
import com.jalbetec.group.models.DistrictBean;

import java.util.ArrayList;

public class DistrictBeanListAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;


    public DistrictBeanListAdapter(Context context, ArrayList<DistrictBean> listDistrict) {
        this.listDistrict = listDistrict;
        // Copying here fixes the filter's source at construction time; later edits to the caller's
        // list reach the shown rows only until a filter result replaces listDistrict, and they
        // never reach a search.
        this.listDistrictTmp =new ArrayList<DistrictBean>(listDistrict);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return listDistrict.size();
    }

    @Override
    public DistrictBean getItem(int position) {
        return listDistrict.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a filter changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row uses the customer-type dialog layout, and its single TextView holds the
            // district name.
            convertView = inflater.inflate(R.layout.layout_select_customer_type_dialog, parent, false);
            holder = new ViewHolder();
            holder.tvCustomerItemName = (TextView) convertView.findViewById(R.id.tvCustomerItemName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvCustomerItemName.setText(listDistrict.get(position).getDistrict_name());
        return convertView;
    }

    private ViewHolder holder;
    private ArrayList<DistrictBean> listDistrict,listDistrictTmp;


    private class ViewHolder {
        TextView tvCustomerItemName;

    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Empty or null text returns the full copy, which restores every district.
                if (constraint != null && constraint.length()!=0) {
                    ArrayList<DistrictBean> filterList=new ArrayList<>();
                    for (DistrictBean ld : listDistrictTmp) {
                        // Case-insensitive substring match: typing "pur" keeps any district whose
                        // name contains those letters in any case.
                        if (ld.getDistrict_name().toUpperCase()
                                .contains(constraint.toString().toUpperCase())) {
                            filterList.add(ld);
                    }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                }else {
                    results.values = listDistrictTmp;
                    results.count = listDistrictTmp.size();;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Runs on the UI thread; getCount, getItem and getView read this list from now on.
                listDistrict = (ArrayList<DistrictBean>) results.values;

                notifyDataSetChanged();

            }
        };
    }
}
