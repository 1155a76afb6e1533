package com.jalbetec.group.components;

import android.content.Context;
import android.content.DialogInterface;

import com.jalbetec.group.R;
import com.jalbetec.group.dialog.InfoDialog;

/**
 * A message with a single button, OK unless another text is given.
 */
abstract public class InformationOkDialog extends InfoDialog {

    public InformationOkDialog(Context context, String message) {
        this(context, message, R.string.dialog_ok);
    }

    public InformationOkDialog(Context context, String message, int okTextId) {
        super(context, message, okTextId);
    }

    @Override
    public void onPositiveClicked(DialogInterface dialog) {
        onOkClicked(dialog);
    }

    @Override
    public void onNegativeClicked(DialogInterface dialog) {
        // This dialog has no negative button.
    }

    public abstract void onOkClicked(DialogInterface dialog);
}
