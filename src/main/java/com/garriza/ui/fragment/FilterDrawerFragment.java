/*
 * Runs a navigation-drawer search panel where the user types or dictates a book name, may pick a
 * publisher, and starts a search that is reported to the host activity as TAG plus ACTION_SEARCH.
 * The host calls setUp to bind the DrawerLayout and fill the publisher spinner. setUp uses the
 * spinner and query field assigned in onViewCreated, so when publishers are passed it must run
 * after the view exists. onButtonPressed reads the text and spinner position, saves both in
 * DataHolder so a later setUp can restore them, notifies the listener and closes the drawer.
 * Book-name suggestions reach the query field through the static addBookNames, and speech results
 * are written into the same field.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataHolder;
import com.garriza.model.Publisher;
import com.garriza.rebook.R;
import com.garriza.ui.FilterActivity;
import com.garriza.ui.StoreActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterDrawerFragment extends Fragment {
    /**
     * Type flag handed to the listener by the search button and by the keyboard's search action.
     */
    public static final int ACTION_SEARCH = 0;
    public static final String TAG = "FilterDrawerFragment";

    private Activity activity;
    private ImageView imgRecordingSearch;
    private RelativeLayout btnGoToStore;
    private TextView tv_advanced_search;
    /**
     * Static so the static addBookNames can reach it; it holds whichever view was created most
     * recently.
     */
    private static AutoCompleteTextView etQuery;
    private AppCompatSpinner spinnerPublisher;
    private List<Publisher> publishers;
    /**
     * Replaced with a fresh adapter on every addBookNames call.
     */
    private static ArrayAdapter<String> adapter;

    /**
     * SystemClock.elapsedRealtime() of the last accepted search press, used for the one-second
     * debounce in onButtonPressed.
     */
    private long lastClickTime;

    /**
     * Both values are filled by onButtonPressed before the listener is called, so the host can
     * read them through getQuery and getPublisherId inside its callback.
     */
    private String query;
    private long publisherId;

    /**
     * Matched in onActivityResult to recognise the speech recognizer's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;



    public static FilterDrawerFragment newInstance() {
        return new FilterDrawerFragment();
    }

    public FilterDrawerFragment() {
        // Required empty public constructor
    }

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing null still marks the root clickable, so taps on empty drawer space are consumed
        // instead of reaching views behind the drawer.
        view.findViewById(R.id.main).setOnClickListener(null);
        // The inflated layout also contains a free-books button and an error view, both hidden in
        // this panel.
        view.findViewById(R.id.btnFreeBooks).setVisibility(View.GONE);
        view.findViewById(R.id.error).setVisibility(View.GONE);

        tv_advanced_search = view.findViewById(R.id.tv_advanced_search);
        tv_advanced_search.setVisibility(View.VISIBLE);
        tv_advanced_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FilterActivity is opened only when a connection is available; otherwise the user
                // just sees a toast.
                if (!AndroidUtilities.isConnectionAvailable(getActivity())) {
                    Toast.makeText(getActivity(), "No newtwork connection", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(getActivity(), FilterActivity.class);
                    startActivity(intent);

                }




            }
        });

        imgRecordingSearch = view.findViewById(R.id.img_audio_recording);
        imgRecordingSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptSpeechInput();
            }
        });



        btnGoToStore=view.findViewById(R.id.btnGoToStore);
        // The store button is hidden, but its listener is still attached, so making it visible is
        // enough to enable it.
        btnGoToStore.setVisibility(View.GONE);

        btnGoToStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), StoreActivity.class);
                startActivity(intent);
            }
        });
        etQuery = view.findViewById(R.id.etQuery);
        etQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onButtonPressed(ACTION_SEARCH);
                    return true;
                }
                return false;
            }
        });

        spinnerPublisher = view.findViewById(R.id.spinnerPublisher);
        Button button = view.findViewById(R.id.btnSearch);
        button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onButtonPressed(ACTION_SEARCH);
                    }
                }
        );

        // Suggestions are loaded here only if DataHolder already has names cached; otherwise they
        // come from a later addBookNames call. The activity field was set in onAttach.
        if (DataHolder.getInstance().getAllBookNames() != null && DataHolder.getInstance().getAllBookNames().length > 0)
            addBookNames(DataHolder.getInstance().getAllBookNames(),activity);
    }


    /**
     * Needs etQuery to be assigned by a created view. A threshold of 1 makes the dropdown appear
     * after the first typed character, filtering the given array.
     */
    public static void addBookNames(String[] arr, Activity activity) {

        adapter = new ArrayAdapter<>
                (activity,android.R.layout.select_dialog_item,arr);

        etQuery.setThreshold(1);//will start working from first character
        etQuery.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is captured only when the context is an Activity, and then it must implement
        // OnFragmentInteractionListener; otherwise the cast failure is rethrown with a message
        // naming the host.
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
    public void onDetach() {
        super.onDetach();
        // Cleared so that a search pressed after detach skips the callback; onButtonPressed checks
        // for null.
        mListener = null;
    }

    /**
     * Until setUp supplies a DrawerLayout, this returns false and openDrawer and closeDrawer do
     * nothing.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(fragmentContainerView);
        }
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        }
    }

    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    /**
     * fragmentId identifies the view in the activity that acts as the drawer for open and close.
     * Names are built in the same order as publishers, so spinner position i maps to
     * publishers.get(i). For example, [A with id 7, B with id 9] gives ["A","B"], and selecting
     * position 1 later yields publisherId 9.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, List<Publisher> publishers) {
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        this.drawerLayout.setDrawerListener(simpleDrawerListener);
        this.publishers = publishers;
        // With a null or empty list, no spinner adapter is set and the saved query and position
        // are not restored.
        if (this.publishers != null && this.publishers.size() != 0) {
            String[] publisherNames = new String[publishers.size()];
            for (int i = 0; i < publishers.size(); i++)
                publisherNames[i] = publishers.get(i).getName();
            ArrayAdapter<String> adapter = new ArrayAdapter<>
                    (activity, android.R.layout.simple_spinner_item, publisherNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerPublisher.setAdapter(adapter);

            etQuery.setText(DataHolder.getInstance().getQuery());
            spinnerPublisher.setSelection(DataHolder.getInstance().getSelectedPosition());
        }



    }

    /**
     * Debounce: with a last press at 5000 ms and now at 5600 ms, the 600 ms gap is under 1000, so
     * the press is ignored. The timestamp is updated before validation, so a rejected empty search
     * also blocks another press for a second.
     */
    public void onButtonPressed(int typeFlag) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        query = etQuery.getText().toString();
        // Validation trims the text, but query keeps the untrimmed text as typed.
        if (!isPreparedForSearching()) {
            etQuery.setError(getResources().getString(R.string.search_error));
            return;
        } else if (spinnerPublisher.getSelectedItemPosition() < 0) {
            publisherId = 0;
        } else
            publisherId = publishers.get(spinnerPublisher.getSelectedItemPosition()).getId();

        // Saved so the next setUp can refill the field and the spinner.
        DataHolder.getInstance().setQuery(query);
        DataHolder.getInstance().setSelectedPosition(spinnerPublisher.getSelectedItemPosition());
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, typeFlag);
        }
        // The drawer closes after the listener runs, which in turn fires the keyboard-hiding
        // listener below.
        if (isDrawerOpen()) {
            closeDrawer();
        }
    }

    /**
     * Once the drawer finishes closing, the soft keyboard is hidden using the focused view's
     * window token. Nothing happens if no view has focus.
     */
    private DrawerLayout.SimpleDrawerListener simpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            if (activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    };

    private boolean isPreparedForSearching() {
        return etQuery.getText().toString().trim().length() != 0;
    }

    public String getQuery() {
        return this.query;
    }

    public long getPublisherId() {
        return this.publisherId;
    }

    /**
     * Showing google speech input dialog
     * */
    private void promptSpeechInput() {
        // Asks for free-form recognition in the device's default locale, given as a language tag
        // such as "en-US", with a spoken-input prompt.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "What is your book name ?\n Speak Up !");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(),
                    "Sorry! Your device doesn't support speech input", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // Only a successful reply that carries data is used. The first candidate is put
                // into the field, but no search starts until the user presses search.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    String bookName =  result.get(0);
                    etQuery.setText(bookName);

                }
                break;
            }

        }
    }
}
