/*
 * Shows leave history rows, each with a reformatted date, approval status, leave type and full or
 * half duration. The constructor fetches two date formats from Utils: one to parse each leave's
 * stored date text and one to display it. getView recycles rows through a ViewHolder kept in the
 * view tag. It sets every field on each call, so a reused row does not keep text from the item it
 * showed before. The list is shown as given, with no filtering.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.Leave;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Create list for leave histories
 * 
 */
public class LeavesListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private ViewHolder holder;
    private ArrayList<Leave> listLeave;
    /**
     * parseSdfDate reads the stored date text and formatSdf writes the shown form;
     * SimpleDateFormat is not thread-safe, and here both are used only from getView on the UI
     * thread.
     */
    private SimpleDateFormat parseSdfDate,formatSdf;
    /**
     * Kept to look up the status and duration string resources in getView.
     */
    private Context context;


    public LeavesListAdapter(Context context, ArrayList<Leave> listLeave) {
        this.listLeave = listLeave;
        this.parseSdfDate = Utils.get24OnlyDateFormat();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.formatSdf = Utils.getUnoDisplayDateFormat();
        this.context = context;

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        return listLeave.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ListAdapter#getItem(int)
     */
    @Override
    public Leave getItem(int position) {
        return listLeave.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ListAdapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ListAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_leaves_item, parent,false);

            holder = new ViewHolder();
            holder.tvLeavesDate = (TextView) convertView.findViewById(R.id.tvLeavesDate);
            holder.tvLeaveStatus = (TextView) convertView.findViewById(R.id.tvLeaveStatus);
            holder.tvLeaveType = (TextView) convertView.findViewById(R.id.tvLeaveType);
            holder.tvLeaveDuration = (TextView) convertView.findViewById(R.id.tvLeaveDuration);
            // Taps on the duration text are routed to this adapter's onClick, which checks the
            // view id.
            holder.tvLeaveDuration.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // On a ParseException the date is shown as given, not the previous row's date that a
        // recycled row holds.
        try {
            Date date = parseSdfDate.parse(listLeave.get(position).getLeaveDate());
            holder.tvLeavesDate.setText(formatSdf.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvLeavesDate.setText(listLeave.get(position).getLeaveDate());
        }

        // Only a value of exactly 1 counts as approved; 0 or any other number shows the pending
        // text.
        if(listLeave.get(position).getIsApproved() == 1)
            holder.tvLeaveStatus.setText(context.getString(R.string.text_approved));
        else
            holder.tvLeaveStatus.setText(context.getString(R.string.text_pending));

        // Session 1 shows the full-day text; every other value shows the half-day text.
        if(listLeave.get(position).getLeaveSession() == 1)
            holder.tvLeaveDuration.setText(context.getString(R.string.text_full));
        else
            holder.tvLeaveDuration.setText(context.getString(R.string.text_half));

        // String.valueOf turns a null leave type into the text "null" instead of throwing.
        holder.tvLeaveType.setText(String.valueOf(listLeave.get(position).getLeaveType()));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLeaveDuration:
                break;
        }
    }

    /**
     * View holder design pattern.
     * 
     */
    private class ViewHolder {
        TextView tvLeavesDate,tvLeaveStatus,tvLeaveType,tvLeaveDuration;
    }

}
