/*
 * Lists distributors in a selection dialog, with each row showing the name and the code, and lets
 * typed text narrow the rows by name. listDistributor is what the adapter shows.
 * listDistributorTmp is a separate copy made in the constructor and in notifyDatachange, and the
 * filter always searches that copy. A filter run replaces listDistributor with the matches, while
 * notifyDatachange replaces both lists with new data and redraws.
 */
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
import com.jalbetec.group.models.Distributor;

import java.util.ArrayList;

public class DistributorListAdapter extends BaseAdapter implements Filterable {

    public DistributorListAdapter(Context context, ArrayList<Distributor> listDistributor) {
        this.listDistributor = listDistributor;
        // Copying the list keeps the filter's source as it was here even if the caller later edits
        // its own list; only notifyDatachange refreshes it.
        this.listDistributorTmp = new ArrayList<Distributor>(listDistributor);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContaxt = context;

    }
    Context mContaxt;
    @Override
    public int getCount() {
        return listDistributor.size();
    }

    @Override
    public Distributor getItem(int position) {
        return listDistributor.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids refer to slots in the list as currently filtered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_select_distributor_dialog, parent, false);
            holder = new ViewHolder();
            holder.tvSelectCatGroup = (TextView) convertView.findViewById(R.id.tvSelectCatGroup);
            holder.tvSelectCity = (TextView) convertView.findViewById(R.id.tvSelectCity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row shows the name in tvSelectCatGroup and the code in tvSelectCity, whatever the
        // view ids suggest.
        holder.tvSelectCatGroup.setText(listDistributor.get(position).getBpName());
        holder.tvSelectCity.setText(listDistributor.get(position).getBpCode());
        return convertView;
    }


    private LayoutInflater inflater;
    private ViewHolder holder;
    private ArrayList<Distributor> listDistributor, listDistributorTmp;
    Distributor seldistributor = null;

    private class ViewHolder {
        TextView tvSelectCatGroup, tvSelectCity;

    }
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null or empty text brings back the whole copy, so clearing the search shows
                // every distributor again.
                if (constraint != null && constraint.length()!=0) {
                    ArrayList<Distributor> filterList=new ArrayList<>();
                    for (Distributor ld : listDistributorTmp) {
                        // Upper-casing both sides makes the test case-insensitive: "dep" keeps
                        // "North Depot", while "xyz" keeps nothing and leaves an empty list.
                        if (ld.getBpName().toUpperCase()
                                .contains(constraint.toString().toUpperCase())) {
                            filterList.add(ld);
                    }
                    }
                    results.values = filterList;
                    results.count = filterList.size();
                }else {
                    results.values = listDistributorTmp;
                    results.count = listDistributorTmp.size();;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // After this, listDistributor is either the backup copy itself or a new list of
                // matches; in both cases the caller's original list is no longer the one shown.
                listDistributor = (ArrayList<Distributor>) results.values;

                notifyDataSetChanged();

            }
        };
    }

    /**
     * Loads new data: the given list is shown, and a fresh backup copy is made for later searches,
     * so any earlier filter result is replaced.
     */
    public void notifyDatachange(ArrayList<Distributor> listDistributor) {

        this.listDistributor = listDistributor;
        this.listDistributorTmp = new ArrayList<Distributor>(listDistributor);
        notifyDataSetChanged();

    }
}
