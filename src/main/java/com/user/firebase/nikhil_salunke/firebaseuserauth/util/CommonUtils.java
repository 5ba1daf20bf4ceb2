package com.user.firebase.nikhil_salunke.firebaseuserauth.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Helpers shared by the screens and services: network state, dates as yyyy-MM-dd, the stored
 * user, phone number checks, the device id and cell colours.
 */
public class CommonUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final Random RANDOM = new Random();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // The active network is null when there is none, for example with the network switched
        // off.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String formatDate(Date date) {
        // A new formatter on every call, because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII in any device locale.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    public static boolean isToday(String date) throws ParseException {
        // parse reads only as much as the pattern needs, so "yyyy-MM-dd HH:mm" text passes on its
        // date part. It throws ParseException when the start does not match.
        Date parsed = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        // Comparing formatted strings compares calendar days in the default time zone and ignores
        // the time.
        return formatDate(parsed).equals(formatDate(new Date()));
    }

    /**
     * Returns the user stored as JSON under "user", or null when none is stored.
     */
    public static User getUserFromPreference(Context context) {
        String json = SharedPref.loadSavedPreferences(context).getString(Constants.USER, "");
        return new Gson().fromJson(json, User.class);
    }

    public static boolean validatePhoneNumber(String phone) {
        // Exactly ten ASCII digits, with no spaces, "+" or country code. A null phone throws.
        return phone.matches("\\d{10}");
    }

    public static String getIMEI(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Needs READ_PHONE_STATE to have been granted.
        return manager.getDeviceId();
    }

    /**
     * A light colour, so the black text of the cells stays readable on it.
     */
    public static int generateRandomColor() {
        // nextInt(106) gives 0 to 105, so each channel falls in 150 to 255.
        return Color.rgb(150 + RANDOM.nextInt(106), 150 + RANDOM.nextInt(106), 150 + RANDOM.nextInt(106));
    }
}
