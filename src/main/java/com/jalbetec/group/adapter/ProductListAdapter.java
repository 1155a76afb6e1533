package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.CustomerProductItemsActivity;
import com.jalbetec.group.models.ItemProduct;

import java.util.ArrayList;

/**
 * Order item rows: name, code and the quantity chosen so far. The list and its filter by name or
 * code are SamplePriceListAdapter's. A tap on the quantity opens CustomerProductItemsActivity's
 * quantity dialog for that row.
 */
public class ProductListAdapter extends SamplePriceListAdapter {
    private ViewHolder holder;
    private LayoutInflater inflater;
    private Context context;

    public ProductListAdapter(Context context, ArrayList<ItemProduct> listProduct) {
        super(context, listProduct);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_product_item, parent, false);
            holder = new ViewHolder();
            holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            holder.tvItemCode = (TextView) view.findViewById(R.id.tvItemCode);
            holder.tvItemQuantity = (TextView) view.findViewById(R.id.tvItemQuantity);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.tvItemName.setText(getItem(position).getItemName().trim());
        holder.tvItemCode.setText(getItem(position).getItemCode().trim());

        holder.tvItemQuantity.setText(String.valueOf(getItem(position).getItemQuantity()));

        // The position is set on every bind, so a recycled row opens the item it shows now.
        holder.tvItemQuantity.setTag(position);
        holder.tvItemQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CustomerProductItemsActivity) context).showEnterQuantityDialog((Integer) view.getTag());
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView tvItemName, tvItemCode, tvItemQuantity;
    }
}
