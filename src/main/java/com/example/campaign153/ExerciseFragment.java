/*
 * Shows one Exercise as a vertical RecyclerView list through a QuestionAdapter, with item gestures
 * handled by a TouchHelper that is attached as the ItemTouchHelper callback. newFragment packs the
 * exercise into the arguments and onCreate unpacks it. onCreateView then builds the list, the
 * adapter and the touch helper, in that order. onCheckButtonClick compares the user's answers with
 * the expected ones, records the result on the exercise, passes the answer-check flag to the touch
 * helper and plays a feedback sound. Mode flags come from the DataHolderResult singleton.
 */
package com.example.campaign153;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.campaign153.model.Exercise;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.DataHolderResult;

import java.util.Timer;
import java.util.TimerTask;

public class ExerciseFragment extends Fragment {
    public RecyclerView rvExercise;
    private QuestionAdapter questionAdapter;
    private TouchHelper touchHelper;
    private ItemTouchHelper.Callback callback;
    public Exercise exercise;
    private static final String PAR_KEY = "exercise_content";
    /**
     * Static, so it holds the display of whichever fragment ran onCreate last.
     */
    public static Display display;
    private LinearLayout.LayoutParams layoutParams;
    private MainActivity mActivity;
    private int timeInSeconds;
    private Timer timer;
    private boolean timerStatus;
    private TimerTask timerTask;

    /**
     * Returns null for a null exercise. Arguments are used because the framework keeps them when
     * it re-creates the fragment.
     */
    public static ExerciseFragment newFragment(Exercise exercise) {
        ExerciseFragment fragment = null;

        if (exercise != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(PAR_KEY, exercise);
            fragment = new ExerciseFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        exercise = bundle.getParcelable(PAR_KEY);

        display = getActivity().getWindowManager().getDefaultDisplay();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camp153_exercise_fragment, container, false);
        View header = inflater.inflate(R.layout.camp153_list_header, null);
        setupViews(view, header);
        // addContent must run before registerView, which needs the adapter. With no exercise,
        // neither an adapter nor a touch helper is created.
        addContent();
        registerView();
        updateViewAsPerUserAnswerStatus();
        return view;
    }

    public void setupViews(View view, View headers) {
        rvExercise = (RecyclerView) view.findViewById(R.id.rvExercise);
        LinearLayoutManager layout=new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        rvExercise.setLayoutManager(layout);
    }

    public void addContent() {
        if (exercise != null) {
            questionAdapter=new QuestionAdapter(getActivity(),exercise);

            rvExercise.setAdapter(questionAdapter);
        }
    }

    public void registerView() {
        if(questionAdapter!=null&&exercise!=null) {
            // A single TouchHelper is attached to the list and is also the one updateQuestionList
            // talks to.
            touchHelper = new TouchHelper(questionAdapter, exercise);
            callback = touchHelper;
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(rvExercise);
        }
    }


    public void updateViewAsPerUserAnswerStatus() {
    }

    /**
     * Only the adapter's data changes. The exercise field and the TouchHelper keep the exercise
     * this fragment was created with.
     */
    public void resetFragment(Exercise e) {
        if (e != null) {
            questionAdapter.reloadExercise(e);
            questionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every visible row is rebound each time the fragment returns to the foreground.
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Does nothing when registerView created no TouchHelper.
     */
    public void updateQuestionList(boolean flag) {
         if (touchHelper != null)
            touchHelper.updateList(flag);
    }

    public void onCheckButtonClick() {
        if (exercise != null) {
            // The check flag is raised in learn mode or outside test mode. In test mode alone it
            // keeps its earlier value, and that value is still passed on.
            if(DataHolderResult.getInstance().isLearnMode()||!DataHolderResult.getInstance().isTestMode())
                exercise.setAnswerCheck(true);
            updateQuestionList(exercise.isAnswerCheck());

            // The answer values are compared whole with equals, so every entry must match in
            // order. For example, user answers "a","b" against expected "b","a" count as
            // incorrect. This result is stored in every mode.
            if (exercise.getUserAnswer().equals(exercise.getAnswer()))
                exercise.setCorrectlyAttempted(true);
            else
                exercise.setCorrectlyAttempted(false);

            // The feedback sound runs on a background thread after a 200 ms delay. The activity is
            // taken now, since getActivity may be null by then if the fragment has been detached.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(200);
                        // The mode and the answers are read again after the delay, so a change
                        // within those 200 ms decides which sound plays, or whether any plays.
                        if(DataHolderResult.getInstance().isLearnMode() || !DataHolderResult.getInstance().isTestMode()) {
                            if (exercise.getUserAnswer().equals(exercise.getAnswer())) {
                                PlayingAudio.getInstance().playMediaPlayer(activity, R.raw.correct_answer_audio);
                            } else
                                PlayingAudio.getInstance().playMediaPlayer(activity, R.raw.incorrect_audio);
                        }
                    } catch (InterruptedException e) {
                        // An interrupted sleep only logs, and no sound plays.
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }

    public void updateTimer() {
        // Each call creates a new Timer whose task fires at once and then every 1000 ms.
        // cancelTimer stops only the Timer from the latest call.
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }
    public void cancelTimer() {
        // A cancelled java.util.Timer cannot schedule again, so updateTimer always makes a fresh
        // one.
        if (timer != null)
            timer.cancel();
    }

    public void updateTimerIfRequired() {
        // Status 1 turns the timer on. The limit is copied only when it is nonzero. For a limit of
        // 0, timeInSeconds keeps its previous value, which starts at 0.
        if (exercise.getTimer_status() == 1) {
            timerStatus = true;
            if (exercise.getTimer_limit_in_seconds() != 0 || exercise.getTimer_limit_in_seconds() > 0)
                timeInSeconds = exercise.getTimer_limit_in_seconds();
        }

    }
}
