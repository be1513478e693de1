/*
 * Runs the catalog search screen, which has a text box with autocomplete book-name suggestions, a
 * two-column grid of book series fetched from the network, and buttons for voice input, QR
 * scanning, advanced search, retry and Wi-Fi settings. Typed searches and taps on a series both go
 * through startIntentAction, which stores the query in DataHolder and opens CatalogActivity with
 * the search parameters as extras. Voice and QR results come back through onActivityResult. Speech
 * fills the text box. A scanned book id is looked up locally and then opens the tags screen or the
 * scan flow, or is checked with the server. The text box and its adapter are static so
 * addBookNames can push suggestions from outside. onAttach must run before onViewCreated, because
 * the stored activity is used to build the grid adapter and its touch listener.
 */
package com.garriza.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.BookSeries;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.FreeBooksActivity;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.QRCodeScannerActivity;
import com.garriza.ui.StoreActivity;
import com.garriza.ui.adapter.CatagoryAdapter;
import com.garriza.util.MyUtils;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCatalogFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = SearchCatalogFragment.class.getName();
    /**
     * Sent as the "search_from" extra on every CatalogActivity intent this fragment starts.
     */
    private static final String search_from = "normal_search";
    /**
     * Static and shared by all instances; it is assigned in onViewCreated and cleared in
     * onDestroyView only when it still points at this fragment's own view.
     */
    private static AutoCompleteTextView etQuery;
    private static ArrayAdapter<String> adapter;
    /**
     * Set to true when performSearch rejects an empty query and back to false once a query passes
     * the check; being static, one value is shared across instances.
     */
    static boolean isErrorSet;
    public Context context;
    /**
     * performSearch sets this to 2 for typed searches, while series taps pass 1 directly to
     * startIntentAction without touching this field.
     */
    private int search_type = 0;
    private Button btn_search;
    private ImageButton ibQRCodeReader;
    private TextView tv_advanced_search;
    private View viewError;
    private Button btnFreeBooks;
    private FrameLayout flQRCode;
    private ImageView imgRecordingSearch;
    private CardView cardview;
    /**
     * The two request codes tell speech results and QR scanner results apart in onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int requestCodeForQRCodeReader = 200;
    private LinearLayout linearLayout;
    private Activity activity;
    private RecyclerView rvCategory;
    private CatagoryAdapter catagoryAdapter;
    private List<BookSeries> bookSeries;
    /**
     * Created once in onCreate and reused by both camera-permission prompts, so each prompt sets
     * its message and buttons again before calling show.
     */
    private AlertDialog.Builder builder;
    private ContentLoadingProgressBar clpProgress;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * Time of the last click that onClick accepted, used to ignore rapid repeat taps.
     */
    private long lastClickTime;
    /**
     * The hosting activity cast in onAttach, which fails early if the host doesn't implement the
     * interface; it is dropped again in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment SearchCatalogFragment.
     */
    public static SearchCatalogFragment newInstance() {
        SearchCatalogFragment fragment = new SearchCatalogFragment();
        // An empty Bundle is set, so getArguments is non-null even though this fragment reads no
        // arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics manager performSearch uses to record each accepted text search before
        // launching the catalog.
        dbAnalyticsEventManager = new DBAnalyticsEventManager(getActivity());
        builder = new AlertDialog.Builder(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        return inflater.inflate(R.layout.fragment_catalog_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvCategory = (RecyclerView) view.findViewById(R.id.rv_catagory);
        // The adapter starts empty and handleSuccess fills it with reloadData once the series list
        // arrives; activity was already set in onAttach.
        catagoryAdapter = new CatagoryAdapter(activity, new ArrayList<BookSeries>());
        linearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        clpProgress = view.findViewById(R.id.clpProgress);
        etQuery = (AutoCompleteTextView) view.findViewById(R.id.etQuery);
        btn_search = (Button) view.findViewById(R.id.btn_search);
        ibQRCodeReader = (ImageButton) view.findViewById(R.id.imb_QR_Reader);
        flQRCode = (FrameLayout) view.findViewById(R.id.fl_QRCode);
        cardview = (CardView) view.findViewById(R.id.card_view);
        tv_advanced_search = (TextView) view.findViewById(R.id.tv_advanced_search);

        tv_advanced_search.setOnClickListener(this);
        tv_advanced_search.setVisibility(View.VISIBLE);


        // Tapping the box clears the empty-query error that performSearch may have set.
        etQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etQuery.getError() != null) {
                    etQuery.setError(null);
                }
            }
        });
        // The hint is blanked while the box has focus and restored when focus leaves it.
        etQuery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etQuery.setHint("");
                } else {
                    etQuery.setHint("Search your book");
                }
            }
        });

        // The keyboard's search action runs the same path as the search button, and returning true
        // consumes it; any other action returns false so default handling still applies.
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // Moves the cursor to the end when the box already holds restored text.
        if (etQuery.length() != 0) {
            etQuery.setSelection(etQuery.length());
        }

        // Suggestions are applied here only when DataHolder already has a non-empty name list;
        // otherwise the box keeps no adapter until addBookNames is called.
        if (DataHolder.getInstance().getAllBookNames() != null &&
                DataHolder.getInstance().getAllBookNames().length > 0) {
            addBookNames(DataHolder.getInstance().getAllBookNames(), activity);
        }

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
        // The error panel stays hidden until getSeriesOfBooks reports a failure.
        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.GONE);

        // btnFirst reloads the series list and btnSecond calls MyUtils.goToWifiSetting; both are
        // handled in the onClick switch.
        view.findViewById(R.id.btnFirst).setOnClickListener(this);
        view.findViewById(R.id.btnSecond).setOnClickListener(this);
        btnFreeBooks = (Button) view.findViewById(R.id.btnFreeBooks);
        // The free-books button is hidden but keeps its listener, so it only works if something
        // makes it visible.
        btnFreeBooks.setVisibility(View.GONE);
        btnFreeBooks.setOnClickListener(this);
        imgRecordingSearch = (ImageView) view.findViewById(R.id.img_audio_recording);
        imgRecordingSearch.setOnClickListener(this);
        ibQRCodeReader.setOnClickListener(this);

        rvCategory.setAdapter(catagoryAdapter);
        // Lays out two vertical columns; GAP_HANDLING_NONE stops the layout manager from shifting
        // items to fill gaps between columns.
        StaggeredGridLayoutManager gridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rvCategory.setLayoutManager(gridLayoutManager);
        // A tap passes its adapter position to performActionOnSelect, which indexes bookSeries;
        // long presses do nothing.
        rvCategory.addOnItemTouchListener(new MyRecyclerItemClickListener(activity, rvCategory,
                new MyRecyclerItemClickListener.MyClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        performActionOnSelect(position);
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
        // Starts a fresh network fetch of the series every time the view is created.
        getSeriesOfBooks();
    }


    /**
     * etQuery is static and is assigned in onViewCreated; while no fragment's view exists this does
     * nothing, and onViewCreated adds the names. The suggestions go to the most recently created view.
     */
    public static void addBookNames(String[] bookNames, Activity activity) {
        if (etQuery == null) {
            return;
        }
        adapter = new ArrayAdapter<>(activity,
                android.R.layout.select_dialog_item, bookNames);
        // A threshold of 1 makes the suggestion dropdown appear after the first typed character.
        etQuery.setThreshold(1);
        etQuery.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (bookSeries != null && bookSeries.size() > 0 &&
                bookSeries.size() <= DataHolder.getInstance().getSelectedPosition()) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only Activity contexts are kept; if the activity lacks the listener interface, the cast
        // fails with a message naming that activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any empty-query error so it isn't still showing when the user comes back to the
        // screen.
        etQuery.setError(null);
    }

    @Override
    public void onDestroyView() {
        // The check is done against this view's own box, because a newer instance may already have
        // reassigned the static field, and clearing it then would cut off that instance's
        // suggestions.
        if (getView() != null && etQuery == getView().findViewById(R.id.etQuery)) {
            etQuery = null;
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the detached fragment no longer holds it.
        mListener = null;

    }

    /**
     * Whitespace counts as empty: "   " trims to length 0 and returns false. On success the cursor
     * is moved to the end of the text.
     */
    private boolean isPreparedForSearching() {

        if (etQuery.getText().toString().trim().length() == 0) {
            /* no query entered */
            return false;
        }

        etQuery.setSelection(etQuery.length());
        return true;
    }

    /**
     * Sends the current trimmed text, which may be empty, with the tapped series id and search
     * type 1. Positions match bookSeries because handleSuccess gives the adapter that same list.
     */
    private void performActionOnSelect(final int position) {

        startIntentAction(etQuery.getText().toString().trim(),
                bookSeries.get(position).getId(), 1);

    }

    /**
     * Begins a search based on the query string.
     */
    private void performSearch() {
        search_type = 2;

        // The query is read untrimmed, so " abc " is sent with its spaces even though the
        // emptiness check trims.
        String query = etQuery.getText().toString();

        // An empty or blank query shows the error and stops, so no analytics event is saved and no
        // activity is started.
        if (!isPreparedForSearching()) {
            etQuery.setHint("");
            etQuery.setError(getActivity().getResources().getString(R.string.search_error));
            isErrorSet = true;
            return;
        } else {
            isErrorSet = false;
        }


        // The event is recorded before navigation, with the untrimmed query.
        dbAnalyticsEventManager.saveAnalyticsEvents(1002, 2, query);
        startIntentAction(query, 0L, search_type);
    }

    /**
     * Stores the query in DataHolder as well as in the intent. Typed searches pass series id 0 and
     * type 2, and series taps pass the series id and type 1. The publisher_id extra is always 150.
     */
    public void startIntentAction(String query, long series_id, int search_type) {
        DataHolder.getInstance().setQuery(query);

        Intent intent = new Intent(activity, CatalogActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("publisher_id", 150);
        intent.putExtra("search_type", search_type);
        intent.putExtra("book_series_id", series_id);
        intent.putExtra("search_from", search_from);
        activity.startActivity(intent);

    }

    /**
     * Hides the error panel and shows the progress bar before the request; the callbacks then
     * switch between the list and the error panel.
     */
    private void getSeriesOfBooks() {
        viewError.setVisibility(View.GONE);
        clpProgress.show();
        new DataSource(getActivity()).getBookSeries(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // A null result returns early, leaving the views as they were.
                if (object == null) {
                    return;
                }

                handleSuccess(object);
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the list is hidden, the error panel with retry and Wi-Fi buttons is
                // shown, and advanced search is hidden.
                clpProgress.hide();
                linearLayout.setVisibility(View.INVISIBLE);
                viewError.setVisibility(View.VISIBLE);
                tv_advanced_search.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The list is always revealed here, but only an ArrayList result replaces bookSeries and
     * refreshes the grid; any other type leaves the previous data in place.
     */
    private void handleSuccess(Object object) {
        clpProgress.hide();
        linearLayout.setVisibility(View.VISIBLE);
        tv_advanced_search.setVisibility(View.VISIBLE);

        if (object instanceof ArrayList) {
            bookSeries = (ArrayList<BookSeries>) object;
            catagoryAdapter.reloadData(bookSeries);
        }
    }

    @Override
    public void onClick(View v) {

        // Ignores a click within 1000 ms of the last accepted one, for example clicks at 5000 ms
        // and 5600 ms drop the second, while 6100 ms is accepted. The time is only updated on
        // accepted clicks.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {

            // The QR button first shows an explanation dialog; the scanner is started from that
            // dialog's button.
            case R.id.imb_QR_Reader: {
                showPopUpQRDetail(activity);
            }

            break;

            case R.id.img_audio_recording: {

                promptSpeechInput();

            }
            break;

            case R.id.btnGoToStore: {

                Intent storeIntent = new Intent(getActivity(), StoreActivity.class);
                startActivity(storeIntent);
            }
            break;

            case R.id.btnFirst: {

                getSeriesOfBooks();
            }
            break;

            case R.id.btnSecond: {

                MyUtils.goToWifiSetting(activity);
            }
            break;

            case R.id.btnFreeBooks: {
                startActivity(new Intent(getActivity(), FreeBooksActivity.class));
            }
            break;

            // Advanced search opens only when a connection is available; otherwise a short toast
            // is shown.
            case R.id.tv_advanced_search: {
               /* load advance search activity*/
                if (AndroidUtilities.isConnectionAvailable(getActivity())) {
                    startActivity(new Intent(getActivity(), FilterActivity.class));
                } else {
                    Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();
                }

            }
            break;
        }
    }

    /**
     * Showing google speech input dialog
     */
    private void promptSpeechInput() {
        // Requests free-form recognition in the device locale's language tag, for example "en-US";
        // if no recognizer activity exists, a toast is shown instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "What is your book name ?\n Speak Up !");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "Sorry! Your device doesn't support speech input",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input and QR code scan results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only the first recognition result is used, and it is placed in the box without
            // starting a search.
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String strSpeechResult = result.get(0);
                    etQuery.setText(strSpeechResult);
                }
                break;
            }
            case requestCodeForQRCodeReader: {
                if (resultCode == getActivity().RESULT_OK) {

                    // The scanner returns the id as a string in the "book_id" extra, and it is
                    // parsed to a long for the local lookup.
                    String bookId = data.getExtras().getString("book_id");


                    Log.v("book_id", bookId);


                    Book book = new DBSource().getBook(activity, Long.parseLong(bookId));
                    // A book found locally with getIsFreeBook equal to 1 opens its tags screen,
                    // and any other local book goes to startScan; an id with no local book is
                    // checked with the server.
                    if (book != null) {
                        if (book.getIsFreeBook() == 1) {
                            MyTagsOfBookActivity.launchMyTagsOfBookActivity(getActivity(), book);
                        } else {
                            startScan(book);
                        }
                    } else {
                        verifyBookID(bookId);
                    }
                }
            }
        }
    }


    /**
     * Opens this app's page in system settings, where the user can grant the camera permission
     * that the prompts ask for.
     */
    private void launchSettings(){
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package",getActivity().getPackageName(), null));

        startActivity(i);
    }
    /**
     * The dialog tells the user which QR codes to scan, using the app's name, and its scan and
     * close buttons get their own listeners after the dialog is created.
     */
    public void showPopUpQRDetail(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.CustomDialog);

        View dialogView = getLayoutInflater().inflate(R.layout.alert_pop_qr_code_detail, null);

        TextView tv_Body = (TextView) dialogView.findViewById(R.id.tv_Body);
        ImageView imv_close = (ImageView) dialogView.findViewById(R.id.imv_close);
        ImageView imvQRCode = (ImageView) dialogView.findViewById(R.id.imv_QR_Code);
        Button btnQRCodeScan = (Button) dialogView.findViewById(R.id.btn_QR_Code_Scan);
        TextView tv_App_Name = (TextView) dialogView.findViewById(R.id.tv_App_Name);

        tv_Body.setText("Please make sure that you are scanning a QR Code which says:" + "\n" +" \"Scan with " + AndroidUtilities.getApplicationName(context) + " App\"");
        tv_App_Name.setText(AndroidUtilities.getApplicationName(context) + " App");
        imvQRCode.setImageResource(R.drawable.qr_code_with_scan);

        btnQRCodeScan.setOnClickListener(this);
        imv_close.setOnClickListener(this);

        alert.setView(dialogView);

        final AlertDialog alertDialog = alert.create();
        alertDialog.show();
        btnQRCodeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before a permission prompt or the scanner is shown.
                alertDialog.dismiss();
                // A denied camera permission is not requested at runtime here; the prompt's yes
                // button sends the user to the app settings page, and no shows a toast.
                if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)
                        ==
                        PackageManager.PERMISSION_DENIED)
                {
                    builder.setMessage("Permission required to access camera");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            launchSettings();

                        }});
                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getActivity(),"Camera Permission Required",Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                }
                else{
                    // The scanner is started for a result so the scanned id returns to
                    // onActivityResult under requestCodeForQRCodeReader.
                    Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                    startActivityForResult(intent, requestCodeForQRCodeReader);
                }}
        });
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Uses the same camera-permission gate as the QR dialog. A book with parts opens a
     * PartsFragment dialog, and a book without parts opens ImageTargets with the book as an extra.
     * The host activity must be a BaseActivity for the cast.
     */
    private void startScan(final Book book) {

        if (ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA)
                ==
                PackageManager.PERMISSION_DENIED)
        {
            builder.setMessage("Permission required to access camera");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    launchSettings();

                }});
            builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(getActivity(),"Camera Permission Required",Toast.LENGTH_SHORT).show();
                }
            });
            builder.show();
        }
        else {

            if (book.getParts() != null && book.getParts().size() != 0) {
                // Create and show the dialog.
                FragmentTransaction ft = ((BaseActivity) activity).getSupportFragmentManager().beginTransaction();
                // Any existing dialog under the same tag is removed in this transaction, so only
                // one parts dialog is shown at a time.
                Fragment prev = ((BaseActivity) activity).getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
                if (prev != null)
                {
                    ft.remove(prev);
                }
                // Adding the transaction to the back stack lets the back button pop the dialog.
                ft.addToBackStack(null);
                PartsFragment newFragment = PartsFragment.newInstance(book);
                newFragment.show(ft, "ImageTargetDialogFragment");
            }
            else
            {
                Intent intent = new Intent(activity, ImageTargets.class);
                intent.putExtra("book", book);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a progress dialog while the server checks the id. Status "1" with is_free opens
     * CatalogDetailsActivity, "2" offers the store page, "0" shows an invalid-code alert, and
     * anything else, including a null reply or a parse error, goes to onFailure.
     */
    private void verifyBookID(String book_id) {

        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Verifying please wait...");
        dialog.show();

        new DataSource(getActivity())
                .verificationBookId(Long.parseLong(book_id), new DataSource.JSONObjectApiCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        dialog.dismiss();
                        if (object != null) {
                            try {
                                // A missing or null status becomes "", which matches no known
                                // status and reaches the final else.
                                String status = isValid(object, "status") ? object.getString("status") : "";

                                // Only the first element of the details array is read.
                                JSONArray details_arr = isValid(object, "details") ? object.getJSONArray("details") : null;
                                JSONObject details = null;
                                if (details_arr != null && details_arr.length() > 0) {
                                    details = details_arr.getJSONObject(0);
                                }

                                // With status "1" but no is_free value, nothing is launched after
                                // the progress dialog closes.
                                if (status.equals("1")) {
                                    String isFreeBook = isValid(details, "is_free") ? details.getString("is_free") : "";
                                    if (!isFreeBook.equals("")) {
                                        Intent intent = new Intent(getActivity(), CatalogDetailsActivity.class);
                                        // is_free is parsed to an int, so "1" becomes 1; a
                                        // non-integer value throws and is handled by the catch,
                                        // which calls onFailure.
                                        intent.putExtra("is_free_book", Integer.parseInt(isFreeBook));
                                        intent.putExtra("catalog", 0);
                                        intent.putExtra("book_id", Long.parseLong(book_id));
                                        startActivity(intent);
                                    }

                                } else if (status.equals("2")) {
                                    showPopUpPlaystore(activity, "Kindly scan this QR Code with Readify app");
                                } else if (status.equals("0")) {
                                    showAlertDialog(activity, "Invalid QR Code", "Error");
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
                        // The message is chosen by connectivity at the moment of failure: a
                        // connection problem or a general error.
                        if (!AndroidUtilities.isConnectionAvailable(activity)) {
                            Toast.makeText(activity, "Please check your Internet connection and try again.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, "Getting some technical issue", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * True only when the object is non-null, the key is non-null, present and not JSON null; for
     * example {"status":null} gives false, so callers use a default.
     */
    public static boolean isValid(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject != null && key != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }

    /**
     * The positive button dismisses the dialog and opens the store page with ACTION_VIEW; Cancel
     * only dismisses it.
     */
    public void showPopUpPlaystore(Context context, String strMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(strMessage);
        builder.setPositiveButton("Go to Playstore", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.garriza.augmentedreality.books")));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Try Again restarts the QR scanner with the same request code, so its result returns through
     * onActivityResult again; Cancel only closes the alert.
     */
    public void showAlertDialog(Context context, String strMessage, String strHeader) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(strHeader);
        builder.setMessage(strMessage);
        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                startActivityForResult(intent, requestCodeForQRCodeReader);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
