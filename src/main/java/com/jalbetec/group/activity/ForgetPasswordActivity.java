/*
 * Asks the server to start password recovery for a user name. A click validates that a name was
 * typed, then sends it with the device IMEI. When the reply comes back, the screen shows the text
 * that getSucessMsg extracts from it in an OK dialog, without checking isSucess first.
 */
package com.jalbetec.group.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalbetec.group.R;
import com.jalbetec.group.components.InformationOkDialog;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.HashMap;

public class ForgetPasswordActivity extends BaseActivity {

    private EditText etForgetPassUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initToolBar(getString(R.string.text_forget_pass));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        etForgetPassUserName = (EditText)findViewById(R.id.etForgetPassUserName);
        // Only this button is given the listener, so onClick does not check which view fired.
        findViewById(R.id.btnForgetPassword).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The inherited flag is set before super.onResume(), so it is already true while
        // BaseActivity's resume code runs.
        doNotChekGps = true;
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(isValidate())
            getForgetPassword();
    }

    @Override
    public boolean isValidate() {
        // TextUtils.isEmpty sees the raw text, so only a completely empty field fails. The name is
        // also sent untrimmed.
        if(TextUtils.isEmpty(etForgetPassUserName.getText().toString())) {
            etForgetPassUserName.setError(getString(R.string.msg_please_enter_user_name));
            return false;
        }
        return true;
    }

    private void getForgetPassword() {
        if(!isInternetAvailable())      // Internet Connection is not present
            return;

        // The dialog is removed in onTaskCompleted just before the result dialog opens.
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", Const.SERVICE_URL.EMP_FORGOT_PASS);
        hashMap.put("emp_username", etForgetPassUserName.getText().toString());
        hashMap.put("emp_device_imei", PreferenceHelper.getInstance(this).getImei());

        new HttpAsyncRequester(this, hashMap, Const.SERVICE_CODE.EMP_FORGOT_PASS, this);
    }

    @Override
    public void onTaskCompleted(String jsonString, int requestId) {
        if(requestId == Const.SERVICE_CODE.EMP_FORGOT_PASS) {
            Utils.removeCustomeProgressDialog();
            // Not gated on isSucess: whatever message the parser extracts is shown, for success
            // and failure alike.
            showOkDialog(ParsingController.getInstance(this).getSucessMsg(jsonString));
        }
    }

    private void showOkDialog(String msg) {
        new InformationOkDialog(this, msg) {
            @Override
            public void onOkClicked(DialogInterface dialog) {
                // Dismissing closes only the dialog. The screen stays open so that another name
                // can be entered.
                dialog.dismiss();
            }
        }.show();
    }
}
