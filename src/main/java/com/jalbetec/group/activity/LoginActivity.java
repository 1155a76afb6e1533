/*
 * Signs an employee in and opens the home screen. onCreate binds the login button and the
 * forgot-password link, reads once whether the GPS provider is enabled, and initializes Firebase.
 * On every resume, a location-consent dialog is shown until the user accepts it; after that, the
 * permission check runs directly. A valid login posts the credentials together with the push
 * token, device id, device model and GPS flag. On success, onTaskCompleted saves the employee to
 * the local database and to preferences before starting MainHomeActivity. The Up button and Back
 * both lead to SplashActivity.
 */
package com.jalbetec.group.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.jalbetec.group.R;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.models.Employee;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.HttpAsyncRequester;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etUserName, etPassword;
    LocationManager manager;
    /**
     * Holds 1 or 0 and is read only in onCreate; switching GPS on later while this screen is open
     * does not change the value sent at login.
     */
    int isGpsOn = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initToolBar(getString(R.string.text_login));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.tvForgetPassword).setOnClickListener(this);
        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isGpsOn = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;//check whether the GPS provider is enabled
        FirebaseApp.initializeApp(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            if (isValidate()) {
                login();
            }
        } else if (v.getId() == R.id.tvForgetPassword) {
            Intent intentFP = new Intent(this, ForgetPasswordActivity.class);
            startActivity(intentFP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts SplashActivity with REORDER_TO_FRONT, so an existing splash instance is
        // brought forward instead of a new one being stacked, and then closes this screen. The
        // method returns true for every item, so all menu items are consumed here.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
        }
        return true;
    }

    @Override
    public boolean isValidate() {
        // The username is checked first; only the first empty field gets the inline error and
        // focus.
        if (Utils.isEmpty(etUserName.getText().toString())) {
            etUserName.setError(getString(R.string.msg_enter_user_name));
            etUserName.requestFocus();
            return false;
        } else if (Utils.isEmpty(etPassword.getText().toString())) {
            etPassword.setError(getString(R.string.msg_enter_password));
            etPassword.requestFocus();
            return false;
        }
        return true;
    }

    private void login() {
        if (!isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("url", Const.SERVICE_URL.LOGIN);
        params.put("emp_username", etUserName.getText().toString());
        // The password is trimmed for the request, while putPassword after a successful login
        // stores the untrimmed field text.
        params.put("emp_password", etPassword.getText().toString().trim());
        params.put("emp_regid", PreferenceHelper.getInstance(this).getGcmToken());
        // getImeiNumber also writes the id to preferences, which is where later requests read it
        // back through getImei.
        params.put("emp_device_imei", getImeiNumber());
        params.put("emp_device_model", getDeviceName());
        // Sent as "1" or "0" from the value captured in onCreate.
        params.put("is_gps_on", String.valueOf(isGpsOn));
        new HttpAsyncRequester(this, params, Const.SERVICE_CODE.LOGIN, this);
    }


    @Override
    public void onTaskCompleted(String response, int requestCode) {
        switch (requestCode) {
            case Const.SERVICE_CODE.LOGIN:
                // The progress dialog is removed before the response is inspected, so it closes on
                // failure as well.
                Utils.removeCustomeProgressDialog();
                if (ParsingController.getInstance(this).isSucess(response)) {
                    Employee employee = ParsingController.getInstance(this).parseLogin(response);
                    // Short-circuit: the database insert is attempted only for a parsed employee.
                    // A null employee or a -1 insert result leaves the user on this screen with no
                    // message.
                    if (employee != null && new DBAdapter(this).createEmpUser(employee) != -1L) {
                        PreferenceHelper.getInstance(this).putUserId(employee.getEmpId());
                        PreferenceHelper.getInstance(this).putEmpCode(employee.getEmpCode());
                        PreferenceHelper.getInstance(this).putPassword(etPassword.getText().toString());
                        PreferenceHelper.getInstance(this).putLocationInterval(employee.getLocationInterval());
                        startActivity(new Intent(this, MainHomeActivity.class));
                        // This screen finishes so that Back from the home screen does not return
                        // to the login form.
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always replaces this screen with SplashActivity instead of following the back
        // stack.
        finish();
        startActivity(new Intent(this, SplashActivity.class));
    }

    /**
     * Avoids repeating the maker's name. With manufacturer "abc" and model "abc X1" the result is
     * "Abc X1"; with model "Z2" it is "Abc Z2". startsWith is case-sensitive, so manufacturer
     * "Abc" with model "abc X1" gives "Abc abc X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private String capitalize(String s) {
        // Null or empty input yields ""; otherwise only the first character is upper-cased and the
        // rest is left as it was.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // The Android ID is sent and stored as the device "IMEI"
    private String getImeiNumber() {
        TelephonyManager telephonyManager;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        String imei = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        PreferenceHelper.getInstance(this).putImei(imei);
        return imei;
    }

    @Override
    protected void onResume() {
        // doNotChekGps is a BaseActivity field, and it is set before super.onResume() so the value
        // is already in place during that call.
        doNotChekGps = true;
        super.onResume();
        // The consent dialog returns on every resume until the user accepts it; after that, the
        // permission check runs straight away.
        if(!PreferenceHelper.getInstance(this).getShowPermissionDialog()){
            showLocationConfirmDialog();
        }
        else
        checkPermissionIfNeeded();
    }

    private void showLocationConfirmDialog(){
        InformationDialog dialog  = new InformationDialog(this,R.string.msg_location_confirm,R.string.text_got_it,R.string.dialog_exit){
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                // Accepting starts the permission check and then records the consent, so the
                // dialog is not shown again. Exit closes the screen without recording it, so the
                // dialog appears on the next visit.
                LoginActivity.this.checkPermissionIfNeeded();
                dialog.dismiss();
                PreferenceHelper.getInstance(LoginActivity.this).putShowPermissionDialog(true);
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
                LoginActivity.this.finish();
            }
        };
        dialog.show();
    }
}
