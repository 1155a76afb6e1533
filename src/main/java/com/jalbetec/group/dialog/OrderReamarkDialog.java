/*
 * Asks for an order remark in a dialog titled from R.string.text_enter_order_ramark. OK rejects an
 * empty remark with a toast and otherwise hands the text to the abstract onOkClicked. Cancel goes
 * to onCancelClicked. A subclass implements both callbacks and calls show on the builder.
 */
package com.jalbetec.group.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.jalbetec.group.R;
import com.jalbetec.group.utils.Utils;

abstract public class OrderReamarkDialog extends BaseAlertDialog {

    private final EditText etEnterOrderRemark;
    private final Context context;

    public OrderReamarkDialog(final Context context) {
        super(context);

        setTitle(context.getString(R.string.text_enter_order_ramark));

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_order_remark, null);
        // The layout is inflated without a parent, and setView makes it the dialog's content so
        // the remark field can be looked up from it below.
        setView(view);

        etEnterOrderRemark = (EditText) view.findViewById(R.id.etEnterOrderRemark);

        setPositiveButton(context
                .getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The remark is read when OK is clicked, so it holds whatever was typed while the
                // dialog was open.
                String remark = etEnterOrderRemark.getText()
                        .toString();

                // An empty remark shows a toast and returns, so onOkClicked only ever receives a
                // remark that Utils.isEmpty finds not empty.
                if (Utils.isEmpty(remark)) {
                    Utils.showToast(context, context.getString(R.string.msg_please_enter_order_remark));
                    return;
                }
                onOkClicked(dialog, remark);
            }
        });

        setNegativeButton(context
                .getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancelClicked(dialog);
            }
        });


    }

    public abstract void onOkClicked(DialogInterface dialogInterface, String remark);

    public abstract void onCancelClicked(DialogInterface dialogInterface);
}
