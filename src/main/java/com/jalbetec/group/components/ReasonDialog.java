/*
 * Shows a dialog listing each ReasonBean by its reason text and reports the tapped bean to the
 * subclass. The constructor builds the whole view: the title, a plain ArrayAdapter over the reason
 * strings, and a click listener that maps the row position back to the bean list.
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
import com.jalbetec.group.models.ReasonBean;

import java.util.ArrayList;

/**
 * List of return reasons. A tap hands the reason to onItemClick and closes the dialog.
 */
abstract public class ReasonDialog extends Dialog {

    public ReasonDialog(Context context, String title, final ArrayList<ReasonBean> listReason) {
        super(context, R.style.AppCompatAlertDialogStyle);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_list_custom_layout);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(title);
        // No search here: a filtered row position would no longer index listReason.
        findViewById(R.id.etSearch).setVisibility(View.GONE);

        // Names are added in the same order as listReason, so row 2 shows
        // listReason.get(2).getReason() and a tap there hands back listReason.get(2).
        ArrayList<String> listName = new ArrayList<>();
        for (ReasonBean reasonBean : listReason) {
            listName.add(reasonBean.getReason());
        }
        ListView lvDialog = (ListView) findViewById(R.id.lvDialog);
        lvDialog.setAdapter(new ArrayAdapter<>(context, R.layout.layout_select_cat_dialog, R.id.tvSelectCatGroup, listName));
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The subclass callback runs first, while the dialog is still showing, and only
                // then is the dialog dismissed.
                ReasonDialog.this.onItemClick(listReason.get(position));
                dismiss();
            }
        });
    }

    public abstract void onItemClick(ReasonBean reasonBean);
}
