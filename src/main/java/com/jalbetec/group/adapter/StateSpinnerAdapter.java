/*
 * Spinner adapter over StateBean items. Its drop-down rows use a custom layout showing each item's
 * toString, while the closed spinner keeps ArrayAdapter's default simple_spinner_item view.
 */
package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.StateBean;

import java.util.ArrayList;

public class StateSpinnerAdapter extends ArrayAdapter<StateBean> {
    LayoutInflater inflater;
    Context mContext;
    /**
     * The same list handed to ArrayAdapter, so the drop-down reads the items the base class
     * counts.
     */
    ArrayList<StateBean> arlstState;

    public StateSpinnerAdapter(Context context, ArrayList<StateBean> arlstState) {
        super(context, android.R.layout.simple_spinner_item, arlstState);
        this.mContext = context;
        this.arlstState = arlstState;
        inflater = (LayoutInflater) (mContext).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a reused row just gets its text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_spinner_question, parent, false);
        }

        TextView spinner_text =  convertView.findViewById(R.id.txtSpinner);
        spinner_text.setText(arlstState.get(position).toString());

        return convertView;
    }
}
