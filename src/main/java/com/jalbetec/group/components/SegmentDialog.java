package com.jalbetec.group.components;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.adapter.SegmentMultiSelectAdapter;
import com.jalbetec.group.models.SegmentBean;

import java.util.ArrayList;

/**
 * Searchable multi-select list of segments, opened with the codes chosen so far. Taps toggle a
 * copy of that selection; OK hands the copy to onOkClick and closes the dialog, while closing it
 * any other way leaves the caller's selection as it was.
 */
abstract public class SegmentDialog extends Dialog {

    private final SegmentMultiSelectAdapter adapter;

    public SegmentDialog(Context context, String title, ArrayList<SegmentBean> listSegment, ArrayList<String> listSelected) {
        super(context, R.style.AppCompatAlertDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_custom_layout);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(title);

        adapter = new SegmentMultiSelectAdapter(context, listSegment, new ArrayList<>(listSelected));
        ((ListView) findViewById(R.id.lvDialog)).setAdapter(adapter);

        ((EditText) findViewById(R.id.etSearch)).addTextChangedListener(new TextWatcher() {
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

        View btnOk = findViewById(R.id.btnOk);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClick(adapter.getselectedItems());
                dismiss();
            }
        });
    }

    public abstract void onOkClick(ArrayList<String> listSelected);
}
