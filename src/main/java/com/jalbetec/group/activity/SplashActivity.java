/*
 * Entry screen of the app. A user whose stored login flag is set goes straight to
 * MainHomeActivity. Otherwise the screen shows login and getting-started buttons, shows a toast
 * when offline, and registers a connectivity receiver that dismisses the no-internet dialog once
 * Wi-Fi or mobile data connects. Boolean flags record which receivers were registered so that
 * onDestroy unregisters only those.
 */
package com.jalbetec.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jalbetec.group.R;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

public class SplashActivity extends Activity implements View.OnClickListener {

    /**
     * isNetDialogShowing follows internetDialog, while the two registration flags decide which
     * unregister calls onDestroy makes.
     */
    private boolean isNetDialogShowing = false, isInternetReceiverRegistered = false,
            isGcmReceiverRegister;

    private Dialog internetDialog;

    /**
     * Receiver to handle internet events
     */
    public BroadcastReceiver internetConnectionReciever = new BroadcastReceiver() {
        /**
         * (non-Javadoc)
         *
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
         *      android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Mobile and Wi-Fi are looked up separately with the per-type getNetworkInfo rather
            // than through a single active-network query.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            // While offline, this returns without doing anything. Once Wi-Fi or mobile data is
            // connected, any no-internet dialog that is showing is dismissed. activeNetwork is
            // null on a device without a mobile radio.
            if (!isWiFi && (activeNetwork == null || !activeNetwork.isConnected())) {
                if (isNetDialogShowing)
                    return;
            } else {
                removeInternetDialog();
            }
        }
    };

    /**
     * broadcast to receive server response
     */
    private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The progress dialog shown by registerGcmReceiver is removed for any broadcast,
            // before the action is even checked.
            Utils.removeCustomeProgressDialog();

            String action = intent.getAction();

            if (action.equals("com.unominda.REGISTER_GCM")) {
                Bundle bData = intent.getExtras();
                if (bData == null)
                    return;

                // Only a result of -1 counts as success; for example, 0 or a missing key (which
                // getInt reads as 0) shows the failure toast and closes the screen.
                if (bData.getInt("result") != -1) {
                    Toast.makeText(SplashActivity.this, getString(R.string.text_gcm_register_failed),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-in user skips the splash entirely; the return also skips receiver registration,
        // so onDestroy finds both flags false.
        if(PreferenceHelper.getInstance(this).isLogin()){
            startActivity(new Intent(this,MainHomeActivity.class));
            finish();
            return;
        }
        isGcmReceiverRegister = false;
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnGettingStarted).setOnClickListener(this);
        // The boolean result is ignored; the call is there for its toast when the network is down.
        isInternetAvailable();
        checkInternet();
    }

    /**
     * get gcm registration id and send to server
     */
    private void registerGcm() {
        String gcmToken = PreferenceHelper.getInstance(this).getGcmToken();

        // TextUtils.isEmpty treats null and "" alike, so with no stored token the flag is set and
        // the progress dialog shown; with a token nothing happens.
        if (TextUtils.isEmpty(gcmToken)) {
            isGcmReceiverRegister = true;
            registerGcmReceiver(mHandleMessageReceiver);
        }
    }

    /**
     * check whether wfi or 3g is availaible or not
     *
     * @return true if network is enable false otherwise
     */
    public boolean isInternetAvailable() {
        // Returns the network state from Utils and shows a "Network not available" toast when it
        // is down.
        boolean isAvailable = Utils.isNetworkAvailable(SplashActivity.this);
        if (isAvailable)
            return true;
        else {
            Utils.showToast(this, "Network not available");
        }
        return false;
    }

    /**
     * listen for connectivity changes
     */
    private void checkInternet() {
        registerReceiver(internetConnectionReciever, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        // Set only after registerReceiver has succeeded, so onDestroy unregisters this receiver
        // exactly once.
        isInternetReceiverRegistered = true;
    }

    /**
     * Remove the no internet dialog
     */
    private void removeInternetDialog() {
        // Acts only when the dialog is showing; setting the field to null means the next
        // showInternetDialog builds a new dialog.
        if (internetDialog != null && internetDialog.isShowing()) {
            internetDialog.dismiss();
            isNetDialogShowing = false;
            internetDialog = null;
        }

    }

    /**
     * open dialog asking the user to enable internet
     */
    private void showInternetDialog() {
        Utils.removeCustomeProgressDialog();
        // The flag is set before the dialog appears, so the connectivity receiver already sees it
        // as showing.
        isNetDialogShowing = true;
        internetDialog = new InformationDialog(SplashActivity.this,
                R.string.dialog_no_inter_message, R.string.dialog_enable_internet,
                R.string.dialog_exit) {

            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                // Opens the system settings screen so the user can turn on a network, then drops
                // the dialog.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                removeInternetDialog();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                removeInternetDialog();
                // Choosing exit both drops the dialog and closes the splash.
                SplashActivity.this.finish();
            }
        }.create();

        internetDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Login finishes the splash so Back does not return to it, while the getting-started demo
        // leaves it on the back stack.
        if(view.getId() == R.id.btnLogin){
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        }else if(view.getId() == R.id.btnGettingStarted){
            startActivity(new Intent(this,AppDemoActivity.class));
        }
    }

    /**
     * Register to server response receiver
     *
     * @param receiver
     */
    public void registerGcmReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {

            // This only shows a progress dialog for a non-null receiver; mHandleMessageReceiver's
            // onReceive removes it.
            Utils.showCustomeProgressDialog(SplashActivity.this, null, false);
        }
    }

    /**
     * unregister server response
     *
     * @param receiver
     */
    public void unregisterGcmReceiver(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each flag is cleared after its unregister, so a second pass makes no repeat call.
        if (isGcmReceiverRegister) {
            unregisterGcmReceiver(mHandleMessageReceiver);
            isGcmReceiverRegister = false;
        }

        if (isInternetReceiverRegistered) {
            unregisterReceiver(internetConnectionReciever);
            isInternetReceiverRegistered = false;
        }
    }

}
