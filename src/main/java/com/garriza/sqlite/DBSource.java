/*
 * Reads and writes the app's local SQLite data: books, notifications, languages, user rows, and
 * test history with per-question results. Book, notification, language and most user lookups go
 * through the ContentResolver with MyContract URIs and projections. User details, test history and
 * sync status instead open MySQLiteHelper directly and run SQL against the tables that
 * updateLoginKeyForSpecificLoginId creates. Cursor columns are read by position, so every index
 * depends on the projection or table column order. The test-history path works in stages:
 * getTestHistoryAndTestResultData gathers rows still marked isSyncedServer = 0 into JSON, and
 * updateStatusIsSyncedServerToOne or deleteSyncStatus then change or remove rows by that flag.
 */
package com.garriza.sqlite;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.example.commonResources.TestHistoryData;
import com.example.commonResources.TestResultData;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garriza.manager.DataHolder;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.Book;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.MyBook;
import com.garriza.model.MyNotification;
import com.garriza.model.loginmodule.User;
import com.garriza.ui.RegisterActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps no per-instance state; each method builds its own cursor, resolver query or helper per
 * call, and the only shared state is the static mySharedPreference field.
 */
public class DBSource {

    /**
     * Assigned afresh in getParentUserId, getNoOfUser and getTestHistoryAndTestResultData before
     * it is read, so each of those reads uses a preference object built from the context passed to
     * that same call.
     */
    private static MySharedPreference mySharedPreference;

    /**
     * Returns the Book that Gson parses from the JSON in column 2 of the books row with this id.
     * Returns null when the context is null, the cursor is null or no row matches.
     */
    public Book getBook(Context context, long id) {
        // The URI is built before the null check; withAppendedId needs only the base URI and the
        // id, so a null context does not fail at this step.
        Uri CONT_URI = ContentUris.withAppendedId(
                MyContract.Books.CONTENT_URI, id);
        if (context == null)
            return null;
        Cursor c = context.getContentResolver().query(CONT_URI, MyContract.Books.PROJECTION_ALL, null,
                null, null);
        Book currentBook = null;
        if (c != null) {
            if (c.moveToFirst()) {
                // If several rows came back, each parse overwrites currentBook, so only the Book
                // from the last row is returned.
                while (!c.isAfterLast()) {
                    currentBook = new Gson().fromJson(c.getString(2), Book.class);
                    c.moveToNext();
                }
            }
            c.close();
        }
        return currentBook;
    }

    /**
     * Builds one MyBook per books row, joining the parsed Book JSON with the row's flags. Returns
     * null rather than an empty list when the cursor is null or has no rows.
     */
    public ArrayList<MyBook> getALLBooks(Context context) {
        ArrayList<MyBook> arrayList = new ArrayList<MyBook>();
        Uri CONT_URI = MyContract.Books.CONTENT_URI;
        Cursor c = context.getContentResolver().query(CONT_URI, MyContract.Books.PROJECTION_ALL, null,
                null, null);
        Book currentBook = null;
        if (c != null) {
            // moveToFirst returns false on an empty cursor, which is what selects the null return.
            if (!c.moveToFirst()) {
                c.close();
                return null;
            } else {
                if (c.moveToFirst()) {
                    do {
                        MyBook book = new MyBook();
                        // Column 1 is taken as milliseconds since the epoch, which is what the
                        // Date(long) constructor expects.
                        book.setActivateDate(new Date(c.getLong(1)));
                        currentBook = new Gson().fromJson(c.getString(2), Book.class);
                        // The free-book flag from column 5 is stored on the Book itself, while
                        // visibility (6), like status (3) and tag status (4) go on the MyBook
                        // wrapper.
                        currentBook.setIsFreeBook(c.getInt(5));
                        book.setVisible(c.getInt(6));
                        book.setBook(currentBook);
                        book.setLikeStatus(c.getInt(3));
                        book.setTagStatus(c.getInt(4));
                        arrayList.add(book);
                    } while (c.moveToNext());
                }
                c.close();
                return arrayList;
            }
        }
        return null;
    }

    /**
     * Returns the number of tag rows for the book, taken from the cursor's row count. Returns 0
     * when the cursor is null or empty.
     */
    public static int getSavedPageCountForSpecificBook(Context context, long bookId) {
        Uri CONT_URI = ContentUris.withAppendedId(
                MyContract.Tags.CONTENT_URI, bookId);
        Cursor c = context.getContentResolver().query(CONT_URI, MyContract.Tags.PROJECTION_ALL,
                null, null, null);
        int count = 0;
        if (c != null) {
            if (!c.moveToFirst()) {
                c.close();
                return count;
            } else {
                // getCount gives the total number of rows whatever the cursor position, so walking
                // to the end does not change the result.
                while (!c.isAfterLast()) {
                    c.moveToNext();
                }
                count = c.getCount();
                c.close();
            }
        }
        return count;
    }

    //Get All notification
    public static ArrayList<MyNotification> getAllNotifications(Context context) {
        // Maps each notification row to a MyNotification by position: id 0, title 1, message 2,
        // date 3 as a long, read status 4. Returns null when the cursor is null or has no rows.
        ArrayList<MyNotification> arrayList = new ArrayList<MyNotification>();
        Cursor c = context.getContentResolver().query(MyContract.Notification.CONTENT_URI, MyContract.Notification.PROJECTION_ALL,
                null, null, null);
        if (c != null) {
            if (!c.moveToFirst()) {
                c.close();
                return null;
            } else {
                if (c.moveToFirst()) {
                    do {
                        MyNotification notification = new MyNotification();
                        notification.setId(c.getInt(0));
                        notification.setTitle(c.getString(1));
                        notification.setMessage(c.getString(2));
                        notification.setDate(c.getLong(3));
                        notification.setReadStatus(c.getInt(4));
                        arrayList.add(notification);
                    } while (c.moveToNext());
                }
                c.close();
                return arrayList;
            }
        }
        return null;
    }

    /**
     * Counts the notifications whose read status is 0, and gives 0 when getAllNotifications
     * returns null. Example: read statuses 0, 1, 0 give a count of 2.
     */
    public static int unreadNotificationCount(Context context) {
        ArrayList<MyNotification> arrayList = new ArrayList<MyNotification>();
        // The empty list created just above is replaced here by the result of getAllNotifications,
        // which may be null.
        arrayList = getAllNotifications(context);
        int count = 0;
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getReadStatus() == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Sorts language rows into a popular list and an Indian list. Returns null when the cursor is
     * null or has no rows.
     */
    public static LanguageCategories getAllLanguages(Context context) {
        LanguageCategories languageCategories = new LanguageCategories();
        ArrayList<LanguageItem> popularLanguages = new ArrayList<LanguageItem>();
        ArrayList<LanguageItem> indianLanguages = new ArrayList<LanguageItem>();
        Cursor c = context.getContentResolver().query(MyContract.Languages.CONTENT_URI, MyContract.Languages.PROJECTION_ALL,
                null, null, null);
        if (c != null) {
            if (!c.moveToFirst()) {
                languageCategories = null;
            } else {
                if (c.moveToFirst()) {
                    // Each counter equals its list's current size when used as the insert index,
                    // so add(count, item) appends and keeps cursor order.
                    int popularCount = 0, indianCount = 0;
                    do {
                        // Two separate items are made per row, so a language placed in both lists
                        // is not one shared object.
                        LanguageItem indianItem = new LanguageItem();
                        LanguageItem popularItem = new LanguageItem();
                        String flagName = c.getString(0);
                        int is_popular_language = c.getInt(1);
                        int is_indian_language = c.getInt(2);
                        // Rows with a nonzero column 3 go into neither list. Example: flags 1, 1,
                        // 0 in columns 1 to 3 put the language in both lists; flags 1, 0, 1 leave
                        // it out entirely.
                        if (c.getInt(3) == 0) {
                            if (is_popular_language == 1) {
                                popularItem.setActualFlagName(flagName);
                                popularLanguages.add(popularCount, popularItem);
                                popularCount++;
                            }

                            if (is_indian_language == 1) {
                                indianItem.setActualFlagName(flagName);
                                indianLanguages.add(indianCount, indianItem);
                                indianCount++;
                            }

                        }
                    } while (c.moveToNext());
                }
                languageCategories.setPopularLanguages(popularLanguages);
                languageCategories.setIndianLanguages(indianLanguages);
                c.close();
            }
        } else {
            languageCategories = null;
        }
        return languageCategories;
    }

    /**
     * Returns every language row as a LanguageItem carrying both category flags. Returns null when
     * the cursor is null or has no rows.
     */
    public static ArrayList<LanguageItem> getLanguages(Context context) {
        ArrayList<LanguageItem> allLanguages = new ArrayList<LanguageItem>();
        Cursor c = context.getContentResolver().query(MyContract.Languages.CONTENT_URI, MyContract.Languages.PROJECTION_ALL,
                null, null, null);
        if (c != null) {
            if (!c.moveToFirst()) {
                allLanguages = null;
            } else {
                if (c.moveToFirst()) {
                    do {
                        LanguageItem allItem = new LanguageItem();
                        String flagName = c.getString(0);
                        int is_popular_language = c.getInt(1);
                        int is_indian_language = c.getInt(2);
                        // Rows with a nonzero column 3 still enter the list, but without a flag
                        // name set.
                        if (c.getInt(3) == 0) {
                            allItem.setActualFlagName(flagName);
                        }
                        allItem.setIs_popular_language(is_popular_language);
                        allItem.setIs_indian_language(is_indian_language);
                        // Inserting at index 0 reverses the order: rows read as A, B, C come back
                        // as C, B, A.
                        allLanguages.add(0, allItem);
                    } while (c.moveToNext());
                }
                c.close();
            }
        } else {
            allLanguages = null;
        }
        return allLanguages;
    }

    /**
     * Returns true at the first user row whose column 20 parses to
     * RegisterActivity.PREF_KEY_USER_SAVE_IN_LOCAL. Returns false when no row matches or there are
     * no rows.
     */
    public static boolean getUserSignUpStatus(Context context) {
        Cursor c = context.getContentResolver().query(MyContract.User.CONTENT_URI, MyContract.User.PROJECTION_ALL,
                null, null, null);
        if (c != null) {
            if (!c.moveToFirst()) {
                c.close();
                return false;
            } else {
                if (c.moveToFirst()) {
                    do {
                        // Side effect: every row visited writes its column 7 into the email of the
                        // user held by DataHolder, so afterwards it holds the email of the last
                        // row read.
                        DataHolder.getInstance().getRegister().getUser().setEmail(c.getString(7));
                        User user = new User();
                        // An empty string skips parsing and leaves the new User's default status;
                        // any other non-numeric text makes Integer.parseInt throw
                        // NumberFormatException.
                        if (!c.getString(20).equals(""))
                            user.setRegisteredInLocalStatus(Integer.parseInt(c.getString(20)));
                        if (user.getRegisteredInLocalStatus() == RegisterActivity.PREF_KEY_USER_SAVE_IN_LOCAL) {
                            // The cursor is closed here because the early return leaves the loop
                            // before the close further down.
                            c.close();
                            return true;
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }
        }
        return false;
    }

    /**
     * Returns the id of the lowest-id user row whose login_email equals the stored login email.
     * Returns 0 when user is null, no login email is stored or nothing matches; user is only
     * checked for null.
     */
    public static int getParentUserId(Context context, User user) {
        ContentResolver resolver = context.getContentResolver();
        mySharedPreference = new MySharedPreference(context);
        int parentUid = 0;
        if (user == null) {
            return 0;
        }

        String loginEmail = mySharedPreference.getLoginEmail();
        if (!loginEmail.equals("")) {
            String selection = "login_email=?";
            String[] selectionArgs = {loginEmail};
            Cursor cursor = resolver.query(MyContract.User.CONTENT_URI,
                    MyContract.User.PROJECTION_ALL, selection, selectionArgs, "id ASC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    parentUid = cursor.getInt(0);
                }
            }
            cursor.close();
        }
        return parentUid;
    }

    /**
     * Returns no_of_user for the stored login email. Returns 0 when no email is stored or no row
     * matches.
     */
    public static int getNoOfUser(Context context) {
        ContentResolver resolver = context.getContentResolver();
        mySharedPreference = new MySharedPreference(context);
        String[] projection = {
                "no_of_user"
        };
        int noOfUser = 0;
        String loginEmail = mySharedPreference.getLoginEmail();
        if (!loginEmail.equals("")) {
            String selection = "login_email=?";
            String[] selectionArgs = {loginEmail};
            Cursor cursor = resolver.query(MyContract.User.CONTENT_URI,
                    projection, selection, selectionArgs, "id ASC");
            if (cursor != null) {
                if (!cursor.moveToFirst()) {

                } else {
                    // With id ascending, each pass overwrites noOfUser, so the value from the
                    // highest-id matching row is the one returned.
                    do {
                        // The projection holds only no_of_user
                        noOfUser = cursor.getInt(0);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        return noOfUser;
    }


    /**
     * Returns the id of the first user row whose status, parsed from column 20, is not
     * PREF_KEY_USER_SAVE_IN_LOCAL and whose id is nonzero. Returns 0 when no row qualifies.
     */
    public static int getUnRegisteredUserID(Context context) {
        Cursor c = context.getContentResolver().query(MyContract.User.CONTENT_URI, MyContract.User.PROJECTION_ALL,
                null, null, null);
        int returnUserID = 0;
        if (c != null) {
            if (!c.moveToFirst()) {
                return returnUserID;
            } else {
                if (c.moveToFirst()) {
                    do {
                        User user = new User();

                        String isRegisteredEmail = c.getString(7);
                        String isLoggedStatus = c.getString(20);
                        // Each visited row with a non-empty column 7 copies it into the email of
                        // DataHolder's user.
                        if (!isRegisteredEmail.equals("")) {
                            DataHolder.getInstance().getRegister().getUser().setEmail(isRegisteredEmail);
                        }
                        if (!isLoggedStatus.equals(""))
                            user.setRegisteredInLocalStatus(Integer.parseInt(c.getString(20)));
                        if (user.getRegisteredInLocalStatus() != RegisterActivity.PREF_KEY_USER_SAVE_IN_LOCAL) {
                            returnUserID = c.getInt(0);
                            // In a do-while, continue jumps to the moveToNext condition, so a zero
                            // id moves on to the next row instead of repeating this one.
                            if (returnUserID == 0)
                                continue;
                            else {
                                c.close();
                                return returnUserID;
                            }

                        }
                    } while (c.moveToNext());
                }
                c.close();
            }
        }
        return returnUserID;
    }

    public static String getUserSignUpDetails(Context context, User user) {
        Cursor c = context.getContentResolver().query(MyContract.User.CONTENT_URI, MyContract.User.PROJECTION_ALL,
                null, null, null);
        String returnUserDetails = "";
        if (c != null) {
            if (!c.moveToFirst()) {
                return returnUserDetails;
            } else {
                if (c.moveToFirst()) {
                    do {
                        String isRegisteredEmail = c.getString(7);
                        // user and its email must not be null, since getEmail().equals is called
                        // on every row visited.
                        if (!user.getEmail().equals(isRegisteredEmail)) {
                            break;
                        }
                    } while (c.moveToNext());
                }
                c.close();
            }
        }
        return returnUserDetails;
    }

    /**
     * Loads the lowest-id user row for a login email and returns it as serialized by
     * User.serialize. Returns an empty string when no row matches.
     */
    public static String getUserDetails(Context context, String loginId) {
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        // SELECT * follows the column order of the user table defined below: 5 is
        // profile_img_path, 6 name, 16 school_name, 17 class and 24 area. Columns 4, 9, 15 and 19
        // to 23 are not copied.
        Cursor cursor = database.rawQuery("SELECT * FROM user where login_email = ? ORDER BY id ASC LIMIT 1",
                new String[]{String.valueOf(loginId)});
        String userDetails = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    User currentUser = new User();
                    currentUser.setId(cursor.getInt(0));
                    currentUser.setLoginEmail(cursor.getString(1));
                    // Column 2 is the email column, which is kept separately from login_email in
                    // column 1.
                    currentUser.setEmail(cursor.getString(2)); //Registered EMail Info
                    currentUser.setPassword(cursor.getString(3));
                    currentUser.setProfileImagePath(cursor.getString(5));
                    currentUser.setName(cursor.getString(6));
                    currentUser.setProfession(cursor.getString(7));
                    currentUser.setPhone(cursor.getString(8));
                    currentUser.setGender(cursor.getString(10));
                    currentUser.setDateOfBirth(cursor.getString(11));
                    currentUser.setCountry(cursor.getString(12));
                    currentUser.setState(cursor.getString(13));
                    currentUser.setCity(cursor.getString(14));
                    currentUser.setSchool(cursor.getString(16));
                    currentUser.setClass_name(cursor.getString(17));
                    currentUser.setSection(cursor.getString(18));
                    currentUser.setArea(cursor.getString(24));
                    userDetails = currentUser.serialize();
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return userDetails;
    }

    /**
     * Returns profile_img_path, column 5 in the user table layout, from the lowest-id row for the
     * login email. Returns an empty string when no row matches.
     */
    public static String getImageUri(Context context, String loginId) {
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM user where login_email = ? ORDER BY id ASC LIMIT 1",
                new String[]{String.valueOf(loginId)});
        String userImageUri = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    userImageUri = cursor.getString(5); //Get Image Uri
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return userImageUri;
    }

    /**
     * Returns the name column, index 6, from the lowest-id user row for the login email. Returns
     * an empty string when nothing matches.
     */
    public static String getUserName(Context context, String loginId) {
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM user where login_email = ? ORDER BY id ASC LIMIT 1",
                new String[]{String.valueOf(loginId)});
        String userName = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    userName = cursor.getString(6); //Get user name
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return userName;
    }

    /**
     * Collects every testHistory row for one camp and wraps the list as {"TestResult": [...]}.
     * Returns null when the cursor is null or no row matches.
     */
    public String getTestHistoryData(Context context, int camp_id) {
        String camp_Str_Id=String.valueOf(camp_id);
        ArrayList<TestHistoryData> testHistoryDataArrayList = new ArrayList<TestHistoryData>();
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        // The int id is appended as text. Example: camp_id 7 gives the condition camp_id =7.
        Cursor cursor = database.rawQuery("SELECT * FROM testHistory where camp_id =" + camp_Str_Id , null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                return null;
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        TestHistoryData testHistoryData = new TestHistoryData();
                        // Indexes follow the testHistory definition below: 0 _id, 1 camp_id, 2
                        // level, 3 book_id, 4 trackable_name, 5 marks, 6 total, 7 startTime, 8
                        // endTime.
                        testHistoryData.setId(cursor.getInt(0));
                        testHistoryData.setCamp_id(cursor.getLong(1));
                        testHistoryData.setLevel(cursor.getInt(2));
                        testHistoryData.setBook_id(cursor.getLong(3));
                        testHistoryData.setTrackable_name(cursor.getInt(4));
                        testHistoryData.setMarks(cursor.getInt(5));
                        testHistoryData.setTotal(cursor.getInt(6));
                        testHistoryData.setStart_time(cursor.getString(7));
                        testHistoryData.setEndTime(cursor.getString(8));
                        testHistoryDataArrayList.add(testHistoryData);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } else {
            return null;
        }
        // Gson turns the list into a JSON array string; JSONArray parses it back, and its toString
        // output is what goes into the wrapper.
        Gson gson = new Gson();
        String json = gson.toJson(testHistoryDataArrayList);

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
        }

        // Example: two matching rows give { "TestResult" :[{...},{...}]}.
        String complete_json = "{ " + "\"TestResult\" :" + jsonArray.toString() + "}";

        return complete_json;
    }

    /**
     * Builds the upload payload {"login": {...}, "test_paper": [...]} from the login preferences
     * and every testHistory row not yet synced, each carrying its question results. Returns null
     * when no such row exists or Jackson fails to write the login map.
     */
    public String getTestHistoryAndTestResultData(Context context) {

        mySharedPreference = new MySharedPreference(context);
        boolean isLogin = mySharedPreference.getLoginStatus();
        String login_id = mySharedPreference.getLoginEmail();
        // The login key comes from the user row for the stored login email via
        // getSpecificLoginKey, which gives 0 when there is none.
        int key = getSpecificLoginKey(context, login_id);
        // HashMap fixes no key order, so the three login fields may appear in any order in the
        // JSON.
        Map<String, Object> data = new HashMap<>();
        data.put("is_login", isLogin);
        data.put("login_key", key);
        data.put("login_id", login_id);

        ArrayList<TestHistoryData> testHistoryDataArrayList = new ArrayList<TestHistoryData>();
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        // Only rows with isSyncedServer = 0 are taken. updateStatusIsSyncedServerToOne(0, 1,
        // context) flips exactly this set, so those rows are left out of later payloads.
        Cursor cursor = database.rawQuery("SELECT * FROM testHistory where isSyncedServer = 0", null);
        String complete_json = null;
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        TestHistoryData testHistoryData = new TestHistoryData();
                        testHistoryData.setId(cursor.getInt(0));
                        testHistoryData.setCamp_id(cursor.getLong(1));
                        testHistoryData.setLevel(cursor.getInt(2));
                        testHistoryData.setBook_id(cursor.getLong(3));
                        testHistoryData.setTrackable_name(cursor.getInt(4));
                        testHistoryData.setMarks(cursor.getInt(5));
                        testHistoryData.setTotal(cursor.getInt(6));
                        testHistoryData.setStart_time(cursor.getString(7));
                        testHistoryData.setEndTime(cursor.getString(8));
                        // Column 9 is testTime, which this payload includes but getTestHistoryData
                        // does not.
                        testHistoryData.setTest_time(cursor.getInt(9));
                        // getQuestionsList returns null for a test with no result rows; Gson
                        // leaves null fields out by default, so such an entry carries no result
                        // list.
                        testHistoryData.setTestResultDataArrayList(getQuestionsList(testHistoryData.getId(), context));
                        testHistoryDataArrayList.add(testHistoryData);
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            Gson gson = new Gson();

            String jsonArrayTestHistory = gson.toJson(testHistoryDataArrayList);

            try {
                // Two serializers are combined by string concatenation: Jackson writes the login
                // map and Gson writes the test list.
                complete_json = "{ " + "\"login\" : " + new ObjectMapper().writeValueAsString(data) + ", " + "\"test_paper\" : " + jsonArrayTestHistory + "}";
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return complete_json;
    }

    /**
     * Returns the question number (column 2) and status (column 3) of each testResult row whose
     * test_id equals the given testHistory _id. Returns null when there are no such rows.
     */
    private ArrayList<TestResultData> getQuestionsList(int testHistoryId, Context context) {
        ArrayList<TestResultData> testResultDataArrayList = new ArrayList<TestResultData>();
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM testResult where test_id =" + testHistoryId, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            } else {
                if (cursor.moveToFirst()) {
                    do {
                        TestResultData data = new TestResultData();
                        data.setQuestion_no(cursor.getInt(2));
                        data.setStatus(cursor.getInt(3));
                        testResultDataArrayList.add(data);
                    } while (cursor.moveToNext());

                }
            }
            cursor.close();
            return testResultDataArrayList;
        }
        return null;
    }

    /**
     * Returns true when at least one testHistory row has isSyncedServer equal to status. Any
     * exception from the query is logged and gives false.
     */
    public Boolean checkStatusIsAvailable(int status, Context context) {
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        String[] projection = {"isSyncedServer"};
        String[] selectionArgs = {Integer.toString(status)};
        String selection = "isSyncedServer = ?";
        Boolean testStatusIsAvailable = false;   /*Empty*/
        try {
            Cursor cursor = database.query("testHistory", projection, selection, selectionArgs, null, null, null);
            // Only the row count matters here; the projected column is never read.
            if (cursor.getCount() > 0) {
                testStatusIsAvailable = true;    /*Not Empty*/
            }
            cursor.close();

        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
        return testStatusIsAvailable;
    }

    /**
     * Sets isSyncedServer to currentValue on every testHistory row that now holds preValue, and
     * returns how many rows were updated. Example: (0, 1) marks all pending rows as synced, so
     * getTestHistoryAndTestResultData then returns null until new rows arrive.
     */
    public int updateStatusIsSyncedServerToOne(int preValue, int currentValue, Context context) {
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        int updatedNoRows = 0;
        ContentValues values = new ContentValues();
        values.put("isSyncedServer", currentValue);// key/value -> keys = column names/ values = column
        // values
        String selection = "isSyncedServer= ?";
        String[] ifSyncedServer = {Integer.toString(preValue)};
        updatedNoRows = database.update("testHistory", values, selection, ifSyncedServer);
        return updatedNoRows;
    }

    /**
     * Deletes the testHistory rows with the given sync status and returns how many were removed.
     * checkStatusIsAvailable runs first, and when it finds no row the delete is skipped and 0 is
     * returned.
     */
    public int deleteSyncStatus(int status, Context context) {
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        int i = -1;
        if (checkStatusIsAvailable(status, context)) {
            String selection = "isSyncedServer= ?";
            String[] ifSyncedServer = {Integer.toString(status)};
            /* Issue SQL statement. */
            i = database.delete("testHistory", selection, ifSyncedServer);
            // delete returns the number of rows removed, so this branch returns that count.
            if (i != -1) {
                return i;
            }
        }
        i = 0;
        return i;
    }

    /**
     * Returns parent_copied_book_id for the mybooks row with this _id, or 0 when no such row
     * exists.
     */
    public int getIfParentCopiedBookAvailable(long bookId, Context context) {
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT parent_copied_book_id FROM mybooks where _id =" + bookId, null);
        int parentBookId = 0;
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
            } else {
                parentBookId = cursor.getInt(0);
            }
            cursor.close();
        }
        return parentBookId;

    }

    /**
     * Reads column 23 of MyContract.User.PROJECTION_ALL from the lowest-id row with this login
     * email. Returns 0 for an empty email or no match; loginEmail must not be null, since equals
     * is called on it.
     */
    public static int getSpecificLoginKey(Context context, String loginEmail) {
        ContentResolver resolver = context.getContentResolver();
        String loginId = loginEmail;
        int loginKey = 0;
        if (!loginId.equals("")) {
            String selection = "login_email=?";
            String[] selectionArgs = {loginId};
            Cursor cursor = resolver.query(MyContract.User.CONTENT_URI,
                    MyContract.User.PROJECTION_ALL, selection, selectionArgs, "id ASC");
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                } else {
                    loginKey = cursor.getInt(23);
                }
            }
            cursor.close();
        }
        return loginKey;
    }

    /**
     * Makes sure every local table and its later-added columns exist, then writes loginKey into
     * each user row with this login email.
     */
    public static int updateLoginKeyForSpecificLoginId(Context context, String loginEmail, int loginKey) {
        SQLiteOpenHelper mySQLHelper = new MySQLiteHelper(context);
        SQLiteDatabase database = mySQLHelper.getWritableDatabase();
        // Make sure every table and late-added column exists before the update
        database.execSQL("CREATE TABLE IF NOT EXISTS mytags(" +
                "_id long not null unique, " +
                "book_id long not null, " +
                "trackable_name text not null, " +
                "name text not null, " +
                "book_name text not null, " +
                "thumb_image_url text not null, " +
                "barcode text not null, " +
                "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                "json text not null, " +
                "like_status integer not null, " +
                "tag_status integer not null, " +
                "is_not_downloaded integer not null default 0 );");

        // mybooks keeps each book's JSON next to per-book flags; getIfParentCopiedBookAvailable
        // reads parent_copied_book_id from this table.
        database.execSQL("CREATE TABLE IF NOT EXISTS mybooks(" +
                "_id  long not null unique, " +
                "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, " +
                "json text not null, " +
                "like_status integer not null, " +
                "tag_status integer not null," +
                "is_free_book integer default 0, " +
                "is_visible integer default 0, " +
                "is_book_menu integer default 0, " +
                "parent_copied_book_id integer default 0 );");

        database.execSQL("CREATE TABLE IF NOT EXISTS notifications(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "title TEXT NOT NULL ," +
                "message TEXT NOT NULL ," +
                "arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ," +
                "read_status integer not null );");

        // This column order fixes the positional indexes used by the SELECT * reads of user above,
        // for example 5 profile_img_path, 6 name and 24 area.
        database.execSQL("CREATE TABLE IF NOT EXISTS user(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "login_email text not null, " +
                "email text not null, " +
                "password text not null, " +
                "no_of_user integer not null, " +
                "profile_img_path text not null, " +
                "name text not null, " +
                "profession text not null, " +
                "phone text not null, " +
                "id_card_img_path text not null, " +
                "gender text not null, " +
                "date_of_birth text not null, " +
                "country text not null, " +
                "state text not null, " +
                "city text not null, " +
                "study_in text not null, " +
                "school_name text not null, " +
                "class text not null, " +
                "section text not null, " +
                "is_active integer not null, " +
                "is_registered integer not null, " +
                "incompleted_screen_id integer not null, " +
                "is_deleted integer not null, " +
                "login_key integer, " +
                "area text not null );");

        database.execSQL("CREATE TABLE IF NOT EXISTS gz_events(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "uid long(20), " +
                "login_id varchar(200), " +
                "app_type integer, " +
                "app_name varchar(100), " +
                "app_version varchar(10), " +
                "device_type varchar(20), " +
                "device_os_version varchar(10), " +
                "device_id varchar(1500), " +
                "event_create_date DATETIME, " +
                "sync_status integer NOT NULL DEFAULT '0', " +
                "screen_id integer NOT NULL DEFAULT '0', " +
                "event_type integer, " +
                "search_text varchar(2000), " +
                "book_id integer NOT NULL DEFAULT '0', " +
                "page_id integer NOT NULL DEFAULT '0', " +
                "section_id integer NOT NULL DEFAULT '0', " +
                "section_type integer NOT NULL DEFAULT '0', " +
                "section_page_id integer NOT NULL DEFAULT '0', " +
                "lati float, " +
                "longi float," +
                "sublocality varchar(2000)," +
                "locality varchar(1500)," +
                "street_name varchar(2000)," +
                "city_name varchar(180)," +
                "state_name varchar(180)," +
                "country_name varchar(180)," +
                "postal_code integer);");

        database.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "book_id long not null, " +
                "trackable_name text not null, " +
                "section_no integer not null, " +
                "is_downloaded integer not null default 0 );");

        // isSyncedServer defaults to 0, so every newly inserted test counts as pending for the
        // upload query.
        database.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "camp_id long not null DEFAULT 0, " +
                "level integer not null DEFAULT 0, " +
                "book_id long not null, " +
                "trackable_name text not null, " +
                "marks integer not null DEFAULT 0, " +
                "total integer not null DEFAULT 0, " +
                "startTime DATETIME, " +
                "endTime DATETIME, " +
                "testTime integer DEFAULT 0, " +
                "isSyncedServer integer DEFAULT 0 );");

        // Rows here link to testHistory through test_id, which getQuestionsList matches against a
        // testHistory _id.
        database.execSQL("CREATE TABLE IF NOT EXISTS testResult(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "test_id long not null DEFAULT 0, " +
                "question_no integer not null DEFAULT 0, " +
                "status integer not null DEFAULT 0 );");

        // CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so later columns are added
        // with ALTER. When the column already exists, as in a table just created above, SQLite
        // raises an error, which is caught and logged.
        try {
            database.execSQL("ALTER TABLE mybooks ADD " +
                    "parent_copied_book_id integer default 0;");
        } catch (Exception ex) {
            Log.d("error", ex.getMessage() + " ");
        }

        try {
            // ALTER appends the new column after all existing ones, so in a table upgraded here
            // login_key follows area instead of sitting at position 23.
            database.execSQL("ALTER TABLE user ADD " +
                    "login_key integer default 0;");
        } catch (Exception ex) {
            Log.d("error", ex.getMessage() + " ");
        }


        Cursor c = database.rawQuery("SELECT * FROM user" +
                " where login_key = 0", null);
        c.close();

        // New value for one column
        ContentValues values = new ContentValues();
        // ContentValues maps column name to value; only login_key is changed, and the other
        // columns of the matched rows stay as they are.
        values.put("login_key", loginKey);
        // Which row to update, based on the login email
        String selection = "login_email= ?";
        String[] selectionArgs = {loginEmail};

        // update returns the number of rows changed; every row sharing the login email gets the
        // same key.
        int count = database.update(
                "user",
                values,
                selection,
                selectionArgs);

        // A count of 0, meaning no row has this email, also returns 1.
        if (count != -1) {
            return 1;
        }
        return 0;
    }
}
