package com.jalbetec.group.components;

import android.content.Context;
import android.content.DialogInterface;

import com.jalbetec.group.dialog.BaseAlertDialog;

/**
 * Titled list of choices read from a string-array. The list closes itself after a tap and hands
 * the tapped index to onDialogItemClicked.
 */
abstract public class ChoiceDialog extends BaseAlertDialog {

    public ChoiceDialog(Context context, int titleId, int itemsArrayId) {
        super(context);
        setTitle(titleId);
        setItems(itemsArrayId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogItemClicked(dialog, which);
            }
        });
    }

    public abstract void onDialogItemClicked(DialogInterface dialog, int which);
}
