package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.SampleBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Stored sample rows with a tick box each; the ticked samples are kept in listSelProduct.
 */
public class SampleListAdapter extends BaseAdapter {
    private ViewHolder holder;
    private LayoutInflater inflater;
    private ArrayList<SampleBean> listProduct;
    private DecimalFormat df;
    private ArrayList<SampleBean> listSelProduct = new ArrayList<>();

    public SampleListAdapter(Context context, ArrayList<SampleBean> listProduct) {
        this.listProduct = listProduct;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        df = new DecimalFormat("0.00");
    }

    @Override
    public int getCount() {
        return listProduct.size();
    }

    @Override
    public SampleBean getItem(int position) {
        return listProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_price_new_item, parent, false);
            holder = new ViewHolder();
            holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            holder.tvItemCode = (TextView) view.findViewById(R.id.tvItemCode);
            holder.tvItemPrice = (TextView) view.findViewById(R.id.tvItemPrice);
            holder.chkSelected = (CheckBox) view.findViewById(R.id.chkSelected);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        SampleBean sampleBean = listProduct.get(position);
        holder.tvItemName.setText(sampleBean.getItem_name().trim());
        holder.tvItemCode.setText(sampleBean.getItem_code().trim());

        float price = Float.parseFloat(sampleBean.getItem_mrp());
        if (price < 0.01) {
            holder.tvItemPrice.setText("N/A");
        } else
            holder.tvItemPrice.setText("Rs. " + df.format(price));

        // Rows are recycled, so the box is set from the selection on every bind.
        holder.chkSelected.setChecked(listSelProduct.contains(sampleBean));
        holder.chkSelected.setTag(sampleBean);
        holder.chkSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SampleBean sampleBean = (SampleBean) view.getTag();
                if (((CheckBox) view).isChecked()) {
                    listSelProduct.add(sampleBean);
                } else {
                    listSelProduct.remove(sampleBean);
                }
            }
        });
        return view;
    }

    /**
     * The ticked samples, in the order they were ticked.
     */
    public ArrayList<SampleBean> getSelectedProduct() {
        return listSelProduct;
    }

    private class ViewHolder {
        TextView tvItemName, tvItemCode, tvItemPrice;
        CheckBox chkSelected;
    }
}
