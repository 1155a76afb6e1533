/*
 * Shows territories in a ListView and passes the tapped CustomerTerritory to the subclass. Each
 * row's label is the territory's getCustCity() value, built into a parallel string list so that a
 * row position indexes listTerritory directly.
 */
package com.jalbetec.group.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.models.CustomerTerritory;

import java.util.ArrayList;

/**
 * List of territories by name. A tap hands the territory to onItemClick; the caller dismisses the
 * dialog.
 */
abstract public class SelectCustomerRootDialog extends Dialog {

    public SelectCustomerRootDialog(Context context, final ArrayList<CustomerTerritory> listTerritory) {
        super(context, R.style.AppCompatAlertDialogStyle);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_root);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(R.string.text_select_root);

        // For example, territories [T0, T1] give the labels [T0.getCustCity(), T1.getCustCity()],
        // and tapping the second row calls onItemClick(T1).
        ArrayList<String> listName = new ArrayList<>();
        for (CustomerTerritory territory : listTerritory) {
            listName.add(territory.getCustCity());
        }
        ListView lvSelectRoot = (ListView) findViewById(R.id.lvSelectRoot);
        lvSelectRoot.setAdapter(new ArrayAdapter<>(context, R.layout.layout_select_customer_root_dialog, R.id.tvRootItemName, listName));
        lvSelectRoot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No dismiss follows, so the dialog stays open until the subclass or the caller
                // closes it.
                SelectCustomerRootDialog.this.onItemClick(listTerritory.get(position));
            }
        });
    }

    public abstract void onItemClick(CustomerTerritory customerTerritory);
}
