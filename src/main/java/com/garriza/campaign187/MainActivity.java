/*
 * Shows a campaign as swipeable chapter pages. onCreate reads the parsed CampaignContent and the
 * language choices from the launching intent. setupViews then wires the left and right arrow
 * buttons, and setCampaignData feeds the chapters and language list into a ChapterPagerAdapter on
 * the pager. pageSelectedIndex, updated by the page-change listener, drives arrow visibility, the
 * arrow clicks and pageEnd. Swiping past the last page opens a dialog whose first button returns
 * to page one. The menu opens SelectLanguage with the same content, while back and any other item
 * restart the launcher activity in a cleared task.
 */
package com.garriza.campaign187;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * This is the main class where all the campaign content is loaded This class is
 * main UI for the Campaign
 *
 * @see com.nostra13.universalimageloader.core.ImageLoader
 */
public class MainActivity extends AppCompatActivity implements
        CommonResourceCommunicator {

    /**
     * Chapter pages and language list taken from campaignContent in setCampaignData. They stay as
     * these empty lists when the intent carries no parcelable content.
     */
    private ArrayList<ChapterContent> contents = new ArrayList<ChapterContent>();
    private ArrayList<MultiLangList> languageList = new ArrayList<>();
    /**
     * Names and codes of the two languages handed to the adapter. The second language, its code
     * and the default name come from intent extras, while the default code comes from the
     * campaign's default_lang.
     */
    private String defaultLanguage, secondLanguage, defaultLanguageCode,
            secondLanguageCode;

    private ChapterPagerAdapter chapterPagerAdapter;
    private ImageLoader imageLoader;
    private ArrayList<String> languages = new ArrayList<>();
    private MyCustomDialog myCustomDialog;

    private CampaignContent campaignContent = new CampaignContent();
    /**
     * Index of the page currently shown. It starts at 0 and is changed only in onPageSelected, and
     * both arrow buttons move relative to it.
     */
    private int pageSelectedIndex;
    /**
     * Set when the last page is current (in loadPager or onPageScrollStateChanged) and cleared
     * again on every onPageScrolled call.
     */
    private boolean pageEnd;
    /**
     * Public and static, so it is shared across instances and readable from other classes.
     * onDestroy sets it to null, which is why the click handler checks it first.
     */
    public static CustomViewPagerEndSwipe mPager;

    private ImageView ivLeftSwipe;
    private ImageView ivRightSwipe;
    /**
     * Intent extra keys read in onCreate. CAMPDATA is also used to pass the content on to
     * SelectLanguage.
     */
    public static final String SELECTED_LANGUAGE = "selected_language";
    public static final String DEFAULT_LANGUAGE = "default_language";
    public static final String LANGUAGES = "languages";
    public static final String CAMPDATA = "camp_data";
    public static final String SELECTED_LANGUAGE_CODE = "selected_language_code";
    /**
     * Fades from transparent to opaque. onCreate makes both animations repeat forever in reverse.
     */
    private Animation headingAnimation = new AlphaAnimation(0.0f, 1.0f);
    private Animation questionAnimation = new AlphaAnimation(0.0f, 1.0f);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp187_activity);
        // getExtras() must be non-null, so this activity has to be started with extras. Without
        // CAMPDATA, the language names and codes stay null.
        if (getIntent().getExtras().get(CAMPDATA) != null) {
            campaignContent = (CampaignContent) getIntent().getExtras().get(
                    CAMPDATA);
            secondLanguage = (String) getIntent().getExtras().get(SELECTED_LANGUAGE);
            languages = (ArrayList<String>) getIntent().getExtras().get(
                    LANGUAGES);
            defaultLanguage = (String) getIntent().getExtras().get(
                    DEFAULT_LANGUAGE);
            secondLanguageCode = (String) getIntent().getExtras().get(SELECTED_LANGUAGE_CODE);
            defaultLanguageCode = campaignContent.getDefault_lang();
        }
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader is initialised with default settings before any pages are built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
        setupViews();
        // setCampaignData reads CAMPDATA again as a Parcelable and replaces campaignContent, so
        // the title, pages and menu use that copy.
        setCampaignData();

        // Both branches leave DataHolder's finished flag false. With a video, the flag is only
        // written when it was set.
        if (campaignContent.getVideo_uri() != null) {
            if (DataHolder.getInstance().isFinished)
                DataHolder.getInstance().setFinished(false);
        } else
            DataHolder.getInstance().setFinished(false);
        // donedialog
        myCustomDialog = new MyCustomDialog(this, getResources().getString(R.string.done_indicator_for_slide_title), getResources()
                .getString(R.string.done_indicator_for_slide_msg), getResources().getString(
                R.string.done_indicator_for_slide_btnFirstText), getResources()
                .getString(R.string.done_indicator_for_slide_btnSecondText), true);
        // Not cancelable, so the back key does not close the end-of-slides dialog.
        myCustomDialog.setCancelable(false);

        //initialize animation values

        headingAnimation.setDuration(600); // animation duration
        headingAnimation.setInterpolator(new LinearInterpolator());
        headingAnimation
                .setRepeatCount(Animation.INFINITE);// repeated animation
        // REVERSE with INFINITE repeats runs each 600 ms fade back out again, so one full blink
        // takes 1.2 s.
        headingAnimation.setRepeatMode(Animation.REVERSE);
        headingAnimation.setFillAfter(true);

        questionAnimation.setDuration(600); // animation duration
        questionAnimation.setInterpolator(new LinearInterpolator());
        questionAnimation
                .setRepeatCount(Animation.INFINITE);// repeated animation
        questionAnimation.setRepeatMode(Animation.REVERSE);
        questionAnimation.setFillAfter(true);
    }

    /**
     * This method is called from onCreate()
     */

    public void setupViews() {
        ivLeftSwipe = (ImageView) findViewById(R.id.ivLeftSwipe);
        ivLeftSwipe.setOnClickListener(swipeButtonClickListener);
        ivRightSwipe = (ImageView) findViewById(R.id.ivRightSwipe);
        ivRightSwipe.setOnClickListener(swipeButtonClickListener);

        // On the first call pageSelectedIndex is still 0, so the left arrow starts hidden.
        if (pageSelectedIndex == 0)
            ivLeftSwipe.setVisibility(View.INVISIBLE);
    }

    public void setCampaignData() {
        // Reads the content a second time, replacing what onCreate set. When it is null, neither
        // the action bar nor the pager is set up.
        campaignContent = getIntent().getParcelableExtra(CAMPDATA);

        if (campaignContent != null) {
            contents = campaignContent.getChapterContents();
            languageList = campaignContent.getMulti_lang_list();
            showActionBar();
            loadPager();
        }

    }

    /**
     * To load horizontal scroll view with {@link ChapterPagerAdapter} to swipe
     * through the images
     */
    public void loadPager() {
        if (contents != null) {
            // The adapter receives the chapters, the language list, both language names and codes,
            // and the tap type the parser stored in DataHolder.
            chapterPagerAdapter = new ChapterPagerAdapter(this, getSupportFragmentManager(),
                    contents, languageList, defaultLanguage, defaultLanguageCode, secondLanguage,
                    secondLanguageCode, languages, DataHolder.getInstance().getTap_type());
            mPager =
                    (CustomViewPagerEndSwipe) findViewById(R.id.pager);

            mPager.addOnPageChangeListener(listener);
            mPager.setAdapter(chapterPagerAdapter);


            //to display button according presenting position
            if (pageSelectedIndex == chapterPagerAdapter.getCount() - 1) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
                pageEnd = true;
            }

            //to show dialog after swiping on last page
            mPager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
                @Override
                public void onSwipeOutAtStart() {

                }

                @Override
                public void onSwipeOutAtEnd() {

                    //to not show dialog if having only shows one slide otherwise show when need
                    if (contents.size() != 1) {

                        if (myCustomDialog != null && !myCustomDialog.isShowing()) {
                            myCustomDialog.show();
                        }

                      }
                }
            });
        }
    }

    /**
     * Prepare action bar instance to show action bar
     */
    public void showActionBar() {
        // getSupportActionBar returns null when the theme has no action bar, so this needs a theme
        // that provides one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The campaign name is rendered as HTML in the title; without the optional name the title
        // is left as it is.
        if (campaignContent.getCampaign_name() != null)
            actionBar.setTitle(Html.fromHtml(campaignContent.getCampaign_name()));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));

    }
    static SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    /**
     * Keeps pageSelectedIndex and the arrow buttons in step with the pager. callHappened and
     * veryFirstTime belong to this listener alone.
     */
    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        boolean callHappened;
        boolean veryFirstTime = true;

        @Override
        public void onPageSelected(int position) {
            pageSelectedIndex = position;


            // ViewPager positions are never negative, so the right arrow is shown on each
            // selection. onPageScrollStateChanged hides it again while the last page is current.
            if (pageSelectedIndex >= 0) {
                ivRightSwipe.setVisibility(View.VISIBLE);
            }

            if (pageSelectedIndex != 0) {
                ivLeftSwipe.setVisibility(View.VISIBLE);

            } else {
                ivLeftSwipe.setVisibility(View.INVISIBLE);
            }


        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Both branches clear pageEnd. The first branch also sets callHappened the first time
            // a scroll happens at the current page while pageEnd is set, and nothing resets it
            // afterwards.
            if (pageEnd && position == pageSelectedIndex && callHappened == false) {
                pageEnd = false;
                callHappened = true;
            } else {
                pageEnd = false;
            }


            if (veryFirstTime) {
                veryFirstTime = false;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //hide the right button and mark the end when on the last page

            if (pageSelectedIndex == chapterPagerAdapter.getCount() - 1) {
                ivRightSwipe.setVisibility(View.INVISIBLE);
                pageEnd = true;
            }


        }

    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        campaignContent = null;
        // A recreated screen reads the same list again from the intent, so only a finish clears it;
        // content that could not be read has no list.
        if (isFinishing() && contents != null)
            contents.clear();
        // Drops the static pager reference so it no longer holds this activity's views after
        // destruction.
        mPager = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.camp187_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides and disables the video item when there is no intro video. That happens when
        // intro_video_uri is empty, missing or null, or when no base URI was set during parsing.
        if (campaignContent.getVideo_uri() == null) {
            menu.findItem(R.id.video_view).setVisible(false);
            menu.findItem(R.id.video_view).setEnabled(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        if (item.getItemId() == R.id.select_language) {
            Intent intent = new Intent(this, SelectLanguage.class);
            // The content is passed on under the same CAMPDATA key this activity reads.
            intent.putExtra(CAMPDATA, campaignContent);
            startActivity(intent);

        } else
        //Pressing back button
        {
            // Any item other than select_language, including the home/up arrow, acts like the back
            // key.
            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * call this method to swipe the page.
     */
    public void swipePage() {
        // Moves one page forward. ViewPager clamps an index past the last page, so on the last
        // page the current item does not change.
        mPager.setCurrentItem(pageSelectedIndex + 1);
    }

    /**
     * listener on button pageSwitcher for page switching.
     */
    View.OnClickListener swipeButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ivRightSwipe) {
                //to switched to next page
                if (mPager != null) {
                    mPager.setCurrentItem(pageSelectedIndex + 1);
                }
            } else if (id == R.id.ivLeftSwipe) {
                //to switched to previous page
                if (mPager != null) {
                    // On page 0 the left arrow is hidden, and ViewPager would clamp an index of -1
                    // to 0 anyway.
                    mPager.setCurrentItem(pageSelectedIndex - 1);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the reset from onCreate, so each return to this screen leaves the finished flag
        // false.
        if (campaignContent.getVideo_uri() != null) {
            if (DataHolder.getInstance().isFinished)
                DataHolder.getInstance().setFinished(false);
        } else
            DataHolder.getInstance().setFinished(false);

    }

    @Override
    public void onBackPressed() {
        // Move to launcher activity

        try {
            // The launcher is looked up by class name at run time. NEW_TASK with CLEAR_TASK
            // replaces the whole task, and if the class is absent only a toast is shown.
            startActivity(new Intent(MainActivity.this, Class
                    .forName("com.example.garriza.camplauncher.MainActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        } catch (ClassNotFoundException e) {
            Toast.makeText(this, "Class Not Found",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void responseOnFirstBtn() {
        // The first dialog button returns to the first chapter; the second button only closes the
        // dialog.
        mPager.setCurrentItem(0);
        myCustomDialog.dismiss();

    }

    @Override
    public void responseOnSecondBtn() {
        myCustomDialog.dismiss();

    }


}
