package com.jalbetec.group.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.jalbetec.group.R;
import com.jalbetec.group.models.SampleBean;

import java.util.ArrayList;

/**
 * Stored sample rows as SelectedSampleListAdapter shows them, with the tick box shown; the ticked
 * samples are kept in listSelProduct.
 */
public class SampleListAdapter extends SelectedSampleListAdapter {
    private ArrayList<SampleBean> listSelProduct = new ArrayList<>();

    public SampleListAdapter(Context context, ArrayList<SampleBean> listProduct) {
        super(context, listProduct);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        view = super.getView(position, view, parent);
        SampleBean sampleBean = getItem(position);

        // Rows are recycled, so the box is shown and set from the selection on every bind.
        CheckBox chkSelected = (CheckBox) view.findViewById(R.id.chkSelected);
        chkSelected.setVisibility(View.VISIBLE);
        chkSelected.setChecked(listSelProduct.contains(sampleBean));
        chkSelected.setTag(sampleBean);
        chkSelected.setOnClickListener(new View.OnClickListener() {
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
}
