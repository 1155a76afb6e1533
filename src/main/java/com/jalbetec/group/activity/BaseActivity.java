package com.jalbetec.group.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalbetec.group.R;
import com.jalbetec.group.components.InformationDialog;
import com.jalbetec.group.db.DBAdapter;
import com.jalbetec.group.parse.ParsingController;
import com.jalbetec.group.requests.OnTaskCompleteListener;
import com.jalbetec.group.services.LocationTrackingService;
import com.jalbetec.group.utils.Const;
import com.jalbetec.group.utils.PreferenceHelper;
import com.jalbetec.group.utils.Utils;

import java.util.ArrayList;

/**
 * Base of every screen but the splash and the demo: sets the toolbar up as the action bar, checks
 * internet and GPS, asks for the runtime permissions, swaps MainHomeActivity's fragments by tag,
 * starts and stops the location service and logs out. Subclasses handle their own clicks and
 * server replies.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        OnTaskCompleteListener, ParsingController.OnLoggedOutCallback {

    public Toolbar toolbar;

    /**
     * Screens that work without GPS set this before super.onResume() to skip the GPS check.
     */
    protected boolean doNotChekGps;

    private Dialog gpsDialog;
    private boolean isBackgroundLocationAsked;

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front receives the logout that any server reply can ask for.
        ParsingController.getInstance(getApplicationContext()).registerLoggedOutCallback(this);
        if (!doNotChekGps) {
            checkGps();
        }
    }

    /**
     * Call right after setContentView: the layout must include the toolbar (id tool_bar).
     */
    public void initToolBar(String title) {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * check whether wfi or 3g is availaible or not
     *
     * @return true if network is enable false otherwise, with a toast
     */
    public boolean isInternetAvailable() {
        if (Utils.isNetworkAvailable(this)) {
            return true;
        }
        Utils.showToast(this, getString(R.string.dialog_no_inter_message));
        return false;
    }

    /**
     * Shows the fragment in R.id.fragment_frame under the tag that isFragmentShowing looks for.
     */
    public void relpaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_frame, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public boolean isFragmentShowing(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    /**
     * With GPS off, a dialog offers the location settings or leaves the screen. It goes once GPS
     * is back on when the screen resumes.
     */
    private void checkGps() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsDialog != null) {
                gpsDialog.dismiss();
                gpsDialog = null;
            }
        } else if (gpsDialog == null) {
            gpsDialog = new InformationDialog(this, R.string.dialog_no_gps_messgae,
                    R.string.dialog_enable_gps, R.string.dialog_exit) {
                @Override
                public void onPositiveClicked(DialogInterface dialog) {
                    dialog.dismiss();
                    gpsDialog = null;
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }

                @Override
                public void onNegativeClicked(DialogInterface dialog) {
                    dialog.dismiss();
                    gpsDialog = null;
                    finish();
                }
            }.create();
            gpsDialog.show();
        }
    }

    /**
     * Asks for the Const.REQUIRED_PERMISSIONS this Android version grants at run time and does not
     * hold yet. Background location is asked for on its own once the rest are granted.
     */
    public void checkPermissionIfNeeded() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Const.REQUIRED_PERMISSIONS.ACCESS_FINE_LOCATION);
        permissions.add(Const.REQUIRED_PERMISSIONS.ACCESS_COARSE_LOCATION);
        permissions.add(Const.REQUIRED_PERMISSIONS.ACCESS_CAMERA);
        permissions.add(Const.REQUIRED_PERMISSIONS.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Const.REQUIRED_PERMISSIONS.POST_NOTIFICATIONS);
            permissions.add(Const.REQUIRED_PERMISSIONS.READ_MEDIA_IMAGES);
        } else {
            permissions.add(Const.REQUIRED_PERMISSIONS.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                permissions.add(Const.REQUIRED_PERMISSIONS.WRITE_EXTERNAL_STORAGE);
            }
        }
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            checkBackgroundLocation();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]),
                    Const.REQUEST_CODE_PERMISSION.REQUEST_REQUIRED_PERMISSIONS);
        }
    }

    /**
     * Android 10 and later grant location in the background (the location service) only on its
     * own request, so a dialog explains it first, once per screen.
     */
    private void checkBackgroundLocation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isBackgroundLocationAsked
                || ContextCompat.checkSelfPermission(this, Const.REQUIRED_PERMISSIONS.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        isBackgroundLocationAsked = true;
        new InformationDialog(this, R.string.allow_background_service, R.string.text_allow, R.string.dialog_no) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                dialog.dismiss();
                ActivityCompat.requestPermissions(BaseActivity.this,
                        new String[]{Const.REQUIRED_PERMISSIONS.ACCESS_BACKGROUND_LOCATION},
                        Const.REQUEST_CODE_PERMISSION.REQUEST_REQUIRED_PERMISSIONS);
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        }.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != Const.REQUEST_CODE_PERMISSION.REQUEST_REQUIRED_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Utils.showToast(this, getString(R.string.text_message_permissions_not_granted));
                return;
            }
        }
        checkBackgroundLocation();
    }

    /**
     * Tracking needs the location permission: without it nothing starts.
     */
    public void startLocationService() {
        if (ContextCompat.checkSelfPermission(this, Const.REQUIRED_PERMISSIONS.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            ContextCompat.startForegroundService(this, new Intent(this, LocationTrackingService.class));
        }
    }

    public void stopLocationService() {
        stopService(new Intent(this, LocationTrackingService.class));
    }

    /**
     * Clears the stored employee and session, stops tracking and goes back to the start screen.
     */
    public void logoutAndClear() {
        new DBAdapter(this).deleteUser();
        // The customer of a running visit went with the user, so the visit goes too.
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        preferenceHelper.putEmpCode(null);
        preferenceHelper.putUserId(0);
        preferenceHelper.putPassword(null);
        preferenceHelper.putVisitId(null);
        preferenceHelper.putVisitDiscussion(null);
        stopLocationService();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoggedOut() {
        logoutAndClear();
    }

    /**
     * Nothing to check by default; screens with input override it.
     */
    public boolean isValidate() {
        return true;
    }

    /**
     * Does nothing by default; subclasses pick out their own request codes.
     */
    @Override
    public void onTaskCompleted(String response, int serviceCode) {

    }
}
