/*
 * Keeps login, device, visit, customer and attendance-clock values in the private
 * SharedPreferences file field_force_pref, reached through the one instance that getInstance
 * returns. Each put writes with apply, which updates the in-memory values at once and saves to
 * disk in the background, so a get right after a put already sees the new value. Every getter
 * returns null, 0, false or 0L for a key that was never written.
 */
package com.jalbetec.group.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's settings and session values, in one SharedPreferences file. A null String clears its
 * value.
 */
public class PreferenceHelper {

    /**
     * Renaming the file or any key below leaves the stored values unreachable; for example,
     * isLogin would then report a logged-out user after an update.
     */
    private static final String PREF_NAME = "field_force_pref";
    private static final String USER_ID = "user_id";
    private static final String EMP_CODE = "emp_code";
    private static final String PASSWORD = "password";
    private static final String IMEI = "imei";
    private static final String GCM_TOKEN = "gcm_token";
    private static final String LOCATION_INTERVAL = "location_interval";
    private static final String SHOW_PERMISSION_DIALOG = "show_permission_dialog";
    private static final String VISIT_ID = "visit_id";
    private static final String VISIT_DISCUSSION = "visit_discussion";
    private static final String IS_DEALER = "is_dealer";
    private static final String ONE_ORDER_PLACED = "one_order_placed";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String CUSTOMER_TYPE = "customer_type";
    private static final String MAX_DAYS = "max_days";
    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";
    private static final String SECOND = "second";
    private static final String LAST_TIME = "last_time";

    /**
     * Created on the first getInstance call. Later calls return it and ignore the Context they
     * pass.
     */
    private static PreferenceHelper preferenceHelper;
    private final SharedPreferences app_prefs;

    private PreferenceHelper(Context context) {
        app_prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (preferenceHelper == null)
            preferenceHelper = new PreferenceHelper(context.getApplicationContext());
        return preferenceHelper;
    }

    /**
     * Logged in while the employee code stored at login is there.
     */
    public boolean isLogin() {
        // A null or "" employee code counts as logged out, so putEmpCode(null) ends the session as
        // far as this check goes.
        return !TextUtils.isEmpty(getEmpCode());
    }

    public void putUserId(int userId) {
        app_prefs.edit().putInt(USER_ID, userId).apply();
    }

    public void putEmpCode(String empCode) {
        app_prefs.edit().putString(EMP_CODE, empCode).apply();
    }

    public String getEmpCode() {
        return app_prefs.getString(EMP_CODE, null);
    }

    public void putPassword(String password) {
        app_prefs.edit().putString(PASSWORD, password).apply();
    }

    public String getPassword() {
        return app_prefs.getString(PASSWORD, null);
    }

    public void putImei(String imei) {
        app_prefs.edit().putString(IMEI, imei).apply();
    }

    public String getImei() {
        return app_prefs.getString(IMEI, null);
    }

    public void putGcmToken(String token) {
        app_prefs.edit().putString(GCM_TOKEN, token).apply();
    }

    public String getGcmToken() {
        return app_prefs.getString(GCM_TOKEN, null);
    }

    /**
     * The location update interval, as the login reply gives it.
     */
    public void putLocationInterval(int interval) {
        app_prefs.edit().putInt(LOCATION_INTERVAL, interval).apply();
    }

    public int getLocationInterval() {
        // 0 until an interval has been stored, so callers get 0 rather than a usable interval
        // before login.
        return app_prefs.getInt(LOCATION_INTERVAL, 0);
    }

    public void putShowPermissionDialog(boolean show) {
        app_prefs.edit().putBoolean(SHOW_PERMISSION_DIALOG, show).apply();
    }

    public boolean getShowPermissionDialog() {
        // Defaults to false, so the dialog stays hidden until putShowPermissionDialog(true) has
        // been called.
        return app_prefs.getBoolean(SHOW_PERMISSION_DIALOG, false);
    }

    public void putVisitId(String visitId) {
        app_prefs.edit().putString(VISIT_ID, visitId).apply();
    }

    public String getVisitId() {
        // Null when no visit id is stored or it was cleared with null.
        return app_prefs.getString(VISIT_ID, null);
    }

    public void putVisitDiscussion(String discussion) {
        app_prefs.edit().putString(VISIT_DISCUSSION, discussion).apply();
    }

    public String getVisitDiscussion() {
        return app_prefs.getString(VISIT_DISCUSSION, null);
    }

    public void putIsDealer(boolean isDealer) {
        app_prefs.edit().putBoolean(IS_DEALER, isDealer).apply();
    }

    public boolean getIsDealer() {
        // False until a login stores the dealer flag.
        return app_prefs.getBoolean(IS_DEALER, false);
    }

    public void putOneOrderPlace(boolean placed) {
        app_prefs.edit().putBoolean(ONE_ORDER_PLACED, placed).apply();
    }

    public boolean isOneOrderPlaced() {
        // False when never set, so a fresh install counts as having placed no order.
        return app_prefs.getBoolean(ONE_ORDER_PLACED, false);
    }

    public void putCustomerId(String customerId) {
        app_prefs.edit().putString(CUSTOMER_ID, customerId).apply();
    }

    public String getCustomerId() {
        return app_prefs.getString(CUSTOMER_ID, null);
    }

    public void putCustomerType(String customerType) {
        app_prefs.edit().putString(CUSTOMER_TYPE, customerType).apply();
    }

    public String getCustomerType() {
        return app_prefs.getString(CUSTOMER_TYPE, null);
    }

    /**
     * How many days back a daily report may be dated; 0 when the server gave none.
     */
    public void putMaxDays(int maxDays) {
        app_prefs.edit().putInt(MAX_DAYS, maxDays).apply();
    }

    public int getMaxDays() {
        return app_prefs.getInt(MAX_DAYS, 0);
    }

    /**
     * Time on duty today, as the attendance clock last showed it.
     */
    public void putHourMinuteSecond(int hour, int minute, int second) {
        // All three parts go in one edit and are applied together, so a reader never sees the hour
        // of one call with the minute of another.
        app_prefs.edit().putInt(HOUR, hour).putInt(MINUTE, minute).putInt(SECOND, second).apply();
    }

    public int getHour() {
        return app_prefs.getInt(HOUR, 0);
    }

    public int getMinute() {
        return app_prefs.getInt(MINUTE, 0);
    }

    public int getSecond() {
        return app_prefs.getInt(SECOND, 0);
    }

    /**
     * When the clock was last stored (milliseconds); 0 right after login.
     */
    public void putLastTime(long time) {
        // Stored as a long, since a millisecond clock value, about 1.7e12, doesn't fit in an int
        // (at most about 2.1e9).
        app_prefs.edit().putLong(LAST_TIME, time).apply();
    }

    public long getLastTime() {
        return app_prefs.getLong(LAST_TIME, 0L);
    }
}
