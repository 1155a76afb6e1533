package com.jalbetec.group.components;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.R;

/**
 * Titled list with a search box over a filterable adapter, the base of this package's pickers. A
 * tap hands the row's item to onItemClick and closes the dialog.
 */
abstract class BaseListDialog<T> extends Dialog {

    BaseListDialog(Context context, int layoutId, int listViewId, String title, final BaseAdapter adapter) {
        super(context, R.style.AppCompatAlertDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(title);

        ListView listView = (ListView) findViewById(listViewId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list, which is the filtered one while a
                // search is typed.
                BaseListDialog.this.onItemClick((T) adapter.getItem(position));
                dismiss();
            }
        });

        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((Filterable) adapter).getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public abstract void onItemClick(T item);
}
