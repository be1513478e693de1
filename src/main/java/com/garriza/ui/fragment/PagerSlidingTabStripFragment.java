/*
 * Hosts the home screen's tab pager and passes its button presses up to the host activity.
 * onCreate reads the starting tab and the tab titles, and onViewCreated builds the adapter, the
 * pager, the tab strip and the two buttons from them. Each page change sets the indicator colour,
 * the scan button's background and records an analytics event. It also makes the adapter refresh
 * its fragments. Drawer and scan clicks are debounced by one second and sent to the activity as
 * DRAWER or SCAN through OnFragmentInteractionListener. launchCamera either starts ImageTargets
 * with the book from MyUtils.retrieveBook or shows a dialog that moves the pager to another tab.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.adapter.MyFragmentPagerAdapter;
import com.garriza.ui.view.NonSwipeableViewPager;
import com.garriza.util.MyUtils;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import java.util.List;

/**
 * Fragment holding the home screen ViewPager with its sliding tab strip.
 */
public class PagerSlidingTabStripFragment extends Fragment {
    /**
     * Sent to the listener as the sender in onButtonPressed; ScanFragment also finds this fragment
     * in the activity's fragment manager by this tag.
     */
    public static final String TAG = "PagerSlidingTabStripFragment";
    /**
     * Codes given to the host activity to say which button was pressed.
     */
    public static final int DRAWER = 1;
    public static final int SCAN = 2;

    private static final String ARG_ITEM_NUMBER = "item_number";  // the item number which must be initially displayed when the fragment is created.

    /**
     * Tab to show first, read from the arguments; it stays 0 when no arguments were set.
     */
    private int itemNumber;
    private OnFragmentInteractionListener mListener;
    private MyFragmentPagerAdapter adapter;
    private String titles[];
    private ViewPager viewPager;
    private ImageButton ibScan;
    private PagerSlidingTabStrip pagerSlidingTabStrip;

    // debounce problem, only on double click detection
    private long lastClickTime;

    private DBAnalyticsEventManager dbAnalyticsEventManager;



    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param itemNumber  the tab position to be loaded
     * @return A new instance of fragment PagerSlidingTabStripFragment.
     */
    public static PagerSlidingTabStripFragment newInstance(int itemNumber) {
        PagerSlidingTabStripFragment fragment = new PagerSlidingTabStripFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ITEM_NUMBER, itemNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until onViewCreated has assigned viewPager; after that it animates to the given
     * tab.
     */
    public void setSelectedTab(int itemNumber) {
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(itemNumber, true);
    }

    /**
     * Default constructor of this fragment.
     */
    public PagerSlidingTabStripFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is cast; any other context leaves mListener null, and
        // onButtonPressed then drops presses.
        if (context instanceof Activity){
            Activity activity=(Activity) context;
            try {
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                // Rethrown with a message that names the activity that lacks the interface.
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by the page listener to record tab-change events.
        dbAnalyticsEventManager=new DBAnalyticsEventManager(getActivity());
        if (getArguments() != null) {
            itemNumber = getArguments().getInt(ARG_ITEM_NUMBER);
        }

        // Loaded here because onViewCreated passes the titles to the adapter.
        titles = getResources().getStringArray(R.array.pagerTitlesForHomeScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_sliding_tab_strip_fragment, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the child fragment manager, so the tab pages are nested under this fragment.
        adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),titles);

        // The pager in the layout must be a NonSwipeableViewPager, or this cast throws.
        viewPager = (NonSwipeableViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // The listener is added after this call, so selecting the starting tab does not run this
        // fragment's onPageSelected.
        viewPager.setCurrentItem(itemNumber, true);
        viewPager.addOnPageChangeListener(simpleOnPageChangeListener);

        pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pagerSlidingTabStrip.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
        // Called after setAdapter, so the strip is linked to a pager that already has its pages.
        pagerSlidingTabStrip.setViewPager(viewPager);

        ibScan = (ImageButton) view.findViewById(R.id.ibScan);
        // The scan button is hidden but stays wired; updateCharacter still changes its background.
        ibScan.setVisibility(View.GONE);
        ibScan.setOnClickListener(onClickListener);

        ImageButton ibDrawerToggle = (ImageButton) view.findViewById(R.id.ibDrawerToggle);
        ibDrawerToggle.setOnClickListener(onClickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across configuration changes, so fields such as itemNumber and
        // lastClickTime survive while the views are rebuilt.
        setRetainInstance(true);
    }

    /**
     * Forwards the item code with TAG; does nothing while no listener is attached.
     */
    public void onButtonPressed(int item) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, item);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that presses after detach are not sent to a gone activity.
        mListener = null;
    }

    private ViewPager.SimpleOnPageChangeListener simpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener(){

        @Override
        public void onPageScrollStateChanged(int state) {
            // On tabs 0 and 2 the keyboard is hidden once scrolling settles, using the pager's
            // window token.
            if(state==ViewPager.SCROLL_STATE_IDLE && (viewPager.getCurrentItem()==0 || viewPager.getCurrentItem()==2)){
                InputMethodManager inputMethodManager=(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(),0);
            }
        }

        @Override
        public void onPageSelected(int position) {

            super.onPageSelected(position);
            // Tab 0 gets a transparent indicator; every other tab uses the normal indicator
            // colour.
            if(position==0) {
                pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.transparent));
            }else{
                pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.tab_indicatorColor));
            }
            // Also makes the adapter refresh its fragments on every page change.
            updateCharacter(position);

            // Each of tabs 0 to 3 records its own fixed event code with a value of 1; any other
            // position records nothing.
            if(position==0) {
                dbAnalyticsEventManager.saveAnalyticsEvents(1017, 1);
            }else if(position==1){
                Log.d("viewpagerPosition","1");
                dbAnalyticsEventManager.saveAnalyticsEvents(1002, 1);
            }else if(position==2){
                Log.d("viewpagerPosition","2");
                dbAnalyticsEventManager.saveAnalyticsEvents(1003, 1);
            }else if(position==3){
                Log.d("viewpagerPosition","3");
                dbAnalyticsEventManager.saveAnalyticsEvents(1005, 1);
            }
        }


    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks less than 1000 ms after the last accepted click are ignored and do not reset
            // the timer: accepted at 5000 ms, ignored at 5600, accepted at 6100.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            int id = view.getId();
            if (id == R.id.ibDrawerToggle) {
                onButtonPressed(DRAWER);
            } else if (id == R.id.ibScan) {
                onButtonPressed(SCAN);
            }
        }
    };

    /**
     * Tab 0 gets the selected icon, and any other value gets the plain one, including the -1 from
     * onResume. The background changes only when MyUtils.canLaunchCamera is true, but the adapter
     * refresh always runs.
     */
    public void updateCharacter(int tab){
        if(tab == 0){
            if (MyUtils.canLaunchCamera(getActivity())){
                ibScan.setBackgroundResource(R.drawable.ic_tab_character_selected);
            }

        }else{
            if(MyUtils.canLaunchCamera(getActivity())) {
                ibScan.setBackgroundResource(R.drawable.ic_tab_character);
            }
        }
        adapter.updateFragments();

    }

    public void launchCamera(final Context context){
        // When the camera cannot be launched, a dialog offers to switch the pager instead of
        // starting ImageTargets.
        if (!MyUtils.canLaunchCamera(context)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.unloaded_err_msg));
            builder.setNeutralButton(R.string.mybooks, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The mybooks button moves to tab 2 and the search button moves to tab 1.
                    viewPager.setCurrentItem(2, true);
                }
            });
            builder.setNegativeButton(R.string.search, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    viewPager.setCurrentItem(1, true);
                }
            });

            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().cancel();
                }
            });

            builder.show();
        } else {
            // Index 0 must be a Book, and index 1 a value whose string form is an int.
            // Integer.parseInt throws NumberFormatException otherwise.
            Object[] values = MyUtils.retrieveBook(context);
            Book book = (Book) values[0];
            int part = Integer.parseInt(values[1].toString());

            // A book with a null or empty part list gets only the "book" extra; otherwise the part
            // index is added under "part".
            if (book.getParts() == null || book.getParts().size() == 0) {
                // have book launching directly
                Intent intent=new Intent(context, ImageTargets.class);
                intent.putExtra("book",book);
                startActivity(intent);
            } else {
                Intent intent=new Intent(context, ImageTargets.class);
                intent.putExtra("book",book);
                intent.putExtra("part",part);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 matches no tab, so on resume the scan button always gets the unselected icon and the
        // pages are refreshed.
        updateCharacter(-1);

        // Calls onResume on each child page so that the pages refresh with this fragment; a null
        // list is skipped.
        List<Fragment> tmpAllFrag = getChildFragmentManager().getFragments();
        if (tmpAllFrag != null) {
            for (Fragment frag : tmpAllFrag) {
                frag.onResume();
            }
        }
    }

}
