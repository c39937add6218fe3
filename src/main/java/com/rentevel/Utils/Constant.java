package com.rentevel.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small helpers shared by the screens: network check, grid columns, e-mail check, server date
 * formatting, and the help line and share intents.
 */
public class Constant {

    /**
     * The server sends dates as "yyyy-MM-dd HH:mm:ss".
     */
    private static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";

    public static boolean checkConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * One column per 180dp of screen width, at least one.
     */
    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return Math.max(1, (int) (dpWidth / 180));
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Turns a server date into "dd-MM-yyyy hh:mm a", for example "2024-03-01 14:05:00" into
     * "01-03-2024 02:05 PM". Text that does not parse is returned as it is.
     */
    public static String current_time(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault())
                    .format(new SimpleDateFormat(SERVER_DATE, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Turns a server date into "dd-MM-yyyy", for example "2024-03-01 14:05:00" into "01-03-2024".
     * Text that does not parse is returned as it is.
     */
    public static String getdd_MM_yyyy(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    .format(new SimpleDateFormat(SERVER_DATE, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Opens a WhatsApp chat with the shop's help line number.
     */
    public static void openWhatsApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=" + new Shared(context).getPhoneNo()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shares a link to the app's store page.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
