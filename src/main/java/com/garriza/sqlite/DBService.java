/*
 * Runs the app's local database writes for books, tags, languages, notifications, users, menu
 * sections and test history on the single worker thread of an IntentService. Callers use the
 * static action helpers, which pack an action string and its extras into an Intent and call
 * startService. onHandleIntent hands each Intent to handleAction, which reads the extras back and
 * calls one private writer. Most writers go through the content provider at the MyContract URIs,
 * while the menu and test history writers open the database directly through the MySQLiteHelper
 * kept in mHelper, which onDestroy closes. The free-book writers also parse a book's tags with
 * JSONParser and insert placeholder tag rows, and actionUpdateBooksDbJson alone runs on the
 * caller's thread.
 */
package com.garriza.sqlite;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.example.commonResources.TestHistoryData;
import com.garriza.android.FileLog;
import com.garriza.manager.DataHolder;
import com.garriza.manager.JSONParser;
import com.garriza.model.LanguageCategories;
import com.garriza.model.LanguageItem;
import com.garriza.model.MyBook;
import com.garriza.model.MyNotification;
import com.garriza.model.MyTag;
import com.garriza.model.Tag;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * IntentService that performs the local database writes on a background thread.
 */
public class DBService extends IntentService{

    public static final String ACTION_DATABASE = "com.garriza.sqlite.action.DATABASE";

    /**
     * Log tag that onHandleIntent passes to FileLog when it catches the IllegalStateException a
     * writer throws on bad input.
     */
    private static final String TAG = "com.garriza.sqlite.DBService";

    private static final String ACTION_CREATE_OR_UPDATE_BOOK_JSON = "com.garriza.sqlite.action.CREATE_OR_UPDATE_BOOK_JSON";

    /**
     * handleAction compares the string value of the Intent's action with these values, not the
     * constant names, so each value must differ from every other action's value for its branch to
     * be reached.
     */
    private static final String ACTION_DELETE_TAG = "com.garriza.sqlite.action.DELETE_TAG";
    private static final String ACTION_DELETE_TAGS_OF_BOOK = "com.garriza.sqlite.action.DELETE_TAGS_OF_BOOK";
    private static final String ACTION_DELETE_MENU_LIST_OF_BOOK = "com.garriza.sqlite.action.ACTION_DELETE_MENU_LIST_OF_BOOK";
    private static final String ACTION_UPDATE_TAG_STATUS = "com.garriza.sqlite.action.ACTION_DELETE_MENU_LIST_OF_TAG";
    private static final String ACTION_DELETE_MENU_LIST_OF_TAG_FOR_MENU_ACTIVITY_TABLE = "com.garriza.sqlite.action.ACTION_DELETE_MENU_LIST_OF_TAG_FOR_MENU_ACTIVITY_TABLE";
    private static final String ACTION_UPDATE_TAG = "com.garriza.sqlite.action.UPDATE_TAG";
    private static final String ACTION_UPDATE_TAGS = "com.garriza.sqlite.action.UPDATE_TAGS";
    private static final String ACTION_CREATE_TAG = "com.garriza.sqlite.action.CREATE_TAG";
    private static final String ACTION_CREATE_OR_UPDATE_TAG = "com.garriza.sqlite.action.CREATE_OR_UPDATE_TAG";
    private static final String ACTION_CREATE_FREE_BOOK_TAG = "com.garriza.sqlite.action.CREATE_FREE_BOOK_TAG";
    private static final String ACTION_UPDATE_FREE_BOOK_TAG = "com.garriza.sqlite.action.UPDATE_FREE_BOOK_TAG";

    private static final String ACTION_INSERT_USER = "com.garriza.sqlite.action.INSERT_USER";
    private static final String ACTION_UPDATE_PASSWORD = "com.garriza.sqlite.action.UPDATE_USER_PWD";
    private static final String ACTION_DELETE_USERS = "com.garriza.sqlite.action.DELETE_USERS";

    private static final String ACTION_DELETE_BOOK = "com.garriza.sqlite.action.DELETE_BOOK";
    private static final String ACTION_UPDATE_BOOK = "com.garriza.sqlite.action.UPDATE_BOOK";

    private static final String ACTION_UPDATE_FREE_BOOK = "com.garriza.sqlite.action.UPDATE_FREE_BOOK";

    private static final String ACTION_CREATE_BOOK = "com.garriza.sqlite.action.CREATE_BOOK";

    private static final String ACTION_CREATE_OR_UPDATE_BOOK = "com.garriza.sqlite.action.CREATE_OR_UPDATE_BOOK";

    private static final String ACTION_INSERT_LANGUAGES = "com.garriza.sqlite.action.INSERT_LANGUAGES";

    private static final String ACTION_INSERT_LANGUAGE = "com.garriza.sqlite.action.INSERT_LANGUAGE";

    private static final String ACTION_INSERT_NOTIFICATION = "com.garriza.sqlite.action.INSERT_NOTIFICATION";

    private static final String ACTION_UPDATE_NOTIFICATION = "com.garriza.sqlite.action.UPDATE_NOTIFICATION";

    private static final String ACTION_INITIALIZE_USER = "com.garriza.sqlite.action.INITIALIZE_USER";

    private static final String ACTION_UPDATE_USER = "com.garriza.sqlite.action.UPDATE_USER";

    private static final String ACTION_UPDATE_USER_PROFILE = "com.garriza.sqlite.action.UPDATE_USER_PROFILE";

    private static final String ACTION_ADD_MENU_LIST_DATA = "com.garriza.sqlite.action.ACTION_ADD_MENU_LIST_DATA";

    private static final String ACTION_ADD_TEST_HISTORY_DATA = "com.garriza.sqlite.action.Add_Test_History_Data";

    /**
     * Keys under which the starters put payloads and handleAction reads them back. Both sides must
     * use the same key and the same type, or the Bundle getter returns null for objects and 0 for
     * primitives.
     */
    private static final String EXTRA_MYTAG = "com.garriza.sqlite.extra.MYTAG";
    private static final String EXTRA_MYTAGS = "com.garriza.sqlite.extra.MYTAGS";
    private static final String EXTRA_TAG = "com.garriza.sqlite.extra.TAG";
    private static final String EXTRA_USER = "com.garriza.sqlite.extra.USER";
    private static final String EXTRA_MYBOOK = "com.garriza.sqlite.extra.MYBOOK";
    /**
     * Holds an int; deleteUsers only checks it against 0.
     */
    private static final String Extra_DELETE_USERS = "com.garriza.sqlite.extra.USERS";
    private static final String EXTRA_MYBOOKS_JSON = "com.garriza.sqlite.extra.MYBOOKS_JSON";

    private static final String EXTRA_MYBOOKS = "com.garriza.sqlite.extra.MYBOOKS";

    private static final String EXTRA_LANGUAGES = "com.garriza.sqlite.extra.LANGUAGES";

    private static final String EXTRA_LANGUAGE = "com.garriza.sqlite.extra.LANGUAGE";

    private static final String EXTRA_MYNOTIFICATION = "com.garriza.sqlite.extra.MYNOTIFICATION";

    private static final String EXTRA_INITIALIZE_USER = "com.garriza.sqlite.extra.INITIALIZE_USER";

    private static final String EXTRA_UPDATE_USER = "com.garriza.sqlite.extra.UPDATE_USER_PROFILE_DATA";

    private static final String EXTRA_TEST_HISTORY_DATA = "com.garriza.sqlite.extra.Test_History_Data";

    private static final String EXTRA_USER_Email = "com.garriza.sqlite.extra.USER_Email";

    private static final String EXTRA_USER_PWD = "com.garriza.sqlite.extra.USER_PWD";

    /**
     * Created lazily by the first direct-database action (menu list, menu delete, test history)
     * and then reused for later intents handled by this instance, since IntentService delivers
     * them one at a time on one thread. It stays null when only provider-based actions ran, which
     * is why onDestroy checks it.
     */
    private MySQLiteHelper mHelper = null;

    /**
     * Instance state rather than a local: addMenuListData, addTestHistoryData,
     * addDataToTestResultTable and the menu-delete branch of handleAction all write it, and it is
     * not reset at the start of each action, so a value can carry over from one queued intent to
     * the next.
     */
    private boolean isSuccessfulInserted = false;

    /**
     * Only ever assigned true after construction, so once one menu delete removes rows it stays
     * true for the rest of this service instance's life.
     */
    private boolean isMenuSectionDeleted = false;

    private boolean isMenuSectionWthTagDeleted = false;

    /**
     * Writable database last returned by mHelper. addDataToTestResultTable reads it without
     * opening it again, so it relies on addTestHistoryData having set it just before.
     */
    private SQLiteDatabase db;

    private static Context freeBookActivityContext;

    /**
     * The name given to IntentService names its worker thread, on which every queued intent is
     * handled in arrival order.
     */
    public DBService() {
        super("DBService");
    }

    /**
     * Starts this service to perform action Delete. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionDeleteTag(Context context, MyTag tag) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_TAG);
        intent.putExtra(EXTRA_MYTAG, tag);
        context.startService(intent);
    }

    /**
     * Starts this service to perform actionDeleteTagsOfBook. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void actionDeleteTagsOfBook(Context context, MyBook book) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_TAGS_OF_BOOK);
        intent.putExtra(EXTRA_MYBOOK, book);
        context.startService(intent);
    }

    /**
     * Queues removal of every menuActivities row for the book's id; handleAction stores the result
     * of deleteMenuSectionFromDB in isSuccessfulInserted.
     */
    public static void actionDeleteMenuSection(Context context, MyBook book) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_MENU_LIST_OF_BOOK);
        intent.putExtra(EXTRA_MYBOOK, book);
        context.startService(intent);
    }

    /**
     * Both ids travel as long extras under plain keys; handleAction reads them back with getLong,
     * so passing an int here would make the handler see 0.
     */
    public static void actionDeleteMenuSectionWithTag(Context context, long tagId, long bookId) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_MENU_LIST_OF_TAG_FOR_MENU_ACTIVITY_TABLE);
        intent.putExtra("tagId", tagId);
        intent.putExtra("bookId", bookId);
        context.startService(intent);
    }

    /**
     * Carries three status values for one tag row; the handler writes only those columns, leaving
     * name, json and timestamp as stored.
     */
    public static void actionUpdateTag(Context context, long tagId, int like_status, int tag_status, int is_not_downloaded) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_TAG_STATUS);
        intent.putExtra("tagId", tagId);
        intent.putExtra("likeStatus", like_status);
        intent.putExtra("tagStatus", tag_status);
        intent.putExtra("isNotDownload", is_not_downloaded);
        context.startService(intent);
    }

    /**
     * Starts this service to perform actionUpdateTags. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void actionUpdateTags(Context context, ArrayList<MyTag> tag) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_TAGS);
        // The list must hold Parcelable MyTag items; the handler reads it back with
        // getParcelableArrayListExtra and updates each tag in list order.
        intent.putParcelableArrayListExtra(EXTRA_MYTAGS, tag);
        context.startService(intent);
    }

    /**
     * Starts this service to perform actioncreateOrUpdateTag. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void actionCreateOrUpdateTag(Context context, MyTag tag) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_CREATE_OR_UPDATE_TAG);
        intent.putExtra(EXTRA_MYTAG, tag);
        context.startService(intent);
    }

    /**
     * Takes a Tag rather than a MyTag; the handler inserts a placeholder row for it through
     * createFreeTag, marked as not downloaded.
     */
    public static void actionCreateFreeBookTag(Context context, Tag tag) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_CREATE_FREE_BOOK_TAG);
        intent.putExtra(EXTRA_TAG, tag);
        context.startService(intent);
    }

    /**
     * The handler writes the tag's json, a fresh timestamp and the downloaded flag onto the
     * existing row with the tag's id; no row is created when the id is absent.
     */
    public static void actionUpdateFreeBookTag(Context context, MyTag tag) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_FREE_BOOK_TAG);
        intent.putExtra(EXTRA_MYTAG, tag);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action actionDeleteBook. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void actionDeleteBook(Context context, MyBook book) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_BOOK);
        intent.putExtra(EXTRA_MYBOOK, book);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action actionUpdateBook. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void actionUpdateBook(Context context, MyBook book) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_BOOK);
        intent.putExtra(EXTRA_MYBOOK, book);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action actionUpdateFreeBook. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void actionUpdateFreeBook(Context context, MyBook book) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_FREE_BOOK);
        intent.putExtra(EXTRA_MYBOOK, book);
        context.startService(intent);
    }

    /**
     * Queues the same ACTION_UPDATE_FREE_BOOK work as actionUpdateFreeBook for the given book.
     */
    public static void actionUpdateWithAllPage(Context context, MyBook book, int pageView) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_FREE_BOOK);
        intent.putExtra(EXTRA_MYBOOK, book);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action actionCreateBook. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void actionCreateBookIfNotExist(Context context, ArrayList<MyBook> book) {
        // Handled by createBookIfNotExist: books whose id already has a row are skipped entirely,
        // and only new free books get their tag placeholders.
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_CREATE_BOOK);
        intent.putParcelableArrayListExtra(EXTRA_MYBOOKS, book);
        context.startService(intent);
    }


    /**
     * Handled by createOrUpdateBook, which overwrites rows that already exist and inserts the
     * rest, then adds any missing free-book tag placeholders.
     */
    public static void actionCreateOrUpdateBook(Context context, ArrayList<MyBook> book) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_CREATE_OR_UPDATE_BOOK);
        intent.putParcelableArrayListExtra(EXTRA_MYBOOKS, book);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action actionAddMenuListData. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */

    public static void actionAddMenuListData(Context context, long bookId, String trackableName, int sectionNo) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_ADD_MENU_LIST_DATA);
        intent.putExtra("bookId", bookId);
        intent.putExtra("trackableName", trackableName);
        // The keys "bookId", "trackableName" and "section_no" must match the getLong, getString
        // and getInt reads in handleAction.
        intent.putExtra("section_no", sectionNo);
        context.startService(intent);
    }

    /**
     * The handler stamps the row with the time it runs, not with any time carried by the
     * notification.
     */
    public static void actionCreateNotification(Context context, MyNotification notification) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_INSERT_NOTIFICATION);
        intent.putExtra(EXTRA_MYNOTIFICATION, notification);
        context.startService(intent);
    }

    /**
     * Only the read status is written; the row is addressed by the notification's id appended to
     * the URI.
     */
    public static void actionUpdateNotification(Context context, MyNotification notification) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_NOTIFICATION);
        intent.putExtra(EXTRA_MYNOTIFICATION, notification);
        context.startService(intent);
    }

    /**
     * The handler inserts the popular list first, then the Indian list, one provider insert per
     * item.
     */
    public static void actionInsertLanguages(Context context, LanguageCategories languages) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_INSERT_LANGUAGES);
        intent.putExtra(EXTRA_LANGUAGES, languages);
        context.startService(intent);
    }

    /**
     * The Register carries the user list and the login key that initializeUsers copies into each
     * inserted row.
     */
    public static void actionInitializeUser(Context context, Register register) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_INITIALIZE_USER);
        intent.putExtra(EXTRA_INITIALIZE_USER, register);
        context.startService(intent);
    }


    /**
     * Any value other than 0 makes the handler delete every row of the user table; the number is
     * not used as a limit.
     */
    public static void actionDeleteUsers(Context context, int  no) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_DELETE_USERS);
        intent.putExtra(Extra_DELETE_USERS, no);
        context.startService(intent);
    }

    /**
     * Overwrites every stored column of the user row with the user's id, including login email and
     * password.
     */
    public static void actionUpdateUser(Context context, User user) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_USER);
        intent.putExtra(EXTRA_USER, user);
        context.startService(intent);
    }

    /**
     * Writes only the profile fields, leaving login email, password and status columns as stored.
     */
    public static void actionUpdateUserProfile(Context context, User user) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_UPDATE_USER_PROFILE);
        intent.putExtra(EXTRA_UPDATE_USER, user);
        context.startService(intent);
    }

    /**
     * The handler inserts one testHistory row and then one testResult row per question of the
     * test.
     */
    public static void actionAddTestHistory(Context context, TestHistoryData testData) {
        Intent intent = new Intent(context, DBService.class);
        intent.setAction(ACTION_ADD_TEST_HISTORY_DATA);
        intent.putExtra(EXTRA_TEST_HISTORY_DATA, testData);
        context.startService(intent);
    }

    /**
     * Only IllegalStateException is caught and logged here; any other runtime exception from a
     * writer, such as a NullPointerException from a missing extra, is not caught by this method.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            if (intent != null) {
                handleAction(intent);
            } else {
                // Throwing and catching in the same method turns a null intent into a log entry
                // instead of leaving the branch silent.
                throw new IllegalStateException("intent can't be null");
            }
        } catch (IllegalStateException ise) {
            FileLog.e(TAG, ise);
        }
    }

    @Override
    public void onDestroy() {
        // mHelper is non-null only if a direct-database action ran; closing it also releases the
        // database held in db.
        if (mHelper != null) {
            mHelper.close();
        }
        super.onDestroy();
    }

    /**
     * Matches the action with equals on the constant, so a null or unknown action falls through
     * every branch and the intent is dropped without a log entry.
     */
    private void handleAction(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_DELETE_TAG.equals(action)) {
            final MyTag myTag = intent.getParcelableExtra(EXTRA_MYTAG);
            deleteTag(myTag);
        } else if (ACTION_DELETE_TAGS_OF_BOOK.equals(action)) {
            final MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            deleteTagsOfBook(myBook);
        } else if (ACTION_DELETE_MENU_LIST_OF_BOOK.equals(action)) {
            final MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            isSuccessfulInserted = deleteMenuSectionFromDB(myBook);
        } else if (ACTION_UPDATE_TAG_STATUS.equals(action)) {
            // getExtras() returns the Bundle of the Intent; a missing primitive key yields 0 here
            // instead of failing.
            final long tagId = intent.getExtras().getLong("tagId");
            final int likeStatus = intent.getExtras().getInt("likeStatus");
            final int tagStatus = intent.getExtras().getInt("tagStatus");
            final int isNotDownload = intent.getExtras().getInt("isNotDownload");
            updateTagStatus(tagId, likeStatus, tagStatus, isNotDownload);
        } else if (ACTION_DELETE_MENU_LIST_OF_TAG_FOR_MENU_ACTIVITY_TABLE.equals(action)) {
            final long tagId = intent.getExtras().getLong("tagId");
            final long bookId = intent.getExtras().getLong("bookId");
            deleteMenuSectionFromMenuListTable(tagId, bookId);
        } else if (ACTION_UPDATE_TAG.equals(action)) {
            final MyTag myTag = intent.getParcelableExtra(EXTRA_MYTAG);
            updateTag(myTag);
        } else if (ACTION_UPDATE_TAGS.equals(action)) {
            final ArrayList<MyTag> myTag = intent.getParcelableArrayListExtra(EXTRA_MYTAGS);
            updateTags(myTag);
        } else if (ACTION_CREATE_OR_UPDATE_TAG.equals(action)) {
            // The tag's json does not travel in the Intent: it is read from the DataHolder
            // singleton when the worker reaches this intent, which can be later than when the
            // caller queued it, so whatever DataHolder holds at that moment is stored.
            final MyTag myTag = intent.getExtras().getParcelable(EXTRA_MYTAG);
            final String json = DataHolder.getInstance().getJson();
            createOrUpdateTag(myTag, json);
        } else if (ACTION_CREATE_FREE_BOOK_TAG.equals(action)) {
            final Tag myTag = intent.getExtras().getParcelable(EXTRA_TAG);
            createFreeTag(myTag);
        } else if (ACTION_UPDATE_FREE_BOOK_TAG.equals(action)) {
            final MyTag myTag = intent.getExtras().getParcelable(EXTRA_MYTAG);
            updateFreeTag(myTag);
        } else if (ACTION_DELETE_BOOK.equals(action)) {
            final MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            deleteBook(myBook);
        } else if (ACTION_UPDATE_BOOK.equals(action)) {
            final MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            updateBook(myBook);
        } else if (ACTION_CREATE_BOOK.equals(action)) {
            final ArrayList<MyBook> myBook = intent.getExtras().getParcelableArrayList(EXTRA_MYBOOKS);
            createBookIfNotExist(myBook);
        } else if (ACTION_CREATE_OR_UPDATE_BOOK.equals(action)) {
            final ArrayList<MyBook> myBook = intent.getExtras().getParcelableArrayList(EXTRA_MYBOOKS);
            createOrUpdateBook(myBook);
        } else if (ACTION_ADD_MENU_LIST_DATA.equals(action)) {
            final long bookId = intent.getExtras().getLong("bookId");
            final String trackableName = intent.getExtras().getString("trackableName");
            final int sectionNo = intent.getExtras().getInt("section_no");
            // The result is kept in the field as well as discarded by handleAction, so later
            // actions can see it.
            isSuccessfulInserted = addMenuListData(bookId, trackableName, sectionNo);
        } else if (ACTION_CREATE_OR_UPDATE_BOOK_JSON.equals(action)) {
            intent.getExtras().getParcelableArrayList(EXTRA_MYBOOKS_JSON);
        } else if (ACTION_INSERT_NOTIFICATION.equals(action)) {
            final MyNotification notification = intent.getExtras().getParcelable(EXTRA_MYNOTIFICATION);
            insertNotification(notification);
        } else if (ACTION_UPDATE_NOTIFICATION.equals(action)) {
            final MyNotification notification = intent.getExtras().getParcelable(EXTRA_MYNOTIFICATION);
            updateNotification(notification);
        } else if (ACTION_INSERT_LANGUAGES.equals(action)) {
            final LanguageCategories languages = intent.getExtras().getParcelable(EXTRA_LANGUAGES);
            insertLanguages(languages);
        } else if (ACTION_INSERT_LANGUAGE.equals(action)) {
            final LanguageItem language = intent.getExtras().getParcelable(EXTRA_LANGUAGE);
            insertLanguage(language);
        } else if (ACTION_INITIALIZE_USER.equals(action)) {
            final Register register = intent.getExtras().getParcelable(EXTRA_INITIALIZE_USER);
            initializeUsers(register);
        } else if (ACTION_UPDATE_USER.equals(action)) {
            final User user = intent.getExtras().getParcelable(EXTRA_USER);
            updateUser(user);
        } else if (ACTION_DELETE_USERS.equals(action)) {
            // The int is read straight from the Bundle; a missing extra reads as 0 and makes
            // deleteUsers throw.
            deleteUsers(intent.getExtras().getInt(Extra_DELETE_USERS));
        } else if (ACTION_UPDATE_FREE_BOOK.equals(action)) {
            final MyBook myBook = intent.getParcelableExtra(EXTRA_MYBOOK);
            UpdateFreeBook(myBook);
        } else if (ACTION_ADD_TEST_HISTORY_DATA.equals(action)) {
            final TestHistoryData data = intent.getParcelableExtra(EXTRA_TEST_HISTORY_DATA);
            addTestHistoryData(data);
        } else if (ACTION_UPDATE_USER_PROFILE.equals(action)) {
            final User user = intent.getExtras().getParcelable(EXTRA_UPDATE_USER);
            updateUserProfile(user);
        }
    }

    /**
     * Both getters must return non-null lists. A language present in both lists is inserted once
     * per list, since insertLanguage does not check for an existing row.
     */
    private void insertLanguages(LanguageCategories languages) {
        if (languages == null) return;
        for (int i = 0; i < languages.getPopularLanguages().size(); i++) {
            insertLanguage(languages.getPopularLanguages().get(i));
        }
        for (int j = 0; j < languages.getIndianLanguages().size(); j++) {
            insertLanguage(languages.getIndianLanguages().get(j));
        }
        // Logged with Log.e although it marks completion; it is reached after both loops whatever
        // each insert returned.
        Log.e("data Inserted", "successfull");
    }

    /**
     * One row per item; a null item is skipped so one gap in a list does not stop the others.
     */
    private void insertLanguage(LanguageItem language) {
        if (language == null) return;
        ContentValues values = new ContentValues();
        values.put(MyContract.Languages.ALL_LANGUAGES, language.getActualFlagName());
        values.put(MyContract.Languages.LANGUAGE_IS_POPULAR, language.getIs_popular_language());
        values.put(MyContract.Languages.LANGUAGE_IS_INDIAN, language.getIs_indian_language());
        values.put(MyContract.Languages.LANGUAGE_IS_DELETED, language.getLanguage_isDeleted());
        getContentResolver().insert(MyContract.Languages.CONTENT_URI, values);
    }

    private void insertNotification(MyNotification notification) {
        if (notification == null) return;
        ContentValues values = new ContentValues();
        values.put(MyContract.Notification.TILTE, notification.getTitle());
        values.put(MyContract.Notification.MESSAGE, notification.getMessage());
        // The row's time is the moment of insertion on the worker thread.
        values.put(MyContract.Notification.TIMESTAMP, System.currentTimeMillis());
        values.put(MyContract.Notification.READ_STATUS, notification.getReadStatus());
        getContentResolver().insert(MyContract.Notification.CONTENT_URI, values);
    }

    private void updateNotification(MyNotification notification) {
        if (notification == null) return;
        ContentValues values = new ContentValues();
        values.put(MyContract.Notification.READ_STATUS, notification.getReadStatus());
        getContentResolver().update(ContentUris.withAppendedId(MyContract.Notification.CONTENT_URI, notification.getId()), values, null, null);
    }

    /**
     * Handle action Delete in the provided background thread with the provided
     * parameters.
     */
    private void deleteTag(MyTag myTag) {
        // -1 marks a tag that was never stored; throwing here is caught and logged by
        // onHandleIntent, so nothing is deleted and the service keeps running.
        if (myTag == null || myTag.getId() == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }
        Uri uri = ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId());
        ContentResolver contentResolver = getContentResolver();
        // The provider returns 0 when no row has this id; the method does nothing further in that
        // case.
        int updatedRows = contentResolver.delete(uri, null, null);
        if (updatedRows == 0) {
        }
    }

    /**
     * Handle action DeleteTagsOfBook in the provided background thread with the
     * provided parameters.
     */
    private void deleteTagsOfBook(MyBook myBook) {
        // Deletes every tag row whose BOOK_ID equals the book's id, with the id passed as a string
        // selection argument; getBook() must be non-null or this line throws before any delete.
        if (myBook == null || myBook.getBook().getId() == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }
        ContentResolver contentResolver = getContentResolver();
        contentResolver.delete(MyContract.Tags.CONTENT_URI,
                MyContract.Tags.BOOK_ID + "=?",
                new String[]{"" + myBook.getBook().getId()});
    }

    /**
     * Handle action updateTag in the provided background thread with the
     * provided parameters.
     */
    private void updateTag(MyTag myTag) {
        if (myTag == null || myTag.getId() == -1) {
            throw new IllegalStateException("Cannot update record with id == -1");
        }
        ContentValues values = new ContentValues();
        // Writes only the three status columns; other columns of the tag row keep their stored
        // values.
        values.put("like_status", Integer.valueOf(myTag.getLikeStatus()));
        values.put("tag_status", Integer.valueOf(myTag.getTagStatus()));
        values.put("is_not_downloaded", Integer.valueOf(myTag.getIsNotDownload()));
        int updatedRows = getContentResolver().update(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId()), values, null, null);
        if (updatedRows == 0) {
        }
    }

    /**
     * Handle action updateTags in the provided background thread with the
     * provided parameters.
     */
    private void updateTags(ArrayList<MyTag> myTag) {
        // Tags are updated in list order and updateTag throws on the first tag with id -1, so tags
        // after it stay unchanged while earlier ones are already written. A null list throws a
        // NullPointerException.
        for (int i = 0; i < myTag.size(); i++) {
            updateTag(myTag.get(i));
        }
    }

    private void createTag(MyTag myTag) {
        if (myTag == null) return;
        ContentValues values = new ContentValues();
        values.put("_id", myTag.getId());
        values.put(MyContract.Tags.NAME, myTag.getName());
        values.put(MyContract.Tags.TRACKABLE_NAME, myTag.getTrackableName());
        values.put(MyContract.Tags.THUMB_IMAGE_URL, myTag.getThumbImageUrl() != null ? myTag.getThumbImageUrl() : "");
        values.put(MyContract.Tags.BARCODE, myTag.getBarcode() != null ? myTag.getBarcode() : "");
        values.put("timestamp", System.currentTimeMillis());
        values.put("json", myTag.getJson() != null ? myTag.getJson() : "");
        values.put("like_status", Integer.valueOf(myTag.getLikeStatus()));
        values.put("tag_status", Integer.valueOf(myTag.getTagStatus()));
        Uri newTag = getContentResolver().insert(MyContract.Tags.CONTENT_URI, values);
        if (newTag == null) {
            return;
        }
        long rowId = ContentUris.parseId(newTag);
    }

    /**
     * Handle action actioncreateOrUpdateTag in the provided background thread
     * with the provided parameters.
     */
    private void createOrUpdateTag(MyTag myTag, String json) {
        // Both the tag id and its book id must be set; either equal to -1 stops the method before
        // any read or write.
        if (myTag == null || myTag.getId() == -1 || myTag.getBookId() == -1) {
            throw new IllegalStateException("Cannot create record with id == -1 or null");
        }

        // One timestamp for the row; queries here order tags by timestamp DESC.
        long currentTimeInMilies = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MyContract.Tags.BOOK_ID, myTag.getBookId());
        values.put(MyContract.Tags.TRACKABLE_NAME, myTag.getTrackableName());
        values.put(MyContract.Tags.NAME, myTag.getName());
        values.put(MyContract.Tags.BOOK_NAME, myTag.getBookName());
        values.put(MyContract.Tags.THUMB_IMAGE_URL, myTag.getThumbImageUrl());
        values.put(MyContract.Tags.BARCODE, myTag.getBarcode());
        values.put("timestamp", currentTimeInMilies);
        values.put("json", json);
        values.put("tag_status", Integer.valueOf(myTag.getTagStatus()));
        // Storing the tag's full json marks it as downloaded, so the flag is cleared even if the
        // row began as a free-book placeholder.
        values.put("is_not_downloaded", Integer.valueOf(0));

        ContentResolver contentResolver = getContentResolver();
                /*
                 * Query for the record with the tag's id
                 */
        Cursor cursor = contentResolver.query(ContentUris.withAppendedId(
                MyContract.Tags.CONTENT_URI,
                myTag.getId()), MyContract.Tags.PROJECTION_ALL, null,
                null, "timestamp DESC");
        // check of the cursor is empty, then create new record, else update the
        // existing record
        int updatedRows = 0;
        // Existence is checked by querying the tag's id URI; any row returned means update, none
        // means insert.
        Uri newTag = null;
        // The update path leaves _id and like_status as stored, while the insert path adds both.
        // Example: tag 42 stored with like_status 1 and re-sent with like_status 0 keeps 1, but a
        // new tag 43 is inserted with 0.
        if (cursor.getCount() > 0) {
            // tag is already available so update that record only
            updatedRows = contentResolver.update(ContentUris
                    .withAppendedId(MyContract.Tags.CONTENT_URI,
                            myTag.getId()), values, null, null);
        } else {
            // tag is not there so create new one
            values.put("_id", myTag.getId());
            values.put("like_status", Integer.valueOf(myTag.getLikeStatus()));
            newTag = contentResolver.insert(MyContract.Tags.CONTENT_URI, values);
        }
        // Closed on both paths after the branch has used the count.
        cursor.close();
        if (updatedRows == 0 || newTag == null) {
            return;
        }
        long rowId = ContentUris.parseId(newTag);
    }

    /**
     * Inserts a placeholder record for a tag of a free book; its content is
     * marked as not downloaded yet.
     */
    private void createFreeTag(Tag myTag) {
        // Placeholder row for a free-book tag whose content has not been fetched: timestamp 0, a
        // fixed json marker instead of content, like_status 0 and is_not_downloaded 1. No
        // existence check is made, so callers that might repeat an id query first.
        if (myTag == null || myTag.getId() == -1 || myTag.getBookId() == -1) {
            throw new IllegalStateException("Cannot create record with id == -1 or null");
        }

        ContentValues values = new ContentValues();
        values.put(MyContract.Tags.BOOK_ID, myTag.getBookId());
        values.put(MyContract.Tags.TRACKABLE_NAME, myTag.getTrackableName());
        values.put(MyContract.Tags.NAME, myTag.getName());
        values.put(MyContract.Tags.BOOK_NAME, myTag.getBookName());
        values.put(MyContract.Tags.THUMB_IMAGE_URL, myTag.getThumbImageUrl());
        values.put(MyContract.Tags.BARCODE, myTag.getBarcode());
        // A zero timestamp sorts placeholders after downloaded tags in the timestamp DESC queries
        // used in this class.
        values.put("timestamp", 0);
        values.put("json", "abc");
        values.put("tag_status", Integer.valueOf(myTag.getTagStatus()));


        values.put("_id", myTag.getId());
        values.put("like_status", 0);
        values.put("is_not_downloaded", Integer.valueOf(1));
        ContentResolver contentResolver = getContentResolver();
        contentResolver.insert(MyContract.Tags.CONTENT_URI, values);
    }

    /**
     * Stores the downloaded json of a free book's tag and marks it as downloaded.
     */
    private void updateFreeTag(MyTag myTag) {
        // Reverses createFreeTag's placeholder state on the row with the tag's id: stores the
        // downloaded json, refreshes the timestamp and clears is_not_downloaded. The book id is
        // checked but not written.
        if (myTag == null || myTag.getId() == -1 || myTag.getBookId() == -1) {
            throw new IllegalStateException("Cannot create record with id == -1 or null");
        }

        ContentValues values = new ContentValues();
        values.put("json", myTag.getJson());
        values.put("timestamp", System.currentTimeMillis());
        values.put("is_not_downloaded", Integer.valueOf(0));

        ContentResolver contentResolver = getContentResolver();
        int i = contentResolver.update(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId()), values, null, null);
    }

    private void updateFreeTagWithoutJson(Tag myTag) {
        if (myTag == null || myTag.getId() == -1 || myTag.getBookId() == -1) {
            throw new IllegalStateException("Cannot create record with id == -1 or null");
        }
        ContentValues values = new ContentValues();
        values.put("json", "abc");
        values.put("timestamp", System.currentTimeMillis());
        values.put("is_not_downloaded", Integer.valueOf(1));

        ContentResolver contentResolver = getContentResolver();
        int i = contentResolver.update(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, myTag.getId()), values, null, null);
    }

    /**
     * Handle action deleteBook in the provided background thread with the
     * provided parameters.
     */
    private void deleteBook(MyBook myBook) {
        // Only the book row is deleted; its tag rows are removed by the separate
        // ACTION_DELETE_TAGS_OF_BOOK action through deleteTagsOfBook.
        if (myBook == null || myBook.getBook().getId() == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }
        Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId());
        ContentResolver contentResolver = getContentResolver();
        long updatedRows = contentResolver.delete(uri, null, null);
        myBook.getBook().getIsFreeBook();
    }

    /**
     * Handle action updateBook: stores the book's like status.
     */
    private void updateBook(MyBook myBook) {
        // Writes only like_status; the book's json and other flags keep their stored values.
        if (myBook == null || myBook.getBook().getId() == -1) {
            throw new IllegalStateException("Cannot update record with id == -1");
        }
        ContentValues values = new ContentValues();
        values.put("like_status", Integer.valueOf(myBook.getLikeStatus()));
        getContentResolver().update(ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, myBook.getBook().getId()), values, null, null);
    }

    /**
     * Handle action createOrUpdateBook in the provided background thread with
     * the provided parameters.
     */

    private void createOrUpdateBook(ArrayList<MyBook> myBook) {
        // An empty or null list throws before any write.
        if (myBook == null || myBook.size() == 0) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }
        // Books are written one by one with no transaction, so a null book or id -1 later in the
        // list throws after the earlier books are already stored.
        for (int j = 0; j < myBook.size(); j++) {
            MyBook book = myBook.get(j);
            if (book == null || book.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }
            ContentValues values = new ContentValues();
            // _id and timestamp are part of the values on both the update and the insert path, so
            // an update also refreshes the timestamp.
            values.put("_id", book.getBook().getId());
            values.put("timestamp", System.currentTimeMillis());
            if (new Gson().toJson(book.getBook()) != null) {
                values.put("json", new Gson().toJson(book.getBook()));
            } else {
                values.put("json", "");
            }

            values.put("like_status", Integer.valueOf(book.getLikeStatus()));
            values.put("tag_status", Integer.valueOf(book.getTagStatus()));
            // The book's flags become columns of its own row; is_free_book also decides below
            // whether tag placeholders are created.
            values.put("is_free_book", Integer.valueOf(book.getBook().getIsFreeBook()));
            values.put("is_visible", book.isVisible());
            values.put("is_book_menu", book.isMenuBook());
            values.put("parent_copied_book_id", book.getBook().getParentCopiedBookId());

            ContentResolver contentResolver = getContentResolver();
            /*
             * Query for the record with ID
             */
            Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, book.getBook().getId());
            // Looks up the book by its id URI to choose between update and insert.
            Cursor cursor = contentResolver.query(uri, MyContract.Books.PROJECTION_ALL, null,
                    null, "timestamp DESC");
            // check of the cursor is empty, then create new record, else update the

            if (cursor.getCount() > 0) {
                // Book is already available so update that record only
                contentResolver.update(uri, values, null, null);
            } else {
                // Book is not there so create new one
                contentResolver.insert(MyContract.Books.CONTENT_URI, values);
            }

            // For a free book the tag list is parsed for its id and each tag is inserted only if
            // no row has its id. Example: free book 7 parses to tags 101 and 102 with 101 already
            // stored, so only 102 gets a placeholder.
            try {
                boolean isFreeBook;
                isFreeBook = book.getBook().getIsFreeBook() == 1 ? true : false;
                if (isFreeBook) {
                    ArrayList<Tag> tags = new ArrayList<>();
                    tags = (JSONParser.parseFreeTags(book.getBook().getId()));
                    for (int i = 0; i < tags.size(); i++) {
                        Cursor tagCursor = contentResolver.query(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, tags.get(i).getId()), MyContract.Tags.PROJECTION_ALL, null, null, "timestamp DESC");
                        if (tagCursor.getCount() <= 0) {
                            createFreeTag(tags.get(i));
                        }
                        tagCursor.close();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The book cursor is closed here for both outcomes; each tag cursor is closed
                // inside the loop.
                cursor.close();
            }
        }
    }

    /**
     * Public and also reached through ACTION_CREATE_BOOK. Unlike createOrUpdateBook, it never
     * touches a book that already has a row, and it inserts a new free book's tags without
     * checking each tag id first.
     */
    public void createBookIfNotExist(ArrayList<MyBook> myBook) {
        if (myBook == null || myBook.size() == 0) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }
        for (MyBook myBook1 : myBook) {
            if (myBook1 == null || myBook1.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }
            ContentValues values = new ContentValues();
            // Inserted with the book's own id as _id, so the row id matches the id used in later
            // URI lookups.
            values.put("_id", myBook1.getBook().getId());
            values.put("timestamp", System.currentTimeMillis());
            if (new Gson().toJson(myBook1.getBook()) != null) {
                values.put("json", new Gson().toJson(myBook1.getBook()));
            } else {
                values.put("json", "");
            }

            values.put("like_status", Integer.valueOf(myBook1.getLikeStatus()));
            values.put("tag_status", Integer.valueOf(myBook1.getTagStatus()));
            values.put("is_free_book", Integer.valueOf(myBook1.getBook().getIsFreeBook()));
            values.put("is_visible", myBook1.isVisible());

            ContentResolver contentResolver = getContentResolver();
            // Query for the record with ID
            Cursor cursor = contentResolver.query(ContentUris.withAppendedId(
                    MyContract.Books.CONTENT_URI, myBook1.getBook().getId()),
                    MyContract.Books.PROJECTION_ALL, null,
                    null, "timestamp DESC");
            // skip a book that already exists, otherwise create the new record
            boolean exists = cursor.getCount() > 0;
            // Closed before the branch so a skipped book's cursor is released before continue.
            cursor.close();
            if (exists) {
                continue;
            } else {
                // book is not there so create new one
                Uri newBook = contentResolver.insert(MyContract.Books.CONTENT_URI, values);

                // Runs only for newly inserted books; a JSONException from parsing is printed and
                // the method goes on.
                try {
                    boolean isFreeBook;
                    isFreeBook = myBook1.getBook().getIsFreeBook() == 1 ? true : false;
                    if (isFreeBook) {

                        ArrayList<Tag> tags = new ArrayList<>();
                        tags = JSONParser.parseFreeTags(myBook1.getBook().getId());


                        for (int i = 0; i < tags.size(); i++) {
                            createFreeTag(tags.get(i));
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A null insert result returns from the whole method, so books later in the list
                // are not processed.
                if (newBook == null) {
                    return;
                }
                long rowId = ContentUris.parseId(newBook);
            }
        }
    }

    /**
     * Static and not queued: it runs on the caller's thread and writes the mybooks table directly
     * instead of going through the content provider. Only json and parent_copied_book_id are
     * updated on rows that already exist; no row is inserted for a missing id.
     */
    public static void actionUpdateBooksDbJson(Context context, ArrayList<MyBook> myBook) {
        if (myBook == null || myBook.size() == 0) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }
        for (int j = 0; j < myBook.size(); j++) {
            MyBook book = myBook.get(j);
            if (book == null || book.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }
            // A new helper and database handle are opened for every book and closed at the end of
            // the same iteration.
            MySQLiteHelper helper = new MySQLiteHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (new Gson().toJson(book.getBook()) != null) {
                values.put("json", new Gson().toJson(book.getBook()));
                // The parent id is stored as its Gson JSON text, so a number 5 is written as the
                // text 5.
                values.put("parent_copied_book_id", new Gson().toJson(book.getBook().getParentCopiedBookId()));
            } else {
                values.put("json", "");
            }
            // The id is concatenated into the where clause, which is only numeric because getId
            // returns a number.
            db.update("mybooks", values,
                    "_id=" + book.getBook().getId(), null);
            helper.close();
        }
    }

    /**
     * Acts only when the book's is_free_book is 1; any other book is ignored without error.
     */
    private void UpdateFreeBook(MyBook myBook) {
        if (myBook == null) {
            throw new IllegalStateException("Cannot create record with id == -1");
        }
        Cursor cursor;
        if (myBook.getBook().getIsFreeBook() == 1) {

            MyBook book = myBook;
            if (book == null || book.getBook().getId() == -1) {
                throw new IllegalStateException("Cannot create record with id == -1");
            }

            // Unlike createOrUpdateBook, the update path leaves _id and timestamp unchanged; they
            // are added only when a new row is inserted.
            ContentValues values = new ContentValues();
            if (new Gson().toJson(book.getBook()) != null) {
                values.put("json", new Gson().toJson(book.getBook()));
            } else {
                values.put("json", "");
            }

            values.put("like_status", Integer.valueOf(book.getLikeStatus()));
            values.put("tag_status", Integer.valueOf(book.getTagStatus()));
            values.put("is_free_book", Integer.valueOf(book.getBook().getIsFreeBook()));
            values.put("is_visible", book.isVisible());

            ContentResolver contentResolver = getContentResolver();
            /*
             * Query for the record with ID
             */
            Uri uri = ContentUris.withAppendedId(MyContract.Books.CONTENT_URI, book.getBook().getId());
            cursor = contentResolver.query(uri, MyContract.Books.PROJECTION_ALL, null,
                    null, "timestamp DESC");
            // check of the cursor is empty, then create new record, else update the

            if (cursor.getCount() > 0) {
                // Book is already available so update that record only
                contentResolver.update(uri, values, null, null);
            } else {
                // Book is not there so create new one
                values.put("_id", book.getBook().getId());
                values.put("timestamp", System.currentTimeMillis());
                contentResolver.insert(MyContract.Books.CONTENT_URI, values);
            }

            // Any exception from parsing or inserting tags is printed here, a wider catch than the
            // JSONException in the other book writers, and the book cursor is closed in finally
            // either way.
            try {
                boolean isFreeBook = book.getBook().getIsFreeBook() == 1;
                if (isFreeBook) {
                    ArrayList<Tag> tags = new ArrayList<>();
                    tags = JSONParser.parseFreeTags(book.getBook().getId());
                    // Tags are walked from last to first; each is inserted as a placeholder only
                    // if no row has its id yet.
                    for (int i = tags.size() - 1; i >= 0; i--) {
                        Cursor tagCursor = contentResolver.query(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, tags.get(i).getId()), MyContract.Tags.PROJECTION_ALL, null, null, "timestamp DESC");
                        if (tagCursor.getCount() <= 0) {
                            createFreeTag(tags.get(i));
                        }
                        tagCursor.close();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Public and not reached by handleAction. For the first getNoOfUser ids in the register it
     * reads the stored row and copies columns 0 to 22 by position, so the order of
     * MyContract.User.PROJECTION_ALL must match these indexes. An id with no row is skipped,
     * making the list shorter.
     */
    public ArrayList<User> getUsers(Register user) {
        if (user == null) {
            throw new IllegalStateException("Cannot get user");
        }
        ArrayList<User> users = new ArrayList<>();
        Cursor cursor;
        ContentResolver contentResolver = getContentResolver();
        for(int i=0;i<user.getNoOfUser();i++) {
            User currentUser=new User();
            int id=user.getUsers().get(i).getId();
            cursor = contentResolver.query(ContentUris.withAppendedId(
                    MyContract.User.CONTENT_URI, id), MyContract.User.PROJECTION_ALL, null,
                    null, "timestamp DESC");
            if (cursor.moveToFirst()) {
                currentUser.setId(cursor.getInt(0));
                currentUser.setLoginEmail(cursor.getString(1));
                currentUser.setPassword(cursor.getString(2));
                // Column 3 is read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                currentUser.setNoOfUser(Integer.parseInt(String.valueOf(cursor.getString(3))));
                currentUser.setProfileImagePath(cursor.getString(4));
                currentUser.setName(cursor.getString(5));
                currentUser.setProfession(cursor.getString(6));
                currentUser.setEmail(cursor.getString(7));
                currentUser.setPhone(cursor.getString(8));
                currentUser.setIdCardImagePath(cursor.getString(9));
                currentUser.setGender(cursor.getString(10));
                currentUser.setDateOfBirth(cursor.getString(11));
                currentUser.setCountry(cursor.getString(12));
                currentUser.setState(cursor.getString(13));
                currentUser.setCity(cursor.getString(14));
                currentUser.setStudyIn(cursor.getString(15));
                currentUser.setSchool(cursor.getString(16));
                currentUser.setClass_name(cursor.getString(17));
                currentUser.setSection(cursor.getString(18));
                currentUser.setActiveOnServerStatus(cursor.getInt(19));
                currentUser.setRegisteredInLocalStatus(cursor.getInt(20));
                currentUser.setCompletedScreen_id(cursor.getInt(21));
                currentUser.setDeleteStatus(cursor.getInt(22));
                users.add(currentUser);
            }
            cursor.close();

        }
        return users;
    }

    /**
     * Inserts one row per user of the register, each tagged with the register's login key. An
     * empty list inserts nothing; a null list throws a NullPointerException.
     */
    public void initializeUsers(Register user){
        if (user == null) {
            throw new IllegalStateException("Cannot create user");
        }
        ArrayList<User> users=new ArrayList<>();
        users=user.getUsers();
        ContentResolver contentResolver = getContentResolver();
        ContentValues values=new ContentValues();
        Uri uri=null;
        if(users.size()!=0) {
            for (int i=0;i<users.size();i++) {
                    // A fresh ContentValues per user keeps one user's values out of the next row.
                    values=new ContentValues();
                    values.put(MyContract.User.LOGIN_EMAIL, users.get(i).getLoginEmail());
                    values.put(MyContract.User.PASSWORD, users.get(i).getPassword());
                    values.put(MyContract.User.NO_OF_USER, users.get(i).getNoOfUser());
                    values.put(MyContract.User.PROFILE_IMG_PATH, users.get(i).getProfileImagePath());
                    values.put(MyContract.User.NAME, users.get(i).getName());
                    values.put(MyContract.User.PROFESSION, users.get(i).getProfession());
                    values.put(MyContract.User.EMAIL, users.get(i).getEmail());
                    values.put(MyContract.User.PHONE, users.get(i).getPhone());
                    values.put(MyContract.User.ID_CARD_IMG_PATH, users.get(i).getIdCardImagePath());
                    values.put(MyContract.User.GENDER, users.get(i).getGender());
                    values.put(MyContract.User.DATE_OF_BIRTH, users.get(i).getDateOfBirth());
                    values.put(MyContract.User.COUNTRY, users.get(i).getCountry());
                    values.put(MyContract.User.STATE, users.get(i).getState());
                    values.put(MyContract.User.CITY, users.get(i).getCity());
                    values.put(MyContract.User.AREA, users.get(i).getArea());
                    // These three columns are always stored as empty strings on first insert;
                    // updateUser later writes the real status values.
                    values.put(MyContract.User.STUDY_IN, "");
                    values.put(MyContract.User.SCHOOL, users.get(i).getSchool());
                    values.put(MyContract.User.CLASS, users.get(i).getClass_name());
                    values.put(MyContract.User.SECTION, users.get(i).getSection());
                    values.put(MyContract.User.IS_ACTIVE, "");
                    values.put(MyContract.User.IS_REGISTERED, "");
                    values.put(MyContract.User.COMPLETED_SCREEN_ID, users.get(i).getCompletedScreen_id());
                    values.put(MyContract.User.IS_DELETED, users.get(i).getDeleteStatus() + "");
                    values.put(MyContract.User.LOGIN_KEY,user.getLoinKey());
                    // uri keeps only the last insert's result, so the check below sees only the
                    // final user.
                    uri = contentResolver.insert(MyContract.User.CONTENT_URI, values);

            }
        }

        if (uri == null) {
            return;
        }
        long rowId = ContentUris.parseId(uri);
    }



    /**
     * 0 is rejected; any other number deletes every user row, since the delete has no selection.
     */
    private void deleteUsers(int  no) {
        if (no == 0 ) {
            throw new IllegalStateException("Cannot delete users");
        }
        ContentResolver contentResolver = getContentResolver();
              int i= contentResolver.delete(MyContract.User.CONTENT_URI, null, null);
        if (i== 0) {
        }
    }


    private void updateUser(User user) {

        // A null user is ignored silently, unlike the tag and book writers, which throw.
        if (user == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MyContract.User.LOGIN_EMAIL, user.getLoginEmail());
        values.put(MyContract.User.PASSWORD, user.getPassword());
        values.put(MyContract.User.NO_OF_USER, user.getNoOfUser());
        values.put(MyContract.User.PROFILE_IMG_PATH, user.getProfileImagePath());
        values.put(MyContract.User.NAME, user.getName());
        values.put(MyContract.User.PROFESSION, user.getProfession());
        values.put(MyContract.User.EMAIL, user.getEmail());
        values.put(MyContract.User.PHONE, user.getPhone());
        values.put(MyContract.User.ID_CARD_IMG_PATH, user.getIdCardImagePath());
        values.put(MyContract.User.GENDER, user.getGender());
        values.put(MyContract.User.DATE_OF_BIRTH, user.getDateOfBirth());
        values.put(MyContract.User.COUNTRY, user.getCountry());
        values.put(MyContract.User.STATE, user.getState());
        values.put(MyContract.User.CITY, user.getCity());
        values.put(MyContract.User.STUDY_IN, user.getStudyIn());
        values.put(MyContract.User.SCHOOL, user.getSchool());
        values.put(MyContract.User.AREA, user.getArea());
        values.put(MyContract.User.CLASS, user.getClass_name());
        values.put(MyContract.User.SECTION, user.getSection());
        // The status ints are stored as strings, matching the empty strings initializeUsers writes
        // into these columns.
        values.put(MyContract.User.IS_ACTIVE, user.getActiveOnServerStatus() + "");
        values.put(MyContract.User.IS_REGISTERED, user.getRegisteredInLocalStatus() + "");
        values.put(MyContract.User.COMPLETED_SCREEN_ID, user.getCompletedScreen_id());
        values.put(MyContract.User.IS_DELETED, user.getDeleteStatus() + "");
        Uri uri = ContentUris.withAppendedId(MyContract.User.CONTENT_URI, user.getId());
        ContentResolver contentResolver = getContentResolver();
        contentResolver.update(uri, values, null, null);
    }

    /**
     * Writes the editable profile fields only; login email, password, contact email, id card path,
     * status columns and login key keep their stored values.
     */
    private void updateUserProfile(User user) {

        if (user == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MyContract.User.NAME, user.getName());
        values.put(MyContract.User.PROFESSION, user.getProfession());
        values.put(MyContract.User.PHONE, user.getPhone());
        values.put(MyContract.User.GENDER, user.getGender());
        values.put(MyContract.User.DATE_OF_BIRTH, user.getDateOfBirth());
        values.put(MyContract.User.COUNTRY, user.getCountry());
        values.put(MyContract.User.STATE, user.getState());
        values.put(MyContract.User.CITY, user.getCity());
        values.put(MyContract.User.SCHOOL, user.getSchool());
        values.put(MyContract.User.AREA, user.getArea());
        values.put(MyContract.User.CLASS, user.getClass_name());
        values.put(MyContract.User.SECTION, user.getSection());
        values.put(MyContract.User.PROFILE_IMG_PATH, user.getProfileImagePath());

        Uri uri = ContentUris.withAppendedId(MyContract.User.CONTENT_URI, user.getId());
        ContentResolver contentResolver = getContentResolver();
        contentResolver.update(uri, values, null, null);
    }

    /**
     * Looks for a row of this book, trackable and section that is not yet downloaded. If one
     * exists it is marked downloaded; otherwise a new row is inserted already marked downloaded.
     * Example: book 12, trackable "ch1", section 3 with a stored row where is_downloaded is 0 gets
     * that flag set to 1.
     */
    private boolean addMenuListData(long bookId, String trackableName, int sectionNo) {
        if (mHelper == null) mHelper = new MySQLiteHelper(this);
        db = mHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("trackable_name", trackableName);
        values.put("section_no", sectionNo);
        values.put("is_downloaded", 1);

        // The trackable name is quoted with sqlEscapeString before being concatenated into the
        // query; the numeric ids are inserted as they are.
        String selectQuery = "SELECT " + "section_no"
                + " FROM " + "menuActivities"
                + " where " + "is_downloaded" + " = " + 0 + " AND "
                + "book_id" + " = " + bookId + " AND "
                + "trackable_name" + " = "
                + (trackableName == null ? "NULL" : DatabaseUtils.sqlEscapeString(trackableName)) + " AND "
                + "section_no" + " = " + sectionNo;

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            // Equals sectionNo, since the query filtered on it.
            int sectionNo1 = cursor.getInt(cursor.getColumnIndex("section_no"));
            values.put("is_downloaded", 1);
            // The update selects by book, trackable and section without the is_downloaded filter,
            // so every matching row is set to downloaded.
            db.update("menuActivities", values,
                    "book_id" + " = ? AND " +
                            "trackable_name" + " = ? AND " +
                            "section_no" + " = ?",
                    new String[]{String.valueOf(bookId), trackableName, String.valueOf(sectionNo1)});
        } else {
            long rowId = db.insert("menuActivities", null, values);

            // Only the insert path assigns the field; on the update path the method returns
            // whatever value earlier actions left in it.
            isSuccessfulInserted = rowId != -1;
        }
        cursor.close();
        return isSuccessfulInserted;
    }

    /**
     * Handle action deleteMenuSection in the provided background thread with the
     * provided parameters.
     */
    private boolean deleteMenuSectionFromDB(MyBook myBook) {
        // The helper is opened before the null check, so even a rejected call leaves mHelper and
        // db set.
        if (mHelper == null) mHelper = new MySQLiteHelper(this);
        db = mHelper.getWritableDatabase();

        if (myBook == null|| myBook.getBook().getId() == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }

        // Removes every menuActivities row of the book. The method returns true if rows were
        // deleted now or if an earlier call on this instance already set the flag.
        long updatedRows = db.delete("menuActivities",
                "book_id = ?", new String[]{String.valueOf(myBook.getBook().getId())});
        if (updatedRows != 0) {
            isMenuSectionDeleted = true;
        }
        return isMenuSectionDeleted;
    }


    /**
     * Same write as updateTag, with the three status values given separately; a missing row leaves
     * 0 updated rows and no error.
     */
    private void updateTagStatus(long tagId, int like_status, int tag_status, int is_not_downloaded) {
        if (tagId == -1) {
            throw new IllegalStateException("Cannot update record with id == -1");
        }
        ContentValues values = new ContentValues();
        values.put("like_status", Integer.valueOf(like_status));
        values.put("tag_status", Integer.valueOf(tag_status));
        values.put("is_not_downloaded", Integer.valueOf(is_not_downloaded));
        int updatedRows = getContentResolver().update(ContentUris.withAppendedId(MyContract.Tags.CONTENT_URI, tagId), values, null, null);
        if (updatedRows == 0) {
        }
    }

    private void deleteMenuSectionFromMenuListTable(long tagId, long bookId) {
        if (mHelper == null) mHelper = new MySQLiteHelper(this);
        db = mHelper.getWritableDatabase();

        // tagId serves only this check; the rows deleted below are chosen by book id alone.
        if (tagId == -1) {
            throw new IllegalStateException("Cannot delete record with id == -1");
        }

        long updatedRows = db.delete("menuActivities",
                "book_id = ?", new String[]{String.valueOf(bookId)});

        if (updatedRows != 0) {
            isMenuSectionDeleted = true;
        }
    }

    /**
     * testHistoryData must be non-null. Start and end times are left out of the insert when null
     * rather than stored as null values.
     */
    private void addTestHistoryData(TestHistoryData testHistoryData) {
        if (mHelper == null) mHelper = new MySQLiteHelper(this);
        db = mHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("camp_id", testHistoryData.getCamp_id());
        values.put("level", testHistoryData.getLevel());
        values.put("book_id", testHistoryData.getBook_id());
        values.put("trackable_name", testHistoryData.getTrackable_name());
        values.put("marks", testHistoryData.getMarks());
        values.put("total", testHistoryData.getTotal());
        values.put("testTime", testHistoryData.getTest_time());
        if (testHistoryData.getStart_time() != null)
            values.put("startTime", testHistoryData.getStart_time());
        if (testHistoryData.getEndTime() != null)
            values.put("endTime", testHistoryData.getEndTime());

        long rowId = db.insert("testHistory", null, values);

        // Result rows are written only if the history row went in, so a result never refers to a
        // failed insert.
        isSuccessfulInserted = rowId != -1;
        if (isSuccessfulInserted) {
            addDataToTestResultTable(testHistoryData);
        }
    }

    /**
     * Finds the id of the newest testHistory row and writes one testResult row per question,
     * question numbers counting from 1. getUserAns must hold at least getTotal entries.
     */
    private void addDataToTestResultTable(TestHistoryData testHistoryData) {
        int insertedItemId = 0;
        ContentValues values = new ContentValues();

        // id of the test history row inserted last
        Cursor c = db.rawQuery("select _id from testHistory order by _id desc limit 1", null);
        if (c.moveToFirst()) {
            insertedItemId = c.getInt(c.getColumnIndex("_id"));
        }
        c.close();

        for (int i = 0; i < testHistoryData.getTotal(); i++) {
            // Maps each answer code to a stored status: -1 gives 0, 0 gives 2, 1 gives 1 and any
            // other code 0. Example: total 3 with answers 1, -1, 0 writes questions 1, 2, 3 with
            // status 1, 0, 2.
            int qStatus = testHistoryData.getUserAns().get(i);
            int status;
            if (qStatus == -1) {
                status = 0;
            } else if (qStatus == 0) {
                status = 2;
            } else if (qStatus == 1) {
                status = 1;
            } else {
                status = 0;
            }
            // The same ContentValues is reused; each put overwrites the same three keys, so every
            // row carries only its own question's values.
            values.put("test_id", insertedItemId);
            values.put("question_no", i + 1);
            values.put("status", status);

            long rowId = db.insert("testResult", null, values);

            // The field becomes true if any result row is inserted and is never set false here.
            if (rowId != -1) {
                isSuccessfulInserted = true;
            }
        }
    }
}
