package com.garriza.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garriza.android.AndroidUtilities;

/**
 * Callers open the database through the inherited getReadableDatabase or getWritableDatabase.
 * Those calls compare the stored version with the one given here and then call onCreate or
 * onUpgrade, so this class only supplies the SQL.
 */
public class MySQLiteHelper extends SQLiteOpenHelper
{
	/**
	 * Kept so onUpgrade can look up the application name. It is package-private and set once, in
	 * the constructor.
	 */
	Context context;
	/**
	 * Every instance uses the same database file name and schema version, so helpers built from
	 * any Context all point at the same file.
	 */
	public MySQLiteHelper(Context context)
	{

		// The null factory makes the framework use its default cursor. The framework compares the
		// version 1 given here with the version stored in the file to choose between onCreate and
		// onUpgrade.
		super(context, "VSPublishers.db", null, 1);
		// Stored only for the later name lookup. Nothing else in this class reads it.
		this.context = context;
	}

	/**
	 * The framework calls this when the file has no schema yet, inside a transaction it opens
	 * itself. Each statement uses IF NOT EXISTS, so a table that already exists is left alone
	 * instead of making the create fail.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{

		// _id is unique but not declared as the primary key, so SQLite still keeps its own rowid.
		// Declared types such as long, text and DATETIME only set SQLite type affinities, not
		// strict types. timestamp fills itself with the insert time when an insert leaves it out.
		db.execSQL("CREATE TABLE IF NOT EXISTS mytags(_id long not null unique, book_id long not null, trackable_name text not null, name text not null, book_name text not null, thumb_image_url text not null, barcode text not null, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, json text not null, like_status integer not null, tag_status integer not null, is_not_downloaded integer not null default 0 );");
		// The flag columns (is_free_book, is_visible, is_book_menu, parent_copied_book_id) are
		// already part of the table here. The upgrade steps below add these same columns with
		// ALTER TABLE, so a new install never needs those ALTERs.
		db.execSQL("CREATE TABLE IF NOT EXISTS mybooks(_id  long not null unique, timestamp DATETIME DEFAULT CURRENT_TIMESTAMP, json text not null, like_status integer not null, tag_status integer not null,is_free_book integer default 0, is_visible integer default 0, is_book_menu integer default 0, parent_copied_book_id integer default 0 );");
		// The AUTOINCREMENT key means ids are never reused after rows are deleted. arrival_time
		// defaults to the insert time.
		db.execSQL("CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );");
		// Every column except id and login_key is NOT NULL with no default, so an insert must
		// supply each of them. login_key alone may be left null.
		db.execSQL("CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null );");
		// sync_status, screen_id and the book, page and section id columns default to 0, so an
		// insert needs only the fields it knows. SQLite does not enforce the varchar(n) sizes;
		// they only give the columns text affinity.
		db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
		db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
		// testHistory is created here with testTime and isSyncedServer already present. These are
		// the two columns that some upgrade steps add only when isFieldExist reports them missing.
		db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
		db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");

	}

	/**
	 * oldVersion is the version stored in the file. The app name chooses a branch, and inside it
	 * oldVersion chooses the entry case. The missing breaks then run every later case, so each
	 * step lifts the schema by one version. An app name that matches no label changes nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			Log.d("error", String.valueOf(oldVersion) + " " + String.valueOf(newVersion));
			// The switch below matches this string exactly. The name the app reports, including
			// any debug suffix, therefore decides which script runs.
			String appName = AndroidUtilities.getApplicationName(context);
			Log.d("error", "   " + appName);
			// A Java string switch compares labels with equals, so case and spacing must match
			// exactly. A null name would throw NullPointerException, which the catch below logs.
			switch (appName)
			{
				case "OxfordAreal":
					// Example: oldVersion 5 runs cases 5, 6 and 7. That adds menuActivities and
					// is_book_menu, then the two test tables, then the guarded testHistory columns
					// and parent_copied_book_id. It stops at the break in case 7 and then runs the
					// user-table steps after this switch.
					switch (oldVersion)
					{
						case 1:
							db.execSQL("CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );");
						case 2:
							// Unlike the mybooks schema in onCreate, this column is added as NOT
							// NULL. SQLite allows NOT NULL in ALTER TABLE ADD only because a
							// non-null default is given.
							db.execSQL("ALTER TABLE mybooks ADD is_free_book integer not null default 0;");
						case 3:
							db.execSQL("CREATE TABLE IF NOT EXISTS localization(all_language TEXT NOT NULL UNIQUE ,language_isPopular integer not null ,language_isIndian integer not null ,language_isDeleted integer not null );");
							// IF NOT EXISTS leaves an existing user table untouched, so the
							// columns listed here only matter when the table is new.
							db.execSQL("CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null );");
							db.execSQL("ALTER TABLE mybooks ADD is_visible integer default 0;");
						case 4:
							db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
						case 5:
							db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
							db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
						case 6:
							db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
						case 7:
							// The guard is needed because a testHistory created in case 6 already
							// has both columns. Adding a column that already exists makes execSQL
							// throw, and the catch would then end the upgrade.
							if (!isFieldExist(db, "testHistory", "isSyncedServer"))
							{
								db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
							}
							if (!isFieldExist(db, "testHistory", "testTime"))
							{
								db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
							}
							db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
							break;
						// oldVersion 8 runs no schema step inside this switch, but it still
						// reaches the user-table steps after it.
						case 8:
							break;
						// Any other oldVersion, including 0 or a value above 8, returns here and
						// skips the user-table steps.
						default:
							return;
					}
					// Reached for oldVersion 1 through 8. login_key is checked first because a
					// user table created in case 3 already has it. area is added without a check,
					// and as the last statement its outcome affects no later step.
					if (!isFieldExist(db, "user", "login_key"))
					{
						db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
					}
					db.execSQL("ALTER TABLE user ADD area text;");
					break;

				case "Purple Turtle Smart Books":
					// Only oldVersion 1 or 2 changes anything here. Case 1 falls into case 2, and
					// any other value leaves the switch with no change.
					switch (oldVersion)
					{
						case 1:
							db.execSQL("CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );");
						// This single case adds all the later columns and tables at once, without
						// the isFieldExist guards used in other branches.
						case 2:
							db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
							db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
							db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
							db.execSQL("CREATE TABLE IF NOT EXISTS localization(all_language TEXT NOT NULL UNIQUE ,language_isPopular integer not null ,language_isIndian integer not null ,language_isDeleted integer not null );");
							db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
							db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
							db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
							break;
					}
					break;

				case "GARRIZA":
					// Example: oldVersion 3 enters at the empty case 3, falls into case 4, and
					// runs cases 4 through 7. It ends by adding area to user at the break.
					switch (oldVersion)
					{
						case 1:
							db.execSQL("CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );");
						case 2:
							db.execSQL("CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null );");
							db.execSQL("ALTER TABLE mybooks ADD is_visible integer default 0;");
						case 3:
						// Cases 3 and 4 share one entry point, so both old versions run the same
						// steps from here on.
						case 4:
							db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
							db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
							db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
						case 5:
							db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
						case 6:
							if (!isFieldExist(db, "testHistory", "isSyncedServer"))
							{
								db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
							}
							if (!isFieldExist(db, "testHistory", "testTime"))
							{
								db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
							}
							db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
							db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
						// This is the only step for oldVersion 7, and every lower entry point also
						// ends here.
						case 7:
							db.execSQL("ALTER TABLE user ADD area text;");
							break;
					}
					break;

				case "Handmark":
					// Only oldVersion 1 or 2 changes anything. Both paths end at the same break
					// after adding is_visible to mybooks.
					switch (oldVersion)
					{
						case 1:
							db.execSQL("CREATE TABLE IF NOT EXISTS notifications(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title TEXT NOT NULL ,message TEXT NOT NULL ,arrival_time DATETIME DEFAULT CURRENT_TIMESTAMP ,read_status integer not null );");
						case 2:
							db.execSQL("CREATE TABLE IF NOT EXISTS user(id INTEGER PRIMARY KEY AUTOINCREMENT ,login_email text not null, email text not null, password text not null, no_of_user integer not null, profile_img_path text not null, name text not null, profession text not null, phone text not null, id_card_img_path text not null, gender text not null, date_of_birth text not null, country text not null, state text not null, city text not null, study_in text not null, school_name text not null, class text not null, section text not null, is_active integer not null, is_registered integer not null, incompleted_screen_id integer not null, is_deleted integer not null, login_key integer, area text not null );");
							db.execSQL("ALTER TABLE mybooks ADD is_visible integer default 0;");
							break;
					}
					break;

				case "Blue Panda Debug":
				case "Blue Panda":
					// The two labels share one script. oldVersion 1 adds menuActivities and
					// is_book_menu and then runs case 2. oldVersion 2 runs only the test tables
					// and the mybooks and user column steps.
					switch (oldVersion)
					{
						case 1:
							db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
							db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
						case 2:
							db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
							db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
							db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
							db.execSQL("ALTER TABLE user ADD area text;");
							break;
					}
					break;

				// The cases below have no break between them, so each app also runs the steps of the apps that follow it.
				case "Kips Interactive Books":
					// There is no case 1, so oldVersion 1 skips this switch and goes straight into
					// the following blocks, which test for 1 themselves. oldVersion 2 runs cases 2
					// through 5 and leaves this inner switch at its break. The outer switch then
					// continues into the next app's block.
					switch (oldVersion)
					{
						case 2:
							db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
						case 3:
							db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
						case 4:
							if (!isFieldExist(db, "testHistory", "isSyncedServer"))
							{
								db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
							}
							if (!isFieldExist(db, "testHistory", "testTime"))
							{
								db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
							}
							db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
							db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
						case 5:
							db.execSQL("ALTER TABLE user ADD area text;");
							break;
					}

				// This block is entered directly by its own label or by fall-through from above.
				// Only oldVersion 1 changes anything here.
				case "PRAGYAAN":
					if (oldVersion == 1)
					{
						db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
					}

				// Also reached by fall-through from every block above. For oldVersion 1, this adds
				// is_book_menu only if the PRAGYAAN step has not already added it.
				case "Gyanadhigam":
					if (oldVersion == 1)
					{
						db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
						db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
						if (!isFieldExist(db, "mybooks", "is_book_menu"))
						{
							db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
						}
					}

				case "Himadri LIV":
					// The break in case 2 leaves only this inner switch, and control still
					// continues into the next block, which tests oldVersion again. Example:
					// oldVersion 2 adds the two test tables, parent_copied_book_id and login_key,
					// then enters the next block's case 2.
					switch (oldVersion)
					{
						case 1:
							db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
							db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
							// This is guarded because, when control falls through here with
							// oldVersion 1, an earlier block has already added is_book_menu.
							if (!isFieldExist(db, "mybooks", "is_book_menu"))
							{
								db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
							}
						case 2:
							db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
							db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
							db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
							break;
					}

				case "5e app":
					// oldVersion 1 runs everything in one case, including both testHistory columns
					// without guards. oldVersion 2 adds only those two columns. The inner breaks
					// leave this switch, not the outer one, so control goes on to the next block.
					switch (oldVersion)
					{
						case 1:
							db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
							db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
							db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
							db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
							db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
							db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
							break;
						case 2:
							db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
							db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
							break;
					}

				case "Shikshayaam":
					// This block holds the same steps as the previous one for oldVersion 1 and 2.
					// When it is entered by its own label, it is the only copy of those steps that
					// runs.
					switch (oldVersion)
					{
						case 1:
							db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
							db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
							db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
							db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
							db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
							db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
							db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
							break;
						case 2:
							db.execSQL("ALTER TABLE testHistory ADD isSyncedServer integer default 0;");
							db.execSQL("ALTER TABLE testHistory ADD testTime integer default 0;");
							break;
					}

				case "Scan Alive Debug":
				case "Scan Alive":
					// This is the last block of the fall-through chain. Only oldVersion 1 changes
					// anything here, and it adds the tables and columns unguarded.
					if (oldVersion == 1)
					{
						db.execSQL("CREATE TABLE IF NOT EXISTS gz_events(id INTEGER PRIMARY KEY AUTOINCREMENT ,uid long(20), login_id varchar(200), app_type integer, app_name varchar(100), app_version varchar(10), device_type varchar(20), device_os_version varchar(10), device_id varchar(1500), event_create_date DATETIME, sync_status integer NOT NULL DEFAULT '0', screen_id integer NOT NULL DEFAULT '0', event_type integer, search_text varchar(2000), book_id integer NOT NULL DEFAULT '0', page_id integer NOT NULL DEFAULT '0', section_id integer NOT NULL DEFAULT '0', section_type integer NOT NULL DEFAULT '0', section_page_id integer NOT NULL DEFAULT '0', lati float, longi float,sublocality varchar(2000),locality varchar(1500),street_name varchar(2000),city_name varchar(180),state_name varchar(180),country_name varchar(180),postal_code integer);");
						db.execSQL("CREATE TABLE IF NOT EXISTS menuActivities(_id INTEGER PRIMARY KEY AUTOINCREMENT, book_id long not null, trackable_name text not null, section_no integer not null, is_downloaded integer not null default 0 );");
						db.execSQL(" CREATE TABLE IF NOT EXISTS testHistory(_id INTEGER PRIMARY KEY AUTOINCREMENT, camp_id long not null DEFAULT 0, level integer not null DEFAULT 0, book_id long not null, trackable_name text not null, marks integer not null DEFAULT 0, total integer not null DEFAULT 0, startTime DATETIME, endTime DATETIME, testTime integer DEFAULT 0, isSyncedServer integer DEFAULT 0 );");
						db.execSQL("CREATE TABLE IF NOT EXISTS testResult(_id INTEGER PRIMARY KEY AUTOINCREMENT, test_id long not null DEFAULT 0, question_no integer not null DEFAULT 0, status integer not null DEFAULT 0 );");
						db.execSQL("ALTER TABLE mybooks ADD is_book_menu integer default 0;");
						db.execSQL("ALTER TABLE mybooks ADD parent_copied_book_id integer default 0;");
						db.execSQL("ALTER TABLE user ADD login_key integer default 0;");
						db.execSQL("ALTER TABLE user ADD area text;");
					}
					// Ends the outer switch. The chained blocks above have no outer break of their
					// own, so every one of them stops here.
					break;
			}
		}
		catch (Exception ex)
		{
			// An exception from any step lands here and is only logged, so onUpgrade returns
			// normally and the steps after the failing one never run. The framework then records
			// the new version and keeps the statements that did succeed.
			Log.d("database upgrade Excep", "Exception running upgrade script:", ex);
		}
	}

	private boolean isFieldExist(SQLiteDatabase sqliteDatabase, String tablaName, String fieldName)
	{
		boolean isExist = false;
		Cursor res = sqliteDatabase.rawQuery("PRAGMA table_info(" + tablaName + ")", null);
		// The do-while reads the first row without checking the result of moveToFirst. It
		// therefore expects at least one row, which means an existing table.
		res.moveToFirst();
		do
		{
			String currentColumn = res.getString(1);
			// There is no early exit: the loop scans every column even after a match. Once isExist
			// is true it never goes back to false.
			if (currentColumn.equals(fieldName))
			{
				isExist = true;
			}
		}
		while (res.moveToNext());
		// The cursor is closed before the result is returned, so each check releases its cursor.
		res.close();
		return isExist;
	}
}
