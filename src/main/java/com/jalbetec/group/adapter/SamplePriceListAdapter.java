/*
 * Shows a filterable list of ItemProduct rows, each with name, code, price and a checkbox, and
 * tracks which products the user ticks. getView binds each row and attaches listeners. Tapping the
 * name, code or price opens SampleSelectionDetailActivity with that product as the "price_detail"
 * extra, while the checkbox adds the product to listSelProduct or removes it. getFilter swaps
 * listProduct for a subset drawn from listProductTemp, and every position lookup, including those
 * in the listeners, reads the current listProduct. Callers read the ticks through
 * getSelectedProduct and reset them with clearSelected.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.SampleSelectionDetailActivity;
import com.jalbetec.group.models.ItemProduct;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SamplePriceListAdapter extends BaseAdapter implements Filterable, View.OnClickListener {
    /**
     * Holds the row last bound; getView reassigns it on each call, so it only means something
     * within one getView pass.
     */
    private ViewHolder holder;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<ItemProduct> listProduct;
    /**
     * The filter searches this list; it is the same list object passed to the constructor, not a
     * copy.
     */
    private ArrayList<ItemProduct> listProductTemp;
    private DecimalFormat df;
    /**
     * Products ticked by the user, kept apart from the displayed list so selections persist across
     * filtering.
     */
    private ArrayList<ItemProduct> listSelProduct = new ArrayList<>();


    public SamplePriceListAdapter(Context context, ArrayList<ItemProduct> listProduct) {
        this.listProduct = listProduct;
        this.listProductTemp = listProduct;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // A recycled row already carries its ViewHolder in its tag, so inflation and the
        // findViewById lookups run only for new rows.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_sample_selection, parent, false);
            holder = new ViewHolder();
            holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            holder.tvItemCode = (TextView) view.findViewById(R.id.tvItemCode);
            holder.tvItemPrice = (TextView) view.findViewById(R.id.tvItemPrice);
            holder.chkSelected = (CheckBox) view.findViewById(R.id.chkSelected);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();


        holder.tvItemName.setText(String.valueOf(listProduct.get(position).getItemName().trim()));
        holder.tvItemCode.setText(String.valueOf(listProduct.get(position).getItemCode().trim()));
        // The box starts from the product's own flag, and the loop below can only turn it on, so a
        // product found in listSelProduct shows ticked even when its flag is false.
        holder.chkSelected.setChecked(listProduct.get(position).isSelected());

        // getItemMrp must be a numeric string; a value Float.parseFloat cannot read throws
        // NumberFormatException and the row fails to bind.
        Float price = Float.parseFloat(listProduct.get(position).getItemMrp());
        // Prices under 0.01 count as missing: 0.004 shows "N/A", while 12.5 shows "Rs. 12.50"
        // through the "0.00" pattern.
        if (price < 0.01) {
            holder.tvItemPrice.setText("N/A");
        } else
            holder.tvItemPrice.setText("Rs. " + df.format(price));

        for (ItemProduct currentProduct : listSelProduct) {
            // Matches by item id ignoring case, so "a12" in the selection ticks the row whose id
            // is "A12".
            if (currentProduct.getItemId().equalsIgnoreCase(listProduct.get(position).getItemId())) {
                holder.chkSelected.setChecked(true);
            }
        }

        // Each child view stores its row index so the listeners can recover which product was
        // tapped; recycled views get their new index here.
        holder.tvItemName.setTag(position);
        holder.tvItemCode.setTag(position);
        holder.chkSelected.setTag(position);
        holder.tvItemPrice.setTag(position);

        holder.tvItemPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent(context, SampleSelectionDetailActivity.class);
                intent.putExtra("price_detail", (Serializable) listProduct.get(position));
                context.startActivity(intent);
            }
        });

        holder.tvItemCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());

                Intent intent = new Intent(context, SampleSelectionDetailActivity.class);
                intent.putExtra("price_detail", (Serializable) listProduct.get(position));
                context.startActivity(intent);
            }
        });

        holder.tvItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());

                Intent intent = new Intent(context, SampleSelectionDetailActivity.class);
                intent.putExtra("price_detail", (Serializable) listProduct.get(position));
                context.startActivity(intent);
            }
        });

        holder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the new state when onClick fires, so checked means
                // add and unchecked means remove.
                if (((CheckBox) view).isChecked()) {
                    int position = Integer.parseInt(view.getTag().toString());
                    ItemProduct sampleProductBean = listProduct.get(position);
                    listSelProduct.add(sampleProductBean);

                } else {
                    int position = Integer.parseInt(view.getTag().toString());
                    ItemProduct sampleProductBean = listProduct.get(position);
                    // ArrayList.remove drops the first element equal to this product under
                    // ItemProduct.equals.
                    listSelProduct.remove(sampleProductBean);
                }
            }
        });

        return view;
    }

    public ArrayList<ItemProduct> getSelectedProduct() {
        // Returns the live list, so changes made by the caller also change what this adapter
        // treats as selected.
        return listSelProduct;
    }

    public void clearSelected() {
        listSelProduct.clear();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query restores the full source list.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = listProductTemp;
                    filterResults.count = listProductTemp.size();
                } else {
                    ArrayList<ItemProduct> tmpSampleDemoBeans = new ArrayList<>();
                    for (ItemProduct demoBean : listProductTemp) {
                        // Case-insensitive substring match on code or name: query "ab" keeps code
                        // "XAB1" and also name "Slab Tile".
                        if (demoBean.getItemCode().toUpperCase().contains(charSequence.toString().toUpperCase()) || demoBean.getItemName().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                            tmpSampleDemoBeans.add(demoBean);
                        }
                    }
                    filterResults.values = tmpSampleDemoBeans;
                    filterResults.count = tmpSampleDemoBeans.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list, so getCount, getItem and the row tags all refer to
                // the filtered rows from here on.
                listProduct = (ArrayList<ItemProduct>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    private class ViewHolder {
        TextView tvItemName, tvItemCode, tvItemPrice;
        CheckBox chkSelected;
    }
}
