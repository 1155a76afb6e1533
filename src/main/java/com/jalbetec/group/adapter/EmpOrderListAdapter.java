/*
 * Lists an employee's orders as rows showing the customer name, the order time reformatted for
 * display, and the total quantity. parseSdf, from Utils.get24DateFormat, reads the stored order
 * time, and formatSdf, from Utils.getUnoDisplayDateFormat, writes it back out. getView inflates a
 * row or recycles one, reuses the TextViews cached in its tag, and sets all three fields on every
 * call.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.EmpOrder;
import com.jalbetec.group.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EmpOrderListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    private SimpleDateFormat parseSdf,formatSdf;
    /**
     * Set at the start of each getView call to the holder of the row being filled, so it only
     * carries the most recent row.
     */
    private ViewHolder holder;

    public EmpOrderListAdapter(Context context, ArrayList<EmpOrder> listOrder) {
        this.listOrder = listOrder;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        formatSdf = Utils.getUnoDisplayDateFormat();
        parseSdf = Utils.get24DateFormat();
    }


    @Override
    public int getCount() {
        return listOrder.size();
    }

    @Override
    public EmpOrder getItem(int position) {
        return listOrder.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies a slot in the list rather than an order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only a fresh row needs inflating and its three TextViews looked up; the tag then carries
        // them to every reuse.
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

        EmpOrder bean = listOrder.get(position);
        // If the order time does not parse, it is shown as given beside the name and quantity, so
        // a recycled row keeps nothing of the item it showed before.
        try {

               // Parsing is the only step here that can throw, which is why the name and quantity
               // are set the same way in both branches.
               Date empOrderTime = parseSdf.parse(bean.getOrderDatetime());
                holder.tvOrderVisitDate.setText(formatSdf.format(empOrderTime));
                holder.tvName.setText(bean.getCustName());
                // The quantity goes to setText exactly as getOrderTotalQty returns it, with no
                // formatting.
                holder.tvOrderVisitQuantityOrTime.setText(bean.getOrderTotalQty());

            } catch (ParseException e) {
            e.printStackTrace();
            holder.tvOrderVisitDate.setText(bean.getOrderDatetime());
            holder.tvName.setText(bean.getCustName());
            holder.tvOrderVisitQuantityOrTime.setText(bean.getOrderTotalQty());
        }
        return convertView;
    }

    private ArrayList<EmpOrder> listOrder;

    private class ViewHolder{
        TextView tvOrderVisitDate, tvOrderVisitQuantityOrTime, tvName;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
