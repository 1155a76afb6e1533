/*
 * Builds the rate counterpart of the quantity dialog. It shows the item name, prefills an editable
 * rate and limits what can be typed with DecimalDigitsInputFilter. OK passes the text to the
 * abstract onOkClicked and Cancel reports through onCancelClicked. A subclass supplies both
 * callbacks and calls show on the builder afterwards.
 */
package com.jalbetec.group.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.group.R;
import com.jalbetec.group.utils.DecimalDigitsInputFilter;

abstract public class EnterRateDialogNew extends BaseAlertDialog {

    private final TextView tvItemName;
    private final EditText etEnterQuantity;
    Context context;

    public EnterRateDialogNew(final Context context, String itemName, String previousRate) {
        super(context);

        this.context = context;

        setTitle(itemName);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_enter_rate, null);
        setView(view);

        etEnterQuantity = (EditText) view.findViewById(R.id.etEnterQuantity);
        etEnterQuantity.setHint("Enter Rate");
        // setFilters replaces any filters the layout gave this field, and because it runs before
        // setText below, the prefilled rate also passes through this filter.
        etEnterQuantity.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(10, 2) });
        tvItemName = (TextView) view.findViewById(R.id.tvItemName);
        tvItemName.setText(itemName);

        // A previous rate of "0" leaves the field empty so the hint stays visible; anything else
        // is prefilled.
        if (previousRate.equalsIgnoreCase("0")) {
            etEnterQuantity.setText("");
        } else {
            etEnterQuantity.setText(previousRate);
        }
        int valLength = etEnterQuantity.getText()
                .length();
        etEnterQuantity.setSelection(valLength, valLength);

        setPositiveButton(context
                .getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The rate is returned as raw text, possibly empty, and any parsing is left to the
                // subclass.
                String rate = etEnterQuantity.getText()
                        .toString();
                onOkClicked(dialog, rate);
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

    public abstract void onOkClicked(DialogInterface dialogInterface, String rate);

    public abstract void onCancelClicked(DialogInterface dialogInterface);

}
