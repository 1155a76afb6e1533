/*
 * Lists customer visits as rows showing the employee name, the start time reformatted for display,
 * and the visit length from Utils.getTimeDiffrentInMinute. The constructor takes the list and two
 * date formats from Utils: parseSdf reads the stored start and end strings, and formatSdf writes
 * the start time back out. getView inflates a row or recycles one, reuses the TextViews cached in
 * its tag, and then fills all three fields from the item at that position.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.CustomerVisit;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows are read by index straight from the list given to the constructor, with no copy, so
 * getCount and getItem reflect that list as it stands.
 */
public class CustomerVisitListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private SimpleDateFormat parseSdf,formatSdf;
    /**
     * Holds the holder of whichever row getView filled last; each call sets it before use, so no
     * row depends on an earlier value.
     */
    private ViewHolder holder;

    public  CustomerVisitListAdapter(Context context, ArrayList<CustomerVisit> listVisit) {
        this.listVisit = listVisit;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        formatSdf = Utils.getUnoDisplayDateFormat();
        parseSdf = Utils.get24DateFormat();
    }

    @Override
    public int getCount() {
        return listVisit.size();
    }

    @Override
    public CustomerVisit getItem(int position) {
        return listVisit.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot in the list rather than a particular
        // visit.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to recycle, so one is inflated and its three
        // TextViews are cached in the tag; later reuse then skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_orders_and_visit_item, parent, false);
            holder = new ViewHolder();
            holder.tvOrderVisitQuantityOrTime = (TextView) convertView.findViewById(R.id.tvOrderVisitQuantityOrTime);
            holder.tvOrderVisitDate = (TextView) convertView.findViewById(R.id.tvOrderVisitDate);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomerVisit bean = listVisit.get(position);
        // A ParseException on either time shows the start time as given, the employee and no
        // duration, so a recycled row keeps nothing of the item it showed before.
        try {

               // Both times must parse before anything is shown, so a bad end time also sends the
               // row to the catch branch even when the start time is fine.
               Date visitStartTime = parseSdf.parse(bean.getVisitStartTime());
               Date visitEndTime = parseSdf.parse(bean.getVisitEndTime());
               long visitDiffernt = Utils.getTimeDiffrentInMinute(visitStartTime, visitEndTime);

                holder.tvOrderVisitDate.setText(formatSdf.format(visitStartTime));
                holder.tvName.setText(bean.getEmpName());
                // Clamps a negative difference, such as an end time earlier than the start, to 0:
                // -5 is shown as "0".
                if(visitDiffernt<0){
                visitDiffernt =0;
                }
                // Concatenating with "" turns the long into text for setText.
                holder.tvOrderVisitQuantityOrTime.setText(visitDiffernt+"");

            } catch (ParseException e) {
            e.printStackTrace();
            holder.tvOrderVisitDate.setText(bean.getVisitStartTime());
            holder.tvName.setText(bean.getEmpName());
            holder.tvOrderVisitQuantityOrTime.setText("");
        }
        return convertView;
    }

    private ArrayList<CustomerVisit> listVisit;

    private class ViewHolder{
        TextView tvOrderVisitDate, tvOrderVisitQuantityOrTime,tvName;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
