package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.ItemProduct;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Price list rows: name, code and price of each item. The list and its filter by name or code are
 * SamplePriceListAdapter's; the rows have no tick box.
 */
public class PriceListAdapter extends SamplePriceListAdapter {
    private ViewHolder holder;
    private LayoutInflater inflater;
    private DecimalFormat df;

    public PriceListAdapter(Context context, ArrayList<ItemProduct> listProduct) {
        super(context, listProduct);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        df = new DecimalFormat("0.00");
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_price_item, parent, false);
            holder = new ViewHolder();
            holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            holder.tvItemCode = (TextView) view.findViewById(R.id.tvItemCode);
            holder.tvItemPrice = (TextView) view.findViewById(R.id.tvItemPrice);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.tvItemName.setText(getItem(position).getItemName().trim());
        holder.tvItemCode.setText(getItem(position).getItemCode().trim());

        // Same rule as the sample price list: below 0.01 shows as N/A.
        float price = Float.parseFloat(getItem(position).getItemMrp());
        if (price < 0.01) {
            holder.tvItemPrice.setText("N/A");
        } else
            holder.tvItemPrice.setText("Rs. " + df.format(price));
        return view;
    }

    private class ViewHolder {
        TextView tvItemName, tvItemCode, tvItemPrice;
    }
}
