package com.jalbetec.group.components;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.activity.CustomerProductItemsActivity;
import com.jalbetec.group.adapter.DistributorListAdapter;
import com.jalbetec.group.adapter.StateSpinnerAdapter;
import com.jalbetec.group.models.Distributor;
import com.jalbetec.group.models.StateBean;

import java.util.ArrayList;

/**
 * Distributor picker: a state spinner over a searchable list of that state's distributors. It
 * opens with the first state's list; picking another state asks CustomerProductItemsActivity for
 * that state's list, which comes back through notifyData. A tap hands the distributor to
 * onitemSelected; the caller dismisses the dialog.
 */
abstract public class DistDialog extends Dialog {

    private final DistributorListAdapter adapter;
    private final EditText etSearch;
    private int statePosition = 0;

    public DistDialog(final Context context, String title, ArrayList<Distributor> listDistributor, final ArrayList<StateBean> listState) {
        super(context, R.style.AppCompatAlertDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_layout);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(title);

        Spinner spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerState.setAdapter(new StateSpinnerAdapter(context, listState));
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first state when laid out; that list is already shown.
                if (position != statePosition) {
                    statePosition = position;
                    ((CustomerProductItemsActivity) context).getAdapterToDistributorList(listState.get(position).getState_id(), true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapter = new DistributorListAdapter(context, listDistributor);
        ListView listViewDistbutor = (ListView) findViewById(R.id.listViewDistbutor);
        listViewDistbutor.setAdapter(adapter);
        listViewDistbutor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onitemSelected(adapter.getItem(position));
            }
        });

        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows a newly loaded list, filtered by the search text already typed.
     */
    public void notifyData(ArrayList<Distributor> listDistributor) {
        adapter.notifyDatachange(listDistributor);
        adapter.getFilter().filter(etSearch.getText());
    }

    public abstract void onitemSelected(Distributor distributor);
}
