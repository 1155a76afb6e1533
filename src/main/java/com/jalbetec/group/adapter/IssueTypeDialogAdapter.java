/*
 * Backs a dialog list of issue types that narrows as the user types. The constructor keeps the
 * caller's list for display and a separate copy as the source for every filter pass. The Filter
 * from getFilter builds a match list from that copy off the UI thread. publishResults then swaps
 * in the displayed list and calls notifyDataSetChanged, so getCount, getItem and getView all read
 * whichever list was last published. Rows are recycled through a ViewHolder kept in each row
 * view's tag.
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
import com.jalbetec.group.models.IssueType;

import java.util.ArrayList;

/**
 * Fill List View open in the dialog
 */
public class IssueTypeDialogAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    private ViewHolder holder;
    /**
     * listIssueType is what the list shows and is replaced by each published filter result;
     * listIssueTypeTmp is never reassigned and keeps the full set.
     */
    private ArrayList<IssueType> listIssueType, listIssueTypeTmp;

    public IssueTypeDialogAdapter(Context context, ArrayList<IssueType> listIssueType) {
        this.listIssueType = listIssueType;
        // Copying here means later edits to the caller's list do not reach filtering, while the
        // shown list stays the caller's own object until the first filter result is published.
        this.listIssueTypeTmp = new ArrayList<>(listIssueType);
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
        return listIssueType.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public IssueType getItem(int position) {
        return listIssueType.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions in the currently shown list, so the same issue type can get a
        // different id after filtering.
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
        // With no recycled row a new one is inflated and its TextView looked up once; a recycled
        // row already carries that TextView in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_select_custom_dialog, parent, false);

            holder = new ViewHolder();
            holder.tvCustomDialogRow = (TextView) convertView.findViewById(R.id.tvCustomDialogRow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCustomDialogRow.setText(listIssueType.get(position).getIssue_type());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence,
                                          FilterResults filterResults) {
                listIssueType = (ArrayList<IssueType>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<IssueType> filteredArrayNames;

                // A null or empty query publishes the full copy itself rather than a new list,
                // which restores every item.
                if (constraint == null || constraint.length() == 0) {
                    results.values = listIssueTypeTmp;
                    results.count = listIssueTypeTmp.size();
                } else {
                    filteredArrayNames = new ArrayList<>();

                    for (IssueType c : listIssueTypeTmp) {
                        // Lower-casing both sides gives a case-insensitive substring match, e.g.
                        // query "net" keeps "Network Down" and drops "Power Cut".
                        if (c.getIssue_type().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            filteredArrayNames.add(c);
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
        TextView tvCustomDialogRow;
    }

}
