/*
 * Shows notifications as title and date rows and filters them by title. The filter always searches
 * the constructor list and publishes its result as the shown list, so getCount, getItem and
 * getView follow the latest filter. Shown rows reuse inflated views through a ViewHolder kept in
 * the view's tag.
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
import com.jalbetec.group.models.NotiBean;

import java.util.ArrayList;

public class NotificationListAdapter extends BaseAdapter implements Filterable {

    Context mContext;
    private LayoutInflater inflater;
    /**
     * listNotification is the list currently shown. listNotificationTemp is the constructor list
     * that the filter always searches. Both start as the same object.
     */
    private ArrayList<NotiBean> listNotification;
    private ArrayList<NotiBean> listNotificationTemp;

    public NotificationListAdapter(Context ctx, ArrayList<NotiBean> listNotification) {
        this.listNotification = listNotification;
        this.listNotificationTemp = listNotification;
        this.mContext = ctx;
        inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the list currently shown, so after a filter it holds only the matching
     * notifications, not the full constructor list.
     */
    public ArrayList<NotiBean> getlist() {
        return listNotification;
    }

    @Override
    public int getCount() {
        return listNotification.size();
    }

    @Override
    public NotiBean getItem(int position) {
        return listNotification.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and looks up views only for a new row; recycled rows reuse the holder from their
     * tag and only get their texts replaced.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_notification_list, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTitle.setText(listNotification.get(position).getTitle());
        holder.tvDate.setText(listNotification.get(position).getDate());

        return convertView;
    }

    /**
     * Each call builds a new Filter; filtering runs off the UI thread and publishing on it, per
     * Android's Filter.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults Result = new FilterResults();
                if (charSequence != null && charSequence.length() != 0) {
                    ArrayList<NotiBean> Filt = new ArrayList<>();
                    for (NotiBean dlr : listNotificationTemp) {
                        // Matches only on title, case-insensitively, so "order" matches "New ORDER
                        // placed"; dates are not searched.
                        if (dlr.getTitle().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            Filt.add(dlr);
                        }
                    }
                    Result.values = Filt;
                    Result.count = Filt.size();

                } else {
                    // A null or empty query restores every notification from the constructor list.
                    Result.values = listNotificationTemp;
                    Result.count = listNotificationTemp.size();
                }
                return Result;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces only the shown list; listNotificationTemp stays unfiltered.
                listNotification = (ArrayList<NotiBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private class ViewHolder {
        TextView tvTitle, tvDate, tvPoints;
    }
}
