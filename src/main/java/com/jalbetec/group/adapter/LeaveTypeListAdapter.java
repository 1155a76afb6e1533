/*
 * Backs a dialog list of leave types that can be narrowed by typed text. A copy of the caller's
 * list, made once in the constructor, is the source every filter pass searches. The displayed list
 * is replaced when publishResults runs, and notifyDataSetChanged makes getCount, getItem and
 * getView read the new list. Recycled rows keep their TextView in a ViewHolder stored as the view
 * tag.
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
import com.jalbetec.group.models.Leave;

import java.util.ArrayList;

/**
 * Fill List View open in the dialog
 */
public class LeaveTypeListAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    private ViewHolder holder;
    /**
     * listLeaveType is the shown list and changes with each filter result; listLeaveTypeTmp is
     * never reassigned and holds every leave type.
     */
    private ArrayList<Leave> listLeaveType,listLeaveTypeTmp;

    public LeaveTypeListAdapter(Context context, ArrayList<Leave> listLeaveType) {
        this.listLeaveType = listLeaveType;
        // The copy keeps the filter source fixed even if the caller later changes its own list.
        this.listLeaveTypeTmp = new ArrayList<>(listLeaveType);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return listLeaveType.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Leave getItem(int position) {
        return listLeaveType.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids follow the filtered order, not the item.
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is offered; otherwise the stored holder
        // saves the findViewById call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_select_cat_dialog, parent, false);

            holder = new ViewHolder();
            holder.tvSelectCatGroup = (TextView) convertView.findViewById(R.id.tvSelectCatGroup);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvSelectCatGroup.setText(listLeaveType.get(position).getLeaveType());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence,
                                          FilterResults filterResults) {
                listLeaveType = (ArrayList<Leave>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Leave> filteredArrayNames;

                // No query returns the whole copy, so clearing the search text shows all leave
                // types again.
                if (constraint == null || constraint.length() == 0){
                    results.values = listLeaveTypeTmp;
                    results.count = listLeaveTypeTmp.size();
                }else{
                    filteredArrayNames = new ArrayList<>();

                    for ( Leave leave : listLeaveTypeTmp ){
                        // Both texts are upper-cased so case is ignored, e.g. "sick" matches "Sick
                        // Leave".
                        if ( leave.getLeaveType().toUpperCase().contains(constraint.toString().toUpperCase())){
                            filteredArrayNames.add(leave);
                        }
                    }

                    results.values = filteredArrayNames;
                    results.count = filteredArrayNames.size();
                }
                return results;
            }
        };
    }


    /**
     * view holder pattern to reduce memory usage.
     */
    private class ViewHolder {
        TextView tvSelectCatGroup;
    }

}
