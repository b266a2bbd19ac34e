package com.mellevo.prepjoy.ui.videos;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public final class WSUtils {

    private static final String LOG_TAG = "WSUtils";

    private static Random random;

    /**
     * This class provides the static utility methods related to the arrays, list and other general
     * methods.
     * <p>
     * It provides following functionalities:
     * <p><blockquote><pre>
     * 1. Provides range array generator.
     * 2. Provides range with random order.
     * 3. HTML tag stripping.
     * 4. putting and extracting arrays from a specific format in JSON
     * 5. Date conversion method
     * </pre></blockquote>
     */

    /**
     * Shuffles the given array in place.
     *
     * @param array the array to shuffle
     */
    public static void shuffle(int[] array) {
        // Created lazily on first use and shared by all later shuffles.
        if (random == null) random = new Random();
        int count = array.length;
        // Walks down from the end and swaps slot i-1 with a random index in [0, i). For length 3,
        // i=3 picks from 0..2 and i=2 picks from 0..1. Arrays of length 0 or 1 stay unchanged.
        for (int i = count; i > 1; i--) {
            swap(array, i - 1, random.nextInt(i));
        }
    }

    /**
     * This is a swap method for random indexer.
     *
     * @param array int array for swapping the from and to.
     * @param from  from index.
     * @param to    to index.
     */

    private static void swap(int[] array, int from, int to) {
        int tmp = array[from];
        array[from] = array[to];
        array[to] = tmp;
    }

    /**
     * Builds an array of consecutive values from start (inclusive) to end (exclusive).
     *
     * @param start start value
     * @param end   end value
     * @return the range, or null if end is 0 or not greater than start
     */
    public static int[] range(int start, int end) {
        // range(2,5) gives {2,3,4}. An end of 0 returns null even when start is negative, so
        // range(-3,0) is null.
        if (end == 0 || end <= start) return null;

        int[] range = new int[end - start];

        for (int i = 0; i < range.length; i++) {
            range[i] = start + i;
        }
        return range;
    }

    /**
     * This is a range generator with random order. The inputs are from, and to and then the array
     * for the range is generated with global random variable declared in this class.
     *
     * @param start start index
     * @param end   end index
     * @return returns the int array with specific length in random order.
     */
    public static int[] rangeRandom(int start, int end) {
        // A null range is passed through, so callers must check for null.
        int[] array = range(start, end);

        if (array == null) {
            return null;
        }

        shuffle(array);

        return array;
    }

    /**
     * This is a HTML tag stripper method, it will filter out all HTML tags from the provided input string.
     *
     * @param html Input, the HTML string which needs to be cleared of all html tags.
     * @return a string without HTML tags.
     */
    public static String stripHtml(String html) {
         // API 24 and above needs the flags overload. Both branches drop tags and decode entities
         // through toString.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    /**
     * Keys are 1-based. Keyword "opt" with length 3 reads "opt1", "opt2" and "opt3". Missing keys
     * yield empty strings.
     */
    public static String[] extractArrayFromJson(JSONObject jsonObject, String keyword, int array_length) {

        String[] array = new String[array_length];

        for (int i = 0; i < array_length; i++) {

            array[i] = jsonObject.optString(keyword + String.valueOf(i + 1));

        }

        return array;
    }

    /**
     * Same 1-based key scheme as extractArrayFromJson, returned as a list.
     */
    public static List<String> extractListFromJson(JSONObject jsonObject, String keyword, int array_length) {

        List<String> array = new ArrayList<>(array_length);

        for (int i = 0; i < array_length; i++) {

            array.add(jsonObject.optString(keyword + String.valueOf(i + 1)));

        }

        return array;
    }


    /**
     * Writes keys in the same 1-based scheme the extract methods read. Returns true on success,
     * and false if any put failed. Later elements are still written after a failure.
     */
    public static Boolean addArrayToJson(JSONObject jsonObject, String keyword, String[] array) {

        Boolean success = true;

        // An empty array writes nothing and counts as success.
        if (array.length == 0) {
            return success;
        }

        for (int i = 0; i < array.length; i++) {
            try {
                jsonObject.put(keyword + String.valueOf(i + 1), array[i]);
            } catch (JSONException e) {
                Log.e(LOG_TAG, "JSONException", e);
                success = false;
            }
        }

        return success;
    }

    /**
     * List counterpart of addArrayToJson, with the same keys and return rule.
     */
    public static Boolean addListToJson(JSONObject jsonObject, String keyword, List<String> list) {

        Boolean success = true;

        if (list.size() == 0) {
            return success;
        }

        for (int i = 0; i < list.size(); i++) {
            try {
                jsonObject.put(keyword + String.valueOf(i + 1), list.get(i));
            } catch (JSONException e) {
                Log.e(LOG_TAG, "JSONException", e);
                success = false;
            }
        }

        return success;
    }

    /**
     * ["a","b"] gives "{ a, b }", and an empty list gives "{  }".
     */
    public static String listToPrintString(List<String> list){
        StringBuilder readable = new StringBuilder();

        readable.append("{ ");
        for(int i  = 0; i < list.size(); i++){
            if(i != 0){
                readable.append(", ");
            }
            readable.append(list.get(i));
        }
        readable.append(" }");

        return readable.toString();
    }

    /**
     * Matches by fully qualified class name. On recent Android versions getRunningServices reports
     * only the caller's own services.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
            return false;
        }catch (NullPointerException e){
            Log.e(LOG_TAG, "isMyServiceRunning: Context is null");
        }
        return false;
    }

    /**
     * A null or empty input returns the current time instead of null.
     */
    public static LocalDateTime stringToDate(String dateString){
        if( dateString == null || dateString.isEmpty()){
            return LocalDateTime.now();
        }

        LocalDateTime dateInstance = null;

        // Restores '#' used as a time separator, so "10#30#00" becomes "10:30:00" before parsing.
        String correctedDateString = dateString.replaceAll("#", ":");

        // Each pattern is tried in turn, and only IllegalArgumentException moves on to the next
        // one.
        try{
            dateInstance = LocalDateTime.parse(correctedDateString, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (IllegalArgumentException e) {
            try{
                dateInstance = LocalDateTime.parse(correctedDateString, DateTimeFormat.forPattern("EEE MMM dd HH:mm:ss z yyyy"));
            }catch (IllegalArgumentException ex) {
                try {
                    dateInstance = LocalDateTime.parse(correctedDateString, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.S"));
                }catch (IllegalArgumentException exc){
                    try{
                        dateInstance = LocalDateTime.parse(correctedDateString, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ"));
                    }catch (IllegalArgumentException exce){
                        // Last resort: yyyy-MM-ddTHH:mm:ss.000Z becomes yyyy-MM-dd HH:mm:ss. If
                        // this also fails, the exception propagates to the caller.
                        dateInstance = LocalDateTime.parse( correctedDateString.replace("T", " ").replace(".000", "").replace("Z", ""), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));

                    }
                }
            }
        }

        return dateInstance;
    }

    public static String newStringToDate(String dateString){

        // The MMM month name follows the default locale.
        return stringToDate(dateString).toString("dd-MMM-yyyy HH:mm:ss");
    }

    public static String newStringToDate(String dateString, String pattern){

        return stringToDate(dateString).toString(pattern);
    }

    /**
     * Wi-Fi always counts as fast. Mobile is judged by subtype, and any other type counts as slow.
     */
    public static boolean isConnectionFast(final int type, final int subType) {
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes are classified by their typical throughput
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true;
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Unlisted subtypes, newer ones included, are treated as slow.
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

}
