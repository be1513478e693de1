/*
 * Builds one list row per Exercise and picks its controls from the local SQLite table
 * menuActivities. A row whose section is marked downloaded for this book and trackable name shows
 * a play or view control plus a delete control; any other row shows a download control. Download
 * and play/view taps go to the hosting Context, cast to MyClickListener, together with the row
 * position. Delete asks for confirmation and clears the downloaded flag; when exactly one row
 * changed it also removes that section's content directory and the cache, then calls
 * notifyDataSetChanged. The readable database opened in the constructor is shared by every getView
 * call and by the delete handler.
 */
package com.garriza.ui.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garriza.model.menuListModule.Exercise;
import com.garriza.rebook.R;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.util.MyUtils;

import java.io.File;
import java.util.ArrayList;

public class MenuListDownlodingAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context = null;
	public ArrayList<Exercise> exerciseList = new ArrayList<Exercise>();
	private Exercise exercise;
	private String[] titles;
	/**
	 * Holds the row count from the last delete update; it is a field so the anonymous dialog
	 * listener can assign it.
	 */
	int result = 0;
	private long bookId;
	private String trackableName;
	private MyClickListener myClickListener;
	private MySQLiteHelper mHelper = null;
	private SQLiteDatabase db;

	public MenuListDownlodingAdapter(Context context, ArrayList<Exercise> exercise, long bookId,
			String trackableName) {
		super();
		this.titles = titles;
		this.context = context;
		this.bookId = bookId;
		this.trackableName = trackableName;
		// The Context must implement MyClickListener, or this cast throws ClassCastException when
		// the adapter is built.
		myClickListener = (MyClickListener) context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.exerciseList = exercise;
		mHelper = new MySQLiteHelper(context);
		// getView uses this one database handle for its lookups, and the delete dialog later uses
		// it for the update.
		db = mHelper.getReadableDatabase();
	}

	@Override
	public int getCount() {

		return exerciseList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself rather than the Exercise, so callers that need the
		// data read exerciseList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, so the visibility and listeners set below always start
		// from the layout's defaults.
		Holder holder = new Holder();
		View rowView = inflater.inflate(R.layout.menu_item_three,
				null);
		holder.fl_play_view = (FrameLayout) rowView
				.findViewById(R.id.fl_play_view);
		holder.fl_download = (FrameLayout) rowView
				.findViewById(R.id.fl_download);
		holder.fl_delete = (FrameLayout) rowView
				.findViewById(R.id.fl_delete);

		holder.item_title = (TextView) rowView.findViewById(R.id.item_titlee);
		holder.item_title.setSelected(true);
		holder.item_title.setText(Html.fromHtml(exerciseList.get(position).getTitle()));
		holder.imgDownload = (ImageView) rowView
				.findViewById(R.id.img_download);
		holder.imgPlay = (ImageView) rowView.findViewById(R.id.img_play);
		holder.imgView = (ImageView) rowView.findViewById(R.id.img_view);
		holder.imgDelete = (ImageView) rowView.findViewById(R.id.img_delete);
		// -1 marks that no downloaded row matched; it can only equal the section id if that id is
		// itself -1.
		int sectionId = -1;

		// look up whether this section has already been downloaded
		Cursor cursor = db.rawQuery(
				"SELECT " + "section_no" + " FROM " + "menuActivities"
						+ " where is_downloaded" + " = " + 1
						+ " AND book_id" + " = ?"
						+ " AND trackable_name" + " = ?"
						+ " AND section_no" + " = ?",
				new String[] {
						String.valueOf(bookId),
						String.valueOf(trackableName),
						String.valueOf(exerciseList.get(position).getSection_ID()) });
		if (cursor.moveToFirst()) {
			sectionId = cursor.getInt(cursor
					.getColumnIndex("section_no"));
		}
		cursor.close();
		int valueToCheck = exerciseList.get(position).getSection_ID();

		// Equality means the query found the section marked downloaded. For example, section 7
		// with a matching row gives sectionId 7 and takes this branch; with no matching row
		// sectionId stays -1 and the download branch runs.
		if (valueToCheck == sectionId) {
			holder.fl_download.setVisibility(View.INVISIBLE);
			holder.imgDownload.setVisibility(View.INVISIBLE);

			// even if the download is completed , check the type to display
			// correct icon
			if (exerciseList.get(position).getPlayButtonType() == 1) {
				holder.imgView.setVisibility(View.VISIBLE);
			} else {
				holder.imgPlay.setVisibility(View.VISIBLE);

			}

			holder.fl_delete.setVisibility(View.VISIBLE);
			holder.imgDelete.setVisibility(View.VISIBLE);
			// The play/view frame gets a click listener only in the downloaded branch, so on other
			// rows it does nothing.
			holder.fl_play_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myClickListener.onClick(v, position);
				}
			});

		} else {
			holder.fl_download.setVisibility(View.VISIBLE);
			holder.imgDownload.setVisibility(View.VISIBLE);
		}

		// The download frame gets its listener on every row, including rows where the downloaded
		// branch hid it.
		holder.fl_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				myClickListener.onClick(v, position);
			}
		});
		holder.item_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		holder.fl_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						context);
				// Setting Dialog Title
				alertDialog.setTitle(context
						.getResources().getString(R.string.delete));
				// Setting Dialog Message
				alertDialog.setMessage("Are you sure you want to delete this exercise ?");

				alertDialog.setPositiveButton(
						context.getResources()
								.getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// mark the section as not downloaded
								ContentValues cv = new ContentValues();
								cv.put("is_downloaded", 0);

								// The update matches on book, trackable name and section, and
								// returns the number of rows it changed.
								result = db
										.update("menuActivities",
												cv,
												"book_id = ? AND trackable_name = ? AND section_no = ?",
												new String[] {
														String.valueOf(bookId),
														trackableName,
														String.valueOf(exerciseList
																.get(position)
																.getSection_ID()) });

								// Files are removed only when exactly one row changed; zero or
								// several matches leave the directory in place. The path is the
								// menu tag directory plus "/content/" plus the section id, so
								// section 7 becomes ".../content/7".
								if (result == 1) {
									String dirPath = MyUtils
											.getTagDirPathForMenu(bookId,
													trackableName)
											.concat("/content/")
											.concat(String.valueOf(exerciseList
													.get(position)
													.getSection_ID()));
									boolean isDirDeleted = MyUtils
											.deleteDirectory(new File(dirPath));
									MyUtils.deleteCache(context);
								}
								// Set the notification to notify the
								// adapter that the data is updated and it
								// needs to be refreshed
								notifyDataSetChanged();

							}

						});

				alertDialog.setNegativeButton(
						context.getResources()
								.getString(R.string.no),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								alertDialog.create().cancel();

							}
						});

				// Showing Alert Message
				alertDialog.show();
			}
		});

		return rowView;

	}

	public class Holder {
		TextView item_title;
		ImageView imgDownload;
		ImageView imgDelete;
		ImageView imgPlay;
		ImageView imgView;
		FrameLayout fl_download;
		FrameLayout fl_delete;
		FrameLayout fl_play_view;

	}

	/**
	 * The hosting Context implements this; it gets the tapped view and the row position and can
	 * tell a download tap from a play/view tap by the view.
	 */
	public interface MyClickListener {
		public void onClick(View target, int position);
	}

}
