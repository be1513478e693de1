/*
 * Sends HTTP requests to the app's book, search, store, registration, analytics and leaderboard
 * web services and hands the parsed results back through callback interfaces. The constructor
 * builds one shared AsyncHttpClient and reads the local environment override, the cleaned app name
 * and the stored login email into fields. Most request methods then check connectivity, fill
 * RequestParams from those fields and their arguments, and call an endpoint under
 * MyUtils.SERVER_URL or MyUtils.PORTAL_URL. Each response body is decoded as UTF-8 and handed to a
 * JSONParser method, and the outcome reaches the caller asynchronously through MyApiCallback,
 * JSONObjectApiCallback or MyBinaryDownloadCallback. Some registration replies are also copied
 * into the shared Register held by DataHolder. The two download paths keep their in-flight handles
 * in fields so that cancelAllRequest and cancelIonDownloading can stop them later.
 */
package com.garriza.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.commonResources.CampUtils;
import com.garriza.analytics.AnalyticsUserEventsData;
import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.model.AdvancedSearchModule.AdvancedSearchData;
import com.garriza.model.BookSeries;
import com.garriza.model.Catalog;
import com.garriza.model.StaticData;
import com.garriza.model.loginmodule.ForgotPassword;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.util.MyUtils;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its own HTTP client and its own snapshot of environment, app name and login
 * email, all taken when it is constructed. A request method returns as soon as the request is
 * queued, and its callback fires later from the HTTP library's handler. Nothing here waits for a
 * response, so a caller must not read a result until the callback has been called.
 */
public class DataSource {

    /**
     * Tag passed to FileLog.e when a request or a parse fails, so the log entries from every
     * method of this class share one label.
     */
    public static final String TAG = "DataSource";
    /**
     * Context given to the constructor. It is used for connectivity checks, the SQLite helper,
     * package info and the language lookup. Several methods also take their own Context parameter,
     * and those use the parameter for their connectivity check instead of this field.
     */
    private Context context;
    /**
     * Preference wrapper built in the constructor. createParentUser replaces it with a new
     * instance built on that method's Context argument whenever resetKey is false, so later reads
     * through this field use that newer instance.
     */
    public MySharedPreference mySharedPreference;
    /**
     * One client is shared by every request this instance sends, so the timeouts set in the
     * constructor apply to all of them.
     */
    private AsyncHttpClient asyncHttpClient;
    /**
     * Handle of the most recent downloadBinary request. A later call overwrites it, so
     * cancelAllRequest can only reach the latest download.
     */
    private RequestHandle requestHandle;
    /**
     * Future of the most recent Ion download started by downloadBinaryION. It is overwritten on
     * each call and is never cleared when a download finishes.
     */
    private Future<File> downloading;
    /**
     * Version name of the installed package, filled by getStaticData just before it sends the
     * request. It stays null until getStaticData has run successfully at least once.
     */
    public String version;
    /**
     * Application name with every case-insensitive "Debug" removed and the ends trimmed. Most
     * endpoints receive this value as app_name.
     */
    public String Appflavour;
    /**
     * Raw application name as returned by AndroidUtilities. Only the security-code and
     * new-password requests send this uncleaned value as app_name.
     */
    public String flavour;
    /**
     * Login email read once in the constructor. If the user logs in or out later, this field keeps
     * the old value until a new DataSource is created. getKeyForLeaderBoard reads the preference
     * again instead of using it.
     */
    public String userEmailID;
    /**
     * Publisher id taken from element 1 of the environment data. Zero means no override, and in
     * that case the search methods leave out publisher_id or fall back to 150.
     */
    private int localPublisher_id;
    /**
     * Environment name taken from element 0 of the environment data. When it is null or empty,
     * requests send "publishing" as the environment.
     */
    private String appLocalEnvironment;
    /**
     * Raw list from MyUtils.synchronizeAppWithLocalEnvironment. Only its first two elements are
     * read.
     */
    private ArrayList environmentData;
    /**
     * Request parameter name that getCatalog and getCatalogDetail send only when the sibling
     * status argument is 1.
     */
    public static final String KEY_SIBLING_BOOK = "is_sibling_visible";
    /**
     * Static field shared by all instances. None of the code in this class reads or writes it.
     */
    public static int sibling_book_status = 0;


    /**
     * Sets up the HTTP client and caches the per-app values that the request methods add to their
     * parameters. Build a DataSource only after the user's login state is settled, because the
     * login email is captured here once.
     */
    public DataSource(Context context) {

        this.context = context;

        // All three timeouts are 20000 ms, which is 20 seconds: the overall socket timeout, the
        // connect timeout and the response timeout. A request that stalls longer reaches the
        // handler's onFailure.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(20000);
        asyncHttpClient.setConnectTimeout(20000);
        asyncHttpClient.setResponseTimeout(20000);
        mySharedPreference = new MySharedPreference(context);

        // The returned list is positional. Index 0 must hold a String and index 1 must hold a
        // boxed Integer, otherwise the casts below throw ClassCastException from the constructor.
        environmentData = MyUtils.synchronizeAppWithLocalEnvironment();

        // When the list is null or empty, appLocalEnvironment stays null and localPublisher_id
        // stays 0. Every request then uses the "publishing" defaults.
        if ((environmentData != null) && (environmentData.size() != 0)) {
            // The loop visits every index but only acts on 0 and 1, so any further elements are
            // ignored. A list of size 1 sets the environment and leaves the publisher id at 0.
            for (int i = 0; i <= environmentData.size() - 1; i++) {
                if (i == 0) {
                    appLocalEnvironment = (String) environmentData.get(i);

                } else if (i == 1) {
                    // The cast unboxes an Integer. A null at index 1 throws NullPointerException
                    // here.
                    localPublisher_id = (int) environmentData.get(i);
                }

            }
        }
        // getApplicationName must return a non-null name, otherwise the replaceAll on the next
        // line throws NullPointerException.
        flavour = AndroidUtilities.getApplicationName(context);
        // The pattern is case-insensitive, so "debug", "Debug" and "DEBUG" are all removed. For
        // example "Reader Debug" becomes "Reader " here and "Reader" after the trim.
        Appflavour  = flavour.replaceAll("(?i)Debug", "");
        Appflavour =  Appflavour.trim();
        // Captured once; see userEmailID.
        userEmailID = mySharedPreference.getLoginEmail();
        // Publishes the cleaned app name so that code outside this class reads the same value that
        // is sent as app_name.
        DataHolder.getInstance().setAppName(Appflavour);
    }

    /**
     * Returns true only when the object and the key are both non-null, the key is present, and its
     * value is not JSON null. For {"a":null} and key "a" the result is false, because has() is
     * true but isNull() is also true.
     */
    private static boolean isValid(JSONObject jsonObject, String keyName) throws JSONException {
        return jsonObject != null &&
                keyName != null &&
                jsonObject.has(keyName) &&
                !jsonObject.isNull(keyName);
    }


    /**
     * Posts the user's name, school, city, state and email to the create-user endpoint. A null
     * user and the offline case both fail at once with a RuntimeException whose message is empty.
     */
    public void saveUser(User user, final MyApiCallback myApiCallback) {
        if (user == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("name", user.getName());
        params.put("school", user.getSchool());
        params.put("city", user.getCity());
        params.put("state", user.getState());
        params.put("email", user.getEmail());
        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.1/createUser.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded but not examined. onSuccess is called with null for any
                    // response the library treats as successful, so callers learn only that the
                    // request completed.
                    String response = new String(responseBody, "UTF-8");

                    myApiCallback.onSuccess(null);
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Requests the free-book catalog and returns a List<Catalog>. When offline, onFailure receives
     * null rather than an exception, so callback code must handle a null throwable.
     */
    public void getFreeBooks(final MyApiCallback myApiCallback) {
        if (!AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(null);
            return;
        }

        RequestParams params = new RequestParams();

        // The request carries no parameters, so the server's answer does not depend on
        // environment, publisher or user.
        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.1/getFreeBooks.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");

                    // convert JSON string to Catalog object
                    List<Catalog> catalogs = JSONParser.parseCatalog(new JSONArray(response));
                    myApiCallback.onSuccess(catalogs);
                } catch (UnsupportedEncodingException | JSONException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }


    /**
     * Checks connectivity and builds an empty parameter set but sends no request. Its only
     * callback calls are onFailure(null) when offline and onFailure with the exception if one is
     * thrown.
     */
    public void getFreeForExistingBooks(final MyApiCallback myApiCallback) {
        try {
            if (!AndroidUtilities.isConnectionAvailable(context)) {
                myApiCallback.onFailure(null);
                return;
            }

            RequestParams requestParams = new RequestParams();

        } catch (Exception e) {
            e.printStackTrace();
            myApiCallback.onFailure(e);
        }

    }

    /**
     * Reads the ids of the locally stored books, sends them as one comma-separated string, and
     * returns the refreshed List<Catalog>. The database query runs synchronously on the calling
     * thread before the request is queued.
     */
    public void getExistingBooks(final MyApiCallback myApiCallback) {
        //return list of catalog object with updated details of user's existing books.
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);

        // The database is opened before the connectivity check. The finally block below closes the
        // helper on every path, including the offline early return.
        SQLiteDatabase sqLiteDatabase = mySQLiteHelper.getReadableDatabase();
        try {
            if (!AndroidUtilities.isConnectionAvailable(context)) {
                myApiCallback.onFailure(null);
                return;
            }

            RequestParams requestParams = new RequestParams();
            // Only the _id column is read, and rows come back in whatever order SQLite returns
            // without an ORDER BY clause.
            String selectQuery = "SELECT _id  FROM mybooks";

            String bookIdCommaSeparatedList = "";
            Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
            if (cursor != null) {
                // On an empty table getCount() is 0, so the loop never runs and the list stays "".
                // Each moveToNext advances one row for each id appended.
                cursor.moveToFirst();
                for (int x = 0; x < cursor.getCount(); x++) {
                    Long id = cursor.getLong(0);
                    // A comma goes after every id except the last. For ids 4, 7 and 9 the steps
                    // give "4,", then "4,7,", then "4,7,9".
                    if (x == cursor.getCount() - 1) {
                        bookIdCommaSeparatedList = bookIdCommaSeparatedList.concat(id.toString());
                    } else {
                        bookIdCommaSeparatedList = bookIdCommaSeparatedList.concat(id.toString()).concat(",");
                    }
                    cursor.moveToNext();
                }
                // The cursor is closed only on the normal path. An exception inside the loop skips
                // this line and goes to the outer catch.
                cursor.close();
            }

            // add() sends the value as a plain string, so an empty library sends book_id as an
            // empty string.
            requestParams.add("book_id", bookIdCommaSeparatedList);


            asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.4/getBooksDetailsOnUpdate.php", requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        // convert JSON string to Catalog object
                        List<Catalog> catalogs = JSONParser.parseCatalogDetails(new JSONArray(response));//catalog details
                        myApiCallback.onSuccess(catalogs);
                    } catch (Exception e) {
                        FileLog.e(TAG, e);
                        myApiCallback.onFailure(e);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    FileLog.e(TAG, error);
                    myApiCallback.onFailure(error);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            myApiCallback.onFailure(e);
        } finally {
            // Runs right after the request is queued, not after it completes. This is safe only
            // because the cursor work above has already finished.
            mySQLiteHelper.close();
        }

    }

    /**
     * Asks the server to email the book's PDF to the given address. Success depends on the JSON
     * status field, not only on the HTTP result.
     */
    public void mailMePDF(final String email, long bookId, final MyApiCallback myApiCallback) {
        // A bookId of -1 is the "no book" value used throughout this class. An empty or null email
        // and a missing connection get the same "InvalidArgumentException" message.
        if (email == null ||
                email.length() == 0 ||
                bookId == -1 ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException("InvalidArgumentException"));
            return;
        }

        RequestParams params = new RequestParams();
        params.add("email_id", email);
        // Concatenating with "" turns the long into its decimal text, because add() takes only
        // String values. For example 1234 becomes "1234".
        params.add("book_id", bookId + "");

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.1/emailPdf.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");

                    JSONObject jsonObject = new JSONObject(response);
                    // Only a status of exactly 1 counts as success, so 0, 2 or any other number
                    // goes to onFailure(null). A missing status key throws JSONException and is
                    // reported through the catch block.
                    if (jsonObject.getInt("status") == 1) {
                        myApiCallback.onSuccess(null);
                    } else {
                        myApiCallback.onFailure(null);
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Builds the parameters for one of five search modes and sends them to one of three endpoints.
     * The result is always a List<Catalog> parsed from a JSON array. Arguments unused by the
     * chosen mode are ignored; for example, jsonString matters only for mode 5.
     */
    public void getSearchResults(String query, long bookseries_id, int search_type, String className, String subject, String jsonString, int search_param, final MyApiCallback myApiCallback) {
        // search_type: 1 book series, 2 book name, 3 class, 4 subject, 5 advanced search
        if (!AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException("noConnection"));
            return;
        }

        RequestParams requestParams = new RequestParams();
        // The cases appear as 5, 2, 1, 3, 4 rather than in numeric order. Any value outside 1 to 5
        // goes to the default branch and fails.
        switch (search_type) {
            // For advanced search the filters travel inside json_data, and search_type, name and
            // series_id are sent as empty strings. The local environment override is not applied
            // here, so this mode always sends "publishing" and publisher 150.
            case 5:

                requestParams.put("search_type", "");
                requestParams.put("name", "");
                requestParams.put("series_id", "");
                requestParams.put("publisher_id", 150);
                requestParams.put("login_id", userEmailID);
                requestParams.put("app_name", Appflavour);
                requestParams.put("environment", "publishing");
                requestParams.put("json_data", jsonString);

                break;
            // The name parameter is put before validation, but an empty or null query returns
            // before anything is sent, so the extra parameter does no harm.
            case 2:
                requestParams.put("name", query);
                if (query == null || query.equals("")) {
                    myApiCallback.onFailure(new RuntimeException("query_is_null"));
                    return;
                }

                // With a local environment set, only environment and, if non-zero, publisher_id
                // are sent. login_id and app_name are sent only in the default "publishing"
                // branch.
                if ((appLocalEnvironment != null) && (!appLocalEnvironment.equals(""))) {
                    requestParams.put("environment", appLocalEnvironment);
                    if (localPublisher_id != 0)
                        requestParams.put("publisher_id", localPublisher_id);
                } else {
                    requestParams.put("environment", "publishing");
                    requestParams.put("login_id", userEmailID);
                    requestParams.put("publisher_id", 150);
                    requestParams.put("app_name", Appflavour);

                }


                break;
            // Series search always uses the publishing environment and publisher 150, whatever the
            // local override says. A bookseries_id of 0 fails with "bookseries_is_null".
            case 1:
                requestParams.put("search_type", search_type);
                if (bookseries_id == 0) {
                    myApiCallback.onFailure(new RuntimeException("bookseries_is_null"));
                    return;
                }
                requestParams.put("publisher_id", 150);
                requestParams.put("series_id", bookseries_id);
                requestParams.put("environment", "publishing");
                requestParams.put("app_name", Appflavour);
                requestParams.put("login_id", userEmailID);


                break;
            // Class search sends the class name plus the environment fields. This mode and subject
            // search are the only ones that go to the 1.1 endpoint.
            case 3:
                if (className == null) {
                    return;
                } else {
                    requestParams.put("class", className);
                    if ((appLocalEnvironment != null) && (!appLocalEnvironment.equals(""))) {
                        requestParams.put("environment", appLocalEnvironment);
                        if (localPublisher_id != 0)
                            requestParams.put("publisher_id", localPublisher_id);
                    } else {
                        requestParams.put("environment", "publishing");
                        requestParams.put("publisher_id", 150);
                    }

                }
                break;

            // Subject search mirrors class search, with subject in place of class.
            case 4:
                if (subject == null) {
                    return;
                } else {
                    requestParams.put("subject", subject);
                    if ((appLocalEnvironment != null) && (!appLocalEnvironment.equals(""))) {
                        requestParams.put("environment", appLocalEnvironment);
                        if (localPublisher_id != 0)
                            requestParams.put("publisher_id", localPublisher_id);
                    } else {
                        requestParams.put("environment", "publishing");
                        requestParams.put("publisher_id", 150);
                    }
                }

                break;
            // Failure with an empty-message RuntimeException tells callers that the search type
            // was not recognised.
            default:
                myApiCallback.onFailure(new RuntimeException(""));
                return;
        }

        // Modes 3 and 4 use the 1.1 getSearchResults endpoint, mode 5 uses the 1.5 advanced-search
        // endpoint, and modes 1 and 2 fall through to the 1.4 getSearchResults endpoint. All three
        // parse the reply with parseCatalog.
        if (search_type == 3 || search_type == 4) {

            asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.1/getSearchResults.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        // convert JSON string to Catalog object
                        List<Catalog> catalogs = JSONParser.parseCatalog(new JSONArray(response));
                        myApiCallback.onSuccess(catalogs);
                    } catch (UnsupportedEncodingException | JSONException e) {
                        FileLog.e(TAG, e);
                        myApiCallback.onFailure(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    FileLog.e(TAG, error);
                    myApiCallback.onFailure(error);
                }
            });

        } else if (search_type == 5) {
            // Writes the full parameter set, including json_data and login_id, to the debug log.
            Log.d("reqParams", String.valueOf(requestParams));
            asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/advancedSearchDebug.php", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        Log.d("searchResponse", response);
                        // convert JSON string to Catalog object
                        List<Catalog> catalogs = JSONParser.parseCatalog(new JSONArray(response));
                        myApiCallback.onSuccess(catalogs);
                    } catch (UnsupportedEncodingException | JSONException e) {
                        FileLog.e(TAG, e);
                        myApiCallback.onFailure(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    FileLog.e(TAG, error);
                    myApiCallback.onFailure(error);
                }
            });

        } else {
            Log.d("reqParam", String.valueOf(requestParams));
            asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.4/getSearchResults.php", requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        Log.d("searchResponse", response);
                        // convert JSON string to Catalog object
                        List<Catalog> catalogs = JSONParser.parseCatalog(new JSONArray(response));
                        myApiCallback.onSuccess(catalogs);
                    } catch (UnsupportedEncodingException | JSONException e) {
                        FileLog.e(TAG, e);
                        myApiCallback.onFailure(e);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    FileLog.e(TAG, error);
                    myApiCallback.onFailure(error);
                }
            });
        }
    }

    /**
     * Fetches the static links for this app, language and installed version, and returns a
     * StaticData object. The version field is refreshed here before the request uses it.
     */
    public void getStaticData(final MyApiCallback myApiCallback) {
        if (!AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException("noConnection"));
            return;
        }

        try {
            // If the package lookup fails, the exception is only printed, and version keeps its
            // earlier value, which is null on the first call, before it is sent.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The language code comes from CampUtils for the current context, so a change of app
        // language affects the next call.
        String lang_code = CampUtils.getLanguageString(context);
        RequestParams params = new RequestParams();
        params.put("app_name", Appflavour);
        // app_type is always 1 here.
        params.put("app_type", 1);
        params.put("lang_code", lang_code);
        params.put("version", version);
        // This is the only request built on PORTAL_URL; all the others use SERVER_URL.
        asyncHttpClient.post(MyUtils.PORTAL_URL + "/cms/api/getStaticLinks.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // An empty body is turned into a JSONException("Empty response") rather than
                    // being passed to the JSONObject constructor.
                    if (!response.isEmpty()) {
                        JSONObject staticLinks = new JSONObject(response);
                        StaticData staticData = JSONParser.parseStaticData(context, staticLinks);
                        myApiCallback.onSuccess(staticData);
                    } else {
                        myApiCallback.onFailure(new JSONException("Empty response"));
                    }
                } catch (UnsupportedEncodingException e) {
                    myApiCallback.onFailure(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    myApiCallback.onFailure(e);
                }
            }

            // Unlike most handlers in this class, this one passes the error on without logging it
            // to FileLog.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Fetches one book's catalog entry through the 1.4 getBookDetails endpoint and parses it with
     * parseCatalog. An empty result array is reported as a JSONException with "Book not found".
     */
    public void getCatalog(long bookId, int siblingBook_status, final MyApiCallback myApiCallback) {
        if (bookId == -1 || !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("book_id", bookId);
        // The sibling flag is sent only when the status is exactly 1. Any other value leaves the
        // key out instead of sending 0.
        if (siblingBook_status == 1) {
            params.put(KEY_SIBLING_BOOK, siblingBook_status);

        }
        // Applies the local environment override if one is set. No publisher_id is sent for book
        // details.
        if ((appLocalEnvironment != null) && (!appLocalEnvironment.equals(""))) {
            params.put("environment", appLocalEnvironment);
        } else {
            params.put("environment", "publishing");
        }


        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.4/getBookDetails.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");

                    // convert JSON string to Catalog object
                    List<Catalog> catalogs = JSONParser.parseCatalog(new JSONArray(response));
                    // The callback is called only when the parser returns a list. Size 0 counts as
                    // a failure and any other size as a success.
                    if (catalogs != null) {
                        if (catalogs.size() == 0) {
                            myApiCallback.onFailure(new JSONException("Book not found"));
                        } else {
                            myApiCallback.onSuccess(catalogs);
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Same request as getCatalog but parsed with parseCatalogDetails, so the Catalog objects carry
     * the detailed fields. Like getCatalog, an empty array is reported as "Book not found".
     */
    public void getCatalogDetail(long bookId, int siblingBook_status, final MyApiCallback myApiCallback) {
        if (bookId == -1 || !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("book_id", bookId);
        if (siblingBook_status == 1) {
            params.put(KEY_SIBLING_BOOK, siblingBook_status);

        }
        if ((appLocalEnvironment != null) && (!appLocalEnvironment.equals(""))) {
            params.put("environment", appLocalEnvironment);
        } else {
            params.put("environment", "publishing");
        }


        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.4/getBookDetails.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    List<Catalog> catalogs = JSONParser.parseCatalogDetails(new JSONArray(response));//catalog details
                    if (catalogs != null) {
                        if (catalogs.size() == 0) {
                            myApiCallback.onFailure(new JSONException("Book not found"));
                        } else {
                            myApiCallback.onSuccess(catalogs);
                        }
                    }
                } catch (Exception e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Uses GET rather than POST, so publisher_id, app_name and login_id travel in the query
     * string. The result is a List<BookSeries>.
     */
    public void getBookSeries(final MyApiCallback myApiCallback) {
        //get book series. return list of BookSeries objects.

        if (!AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new IllegalStateException("noConnection"));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("publisher_id", 150);
        params.put("app_name", Appflavour);
        params.put("login_id", userEmailID);
        asyncHttpClient.get(MyUtils.SERVER_URL + "/rebook/app/ws/1.4/getBookSeries.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");

                    List<BookSeries> bookSeries = JSONParser.parseBookSeries(new JSONArray(response)); // convert JSON string to BookSeries object

                    myApiCallback.onSuccess(bookSeries);

                } catch (UnsupportedEncodingException | JSONException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Asks for the content zip data of one trackable in a book and returns whatever
     * parseTagZipData builds from the JSON object. A -1 book id, a null or empty trackable name,
     * or no connection all fail before any request.
     */
    public void getContent(long bookId, String trackableName, final MyApiCallback callback) {
        //get the content zip data of the given book and trackable.

        if (bookId == -1 || trackableName == null || trackableName.length() == 0 ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            callback.onFailure(new IllegalStateException("fields can not be null or 0"));
            return;
        }

        RequestParams params = new RequestParams();

        // These keys are written without underscores, unlike book_id in the other book requests.
        params.put("bookid", bookId);
        params.put("trackablename", trackableName);

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.3/getContentZipUrl.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");

                    JSONObject jsonObject = new JSONObject(response);
                    callback.onSuccess(JSONParser.parseTagZipData(jsonObject));
                } catch (UnsupportedEncodingException | JSONException e) {
                    FileLog.e(TAG, e);
                    callback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                callback.onFailure(error);
            }
        });
    }

    /**
     * Sends one store query. A store action returns the object built by parseStoreData, and any
     * other action returns a List<Catalog>. There is no connectivity check here, so an offline
     * request reaches the HTTP handler's onFailure.
     */
    public void getStoreData(String aROrNonAR, String actionType, String query, final MyApiCallback callback) {
        /*
        Here callback object may return the parsed store data for action type
        store or a list of Catalog objects
         */
        if (aROrNonAR == null || aROrNonAR.equals("")) {
            FileLog.e(TAG, "aROrNonAR is not valid");
            callback.onFailure(new IllegalStateException("aROrNonAR is not valid"));
            return;
        }

        final int nonAR;
        // The match is exact and case-sensitive. "AR Books" maps to 1, and every other non-empty
        // string, such as "Non AR Books" or "ar books", maps to 2.
        if (aROrNonAR.equals("AR Books")) {
            nonAR = 1;
        } else {
            nonAR = 2;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("publisher_id", 150);
        requestParams.put("ar_nonar", nonAR);
        requestParams.put("action_type", actionType);
        requestParams.put("query", query);
        requestParams.put("environment", "publishing");

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.1/getStoreDetails.php", requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // actionType is compared inside the handler, so it is read when the response
                    // arrives. Only the literal "store" selects the object parser.
                    if (actionType.equals("store")) {
                        JSONObject jsonObject = new JSONObject(response);
                        callback.onSuccess(JSONParser.parseStoreData(jsonObject));
                    } else {
                        List<Catalog> catalogs = JSONParser.parseCatalog(new JSONArray(response));
                        // A non-null list, including an empty one, goes to onSuccess.
                        // NoResultFoundException is produced only when the parser returns null.
                        if (catalogs != null && catalogs.size() >= 0) {
                            callback.onSuccess(catalogs);
                        } else {
                            callback.onFailure(new NoResultFoundException("No Results Found!"));
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    FileLog.e(TAG, e);
                    callback.onFailure(e);
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                callback.onFailure(error);
            }

        });

    }

    /**
     * An inner, non-static class, so each instance holds a reference to the DataSource that
     * created it. It extends Throwable directly, and its text is stored in msg rather than passed
     * to the superclass, so getMessage() returns null; read it with getMsg.
     */
    public class NoResultFoundException extends Throwable {
        String msg;

        public NoResultFoundException(String s) {
            this.msg = s;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Downloads a zip file through {@link com.loopj.android.http.AsyncHttpClient}.
     *
     * @param context  current {@link android.content.Context}
     * @param url      zip url
     * @param callback {@link MyBinaryDownloadCallback}
     */
    public void downloadBinary(Context context, String url, final MyBinaryDownloadCallback callback) {
        // Passes only when at least one of context, url and callback is non-null and a connection
        // is available.
        if ((context == null && url == null && callback == null) ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            callback.onFailure(new RuntimeException("Invalid Parameter"));
            return;
        }
        // BinaryHttpResponseHandler checks the response Content-Type against these patterns, so a
        // server answering with any type other than application/zip ends in onFailure.
        final String[] allowedTypes = new String[]{"application/zip"};
        // The handle is kept so that cancelAllRequest can cancel this download. Starting another
        // download replaces it.
        requestHandle = asyncHttpClient.get(url, new BinaryHttpResponseHandler(allowedTypes) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                callback.onSuccess(binaryData);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                callback.onFailure(error);
            }

            // The superclass call keeps the library's own progress handling before the callback's
            // onProgress receives the byte counts.
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                callback.onProgress(bytesWritten, totalSize);
            }

            // Forwards the library's cancel event, which follows a cancel through requestHandle,
            // to the caller.
            @Override
            public void onCancel() {
                super.onCancel();
                callback.onCancel();
            }
        });

    }

    /**
     * Fetches the language list and returns the raw response string without parsing it, so the
     * caller does the JSON handling.
     */
    public void getLanguageData(final MyApiCallback myApiCallback) {
        if (!AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new IllegalStateException("noConnection"));
            return;
        }
        asyncHttpClient.get(MyUtils.SERVER_URL + "/rebook/app/ws/1.1/getLanguagesList.php", new AsyncHttpResponseHandler() {
                               @Override
                               public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                   try {
                                       String response = new String(responseBody, "UTF-8");
                                       myApiCallback.onSuccess(response);

                                   } catch (Exception e) {
                                       myApiCallback.onFailure(e);
                                   }
                               }

                               @Override
                               public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                   myApiCallback.onFailure(error);
                               }
                           }
        );
    }

    /**
     * Downloads a file to the given path with Ion; the pending download is kept as a {@link com.koushikdutta.async.future.Future}.
     *
     * @param context  current {@link android.content.Context}
     * @param url      zip url
     * @param filePath target file path
     * @param callback {@link MyBinaryDownloadCallback}
     */
    public void downloadBinaryION(Context context, String url, String filePath, final MyBinaryDownloadCallback callback) {
        // Same guard shape as downloadBinary, with filePath added to the all-null test.
        if ((context == null && url == null && filePath == null && callback == null) ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            callback.onFailure(new RuntimeException("Invalid Parameter"));
            return;
        }
        // Ion.with needs a context, so a null context skips the download without calling the
        // callback.
        if (context != null) {
            // download the file with Ion
            downloading = Ion.with(context)
                    .load(url)
                    .progressHandler(new ProgressCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            callback.onProgress(downloaded, total);
                        }
                    })
                    .write(new File(filePath))
                    .setCallback(new FutureCallback<File>() {
                        @Override
                        public void onCompleted(Exception e, File result) {
                            // response by ion future.
                            if (e != null) {
                                FileLog.e(TAG, e);
                                if (e instanceof CancellationException) {
                                    callback.onCancel();
                                } else {
                                    callback.onFailure(e);
                                }
                            } else if (result != null) {
                                // The data is already on disk at filePath, so onSuccess receives
                                // null instead of bytes. MyBinaryDownloadCallback implementations
                                // must accept a null array from this path.
                                callback.onSuccess(null);
                            } else {
                                FileLog.e(TAG, "ION download file is null");
                                callback.onFailure(null);
                            }
                        }
                    });
        }
    }

    /**
     * Returns true when no Ion download has been started. Otherwise it returns the Future's own
     * cancel result and asks the library to interrupt the running transfer.
     */
    public boolean cancelIonDownloading() {
        if (downloading != null) {
            return downloading.cancel(true);
        }
        return true;
    }

    /**
     * Only the handle saved by downloadBinary is tracked. Requests sent by the other methods use
     * their own handles and are not cancelled here. Returns true when there is nothing to cancel.
     */
    public boolean cancelAllRequest() {
        if (requestHandle == null) {
            return true;
        }
        return requestHandle.cancel(true);
    }

    /**
     * The onSuccess payload type depends on the method. For example it is a List<Catalog> for
     * searches, StaticData for static links, a String for languages, a String[] for suggestions, a
     * Register or ForgotPassword for registration steps, an Integer for leaderboard calls, or null
     * when only completion matters.
     */
    public interface MyApiCallback {
        void onSuccess(Object object);

        void onFailure(Throwable throwable);
    }

    /**
     * Used by methods whose caller needs the server's raw JSONObject: book names, book-id
     * verification and scratch-code verification.
     */
    public interface JSONObjectApiCallback {
        void onSuccess(JSONObject object);

        void onFailure(Throwable throwable);
    }

    /**
     * Callback for both download paths. onSuccess receives the bytes from downloadBinary but null
     * from downloadBinaryION, and onCancel is called when a download is cancelled.
     */
    public interface MyBinaryDownloadCallback {

        void onSuccess(byte[] binaryData);

        void onFailure(Throwable throwable);

        void onProgress(long bytesWritten, long totalSize);

        void onCancel();
    }

    /**
     * Sends a name search to the same 1.4 endpoint as search type 2 but keeps only the book names,
     * as a String[]. In the default environment it sends no publisher_id, login_id or app_name,
     * unlike getSearchResults.
     */
    public void getSearchSuggestions(String query, final MyApiCallback myApiCallback) {

        if (!AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException("noConnection"));
            return;
        }

        RequestParams requestParams = new RequestParams();

        requestParams.put("name", query);
        if ((appLocalEnvironment != null) && (!appLocalEnvironment.equals(""))) {
            requestParams.put("environment", appLocalEnvironment);
            if (localPublisher_id != 0)
                requestParams.put("publisher_id", localPublisher_id);
        } else {
            requestParams.put("environment", "publishing");

        }


        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.4/getSearchResults.php", requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // The reply is parsed by parseBookNameSuggestions rather than parseCatalog, so
                    // only names reach the callback.
                    String[] suggestions = JSONParser.parseBookNameSuggestions(new JSONArray(response));
                    myApiCallback.onSuccess(suggestions);
                } catch (UnsupportedEncodingException | JSONException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * First registration step, reg_part1. It sends the login email, password and app name, and
     * stores the professions and countries from the reply in the shared Register. When resetKey is
     * true, login_key is sent as 0 instead of the stored leaderboard id.
     */
    public void createParentUser(Context context, final String appName, User user, boolean resetKey, final MyApiCallback myApiCallback) {

        if (user == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }
        int loginId = 0;
        if (!resetKey) {
            // Replaces the shared preference field with one built on this method's Context before
            // reading the leaderboard login id.
            mySharedPreference = new MySharedPreference(context);
            loginId = mySharedPreference.getLoginIdForLeaderBoard();
        }

        RequestParams params = new RequestParams();
        params.put("email", user.getLoginEmail());
        params.put("password", user.getPassword());
        params.put("webservice_type", "reg_part1");
        params.put("app_name", appName);
        params.put("login_key", loginId);

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Register body = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        // A JSON parse error is reported here and body stays null, so the code
                        // after this block neither writes to DataHolder nor calls onSuccess a
                        // second time.
                        body = JSONParser.parseParentUserSignUpResult(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                    }
                    if (body != null) {
                        // getRegister() must already return a Register, because the setters are
                        // called on it directly. Later registration screens read these lists from
                        // DataHolder.
                        DataHolder.getInstance().getRegister().setProfessions(body.getProfessions());
                        DataHolder.getInstance().getRegister().setCountries(body.getCountries());
                        myApiCallback.onSuccess(body);
                    }
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }


    /**
     * Step reg_part10 of the registration service. It sends the email and password and returns the
     * Register built by parseUserDetails. onSuccess is called only when a non-null Register was
     * parsed.
     */
    public void getDataIfEmailExist(Context context, User user, final MyApiCallback myApiCallback) {

        if (user == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("email", user.getLoginEmail());
        params.put("password", user.getPassword());
        params.put("app_name", Appflavour);
        params.put("webservice_type", "reg_part10");

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Register body = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        body = JSONParser.parseUserDetails(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                    }
                    if (body != null) {
                        myApiCallback.onSuccess(body);
                    }
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }


    /**
     * Fetches one list of registration choices for a parent id. reg_part2 to reg_part6 fill
     * states, cities, schools, class names and sections in the shared Register, in that order.
     * Each step passes the selected id from the level before, for example a chosen state id to
     * fetch cities.
     */
    public void getRegistrationFieldFromServer(Context context, final String webserviceType, String id, final MyApiCallback myApiCallback) {
        if (webserviceType == null || id == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("webservice_type", webserviceType);

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if(webserviceType.equalsIgnoreCase("reg_part5")){
                        String response = new String(responseBody, "UTF-8");
                    }
                    String response = new String(responseBody, "UTF-8");
                    Register body = null;
                    try {
                        // These replies are JSON arrays, unlike the object replies of the other
                        // registration steps. parseRegisterField receives the step name so it
                        // knows which list to fill.
                        JSONArray array = new JSONArray(response);
                        body = JSONParser.parseRegisterField(array,webserviceType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                    }
                    if (body != null) {
                        // Types are matched without regard to case. Only the list for the
                        // requested step is copied into DataHolder, and the callback receives the
                        // whole parsed Register.
                        if (webserviceType.equalsIgnoreCase("reg_part2")) {
                            DataHolder.getInstance().getRegister().setStates(body.getStates());
                            myApiCallback.onSuccess(body);
                        } else if (webserviceType.equalsIgnoreCase("reg_part3")) {
                            DataHolder.getInstance().getRegister().setCities(body.getCities());
                            myApiCallback.onSuccess(body);
                        } else if (webserviceType.equalsIgnoreCase("reg_part4")) {
                            DataHolder.getInstance().getRegister().setSchools(body.getSchools());
                            myApiCallback.onSuccess(body);
                        } else if (webserviceType.equalsIgnoreCase("reg_part5")) {
                            DataHolder.getInstance().getRegister().setClassNames(body.getClassNames());
                            myApiCallback.onSuccess(body);
                        } else if (webserviceType.equalsIgnoreCase("reg_part6")) {
                            DataHolder.getInstance().getRegister().setSections(body.getSections());
                            myApiCallback.onSuccess(body);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Final sign-up step, reg_part7. The whole form is sent as one JSON string under
     * registrationData, and the reply is the Register status built by parseSignUpStatus.
     */
    public void sendRegistrationDataToServer(Context context, String jsonString, final MyApiCallback myApiCallback) {
        if (jsonString == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }
        // Logs the complete registration JSON at debug level.
        Log.d("jsonDataValue",jsonString);
        RequestParams params = new RequestParams();
        params.put("registrationData", jsonString);
        params.put("webservice_type", "reg_part7");

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Register body = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        body = JSONParser.parseSignUpStatus(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                    }
                    if (body != null) {
                        myApiCallback.onSuccess(body);
                    }
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });

    }

    /**
     * Profile update, step reg_part14. The reply is returned as the raw JSONObject without
     * parsing. A parse failure returns early so that onSuccess is not also called.
     */
    public void sendUpdatedUserDataToServer(Context context, String jsonString, final MyApiCallback myApiCallback) {
        if (jsonString == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("updateUserProfile", jsonString);
        params.put("webservice_type", "reg_part14");

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                        return;
                    }
                    myApiCallback.onSuccess(object);
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });

    }

    /**
     * Checks whether an email is verified for this app with the given step type. It returns the
     * ForgotPassword object built by parseEmailVarificationStatus and sends the cleaned app name.
     */
    public void getEmailVerificationStatus(Context context, final String webserviceType, String email, final MyApiCallback myApiCallback) {
        if (webserviceType == null || email == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("webservice_type", webserviceType);
        params.put("email", email);
        params.put("app_name", Appflavour);


        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    ForgotPassword body = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        body = JSONParser.parseEmailVarificationStatus(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                    }
                    if (body != null) {
                        myApiCallback.onSuccess(body);
                    }
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Verifies a security code for an email. Unlike the email check, it sends the raw application
     * name (flavour), so a debug build sends its name with "Debug" still in it. Only
     * webserviceType and securityCode are checked for null; email is not.
     */
    public void getSecurityCodeStatus(Context context, final String webserviceType, String securityCode, String email, final MyApiCallback myApiCallback) {
        if (webserviceType == null || securityCode == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("webservice_type", webserviceType);
        params.put("security_code", securityCode);
        params.put("email", email);
        params.put("app_name", flavour);


        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    ForgotPassword body = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        body = JSONParser.parseSecurityCodeVarificationStatus(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                    }
                    if (body != null) {
                        myApiCallback.onSuccess(body);
                    }
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Submits a new password for an email with the same step-type pattern and raw app name as the
     * security-code check. The reply is parsed by parseNewPasswordStatus.
     */
    public void getNewPasswordVerificationStatus(Context context, final String webserviceType, String newPassword, String email, final MyApiCallback myApiCallback) {
        if (webserviceType == null || newPassword == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("webservice_type", webserviceType);
        params.put("change_password", newPassword);
        params.put("email", email);
        params.put("app_name", flavour);


        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/appUserRegistration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    ForgotPassword body = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        body = JSONParser.parseNewPasswordStatus(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                    }
                    if (body != null) {
                        myApiCallback.onSuccess(body);
                    }
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }

    /**
     * Uploads a batch of analytics events as one JSON string under the events key and returns the
     * AnalyticsUserEventsData built by parseEventDataStatus. An HTTP failure is passed on without
     * being logged.
     */
    public void sendEventDataToServer(Context context,String jsonString,final MyApiCallback myApiCallback) {
        if (jsonString == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("events", jsonString);

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.4/addEvents.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    AnalyticsUserEventsData userData = null;
                    try {
                        JSONObject object = new JSONObject(response);
                        userData = JSONParser.parseEventDataStatus(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        myApiCallback.onFailure(e);
                    }
                    if (userData != null) {
                        myApiCallback.onSuccess(userData);
                    }
                } catch (UnsupportedEncodingException e) {
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                myApiCallback.onFailure(error);
            }
        });

    }

    /**
     * Sends test results to the leaderboard endpoint under the test_data key. onSuccess receives
     * the Integer status from parseResponseStatus, and only when it is non-zero.
     */
    public void sendDataToServer(Context context, final String jsonString, final MyApiCallback myApiCallback) {
        if (jsonString == null ||
                !AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("test_data", jsonString);

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/Leaderboard.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    // Zero is both the starting value and the "not reported" value. A parse error
                    // leaves it at 0, so that case ends here without calling the callback.
                    int status = 0;
                    try {
                        JSONObject object = new JSONObject(response);
                        status = JSONParser.parseResponseStatus(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (status != 0) {
                        myApiCallback.onSuccess(status);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Registers a guest with the platform, app name and current login email, and returns the login
     * key as an Integer. The key is passed on only when parseLoginKey yields a non-zero value.
     */
    public void getKeyForLeaderBoard(Context context, final MyApiCallback myApiCallback) {

        if (!AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new RuntimeException(""));
            return;
        }
        // The email is read from preferences on every call, so a login made after this DataSource
        // was built is picked up here, unlike userEmailID.
        String userEmail = mySharedPreference.getLoginEmail();
        RequestParams params = new RequestParams();
        params.put("platform", "android");
        params.put("app_name", Appflavour);
        params.put("email_id",userEmail);
        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/guest_registration.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    int id = 0;
                    try {
                        JSONObject object = new JSONObject(response);
                        id = JSONParser.parseLoginKey(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (id != 0) {
                        myApiCallback.onSuccess(id);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

    }

    /**
     * Fetches book names for publisher 150 and gives the caller the raw JSONObject. The path is
     * used exactly as written, with no file extension.
     */
    public void getBookNames(final JSONObjectApiCallback jsonObjectApiCallback) {
        if (!AndroidUtilities.isConnectionAvailable(context)) {
            jsonObjectApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("publisher_id", 150);
        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/getBookNames", requestParams, new AsyncHttpResponseHandler() {
                                 @Override
                                 public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                     try {
                                         String response = new String(responseBody, "UTF-8");
                                         JSONObject object = null;
                                         try {
                                             object = new JSONObject(response);
                                             jsonObjectApiCallback.onSuccess(object);
                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                             jsonObjectApiCallback.onFailure(e);
                                         }
                                     } catch (Exception e) {
                                         FileLog.e(TAG, e);
                                         jsonObjectApiCallback.onFailure(e);
                                     }
                                 }

                                 @Override
                                 public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                     FileLog.e(TAG, error);
                                     jsonObjectApiCallback.onFailure(error);
                                 }
                             }
        );
    }

    /**
     * GETs the filter options for advanced search and returns an AdvancedSearchData. The caller
     * can then build the jsonString that getSearchResults sends for search type 5.
     */
    public void getAdvancedSearchData(final MyApiCallback myApiCallback) {

        if (!AndroidUtilities.isConnectionAvailable(context)) {
            myApiCallback.onFailure(new IllegalStateException("noConnection"));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("publisher_id", 150);
        asyncHttpClient.get(MyUtils.SERVER_URL + "/rebook/app/ws/1.6/getAdvancedSearchData.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    AdvancedSearchData body = JSONParser.parseAdvancedSearchData(new JSONObject(response));
                    myApiCallback.onSuccess(body);
                } catch (UnsupportedEncodingException | JSONException e) {
                    // String.valueOf guards against a null exception message, which Log.d would
                    // not accept.
                    Log.d("error", String.valueOf(e.getMessage()));
                    FileLog.e(TAG, e);
                    myApiCallback.onFailure(e);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                FileLog.e(TAG, error);
                myApiCallback.onFailure(error);
            }
        });
    }


    /**
     * Looks up a book id, for example one read from a QR code, for publisher 150 and returns the
     * server's JSON object unchanged. A -1 id fails at once.
     */
    public void verificationBookId(long bookId, final JSONObjectApiCallback jsonObjectApiCallback) {
        if (bookId == -1 || !AndroidUtilities.isConnectionAvailable(context)) {
            jsonObjectApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("book_id", bookId);
        params.put("publisher_id", 150);
        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/QR_getBookDetails.php", params, new AsyncHttpResponseHandler() {

                                 @Override
                                 public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                     try {
                                         String response = new String(responseBody, "UTF-8");
                                         JSONObject object = null;
                                         try {
                                             object = new JSONObject(response);
                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                             jsonObjectApiCallback.onFailure(e);
                                             return;
                                         }
                                         jsonObjectApiCallback.onSuccess(object);
                                     } catch (Exception e) {
                                         FileLog.e(TAG, e);
                                         jsonObjectApiCallback.onFailure(e);
                                     }
                                 }

                                 @Override
                                 public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                     FileLog.e(TAG, error);
                                     jsonObjectApiCallback.onFailure(error);
                                 }
                             }
        );
    }

    /**
     * Submits a scratch-card code for a book together with the device id and the login email
     * captured in the constructor, and returns the server's raw JSON verdict. Only the book id and
     * connectivity are checked; a null passcode or device id is sent as it is.
     */
    public void verificationBookScratchCard(long bookId, String passcode, String deviceId, final JSONObjectApiCallback jsonObjectApiCallback) {
        if (bookId == -1 || !AndroidUtilities.isConnectionAvailable(context)) {
            jsonObjectApiCallback.onFailure(new RuntimeException(""));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("book_id", bookId);
        params.put("publisher_id", 150);
        params.put("code", passcode);
        params.put("login_id", userEmailID);
        params.put("device_id", deviceId);

        asyncHttpClient.post(MyUtils.SERVER_URL + "/rebook/app/ws/1.5/verifyScratchCode.php", params, new AsyncHttpResponseHandler() {

                                 @Override
                                 public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                     try {
                                         String response = new String(responseBody, "UTF-8");
                                         JSONObject object = null;
                                         try {
                                             object = new JSONObject(response);
                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                             jsonObjectApiCallback.onFailure(e);
                                             return;
                                         }
                                         jsonObjectApiCallback.onSuccess(object);
                                     } catch (Exception e) {
                                         FileLog.e(TAG, e);
                                         jsonObjectApiCallback.onFailure(e);
                                     }
                                 }

                                 @Override
                                 public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                     FileLog.e(TAG, error);
                                     jsonObjectApiCallback.onFailure(error);
                                 }
                             }
        );
    }
}
