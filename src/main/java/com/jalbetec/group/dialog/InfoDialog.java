/*
 * A dialog that cannot be cancelled, used for a notice or a confirmation, whose button clicks are
 * forwarded to the abstract onPositiveClicked and onNegativeClicked of a subclass.
 */
package com.jalbetec.group.dialog;

import android.content.Context;
import android.content.DialogInterface;

abstract public class InfoDialog extends BaseAlertDialog {

    public InfoDialog(Context context, int msgId, int positiveTextId, int negativeTextId) {
        super(context);
        // With cancel disabled, back or an outside touch cannot dismiss the dialog, so one of its
        // buttons must be pressed.
        setCancelable(false);
        setPositiveButton(positiveTextId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClicked(dialog);
            }
        });
        setNegativeButton(negativeTextId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClicked(dialog);
            }
        });
        setMessage(msgId);


    }


    /**
     * This form takes a literal message and adds only a positive button, so dialogs built this way
     * never trigger onNegativeClicked, though subclasses must still implement it.
     */
    public InfoDialog(Context context, String message,  int positiveTextId) {
        super(context);
        setCancelable(false);
        setPositiveButton(positiveTextId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClicked(dialog);
            }
        });

        setMessage(message);


    }



    public abstract void onPositiveClicked(DialogInterface dialog);

    public abstract void onNegativeClicked(DialogInterface dialog);
}
