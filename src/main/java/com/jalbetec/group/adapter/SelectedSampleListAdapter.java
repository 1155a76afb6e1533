/*
 * Shows SampleBean rows with name, code and formatted price as a read-only list: the row layout's
 * checkbox is hidden and no listeners are attached. getFilter narrows the rows by item code
 * against listProductTemp and swaps the result into listProduct, which getCount, getItem and
 * getView read.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.SampleBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectedSampleListAdapter extends BaseAdapter implements Filterable, View.OnClickListener {
    private ViewHolder holder;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SampleBean> listProduct;
    /**
     * The same list object passed to the constructor, used as the filter's source.
     */
    private ArrayList<SampleBean> listProductTemp;
    private DecimalFormat df;
    private ArrayList<SampleBean> listProductSelected = new ArrayList<>();

    public SelectedSampleListAdapter(Context context, ArrayList<SampleBean> listProduct) {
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
    public SampleBean getItem(int position) {
        return listProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only new rows are inflated and looked up; recycled rows reuse the ViewHolder stored in
        // their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_selected_sample_item, parent, false);
            holder = new ViewHolder();
            holder.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            holder.tvItemCode = (TextView) view.findViewById(R.id.tvItemCode);
            holder.tvItemPrice = (TextView) view.findViewById(R.id.tvItemPrice);
            holder.chkSelected = (CheckBox) view.findViewById(R.id.chkSelected);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();


        holder.tvItemName.setText(String.valueOf(listProduct.get(position).getItem_name().trim()));
        holder.tvItemCode.setText(String.valueOf(listProduct.get(position).getItem_code().trim()));

        // getItem_mrp must parse as a float; otherwise NumberFormatException is thrown during
        // binding.
        Float price = Float.parseFloat(listProduct.get(position).getItem_mrp());
        // Below 0.01 counts as no price: 0 shows "N/A", while 7 shows "Rs. 7.00".
        if (price < 0.01) {
            holder.tvItemPrice.setText("N/A");
        } else
            holder.tvItemPrice.setText("Rs. " + df.format(price));

        // The row layout includes a checkbox; this list hides it on every bind, so it takes no
        // space.
        holder.chkSelected.setVisibility(View.GONE);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query shows the full source list again.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = listProductTemp;
                    filterResults.count = listProductTemp.size();
                } else {
                    ArrayList<SampleBean> tmpSampleDemoBeans = new ArrayList<>();
                    for (SampleBean demoBean : listProductTemp) {
                        // Filters on item code only, ignoring case: "b2" keeps "AB20", but a match
                        // on the name alone is not enough.
                        if (demoBean.getItem_code().toUpperCase().contains(charSequence.toString().toUpperCase())) {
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
                // From here on, getCount and getItem use the filtered rows.
                listProduct = (ArrayList<SampleBean>) filterResults.values;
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
