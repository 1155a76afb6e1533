/*
 * Lists the items in a material return cart, filters them by code or name, removes one after a
 * confirmation, and lets a rate or quantity change recompute the line amount. The adapter is built
 * with a MaterialCartActivity and calls back into it to remove items. Shown rows come from
 * listProduct, which the filter replaces with a match list. Matches hold the same item objects as
 * the full list, so edits made through updateQty, updateRate or the rate dialog reach both lists.
 * Each row's clear icon carries its position in its tag so one shared click handler knows which
 * item to act on.
 */
package com.jalbetec.group.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.dialog.EnterRateDialogNew;
import com.jalbetec.group.materialreturn.MaterialCartActivity;
import com.jalbetec.group.models.MaterialItemSelectBean;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;

/**
 * Fills the material return cart list.
 */
public class MAterialCartListAdapter extends BaseAdapter implements Filterable,View.OnClickListener {
    private LayoutInflater inflater;
    private ViewHolder holder;
    private ArrayList<MaterialItemSelectBean> listProductTemp;
    /**
     * Public, so outside code reads the shown items through it; after a filter pass it points to
     * the match list, not the full one.
     */
    public ArrayList<MaterialItemSelectBean> listProduct;
    private MaterialCartActivity activity;

    public MAterialCartListAdapter(MaterialCartActivity activity, ArrayList<MaterialItemSelectBean> listProduct) {
        this.listProduct = listProduct;
        // This is the same list object as listProduct, not a copy, so adding to or removing from
        // the original list also changes what later filter passes search.
        this.listProductTemp = listProduct;
        inflater = activity.getLayoutInflater();
        this.activity=activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return listProduct.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public MaterialItemSelectBean getItem(int position) {
        return listProduct.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Ids are positions in the shown list and change when filtering reorders or drops items.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_material_return_cart_item, parent, false);

            holder = new ViewHolder();
            holder.tvItemName = (TextView) convertView.findViewById(R.id.tvItemName);
            holder.tvItemCode = (TextView) convertView.findViewById(R.id.tvItemCode);
            holder.tvReason = (TextView) convertView.findViewById(R.id.tvReason);
            holder.tvItemUnit = (TextView) convertView.findViewById(R.id.tvItemUnit);
            holder.tvItemTotal = (TextView) convertView.findViewById(R.id.tvItemTotal);
            holder.ivCLear = (ImageView) convertView.findViewById(R.id.ivCLear);
            holder.linItemLayout = (LinearLayout) convertView.findViewById(R.id.linItemLayout);
            holder.edtItemRate = (TextView) convertView.findViewById(R.id.edtItemRate);
            holder.edtItemQty = (TextView) convertView.findViewById(R.id.edtItemQty);

            // This adapter is the single listener for every row's clear icon; the row is told
            // apart by the position tag set below.
            holder.ivCLear.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, not only on inflation, because a recycled row may now show a
        // different position.
        holder.ivCLear.setTag(position);

        MaterialItemSelectBean bean = listProduct.get(position);

        holder.tvReason.setText(bean.getReason());
        holder.edtItemQty.setText(bean.getItem_qty());
        // Labels are built by concatenation, e.g. rate "12.5" shows as "RS: 12.5" and an amount of
        // 37.5 as "Total RS: 37.5".
        holder.edtItemRate.setText("RS: "+bean.getItem_rate());
        holder.tvItemUnit.setText("Unit:"+bean.getItem_unit());
        holder.tvItemTotal.setText("Total RS: "+bean.getItem_amount());
        holder.tvItemName.setText(String.valueOf(listProduct.get(position).getItem_name().trim()));
        holder.tvItemCode.setText(String.valueOf(listProduct.get(position).getItem_code().trim()));
        return convertView;
    }


     int qtyPos =0,ratePos =0;


    /**
     * Stores the quantity and, only when a rate is already set, recomputes the amount as quantity
     * times rate, e.g. qty "3" and rate "12.5" give 37.5. The quantity must hold a whole number or
     * Integer.parseInt throws NumberFormatException; the rate may have decimals. The list view is
     * not refreshed here.
     */
    public void updateQty(String value,int postion){
        listProduct.get(postion).setItem_qty(value);
        if (!Utils.isEmpty(listProduct.get(postion).getItem_rate()))
        {
           double total = Integer.parseInt(listProduct.get(postion).getItem_qty()) * Double.parseDouble(listProduct.get(postion).getItem_rate());
            listProduct.get(postion).setItem_amount(total);
        }
    }

    /**
     * Stores the rate and recomputes the amount only when a quantity is already set, e.g. quantity
     * "2" and rate "4.5" give 9.0; the quantity must parse as a whole number and the rate as a
     * double, or a NumberFormatException is thrown. The caller refreshes the list.
     */
    public void updateRate(String value,int postion){
        listProduct.get(postion).setItem_rate(value);
        if (!Utils.isEmpty(listProduct.get(postion).getItem_qty()))
        {
            double total = Integer.parseInt(listProduct.get(postion).getItem_qty()) * Double.parseDouble(listProduct.get(postion).getItem_rate());
            listProduct.get(postion).setItem_amount(total);
        }
    }



    @Override
    public Filter getFilter() {
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence,
                                          FilterResults filterResults) {
                // From here on getCount, getItem, getView and the update methods all index into
                // the published list.
                listProduct = (ArrayList<MaterialItemSelectBean>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<MaterialItemSelectBean> filteredArrayNames;

                // An empty or null query publishes listProductTemp itself, bringing back every
                // item.
                if (constraint == null || constraint.length() == 0) {
                    results.values = listProductTemp;
                    results.count = listProductTemp.size();
                } else {
                    filteredArrayNames = new ArrayList<>();

                    for (MaterialItemSelectBean c : listProductTemp) {
                        // An item is kept when either its code or its name contains the query;
                        // upper-casing both sides ignores case, e.g. "cem" matches the name
                        // "Cement".
                        if (c.getItem_code().toUpperCase().contains(constraint.toString().toUpperCase())
                                || c.getItem_name().toUpperCase().contains(constraint.toString().toUpperCase())) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivCLear:
                // The tag holds the row position set in getView; parsing its text recovers that
                // index.
                showRemoveDialog(Integer.parseInt(v.getTag().toString().trim()));
                break;
        }
    }

    /**
     * Only the yes button asks the activity to remove the item at pos, which is an index into the
     * list shown when the icon was tapped; no just closes the dialog.
     */
    public void showRemoveDialog(final int pos) {
        new InformationDialog(activity, R.string.msg_material_return_delete,
                R.string.dialog_yes, R.string.dialog_no) {

            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                dialog.dismiss();
                activity.removeItem(pos);
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        }.show();
    }

    /**
     * Opens a rate editor prefilled with the item's name and current rate; on OK the rate goes
     * through updateRate, which recomputes the amount when a quantity exists.
     */
    public void showRateDialog(final int pos) {
        EnterRateDialogNew enterRateDialog = new EnterRateDialogNew(activity, listProduct.get(pos).getItem_name(),listProduct.get(pos).getItem_rate())  {
            @Override
            public void onOkClicked(DialogInterface dialog, String rate) {
                updateRate(rate,pos);
                dialog.dismiss();
                // The redraw comes after updateRate so the row shows the new rate and total.
                notifyDataSetChanged();
            }

            @Override
            public void onCancelClicked(DialogInterface dialog) {

            }
        };
        enterRateDialog.show();
    }


    /**
     * view holder pattern to reduce memory usage.
     */
    private class ViewHolder {
        TextView tvItemName,tvItemCode,tvReason,tvItemUnit,tvItemTotal;
        ImageView ivCLear;
        LinearLayout linItemLayout;
        TextView edtItemRate,edtItemQty;

    }

}
