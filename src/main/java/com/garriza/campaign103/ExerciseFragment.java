/*
 * Shows one exercise as a pager page: the question text, an optional question image, and a grid of
 * option images backed by AnswerOptionsAdapter. The exercise arrives as a Parcelable argument set
 * by newFragment and read in onCreate, before onCreateView lays out the views by its option view
 * type. A tap records the position on the exercise and in a static field, and it marks the answer
 * correct or incorrect in the exercise's userAnswer list. It then refreshes the adapter so the
 * cells are recoloured, and plays a matching sound.
 */
package com.garriza.campaign103;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ExerciseFragment extends Fragment {

    /**
     * Parcelable key for {@link Exercise exercise}
     */
    public static final String PAR_KEY = "exercise_content";

    //LINEAR LAYOUT DECLARATIONS
    private LinearLayout llTop, llMid, llGridView;

    private ImageView ivQuestion;

    private TextView tvQuestion;

    private GridView gvOptions;

    /**
     * Initializing adapter for display option
     */
    public AnswerOptionsAdapter answerOptionsAdapter;

    /**
     * Display image options to Display options image uri
     */
    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_error)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * creating animate first listener for animation on options
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    /**
     * Store Option image uri to display image
     */
    public String optionImageUri = "";

    private int option = 0;

    /**
     * Store exercise content
     */
    public Exercise exercise = new Exercise();
    private static final String KEY_CURRENT_OPTION_ITEM_CLICKED_POSITION = "option_clicked";
    public static final String KEY_CORRECT_ANSWER = "correct";
    public static final String KEY_INCORRECT_ANSWER = "incorrect";


    /**
     * Static, so it is shared by every exercise page and holds the last tap made on any of them.
     */
    public static int currentItemClickedPosition;


    public static boolean userAnswerStatus;
    public ArrayList<String> userAnswer;

    /**
     * Returns null for a null exercise; otherwise the fragment carries the exercise in its
     * arguments, which onCreate depends on.
     */
    public static ExerciseFragment newFragment(Exercise exerciseContent) {

        ExerciseFragment fragment = null;

        if (exerciseContent != null) {

            Bundle bundle = new Bundle();
            bundle.putParcelable(PAR_KEY, exerciseContent);

            fragment = new ExerciseFragment();
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must have been set by newFragment, since they are read here without a null
        // check.
        exercise = getArguments().getParcelable(PAR_KEY);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment103_excercise, container, false);

        // setupViews must come first because setContent and the click listener use the views it
        // looks up. setContent in turn creates the adapter that showUserAnswerStatus refreshes.
        setupViews(rootView);

        setContent();

        showUserAnswerStatus();

        gvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (exercise != null) {

                    // Stored before onOptionClick runs, because that method writes the answer at
                    // this stored position rather than at its own argument.
                    exercise.setCurrentOptionItemClickedPosition(position);

                }

                currentItemClickedPosition = position;

                onOptionClick(position);

            }
        });

        return rootView;
    }

    /**
     * "grid" and any unrecognised view type use three columns anchored to the bottom. "list" uses
     * one column, but falls back to three when a question image is present.
     */
    public void setupViews(View rootView) {

        llTop = rootView.findViewById(R.id.llTop);
        llMid = rootView.findViewById(R.id.llMid);
        llGridView = rootView.findViewById(R.id.llGridView);
        tvQuestion = rootView.findViewById(R.id.tvQuestion);
        ivQuestion = rootView.findViewById(R.id.ivQuestion);
        gvOptions = rootView.findViewById(R.id.gvOptions);

        //Setup option view type
        if (exercise.getOption_view_type().equalsIgnoreCase("grid")) {

            gvOptions.setVisibility(View.VISIBLE);
            gvOptions.setNumColumns(3);
            llGridView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


        } else if (exercise.getOption_view_type().equalsIgnoreCase("list")) {

            gvOptions.setVisibility(View.VISIBLE);
            gvOptions.setNumColumns(1);


            // With no question image the middle row is hidden, and the options area gets zero
            // height with a 0.8 layout weight, so its height comes from the weight; its content is
            // aligned to the top.
            if (exercise.getQuestion_img_uri().equals("") || exercise.getQuestion_img_uri().equals(" ")) {

                llMid.setVisibility(View.GONE);


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0.8f);

                llGridView.setLayoutParams(layoutParams);

                llGridView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);


            } else {

                gvOptions.setNumColumns(3);

            }

        } else {

            gvOptions.setVisibility(View.VISIBLE);
            gvOptions.setNumColumns(3);

            llGridView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

    }

    public void setContent() {

        tvQuestion.setText(exercise.getQuestion());


        // Treats an empty string or a single space as no image, matching the blank values
        // validateImageUri leaves unchanged.
        if (!exercise.getQuestion_img_uri().equals("") && !exercise.getQuestion_img_uri().equals(" ")) {

            llMid.setVisibility(View.VISIBLE);

            //Load question image
            ImageLoader.getInstance().displayImage(exercise.getQuestion_img_uri(), ivQuestion, displayImageOptions, animateFirstListener);

        } else {

            llMid.setVisibility(View.GONE);

        }

        // A new adapter is built on each view creation, so the cell colours come straight from the
        // answers stored on the exercise.
        answerOptionsAdapter = new AnswerOptionsAdapter(exercise, getActivity());

        gvOptions.setAdapter(answerOptionsAdapter);
    }


    public void showUserAnswerStatus() {

        if (exercise != null && exercise.getUserAnswer() != null && answerOptionsAdapter != null) {
            answerOptionsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Correct options are stored as 1-based numbers, so the 0-based position is shifted before the
     * lookup. Example: with correct options ["2"], tapping position 1 looks up "2" and records
     * "correct", while tapping position 0 records "incorrect".
     */
    public void onOptionClick(int position) {

        //check user selected option is correct or incorrect

        if (exercise.getCorrect_option().contains(String.valueOf(position + 1))) {

            // Overwrites any earlier answer for this option, so tapping the same option again
            // repeats the same result and sound.
            exercise.getUserAnswer().set(exercise.getCurrentOptionItemClickedPosition(), KEY_CORRECT_ANSWER);

            answerOptionsAdapter.notifyDataSetChanged();

            //Playing Audio
            PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);

        } else {

            exercise.getUserAnswer().set(exercise.getCurrentOptionItemClickedPosition(), KEY_INCORRECT_ANSWER);

            answerOptionsAdapter.notifyDataSetChanged();

            //Playing Audio
            PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
        }

    }

    /**
     * Refresh option views of current fragment
     */
    public void resetFragment() {

        // The adapter exists only after onCreateView, so a call made before the view is created
        // does nothing.
        if (answerOptionsAdapter != null) {
            answerOptionsAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and wrapped for synchronized access, so the record is shared by every listener
         * instance, including the one each AnswerOptionsAdapter creates.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        /**
         * Fades an image in over 500 ms only the first time its URI finishes loading in the
         * process; later loads of the same URI show without animation.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
