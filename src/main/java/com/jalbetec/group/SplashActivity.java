/*
 * Serves as the entry screen: a user who is already logged in is forwarded to MainHomeActivity at
 * once, and anyone else gets buttons for login and for the demo. For the rest of the activity's
 * life it listens for connectivity broadcasts, registering in onCreate and unregistering in
 * onDestroy, with boolean flags recording what was registered. A restored connection dismisses the
 * no-internet dialog if it is up. A second receiver handles the GCM registration broadcast and
 * closes the screen on failure.
 */
package com.jalbetec.group;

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

import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

public class SplashActivity extends Activity implements View.OnClickListener {

	/**
	 * Checked in onDestroy so that mHandleMessageReceiver is unregistered only after registerGcm
	 * has set it.
	 */
	private boolean isGcmReceiverRegister;
	/**
	 * On the logged-in path onCreate returns before checkInternet, so this stays false and
	 * onDestroy skips unregisterReceiver for a receiver that was never registered.
	 */
	private boolean isInternetReceiverRegistered = false;
	private Dialog internetDialog;
	private boolean isNetDialogShowing = false;
	public BroadcastReceiver internetConnectionReciever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = conMan
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = conMan
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			// mobile is null on a device without a mobile radio.
			if (wifi.isConnected() || (mobile != null && mobile.isConnected())) {
				// A connection on either Wi-Fi or mobile dismisses the no-internet dialog;
				// removeInternetDialog does nothing when no dialog is showing.
				removeInternetDialog();
			} else {
				if (isNetDialogShowing)
					return;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The early return skips the layout and the receiver registration, so none of the later
		// setup runs for a logged-in user.
		if(PreferenceHelper.getInstance(this).isLogin()){
			startActivity(new Intent(this, MainHomeActivity.class));
			finish();
			return;
		}
		isGcmReceiverRegister = false;
		setContentView(R.layout.activity_splash);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnGettingStarted).setOnClickListener(this);
		// Called for its toast, which warns the user at start-up when there is no network.
		isInternetAvailable();
		checkInternet();
	}

	private void registerGcm() {
		// Listens for a registration result only while no GCM token is stored.
		if(TextUtils.isEmpty(PreferenceHelper.getInstance(this).getGcmToken())){
			isGcmReceiverRegister = true;
			registerGcmReceiver(mHandleMessageReceiver);
		}
	}
	
	private BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) { 
	    	Utils.removeCustomeProgressDialog();
	    	String action = intent.getAction();
			// On the REGISTER_GCM action, any result value other than -1 shows the failure toast
			// and closes the splash screen.
			if(action.equals("com.unominda.REGISTER_GCM")){
			     Bundle bundle = intent.getExtras();
				 if(bundle != null) {
					 if(bundle.getInt("result") != -1){
						 Toast.makeText(SplashActivity.this,getString(R.string.text_gcm_register_failed), Toast.LENGTH_SHORT).show();
						 finish();
					 }
				 }
			}
	    }
	};

	public boolean isInternetAvailable() {
		if (Utils.isNetworkAvailable(this)) {
			return true;
		} else {
			Utils.showToast(this, "Network not available");
			return false;
		}

	}

	private void checkInternet() {
		registerReceiver(internetConnectionReciever, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
		isInternetReceiverRegistered = true;
	}

	private void removeInternetDialog() {
		// Clears both the flag and the reference, so a later showInternetDialog builds a fresh
		// dialog.
		if (internetDialog != null && internetDialog.isShowing()) {
			internetDialog.dismiss();
			isNetDialogShowing = false;
			internetDialog = null;
		}
	}

	private void showInternetDialog() {
		Utils.removeCustomeProgressDialog();
		// The flag is set before the dialog is built so that the connectivity receiver can see
		// that a dialog is pending.
		isNetDialogShowing = true;
		internetDialog = new InformationDialog(SplashActivity.this,
				R.string.dialog_no_inter_message, R.string.dialog_enable_internet,
				R.string.dialog_exit) {
			@Override
			public void onPositiveClicked(DialogInterface di) {
				Intent action = new Intent(Settings.ACTION_SETTINGS);
				startActivity(action);
				// After opening the system settings screen the dialog is dismissed; the negative
				// button instead closes the splash screen.
				removeInternetDialog();
			}

			@Override
			public void onNegativeClicked(DialogInterface di) {
				removeInternetDialog();
				finish();
			}
		}.create();
		internetDialog.show();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			startActivity(new Intent(this, LoginActivity.class));
			// Login finishes the splash screen so back does not return to it; the demo screen
			// leaves it on the stack.
			finish();
			break;
		case R.id.btnGettingStarted:
			startActivity(new Intent(this,AppDemoActivity.class));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (isGcmReceiverRegister) {
			unregisterGcmReceiver(mHandleMessageReceiver);
			isGcmReceiverRegister=false;
		}
		// Unregistering only when the flag is set avoids the exception unregisterReceiver throws
		// for an unknown receiver.
		if (isInternetReceiverRegistered) {
			unregisterReceiver(internetConnectionReciever);
			isInternetReceiverRegistered = false;
		}
	}
	public void registerGcmReceiver(BroadcastReceiver receiver){
		if(receiver!=null){
			// Shows the progress dialog for a non-null receiver; mHandleMessageReceiver removes it
			// when a broadcast arrives.
			Utils.showCustomeProgressDialog(this, null, false);
		}
	}
	public void unregisterGcmReceiver(BroadcastReceiver receiver){
		if(receiver==null)
			return;
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
	}
	
	
}
