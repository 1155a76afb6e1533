package com.jalbetec.group.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetec.group.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens: the one progress dialog, toasts, checks and date formats.
 * Server dates are read with Locale.ENGLISH so that parsing doesn't depend on the device language.
 */
public class Utils {

    private static Dialog mDialog;

    /**
     * Shows the progress dialog, replacing one that is still up. A null message shows the default
     * text.
     */
    public static void showCustomeProgressDialog(Context context, String message, boolean isCancelable) {
        removeCustomeProgressDialog();
        mDialog = new Dialog(context, R.style.MyCustomDialog);
        mDialog.setContentView(R.layout.layout_progress);
        TextView tvProgress = (TextView) mDialog.findViewById(R.id.tvProgress);
        if (!TextUtils.isEmpty(message))
            tvProgress.setText(message);
        mDialog.setCancelable(isCancelable);
        mDialog.show();
    }

    /**
     * Safe to call when no dialog is showing, or when the screen that showed it is already gone.
     */
    public static void removeCustomeProgressDialog() {
        try {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mDialog = null;
    }

    public static boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isValidEmail(String email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Server date and time, e.g. "2024-03-05 14:30:00".
     */
    public static SimpleDateFormat get24DateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Server date alone, e.g. "2024-03-05".
     */
    public static SimpleDateFormat get24OnlyDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    public static SimpleDateFormat get24TimeFormatHHmm() {
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    /**
     * The date shown on screens, e.g. "05-03-2024".
     */
    public static SimpleDateFormat getUnoDisplayDateFormat() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    }

    /**
     * Issue and profile dates from the server.
     */
    public static SimpleDateFormat getRequestDateFormatForParsing() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    /**
     * Its output is a format string with a %s after the day, filled with getDayOfMonthSuffix, e.g.
     * "5%s Mar 2024" gives "5th Mar 2024".
     */
    public static SimpleDateFormat getRosterDateDisplayFormat() {
        return new SimpleDateFormat("d'%s' MMM yyyy", Locale.ENGLISH);
    }

    public static String getDayOfMonthSuffix(int day) {
        if (day >= 11 && day <= 13)
            return "th";
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Whole minutes from start to end; negative when end is before start.
     */
    public static long getTimeDiffrentInMinute(Date start, Date end) {
        return (end.getTime() - start.getTime()) / (60 * 1000);
    }
}
