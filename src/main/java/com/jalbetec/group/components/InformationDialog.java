package com.jalbetec.group.components;

import android.content.Context;

import com.jalbetec.group.dialog.InfoDialog;

/**
 * Yes/no confirmation: a message and two buttons, each handed to onPositiveClicked or
 * onNegativeClicked. The dialog itself is InfoDialog's.
 */
abstract public class InformationDialog extends InfoDialog {

    public InformationDialog(Context context, int msgId, int positiveTextId, int negativeTextId) {
        super(context, msgId, positiveTextId, negativeTextId);
    }
}
