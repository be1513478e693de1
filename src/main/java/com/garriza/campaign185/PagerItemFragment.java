/*
 * Builds the screen for one exercise: the heading, a grid of letter cells in a RecyclerView, and a
 * pager of that exercise's questions with previous and next arrows and a check button. newInstance
 * stores the exercise in the fragment arguments and onCreate reads it back, so onCreateView
 * depends on both having run. The width of each grid cell is derived from the screen width and the
 * exercise's column count. The check button hands off to the grid adapter, and selectedItem links
 * the pager's page changes to the arrow clicks.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign185.Model.Exercise;

public class PagerItemFragment extends Fragment implements View.OnClickListener {

    /**
     * String key which is used to fetch complete information related to a puzzle arrangement.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";

    /**
     * View pager used to show options for the question.
     */
    private ViewPager mOptionsPager;

    private ImageView ivNext;

    private ImageView ivPrevious;

    private RecyclerViewAdapter mAdapter;

    private OptionsPagerAdapter mOptionsAdapter;

    /**
     * Index of the question page on screen; onPageSelected keeps it in step, and the arrow clicks
     * step from it.
     */
    private int selectedItem = 0;


    /**
     * This method is used to create an instance of this fragment which performs
     * all UI operations related to a question.
     *
     * @param exercise Complete data required for current question.
     * @return Newly created instance of this fragment class.
     */
    public static Fragment newInstance(Exercise exercise) {

        Bundle bundle = new Bundle();
        // The exercise travels as a Parcelable in the arguments bundle, which the framework keeps
        // when it recreates the fragment.
        bundle.putParcelable(FRAGMENT_INDEX, exercise);

        Fragment fragment = new PagerItemFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Reference to an instance of Exercise which contains all data
     * related to currently shown view pager item or exercise.
     */
    private Exercise currentExercise;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Requires the arguments set by newInstance; a fragment built any other way has no bundle
        // here.
        currentExercise = arguments.getParcelable(FRAGMENT_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.view_pager_item185, container, false);

        final TextView askedQuestion = (TextView) view.findViewById(R.id.tvQuestion);

        askedQuestion.setVisibility(View.VISIBLE);
        askedQuestion.setText(Html.fromHtml(currentExercise.getAboutExercise()));

        askedQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the heading jumps back to the first question.
                mOptionsPager.setCurrentItem(0);
            }
        });


        RelativeLayout rvOptionVp = (RelativeLayout) view.findViewById(R.id.rv_option_vp);

        // Code to initialize the game screen with puzzle arrangement.
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        /**
         * Initialize ViewPager for showing questions.
         */
        mOptionsPager = (ViewPager) view.findViewById(R.id.vp_options);

        /**
         * Initialize imageView for next and previous page
         */
        ivNext = (ImageView) view.findViewById(R.id.iv_next);
        ivPrevious = (ImageView) view.findViewById(R.id.iv_previous);

        Button btCheck = (Button) view.findViewById(R.id.btCheck);
        // navigation and check button clicks
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        btCheck.setOnClickListener(this);


        final Context context = getActivity();
        recyclerView.setLayoutManager(new GridLayoutManager(context, currentExercise.getColumns()));

        // Worked example of the cell width: a 1080 px screen, scaled density 3 and 9 columns give
        // space 1.5 and totalSpace 12; 1080 / 9 is integer division and gives 120, so each cell
        // gets 108 px.
        final int screenWidth = getScreenDimension();
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        double space = 0.5 * scale;
        final double totalSpace = space * (currentExercise.getColumns() - 1);

        mAdapter = new RecyclerViewAdapter(context, currentExercise, (int) (screenWidth / currentExercise.getColumns() - totalSpace));

        mOptionsAdapter = new OptionsPagerAdapter(context, currentExercise);

        // The decorator gap is 0.5 * scaledDensity truncated, so 1 px at density 3, the same
        // spacing that the width calculation subtracts before truncation.
        recyclerView.addItemDecoration(new SpaceItemDecorator((int) (0.5 * context.getResources().getDisplayMetrics().scaledDensity)));

        // With no item animator, cell updates redraw at once instead of animating.
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(mAdapter);

        // Only the first question decides whether the options area is shown; the parser keeps only
        // exercises with at least one question, so index 0 exists.
        if ((currentExercise.getQuestions().get(0))
                .getQuestionText().equals("") && (currentExercise.getQuestions().get(0)).getImageUri() == null) {

            rvOptionVp.setVisibility(View.GONE);

        }
        mOptionsPager.setAdapter(new OptionsPagerAdapter(context, currentExercise));
        // The listener is added after this call, so the start page triggers no onPageSelected and
        // the arrows keep their layout visibility until the first page change.
        mOptionsPager.setCurrentItem(0);


        mOptionsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }


            @Override
            public void onPageSelected(int position) {

                selectedItem = position;

                // With a single question both tests match position 0, and the first branch wins,
                // so the next arrow stays visible.
                if (position == 0) {

                    ivPrevious.setVisibility(View.INVISIBLE);

                    ivNext.setVisibility(View.VISIBLE);

                } else if (position == mOptionsAdapter.getCount() - 1) {

                    ivNext.setVisibility(View.INVISIBLE);

                    ivPrevious.setVisibility(View.VISIBLE);

                } else {

                    ivPrevious.setVisibility(View.VISIBLE);

                    ivNext.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_next) {
            // ViewPager clamps the target into range, so pressing next on the last page stays on
            // that page.
            mOptionsPager.setCurrentItem(selectedItem + 1);
        } else if (id == R.id.iv_previous) {
            mOptionsPager.setCurrentItem(selectedItem - 1);
        } else if (id == R.id.btCheck) {

            // Checking the answers is done by the grid adapter, which was built from this
            // exercise.
            mAdapter.onCheckButtonClick();
        }
    }


    /**
     * Returns the display width in pixels, which sizes the grid cells.
     */
    public int getScreenDimension() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int scaledDensity = metrics.densityDpi;
        int[] dimentions = {width, height};
        return width;
    }
}
