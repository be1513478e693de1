package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.MySharedPreference;
import com.garriza.model.NavDrawerItem;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.NavigationDrawerAdapter;
import com.garriza.util.MyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference key tracking whether the user has already seen the drawer.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;
    /**
     * The DrawerLayout containing this fragment's UI.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * A RecyclerView to show list of items in drawer
     */
    private RecyclerView recyclerView;
    /**
     * Default drawer position selected on first creation; it is replaced by the saved value after
     * recreation.
     */
    private int mCurrentSelectedPosition = 2;
    private View mFragmentContainerView;
    /**
     * Whether the user has already seen the drawer.
     */
    private boolean mUserLearnedDrawer;
    /**
     * Adapter of the recycler view
     */
    private NavigationDrawerAdapter drawerListAdapter;
    /**
     * Used to hold a flag for  the fragment started from savedInstanceState
     */
    private boolean mFromSavedInstanceState;
    private MySharedPreference mySharedPreference;

    public NavigationDrawerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            Activity activity = (Activity)context;
            try {
                mCallbacks = (NavigationDrawerCallbacks) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved language is applied before super.onCreate so this fragment's resources use it
        // from the start.
        String language = MyUtils.getLanguageString(getContext());
        if (language != null) {
            setLocaleLanguage(language);
        }
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        mySharedPreference = new MySharedPreference(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.drawerList);
        // Divider, adapter and touch listener are attached before selectItem so the initial
        // selection reaches the host activity.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        drawerListAdapter = new NavigationDrawerAdapter(getActivity(), getData());
        recyclerView.setAdapter(drawerListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new MyRecyclerItemClickListener(getActivity(), recyclerView, new MyRecyclerItemClickListener.MyClickListener() {
            @Override
            public void onClick(View view, int position) {
                selectItem(position);
            }

            public void onLongClick(View view, int position) {

            }
        }));
        // The saved position is only re-selected when it indexes into pagerTitles, so it must stay
        // in range of that array, not just the drawer list.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.pagerTitles);
        if (mCurrentSelectedPosition < typedArray.length()) {
            selectItem(mCurrentSelectedPosition);
        }
        typedArray.recycle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    /**
     * Override a simpleDrawer listener to capture event of open a drawer
     */
    DrawerLayout.SimpleDrawerListener simpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            drawerListAdapter.updateCounter();
            //hide keyboard
            if (getActivity().getCurrentFocus()!=null && getActivity().getCurrentFocus() instanceof EditText){
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            }
        }
    };

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Replaces any drawer listener set earlier; opening the drawer refreshes counters and
        // hides the soft keyboard if an EditText has focus.
        mDrawerLayout.setDrawerListener(simpleDrawerListener);

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // If the user hasn't 'learned' about the drawer, open it to introduce
        // them to the drawer.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }

        // Mark the drawer as learned
        if (!mUserLearnedDrawer) {
            mUserLearnedDrawer = true;
            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
        }
    }

    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    public void setmCurrentSelectedPosition(int pos) {
        mCurrentSelectedPosition = pos;
    }

    public List<NavDrawerItem> getData() {
        TypedArray imgs = getActivity().getResources().obtainTypedArray(R.array.drawerIcons);
        String[] titles = getActivity().getResources().getStringArray(R.array.drawerTitlesforHome);
        List<NavDrawerItem> data = new ArrayList<>();

        // preparing navigation drawer items
        for (int i = 0; i < titles.length; ++i) {
            // Icons are matched to titles by index; a missing icon yields resource id 0.
            NavDrawerItem current = new NavDrawerItem(titles[i], imgs.getResourceId(i, 0));
            data.add(current);
        }
        imgs.recycle();
        // Index 14 assumes drawerTitlesforHome has at least 15 entries; when logged out, that item
        // is retitled to the login string.
        if(data.size() >0 && !mySharedPreference.getLoginStatus()) {
            data.get(14).setTitle(getResources().getString(R.string.login_string));}
        return data;
    }

    public void openDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Set the locale language
     */
    public void setLocaleLanguage(String languageString) {
        // Changes the configuration shared by the whole app's Resources, not just this fragment.
        Locale myLocale = new Locale(languageString);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = myLocale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Inner class to create divider on recycler view
     */
    private class DividerItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        public DividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.drawer_list_item_divider);
        }


        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Each divider spans the list width inside its padding and sits just below a child's
            // bottom margin, with the drawable's intrinsic height.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
                super.onDrawOver(c, parent, state);
            }
        }
    }

}
