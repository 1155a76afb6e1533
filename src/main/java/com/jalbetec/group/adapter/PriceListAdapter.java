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
import com.jalbetec.group.models.ItemProduct;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Price list rows: name, code and price of each item, filterable by name or code.
 */
public class PriceListAdapter extends BaseAdapter implements Filterable {
    private ViewHolder holder;
    private LayoutInflater inflater;
    private ArrayList<ItemProduct> listProduct;
    private ArrayList<ItemProduct> listProductTemp;
    private DecimalFormat df;

    public PriceListAdapter(Context context, ArrayList<ItemProduct> listProduct) {
        this.listProduct = listProduct;
        // Both fields start as the caller's list, which it refills in place. Filtering replaces
        // listProduct with a new list and always searches the caller's full list.
        this.listProductTemp = listProduct;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        df = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        return listProduct.size();
    }

    @Override
    public ItemProduct getItem(int position) {
        return listProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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

        holder.tvItemName.setText(listProduct.get(position).getItemName().trim());
        holder.tvItemCode.setText(listProduct.get(position).getItemCode().trim());

        // Same rule as the shared price list: below 0.01 shows as N/A.
        float price = Float.parseFloat(listProduct.get(position).getItemMrp());
        if (price < 0.01) {
            holder.tvItemPrice.setText("N/A");
        } else
            holder.tvItemPrice.setText("Rs. " + df.format(price));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = listProductTemp;
                    filterResults.count = listProductTemp.size();
                } else {
                    ArrayList<ItemProduct> tmpProducts = new ArrayList<>();
                    String query = charSequence.toString().toUpperCase();
                    for (ItemProduct product : listProductTemp) {
                        if (product.getItemCode().toUpperCase().contains(query) || product.getItemName().toUpperCase().contains(query)) {
                            tmpProducts.add(product);
                        }
                    }
                    filterResults.values = tmpProducts;
                    filterResults.count = tmpProducts.size();
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                listProduct = (ArrayList<ItemProduct>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private class ViewHolder {
        TextView tvItemName, tvItemCode, tvItemPrice;
    }
}
