/*
 * Scan tab page whose tap target asks the home pager fragment to start the camera. onAttach keeps
 * the host activity. The click handler is debounced by one second, finds
 * PagerSlidingTabStripFragment by its TAG in MainActivity's fragment manager and calls
 * launchCamera. As an Observer, any update runs updateCharacter, as does onViewCreated.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garriza.rebook.R;
import com.garriza.ui.MainActivity;
import com.garriza.util.MyUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Fragment for scan operation in the Application
 */
public class ScanFragment extends Fragment implements Observer {
    public static final String TAG = ScanFragment.class.getName();
    private ImageView ivTouch;
    /**
     * Set only for an Activity context; the click handler casts it to MainActivity, so the host
     * must be a MainActivity.
     */
    private Activity activity;

    /**
     * Time of the last accepted tap, kept apart from the pager fragment's own timer.
     */
    private long lastClickTime;

    public ScanFragment() {
        // Required empty public constructor
    }



    public static ScanFragment newInstance(int itemNumber) {
        ScanFragment fragment = new ScanFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivTouch = (ImageView) view.findViewById(R.id.ivTouch);
        ivTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms after the last accepted tap are ignored.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // call camera activity
                PagerSlidingTabStripFragment fragment = (PagerSlidingTabStripFragment)((MainActivity)activity).getSupportFragmentManager().findFragmentByTag(PagerSlidingTabStripFragment.TAG);
                // The lookup is null when no fragment is registered under that tag, and then the
                // tap does nothing.
                if(fragment!=null)
                    fragment.launchCamera(activity);
            }
        });

        updateCharacter();
    }

    public void updateCharacter() {
        MyUtils.canLaunchCamera(getActivity());
    }

    @Override
    public void update(Observable observable, Object data) {
        updateCharacter();
    }
}
