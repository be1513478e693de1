package com.garriza.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.garriza.manager.JSONParser;
import com.garriza.model.Book;
import com.garriza.model.MyTag;
import com.garriza.model.loginmodule.User;
import com.garriza.sqlite.MyContract;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class MyUtils {

    private static final String TAG = "MyUtils";

    public static final String SERVER_URL = System.getProperty("rebook.server", "http://203.0.113.10");
    public static final String PORTAL_URL = System.getProperty("rebook.portal", "http://portal.example");

    /**
     * Folder under the external storage root that holds all downloaded books.
     */
    private static final String APP_FOLDER = "Rebook";
    /**
     * Optional JSON file in the app folder, {"environment": "...", "publisher_id": n}, that points
     * the app at another server environment.
     */
    private static final String ENVIRONMENT_FILE = "environment.txt";

    private static final String PREF_CURRENT_BOOK = "current_book";
    private static final String KEY_BOOK = "book";
    private static final String KEY_PART = "part";

    private static final String PREF_LANGUAGE = "MyLanguage";
    private static final String KEY_CURRENT_LOCALE = "currentLocale";

    /**
     * Tab MainActivity opens on: 0 is the Home tab.
     */
    public static int viewpagerPositionForHome = 0;

    public int getDeviceWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Builds a User from the current row of a users-table cursor.
     */
    public User getUserFromCursor(Cursor cursor) {
        User user = new User();
        user.setId(cursor.getInt(cursor.getColumnIndex(MyContract.User._ID)));
        user.setLoginEmail(cursor.getString(cursor.getColumnIndex(MyContract.User.LOGIN_EMAIL)));
        user.setPassword(cursor.getString(cursor.getColumnIndex(MyContract.User.PASSWORD)));
        user.setNoOfUser(cursor.getInt(cursor.getColumnIndex(MyContract.User.NO_OF_USER)));
        user.setProfileImagePath(cursor.getString(cursor.getColumnIndex(MyContract.User.PROFILE_IMG_PATH)));
        user.setName(cursor.getString(cursor.getColumnIndex(MyContract.User.NAME)));
        user.setProfession(cursor.getString(cursor.getColumnIndex(MyContract.User.PROFESSION)));
        user.setEmail(cursor.getString(cursor.getColumnIndex(MyContract.User.EMAIL)));
        user.setPhone(cursor.getString(cursor.getColumnIndex(MyContract.User.PHONE)));
        user.setIdCardImagePath(cursor.getString(cursor.getColumnIndex(MyContract.User.ID_CARD_IMG_PATH)));
        user.setGender(cursor.getString(cursor.getColumnIndex(MyContract.User.GENDER)));
        user.setDateOfBirth(cursor.getString(cursor.getColumnIndex(MyContract.User.DATE_OF_BIRTH)));
        user.setCountry(cursor.getString(cursor.getColumnIndex(MyContract.User.COUNTRY)));
        user.setState(cursor.getString(cursor.getColumnIndex(MyContract.User.STATE)));
        user.setCity(cursor.getString(cursor.getColumnIndex(MyContract.User.CITY)));
        user.setStudyIn(cursor.getString(cursor.getColumnIndex(MyContract.User.STUDY_IN)));
        user.setSchool(cursor.getString(cursor.getColumnIndex(MyContract.User.SCHOOL)));
        user.setClass_name(cursor.getString(cursor.getColumnIndex(MyContract.User.CLASS)));
        user.setSection(cursor.getString(cursor.getColumnIndex(MyContract.User.SECTION)));
        user.setActiveOnServerStatus(cursor.getInt(cursor.getColumnIndex(MyContract.User.IS_ACTIVE)));
        user.setRegisteredInLocalStatus(cursor.getInt(cursor.getColumnIndex(MyContract.User.IS_REGISTERED)));
        user.setCompletedScreen_id(cursor.getInt(cursor.getColumnIndex(MyContract.User.COMPLETED_SCREEN_ID)));
        user.setDeleteStatus(cursor.getInt(cursor.getColumnIndex(MyContract.User.IS_DELETED)));
        user.setLoginKey(cursor.getInt(cursor.getColumnIndex(MyContract.User.LOGIN_KEY)));
        user.setArea(cursor.getString(cursor.getColumnIndex(MyContract.User.AREA)));
        return user;
    }

    public boolean isAllWhiteSpace(String string) {
        return string.trim().length() == 0;
    }

    /**
     * A mobile number is valid when it has exactly 10 digits.
     */
    public boolean isMobileNumberValid(String mobileNumber) {
        return mobileNumber != null && mobileNumber.matches("\\d{10}");
    }

    // ---------------------------------------------------------------------------------------------
    // Current book: the last book opened in the scanner, kept in SharedPreferences as Gson JSON.

    public static boolean canLaunchCamera(Context context) {
        return retrieveBook(context)[0] != null;
    }

    /**
     * Returns {Book, Integer part}; the book is null when none has been stored.
     */
    public static Object[] retrieveBook(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_CURRENT_BOOK, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(KEY_BOOK, null);
        Book book = json == null ? null : Book.create(json);
        int part = sharedPreferences.getInt(KEY_PART, 0);
        return new Object[]{book, part};
    }

    public static void storeBook(Activity activity, Book book, int part) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREF_CURRENT_BOOK, Context.MODE_PRIVATE);
        sharedPreferences.edit()
                .putString(KEY_BOOK, book.serialize())
                .putInt(KEY_PART, part)
                .apply();
    }

    // ---------------------------------------------------------------------------------------------
    // Storage layout: <local>/<bookId>/ holds the book files, <local>/<bookId>/<trackable>/ a page.

    /**
     * Root folder of the downloaded content, ending with "/".
     */
    public static String getLocalPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_FOLDER + "/";
    }

    /**
     * The book's folder, ending with "/", created when missing; null when it cannot be created.
     */
    public static String getBookDirPath(long bookId) {
        return makeDirs(getLocalPath() + bookId + "/");
    }

    public static String getBookDirFile(long bookId, String fileName) {
        String dirPath = getBookDirPath(bookId);
        return dirPath == null ? null : dirPath + fileName;
    }

    /**
     * The page's folder inside the book folder, ending with "/", created when missing; null when
     * it cannot be created.
     */
    public static String getTagDirPath(long bookId, String trackableName) {
        String bookDirPath = getBookDirPath(bookId);
        return bookDirPath == null ? null : makeDirs(bookDirPath + trackableName + "/");
    }

    public static String getTagDirFile(long bookId, String trackableName, String fileName) {
        String tagDirPath = getTagDirPath(bookId, trackableName);
        return tagDirPath == null ? null : tagDirPath + fileName;
    }

    /**
     * Same folder as getTagDirPath but without the trailing "/"; menu callers add "/content/...".
     */
    public static String getTagDirPathForMenu(long bookId, String trackableName) {
        String tagDirPath = getTagDirPath(bookId, trackableName);
        return tagDirPath == null ? null : tagDirPath.substring(0, tagDirPath.length() - 1);
    }

    /**
     * The part of url that follows basePath.
     */
    public static String getCropedFileName(String url, String basePath) {
        return url.substring(url.indexOf(basePath) + basePath.length());
    }

    private static String makeDirs(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "can't create " + path);
            return null;
        }
        return path;
    }

    // ---------------------------------------------------------------------------------------------
    // Stored JSON files: a page's JSON is kept as Base64 of its UTF-8 text.

    /**
     * Reads a stored JSON object; null when the file is missing or holds no valid JSON.
     */
    public static JSONObject readFileFromPath(File file) {
        String text = readStoredJson(file);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Log.e(TAG, "invalid json in " + file, e);
            return null;
        }
    }

    /**
     * Reads a stored JSON array; null when the file is missing or holds no valid JSON.
     */
    public static JSONArray readJsonArrayFromPath(File file) {
        String text = readStoredJson(file);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            Log.e(TAG, "invalid json in " + file, e);
            return null;
        }
    }

    /**
     * Rewrites a plain JSON file in its stored form (Base64 of the UTF-8 text). A path to a
     * downloaded zip stands for the page JSON unpacked beside it: "<dir>/<name>.zip" means
     * "<dir>/<name>.txt". A missing file, or one already in stored form, is left as it is.
     */
    public static void encryptJsonFile(String path) {
        if (path == null) {
            return;
        }
        if (path.endsWith(".zip")) {
            // A book's own zip holds no page JSON: its <id>.txt is the name mapping, read as plain text
            if (new File(getLocalPath()).equals(new File(path).getParentFile().getParentFile())) {
                return;
            }
            path = path.substring(0, path.length() - ".zip".length()) + ".txt";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return;
        }
        try {
            String text = new String(readBytes(file), StandardCharsets.UTF_8);
            if (!isPlainJson(text)) {
                return;
            }
            String stored = Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            writeBytes(file, stored.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "can't encode " + path, e);
        }
    }

    /**
     * The JSON text of a stored file: Base64 content is decoded, a file still in plain JSON (one
     * not passed through encryptJsonFile) is returned as it is. Null when unreadable.
     */
    private static String readStoredJson(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            String text = new String(readBytes(file), StandardCharsets.UTF_8);
            if (isPlainJson(text)) {
                return text;
            }
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "can't read " + file, e);
            return null;
        }
    }

    /**
     * Base64 text never starts with "{" or "[", so this tells plain JSON from the stored form.
     */
    private static boolean isPlainJson(String text) {
        String trimmed = text.trim();
        return trimmed.startsWith("{") || trimmed.startsWith("[");
    }

    private static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void writeBytes(File file, byte[] bytes) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Deleting

    /**
     * Deletes a file, or a folder with everything in it. True when it is gone.
     */
    public static boolean deleteDirectory(File path) {
        if (path == null || !path.exists()) {
            return false;
        }
        File[] files = path.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        return path.delete();
    }

    /**
     * Deletes a free book's downloaded page content but keeps the page thumbnail, which came with
     * the book, so the page stays listed as not downloaded. True when all of it was deleted.
     */
    public static boolean deleteFreeBookPage(MyTag myTag) {
        String tagDirPath = getTagDirPath(myTag.getBookId(), myTag.getTrackableName());
        if (tagDirPath == null) {
            return false;
        }
        String thumbName = myTag.getThumbImageUrl() == null ? null : new File(myTag.getThumbImageUrl()).getName();
        File[] files = new File(tagDirPath).listFiles();
        boolean result = true;
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(thumbName)) {
                    continue;
                }
                result &= deleteDirectory(file);
            }
        }
        return result;
    }

    public static void deleteCache(Context context) {
        deleteDirectory(context.getCacheDir());
    }

    // ---------------------------------------------------------------------------------------------
    // Language, kept like CampUtils in prefs "MyLanguage"/"currentLocale".

    /**
     * Returns the stored locale, or "en" when none was saved.
     */
    public static String getLanguageString(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LANGUAGE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_CURRENT_LOCALE, "en");
    }

    /**
     * Stores the locale and applies it to the context's resources.
     */
    public static void setLanguageStrings(Context context, String currentLocale) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LANGUAGE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(KEY_CURRENT_LOCALE, currentLocale).apply();

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(currentLocale);
        res.updateConfiguration(conf, dm);
    }

    // ---------------------------------------------------------------------------------------------

    public static void goToWifiSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Loads an image, local or from the server (a book's thumbnail is a server URL), into the view.
     */
    public static void loadImage(ImageView imageView, Uri uri) {
        Picasso.with(imageView.getContext()).load(uri).into(imageView);
    }

    /**
     * Reads the optional environment file in the app folder. Returns [environment, publisher_id]
     * as parsed by JSONParser.parseAppEnvironmentData, or null when there is no such file.
     */
    public static ArrayList synchronizeAppWithLocalEnvironment() {
        JSONObject jsonObject = readFileFromPath(new File(getLocalPath() + ENVIRONMENT_FILE));
        if (jsonObject == null) {
            return null;
        }
        return JSONParser.parseAppEnvironmentData(jsonObject);
    }
}
