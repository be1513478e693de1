/*
 * Shows the outcome of a quiz. It reads a Result from the launching Intent, lists per-question
 * marks through RecyclerViewAdapter and shows the score as correct answers over question count.
 * Choices such as tapping a question, re-test, learn mode or back are recorded as flags in the
 * DataHolderResult singleton before the activity finishes or goes back. The share button captures
 * a screenshot, writes it as a PNG into public Downloads, offers it through a share chooser and
 * deletes it when the chooser returns. The history button loads stored test history and opens it
 * in ShareWebViewActivity.
 */
package com.garriza.result;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.ParserForTestHistoryData;
import com.example.commonResources.PlayingAudio;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResultActivity extends AppCompatActivity implements Communicator {

    public static final String TAG = "ResultActivity";
    /**
     * Intent extra key under which onCreate expects the Result Parcelable.
     */
    public static final String RESULT = "result";
    private RecyclerView rlResultStatus;
    private RecyclerViewAdapter recyclerViewAdapter;
    private Result result;
    private LinearLayout  llhistory ,llshare;
    private LinearLayout llHistoryAndShare;
    private ParserForTestHistoryData parserForeTestHistoryData;
    private int campId, score;
    private ParserForTestHistoryData.DatabaseAccessListener databaseAccessListener;
    private FilterDialog filterDialog;
    private int backToCampaign;
    private ImageButton ibHome;
    private Button btnScore;
    /**
     * Request code matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_PERMISSION = 786;
    /**
     * The last written screenshot, kept so onActivityResult can delete it after sharing.
     */
    private File mainFile;
    /**
     * Set through setParams before this activity starts; onCreate reads it to build the history
     * parser.
     */
    static Context c;
    /**
     * Set true when re-test is chosen and false for learn mode; because it is static, it keeps its
     * value after this activity finishes.
     */
    public static boolean isAudioPlayRetestMode;

    public static void setParams(Context context) {
        c = context;
    }

    /**
     * True only after the learn-mode button, so dialogResponseOnYes can tell learn mode apart from
     * a plain re-test.
     */
    private boolean changeToLearn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // c must already be set by setParams; an object that does not implement
        // DatabaseAccessListener throws ClassCastException here.
        databaseAccessListener = (ParserForTestHistoryData.DatabaseAccessListener) c;
        databaseAccessListener = (ParserForTestHistoryData.DatabaseAccessListener) c;
        parserForeTestHistoryData = new ParserForTestHistoryData(databaseAccessListener);
        campId = (int) DataHolderResult.getInstance().getCampId();
        btnScore = findViewById(R.id.btnScore);
        llhistory = findViewById(R.id.ll_history);
        llshare = findViewById(R.id.ll_share);
        llHistoryAndShare = findViewById(R.id.ll_second);

        // The history and share row is shown once: the flag is cleared as soon as it is used, so a
        // later creation hides the row unless the flag is set again.
        if (DataHolderResult.getInstance().isShowTestHistory()) {
            llHistoryAndShare.setVisibility(View.VISIBLE);
            DataHolderResult.getInstance().setShowTestHistory(false);
        }
        else if (!DataHolderResult.getInstance().isShowTestHistory()) {
            llHistoryAndShare.setVisibility(View.GONE);
        }

        llshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screenshot is taken before the permission check; when the permission is
                // missing, this bitmap is not stored.
                Bitmap bitmap = ScreenShot.takeScreenshotofRootView(findViewById(R.id.btnScore));
                // A permission request is made when the write permission (the one requested) is
                // missing; if it is granted the file is written straight away.
                if (ContextCompat.checkSelfPermission(ResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    // Locale.US keeps the digits ASCII on any device locale; the name is the
                    // timestamp followed by "result.png", so names change every second.
                    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                    Date date = new Date();
                    String curTime = formatDate.format(date);
                    String fileName = curTime + "result" + ".png";
                    store(bitmap, fileName);
                }
            }
        });

        llhistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDb(campId);

            }
        });


        setUpActionBar();
        rlResultStatus = findViewById(R.id.rlResultStatus);
        result = getIntent().getParcelableExtra(RESULT);
        // The adapter is attached only when a result with questions arrived; otherwise the list
        // stays empty.
        if (result != null && result.getQuestions().size() != 0) {
            recyclerViewAdapter = new RecyclerViewAdapter(this, result, new RecyclerViewAdapter.OptionClickListener() {
                @Override
                public void onOptionSelected(int position) {
                    // These flags tell the screen below which question was tapped, and finish then
                    // returns to it.
                    DataHolderResult.getInstance().setListItemPressed(true);
                    DataHolderResult.getInstance().setComeFromBackPressResultActivity(1);
                    // Campaign type 171 maps the question index through fragmentIndexOfQuestion,
                    // while 0 and 118 use the index directly; any other type leaves the stored
                    // index unchanged.
                    if(DataHolderResult.getInstance().getCampaignType()==0){
                        DataHolderResult.getInstance().setIndexOfFragment(position);
                       }
                    else if(DataHolderResult.getInstance().getCampaignType()==171){
                        DataHolderResult.getInstance().setIndexOfFragment(result.getFragmentIndexOfQuestion().get(position));
                    }
                    else if(DataHolderResult.getInstance().getCampaignType()==118){
                        DataHolderResult.getInstance().setIndexOfFragment(position);
                    }
                    finish();
                }
            });
            rlResultStatus.setAdapter(recyclerViewAdapter);
            rlResultStatus.setLayoutManager(new LinearLayoutManager(this));
        }


        ImageButton ibClose = findViewById(R.id.ibClose);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        // Score counts only answers coded 1; wrong and unanswered answers add nothing. Without a
        // result no score is shown.
        if (result == null) return;
        // Answer codes [1, 0, -1, 1] give score 2, and with four questions the button reads the
        // total_score text followed by "2/4". score starts at 0 and is raised only here.
        if (result.getUserAnswers().size() != 0) {
            for (int t : result.getUserAnswers())
                if (t == 1)
                    score++;
        }

        btnScore.setText(getResources().getString(R.string.total_score) + " " + score + "/" + result.getQuestions().size());

    }

    private void requestPermission() {
        // Runtime permissions exist from API 23; below that, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant needs no action here. A denial, an empty result from a cancelled request or any
        // other request code opens a dialog that can send the user to the app settings.
        if (requestCode == REQUEST_WRITE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Permission required to store image");
            alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    launchSettings();
                }
            });

            alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(ResultActivity.this, "Storage Access Permission Required", Toast.LENGTH_SHORT).show();
                }
            });

            alert.create().show();
        }
    }

    private void setUpActionBar() {
        changeToLearn = false;
        // The default home icon and title are hidden, and the custom bar view replaces them.
        final ActionBar cusActionBar = getSupportActionBar();

        cusActionBar.setDisplayShowHomeEnabled(false);
        cusActionBar.setDisplayShowTitleEnabled(false);


        final View view = LayoutInflater.from(this).inflate(R.layout.custom_result_bar, null);


        Button btnReTest = view.findViewById(R.id.re_test);
        Button btnChangeToLearnMode = view.findViewById(R.id.btn_change_to_learn_mode);
        btnReTest.setText(R.string.re_test);

        TextView tvHead = view.findViewById(R.id.tvHead);
        tvHead.setText(R.string.result_heading);

        ibHome = view.findViewById(R.id.ibHome);
        ibHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Re-test resets changeToLearn, so a Yes in the dialog means a plain re-test.
        btnReTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToLearn = false;
                isAudioPlayRetestMode = true;
                dialogOnReTest();
            }
        });

        cusActionBar.setCustomView(view);
        cusActionBar.setDisplayShowCustomEnabled(true);

        btnChangeToLearnMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeToLearn = true;
                isAudioPlayRetestMode = false;

                // Publisher id 2 gets the learn_mode text; every other publisher gets
                // learn_mode_msg.
                if (DataHolderResult.getInstance().getPublisher_id() == 2) {
                    dialogOnLearn(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode));
                }
                else {
                    dialogOnLearn(getResources().getString(R.string.learn_mode_title), getResources().getString(R.string.learn_mode_msg));
                }
            }
        });

    }

    public void dialogOnReTest() {
        // The dialog is given this activity, which implements Communicator and so provides
        // dialogResponseOnYes and dialogResponseOnNo.
        filterDialog = new FilterDialog(this, getString(R.string.re_test_title), getString(R.string.re_test_message), true, DataHolderResult.PlayDialogAudio.playReTestAudio);
        filterDialog.show();
    }

    public void dialogOnLearn(String title, String message) {
        filterDialog = new FilterDialog(this, title, message, true, DataHolderResult.PlayDialogAudio.playLearnModeAudio);
        if (!filterDialog.isShowing())
            filterDialog.show();
    }

    @Override
    public void onBackPressed() {

        // A value of 1 returns to the campaign list; any other value goes back normally.
        backToCampaign = DataHolderResult.getInstance().getBackToCampFromCamp();

        // Set before the branch, so both exit routes mark that the user came back from the result
        // screen.
        DataHolderResult.getInstance().setComeFromBackPressResultActivity(1);
        switch (backToCampaign) {
            case 0:
                DataHolderResult.getInstance().setBackToCampList(0);
                super.onBackPressed();
                break;
            case 1:
                DataHolderResult.getInstance().setBackToCampList(1);
                finish();
                break;
            default:
                DataHolderResult.getInstance().setBackToCampList(0);
                super.onBackPressed();
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item opens the same dialog as the bar button but leaves changeToLearn and
        // isAudioPlayRetestMode as they were.
        if (item.getItemId() == R.id.retest) {
            dialogOnReTest();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void communicate() {

    }

    @Override
    public void dialogResponseOnYes() {
        // Yes always requests a re-test; learn mode is flagged in addition only when changeToLearn
        // was set by the learn-mode button.
        DataHolderResult.getInstance().setTakeReTest(true);
        if (changeToLearn)
            DataHolderResult.getInstance().setChangeToLearnMode(true);

        finish();
    }

    @Override
    public void dialogResponseOnNo() {

    }

    @Override
    public void updateResource() {
    }

    private void getDataFromDb(int campId) {

        // The lookup runs synchronously on the calling thread; the string is logged and then
        // passed on, and null means no history.
        String receivedDataRe = parserForeTestHistoryData.getTestHistoryJsonString(campId);
        Log.d("receivedDataRe", String.valueOf(receivedDataRe));
        showTestHistory(receivedDataRe);
    }

    private void showTestHistory(String testHistoryJson) {

        // The network is checked first, so when offline the network message appears even if the
        // history data is null.
        if (!isConnectionAvailable(this)) {
            Toast.makeText(getApplicationContext(), "Network not available", Toast.LENGTH_LONG).show();
            return;
        }
        if (testHistoryJson == null) {
            Toast.makeText(getApplicationContext(), "Test History not available", Toast.LENGTH_LONG).show();
            return;
        }

        Intent i = new Intent(ResultActivity.this, ShareWebViewActivity.class);
        i.putExtra("data", testHistoryJson);
        startActivity(i);

    }

    /**
     * Returns true only when the connectivity service exists and the active network reports
     * connected, connected-or-connecting and available together.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.isConnectedOrConnecting()
                    && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public void store(Bitmap bm, String fileName) {
        mainFile = null;
        // for 24>= fileUriExposedException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The StrictMode method is looked up by name and invoked with a null target, as a
                // static call; any failure is only printed, and the file is still written.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File dir = new File(dirPath);
        // The mkdirs result is ignored; a folder that still does not exist makes FileOutputStream
        // throw, which the catch below reports.
        if (!dir.exists())
            dir.mkdirs();
        mainFile = new File(dirPath, fileName);
        try (FileOutputStream fOut = new FileOutputStream(mainFile)) {
            // PNG is lossless, so the quality value 85 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ResultActivity.this, "Unable to store image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sharing is attempted only after the file was written.
        shareImage(mainFile);
    }

    private void shareImage(File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            // Request code 200 is matched in onActivityResult, which deletes the file once the
            // chooser returns.
            startActivityForResult(Intent.createChooser(intent, "Share Screenshot"), 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ResultActivity.this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            //deleting the Screenshot from the device once it's shared.
            deleteImage(mainFile);
        }
    }

    /**
     * The result of the delete is only logged; a missing file is skipped.
     */
    private void deleteImage(File file) {
        if (file.exists()) {
            if (file.delete()) {
                Log.e("-->", "file Deleted :" + mainFile);
            } else {
                Log.e("-->", "file not Deleted :" + mainFile);
            }
        }
    }


    private void launchSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: Uri with this app's package name opens its details page, where the permission
        // can be granted by hand.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is released before the dialog is cancelled, while the dialog is still showing, so
        // both steps see the same isShowing state.
        if(filterDialog != null && filterDialog.isShowing())
        {
            PlayingAudio.getInstance().releaseMediaPlayer();
        }
        if (filterDialog != null && filterDialog.isShowing())
            filterDialog.cancel();

    }
}
