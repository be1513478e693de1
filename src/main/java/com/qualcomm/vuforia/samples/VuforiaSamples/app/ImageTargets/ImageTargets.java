package com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.garriza.arstub.ArEngine;
import com.garriza.rebook.R;
import com.garriza.ui.BaseActivity;
import com.garriza.ui.fragment.OnFragmentInteractionListener;

/**
 * The AR scan screen: the camera with the overlay layout on top. The AR engine loads the book's
 * dataset and reports recognised targets; everything else (UI, download, dispatch) is done by
 * ImageTargetHelper. Extras: "book" (Book) and "part" (int, optional).
 */
public class ImageTargets extends BaseActivity implements OnFragmentInteractionListener, ArEngine.Callback {

    private ImageTargetHelper helper;
    private ArEngine arEngine;
    private RelativeLayout mUILayout;
    private boolean mArReady = false;
    // Set from any thread (a sibling switch sets it from a background thread); the dataset is
    // swapped on the main thread.
    private volatile boolean mSwitchDatasetAsap = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new ImageTargetHelper(this);
        helper.onCreate();
        // The helper finishes the activity when there is no book
        if (isFinishing()) {
            return;
        }

        mUILayout = (RelativeLayout) View.inflate(this, R.layout.camera_overlay, null);
        setContentView(mUILayout);
        helper.startLoadingAnimation(mUILayout);

        arEngine = new ArEngine(this);
        arEngine.init();
    }

    @Override
    public void onArReady() {
        arEngine.loadDataset(helper.getDatasetPath());
        mArReady = true;
        helper.onInitARDone();
        arEngine.startCamera();
    }

    @Override
    public void onTargetFound(String name) {
        helper.runCampaign(name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
        if (mArReady) {
            arEngine.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.onPause();
        if (arEngine != null) {
            arEngine.stopCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (arEngine != null) {
            arEngine.deinit();
        }
    }

    /**
     * Asks for the dataset at helper.getDatasetPath() to replace the loaded one, after a part or
     * sibling book change.
     */
    public void setmSwitchDatasetAsap(boolean switchDatasetAsap) {
        mSwitchDatasetAsap = switchDatasetAsap;
        if (switchDatasetAsap) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSwitchDatasetAsap && arEngine != null) {
                        mSwitchDatasetAsap = false;
                        arEngine.loadDataset(helper.getDatasetPath());
                    }
                }
            });
        }
    }

    public void reloadBookPart(int part) {
        helper.reloadBookPart(part);
    }

    @Override
    public void onFragmentInteraction(String tag, int action) {
        if ("ImageTargetDialogFragment".equals(tag)) {
            helper.onFragmentInteraction(tag, action);
        }
    }
}
