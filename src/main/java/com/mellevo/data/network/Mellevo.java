package com.mellevo.data.network;

import android.content.Context;

import com.mellevo.data.preferences.WonderPubSharedPrefs;

/**
 * The data layer's hold on the app: its context, site id, current-affairs type and the base
 * address of every service. init must run once, from the Application, before anything else here.
 */
public class Mellevo {
    /**
     * The setting that names the server; by default the stand-in server on this machine.
     */
    public static final String SERVER_SETTING = "mellevo.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8787/";

    public static String SERVICE, SERVICE1, SERVICE2, SERVICE3, SERVICE4, SERVICE5, SERVICE6,
            CHATSERVICE, CONTROL_SERVICE;

    public static Mellevo instance;

    private final Context context;
    private final String siteID;
    private String currentAffairsType;
    private ApplicationMode appMode = ApplicationMode.UNDEFINED;

    private Mellevo(Context context, String siteID) {
        this.context = context.getApplicationContext();
        this.siteID = siteID;
    }

    public static void init(Context context, String siteId) {
        instance = new Mellevo(context, siteId);
    }

    public static Mellevo getInstance() {
        return instance;
    }

    /**
     * Every service base is the one address the setting names, ending in "/".
     */
    public void setService() {
        String server = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        SERVICE = SERVICE1 = SERVICE2 = SERVICE3 = SERVICE4 = SERVICE5 = SERVICE6 = server;
        CHATSERVICE = CONTROL_SERVICE = server;
    }

    public Context getContext() {
        return context;
    }

    public String getSiteID() {
        return siteID;
    }

    public String getCurrentAffairsType() {
        return currentAffairsType;
    }

    public void setCurrentAffairsType(String currentAffairsType) {
        this.currentAffairsType = currentAffairsType;
    }

    public ApplicationMode getAppMode() {
        return appMode;
    }

    public WonderPubSharedPrefs getSharedPrefs() {
        return WonderPubSharedPrefs.getInstance(context);
    }
}
