/*
 * Lays a header view over a RecyclerView so that it looks like part of the list. attachTo checks
 * the layout manager and the parent, then wraps the list and this view in a new FrameLayout. The
 * header then follows each scroll by translating up by the summed dy. Once the header has a
 * height, an item decoration pads the first row, or the first span-count rows, by that height.
 * Touches the list would intercept are forwarded to it with Y shifted by the scroll made since the
 * press, so dragging the header scrolls the list. setQuestion, loadFreshData and isAnswerCorrect
 * fill the header from an Exercise.
 */
package com.garriza.campaign105;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garriza.campaign105.model.Constant;
import com.garriza.campaign105.model.Exercise;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Header laid over the options RecyclerView that scrolls with the list, while an item decoration
 * keeps room above the first row. It shows the exercise heading, the question (text or image) and
 * the answer box that the tapped option is written into; the box turns green or red once the
 * answer is checked.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private TextView tvHeading, tvQuestion, tvAnswer;
    private ImageView ivQuestion;
    private Exercise exercise;
    private RecyclerView mRecycler;
    /**
     * True when the layout manager lays out from the bottom. The header then sits at the bottom,
     * and the decoration pads below the rows instead of above.
     */
    private boolean mReversed;
    /**
     * True when the caller has already placed the header over the list. No wrapper is created, and
     * the header's margins count in the padded height.
     */
    private boolean mAlreadyAligned;
    private boolean mRecyclerWantsTouchEvent;
    /**
     * The sum of every dy the list has reported since attachTo; the header is moved up by this
     * amount.
     */
    private int mCurrentScroll;
    /**
     * The value of mCurrentScroll when the list took a press, used to correct the later events of
     * the same gesture.
     */
    private int mDownScroll;

    public static RecyclerViewHeader fromXml(Context context, @LayoutRes int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        // The layout is inflated with this header as its parent, so its root is attached inside
        // the header.
        View.inflate(context, layoutRes, header);
        return header;
    }

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the exercise heading and the question, then the current answer.
     */
    public void setQuestion(Exercise exercise) {
        // A null exercise leaves both the views and the stored exercise unchanged.
        if (exercise == null) return;
        this.exercise = exercise;
        // The views are looked up here, so setQuestion must run after the layout has been inflated
        // into the header. loadFreshData and setEditBackground rely on the tvAnswer found here.
        tvHeading = (TextView) findViewById(R.id.tvHeading105);
        tvQuestion = (TextView) findViewById(R.id.tvQuestion105);
        ivQuestion = (ImageView) findViewById(R.id.ivQuestion105);
        tvAnswer = (TextView) findViewById(R.id.tvAnswer105);

        String heading = DataHolder.getInstance().getExerciseHeading();
        // An empty or missing heading hides the heading row.
        if (heading != null && !heading.equals("")) {
            tvHeading.setText(Html.fromHtml(heading));
            tvHeading.setVisibility(VISIBLE);
        } else {
            tvHeading.setVisibility(GONE);
        }

        // For an image-type question the question string is passed to ImageLoader as an image URI;
        // any other type is shown as HTML text.
        if (Constant.QUESTIONTYPEIMAGE.equalsIgnoreCase(exercise.getQuestionType())) {
            tvQuestion.setVisibility(GONE);
            ivQuestion.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(exercise.getQuestion(), ivQuestion);
        } else {
            ivQuestion.setVisibility(GONE);
            tvQuestion.setVisibility(VISIBLE);
            if (exercise.getQuestion() != null) {
                tvQuestion.setText(Html.fromHtml(exercise.getQuestion()));
            }
        }
        loadFreshData();
    }

    /**
     * Writes the exercise's current answer into the answer box (empty when there is none) and
     * paints the box for that state.
     */
    public void loadFreshData() {
        // Before setQuestion there is no exercise, so the call does nothing.
        if (exercise == null) return;
        tvAnswer.setText(exercise.getUserAnswer() != null ? Html.fromHtml(exercise.getUserAnswer()) : "");
        setEditBackground();
    }

    /**
     * Checks the answer against the right answer, ignoring case, marks the exercise as checked
     * (ansStatus 1 right, 2 wrong) and paints the answer box green or red.
     */
    public boolean isAnswerCorrect() {
        // For example, the answer "Paris" against the right answer "paris" is correct. No answer
        // counts as wrong, and the exercise is marked checked either way.
        boolean correct = exercise.getUserAnswer() != null
                && exercise.getUserAnswer().equalsIgnoreCase(exercise.getRightAnswer());
        exercise.setIsChecked(true);
        exercise.setAnsStatus(correct ? 1 : 2);
        setEditBackground();
        return correct;
    }

    /**
     * A checked answer gets the right or wrong colour, an answer not yet checked the attempted
     * colour, and an empty box the default colour.
     */
    public void setEditBackground() {
        // Needs both an exercise and the answer view that setQuestion looks up.
        if (exercise == null || tvAnswer == null) return;
        int color;
        // The checked states are tested first, so a checked answer keeps its right or wrong colour
        // rather than the attempted one.
        if (exercise.isChecked() && exercise.getAnsStatus() == 1) {
            color = R.color.camp105_right_answer;
        } else if (exercise.isChecked() && exercise.getAnsStatus() == 2) {
            color = R.color.camp105_wrong_answer;
        } else if (exercise.getUserAnswer() != null && !exercise.getUserAnswer().equals("")) {
            color = R.color.camp105_attempted_answer;
        } else {
            color = R.color.camp105_default_answer;
        }
        tvAnswer.setBackgroundResource(color);
    }

    public void attachTo(RecyclerView recycler) {
        attachTo(recycler, false);
    }

    public void attachTo(RecyclerView recycler, boolean alreadyAligned) {
        // Validation throws before any view is moved, so a rejected list is left as it was.
        validateRecycler(recycler, alreadyAligned);
        mRecycler = recycler;
        mAlreadyAligned = alreadyAligned;
        // Read before setupAlignment, which uses it for the gravity, and before the decoration,
        // which uses it to choose the padded side.
        mReversed = isLayoutManagerReversed(recycler);
        setupAlignment(recycler);
        setupHeader(recycler);
    }

    private boolean isLayoutManagerReversed(RecyclerView recycler) {
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        return false;
    }

    /**
     * Wraps the RecyclerView in a FrameLayout holding the list and, above it, this header.
     */
    private void setupAlignment(RecyclerView recycler) {
        if (mAlreadyAligned) return;
        // Top for a normal list and bottom for a reversed one, centred horizontally in both cases.
        int gravity = (mReversed ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));

        FrameLayout parentWrapper = new FrameLayout(recycler.getContext());
        // The wrapper takes over the list's layout params, so it fills the list's old slot with
        // the same size and weights.
        parentWrapper.setLayoutParams(recycler.getLayoutParams());
        ViewParent parent = recycler.getParent();
        // Without a ViewGroup parent nothing is wrapped.
        if (parent instanceof ViewGroup) {
            ViewGroup parentRecycler = (ViewGroup) parent;
            int recyclerIndex = parentRecycler.indexOfChild(recycler);
            // The list is removed and the wrapper is inserted at the same index, which keeps the
            // sibling order. Inside the wrapper the list fills the space, and the header is added
            // after it so that it draws on top.
            parentRecycler.removeViewAt(recyclerIndex);
            recycler.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parentWrapper.addView(recycler);
            parentWrapper.addView(this);
            parentRecycler.addView(parentWrapper, recyclerIndex);
        }
    }

    private void setupHeader(final RecyclerView recycler) {
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is accumulated rather than read from the list. For example, scrolls of 30 and
                // then 50 move the header to -80.
                mCurrentScroll = mCurrentScroll + dy;
                setTranslationY(-mCurrentScroll);
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is 0 until the first layout pass. The listener stays until a real
                // height appears, then removes itself so the decoration is added only once.
                int headerSize = getHeight();
                if (headerSize > 0) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (mAlreadyAligned) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                        // When the caller has aligned the header, its margins also take space
                        // above the list. For example, height 200 with a top margin of 16 and a
                        // bottom margin of 8 pads by 224.
                        headerSize = headerSize + params.topMargin + params.bottomMargin;
                    }
                    // Adding the decoration makes the list lay out again with the new offsets.
                    recycler.addItemDecoration(new HeaderItemDecoration(recycler.getLayoutManager(), headerSize), 0);
                }
            }
        });
    }

    private void validateRecycler(RecyclerView recycler, boolean alreadyAligned) {
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        if (layoutManager == null) {
            throw new IllegalStateException("Be sure to call RecyclerViewHeader constructor after setting your RecyclerView's LayoutManager.");
        }
        // These are exact class tests, so subclasses of LinearLayoutManager or GridLayoutManager
        // are rejected while any StaggeredGridLayoutManager subclass passes. GridLayoutManager
        // itself extends LinearLayoutManager, which is why it is tested on its own.
        if (layoutManager.getClass() != LinearLayoutManager.class
                && layoutManager.getClass() != GridLayoutManager.class
                && !(layoutManager instanceof StaggeredGridLayoutManager)) {
            throw new IllegalArgumentException("Currently RecyclerViewHeader supports only LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager.");
        }
        if (!alreadyAligned) {
            ViewParent parent = recycler.getParent();
            // Only these parent types are accepted in place of the list. A null parent passes the
            // check, and in that case setupAlignment wraps nothing.
            if (parent != null && !(parent instanceof LinearLayout) && !(parent instanceof FrameLayout)
                    && !(parent instanceof RelativeLayout)) {
                throw new IllegalStateException("Currently, NOT already aligned RecyclerViewHeader can only be used for RecyclerView with a parent of one of types: LinearLayout, FrameLayout, RelativeLayout.");
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks the list whether it would take this event. If it would, the header intercepts the
        // event and forwards it to the list in onTouchEvent.
        mRecyclerWantsTouchEvent = mRecycler.onInterceptTouchEvent(ev);
        if (mRecyclerWantsTouchEvent && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The scroll at press time is remembered so that later events can be corrected for how
            // far the header has moved since.
            mDownScroll = mCurrentScroll;
        }
        return mRecyclerWantsTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean recyclerWantsTouchEvent = false;
        if (mRecyclerWantsTouchEvent) {
            // The header moves with the list, so its local Y drifts during a drag, and the scroll
            // made since the press is subtracted. For example, after 40 pixels of scroll, an event
            // at Y 150 is sent as 110.
            int scrollShift = mCurrentScroll - mDownScroll;
            MotionEvent shifted = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(),
                    ev.getX(), ev.getY() - scrollShift, ev.getMetaState());
            mRecycler.onTouchEvent(shifted);
            // The shifted copy came from the MotionEvent pool and is returned to it after use.
            shifted.recycle();
        } else {
            recyclerWantsTouchEvent = super.onTouchEvent(ev);
        }
        return recyclerWantsTouchEvent;
    }

    /**
     * Keeps the header's height free above the first row of the list.
     */
    private class HeaderItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * How many leading positions get the padding: 1 for a linear list and the span count for
         * grids, so that every column of the first row moves.
         */
        private int mNumberOfChildren;
        private final int mHeaderHeight;

        HeaderItemDecoration(RecyclerView.LayoutManager manager, int headerHeight) {
            if (manager.getClass() == LinearLayoutManager.class) {
                mNumberOfChildren = 1;
            } else if (manager.getClass() == GridLayoutManager.class) {
                mNumberOfChildren = ((GridLayoutManager) manager).getSpanCount();
            } else if (manager instanceof StaggeredGridLayoutManager) {
                mNumberOfChildren = ((StaggeredGridLayoutManager) manager).getSpanCount();
            }
            mHeaderHeight = headerHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Layout position rather than adapter position, so rows are padded according to where
            // they are laid out.
            int position = parent.getChildLayoutPosition(view);
            // For example, in a 3-span grid with a header of 200, positions 0 to 2 get 200 and all
            // others get 0.
            int offset = position < mNumberOfChildren ? mHeaderHeight : 0;
            if (mReversed) {
                // A reversed list starts at the bottom, so the space goes below its first rows.
                outRect.bottom = offset;
            } else {
                outRect.top = offset;
            }
        }
    }
}
