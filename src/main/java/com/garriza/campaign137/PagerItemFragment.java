/*
 * Shows one color exercise as a grid of color cells, two mixing boxes and a result box.
 * newInstance puts the Exercise into the arguments, onCreate reads it back, and onCreateView
 * builds the views and hands the exercise to the grid adapter. When a cell is dropped on either
 * mixing box, the box takes that color and the cell's index. Once both boxes hold an index, the
 * result box shows the average of their two colors. The activity calls resetAll to clear the boxes
 * and onWindowFocusChanged to pass on focus changes.
 */
package com.garriza.campaign137;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;

/**
 * Fragment holding the two color boxes, the result box and the grid of colors
 */

public class PagerItemFragment extends Fragment {

    /**
     * Key for the Exercise parcelable; newInstance writes it into the arguments and onCreate reads
     * it back.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private GridQuestionAdapter gridQuestionAdapter;
    private LinearLayout llGridViewParent;
    private ImageView ivBox1, ivBox2, ivResult;
    private Exercise exercise;

    private LinearLayout llResult;

    /**
     * The fragment must be created through this factory, because onCreate expects the arguments
     * bundle it sets.
     */
    public static PagerItemFragment newInstance(Exercise exerciseData) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, exerciseData);
        PagerItemFragment pagerItemFragment = new PagerItemFragment();
        pagerItemFragment.setArguments(bundle);

        return pagerItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments set by newInstance, the bundle here is null and this line throws.
        exercise = bundle.getParcelable(FRAGMENT_INDEX);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_pager_item_fragment, container, false);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each box is a square one fifth of the screen width, so a 1080 px wide display gives 216
        // x 216 px boxes.
        int width = (dm.widthPixels) / 5;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER;

        ivBox1 = (ImageView) root.findViewById(R.id.ivBox1);
        ivBox2 = (ImageView) root.findViewById(R.id.ivBox2);
        ivResult = (ImageView) root.findViewById(R.id.ivResult);

        llResult = (LinearLayout) root.findViewById(R.id.llResult137);
        llGridViewParent = (LinearLayout) root.findViewById(R.id.llGridViewParent);

        // The result row stays hidden until both boxes are filled, and resetAll hides it again.
        llResult.setVisibility(View.INVISIBLE);

        // The listener decides the drop target by comparing the view with ivResult, so all three
        // boxes can share one listener class.
        ivBox1.setOnDragListener(new ChoiceDragListener());
        ivBox2.setOnDragListener(new ChoiceDragListener());
        ivResult.setOnDragListener(new ChoiceDragListener());

        ivBox1.setLayoutParams(params);
        ivBox2.setLayoutParams(params);
        ivResult.setLayoutParams(params);

        GridView gridView = (GridView) root.findViewById(R.id.gvQuestion);
        gridQuestionAdapter = new GridQuestionAdapter(exercise, getActivity(), llGridViewParent);
        gridView.setAdapter(gridQuestionAdapter);

        return root;

    }

    /**
     * Needs the views from onCreateView. Clearing the content descriptions matters, since they
     * hold the color indexes that the drop logic checks before mixing.
     */
    public void resetAll() {
        ivResult.setBackgroundColor(getResources().getColor(R.color.white_color));
        ivBox2.setBackgroundColor(getResources().getColor(R.color.white_color));
        ivBox1.setBackgroundColor(getResources().getColor(R.color.white_color));
        ivResult.setContentDescription(null);
        ivBox1.setContentDescription(null);
        ivBox2.setContentDescription(null);
        llResult.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by the activity when its window focus changes
     *
     * @param hasFocus true if the window has focus, otherwise false
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        int listDividerHeight = llGridViewParent.getMeasuredHeight();
    }

    /**
     * onDrag returns true for every event, which keeps the boxes registered for the drag and lets
     * them receive the drop.
     */
    @SuppressLint("NewApi")
    private class ChoiceDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            final int action = event.getAction();

            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:

                    ImageView targetBox = (ImageView) v;

                    // The result box only shows mixes, so a drop on it plays the incorrect sound
                    // and changes nothing.
                    if (targetBox == ivResult) {
                        PlayingAudio.getInstance().playMediaPlayer(getActivity(),
                                R.raw.incorrect);

                    } else {
                        // gets the cell we're currently dragging
                        ImageView view = (ImageView) event.getLocalState();
                        // The dragged view's content description holds, as a decimal string, an
                        // index into the exercise's color questions; Integer.parseInt throws if it
                        // is not numeric.
                        CharSequence dragData = view.getContentDescription();
                        //Setting Box Color
                        String str = dragData.toString();
                        int i = Integer.parseInt(str);
                        String source_color_code = exercise.getColorQuestion().get(i).getColor_code().trim();
                        // Color.parseColor takes codes like "#RRGGBB" or "#AARRGGBB" and throws
                        // IllegalArgumentException on anything else; trim removes surrounding
                        // whitespace first.
                        int source_color_int = Color.parseColor(source_color_code);

                        targetBox.setBackgroundColor(source_color_int);
                        // The index is copied onto the box so its color can be looked up again
                        // when mixing.
                        targetBox.setContentDescription(dragData);

                        // Mixing only happens once both boxes are filled, so a first drop just
                        // paints one box.
                        if (ivBox1.getContentDescription() != null && ivBox2.getContentDescription() != null) {

                            //Setting Result Color
                            String str1 = ivBox1.getContentDescription().toString();
                            int i1 = Integer.parseInt(str1);
                            String code1 = exercise.getColorQuestion().get(i1).getColor_code().trim();
                            int int1 = Color.parseColor(code1);

                            String str2 = ivBox2.getContentDescription().toString();
                            int i2 = Integer.parseInt(str2);
                            String code2 = exercise.getColorQuestion().get(i2).getColor_code().trim();
                            int int2 = Color.parseColor(code2);


                            // make it visible if not visible
                            if (llResult.getVisibility() == View.INVISIBLE) {
                                // The result row is revealed the first time a mix is shown.
                                llResult.setVisibility(View.VISIBLE);
                            }

                            //calculate mix color
                            int resultColor = mixColors(int1, int2);

                            //set result color to ivResult

                            ivResult.setBackgroundColor(resultColor);

                            // A sound plays on every completed mix, including when a box is
                            // refilled later.
                            PlayingAudio.getInstance().playMediaPlayer(getActivity(),
                                    R.raw.on_correct_answer);

                        }

                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:

                default:
                    break;
            }
            return true;
        }

        /**
         * Averages each channel with integer division, so pure red and pure blue give rgb(127, 0,
         * 127). Color.rgb makes the result fully opaque, so any alpha in the inputs is lost.
         */
        public int mixColors(int one, int two) {

            int redOne = Color.red(one);
            int greenOne = Color.green(one);
            int blueOne = Color.blue(one);
            int redTwo = Color.red(two);
            int greenTwo = Color.green(two);
            int blueTwo = Color.blue(two);
            int red = (redOne + redTwo) / 2;
            int blue = (blueOne + blueTwo) / 2;
            int green = (greenOne + greenTwo) / 2;
            int mixed = Color.rgb(red, green, blue);

            return mixed;
        }
    }
}
