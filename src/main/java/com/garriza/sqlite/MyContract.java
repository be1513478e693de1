/*
 * Defines the names shared by the provider and its callers: the authority and base content URI,
 * and for each table a path segment, content URI, MIME types, column names, a default sort order
 * and a projection. MyContentProvider registers each BASE_PATH with its UriMatcher and uses the id
 * columns, sort orders and some TABLE_NAME values when building SQL. Changing a value here
 * therefore changes both the URIs callers build and the SQL that runs.
 */
package com.garriza.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class MyContract {
    /**
     * Content resolvers route a URI to the provider by this authority, and the provider's matcher
     * registers every path under it.
     */
    public static final String AUTHORITY = "com.garriza.vs_publishers.provider";

    public static final Uri CONTENT_URI = Uri
            .parse("content://" + AUTHORITY);

    /**
     * Columns shared by menu activities, books and tags. Extending BaseColumns brings in _ID
     * ("_id") and _COUNT.
     */
    public interface CommonColumns extends BaseColumns {
        public static final String LIKE_STATUS = "like_status";
        public static final String TAG_STATUS = "tag_status";
        public static final String TIMESTAMP = "timestamp";
        public static final String JSON = "json";
    }

    /**
     * BASE_PATH also serves as the table name, because the provider inserts into and queries the
     * table named by the URI's last segment.
     */
    public static final class menuActivities implements CommonColumns {
        public static final String IS_FREE_BOOK = "is_free_book";
        public static final String IS_VISIBLE = "is_visible";
        public static final String BASE_PATH = "menuActivities";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                MyContract.CONTENT_URI, BASE_PATH);

        /**
         * No dot separates "vnd.garriza" from the path here, e.g.
         * "vnd.android.cursor.dir/vnd.gamoozmenuActivities"; these strings are returned as-is by
         * getType.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.garriza"
                + menuActivities.BASE_PATH;

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.garriza"
                + menuActivities.BASE_PATH;

        /**
         * Newest first, using the shared timestamp column.
         */
        public static final String SORT_ORDER_DEFAULT =
                MyContract.menuActivities.TIMESTAMP + " DESC";

        /**
         * Lists _ID and the common columns inherited through CommonColumns, plus the two flags.
         */
        public static final String[] PROJECTION_ALL = new String[]{
                MyContract.menuActivities._ID,
                MyContract.menuActivities.TIMESTAMP,
                MyContract.menuActivities.JSON,
                MyContract.menuActivities.LIKE_STATUS,
                MyContract.menuActivities.TAG_STATUS,
                MyContract.menuActivities.IS_FREE_BOOK,
                MyContract.menuActivities.IS_VISIBLE

        };
    }

    /**
     * Does not extend BaseColumns, so it has no _ID; PROJECTION_ALL lists only its four columns.
     */
    public static final class Languages {
        public static String ALL_LANGUAGES = "all_language";
        public static String LANGUAGE_IS_POPULAR = "language_isPopular";
        public static String LANGUAGE_IS_INDIAN = "language_isIndian";
        public static String LANGUAGE_IS_DELETED = "language_isDeleted";

        public static final String BASE_PATH = "localization";
        /**
         * Equal to BASE_PATH, which the provider also uses as the table name through the URI's
         * last segment.
         */
        public static String TABLE_NAME = BASE_PATH;
        // content URIs based on the AUTHORITY constant
        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                MyContract.CONTENT_URI, BASE_PATH);
        /**
         * The dir type has a dot before the path but the item type does not, giving
         * "vnd.garriza.localization" versus "vnd.gamoozlocalization".
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.garriza."
                + Languages.BASE_PATH;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.garriza"
                + Languages.BASE_PATH;
        /**
         * Sorts descending by the all_language column.
         */
        public static final String SORT_ORDER_DEFAULT = MyContract.Languages.ALL_LANGUAGES + " DESC";
        public static final String[] PROJECTION_ALL = new String[]{
                MyContract.Languages.ALL_LANGUAGES,
                MyContract.Languages.LANGUAGE_IS_POPULAR,
                MyContract.Languages.LANGUAGE_IS_INDIAN,
                MyContract.Languages.LANGUAGE_IS_DELETED
        };

    }

    /**
     * User does not extend BaseColumns, and its _ID is "id", so the provider's item condition
     * reads "id = <n>". The path "users" differs from the table "user": URIs are built with
     * BASE_PATH, while SQL uses TABLE_NAME or the literal "user".
     */
    public static final class User {
        public static final String BASE_PATH = "users";
        public static String TABLE_NAME = "user";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.garriza." + User.BASE_PATH;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.garriza" + User.BASE_PATH;
        public static String _ID = "id";
        public static String LOGIN_EMAIL = "login_email";
        public static String PASSWORD = "password";
        public static String NO_OF_USER = "no_of_user";
        public static String PROFILE_IMG_PATH = "profile_img_path";
        public static String NAME = "name";
        public static String PROFESSION = "profession";
        public static String EMAIL = "email";
        public static String PHONE = "phone";
        public static String ID_CARD_IMG_PATH = "id_card_img_path";
        public static String GENDER = "gender";
        public static String DATE_OF_BIRTH = "date_of_birth";
        public static String COUNTRY = "country";
        public static String STATE = "state";
        public static String CITY = "city";
        public static String STUDY_IN = "study_in";
        public static String SCHOOL = "school_name";
        public static String CLASS = "class";
        public static String SECTION = "section";
        public static String IS_ACTIVE = "is_active";
        public static String IS_REGISTERED = "is_registered";
        public static String COMPLETED_SCREEN_ID = "incompleted_screen_id";
        public static String IS_DELETED = "is_deleted";
        public static String LOGIN_KEY = "login_key";
        public static String AREA = "area";

        /**
         * Computed once at class load from the value _ID holds then, giving "id DESC".
         */
        public static final String SORT_ORDER_DEFAULT = _ID+" DESC";
        public static final String[] PROJECTION_ALL =
                {
                        _ID,
                        LOGIN_EMAIL,
                        PASSWORD,
                        NO_OF_USER,
                        PROFILE_IMG_PATH,
                        NAME,
                        PROFESSION,
                        EMAIL,
                        PHONE,
                        ID_CARD_IMG_PATH,
                        GENDER,
                        DATE_OF_BIRTH,
                        COUNTRY,
                        STATE,
                        CITY,
                        STUDY_IN,
                        SCHOOL,
                        CLASS,
                        SECTION,
                        IS_ACTIVE,
                        IS_REGISTERED,
                        COMPLETED_SCREEN_ID,
                        IS_DELETED,
                        LOGIN_KEY,
                        AREA

                };
    }

    /**
     * Its id column is named ID, not _ID, and holds "_id"; the provider builds item conditions
     * with it. TIMESTAMP maps to the arrival_time column.
     */
    public static final class Notification {
        public static final String BASE_PATH = "notifications";
        public static String TABLE_NAME = BASE_PATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.garriza." + Notification.BASE_PATH;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.garriza" + Notification.BASE_PATH;
        public static String ID = "_id";
        public static String TILTE = "title";
        public static String MESSAGE = "message";
        public static String TIMESTAMP = "arrival_time";
        public static String READ_STATUS = "read_status";

        /**
         * Newest rows first by id. The provider applies it to notification collection queries that
         * have no sort order.
         */
        public static final String SORT_ORDER_DEFAULT = ID + " DESC";
        public static final String[] PROJECTION_ALL =
                {
                        ID,
                        TILTE,
                        MESSAGE,
                        TIMESTAMP,
                        READ_STATUS
                };


    }

    /**
     * Adds book flags and the parent copied book id to the common columns. Both MIME types join
     * the vendor prefix and "books" with no dot between them.
     */
    public static final class Books implements CommonColumns {
        public static final String COLUMN_PARENT_COPIED_BOOK_ID = "parent_copied_book_id";

        public static final String BASE_PATH = "books";
        public static final String IS_FREE_BOOK = "is_free_book";
        public static final String IS_VISIBLE = "is_visible";
        public static final String IS_MENU_BOOK = "is_book_menu";
        // content URIs based on the AUTHORITY constant
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.garriza" + Books.BASE_PATH;

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.garriza" + Books.BASE_PATH;
        public static final String SORT_ORDER_DEFAULT = Books.TIMESTAMP + " DESC";
        public static final String[] PROJECTION_ALL = new String[]{
                Books._ID,
                Books.TIMESTAMP,
                Books.JSON,
                Books.LIKE_STATUS,
                Books.TAG_STATUS,
                Books.IS_FREE_BOOK,
                Books.IS_VISIBLE,
                Books.IS_MENU_BOOK,
                Books.COLUMN_PARENT_COPIED_BOOK_ID
        };

    }


    /**
     * Both MIME types put a dot before the path, and the item columns add book and barcode data to
     * the common columns.
     */
    public static final class Tags implements MyContract.CommonColumns {
        public static String BOOK_ID = "book_id";
        public static String TRACKABLE_NAME = "trackable_name";
        public static String NAME = "name";
        public static String BOOK_NAME = "book_name";
        public static String THUMB_IMAGE_URL = "thumb_image_url";
        public static String BARCODE = "barcode";

        public static final String BASE_PATH = "tags";
        public static final String IS_NOT_DOWNLOADED = "is_not_downloaded";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(MyContract.CONTENT_URI, BASE_PATH);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.garriza." + Tags.BASE_PATH;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.garriza." + Tags.BASE_PATH;
        public static final String SORT_ORDER_DEFAULT = Tags.TIMESTAMP + " DESC";
        /**
         * Casts trackable_name to an integer so numeric names sort by value: "9" comes before
         * "10", where a text sort would put "10" first. Text with no leading digits casts to 0 and
         * sorts first.
         */
        public static final String SORT_ORDER_TRACKABE_NAME = " cast ( " + Tags.TRACKABLE_NAME + " as int ) ASC";
        /**
         * Orders by name length, then by name, so "p9" (2 chars) precedes "p10" (3 chars), while
         * names of equal length keep text order.
         */
        public static final String SORT_ORDER_PAGE_NAME = "LENGTH(" + Tags.NAME + ")," + Tags.NAME;
        /**
         * Every column, including the inherited _ID and the CommonColumns fields.
         */
        public static final String[] PROJECTION_ALL = new String[]{
                Tags._ID,
                Tags.BOOK_ID,
                Tags.TRACKABLE_NAME,
                Tags.NAME,
                Tags.BOOK_NAME,
                Tags.THUMB_IMAGE_URL,
                Tags.BARCODE,
                Tags.TIMESTAMP,
                Tags.JSON,
                Tags.LIKE_STATUS,
                Tags.TAG_STATUS,
                Tags.IS_NOT_DOWNLOADED
        };

    }

}
