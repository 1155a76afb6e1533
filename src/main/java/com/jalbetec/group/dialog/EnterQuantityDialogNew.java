/*
 * Builds a dialog that asks for a quantity for one item, showing the item name both as the title
 * and inside the inflated layout. The field is prefilled from the previous quantity. OK and Cancel
 * hand control to the abstract onOkClicked and onCancelClicked that a subclass supplies, and show
 * is called on the builder afterwards.
 */
package com.jalbetec.group.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetec.group.R;

abstract public class EnterQuantityDialogNew extends BaseAlertDialog {

    private final TextView tvItemName;
    private final EditText etEnterQuantity;
    Context context;

    public EnterQuantityDialogNew(final Context context, String itemName, String previousQty) {
        super(context);

        this.context = context;

        setTitle(itemName);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_enter_quantity, null);
        setView(view);

        etEnterQuantity = (EditText) view.findViewById(R.id.etEnterQuantity);
        tvItemName = (TextView) view.findViewById(R.id.tvItemName);
        tvItemName.setText(itemName);

        // A previous quantity of "0" leaves the field empty, so the user types into a blank field
        // instead of editing a zero; any other value, even an empty one, is shown as given.
        if (previousQty.equalsIgnoreCase("0")) {
            etEnterQuantity.setText("");
        } else {
            etEnterQuantity.setText(previousQty);
        }
        int valLength = etEnterQuantity.getText()
                .length();
        // Puts the cursor after the last character, for example at 2 for a prefilled "12", so
        // typing appends.
        etEnterQuantity.setSelection(valLength, valLength);

        setPositiveButton(context
                .getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text reaches onOkClicked exactly as entered, unparsed and possibly empty.
                String qty = etEnterQuantity.getText()
                        .toString();
                onOkClicked(dialog, qty);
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

    public abstract void onOkClicked(DialogInterface dialogInterface, String qty);

    public abstract void onCancelClicked(DialogInterface dialogInterface);

}
