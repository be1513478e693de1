/*
 * Runs the home screen, which has a book search box, shortcuts to other screens, a card for the
 * last scanned book and a QR code scanning flow. A search comes from typing, a suggestion or voice
 * input, and opens CatalogActivity. QR scanning goes from a help popup to QRCodeScannerActivity.
 * The result in onActivityResult is looked up in the local database, then routed to the tags
 * screen, to startScan, or to server verification in verifyBookID. Every camera path first checks
 * the permission and reuses the shared builder to prompt. The static etQuery and adapter let
 * addBookNames fill suggestions from outside an instance.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.LanguageActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
import com.garriza.ui.viewpagerindicator.HelpActivity;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on this fragment's views go through onClick(View), except where an anonymous listener
 * replaces it. The Observer callback update is empty.
 */
@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements Observer, View.OnClickListener {


	private FrameLayout flQRCode;
	private Button btnSearch, btnScan, btnHelp, btnLanguage;
	/**
	 * etQuery and adapter are static, so every instance shares them. addBookNames works only while
	 * the view of an instance that set etQuery in onViewCreated still exists.
	 */
	private static AutoCompleteTextView etQuery;
	private static ArrayAdapter<String> adapter;
	/**
	 * Sent unchanged as the "search_from" extra with every search started by startIntentAction.
	 */
	private static final String search_from = "normal_search";
	private LinearLayout llBookLibrary, llMyBooks, llLastScanned;
	private TextView tvBookName, tvPublisherName;
	private ImageView ivBookCover;
	private Book book;
	public static final String TAG = "HomeFragment";
	/**
	 * GOTO_SEARCH and GOTO_MYBOOKS are passed with TAG to the host's onFragmentInteraction, so the
	 * host can tell which shortcut was tapped.
	 */
	public static final int GOTO_SEARCH = 1;
	public static final int GOTO_MYBOOKS = 2;
	private DisplayImageOptions options;
	private TextView text_book_library;
	/**
	 * Time of the last accepted scan-button tap, in elapsedRealtime milliseconds, used to ignore
	 * repeat taps within one second.
	 */
	private long lastClickTime;
	private Activity activity;
	private DBAnalyticsEventManager dbAnalyticsEventManager;
	private ImageButton ibQRCodeReader;
	/**
	 * Request code that onActivityResult matches to route the speech recognizer's result into the
	 * search box.
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;
	private ImageView imgRecordingSearch;
	private TextView tv_advanced_search;
	private CardView cardview;
	private ArrayList<Catalog> catalogs;

	private MySQLiteHelper mHelper = null;
	/**
	 * Used both by the popup's scan button and by the "Try Again" dialog, so both scans return to
	 * the same case in onActivityResult.
	 */
	private final int requestCodeForQRCodeReader = 200;
	/**
	 * One builder is shared by every camera-permission prompt; each prompt sets the message and
	 * both buttons again before show, so the texts and actions stay the same whichever path shows
	 * it.
	 */
	private AlertDialog.Builder builder;

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here from getActivity(), so any prompt shown later uses the hosting activity as
		// its context.
		builder = new AlertDialog.Builder(getActivity());
		// Pan mode moves the window so the focused search box stays visible, instead of resizing
		// the layout when the keyboard opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());

	}
	public static HomeFragment newInstance() {

		// No arguments bundle is set; all state comes from singletons and the views.
		HomeFragment fragment = new HomeFragment();
		return fragment;
	}

	public HomeFragment() {
		// Required empty public constructor
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The activity field is set only when the context is an Activity; intents, database
		// lookups and dialogs below read it.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Stored in the static field, so addBookNames and this instance's methods all act on this
		// view's field until onDestroyView clears it.
		etQuery = (AutoCompleteTextView)view.findViewById(R.id.etQuery);
		btnSearch = (Button)view.findViewById(R.id.btn_search);
		llBookLibrary = (LinearLayout) view.findViewById(R.id.ll_book_library);
		llMyBooks = (LinearLayout) view.findViewById(R.id.ll_my_books);
		llLastScanned = (LinearLayout) view.findViewById(R.id.ll_last_scanned);
		tvBookName = (TextView) view.findViewById(R.id.tv_book_name);
		tvPublisherName = (TextView) view.findViewById(R.id.tv_publisher_name);
		ivBookCover = (ImageView) view.findViewById(R.id.iv_book_cover);
		btnScan = (Button) view.findViewById(R.id.btn_scan);
		btnHelp = (Button) view.findViewById(R.id.btn_help);
		btnLanguage = (Button) view.findViewById(R.id.btn_language);
		text_book_library = (TextView) view.findViewById(R.id.text_book_library);
		tv_advanced_search = (TextView) view.findViewById(R.id.tv_advanced_search);
		ibQRCodeReader = (ImageButton) view.findViewById(R.id.imb_QR_Reader);
		flQRCode = (FrameLayout) view.findViewById(R.id.fl_QRCode);
		cardview = (CardView) view.findViewById(R.id.card_view);
		imgRecordingSearch = (ImageView) view.findViewById(R.id.img_audio_recording);

		// Each view gets this fragment as its listener first. btnScan's listener is replaced
		// further down, because a view holds only one click listener.
		imgRecordingSearch.setOnClickListener(this);
		tv_advanced_search.setVisibility(View.VISIBLE);
		btnSearch.setOnClickListener(this);
		llBookLibrary.setOnClickListener(this);
		llMyBooks.setOnClickListener(this);
		llLastScanned.setOnClickListener(this);
		btnScan.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		ivBookCover.setOnClickListener(this);
		btnLanguage.setOnClickListener(this);
		tv_advanced_search.setOnClickListener(this);
		ibQRCodeReader.setOnClickListener(this);

		// Adding all available book names as auto suggestion in search text

		if(DataHolder.getInstance().getAllBookNames() != null && DataHolder.getInstance().getAllBookNames().length > 0) {
			addBookNames(DataHolder.getInstance().getAllBookNames(), activity);
		}

		etQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the field clears an error left there by a rejected search.
				if(etQuery.getError() != null){
					etQuery.setError(null);
				}
			}
		});

		etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is hidden while the field has focus and set back to a fixed string when
				// focus leaves.
				if(hasFocus){
					etQuery.setHint("");
				}else{
					etQuery.setHint("Search your book");
				}
			}
		});

		etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The keyboard's search action takes the same path as the search button; returning
				// true consumes it, and any other action returns false for default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					return true;
				}
				return false;
			}
		});


		// When the field already holds text, the cursor moves to its end.
		if (etQuery.length() != 0) {
			etQuery.setSelection(etQuery.length());
		}

		btnScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records an analytics event with the id of the book loaded by showBookDetails.
				// This runs before the debounce check, so taps that are then ignored are still
				// recorded.
				dbAnalyticsEventManager.saveAnalyticsEvents(1017, 6, "", (int)book.getId(), 0);
				// Only accepted taps update lastClickTime. For example, an accepted tap at 5000 ms
				// followed by one at 5600 ms gives 600 < 1000, so the second tap returns here.
				if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				// The pager fragment is looked up by tag in the host's fragment manager. The cast
				// requires the host to be MainActivity.
				PagerSlidingTabStripFragment pagerSlidingTabStripFragment = (PagerSlidingTabStripFragment)((MainActivity)activity).getSupportFragmentManager().findFragmentByTag("PagerSlidingTabStripFragment");

				// If the camera permission is denied, the shared prompt offers the app's settings.
				// Otherwise the pager fragment launches the camera, and nothing happens if that
				// fragment was not found.
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
					builder.setMessage("Permission required to access camera");
					builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							launchSettings();
						}
					});
					builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getActivity(), "Camera Permission Required", Toast.LENGTH_SHORT).show();

						}
					});
					builder.show();
				} else if(pagerSlidingTabStripFragment != null) {
					pagerSlidingTabStripFragment.launchCamera(activity);
				}
			}
		});
		// Called after every view is bound, because it writes into the last-scanned card.
		showBookDetails();
	}


	// To add all available book names in suggestion.
	public static void addBookNames(String[] strings, Activity activity) {

		// The adapter is built and stored even when etQuery is null, and it is attached only if a
		// view is live.
		adapter = new ArrayAdapter<String>(activity,
				android.R.layout.select_dialog_item, strings);

		if (etQuery == null) {
			return;
		}
		// A threshold of 1 shows suggestions from the first typed character.
		etQuery.setThreshold(1);
		etQuery.setAdapter(adapter);

	}

	// Opens this app's settings screen.

	private void launchSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// A "package" URI with this app's package name makes the settings intent open this app's
		// details page.
		Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
		intent.setData(uri);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// The static field is cleared only if it still refers to this instance's view. If a newer
		// instance has already set its own field, that field is left alone.
		if (getView() != null && etQuery == getView().findViewById(R.id.etQuery)) {
			etQuery = null;
		}
		super.onDestroyView();
	}

	private void showBookDetails() {
		// INVISIBLE hides the last-scanned card but keeps its space in the layout.
		if (!MyUtils.canLaunchCamera(getActivity())) {
			llLastScanned.setVisibility(View.INVISIBLE);
		} else {
			// The first element of the array from retrieveBook is cast to Book; when it is null,
			// the card keeps its layout state.
			book = (Book) MyUtils.retrieveBook(activity)[0];
			if(book != null) {
				Log.d("home", book.toString());
				llLastScanned.setVisibility(View.VISIBLE);
				tvBookName.setText(book.getName());
				tvPublisherName.setText(book.getPublisher_Name());
				loadImage(book.getThumbImageUri(), ivBookCover);
			}

		}

	}

	private void loadImage(String uri, ImageView imageView) {
		// Options are built once per instance and reused. The stub drawable is shown while
		// loading, for an empty URI and on failure, and RGB_565 uses two bytes per pixel.
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub) // resource or drawable
					.showImageForEmptyUri(R.drawable.ic_stub) // resource or drawable
					.showImageOnFail(R.drawable.ic_stub) // resource or drawable
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		}
		ImageLoader.getInstance().displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The one-second fade-in runs only when a bitmap actually arrived.
				if (loadedImage != null) {
					FadeInBitmapDisplayer.animate((ImageView) view, 1000);
				}
			}
		});

	}

	private void performSearch() {
		// For example, "  " trims to length 0, so the field shows the search_error string and no
		// activity starts. A non-blank query starts CatalogActivity with series id 0 and search
		// type 2.
		final String query = etQuery.getText().toString();
		if(!isPreparedForSearching()) {
			etQuery.setHint("");
			etQuery.setError(getActivity().getResources().getString(R.string.search_error));
			isErrorSet=true;
			return;
		}
		isErrorSet=false;
		startIntentAction(query, 0, 2);
	}

	/**
	 * Set true when the last search was rejected and false when it went through.
	 */
	static boolean isErrorSet = false;
	
	private boolean isPreparedForSearching() {
		if (etQuery.getText().toString().trim().length() == 0) {
			return false;
		}
		// Besides validating, a non-empty query moves the cursor to the end of the text.
		if (etQuery.length() != 0) {
			etQuery.setSelection(etQuery.length());
		}
		return  true;
	}

	public void startIntentAction(String query, long book_series_id, int search_type) {

		// The query is kept in the DataHolder singleton as well as sent as an extra. The start
		// goes through the activity field, so the fragment must be attached.
		DataHolder.getInstance().setQuery(query);
		Intent intent = new Intent(activity, CatalogActivity.class);
		intent.putExtra("query", query);
		// The publisher id is a fixed value sent with every search.
		intent.putExtra("publisher_id", 150);
		intent.putExtra("search_type", search_type);
		intent.putExtra("book_series_id", book_series_id);
		intent.putExtra("search_from", search_from);
		activity.startActivity(intent);
	}


	@Override
	public void update(Observable arg0, Object arg1) {
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btn_search:

				performSearch();

				break;
			case R.id.ll_book_library:
				// The library and my-books shortcuts record an event and then hand off to the host
				// activity, which must implement OnFragmentInteractionListener or this cast
				// throws.
				dbAnalyticsEventManager.saveAnalyticsEvents(1017, 32);
				((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(TAG, GOTO_SEARCH);

				break;
			case R.id.ll_my_books:
				dbAnalyticsEventManager.saveAnalyticsEvents(1017, 33);

				((OnFragmentInteractionListener) getActivity()).onFragmentInteraction(TAG, GOTO_MYBOOKS);

				break;

			case R.id.btn_help:
				dbAnalyticsEventManager.saveAnalyticsEvents(1017, 11);
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				intent.putExtra("title", getResources().getString(R.string.help));
				startActivity(intent);
				break;
			case R.id.btn_language:
				dbAnalyticsEventManager.saveAnalyticsEvents(1017, 34);
				Intent intent1 = new Intent(getActivity(), LanguageActivity.class);
				intent1.putExtra("title", getResources().getString(R.string.language));
				startActivity(intent1);
				break;
			case R.id.iv_book_cover:
				// Opens the tags screen for the last scanned book loaded by showBookDetails.
				dbAnalyticsEventManager.saveAnalyticsEvents(1017, 3, "", (int)book.getId(), 0);
				MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);

				break;
			case R.id.tv_advanced_search:
				// Advanced search opens only when a connection is available; otherwise a toast is
				// shown.
				if(AndroidUtilities.isConnectionAvailable(getActivity())){
					Intent filterDetailsIntent = new Intent(getActivity(), FilterActivity.class);
					startActivity(filterDetailsIntent);
				}else{
					Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.imb_QR_Reader:
				showPopUpQRDetail(activity);
				break;
			case R.id.img_audio_recording:
				// This is the last case, so leaving out break changes nothing.
				promptSpeechInput();

		}

	}

	/**
	 * Showing google speech input dialog
	 * */
	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Asks the recognizer for the device's default locale as a language tag.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"What is your book name ?\n Speak Up !");
		try {
			// Devices without a speech recognizer activity throw ActivityNotFoundException, which
			// is caught and shown as a toast.
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getActivity(),
					"Sorry! Your device doesn't support speech input",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receiving speech input and QR code scan results
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case REQ_CODE_SPEECH_INPUT: {
				if (resultCode == Activity.RESULT_OK && null != data) {

					ArrayList<String> result = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// Only the first recognition result is used, and it only fills the box; the
					// user still has to start the search.
					String resultSearch = result.get(0);
					etQuery.setText(resultSearch);

				}
				break;
			}
			case requestCodeForQRCodeReader: {
				if (resultCode == Activity.RESULT_OK) {
					// The scanner returns the id as a string extra, which is parsed to long for
					// the local lookup.
					String book_id = data.getExtras().getString("book_id");
					Log.v("book_id", book_id);
					DBSource dbSource = new DBSource();
					Book book = dbSource.getBook(activity, Long.parseLong(book_id));
					if (book != null) {

						// A book found locally opens its tags directly when getIsFreeBook() is 1;
						// any other value goes through startScan and its camera check.
						if(book.getIsFreeBook()==1){
							MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(),book);
						}else {

							startScan(book);
						}
					} else {
						// An id not found locally is checked with the server.
						verifyBookID(book_id);
					}
				}
			}

		}
	}

	public void showPopUpQRDetail(Context context) {
		// The dialog view is built from a layout, with the app's name placed into both text views.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.CustomDialog);

		View dialogView = getLayoutInflater().inflate(R.layout.alert_pop_qr_code_detail, null);
		TextView tvBody = dialogView.findViewById(R.id.tv_Body);
		ImageView imvClose = dialogView.findViewById(R.id.imv_close);
		ImageView imvQrCode = dialogView.findViewById(R.id.imv_QR_Code);
		Button btnQrCodeScan = dialogView.findViewById(R.id.btn_QR_Code_Scan);
		TextView tvAppName = dialogView.findViewById(R.id.tv_App_Name);
		String appName = AndroidUtilities.getApplicationName(context);
		tvBody.setText("Please make sure that you are scanning a QR Code which says:\n \"Scan with " + appName + " App\"");
		tvAppName.setText(AndroidUtilities.getApplicationName(context) + " App");

		imvQrCode.setImageResource(R.drawable.qr_code_with_scan);

		// These registrations are replaced by the anonymous listeners set after the dialog is
		// created, which need the alertDialog reference to dismiss it.
		btnQrCodeScan.setOnClickListener(this);
		imvClose.setOnClickListener(this);
		dialogBuilder.setView(dialogView);
		final AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();

		btnQrCodeScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before either the scanner or the permission prompt appears,
				// so they never show on top of it.
				alertDialog.dismiss();
				if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
					builder.setMessage("Permission required to access camera");
					builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							launchSettings();
						}
					});
					builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getActivity(), "Camera Permission Required", Toast.LENGTH_SHORT).show();

						}
					});
					builder.show();
				} else {
					Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
					startActivityForResult(intent, requestCodeForQRCodeReader);
				}

			}
		});

		imvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	private void startScan(Book book) {
		// Same permission prompt as the other camera paths; the scan itself starts only when the
		// permission is not denied.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
			builder.setMessage("Permission required to access camera");
			builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					launchSettings();
				}
			});
			builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Toast.makeText(getActivity(), "Camera Permission Required", Toast.LENGTH_SHORT).show();

				}
			});
			builder.show();
		} else {
			// A book with a non-empty parts list shows the PartsFragment dialog; a book whose list
			// is null or empty goes straight to ImageTargets.
			if (book.getParts() != null && book.getParts().size() != 0) {

				// Any dialog already shown under the same tag is removed in the same transaction,
				// so only one stays open. addToBackStack makes back dismiss the new one.
				FragmentTransaction ft = ((BaseActivity) activity).getSupportFragmentManager().beginTransaction();
				Fragment prev = ((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				// Create and show the dialog.
				DialogFragment newFragment = PartsFragment.newInstance(book);
				newFragment.show(ft, "ImageTargetDialogFragment");
			} else {

				Intent intent = new Intent(activity, ImageTargets.class);
				// The whole Book object is passed as the "book" extra.
				intent.putExtra("book", book);
				startActivity(intent);
			}
		}
	}

	// Verifies a scanned book id with the server.
	private void verifyBookID(String book_id) {
		// The progress dialog is dismissed first on every callback path, since each success branch
		// either finishes or calls onFailure, which dismisses it too.
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage("Verifying please wait...");
		dialog.show();
		DataSource dataSource = new DataSource(getActivity());
		dataSource.verificationBookId(Long.parseLong(book_id), new DataSource.JSONObjectApiCallback() {
			@Override
			public void onSuccess(final JSONObject response) {
				dialog.dismiss();
				if (response != null) {
					try {
						final String status;
						// A missing or JSON-null status becomes "", which matches no branch and
						// ends in onFailure.
						if (isValid(response, "status")) {
							status = response.getString("status");
						} else {
							status = "";
						}
						JSONArray detailsArray = null;
						if (isValid(response, "details")) {
							detailsArray = response.getJSONArray("details");
						}
						JSONObject jsonObject = null;
						// Only the first details entry is read, and jsonObject stays null when the
						// array is absent or empty.
						if(detailsArray != null && detailsArray.length() > 0) {
							jsonObject = detailsArray.getJSONObject(0);
						}

						// Valid book.
						if (status.equals("1")) {
							final String is_free;
							// For example, {"status":"1","details":[{"is_free":"0"}]} gives
							// is_free "0", which opens CatalogDetailsActivity with is_free_book 0.
							// If is_free is missing, nothing opens.
							if (isValid(jsonObject, "is_free")) {
								is_free = jsonObject.getString("is_free");
							} else {
								is_free = "";
							}
							if(!is_free.equals("")) {
								final Intent intent = new Intent(getActivity(), CatalogDetailsActivity.class);
								// A non-numeric is_free makes parseInt throw, which the catch
								// below turns into onFailure.
								intent.putExtra("is_free_book", Integer.parseInt(is_free));
								intent.putExtra("catalog", 0);
								intent.putExtra("book_id", Long.parseLong(book_id));
								startActivity(intent);
							}
						} else if (status.equals("2")) {
							// Status "2" offers a dialog that opens the store listing.
							showPopUpPlaystore(activity, "Kindly scan this QR Code with Garriza app");
						// Invalid book.
						} else if (status.equals("0")) {
							// Status "0" shows an error dialog whose "Try Again" button restarts
							// the scanner.
							showAlertDialog(activity, "Invalid QR Code", "Error");
							return;
						} else {
							onFailure(null);
						}
					} catch (Exception e) {
						onFailure(null);
					}
				} else {
					onFailure(null);
				}
			}
			@Override
			public void onFailure(Throwable error) {
				dialog.dismiss();
				// The message depends on the connectivity state at the moment of failure, not on
				// the error passed in.
				if (!AndroidUtilities.isConnectionAvailable(activity)) {
					Toast.makeText(activity, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, "Getting some technical issue", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public static boolean isValid(JSONObject obj, String key) throws JSONException {
		// False for a null object, a null key, a missing key or a JSON null value. This lets the
		// callers above pass a null jsonObject and fall back to "" without throwing.
		return obj != null && key != null && obj.has(key) && !obj.isNull(key);
	}

	public void showPopUpPlaystore(Context context, String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				// The positive button closes the dialog and opens the store listing through an
				// ACTION_VIEW intent.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garriza.augmentedreality.books")));
			}
		});
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	// Shows an alert dialog.
	public void showAlertDialog(Context context, String message, String title) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		// "Try Again" restarts the scanner with requestCodeForQRCodeReader, so its result comes
		// back through the same case in onActivityResult.
		dialogBuilder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
				startActivityForResult(intent, requestCodeForQRCodeReader);
			}
		});
		dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();

	}
}
