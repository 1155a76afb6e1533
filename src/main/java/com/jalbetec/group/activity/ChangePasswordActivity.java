/*
 * A tap on the button runs isValidate, and only when every check passes does changePassword send
 * the request through HttpAsyncRequester; the reply comes back to onTaskCompleted, which is
 * matched by the service code. The password kept in PreferenceHelper is both what the
 * current-password check compares against and what a success overwrites, so a second change on the
 * same session is checked against the new value.
 */
package com.jalbetec.group.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalbetec.group.R;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.HashMap;

/**
 * Changes the employee's password on the server, opened from ProfileActivity's menu. The current
 * password must match the one stored at login; the new one is stored once the server takes it.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText etCurrentPassword, etNewPassword, etRetypeNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initToolBar(getString(R.string.text_chnage_password));
        // Together with BaseActivity's handling of android.R.id.home, the Up arrow closes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        etCurrentPassword = (EditText) findViewById(R.id.etCurrentPassword);
        etNewPassword = (EditText) findViewById(R.id.etNewPassword);
        etRetypeNewPassword = (EditText) findViewById(R.id.etRetypeNewPassword);
        findViewById(R.id.btnChangePassword).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChangePassword && isValidate()) {
            changePassword();
        }
    }

    /**
     * The checks run in a fixed order and return at the first failure, so only that field gets a
     * new error and the focus. For example, an empty current password is reported even when the
     * new fields also differ.
     */
    @Override
    public boolean isValidate() {
        String current = etCurrentPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        if (Utils.isEmpty(current)) {
            etCurrentPassword.setError(getString(R.string.msg_please_enter_current_password));
            etCurrentPassword.requestFocus();
            return false;
        } else if (!current.equals(PreferenceHelper.getInstance(this).getPassword())) {
            etCurrentPassword.setError(getString(R.string.msg_enter_wrong_password));
            etCurrentPassword.requestFocus();
            return false;
        } else if (Utils.isEmpty(newPassword)) {
            etNewPassword.setError(getString(R.string.msg_please_enter_new_password));
            etNewPassword.requestFocus();
            return false;
        } else if (Utils.isEmpty(etRetypeNewPassword.getText().toString())) {
            etRetypeNewPassword.setError(getString(R.string.msg_retype_password));
            etRetypeNewPassword.requestFocus();
            return false;
        } else if (!newPassword.equals(etRetypeNewPassword.getText().toString())) {
            etRetypeNewPassword.setError(getString(R.string.msg_new_passowrd_not_matching));
            etRetypeNewPassword.requestFocus();
            return false;
        }
        return true;
    }

    private void changePassword() {
        // With no network, isInternetAvailable has already shown a toast, and the method returns
        // before the progress dialog is shown.
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<String, String>();
        // The url entry travels in the same map as the form fields. The service code passed below
        // is what onTaskCompleted uses to recognise this reply.
        params.put("url", Const.SERVICE_URL.CHANGE_PASSWORD);
        params.put("emp_code", PreferenceHelper.getInstance(this).getEmpCode());
        params.put("old_pswd", etCurrentPassword.getText().toString());
        params.put("new_pswd", etNewPassword.getText().toString());
        params.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.CHANGE_PASSWORD, this);
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        if (serviceCode == Const.SERVICE_CODE.CHANGE_PASSWORD) {
            Utils.removeCustomeProgressDialog();
            // The server's message shows either way; the screen closes only on success.
            if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
                // The field is read again when the reply arrives, and the stored copy is updated
                // so that later checks compare against it.
                PreferenceHelper.getInstance(this).putPassword(etNewPassword.getText().toString());
                finish();
            }
        }
    }
}
