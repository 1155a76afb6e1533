/*
 * Lists segments for multi-selection, showing selected rows green with white text and the rest
 * gray on a transparent background. Selection is a list of segment codes that the caller owns and
 * passes in. Tapping a row toggles its code in that same list and recolors the tapped view at
 * once, and getselectedItems hands the list back. getFilter narrows the rows by segment name
 * against a snapshot taken at construction. Because selection is keyed by code, it survives
 * filtering.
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
import com.jalbetec.group.models.SegmentBean;

import java.util.ArrayList;

public class SegmentMultiSelectAdapter extends BaseAdapter implements Filterable {
    private ViewHolder holder;
    private LayoutInflater inflater;
    private ArrayList<SegmentBean> listSegmentBean;
    /**
     * A copy of the constructor list, so later changes to the caller's list do not reach the
     * filter's source.
     */
    private ArrayList<SegmentBean> listSegmentBeanTmp;
    /**
     * The caller's list, changed in place by row taps; codes are compared ignoring case.
     */
    ArrayList<String> arlstselected;
    Context context;

    public SegmentMultiSelectAdapter(Context context, ArrayList<SegmentBean> listSegmentBean, ArrayList<String> arlstselected) {
        this.listSegmentBean = listSegmentBean;
        this.listSegmentBeanTmp = new ArrayList<>(listSegmentBean);
        this.arlstselected = arlstselected;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return listSegmentBean.size();
    }

    @Override
    public SegmentBean getItem(int position) {
        return listSegmentBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Linear scan ignoring case: with ["SEG1"] selected, "seg1" returns true. An empty list gives
     * false for every code.
     */
    public boolean isSelectedItems(String segment_code) {
        for (String code : arlstselected) {
            if (code.equalsIgnoreCase(segment_code)) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<String> getselectedItems() {
        return arlstselected;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows already hold their ViewHolder in the tag, so inflation and the lookup
        // happen only for new rows.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_select_segment_model_dialog, parent, false);
            holder = new ViewHolder();
            holder.tvCustomDialogRow = (TextView) view.findViewById(R.id.tvCustomDialogRow);
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();

        String segment_code = listSegmentBean.get(position).getSegment_code();
        // Stores the code on the view so the click listener reads the row's current segment from
        // the tag rather than from a captured position.
        holder.tvCustomDialogRow.setTag(segment_code);

        // Both branches set the background and the text color, because a recycled row may still
        // carry the other state's colors.
        if (isSelectedItems(segment_code)) {
            holder.tvCustomDialogRow.setBackgroundColor(context.getResources().getColor(R.color.green_dark));
            holder.tvCustomDialogRow.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.tvCustomDialogRow.setTextColor(context.getResources().getColor(R.color.color_app_gray_text));
            holder.tvCustomDialogRow.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        holder.tvCustomDialogRow.setText(listSegmentBean.get(position).getSegment());

        holder.tvCustomDialogRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String segment_code = view.getTag().toString();
                // Toggles on the code read at click time and recolors the view directly, so no
                // notifyDataSetChanged is needed.
                if (isSelectedItems(segment_code)) {
                    // Removes every code that isSelectedItems matches, in any letter case.
                    for (int i = arlstselected.size() - 1; i >= 0; i--)
                        if (arlstselected.get(i).equalsIgnoreCase(segment_code))
                            arlstselected.remove(i);
                    view.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_app_gray_text));
                } else {
                    // Adds the code exactly as the tag holds it.
                    arlstselected.add(segment_code);
                    view.setBackgroundColor(context.getResources().getColor(R.color.green_dark));
                    ((TextView) view).setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        });
        return view;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = listSegmentBeanTmp;
                    filterResults.count = listSegmentBeanTmp.size();
                } else {
                    ArrayList<SegmentBean> tmpSegmentBean = new ArrayList<>();
                    for (SegmentBean segmentBean : listSegmentBeanTmp) {
                        // Matches on the display name, not the code, ignoring case: "ret" keeps
                        // "Retail".
                        if (segmentBean.getSegment().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            tmpSegmentBean.add(segmentBean);
                        }
                    }

                    filterResults.values = tmpSegmentBean;
                    filterResults.count = tmpSegmentBean.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces only the shown list; selection in arlstselected is unaffected.
                listSegmentBean = (ArrayList<SegmentBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    private class ViewHolder {
        TextView tvCustomDialogRow;
    }
}
