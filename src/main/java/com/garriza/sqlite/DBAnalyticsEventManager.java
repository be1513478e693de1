/*
 * Records app analytics events as rows of the gz_events table in a SQLite database and later
 * returns them as JSON. The Context constructor opens a writable database through MySQLiteHelper
 * and fills static device, app and login fields. Each saveAnalyticsEvents overload then reloads
 * the location fields and timestamp from the userLocation preferences and inserts one row.
 * gettingAnalyticsData serialises rows whose sync_status is 1, updateSyncStatus moves rows from
 * one status to another, and deleteSyncStatus removes rows with status 2. The shared column values
 * live in static fields, so instances overwrite each other's values.
 */
package com.garriza.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.garriza.analytics.AnalyticsUserEventsData;
import com.garriza.analytics.CustomAnalyticsEvent;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.MySharedPreference;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBAnalyticsEventManager implements CustomAnalyticsEvent {
    private Context context;
    private SQLiteDatabase db;
    private List<String> events;
    /**
     * Holds the instance handed out by getInstance.
     */
    private static DBAnalyticsEventManager  dbAnalyticsEventManager;
    private MySQLiteHelper mHelper = null;

    /**
     * Leaves context, db and the shared preference unset, so any method here that touches the
     * database or loadUserLocationDetails needs an instance built with the Context constructor.
     */
    public DBAnalyticsEventManager() {
    }

    /**
     * Sets up the database and every per-device value that inserts copy. The application name has
     * "Debug" removed in any letter case and is then trimmed, so a name of Reader Debug gives
     * app_name Reader. The login email is read once here, so a login change after construction is
     * not seen by this instance. Device type is Tablet or Phone according to
     * AndroidUtilities.isTablet. App type and version are fixed strings, and the device id is the
     * platform ANDROID_ID.
     */
    public DBAnalyticsEventManager(Context context) {
        this.context = context;
        this.mHelper = new MySQLiteHelper(context);
        // The writable database is opened once here and kept in db for every later query, insert,
        // update and delete.
        this.db = mHelper.getWritableDatabase();
        mySharedPreference = new MySharedPreference(context);
        loadUserLocationDetails();
        flavour = AndroidUtilities.getApplicationName(context);
        Appflavour = flavour.replaceAll("(?i)Debug", "");
        Appflavour = Appflavour.trim();
        userEmailID = mySharedPreference.getLoginEmail();
        if (AndroidUtilities.isTablet(context)) {
            COLUMN_EVENT_DEVICE_TYPE = "Tablet";
        } else {
            COLUMN_EVENT_DEVICE_TYPE = "Phone";
        }
        COLUMN_EVENT_LOGIN_ID = userEmailID;
        COLUMN_EVENT_APP_TYPE = "1";
        COLUMN_EVENT_APP_NAME = Appflavour;
        COLUMN_EVENT_APP_VERSION = "1.0.0";
        COLUMN_EVENT_DEVICE_OS_VERSION = Build.VERSION.RELEASE;
        COLUMN_EVENT_DEVICE_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The create date is set here and refreshed in loadUserLocationDetails before each insert.
        COLUMN_EVENT_CREATE_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Creates the shared instance lazily through the Context constructor; there is no locking,
     * so two threads calling this at the same time can each create one.
     */
    public static DBAnalyticsEventManager getInstance(Context context) {
        // Once the instance is stored, it keeps the Context it was first built with, and later
        // calls ignore their argument.
        if (dbAnalyticsEventManager == null)
            dbAnalyticsEventManager = new DBAnalyticsEventManager(context);
        return dbAnalyticsEventManager;
    }

    public String userEmailID;
    public MySharedPreference mySharedPreference;
    public String version;
    public String flavour;
    public String Appflavour;
    /**
     * These column values are static, so every instance shares them. Building a second instance
     * rewrites the device and login values, and each insert through any instance rewrites the
     * location values and date before use.
     */
    static String COLUMN_EVENT_CREATE_DATE;
    static String COLUMN_EVENT_LOGIN_ID;
    static String COLUMN_EVENT_DEVICE_TYPE;
    static String COLUMN_EVENT_DEVICE_OS_VERSION;
    static String COLUMN_EVENT_APP_VERSION;
    static String COLUMN_EVENT_DEVICE_ID;
    static String COLUMN_EVENT_APP_NAME;
    static String COLUMN_EVENT_APP_TYPE;
    static String COLUMN_EVENT_LONGITUDE;
    static String COLUMN_EVENT_LATITUDE;
    static String COLUMN_EVENT_SUBLOCALITY;
    static String COLUMN_EVENT_LOCALITY;
    static String COLUMN_EVENT_CITY_NAME;
    static String COLUMN_EVENT_STATE_NAME;
    static String COLUMN_EVENT_COUNTRY_NAME;
    static String COLUMN_EVENT_POSTAL_CODE;
    static String COLUMN_EVENT_STREET_NAME;




    /**
     * Inserts one event with an empty search_text and without writing the book, page or section
     * columns. Location and timestamp are reloaded first, so this needs an instance built with a
     * Context. Returns true when insert gives a row id and false when it reports -1.
     */
    @Override
    public Boolean saveAnalyticsEvents(int screen_id, int event_type) {
        boolean isTrue = false;
        loadUserLocationDetails();
        ContentValues cv = new ContentValues();
        cv.put("login_id", COLUMN_EVENT_LOGIN_ID);
        // uid is written as the constant 1 in every overload, whatever the caller or login.
        cv.put("uid", "1");
        cv.put("event_create_date", COLUMN_EVENT_CREATE_DATE);
        cv.put("app_type", COLUMN_EVENT_APP_TYPE);
        cv.put("app_name", COLUMN_EVENT_APP_NAME);
        cv.put("app_version", COLUMN_EVENT_APP_VERSION);
        cv.put("device_type", COLUMN_EVENT_DEVICE_TYPE);
        cv.put("device_os_version", COLUMN_EVENT_DEVICE_OS_VERSION);
        cv.put("device_id", COLUMN_EVENT_DEVICE_ID);
        cv.put("screen_id", screen_id);
        cv.put("event_type", event_type);
        cv.put("search_text", "");
        cv.put("longi", COLUMN_EVENT_LONGITUDE);
        cv.put("lati", COLUMN_EVENT_LATITUDE);
        cv.put("sublocality", COLUMN_EVENT_SUBLOCALITY);
        cv.put("locality", COLUMN_EVENT_LOCALITY);
        cv.put("city_name", COLUMN_EVENT_CITY_NAME);
        cv.put("state_name", COLUMN_EVENT_STATE_NAME);
        cv.put("country_name", COLUMN_EVENT_COUNTRY_NAME);
        cv.put("postal_code", COLUMN_EVENT_POSTAL_CODE);
        cv.put("street_name", COLUMN_EVENT_STREET_NAME);
        // SQLiteDatabase.insert catches SQL errors and returns -1 instead of throwing, which is
        // what the check below relies on.
        long value = db.insert("gz_events", null, cv);
        if (value != -1) isTrue = true;
        return isTrue;
    }

    /**
     * Same as the two-argument form except that search_text is stored as given. Book, page and
     * section columns are still not written.
     */
    @Override
    public Boolean saveAnalyticsEvents(int screen_id, int event_type, String search_text) {
        boolean isTrue = false;
        loadUserLocationDetails();
        ContentValues cv = new ContentValues();
        cv.put("login_id", COLUMN_EVENT_LOGIN_ID);
        cv.put("uid", "1");
        cv.put("event_create_date", COLUMN_EVENT_CREATE_DATE);
        cv.put("app_type", COLUMN_EVENT_APP_TYPE);
        cv.put("app_name", COLUMN_EVENT_APP_NAME);
        cv.put("app_version", COLUMN_EVENT_APP_VERSION);
        cv.put("device_type", COLUMN_EVENT_DEVICE_TYPE);
        cv.put("device_os_version", COLUMN_EVENT_DEVICE_OS_VERSION);
        cv.put("device_id", COLUMN_EVENT_DEVICE_ID);
        cv.put("screen_id", screen_id);
        cv.put("event_type", event_type);
        cv.put("search_text", search_text);
        cv.put("longi", COLUMN_EVENT_LONGITUDE);
        cv.put("lati", COLUMN_EVENT_LATITUDE);
        cv.put("sublocality", COLUMN_EVENT_SUBLOCALITY);
        cv.put("locality", COLUMN_EVENT_LOCALITY);
        cv.put("city_name", COLUMN_EVENT_CITY_NAME);
        cv.put("state_name", COLUMN_EVENT_STATE_NAME);
        cv.put("country_name", COLUMN_EVENT_COUNTRY_NAME);
        cv.put("postal_code", COLUMN_EVENT_POSTAL_CODE);
        cv.put("street_name", COLUMN_EVENT_STREET_NAME);
        long value = db.insert("gz_events", null, cv);
        if (value != -1) isTrue = true;
        return isTrue;
    }

    /**
     * Adds book_id and page_id and writes 0 into all three section columns explicitly.
     */
    @Override
    public Boolean saveAnalyticsEvents(int screen_id, int event_type, String search_text, int book_id, int page_id) {
        boolean isTrue = false;
        loadUserLocationDetails();
        ContentValues cv = new ContentValues();
        cv.put("login_id", COLUMN_EVENT_LOGIN_ID);
        cv.put("uid", "1");
        cv.put("event_create_date", COLUMN_EVENT_CREATE_DATE);
        cv.put("app_type", COLUMN_EVENT_APP_TYPE);
        cv.put("app_name", COLUMN_EVENT_APP_NAME);
        cv.put("app_version", COLUMN_EVENT_APP_VERSION);
        cv.put("device_type", COLUMN_EVENT_DEVICE_TYPE);
        cv.put("device_os_version", COLUMN_EVENT_DEVICE_OS_VERSION);
        cv.put("device_id", COLUMN_EVENT_DEVICE_ID);
        cv.put("screen_id", screen_id);
        cv.put("event_type", event_type);
        cv.put("search_text", search_text);
        cv.put("book_id", book_id);
        cv.put("page_id", page_id);
        cv.put("section_id", 0);
        cv.put("section_type", 0);
        cv.put("section_page_id", 0);
        cv.put("longi", COLUMN_EVENT_LONGITUDE);
        cv.put("lati", COLUMN_EVENT_LATITUDE);
        cv.put("sublocality", COLUMN_EVENT_SUBLOCALITY);
        cv.put("locality", COLUMN_EVENT_LOCALITY);
        cv.put("city_name", COLUMN_EVENT_CITY_NAME);
        cv.put("state_name", COLUMN_EVENT_STATE_NAME);
        cv.put("country_name", COLUMN_EVENT_COUNTRY_NAME);
        cv.put("postal_code", COLUMN_EVENT_POSTAL_CODE);
        cv.put("street_name", COLUMN_EVENT_STREET_NAME);
        long value = db.insert("gz_events", null, cv);
        if (value != -1) isTrue = true;
        return isTrue;
    }

    /**
     * Fullest form, where every event column, including the three section values, comes from the
     * arguments. The rest of the row is built as in the other overloads.
     */
    @Override
    public Boolean saveAnalyticsEvents(int screen_id, int event_type, String search_text, int book_id, int page_id,
                                       int section_id, int section_type, int section_page_id) {
        Log.d("logss", "4.9");
        boolean isTrue = false;
        loadUserLocationDetails();
        ContentValues cv = new ContentValues();
        cv.put("login_id", COLUMN_EVENT_LOGIN_ID);
        cv.put("uid", "1");
        cv.put("event_create_date", COLUMN_EVENT_CREATE_DATE);
        cv.put("app_type", COLUMN_EVENT_APP_TYPE);
        cv.put("app_name", COLUMN_EVENT_APP_NAME);
        cv.put("app_version", COLUMN_EVENT_APP_VERSION);
        cv.put("device_type", COLUMN_EVENT_DEVICE_TYPE);
        cv.put("device_os_version", COLUMN_EVENT_DEVICE_OS_VERSION);
        cv.put("device_id", COLUMN_EVENT_DEVICE_ID);
        cv.put("screen_id", screen_id);
        cv.put("event_type", event_type);
        cv.put("search_text", search_text);
        cv.put("book_id", book_id);
        cv.put("page_id", page_id);
        cv.put("section_id", section_id);
        cv.put("section_type", section_type);
        cv.put("section_page_id", section_page_id);
        cv.put("longi", COLUMN_EVENT_LONGITUDE);
        cv.put("lati", COLUMN_EVENT_LATITUDE);
        cv.put("sublocality", COLUMN_EVENT_SUBLOCALITY);
        cv.put("locality", COLUMN_EVENT_LOCALITY);
        cv.put("city_name", COLUMN_EVENT_CITY_NAME);
        cv.put("state_name", COLUMN_EVENT_STATE_NAME);
        cv.put("country_name", COLUMN_EVENT_COUNTRY_NAME);
        cv.put("postal_code", COLUMN_EVENT_POSTAL_CODE);
        cv.put("street_name", COLUMN_EVENT_STREET_NAME);
        long value = db.insert("gz_events", null, cv);
        if (value != -1) isTrue = true;
        return isTrue;
    }


    //Change Sync Status
    @Override
    public Boolean updateSyncStatus(int oldStatus, int syncStatus) {
        // Moves every row whose sync_status equals oldStatus to syncStatus in one update. For
        // example, oldStatus 1 and syncStatus 2 turn the rows gettingAnalyticsData reads into the
        // rows deleteSyncStatus removes. A status that matches no row leaves the table unchanged.
        boolean isTrue = false;
        ContentValues cv = new ContentValues();
        cv.put("sync_status", syncStatus);
        long value = db.update("gz_events", cv, "sync_status= ?", new String[]{Integer.toString(oldStatus)});
        if (value != -1) isTrue = true;
        return isTrue;
    }

    //Check Sync Status
    @Override
    public Boolean checkSyncStatus(int status) {
        Log.d("logss", "4.9");
        boolean isExist = false;
        int oldStatus = status;
        String[] projection = {"sync_status"};
        String selection = "sync_status = ?";  // selection query
        String[] selectionArgs = {Integer.toString(oldStatus)};
        // Fetches only the sync_status column of matching rows and answers whether at least one
        // exists. The cursor is closed before returning.
        Cursor queryCheckSynced = db.query("gz_events", projection, selection, selectionArgs, null, null, null);
        if (queryCheckSynced.getCount() > 0) {
            isExist = true;
        }
        if (queryCheckSynced != null) queryCheckSynced.close();
        return isExist;
    }

    //Delete Sync Status
    @Override
    public Boolean deleteSyncStatus() {
        boolean isTrue = false;
        // Deletes all rows with sync_status 2, but only after checkSyncStatus finds at least one.
        // When there is no match it returns false without issuing the delete.
        if (checkSyncStatus(2)) {
            long value = db.delete("gz_events", "sync_status= ?", new String[]{Integer.toString(2)});
            if (value != -1) isTrue = true;
        }
        return isTrue;
    }

    @Override
    public String gettingAnalyticsData() {
        // Reads columns by position rather than by name, so the indices below follow the column
        // order of gz_events as created. Adding or reordering columns there shifts every value.
        // Positions 0, 1 and 10 are not read.
        Cursor analyticscursor = db.rawQuery("SELECT * FROM gz_events where sync_status = 1", null);
        ArrayList<AnalyticsUserEventsData> arrayList = new ArrayList<AnalyticsUserEventsData>();
        if (analyticscursor.moveToFirst()) {
            do {
                AnalyticsUserEventsData analyticsUserEventsData = new AnalyticsUserEventsData();
                analyticsUserEventsData.setLogin_id(analyticscursor.getString(2));
                analyticsUserEventsData.setApp_type(analyticscursor.getInt(3));
                analyticsUserEventsData.setApp_name(analyticscursor.getString(4));
                analyticsUserEventsData.setApp_version(analyticscursor.getString(5));
                analyticsUserEventsData.setDevice_type(analyticscursor.getString(6));
                analyticsUserEventsData.setDevice_os_version(analyticscursor.getString(7));
                analyticsUserEventsData.setDevice_id(analyticscursor.getString(8));
                analyticsUserEventsData.setEvent_create_date(analyticscursor.getString(9));
                analyticsUserEventsData.setScreen_id(analyticscursor.getInt(11));
                analyticsUserEventsData.setEvent_type(analyticscursor.getInt(12));
                analyticsUserEventsData.setSearch_text(analyticscursor.getString(13));
                analyticsUserEventsData.setBook_id(analyticscursor.getInt(14));
                analyticsUserEventsData.setPage_id(analyticscursor.getInt(15));
                analyticsUserEventsData.setSection_id(analyticscursor.getInt(16));
                analyticsUserEventsData.setSection_type(analyticscursor.getInt(17));
                analyticsUserEventsData.setSection_page_id(analyticscursor.getInt(18));
                // Coordinates and postal code are stored as strings but read here as float and
                // int. SQLite converts the text, so an empty stored value reads back as 0.
                analyticsUserEventsData.setLongi(analyticscursor.getFloat(19));
                analyticsUserEventsData.setLati(analyticscursor.getFloat(20));
                analyticsUserEventsData.setSublocality(analyticscursor.getString(21));
                analyticsUserEventsData.setLocality(analyticscursor.getString(22));
                analyticsUserEventsData.setStreet_name(analyticscursor.getString(23));
                analyticsUserEventsData.setCity_name(analyticscursor.getString(24));
                analyticsUserEventsData.setState_name(analyticscursor.getString(25));
                analyticsUserEventsData.setCountry_name(analyticscursor.getString(26));
                analyticsUserEventsData.setPostal_code(analyticscursor.getInt(27));
                arrayList.add(analyticsUserEventsData);
            } while (analyticscursor.moveToNext());
        }
        analyticscursor.close();
        // Wraps the list under an "events" key. With no rows at status 1, the result is that key
        // holding an empty array.
        String analyticsData = "{ \"events\" :" + new Gson().toJson(arrayList) + "}";
        return analyticsData;
    }

    /*
    Load User Location Details
     */
    void loadUserLocationDetails() {
        // Copies the last saved location from the userLocation preferences into the static fields,
        // using an empty string for any missing key. It then stamps the create date with the
        // current local time as yyyy-MM-dd HH:mm:ss on a 24-hour clock, so each insert carries its
        // own time.
        SharedPreferences sharedPrefs = context.getSharedPreferences("userLocation", Context.MODE_PRIVATE);
        COLUMN_EVENT_LATITUDE = sharedPrefs.getString("locationLatitude", "");
        COLUMN_EVENT_LONGITUDE = sharedPrefs.getString("locationLongitude", "");
        COLUMN_EVENT_SUBLOCALITY = sharedPrefs.getString("locationSubLocality", "");
        COLUMN_EVENT_LOCALITY = sharedPrefs.getString("locationLocality", "");
        COLUMN_EVENT_CITY_NAME = sharedPrefs.getString("locationCity", "");
        COLUMN_EVENT_STATE_NAME = sharedPrefs.getString("locationState", "");
        COLUMN_EVENT_COUNTRY_NAME = sharedPrefs.getString("locationCounty", "");
        COLUMN_EVENT_POSTAL_CODE = sharedPrefs.getString("locationPostal", "");
        COLUMN_EVENT_STREET_NAME = sharedPrefs.getString("locationStreetName", "");
        COLUMN_EVENT_CREATE_DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
