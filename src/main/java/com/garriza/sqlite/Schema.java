/*
 * Holds the SQLite table names, column names and ready-made SQL text for nine tables:
 * notifications, localization, mytags, mybooks, gz_events, menuActivities, user, testHistory and
 * testResult. Every statement is joined from literals, so each is a compile-time constant that
 * callers pass to the database unchanged. CREATE statements use IF NOT EXISTS and DROP statements
 * use IF EXISTS, so either can run again without an error. The ALTER statements add columns that
 * the matching CREATE already declares, so they only succeed on a table built without those
 * columns.
 */
package com.garriza.sqlite;

public class Schema {

    static final String TABLE_NOTIFICATIONS = "notifications";
    /**
     * Primary or unique key column for notifications, mytags, mybooks, menuActivities, testHistory
     * and testResult; gz_events and user use "id" instead.
     */
    static final String COLUMN_ID = "_id";
    /**
     * Same column text as COLUMN_EVENT_BOOK_ID, so the book_id columns of mytags, menuActivities,
     * testHistory and gz_events can be referred to by one name.
     */
    public static final String COLUMN_BOOK_ID = "book_id";
    public static final String COLUMN_TRACKABLE_NAME = "trackable_name";
    public static final String IS_DOWNLOADED = "is_downloaded";
    public static final String SECTION_NO = "section_no";


    static final String COLUMN_NOTIFICATION_TILTE = "title";
    static final String COLUMN_NOTIFICATION_MESSAGE = "message";
    /**
     * Declared with DEFAULT CURRENT_TIMESTAMP, so SQLite fills in the current UTC time as
     * "YYYY-MM-DD HH:MM:SS" when an insert leaves it out.
     */
    static final String COLUMN_NOTIFICATION_ARRIVAL_TIME = "arrival_time";
    /**
     * NOT NULL with no default, so every insert into notifications must supply a value here or
     * SQLite rejects the row.
     */
    static final String COLUMN_NOTIFICATION_READ_STATUS = "read_status";


    static final String TABLE_LOCALIZATION = "localization";


    static final String COLUMN_All_LANGUAGE = "all_language";
    static final String COLUMN_LANGUAGE_IS_POPULAR = "language_isPopular";
    static final String COLUMN_LANGUAGE_IS_INDIAN = "language_isIndian";
    static final String COLUMN_LANGUAGE_IS_DELETED = "language_isDeleted";
    static final String COLUMN_LANGUAGE_NAMES = "language_names";
    static final String COLUMN_LANGUAGE_TAG = "language_tag";
    static final String LOCALIZATION_COMPOSITE_KEY = "PRIMARY KEY(language_names,language_tag)";

    /**
     * _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it and never reuses an id from a
     * deleted row. Title and message must be non-null; arrival_time can be left out.
     */
    static final String DDL_CREATE_NOTIFICATION_TABLE
            = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATIONS + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + COLUMN_NOTIFICATION_TILTE + " TEXT NOT NULL ,"
            + COLUMN_NOTIFICATION_MESSAGE + " TEXT NOT NULL ,"
            + COLUMN_NOTIFICATION_ARRIVAL_TIME + " DATETIME DEFAULT CURRENT_TIMESTAMP ,"
            + COLUMN_NOTIFICATION_READ_STATUS + " integer not null " + ");";


    static final String TABLE_MYTAGS = "mytags";
    /**
     * Same text as COLUMN_USER_NAME; both resolve to "name" in their own tables.
     */
    static final String COLUMN_NAME = "name";
    static final String COLUMN_BOOK_NAME = "book_name";
    static final String COLUMN_THUMB_IMAGE_URL = "thumb_image_url";
    static final String COLUMN_BARCODE = "barcode";
    static final String COLUMN_TIMESTAMP = "timestamp";
    static final String COLUMN_JSON = "json";
    static final String COLUMN_LIKE_STATUS = "like_status";
    static final String COLUMN_TAG_STATUS = "tag_status";
    static final String COLUMN_IS_NOT_DOWNLOADED = "is_not_downloaded";
    static final String TABLE_MYBOOKS = "mybooks";
    static final String COLUMN_PARENT_COPIED_BOOK_ID = "parent_copied_book_id";

    static final String COLUMN_IS_FREE_BOOK = "is_free_book";
    static final String COLUMN_IS_VISIBLE = "is_visible";
    static final String COLUMN_IS_MENU_BOOK = "is_book_menu";

    /**
     * IF EXISTS makes this a no-op instead of an error when mybooks is absent; the same holds for
     * the other DROP statements here.
     */
    public static final String DDL_DROP_TABLE_MYBOOKS = "DROP TABLE IF EXISTS " + TABLE_MYBOOKS;
    public static final String DDL_DROP_TABLE_MYTAGS = "DROP TABLE IF EXISTS " + TABLE_MYTAGS;

    public static final String DDL_DROP_TABLE_NOTIFICATIONS = "DROP TABLE IF EXISTS " + TABLE_NOTIFICATIONS;
    /**
     * SQLite allows a NOT NULL column to be added by ALTER only when a non-null default is given,
     * so "default 0" is required here; existing rows read 0.
     */
    static final String DML_ALTER_TABLE_MYBOOKS = "ALTER TABLE " + TABLE_MYBOOKS + " ADD " + COLUMN_IS_FREE_BOOK + " integer not null default 0;";
    static final String DML_ALTER_TABLE_MYTAGS = "ALTER TABLE " + TABLE_MYTAGS + " ADD " + COLUMN_IS_NOT_DOWNLOADED + " integer not null default 0;";
    /**
     * The added column is nullable, but rows that already exist read the default of 0, not NULL.
     */
    static final String DML_ALTER_TABLE_MYBOOKS_IS_VISIBLE = "ALTER TABLE " + TABLE_MYBOOKS + " ADD " + COLUMN_IS_VISIBLE + " integer default 0;";
    static final String DML_ALTER_TABLE_MYBOOKS_COLUMN_IS_MENU_BOOK = "ALTER TABLE " + TABLE_MYBOOKS + " ADD " + COLUMN_IS_MENU_BOOK + " integer default 0;";
    static final String DML_ALTER_TABLE_MYBOOKS_COLUMN_PARENT_COPIED_BOOK_ID = "ALTER TABLE " + TABLE_MYBOOKS + " ADD " + COLUMN_PARENT_COPIED_BOOK_ID + " integer default 0;";


    /**
     * The "long" type gives _id NUMERIC affinity, and the column is not an INTEGER PRIMARY KEY.
     * SQLite therefore does not assign it, and callers must supply _id. UNIQUE makes a second
     * insert with the same _id fail with a constraint error. Every text and status column is NOT
     * NULL without a default, so inserts must fill all of them. Only timestamp and
     * is_not_downloaded can be left out.
     */
    static final String DDL_CREATE_TABLE_MYTAGS = "CREATE TABLE IF NOT EXISTS " + TABLE_MYTAGS + "(" + COLUMN_ID + " long not null unique, "
            + COLUMN_BOOK_ID + " long not null, " + COLUMN_TRACKABLE_NAME + " text not null, "
            + COLUMN_NAME + " text not null, " + COLUMN_BOOK_NAME + " text not null, " +
            COLUMN_THUMB_IMAGE_URL + " text not null, " + COLUMN_BARCODE + " text not null, " +
            COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP, " +
            COLUMN_JSON + " text not null, " + COLUMN_LIKE_STATUS +
            " integer not null, " + COLUMN_TAG_STATUS + " integer not null, " + COLUMN_IS_NOT_DOWNLOADED + " integer not null default 0 " + ");";

    /**
     * Already includes is_free_book, is_visible, is_book_menu and parent_copied_book_id, so
     * running the matching ALTER statements on a table made here fails with a duplicate column
     * error. is_free_book here is nullable with default 0, while the ALTER form adds it as NOT
     * NULL.
     */
    static final String DDL_CREATE_TABLE_MYBOOKS = "CREATE TABLE IF NOT EXISTS " + TABLE_MYBOOKS
            + "(" + COLUMN_ID + " long not null unique, " + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP, "
            + COLUMN_JSON + " text not null, " + COLUMN_LIKE_STATUS + " integer not null, "
            + COLUMN_TAG_STATUS + " integer not null," + COLUMN_IS_FREE_BOOK + " integer default 0, " + COLUMN_IS_VISIBLE + " integer default 0, " + COLUMN_IS_MENU_BOOK + " integer default 0, " + COLUMN_PARENT_COPIED_BOOK_ID + " integer default 0 );";


    static final String TABLE_GZ_EVENTS = "gz_events";
    static final String COLUMN_EVENT_ID = "id";
    static final String COLUMN_EVENT_USER_ID = "uid";
    static final String COLUMN_EVENT_LOGIN_ID = "login_id";
    static final String COLUMN_EVENT_APP_TYPE = "app_type";
    static final String COLUMN_EVENT_APP_NAME = "app_name";
    static final String COLUMN_EVENT_APP_VERSION = "app_version";
    static final String COLUMN_EVENT_DEVICE_TYPE = "device_type";
    static final String COLUMN_EVENT_DEVICE_OS_VERSION = "device_os_version";
    static final String COLUMN_EVENT_DEVICE_ID = "device_id";
    static final String COLUMN_EVENT_CREATE_DATE = "event_create_date";
    static final String COLUMN_EVENT_SYNC_STATUS = "sync_status";
    static final String COLUMN_EVENT_SCREEN_ID = "screen_id";
    static final String COLUMN_EVENT_TYPE = "event_type";
    static final String COLUMN_EVENT_SEARCH_TEXT = "search_text";
    static final String COLUMN_EVENT_BOOK_ID = "book_id";
    static final String COLUMN_EVENT_PAGE_ID = "page_id";
    static final String COLUMN_EVENT_SECTION_ID = "section_id";
    static final String COLUMN_EVENT_SECTION_TYPE = "section_type";
    static final String COLUMN_EVENT_SECTION_PAGE_ID = "section_page_id";
    static final String COLUMN_EVENT_LATITUDE = "lati";
    static final String COLUMN_EVENT_LONGITUDE = "longi";
    static final String COLUMN_EVENT_COUNTRY_NAME = "country_name";
    static final String COLUMN_EVENT_STATE_NAME = "state_name";
    static final String COLUMN_EVENT_CITY_NAME = "city_name";
    static final String COLUMN_EVENT_STREET_NAME = "street_name";
    static final String COLUMN_EVENT_POSTAL_CODE = "postal_code";
    static final String COLUMN_EVENT_SUBLOCALITY = "sublocality";
    static final String COLUMN_EVENT_LOCALITY = "locality";

    /**
     * Types follow SQLite affinity rules. "long(20)" gives NUMERIC, varchar(n) gives TEXT with no
     * length enforced, "float" gives REAL and integer gives INTEGER. The '0' defaults are text
     * literals, but INTEGER affinity stores them as the integer 0. The column order in the table
     * follows this statement, not the order of the constants above. Code that reads columns by
     * index must use this order, for example sublocality before locality and postal_code last.
     */
    static final String DDL_CREATE_TABLE_GZ_EVENTS =
            "CREATE TABLE IF NOT EXISTS " + TABLE_GZ_EVENTS + "("
                    + COLUMN_EVENT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    COLUMN_EVENT_USER_ID + " long(20), " +
                    COLUMN_EVENT_LOGIN_ID + " varchar(200), " +
                    COLUMN_EVENT_APP_TYPE + " integer, " +
                    COLUMN_EVENT_APP_NAME + " varchar(100), " +
                    COLUMN_EVENT_APP_VERSION + " varchar(10), " +
                    COLUMN_EVENT_DEVICE_TYPE + " varchar(20), " +
                    COLUMN_EVENT_DEVICE_OS_VERSION + " varchar(10), " +
                    COLUMN_EVENT_DEVICE_ID + " varchar(1500), " +
                    COLUMN_EVENT_CREATE_DATE + " DATETIME, " +
                    COLUMN_EVENT_SYNC_STATUS + " integer NOT NULL DEFAULT '0', " +
                    COLUMN_EVENT_SCREEN_ID + " integer NOT NULL DEFAULT '0', " +
                    COLUMN_EVENT_TYPE + " integer, " +
                    COLUMN_EVENT_SEARCH_TEXT + " varchar(2000), " +
                    COLUMN_EVENT_BOOK_ID + " integer NOT NULL DEFAULT '0', " +
                    COLUMN_EVENT_PAGE_ID + " integer NOT NULL DEFAULT '0', " +
                    COLUMN_EVENT_SECTION_ID + " integer NOT NULL DEFAULT '0', " +
                    COLUMN_EVENT_SECTION_TYPE + " integer NOT NULL DEFAULT '0', " +
                    COLUMN_EVENT_SECTION_PAGE_ID + " integer NOT NULL DEFAULT '0', " +
                    COLUMN_EVENT_LATITUDE + " float, " +
                    COLUMN_EVENT_LONGITUDE + " float," +
                    COLUMN_EVENT_SUBLOCALITY + " varchar(2000)," +
                    COLUMN_EVENT_LOCALITY + " varchar(1500)," +
                    COLUMN_EVENT_STREET_NAME + " varchar(2000)," +
                    COLUMN_EVENT_CITY_NAME + " varchar(180)," +
                    COLUMN_EVENT_STATE_NAME + " varchar(180)," +
                    COLUMN_EVENT_COUNTRY_NAME + " varchar(180)," +

                    COLUMN_EVENT_POSTAL_CODE + " integer" +
                    ");";


    /**
     * Public, unlike most table names here, so code outside this package can refer to the
     * menuActivities table.
     */
    public static final String TABLE_MENU_ACTIVITIES = "menuActivities";

    /**
     * _id is assigned by SQLite. book_id, trackable_name and section_no must be supplied, and
     * is_downloaded reads 0 when left out.
     */
    static final String DDL_CREATE_TABLE_MENU_ACTIVITIES = "CREATE TABLE IF NOT EXISTS " + TABLE_MENU_ACTIVITIES +
            "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_BOOK_ID + " long not null, " +
            COLUMN_TRACKABLE_NAME + " text not null, " + SECTION_NO + " integer not null, " +IS_DOWNLOADED + " integer not null default 0 );";


    /**
     * Yields exactly the same SQL text as DDL_DROP_TABLE_MYBOOKS.
     */
    static final String DDL_DROP_TABLE_BOOKS = "DROP TABLE IF EXISTS " + TABLE_MYBOOKS;

    static final String DDL_DROP_TABLE_LOCALIZATION = "DROP TABLE IF EXISTS " + TABLE_LOCALIZATION;
    /**
     * all_language is UNIQUE and NOT NULL, so a second row with the same text fails. The three
     * integer flags have no default and must be given on every insert.
     */
    static final String DDL_CREATE_TABLE_LOCALIZATION = "CREATE TABLE IF NOT EXISTS " + TABLE_LOCALIZATION + "("
            + COLUMN_All_LANGUAGE + " TEXT NOT NULL UNIQUE ,"
            + COLUMN_LANGUAGE_IS_POPULAR + " integer not null ,"
            + COLUMN_LANGUAGE_IS_INDIAN + " integer not null ,"
            + COLUMN_LANGUAGE_IS_DELETED + " integer not null " + ");";

    static final String TABLE_USERS = "user";
    static final String COLUMN_USER_ID = "id";
    static final String COLUMN_USER_EMAIL = "email";
    static final String COLUMN_USER_PASSWORD = "password";
    static final String COLUMN_USER_NO_OF_USER = "no_of_user";
    static final String COLUMN_USER_PROFILE_IMG = "profile_img_path";
    static final String COLUMN_USER_NAME = "name";
    static final String COLUMN_USER_PROFESSION = "profession";
    static final String COLUMN_USER_PHONE = "phone";
    static final String COLUMN_USER_ID_CARD_IMG = "id_card_img_path";
    static final String COLUMN_USER_GENDER = "gender";
    static final String COLUMN_USER_DATE_OF_BIRTH = "date_of_birth";
    static final String COLUMN_USER_COUNTRY = "country";
    static final String COLUMN_USER_STATE = "state";
    static final String COLUMN_USER_CITY = "city";
    static final String COLUMN_USER_STUDY_IN = "study_in";
    static final String COLUMN_USER_SCHOOL = "school_name";
    static final String COLUMN_USER_CLASS = "class";
    static final String COLUMN_USER_SECTION = "section";
    static final String COLUMN_USER_IS_ACTIVE = "is_active";
    static final String COLUMN_USER_IS_REGISTERED = "is_registered";
    static final String COLUMN_USER_COMPLETED_SCREEN_ID = "incompleted_screen_id";
    static final String COLUMN_USER_IS_DELETED = "is_deleted";

    static final String COLUMN_USER_LOGIN_EMAIL = "login_email";
    static final String COLUMN_USER_LOGIN_KEY = "login_key";
    static final String COLUMN_USER_AREA = "area";

    /**
     * Nearly every column is NOT NULL with no default, so an insert must supply all of them.
     * login_key is the only column besides id that can be left out, and it then holds NULL.
     */
    static final String DDL_CREATE_TABLE_USERS = "CREATE TABLE IF NOT EXISTS " + TABLE_USERS + "(" + COLUMN_USER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + COLUMN_USER_LOGIN_EMAIL + " text not null, "
            + COLUMN_USER_EMAIL + " text not null, " + COLUMN_USER_PASSWORD + " text not null, " + COLUMN_USER_NO_OF_USER + " integer not null, "
            + COLUMN_USER_PROFILE_IMG + " text not null, " + COLUMN_USER_NAME + " text not null, " + COLUMN_USER_PROFESSION + " text not null, "
            + COLUMN_USER_PHONE + " text not null, " + COLUMN_USER_ID_CARD_IMG + " text not null, " + COLUMN_USER_GENDER + " text not null, "
            + COLUMN_USER_DATE_OF_BIRTH + " text not null, " + COLUMN_USER_COUNTRY + " text not null, " + COLUMN_USER_STATE + " text not null, "
            + COLUMN_USER_CITY + " text not null, " + COLUMN_USER_STUDY_IN + " text not null, " + COLUMN_USER_SCHOOL + " text not null, "
            + COLUMN_USER_CLASS + " text not null, " + COLUMN_USER_SECTION + " text not null, " + COLUMN_USER_IS_ACTIVE
            + " integer not null, " + COLUMN_USER_IS_REGISTERED + " integer not null, " + COLUMN_USER_COMPLETED_SCREEN_ID + " integer not null, "
            + COLUMN_USER_IS_DELETED + " integer not null, "
            + COLUMN_USER_LOGIN_KEY + " integer, "
            + COLUMN_USER_AREA + " text not null );";

    /**
     * Adds login_key with default 0, so existing rows read 0. On a table built by
     * DDL_CREATE_TABLE_USERS the same column has no default, and omitted values are NULL.
     */
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_LOGIN_KEY = "ALTER TABLE " + TABLE_USERS + " ADD " + COLUMN_USER_LOGIN_KEY + " integer default 0;";
    /**
     * Adds area as nullable with no default, so existing rows hold NULL here. In
     * DDL_CREATE_TABLE_USERS the same column is NOT NULL.
     */
    static final String DML_ALTER_TABLE_USER_COLUMN_USER_AREA = "ALTER TABLE " + TABLE_USERS + " ADD " + COLUMN_USER_AREA + " text;";

    static final String DDL_DROP_TABLE_USERS = "DROP TABLE IF EXISTS " + TABLE_USERS;


    static final String TABLE_TESTHISTORY = "testHistory";
    static final String COLUMN_CAMP_ID = "camp_id";
    static final String COLUMN_LEVEL = "level";
    static final String COLUMN_MARKS = "marks";
    static final String COLUMN_TOTAL = "total";
    static final String COLUMN_START_TIME = "startTime";
    static final String COLUMN_END_TIME = "endTime";
    static final String COLUMN_TEST_TIME = "testTime";
    static final String COLUMN_IS_SYNCED_SERVER = "isSyncedServer";

    /**
     * On tables built without testTime, this adds the column with default 0. On a table from
     * DDL_CREATE_TABLE_Test_History, which already declares it, it fails with a duplicate column
     * error.
     */
    static final String DML_ALTER_TABLE_TEST_HISTORY_TOTAL_TIME = "ALTER TABLE " + TABLE_TESTHISTORY + " ADD " + COLUMN_TEST_TIME + " integer default 0;";
    static final String DML_ALTER_TABLE_TEST_HISTORY_IS_SYNCED = "ALTER TABLE " + TABLE_TESTHISTORY + " ADD " + COLUMN_IS_SYNCED_SERVER + " integer default 0;";

    /**
     * camp_id, level, marks and total default to 0 and can be omitted, but book_id and
     * trackable_name must be supplied. startTime and endTime have no default, so they are NULL
     * unless set.
     */
    static final String DDL_CREATE_TABLE_Test_History = " CREATE TABLE IF NOT EXISTS " + TABLE_TESTHISTORY
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_CAMP_ID
            + " long not null DEFAULT 0, " + COLUMN_LEVEL + " integer not null DEFAULT 0, " + COLUMN_BOOK_ID
            + " long not null, " + COLUMN_TRACKABLE_NAME + " text not null, "
            + COLUMN_MARKS + " integer not null DEFAULT 0, " + COLUMN_TOTAL
            + " integer not null DEFAULT 0, " + COLUMN_START_TIME
            + " DATETIME, " + COLUMN_END_TIME + " DATETIME, " + COLUMN_TEST_TIME + " integer DEFAULT 0, "
            + COLUMN_IS_SYNCED_SERVER + " integer DEFAULT 0 );";


    static final String TABLE_TEST_RESULT = "testResult";
    static final String COLUMN_TEST_ID = "test_id";
    static final String COLUMN_QUESTION_NUMBER = "question_no";
    static final String COLUMN_STATUS = "status";


    /**
     * Each row's test_id, question_no and status default to 0 when omitted; no foreign key or
     * uniqueness is declared, so repeated rows are accepted.
     */
    static final String DDL_CREATE_TABLE_Test_Result = "CREATE TABLE IF NOT EXISTS " + TABLE_TEST_RESULT + "(" + COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_TEST_ID
            + " long not null DEFAULT 0, " + COLUMN_QUESTION_NUMBER
            + " integer not null DEFAULT 0, " + COLUMN_STATUS
            + " integer not null DEFAULT 0 );";


}
