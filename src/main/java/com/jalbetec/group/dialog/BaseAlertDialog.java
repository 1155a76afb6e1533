/*
 * Base builder that applies R.style.AppCompatAlertDialogStyle to every dialog its subclasses
 * build.
 */
package com.jalbetec.group.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.jalbetec.group.R;

abstract public class BaseAlertDialog extends AlertDialog.Builder {

    public BaseAlertDialog(Context context) {
        super(context, R.style.AppCompatAlertDialogStyle);
    }
}
