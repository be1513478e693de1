/*
 * Shows a filter screen for searching books and turns the user's choices into a search request for
 * CatalogActivity. On creation it binds the views, attaches empty lists to seven two-column
 * RecyclerView grids, and then asks DataSource for the available options. When those arrive, the
 * callback fills the lists in place and sets the bounds of the age range seekbar. Each section's
 * header row and arrow icons expand or collapse it through one shared click handler. The search
 * button reads each item's selected flag and the stored age values into a JSON-style string, which
 * it passes as an Intent extra to CatalogActivity.
 */
package com.garriza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.garriza.manager.DataHolder;
import com.garriza.manager.DataSource;
import com.garriza.model.AdvancedSearchModule.AdvanceSearchCommonItem;
import com.garriza.model.AdvancedSearchModule.AdvancedSearchData;
import com.garriza.rebook.R;
import com.garriza.ui.adapter.SearchFilterAcademicTermsAdapter;
import com.garriza.ui.adapter.SearchFilterBoardAdapter;
import com.garriza.ui.adapter.SearchFilterBookTypesAdapter;
import com.garriza.ui.adapter.SearchFilterClassAdapter;
import com.garriza.ui.adapter.SearchFilterLanguageAdapter;
import com.garriza.ui.adapter.SearchFilterPublishersAdapter;
import com.garriza.ui.adapter.SearchFilterSubjectAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Range bar for the age section; its bounds come from the first age range in the loaded data.
     */
    private CrystalRangeSeekbar rangeSeekbar;
    private Button btnSearch;
    private TextView tvMinRange, tvMaxRange;
    /**
     * Header rows for each section; tapping one expands that section the same way its down arrow
     * does.
     */
    private RelativeLayout rlAgeRange, rlSeekBar, rlClasses, rlSubjects, rlBoards, rlLanguages,
            rlBookTypes, rlAcademicTerms, rlPublishers;
    private RecyclerView rvClass, rvSubject, rvBoard, rvLanguage, rvBookTypes, rvTerms, rvPublishers;
    /**
     * Down arrows show that a section is collapsed; onClick keeps exactly one arrow of each
     * down/up pair visible.
     */
    private ImageView imgClassArrowDown, imgSubjectArrowDown, imgBoardArrowDown, imgLanguageArrowDown,
            imgAgeGroupArrowDown, imgBookTypeArrowDown, imgAcademicTermArrowDown, imgPublishersArrowDown;

    /**
     * Up arrows show that a section is expanded; tapping one collapses the section.
     */
    private ImageView imgClassArrowUp, imgSubjectArrowUp, imgBoardArrowUp, imgLanguageArrowUp, imgAgeGroupArrowUp
            , imgBookTypeArrowUp, imgAcademicTermArrowUp, imgPublishersArrowUp;
    /**
     * Sent unchanged as the "search_from" extra on every launch of CatalogActivity.
     */
    private static final String search_from = "normal_search";

    /**
     * One adapter per section, each built in setUpViews over the matching list field below.
     */
    private SearchFilterClassAdapter classAdapter;
    private SearchFilterSubjectAdapter subjectAdapter;
    private SearchFilterBoardAdapter boardAdapter;
    private SearchFilterLanguageAdapter languageAdapter;
    private SearchFilterBookTypesAdapter bookTypesAdapter;
    private SearchFilterAcademicTermsAdapter academicTermsAdapter;
    private SearchFilterPublishersAdapter publishersAdapter;

    /**
     * Each list is handed by reference to its adapter, so the set*Adapter methods append to the
     * same object and then notify; replacing a list with a new instance would detach it from its
     * adapter.
     */
    private List<AdvanceSearchCommonItem> advanceSearchItemsClasses = new ArrayList<>();
    private List<AdvanceSearchCommonItem> advanceSearchItemsSubject = new ArrayList<>();
    private List<AdvanceSearchCommonItem> advanceSearchItemsBoard = new ArrayList<>();
    private List<AdvanceSearchCommonItem> advanceSearchItemsLanguage = new ArrayList<>();
    private List<AdvanceSearchCommonItem> advanceSearchItemsBookTypes = new ArrayList<>();
    private List<AdvanceSearchCommonItem> advanceSearchItemsAcademicTerms = new ArrayList<>();
    private List<AdvanceSearchCommonItem> advanceSearchItemsPublishers = new ArrayList<>();
    /**
     * Holds the last successful response; it stays null until the DataSource callback succeeds.
     */
    private AdvancedSearchData advancedSearchData = null;
    /**
     * Sent as the "advance_search" extra; nothing in this class changes it from 1.
     */
    private int isFromAdvanceSearch = 1;
    /**
     * Index 0 holds the selected minimum age and index 1 the maximum, both as strings; only the
     * seekbar listener writes them, so both slots stay null until the bar is moved.
     */
    private String[] userSelectedRangeValues = new String[2];

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        showActionBar("Sort & Filter By");
        // Must run before getAdvancedSearchData, because the success callback writes to the
        // adapters and text views that this method creates and looks up.
        setUpViews();
        // Starts an asynchronous load; until it returns, every grid is bound to an empty list.
        getAdvancedSearchData();

    }

    private void getAdvancedSearchData() {
        // The callback fills the seekbar and all seven lists in one pass; on failure nothing is
        // changed, so the sections stay empty.
        new DataSource(this).getAdvancedSearchData(new DataSource.MyApiCallback() {
            @Override
            public void onSuccess( Object response ) {

                // A null response leaves every list empty and the seekbar at its layout defaults.
                if (response == null) {
                    return;
                }
                // The cast assumes DataSource delivers an AdvancedSearchData for this call; any
                // other type throws ClassCastException.
                advancedSearchData = (AdvancedSearchData) response;

                // The seekbar is set before the lists, so the age bounds are in place even if one
                // of the list copies later throws.
                setSeekBarRange(advancedSearchData);

                setClassAdapter(advancedSearchData);
                setSubjectAdapter(advancedSearchData);
                setBoardAdapter(advancedSearchData);
                setLanguageAdapter(advancedSearchData);
                setBookTypeAdapter(advancedSearchData);
                setAcademicTermsAdapter(advancedSearchData);
                setPublishersAdapter(advancedSearchData);

            }

            @Override
            public void onFailure( Throwable t ) {

            }
        });
    }

    /**
     * Takes the bounds from the first age range only, so the response must hold at least one. For
     * example, a start of 3 and an end of 14 gives the labels "3 years - " and "14 years" and a
     * bar running from 3 to 14.
     */
    private void setSeekBarRange( AdvancedSearchData advancedSearchData ) {
        int minAge = advancedSearchData.getAgeRanges().get(0).getStart();
        int maxAge = advancedSearchData.getAgeRanges().get(0).getEnd();

        tvMinRange.setText(String.valueOf(minAge) + " years - ");
        tvMaxRange.setText(String.valueOf(maxAge) + " years");

        rangeSeekbar.setMinValue(minAge);
        rangeSeekbar.setMaxValue(maxAge);
    }

    /**
     * Copies only the name and id of each class into a new item and appends it to the adapter's
     * list. The list is never cleared, so a second call would add every class again.
     */
    private void setClassAdapter( AdvancedSearchData advancedSearchData ) {
        for (int i = 0; i < advancedSearchData.getAdvanceSearchCommonClasses().size(); i++) {
            AdvanceSearchCommonItem advanceSearchCommonClassObj = new AdvanceSearchCommonItem();
            advanceSearchCommonClassObj.setName(advancedSearchData.getAdvanceSearchCommonClasses().get(i).getName());
            advanceSearchCommonClassObj.setId(advancedSearchData.getAdvanceSearchCommonClasses().get(i).getId());
            advanceSearchItemsClasses.add(advanceSearchCommonClassObj);
        }
        // The list was changed in place, so the adapter has to be told to rebind.
        classAdapter.notifyDataSetChanged();
    }

    /**
     * Same copy pattern for subjects: new items carrying only name and id, appended to the list
     * shared with subjectAdapter.
     */
    private void setSubjectAdapter( AdvancedSearchData advancedSearchData ) {
        for (int i = 0; i < advancedSearchData.getAdvanceSearchCommonSubjects().size(); i++) {
            AdvanceSearchCommonItem advanceSearchCommonItemsSubject = new AdvanceSearchCommonItem();
            advanceSearchCommonItemsSubject.setName(advancedSearchData.getAdvanceSearchCommonSubjects().get(i).getName());
            advanceSearchCommonItemsSubject.setId(advancedSearchData.getAdvanceSearchCommonSubjects().get(i).getId());
            advanceSearchItemsSubject.add(advanceSearchCommonItemsSubject);
        }
        subjectAdapter.notifyDataSetChanged();
    }

    /**
     * Same copy pattern for boards. The fresh items start out with whatever selected state the
     * model class gives a new instance.
     */
    private void setBoardAdapter( AdvancedSearchData advancedSearchData ) {
        for (int i = 0; i < advancedSearchData.getAdvanceSearchCommonItemsBoards().size(); i++) {
            AdvanceSearchCommonItem advanceSearchCommonItemsBoards = new AdvanceSearchCommonItem();
            advanceSearchCommonItemsBoards.setName(advancedSearchData.getAdvanceSearchCommonItemsBoards().get(i).getName());
            advanceSearchCommonItemsBoards.setId(advancedSearchData.getAdvanceSearchCommonItemsBoards().get(i).getId());
            advanceSearchItemsBoard.add(advanceSearchCommonItemsBoards);
        }
        boardAdapter.notifyDataSetChanged();
    }

    /**
     * Same copy pattern for languages. The ids copied here are the ones later sent as
     * "book_language_id".
     */
    private void setLanguageAdapter( AdvancedSearchData advancedSearchData ) {
        for (int i = 0; i < advancedSearchData.getAdvanceSearchCommonLanguages().size(); i++) {
            AdvanceSearchCommonItem advanceSearchCommonItemsLanguage = new AdvanceSearchCommonItem();
            advanceSearchCommonItemsLanguage.setName(advancedSearchData.getAdvanceSearchCommonLanguages().get(i).getName());
            advanceSearchCommonItemsLanguage.setId(advancedSearchData.getAdvanceSearchCommonLanguages().get(i).getId());
            advanceSearchItemsLanguage.add(advanceSearchCommonItemsLanguage);
        }
        languageAdapter.notifyDataSetChanged();
    }

    /**
     * Same copy pattern for book types, later sent as "book_types".
     */
    private void setBookTypeAdapter( AdvancedSearchData advancedSearchData ) {
        for (int i = 0; i < advancedSearchData.getAdvanceSearchCommonItemsBookTypes().size(); i++) {
            AdvanceSearchCommonItem advanceSearchCommonItemsBookType = new AdvanceSearchCommonItem();
            advanceSearchCommonItemsBookType.setName(advancedSearchData.getAdvanceSearchCommonItemsBookTypes().get(i).getName());
            advanceSearchCommonItemsBookType.setId(advancedSearchData.getAdvanceSearchCommonItemsBookTypes().get(i).getId());
            advanceSearchItemsBookTypes.add(advanceSearchCommonItemsBookType);
        }
        bookTypesAdapter.notifyDataSetChanged();
    }

    /**
     * Same copy pattern for academic terms, later sent as "academic_terms".
     */
    private void setAcademicTermsAdapter( AdvancedSearchData advancedSearchData ) {
        for (int i = 0; i < advancedSearchData.getAdvanceSearchCommonAcademicTerms().size(); i++) {
            AdvanceSearchCommonItem advanceSearchCommonItemsAcademicTerm = new AdvanceSearchCommonItem();
            advanceSearchCommonItemsAcademicTerm.setName(advancedSearchData.getAdvanceSearchCommonAcademicTerms().get(i).getName());
            advanceSearchCommonItemsAcademicTerm.setId(advancedSearchData.getAdvanceSearchCommonAcademicTerms().get(i).getId());
            advanceSearchItemsAcademicTerms.add(advanceSearchCommonItemsAcademicTerm);
        }
        academicTermsAdapter.notifyDataSetChanged();
    }

    /**
     * Same copy pattern for publishers. Their ids are sent inside the JSON string as
     * "publisher_id", separately from the fixed extra of the same name.
     */
    private void setPublishersAdapter( AdvancedSearchData advancedSearchData ) {
        for (int i = 0; i < advancedSearchData.getAdvanceSearchCommonPublishers().size(); i++) {
            AdvanceSearchCommonItem advanceSearchCommonItemsPublisher = new AdvanceSearchCommonItem();
            advanceSearchCommonItemsPublisher.setName(advancedSearchData.getAdvanceSearchCommonPublishers().get(i).getName());
            advanceSearchCommonItemsPublisher.setId(advancedSearchData.getAdvanceSearchCommonPublishers().get(i).getId());
            advanceSearchItemsPublishers.add(advanceSearchCommonItemsPublisher);
        }
        publishersAdapter.notifyDataSetChanged();
    }

    /**
     * Looks up every view, sends all header and arrow clicks to this activity's onClick, and binds
     * each grid to its adapter and list before any data exists.
     */
    private void setUpViews() {
        rangeSeekbar = findViewById(R.id.crystal_seekbar);
        // Colours the part of the bar between the two thumbs.
        rangeSeekbar.setBarHighlightColor(getResources().getColor(R.color.user_profile_toolbar_bg));
        rlAgeRange = findViewById(R.id.rl_age_range);
        rlAgeRange.setOnClickListener(this);
        imgAgeGroupArrowDown = findViewById(R.id.img_age_group_arrow_down);
        imgAgeGroupArrowUp = findViewById(R.id.img_age_group_arrow_up);
        imgAgeGroupArrowDown.setOnClickListener(this);
        imgAgeGroupArrowUp.setOnClickListener(this);
        rlSeekBar = findViewById(R.id.rl_seek_bar);
        rvClass = findViewById(R.id.rv_Class);
        rvSubject = findViewById(R.id.rv_Subject);
        rvBoard = findViewById(R.id.rv_Board);
        rvLanguage = findViewById(R.id.rv_Language);
        rvBookTypes = findViewById(R.id.rv_BookType);
        rvTerms = findViewById(R.id.rv_Term);
        rvPublishers = findViewById(R.id.rv_Publisher);
        rlClasses = findViewById(R.id.rl_classText);
        rlSubjects = findViewById(R.id.rl_subjectText);
        rlBoards = findViewById(R.id.rl_boardText);
        rlLanguages = findViewById(R.id.rl_languageText);
        rlBookTypes = findViewById(R.id.rl_bookTypeText);
        rlAcademicTerms = findViewById(R.id.rl_termText);
        rlPublishers = findViewById(R.id.rl_publisherText);
        rlClasses.setOnClickListener(this);
        rlSubjects.setOnClickListener(this);
        rlBoards.setOnClickListener(this);
        rlLanguages.setOnClickListener(this);
        rlBookTypes.setOnClickListener(this);
        rlAcademicTerms.setOnClickListener(this);
        rlPublishers.setOnClickListener(this);
        imgClassArrowDown = findViewById(R.id.img_class_arrow_down);
        imgSubjectArrowDown = findViewById(R.id.img_subject_arrow_down);
        imgBoardArrowDown = findViewById(R.id.img_board_arrow_down);
        imgLanguageArrowDown = findViewById(R.id.img_language_arrow_down);
        imgBookTypeArrowDown = findViewById(R.id.img_bookType_arrow_down);
        imgAcademicTermArrowDown = findViewById(R.id.img_term_arrow_down);
        imgPublishersArrowDown = findViewById(R.id.img_publisher_arrow_down);
        imgClassArrowUp = findViewById(R.id.img_class_arrow_up);
        imgSubjectArrowUp = findViewById(R.id.img_subject_arrow_up);
        imgBoardArrowUp = findViewById(R.id.img_board_arrow_up);
        imgLanguageArrowUp = findViewById(R.id.img_language_arrow_up);
        imgBookTypeArrowUp = findViewById(R.id.img_bookType_arrow_up);
        imgAcademicTermArrowUp = findViewById(R.id.img_term_arrow_up);
        imgPublishersArrowUp = findViewById(R.id.img_publisher_arrow_up);
        imgClassArrowDown.setOnClickListener(this);
        imgSubjectArrowDown.setOnClickListener(this);
        imgBoardArrowDown.setOnClickListener(this);
        imgLanguageArrowDown.setOnClickListener(this);
        imgBookTypeArrowDown.setOnClickListener(this);
        imgAcademicTermArrowDown.setOnClickListener(this);
        imgPublishersArrowDown.setOnClickListener(this);
        imgClassArrowUp.setOnClickListener(this);
        imgSubjectArrowUp.setOnClickListener(this);
        imgBoardArrowUp.setOnClickListener(this);
        imgLanguageArrowUp.setOnClickListener(this);
        imgBookTypeArrowUp.setOnClickListener(this);
        imgAcademicTermArrowUp.setOnClickListener(this);
        imgPublishersArrowUp.setOnClickListener(this);
        btnSearch = findViewById(R.id.btn_search_filter_activity);
        btnSearch.setOnClickListener(this);
        tvMinRange = findViewById(R.id.tv_min_age);
        tvMaxRange = findViewById(R.id.tv_max_age);


        // Each drag updates both labels and stores the values as strings. For example, thumbs at 5
        // and 12 give "5 years - ", "12 years" and the array ["5", "12"].
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged( Number minValue, Number maxValue ) {
                tvMinRange.setText(minValue + " years - ");
                tvMaxRange.setText(maxValue + " years");

                userSelectedRangeValues[0] = String.valueOf(minValue);
                userSelectedRangeValues[1] = String.valueOf(maxValue);

            }
        });

        // Each grid gets its own two-column layout manager, because a LayoutManager can be
        // attached to only one RecyclerView.
        GridLayoutManager gridLayoutManagerClass = new GridLayoutManager(getApplicationContext(), 2);
        GridLayoutManager gridLayoutManagerSubject = new GridLayoutManager(getApplicationContext(), 2);
        GridLayoutManager gridLayoutManagerBoard = new GridLayoutManager(getApplicationContext(), 2);
        GridLayoutManager gridLayoutManagerLanguage = new GridLayoutManager(getApplicationContext(), 2);
        GridLayoutManager gridLayoutManagerBookTypes = new GridLayoutManager(getApplicationContext(), 2);
        GridLayoutManager gridLayoutManagerTerms = new GridLayoutManager(getApplicationContext(), 2);
        GridLayoutManager gridLayoutManagerPublishers = new GridLayoutManager(getApplicationContext(), 2);

        rvClass.setLayoutManager(gridLayoutManagerClass);
        rvSubject.setLayoutManager(gridLayoutManagerSubject);
        rvBoard.setLayoutManager(gridLayoutManagerBoard);
        rvLanguage.setLayoutManager(gridLayoutManagerLanguage);
        rvBookTypes.setLayoutManager(gridLayoutManagerBookTypes);
        rvTerms.setLayoutManager(gridLayoutManagerTerms);
        rvPublishers.setLayoutManager(gridLayoutManagerPublishers);


        // Adapters receive the list fields themselves, so the later appends in the set*Adapter
        // methods reach them through notifyDataSetChanged.
        classAdapter = new SearchFilterClassAdapter(this, advanceSearchItemsClasses);
        rvClass.setAdapter(classAdapter);

        subjectAdapter = new SearchFilterSubjectAdapter(this, advanceSearchItemsSubject);
        rvSubject.setAdapter(subjectAdapter);

        boardAdapter = new SearchFilterBoardAdapter(this, advanceSearchItemsBoard);
        rvBoard.setAdapter(boardAdapter);

        languageAdapter = new SearchFilterLanguageAdapter(this, advanceSearchItemsLanguage);
        rvLanguage.setAdapter(languageAdapter);

        bookTypesAdapter = new SearchFilterBookTypesAdapter(this, advanceSearchItemsBookTypes);
        rvBookTypes.setAdapter(bookTypesAdapter);

        academicTermsAdapter = new SearchFilterAcademicTermsAdapter(this, advanceSearchItemsAcademicTerms);
        rvTerms.setAdapter(academicTermsAdapter);

        publishersAdapter = new SearchFilterPublishersAdapter(this, advanceSearchItemsPublishers);
        rvPublishers.setAdapter(publishersAdapter);


    }

    /**
     * Turns on the title and the up affordance; presses on the up arrow arrive in
     * onOptionsItemSelected as android.R.id.home.
     */
    public void showActionBar( String text ) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(text);
    }

    /**
     * Only delegates, so back closes this screen with no result and discards the selections.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Treats the action bar up arrow as a back press, which finishes this activity instead of
     * starting a parent.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        //respond to menu item selection
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each section has three ids. The header row and the down arrow expand it, and the up arrow
     * collapses it. Expanding sets VISIBLE, and collapsing sets GONE so the hidden section takes
     * no space. The arrows use INVISIBLE so they keep their place. Tapping the header of an open
     * section runs the expand branch again and replays the animation.
     */
    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            // The age section shows or hides the seekbar container without a layout animation,
            // unlike the list sections.
            case R.id.rl_age_range:
            case R.id.img_age_group_arrow_down:
                rlSeekBar.setVisibility(View.VISIBLE);
                imgAgeGroupArrowDown.setVisibility(View.INVISIBLE);
                imgAgeGroupArrowUp.setVisibility(View.VISIBLE);
                break;

            case R.id.img_age_group_arrow_up:
                rlSeekBar.setVisibility(View.GONE);
                imgAgeGroupArrowDown.setVisibility(View.VISIBLE);
                imgAgeGroupArrowUp.setVisibility(View.INVISIBLE);
                break;

            // Every list section animates its grid right after making it visible, so the animation
            // plays on the items just shown.
            case R.id.rl_classText:
            case R.id.img_class_arrow_down:
                rvClass.setVisibility(View.VISIBLE);
                runLayoutAnimation(rvClass);
                imgClassArrowDown.setVisibility(View.INVISIBLE);
                imgClassArrowUp.setVisibility(View.VISIBLE);
                break;

            case R.id.img_class_arrow_up:
                rvClass.setVisibility(View.GONE);
                imgClassArrowUp.setVisibility(View.INVISIBLE);
                imgClassArrowDown.setVisibility(View.VISIBLE);
                break;

            case R.id.rl_subjectText:
            case R.id.img_subject_arrow_down:
                rvSubject.setVisibility(View.VISIBLE);
                runLayoutAnimation(rvSubject);
                imgSubjectArrowDown.setVisibility(View.INVISIBLE);
                imgSubjectArrowUp.setVisibility(View.VISIBLE);
                break;

            case R.id.img_subject_arrow_up:
                rvSubject.setVisibility(View.GONE);
                imgSubjectArrowDown.setVisibility(View.VISIBLE);
                imgSubjectArrowUp.setVisibility(View.INVISIBLE);
                break;

            case R.id.rl_boardText:
            case R.id.img_board_arrow_down:
                rvBoard.setVisibility(View.VISIBLE);
                runLayoutAnimation(rvBoard);
                imgBoardArrowDown.setVisibility(View.INVISIBLE);
                imgBoardArrowUp.setVisibility(View.VISIBLE);
                break;

            case R.id.img_board_arrow_up:
                rvBoard.setVisibility(View.GONE);
                imgBoardArrowDown.setVisibility(View.VISIBLE);
                imgBoardArrowUp.setVisibility(View.INVISIBLE);
                break;

            case R.id.rl_languageText:
            case R.id.img_language_arrow_down:
                rvLanguage.setVisibility(View.VISIBLE);
                runLayoutAnimation(rvLanguage);
                imgLanguageArrowDown.setVisibility(View.INVISIBLE);
                imgLanguageArrowUp.setVisibility(View.VISIBLE);
                break;

            case R.id.img_language_arrow_up:
                rvLanguage.setVisibility(View.GONE);
                imgLanguageArrowDown.setVisibility(View.VISIBLE);
                imgLanguageArrowUp.setVisibility(View.INVISIBLE);
                break;

            case R.id.rl_bookTypeText:
            case R.id.img_bookType_arrow_down:
                rvBookTypes.setVisibility(View.VISIBLE);
                runLayoutAnimation(rvBookTypes);
                imgBookTypeArrowDown.setVisibility(View.INVISIBLE);
                imgBookTypeArrowUp.setVisibility(View.VISIBLE);
                break;

            case R.id.img_bookType_arrow_up:
                rvBookTypes.setVisibility(View.GONE);
                imgBookTypeArrowDown.setVisibility(View.VISIBLE);
                imgBookTypeArrowUp.setVisibility(View.INVISIBLE);
                break;


            case R.id.rl_termText:
            case R.id.img_term_arrow_down:
                rvTerms.setVisibility(View.VISIBLE);
                runLayoutAnimation(rvTerms);
                imgAcademicTermArrowDown.setVisibility(View.INVISIBLE);
                imgAcademicTermArrowUp.setVisibility(View.VISIBLE);
                break;

            case R.id.img_term_arrow_up:
                rvTerms.setVisibility(View.GONE);
                imgAcademicTermArrowDown.setVisibility(View.VISIBLE);
                imgAcademicTermArrowUp.setVisibility(View.INVISIBLE);
                break;


            case R.id.rl_publisherText:
            case R.id.img_publisher_arrow_down:
                rvPublishers.setVisibility(View.VISIBLE);
                runLayoutAnimation(rvPublishers);
                imgPublishersArrowDown.setVisibility(View.INVISIBLE);
                imgPublishersArrowUp.setVisibility(View.VISIBLE);
                break;

            case R.id.img_publisher_arrow_up:
                rvPublishers.setVisibility(View.GONE);
                imgPublishersArrowDown.setVisibility(View.VISIBLE);
                imgPublishersArrowUp.setVisibility(View.INVISIBLE);
                break;


            // Only the search button builds and sends the request; the sections' open or closed
            // state does not affect which ids are sent.
            case R.id.btn_search_filter_activity:
                prepareJson();
                break;

        }
    }


    /**
     * Plays the fall-down animation over the grid's children. The adapter is always set by this
     * time, because setUpViews runs in onCreate before any click can arrive.
     */
    private void runLayoutAnimation( final RecyclerView recyclerView ) {
        final Context context = recyclerView.getContext();

        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down));

        // Rebinding forces a new layout pass, and scheduleLayoutAnimation applies the animation
        // during that pass. Without it, items already laid out would not animate.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

    }

    /**
     * Builds the request by string concatenation, not with a JSON library. Arrays.toString writes
     * "[a, b]" with no quotes, so ids and ages appear as bare tokens. A section with nothing
     * selected gives "[]", and a section whose list is still empty gives "null", because
     * getSelectedIds returns null then.
     */
    private void prepareJson() {

        Log.d("ageValues", Arrays.toString(userSelectedRangeValues));
        String[] classIds = getSelectedIds(advanceSearchItemsClasses);
        String[] subjectIds = getSelectedIds(advanceSearchItemsSubject);
        String[] boardIds = getSelectedIds(advanceSearchItemsBoard);
        String[] languageIds = getSelectedIds(advanceSearchItemsLanguage);
        String[] booksTypeIds = getSelectedIds(advanceSearchItemsBookTypes);
        String[] academicTermIds = getSelectedIds(advanceSearchItemsAcademicTerms);
        String[] publisherIds = getSelectedIds(advanceSearchItemsPublishers);

        // For example, classes "3" and "7" selected, no subjects selected and ages 5 to 12 give
        // {"SearchDetails" : {"class" : [3, 7],"subject" : [], ...},"Age" : {"age" : [5, 12]}}. If
        // the bar was never moved, the age part is [null, null].
        String jsonValue = "{ \"SearchDetails\" : { \"class\" : " + Arrays.toString(classIds) +
                ",\"subject\" : " + Arrays.toString(subjectIds) + ",\"board\" : " + Arrays.toString(boardIds) +
                ",\"book_language_id\" : " + Arrays.toString(languageIds) + ",\"book_types\" : " + Arrays.toString(booksTypeIds) +
                ",\"academic_terms\" : " + Arrays.toString(academicTermIds) + ",\"publisher_id\" : " + Arrays.toString(publisherIds) +
                "},\"Age\" : { \"age\" : " + Arrays.toString(userSelectedRangeValues) +
                "}}";

        Log.d("jsonValue", " values.....   " + jsonValue);

        // An empty query, a series id of 0 and search type 5 go with the filter string.
        startIntentAction("", 0, 5, jsonValue);

    }

    /**
     * Makes two passes. The first copies selected ids to the front of an array as long as the
     * whole list, leaving nulls at the end. The second keeps only non-null, non-empty ids. For
     * example, ids a, b, c with a and c selected give [a, c, null] and then [a, c]. An empty list
     * returns null, not an empty array.
     */
    private String[] getSelectedIds( List<AdvanceSearchCommonItem> advanceSearchItems ) {
        String[] selectedIds = null;
        List<String> finalIds = new ArrayList<>();
        if (advanceSearchItems.size() > 0) {
            selectedIds = new String[advanceSearchItems.size()];
            int j = 0;
            for (int i = 0; i < advanceSearchItems.size(); i++) {
                if (advanceSearchItems.get(i).isSelected()) {
                    selectedIds[j] = advanceSearchItems.get(i).getId();
                    j++;
                }
            }
            for (String selectedId : selectedIds) {
                if (selectedId != null && selectedId.length() > 0) {
                    finalIds.add(selectedId);
                }
            }
            selectedIds = finalIds.toArray(new String[finalIds.size()]);
        }
        return selectedIds;
    }

    /**
     * Stores the query in the DataHolder singleton and also sends it as an extra, together with
     * the search parameters and the filter string. publisher_id is always 150 here, whatever
     * publishers were chosen.
     */
    public void startIntentAction( String query, long bookSeriesId, int searchType, String jsonValue ) {
        DataHolder.getInstance().setQuery(query);
        Intent intent = new Intent(this, CatalogActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("publisher_id", 150);
        intent.putExtra("search_type", searchType);
        intent.putExtra("book_series_id", bookSeriesId);
        intent.putExtra("search_from", search_from);
        intent.putExtra("advance_search", isFromAdvanceSearch);
        intent.putExtra("json_data", jsonValue);
        startActivity(intent);

    }
}
