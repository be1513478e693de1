/*
 * Runs the camera-scan screen of an image-target activity and what happens after a target is
 * recognized. onCreate takes the book from the launching intent, or from a sibling book handed in
 * later, and startLoadingAnimation then wires the header, footer, sibling-book controls and a
 * five-page camera-help pager. runCampaign maps the scanned name through an optional per-book
 * mapping file and checks whether that tag's json is already on disk. If it is, startPlay runs; if
 * not, a download dialog opens. The dialog calls back through onFragmentInteraction, which starts
 * or cancels a DownloadService reached through serviceConnection; that service's listener updates
 * the dialog and, once the download finishes, patches and saves the json as a tag. The activity,
 * the scanned flag and the copy-book values are static, so every instance shares them.
 */
package com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.MyCustomAlertDialog;
import com.example.commonResources.PlayingAudio;
import com.garriza.android.AndroidUtilities;
import com.garriza.android.FileLog;
import com.garriza.downloader.DownloadHelper;
import com.garriza.downloader.DownloadService;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataHolder;
import com.garriza.model.Book;
import com.garriza.model.Tag;
import com.garriza.model.menuListModule.Exercise;
import com.garriza.model.menuListModule.MenuModel;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.CatalogActivity;
import com.garriza.ui.MainActivity;
import com.garriza.ui.MenuListExerciseActivity;
import com.garriza.ui.MenuListOneActivity;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.PartsFragment;
import com.garriza.ui.fragment.TimeoutFragment;
import com.garriza.ui.viewpagerindicator.MyCustomCameraHelpPagerAdapter;
import com.garriza.util.MyUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTargetHelper {
    /**
     * Log tag passed to FileLog when a tag json is missing or its directories can't be created.
     */
    public static final String TAG = ImageTargetHelper.class.getName();
    /**
     * Static, so each new helper overwrites it, and every instance then works against the activity
     * most recently passed to a constructor.
     */
    private static BaseActivity activity;
    /**
     * Guard that lets runCampaign act once per scan. onResume clears it, as do dialog action 3 and
     * a startPlay whose tag can't be built.
     */
    private static boolean scanned;
    public Tag campaignTag;
    // Values used when the scanned book is a copy; reset after the downloaded json is patched
    public static int copyBookId, copyPageId, isParentBook;
    public static String copyBookName;
    /**
     * Created in onCreate; addAlertInstance can replace it.
     */
    public MyCustomAlertDialog alert;
    /**
     * Stays null until serviceConnection connects, so onResume and cancelDownload test it before
     * use.
     */
    private DownloadService downloadService;
    /**
     * Set to true as soon as bindService is called, before any connection exists. doUnbindService
     * and doStopService unbind only while it is true, so the connection is never released twice.
     */
    private boolean isServiceBound;
    private Book book;
    /**
     * The mapped trackable name. It names the tag directory and its json file, and
     * Integer.parseInt reads it for analytics, so it must be numeric text.
     */
    private String trackableName;
    private RelativeLayout mUILayout;
    private ImageTargetDialogFragment imageTargetDialogFragment;
    private boolean isDialogVisible = false;
    private Button imgCameraHelp;
    private Button btnNext;
    private Button btnPrevious;
    private ImageButton btnClose;
    private ImageButton iBtnArrow;
    public ViewPager vpCameraHelp;
    private MyCustomCameraHelpPagerAdapter myCustomCameraHelpPagerAdapter;
    /**
     * Fades from full to zero opacity. onCreate turns it into an endless 400 ms pulse that runs
     * forward and back.
     */
    private Animation animation = new AlphaAnimation
            (1.0f, 0.0f);
    /**
     * Index of the help page on screen. onPageSelected keeps it up to date, the next and previous
     * buttons step from it, and closing the help resets it to 0.
     */
    private int selectedItem = 0;
    /**
     * Played each time startLoadingAnimation runs, including after a switch to a sibling book.
     */
    private int audioOnCameraOpening = R.raw.c17;
    private DBAnalyticsEventManager dbAnalyticsEventManager;
    /**
     * Passed unchanged to every ImageTargetDialogFragment this helper creates.
     */
    public boolean isFromMenuList = false;
    /**
     * currentFile and jsonObject hold the downloaded tag json while onFinishedDownloading patches
     * it and turns it into a tag.
     */
    File currentFile;
    JSONObject jsonObject;
    /**
     * Filled in by updateBookPart as the book name wrapped in double quotes; a null name becomes
     * the quoted text null. startLoadingAnimation reads it for the first help page.
     */
    private String bookNameforHelp;
    /**
     * Once true, onCreate keeps the book set by resetCameraScreenWithSiblingBook instead of
     * reading the intent, and part is forced to 0. No shown code sets it back to false.
     */
    private boolean siblingBookScanStatus;
    private View viewHeader;
    private View viewFooter;
    private RecyclerView rvSiblingBooks;
    private Button btnSwitchBook;
    /**
     * Index into book.getParts(). getDatasetPath and updateBookPart both index with it, so it must
     * be in range whenever the book has parts.
     */
    private int part;
    private RelativeLayout rlSwitchBook;

    /**
     * Hands playback to the shared PlayingAudio instance, which onPause and several click paths
     * pause again.
     */
    public void playAudio(int resId)
    {
        PlayingAudio.getInstance().playMediaPlayer(activity, resId);
    }

    /**
     * Swaps in the sibling book and runs onCreate again, which restarts the countdown timer and
     * stores the book with part 0. It then rebinds the views through the saved mUILayout, so
     * startLoadingAnimation must already have run once.
     */
    public void resetCameraScreenWithSiblingBook(final Book book)
    {
        siblingBookScanStatus = true;
        this.book = book;
        onCreate();
        startLoadingAnimation(mUILayout);
        // The dataset switch is asked for from a separate thread after a 200 ms sleep, so the UI
        // thread isn't blocked by the wait. The cast requires the activity to be an ImageTargets.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                try {
                    Thread.sleep(200);
                    ((ImageTargets) activity).setmSwitchDatasetAsap(true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * checkDownloadStatus sets it only to DOWNLOADED or DEFAULT, and runCampaign branches on it
     * right after.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException. It becomes the
     * shared static activity.
     */
    public ImageTargetHelper(Context context) {
        activity = (BaseActivity) context;
        dbAnalyticsEventManager = new DBAnalyticsEventManager(context);
    }


    public void onCreate() {
        // 400 ms for each fade with reverse repeat makes the help button blink until
        // showHelpOnCameraLaunch or showDownloadDialog cancels it.
        animation.setDuration(400);
        animation.setInterpolator(new
                LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        alert = new MyCustomAlertDialog(activity);
        // Starts the 30-second idle timer; onCreate is the only place it is started again.
        countDownTimer.start();

        // Only a normal launch reads the book from the intent. A sibling reset keeps the book
        // resetCameraScreenWithSiblingBook just set.
        if (!siblingBookScanStatus) {
            book = activity.getIntent().getParcelableExtra("book");
        }
        // A sibling book always opens at part 0. Otherwise the intent's part extra is used, or 0
        // when it is absent.
        part = siblingBookScanStatus ? 0 : activity.getIntent().getIntExtra("part", 0);

        // With no book nothing on this screen can be built, so the activity closes and the book is
        // not stored.
        if (book == null) {
            activity.finish();
            return;
        }
        MyUtils.storeBook(activity, book, part);


    }

    /**
     * Opens the help overlay. The blink, the help button and the idle timer are stopped first, so
     * the idle prompt can't fire while the pager is open. The adapter is attached here each time
     * help opens.
     */
    private void showHelpOnCameraLaunch() {

        animation.cancel();
        animation.reset();
        imgCameraHelp.setVisibility(View.INVISIBLE);
        countDownTimer.cancel();
        vpCameraHelp.setVisibility(View.VISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.VISIBLE);
        vpCameraHelp.setAdapter(myCustomCameraHelpPagerAdapter);
    }

    /**
     * A single 30000 ms countdown whose 1000 ms ticks do nothing. If nothing cancels it in that
     * time, the help button starts blinking and the help sound plays. onPause,
     * showHelpOnCameraLaunch and showDownloadDialog all cancel it.
     */
    CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // isDialogVisible starts false and no shown code changes it, so this check always lets
            // the prompt through.
            if (!isDialogVisible) {
                imgCameraHelp.startAnimation(animation);
                PlayingAudio.getInstance().playMediaPlayer(activity, R.raw.camerahelpsound);
            }
        }
    };

    /**
     * The timer is cancelled here and onResume does not restart it, so after a pause the idle
     * prompt comes back only through onCreate. Unbinding leaves a download going, because
     * startDownload started the service as well as binding it.
     */
    public void onPause() {
        countDownTimer.cancel();
        if (imageTargetDialogFragment != null && imageTargetDialogFragment.isVisible())
            imageTargetDialogFragment.dismiss();

        PlayingAudio.getInstance().pauseMediaPlayer();
        doUnbindService();
    }

    public void onResume() {
        // Clearing the flag here lets the first recognition after returning start a new campaign.
        scanned = false;
        // Rebinds only when an earlier connection left a service that is still downloading. That
        // reconnection makes onServiceConnected put the dialog back in step with the service.
        if (downloadService != null && downloadService.isDownloading())
            doBindService();
        if (imageTargetDialogFragment != null && imageTargetDialogFragment.isVisible())
            imageTargetDialogFragment.dismiss();
    }

    /**
     * Saves the layout for later lookups by updateBookPart and resetCameraScreenWithSiblingBook,
     * plays the opening audio and connects each button to the shared click listener. btnPart is
     * found on the activity rather than in mUILayout.
     */
    public void startLoadingAnimation(RelativeLayout mUILayout) {
        this.mUILayout = mUILayout;
        playAudio(audioOnCameraOpening);
        viewHeader = mUILayout.findViewById(R.id.header);
        viewFooter = mUILayout.findViewById(R.id.footer);

        RelativeLayout rlSearch = (RelativeLayout) mUILayout.findViewById(R.id.rlSearch);
        rlSearch.setOnClickListener(onClickListener);

        RelativeLayout rlMyTags = (RelativeLayout) mUILayout.findViewById(R.id.rlMyTags);
        rlMyTags.setOnClickListener(onClickListener);

        RelativeLayout rlMyBooks = (RelativeLayout) mUILayout.findViewById(R.id.rlMyBooks);
        rlMyBooks.setOnClickListener(onClickListener);

        rvSiblingBooks = (RecyclerView) mUILayout.findViewById(R.id.rvSiblingBooks);

        btnSwitchBook = (Button) mUILayout.findViewById(R.id.btnSwitchBook);
        btnSwitchBook.setOnClickListener(onClickListener);

        iBtnArrow = (ImageButton) mUILayout.findViewById(R.id.iBtnArrow);
        iBtnArrow.setOnClickListener(onClickListener);

        rlSwitchBook = (RelativeLayout) mUILayout.findViewById(R.id.rlSwitchBook);
        rlSwitchBook.setOnClickListener(onClickListener);

        ImageView ivThumb = (ImageView) mUILayout.findViewById(R.id.ivThumb);
        Uri uri = Uri.parse(book.getThumbImageUri());
        MyUtils.loadImage(ivThumb, uri);

        Button btnPart = (Button) activity.findViewById(R.id.btnPart);
        btnPart.setOnClickListener(onClickListener);

        // CAMERA HELP CODE
        imgCameraHelp = (Button) viewHeader.findViewById(R.id.img_camera_help);
        imgCameraHelp.setOnClickListener(onClickListener);
        imgCameraHelp.setVisibility(View.VISIBLE);
        vpCameraHelp = (ViewPager) mUILayout.findViewById(R.id.vp_camera_help);
        btnNext = (Button) mUILayout.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(onClickListener);
        btnPrevious = (Button) mUILayout.findViewById(R.id.btn_previous);
        btnPrevious.setOnClickListener(onClickListener);
        btnClose = (ImageButton) mUILayout.findViewById(R.id.img_close);
        btnClose.setOnClickListener(onClickListener);
        // These two calls must come after the lookups above, because they use btnSwitchBook,
        // rlSwitchBook, rvSiblingBooks and mUILayout. updateBookPart also fills bookNameforHelp,
        // which the first help text reads just below.
        loadSiblingBooks(book);
        updateBookPart();

        // for camera view page adapter
        int[] accessories_images = {R.drawable.book_help, R.drawable.light_help, R.drawable.camera_help, R.drawable.scan_camera_help, R.drawable.blankscreen};
        // The five texts pair with the five images by index. Page 0 puts the quoted book name
        // between two string resources, and the last page is blank with empty text; it works as
        // the exit page that closes the overlay.
        String[] accessories_texts = {activity.getResources().getString(R.string.msg_one_part_one) + " " + bookNameforHelp + " " + activity.getResources().getString(R.string.msg_one_part_two), activity.getResources().getString(R.string.msg_two), activity.getResources().getString(R.string.msg_three), activity.getResources().getString(R.string.msg_four), ""};
        myCustomCameraHelpPagerAdapter = new
                MyCustomCameraHelpPagerAdapter(activity, book.getThumbImageUri(), accessories_images, accessories_texts);

        vpCameraHelp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reaching the last, blank page hides the overlay just as the close button does.
                // For example, swiping from page 3 onto page 4 closes the help and sets
                // selectedItem back to 0.
                if (position ==
                        myCustomCameraHelpPagerAdapter.getCount() - 1) {
                    vpCameraHelp.setVisibility(View.INVISIBLE);
                    btnNext.setVisibility(View.INVISIBLE);
                    btnPrevious.setVisibility(View.INVISIBLE);
                    btnClose.setVisibility(View.INVISIBLE);
                    imgCameraHelp.setVisibility(View.VISIBLE);
                    selectedItem = 0;

                }

            }

            @Override
            public void onPageSelected(int position) {
                selectedItem = position;
                // Previous is hidden on page 0. Next is hidden on pages 3 and 4, so the blank page
                // can only be reached by swiping.
                if (position == 0)
                    btnPrevious.setVisibility(View.INVISIBLE);
                else
                    btnPrevious.setVisibility(View.VISIBLE);

                // The fixed indices 3 and 4 match the five-entry arrays above. If the page count
                // changes, these must change with it.
                if (position == 3 || position == 4) {
                    btnNext.setVisibility(View.INVISIBLE);
                } else
                    btnNext.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the header and footer once AR setup is done. The views are looked up in
     * startLoadingAnimation, which has to run before this.
     */
    public void onInitARDone() {
        viewHeader.setVisibility(View.VISIBLE);
        viewFooter.setVisibility(View.VISIBLE);
    }

    /**
     * One listener serves every control on the screen. The MainActivity intent is built on each
     * click but used only by the search, tags and books cases. Each case logs an analytics event
     * under 1004 with its own code.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
            switch (v.getId()) {
                case R.id.btnPart:
                    dbAnalyticsEventManager.saveAnalyticsEvents(1004, 55);
                    showPartsDialog();
                    break;
                case R.id.rlSearch:
                    // The position extra chooses the MainActivity tab: 2 for search, 4 for tags, 3
                    // for books. SINGLE_TOP with CLEAR_TOP returns to a MainActivity already on
                    // the stack instead of stacking a new one.
                    intent.putExtra("position", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    dbAnalyticsEventManager.saveAnalyticsEvents(1004, 2);
                    break;
                case R.id.rlMyTags:
                    intent.putExtra("position", 4);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    dbAnalyticsEventManager.saveAnalyticsEvents(1004, 54);

                    break;
                case R.id.rlMyBooks:
                    intent.putExtra("position", 3);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    dbAnalyticsEventManager.saveAnalyticsEvents(1004, 33);
                    break;
                // Logs the help event with the book id, then silences the opening audio before the
                // help pager shows.
                case R.id.img_camera_help:
                    dbAnalyticsEventManager.saveAnalyticsEvents(1004,
                            11, "", (int) book.getId(), 0);
                    PlayingAudio.getInstance().pauseMediaPlayer();
                    showHelpOnCameraLaunch();
                    break;

                case R.id.btn_next:
                    // Next and previous step from selectedItem. ViewPager limits the index to the
                    // adapter's range, and the buttons are hidden at the ends anyway.
                    vpCameraHelp.setCurrentItem(selectedItem + 1);
                    break;

                case R.id.btn_previous:
                    vpCameraHelp.setCurrentItem(selectedItem - 1);
                    break;

                case R.id.img_close:
                    // Same reset as the last-page case in onPageScrolled: everything in the
                    // overlay is hidden, the help button shows again and the page index goes back
                    // to 0.
                    vpCameraHelp.setVisibility(View.INVISIBLE);
                    btnNext.setVisibility(View.INVISIBLE);
                    btnPrevious.setVisibility(View.INVISIBLE);
                    btnClose.setVisibility(View.INVISIBLE);
                    imgCameraHelp.setVisibility(View.VISIBLE);
                    selectedItem = 0;
                    break;
                // Both controls open the catalog showing this book's siblings and then finish this
                // activity, so it doesn't stay in the back stack under the catalog.
                case R.id.iBtnArrow:
                case R.id.btnSwitchBook:
                    Intent intentBookcase = new Intent(activity.getApplicationContext(), CatalogActivity.class);
                    intentBookcase.putExtra("is_sibling_visible", 1);
                    intentBookcase.putExtra("book_id", book.getId());
                    activity.startActivity(intentBookcase);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
                    dbAnalyticsEventManager.saveAnalyticsEvents(1004,
                            19);
                    activity.finish();
                    break;
            }

        }
    };


    void addAlertInstance(MyCustomAlertDialog alert) {
        this.alert = alert;
    }

    /**
     * Synchronized on this helper. The raw scanned name goes into DataHolder on every call, even a
     * repeat, before the scanned check. For example, a scan of 12 that maps to 7 stores 12 there
     * and sets trackableName to 7. If the tag directory for 7 holds 7.txt, playback starts;
     * otherwise the download dialog opens.
     */
    synchronized void runCampaign(final String scannedName) {
        DataHolder.getInstance().setScannedTarckableName(scannedName);
        // scanned stays true until onResume, dialog action 3 or a failed startPlay, so later
        // recognitions are ignored in the meantime.
        if (scanned) return;
        scanned = true;

        trackableName = getMappedTrackable(scannedName);

        checkDownloadStatus();

        if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
            startPlay();
        } else {
            showDownloadDialog();
        }

    }

    // Looks the scanned name up in the book's mapping file, if there is one
    private String getMappedTrackable(String scannedName) {
        if (scannedName == null) 
            throw new IllegalStateException("can't find mapping with trackableName = null");

        // The mapping file is <bookId>.txt in the book directory, holding one JSON object from
        // scanned names to trackable names, such as {"12":"7"}. When the file is absent, the
        // scanned name is used unchanged. The lines are joined with no separator before parsing.
        File file = new File(MyUtils.getBookDirFile(book.getId(), book.getId() + ".txt"));
        if (!file.exists()) return scannedName;

        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        String line;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String response = stringBuilder.toString();
            JSONObject configFile = new JSONObject(response);
            // A missing key, or text that won't parse, throws JSONException. It is caught below
            // and the scanned name is returned unchanged.
            scannedName = configFile.getString(scannedName);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return scannedName;
    }

    private void checkDownloadStatus() {
        // The status comes only from whether <trackable>.txt exists in the tag directory; no other
        // file in that directory is checked.
        File jsonFile = new File(MyUtils.getTagDirFile(book.getId(), trackableName, trackableName + ".txt"));
        downloadStatus = jsonFile.exists() ? DownloadHelper.DownloadStatus.DOWNLOADED : DownloadHelper.DownloadStatus.DEFAULT;
    }

    /**
     * Logs the event, then posts the overlay reset and the timer, blink and audio stops to the UI
     * thread, so it can be reached from another thread. Any dialog already under the shared
     * fragment tag is dismissed, and the new one can't be cancelled, so it closes only through its
     * own actions.
     */
    private void showDownloadDialog() {
        dbAnalyticsEventManager.saveAnalyticsEvents(1004,
                31, "", (int) book.getId(), Integer.parseInt(trackableName));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vpCameraHelp.setVisibility(View.INVISIBLE);
                btnNext.setVisibility(View.INVISIBLE);
                btnPrevious.setVisibility(View.INVISIBLE);
                btnClose.setVisibility(View.INVISIBLE);
                imgCameraHelp.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
                animation.cancel();
                animation.reset();
                PlayingAudio.getInstance().pauseMediaPlayer();
            }
        });
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        if (prev != null)
        {
            imageTargetDialogFragment = (ImageTargetDialogFragment) prev;
            imageTargetDialogFragment.dismiss();
        }

        transaction.addToBackStack(null);
        imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(book.getId(), trackableName, false, isFromMenuList);
        imageTargetDialogFragment.show(transaction, "ImageTargetDialogFragment");
        imageTargetDialogFragment.setCancelable(false);
    }

    /**
     * The PartsFragment shares the fragment tag used by the download dialog. Any fragment under
     * that tag is removed in the same transaction, and the back stack entry lets Back close it.
     */
    private void showPartsDialog() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        if (prev != null)
        {
            transaction.remove(prev);
        }

        transaction.addToBackStack(null);
        PartsFragment partsFragment = PartsFragment.newInstance(book);
        partsFragment.show(transaction, "ImageTargetDialogFragment");
    }

    private void showTimeoutDialog() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("ImageTargetDialogFragment");
        if (prev != null)
        {
            transaction.remove(prev);
        }

        transaction.addToBackStack(null);
        TimeoutFragment timeoutFragment= TimeoutFragment.newInstance(book);
        timeoutFragment.show(transaction, "ImageTargetDialogFragment");
    }

    /**
     * Only the download dialog's tag is handled. Action 0 starts the download, 1 plays and
     * dismisses the dialog, 2 cancels the download, and 3 cancels it, allows a new scan and shows
     * the help button again. Any other value is ignored.
     */
    public void onFragmentInteraction(String tag, int action) {
        switch (tag) {
            case "ImageTargetDialogFragment":
                switch (action) {
                    case 0:
                        startDownload();
                        break;
                    case 1:
                        startPlay();
                        imageTargetDialogFragment.dismiss();
                        break;
                    case 2:
                        cancelDownload();
                        break;
                    case 3:
                        // Only action 3 clears scanned. After action 2 no new scan is taken until
                        // some other path clears it.
                        scanned = false;
                        dbAnalyticsEventManager.saveAnalyticsEvents(1004,
                                10, "", (int) book.getId(), Integer.parseInt(trackableName));
                        cancelDownload();
                        imgCameraHelp.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void doStartService() {
        Intent intent = new Intent(activity, DownloadService.class);
        activity.startService(intent);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    /**
     * Binds without starting. BIND_AUTO_CREATE brings the service up if it is not already running.
     */
    private void doBindService() {
        Intent intent = new Intent(activity, DownloadService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;
    }

    private void doUnbindService() {
        if (isServiceBound) {
            // Detach your existing connection.
            activity.unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    /**
     * Unbinds while the flag is set and then stops the service. The listener calls this once a
     * download ends in any way.
     */
    private void doStopService() {
        if (isServiceBound) {
            // Detach your existing connection.
            activity.unbindService(serviceConnection);
            isServiceBound = false;
        }
        Intent intent = new Intent(activity, DownloadService.class);
        activity.stopService(intent);
    }

    /**
     *  DownloadService Connection to activate accordingly
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.MyBinder myBinder = (DownloadService.MyBinder) service;
            downloadService = myBinder.getService();
            isServiceBound = true;

            myBinder.setListener(new DownloadService.MyBoundServiceListener() {
                @Override
                public void onProgress(int progress) {
                    // Progress is passed on only while the dialog is attached to its activity.
                    if (imageTargetDialogFragment != null && imageTargetDialogFragment.isAdded())
                        imageTargetDialogFragment.setProgress(progress);
                }

                @Override
                public void onFinishedDownloading() {

                    // The order is: log, stop the service, update the dialog, then post-process
                    // the files on disk.
                    dbAnalyticsEventManager.saveAnalyticsEvents(1004,
                            8, "", (int) book.getId(), Integer.parseInt(trackableName));
                    doStopService();
                    // The service may finish after the dialog is gone. In that case only the UI
                    // update is skipped; the files are still post-processed.
                    if (imageTargetDialogFragment.isAdded()) {
                        imageTargetDialogFragment.setProgress(100);
                        imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADED);
                        imageTargetDialogFragment.refreshDownloadStatus();
                    }

                    String scannedThumbFile;

                    boolean dataToBeRenamed = false;
                    // For a copied book scanned through another trackable, use the scanned thumbnail
                    if (book.getParentCopiedBookId() != 0
                            && !DataHolder.getInstance().getScannedTarckableName().equals(trackableName)
                            && ((scannedThumbFile = MyUtils.getTagDirFile(book.getId(), trackableName, "content/" + DataHolder.getInstance().getScannedTarckableName() + "_small.png")) != null))
                    {
                        // Example with trackable 7 and scanned name 12: content/7_small.png
                        // becomes content/7_small_old.png, then content/12_small.png takes the
                        // name content/7_small.png. The third condition assigns scannedThumbFile
                        // and is only evaluated after the first two pass.
                        dataToBeRenamed = true;

                        String defThumb = MyUtils.getTagDirFile(book.getId(), trackableName,
                                "content/" + trackableName + "_small.png");
                        String oldDefThumbFile = MyUtils.getTagDirFile(book.getId(), trackableName,
                                "content/" + trackableName + "_small_old.png");
                        new File(defThumb).renameTo(new File(oldDefThumbFile));

                        File oldFile = new File(scannedThumbFile);
                        File newFile = new File(defThumb);
                        if (oldFile.exists())
                            oldFile.renameTo(newFile);
                    }

                    // When MyUtils returns no path for the tag json, nothing after this point runs
                    // and no tag is saved.
                    String scannedTagDir = MyUtils.getTagDirFile(book.getId(), trackableName, trackableName + ".txt");
                    if (scannedTagDir == null) {
                        return;
                    }
                    currentFile = new File(scannedTagDir);
                    // Parsed before any patch. The three field reads below use this object, not
                    // the raw text.
                    jsonObject = MyUtils.readFileFromPath(currentFile);

                    // The patch runs only for a book flagged as a copy. It rewrites the tag json
                    // with the copy's ids and name.
                    if (isParentBook == 1) {
                        // Read from the file
                        StringBuilder contents = new StringBuilder();
                        try (BufferedReader br = new BufferedReader(new FileReader(currentFile))) {
                            String line;
                            while ((line = br.readLine()) != null) {
                                contents.append(line);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // The file contents are decoded from base64 before the fields are set,
                        // and the result is encrypted again below so the file keeps its stored
                        // format.
                        String contentStr = AndroidUtilities.base64toString(String.valueOf(contents));
                        String jsonBookId, jsonPageId, jsonBookName;
                        try {
                            // If any of the three keys is missing, getString throws. contentStr
                            // then stays the decoded text and is written back as is.
                            jsonBookId = jsonObject.getString("book_id");
                            jsonPageId = jsonObject.getString("id");
                            jsonBookName = jsonObject.getString("book_name");
                            if (AndroidUtilities.isStringValid(jsonBookId)
                                    && AndroidUtilities.isStringValid(jsonPageId)
                                    && AndroidUtilities.isStringValid(jsonBookName)) {
                                // String.valueOf of an int is never empty, so the id fields
                                // are always set. With the reset value -1, the parent id becomes
                                // -1. Only these three fields change; urls and other values that
                                // hold the same text stay as downloaded.
                                if (AndroidUtilities.isStringValid(String.valueOf(ImageTargetHelper.copyBookId)))
                                    jsonObject.put("book_id", ImageTargetHelper.copyBookId);
                                if (AndroidUtilities.isStringValid(String.valueOf(ImageTargetHelper.copyPageId)))
                                    jsonObject.put("id", ImageTargetHelper.copyPageId);
                                if (AndroidUtilities.isStringValid(ImageTargetHelper.copyBookName))
                                    jsonObject.put("book_name", ImageTargetHelper.copyBookName);
                                contentStr = jsonObject.toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Write the patched string back to the file
                        try {
                            // FileWriter replaces the whole file with contentStr.
                            BufferedWriter bw = new BufferedWriter(new FileWriter(scannedTagDir));
                            bw.write(contentStr);
                            bw.close();
                        } catch (IOException e) {
                        }

                        // Encrypt the patched json in place
                        MyUtils.encryptJsonFile(scannedTagDir);

                        // Read again after encryption, so jsonObject reflects the patched file as
                        // it is now stored.
                        currentFile = new File(scannedTagDir);
                        jsonObject = MyUtils.readFileFromPath(currentFile);
                        // Reset the copy values
                        ImageTargetHelper.copyBookId = -1;
                        ImageTargetHelper.copyBookName = null;
                        ImageTargetHelper.copyPageId = -1;
                        isParentBook = 0;
                    }

                    // Processing stops when the file is missing or nothing could be parsed.
                    // It goes on only when both are present.
                    if (!currentFile.exists() || jsonObject == null) {
                        FileLog.e(TAG, "json File Not exist or file data is invalid");
                        return;
                    }

                    if (dataToBeRenamed) {
                        try {
                            // Example with scanned name 12: the value under name_12 replaces name.
                            // If that key is missing, JSONException is caught and the downloaded
                            // name stays.
                            String name = jsonObject.getString("name_" + DataHolder.getInstance().getScannedTarckableName());
                            jsonObject.put("name", name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The tag is built with no layout and only saved through saveMyTag; playback
                    // happens through startPlay.
                    campaignTag = CampaignManager.initialize(activity, null, jsonObject);
                    if (campaignTag != null)
                        CampaignManager.saveMyTag(campaignTag, 0);
                }

                @Override
                public void onCancelled() {
                    // Cancellation and failure both stop the service and, if the dialog is still
                    // attached, reset it to progress 0 with CANCELLED status.
                    doStopService();
                    if (!imageTargetDialogFragment.isAdded()) {
                        return;
                    }
                    imageTargetDialogFragment.setProgress(0);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }

                @Override
                public void onFailure() {
                    doStopService();
                    if (!imageTargetDialogFragment.isAdded()) {
                        return;
                    }
                    imageTargetDialogFragment.setProgress(0);
                    imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
                    imageTargetDialogFragment.refreshDownloadStatus();
                }
            });

            // Connecting to a service that is still downloading shows DOWNLOADING; connecting to
            // an idle one stops it.
            if (downloadService != null && downloadService.isDownloading()) {
                imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);

            } else if (downloadService != null && !downloadService.isDownloading())
                doStopService();

            if (imageTargetDialogFragment.isAdded())
                imageTargetDialogFragment.refreshDownloadStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared. downloadService keeps its last reference.
            isServiceBound = false;
        }
    };

    /**
     * The zip URL comes from the dialog and is saved as <trackable>.zip in the tag directory.
     * Starting as well as binding keeps the service running after onPause unbinds. The dialog
     * shows DOWNLOADING straight away, before any progress arrives.
     */
    private void startDownload() {
        String path = MyUtils.getTagDirPath(book.getId(), trackableName);

        // A null path means the tag directory couldn't be created, so nothing starts and the
        // dialog stays as it is.
        if (path == null) {
            FileLog.e(TAG, "Error creating directories");
            return;
        }

        Intent intent = new Intent(activity, DownloadService.class);
        intent.putExtra("url", imageTargetDialogFragment.getZipUrl());
        intent.putExtra("path", path);
        intent.putExtra("fileName", trackableName + ".zip");

        activity.startService(intent);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        isServiceBound = true;

        imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
        imageTargetDialogFragment.refreshDownloadStatus();
    }

    /**
     * The cancel event is always logged. The dialog shows CANCELLED only when a service is
     * connected and setCancelled(true) returns true.
     */
    private void cancelDownload() {
        dbAnalyticsEventManager.saveAnalyticsEvents(1004,
                9, "", (int) book.getId(), Integer.parseInt(trackableName));

        if ((downloadService == null) ? true : !downloadService.setCancelled(true)) return;
        imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.CANCELLED);
        imageTargetDialogFragment.refreshDownloadStatus();
    }

    /**
     * Reads the tag json and builds the campaign with the screen layout. If CampaignManager
     * returns null, the file is passed to MyUtils.deleteDirectory and scanned is cleared so a new
     * scan is accepted.
     */
    private void startPlay() {
        dbAnalyticsEventManager.saveAnalyticsEvents(1004,
                30, "", (int) book.getId(), Integer.parseInt(trackableName));

        String path = MyUtils.getTagDirFile(book.getId(), trackableName, trackableName + ".txt");
        if (path == null) {
            return;
        }
        File currentFile = new File(path);
        JSONObject jsonObject = MyUtils.readFileFromPath(currentFile);

        if (!currentFile.exists() && jsonObject == null) {
            FileLog.e(TAG, "json File Not exist or file data is invalid");
            return;
        }

        campaignTag = CampaignManager.initialize(activity, mUILayout, jsonObject);
        if (campaignTag == null) {
            scanned = false;
            MyUtils.deleteDirectory(currentFile);
            return;
        } else {
            if (campaignTag != null) {
                // Routing: if the first menu has exercises, the exercise activity opens; other
                // menus open the menu list; a tag with no menus goes to
                // CampaignManager.handleScan.
                if (!campaignTag.getMenuModels().isEmpty()) {
                    MenuModel menuModel = campaignTag.getMenuModels().get(0);
                    if (menuModel.getExerciseArrayList().size() != 0) {
                        runMenuExerciseActivityUsingHolder(campaignTag);
                    } else {
                        runMenuListActivityUsingHolder(campaignTag);
                    }
                }
                else{
                    CampaignManager.handleScan(campaignTag);
                }
            }
        }
    }

    /**
     * The tag reaches MenuListOneActivity through the DataHolder singleton, not through intent
     * extras.
     */
    private void runMenuListActivityUsingHolder(Tag tag) {
        DataHolder.getInstance().setTag(tag);
        Intent intent = new Intent(activity, MenuListOneActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Only the first menu's exercises are passed on, with an empty menu title, all through
     * DataHolder, before MenuListExerciseActivity starts.
     */
    private void runMenuExerciseActivityUsingHolder(Tag tag) {
        // for exercise array
        MenuModel menuModelMain = tag.getMenuModels().get(0);
        ArrayList<Exercise> exercisesArray = menuModelMain.getExerciseArrayList();

        String menu_titleFromHoder = "";
        DataHolder.getInstance().setTag(tag);
        DataHolder.getInstance().setExerciseList(exercisesArray);
        DataHolder.getInstance().setMenuTitles(menu_titleFromHoder);
        Intent intent = new Intent(activity, MenuListExerciseActivity.class);

        activity.startActivity(intent);

    }

    private void showAlertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Something went wrong !");
        alertDialog.setMessage("Do you want to report the issue?");

        alertDialog.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendMail();
                        dialog.cancel();
                    }
                }
        ).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
        );
        alertDialog.create().show();
    }

    private void sendMail() {
        String subject = "Bug report !";
        String body = "some text here";
        String mailto = "mailto:youremail@gmail.com?subject=" +
                Uri.encode(subject) +
                "&body=" + Uri.encode(body);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        emailIntent.setData(Uri.parse(mailto));

        activity.startActivity(emailIntent);
    }

    /**
     * A book with no parts uses its own xml; otherwise the selected part's xml is used. For
     * example, with three parts and part 1, the second part's xml is resolved in the book
     * directory.
     */
    public String getDatasetPath() {
        String datasetPath;
        if (book.getParts() == null || book.getParts().size() == 0) {
            datasetPath = MyUtils.getBookDirFile(book.getId(), book.getXmlName());
        } else {
            datasetPath = MyUtils.getBookDirFile(book.getId(), book.getParts().get(part).getXmlName());
        }
        return datasetPath;
    }

    /**
     * With siblings, the switch row and button show and the sibling list stays hidden. Without
     * them, only the button is hidden, and rlSwitchBook keeps its visibility from the layout.
     */
    public void loadSiblingBooks(Book book) {
        if (book == null || book.getSiblingBooks() == null ||
                book.getSiblingBooks().size() == 0) {
            btnSwitchBook.setVisibility(View.GONE);
        } else {
            rlSwitchBook.setVisibility(View.VISIBLE);
            btnSwitchBook.setVisibility(View.VISIBLE);
            rvSiblingBooks.setVisibility(View.GONE);
        }
    }

    /**
     * Changes the part, then asks ImageTargets to switch dataset, which will then load
     * getDatasetPath for the new part, and refreshes the labels.
     */
    public void reloadBookPart(int part) {

        this.part = part;
        ((ImageTargets) activity).setmSwitchDatasetAsap(true);
        updateBookPart();
    }

    /**
     * bookNameforHelp is taken before null fields become empty text. For a book with parts, the
     * third label shows the selected part's page range and the part button shows the part count.
     * For example, three parts with part 0 covering pages 1 to 20 show the page string with 1 -
     * 20, and 3 with the parts string.
     */
    public void updateBookPart() {
        TextView tvBookName = (TextView) mUILayout.findViewById(R.id.bookNameText);
        TextView tv_PublisherName = (TextView) mUILayout.findViewById(R.id.tv_publisher_name);
        TextView tvBookAge = (TextView) mUILayout.findViewById(R.id.tv_age_or_page);

        Button btnPart = (Button) activity.findViewById(R.id.btnPart);

        String bookName = book.getName();
        bookNameforHelp = "\"" + bookName + "\"";
        String publisherName = book.getPublisher_Name();
        String bookAge = book.getAge();
        bookName = (bookName == null) ? "" : bookName;
        publisherName = (publisherName == null) ? "" : publisherName;
        bookAge = (bookAge == null) ? "" : bookAge;

        if (book.getParts() == null || book.getParts().size() == 0) {

            tvBookName.setText(String.format("%s", bookName));
            tv_PublisherName.setText(String.format("%s", publisherName));
            tvBookAge.setText(String.format("%s", bookAge));
            btnPart.setVisibility(View.GONE);
        } else {
            tvBookName.setText(String.format("%s", bookName));
            tv_PublisherName.setText(String.format("%s", publisherName));
            tvBookAge.setText(String.format("%s %s - %s", activity.getString(R.string.page), book.getParts().get(part).getMinPage(), book.getParts().get(part).getMaxPage()));
            btnPart.setVisibility(View.VISIBLE);
            btnPart.setText(String.format("%d %s", book.getParts().size(), activity.getString(R.string.parts)));
        }

    }

    // method to hide pointings if visible on view pager
    public void hideViewPagerElements() {
        // Hides the same views as the close button, but selectedItem is left unchanged here.
        vpCameraHelp.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.INVISIBLE);
        btnPrevious.setVisibility(View.INVISIBLE);
        btnClose.setVisibility(View.INVISIBLE);
        imgCameraHelp.setVisibility(View.VISIBLE);
    }
}
