package com.ralnotor.texttovoice.converter.Others;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Settings kept in the app's SharedPreferences and the helpers that the screens share.
 */
public class CommonMethod {

    /** Language labels, in the order that TextToVoice.setLanguage indexes them. */
    public static final String[] getAllCountry = {"Chinese", "English", "English(Canada)", "English(United Kingdom)",
            "English(United States)", "French(France)", "German(Germany)", "Italian(Italy)", "Japanese(Japan)",
            "Korean(South Korea)", "Taiwan"};
    /** Speed labels, in the order that TextToVoice.setSpeed indexes them. */
    public static final String[] getAllSpeed = {"Very Slow", "Slow", "Normal", "Fast", "Very Fast", "Fastest"};

    /**
     * Only fallbacks: getCountry and getVoiceSpeed return an empty string, not these, when nothing
     * is stored.
     */
    public static final String defaultCountry = "English";
    public static final String defaultSpeed = "Normal";

    /** Broadcast action that tells MainActivity an update is available. */
    public static final String upDateApp = "com.ralnotor.texttovoice.converter.upDateApp";
    /** Extra of the upDateApp broadcast, and the preference that records a known update. */
    public static final String isUpdateAvailable = "isUpdateAvailable";

    /**
     * The tests open this file by the name "text_to_voice", so renaming it breaks them.
     */
    private static final String PREFERENCES = "text_to_voice";
    private static final String COUNTRY = "country";
    private static final String VOICE_SPEED = "voice_speed";
    private static final String VOLUME = "volume";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getCountry(Context context) {
        return preferences(context).getString(COUNTRY, "");
    }

    public static void setCountry(Context context, String country) {
        // apply() writes to disk in the background, but later reads in this process see the new
        // value at once.
        preferences(context).edit().putString(COUNTRY, country).apply();
    }

    public static String getVoiceSpeed(Context context) {
        return preferences(context).getString(VOICE_SPEED, "");
    }

    public static void setVoiceSpeed(Context context, String speed) {
        preferences(context).edit().putString(VOICE_SPEED, speed).apply();
    }

    /** The volume in percent, 100 when none is stored. */
    public static int getVolume(Context context) {
        return preferences(context).getInt(VOLUME, 100);
    }

    public static void setVolume(Context context, int volume) {
        // Stored as given, with no range check.
        preferences(context).edit().putInt(VOLUME, volume).apply();
    }

    /** Whether an update has been recorded. */
    public static boolean web_update(Context context) {
        // The same key names the upDateApp broadcast's extra.
        return preferences(context).getBoolean(isUpdateAvailable, false);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which gives false.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Opens this app's page in the Play Store. */
    public static void goPlayStore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static boolean validCellPhone(String number) {
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return android.util.Patterns.PHONE.matcher(number).matches();
    }

    /** The name of the contact with this phone number, or null when there is none. */
    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        // Uri.encode keeps the number one path segment, e.g. "+15551234567" becomes
        // "%2B15551234567".
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        // When several contacts share the number only the first is used; no row leaves the name
        // null.
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }
        cursor.close();
        return contactName;
    }
}
