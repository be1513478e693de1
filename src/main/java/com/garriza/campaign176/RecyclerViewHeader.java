/*
 * Shows the question above a vertical RecyclerView and scrolls with it as a header, accepts an
 * option dropped from the list as the answer, and grades it. attachTo checks the layout manager
 * and parent, wraps the RecyclerView and this view in a new FrameLayout, moves the header by the
 * summed scroll, and after the first layout with a height adds a decoration that pushes the first
 * row of items below it. Touch gestures the RecyclerView claims are forwarded to it with Y shifted
 * by the scroll made since the down event. setQuestion must run before updateAnswerBox or
 * resetAnswer, since it finds the views and stores the Exercise that the drop listener and buttons
 * use.
 */
package com.garriza.campaign176;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.PlayingAudio;
import com.garriza.result.DataHolderResult;

public class RecyclerViewHeader extends RelativeLayout implements View.OnClickListener
{
    private TextView tvQuestion,tvCamp176ExerciseHeading,tvAnswerBox;
    private static ExerciseFragment exerciseFragment;
    private RecyclerView mRecycler;
    private Button btnHint,btnSolution;
    /**
     * True for a reverse layout; the header then sits at the bottom and the decoration pads item
     * bottoms instead of tops.
     */
    private boolean mReversed;
    private Exercise exercise;
    /**
     * Running sum of vertical scroll deltas since attach; the header is translated up by this
     * amount.
     */
    private int mCurrentScroll;
    /**
     * mCurrentScroll as it was at the intercepted ACTION_DOWN, used to shift later touch
     * coordinates.
     */
    private int mDownScroll;
    private Context context;
    /**
     * When true the caller has placed the header itself, so nothing is wrapped and its margins are
     * added to the decoration height.
     */
    private boolean mAlreadyAligned;
    /**
     * Result of the last intercept check; onTouchEvent uses it to send events to the RecyclerView
     * or to this view.
     */
    private boolean mRecyclerWantsTouchEvent;

    public static RecyclerViewHeader fromXml(Context context, @LayoutRes int layoutRes)
    {
        // setQuestion looks up the views through the instance it is called on.
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        // Inflating with this header as root makes the layout's views its children, which
        // findViewById in setQuestion depends on.
        View.inflate(context,layoutRes,header);
        return header;
    }
    /**
     * set data in header
     */
    public void setQuestion(Exercise exercise) {
        // A null exercise is ignored, leaving the stored exercise and any looked-up views as they
        // were.
        if (exercise != null) {
            this.exercise=exercise;
            // Views are found through this instance.
            tvCamp176ExerciseHeading = (TextView) findViewById(R.id.tvCamp176ExerciseHeading);
            tvQuestion = (TextView) findViewById(R.id.tvQuestion);
            tvAnswerBox=(TextView) findViewById(R.id.tvAnswer);
            btnHint=(Button) findViewById(R.id.btn_Hint);
            btnSolution=(Button) findViewById(R.id.btn_Solution);
            btnHint.setOnClickListener(this);
            btnSolution.setOnClickListener(this);

            // The answer box is the drop target for options dragged out of the list.
            tvAnswerBox.setOnDragListener(new ChoiceDragListener());
            // A null or empty heading or question text leaves the text the layout already had.
            if (exercise.getQuestion_heading() != null && !exercise.getQuestion_heading().equals("")) {
                 tvCamp176ExerciseHeading.setText(Html.fromHtml(exercise.getQuestion_heading()));
            }

            if (exercise.getQuestion_text() != null && !exercise.getQuestion_text().equals("")) {
                tvQuestion.setText(Html.fromHtml(exercise.getQuestion_text()));
            }
        }
    }
    public void updateAnswerBox(){

            // In learn mode the hint button shows only when a hint URI exists; outside learn mode
            // both buttons are hidden.
            if(DataHolderResult.getInstance().isLearnMode()) {
                if(exercise.getHintUri()!=null)
                    btnHint.setVisibility(VISIBLE);
                else
                    btnHint.setVisibility(GONE);
            }
            else {
                btnHint.setVisibility(GONE);
                btnSolution.setVisibility(GONE);
            }
            // userAnswers is a zero-based option index with -1 meaning no answer, so it indexes
            // the options list directly.
            if(exercise!=null&&exercise.getOptions()!=null&& exercise.getUserAnswers()!=-1) {
                String optionText = exercise.getOptions().get(exercise.getUserAnswers()).getOption_text();
                if (optionText != null) {
                    tvAnswerBox.setText(Html.fromHtml(optionText));
                }
                // In test mode, once the drop has locked the exercise, the box takes a neutral
                // attempted style and correctness is not shown.
                if(!DataHolderResult.getInstance().isLearnMode()&&!exercise.isAllowedToUpdate()&&DataHolderResult.getInstance().isTestMode())
                {
                    tvAnswerBox.setBackgroundResource(R.drawable.camp176_question_attempted_bg);
                }
                else if(exercise.getRight_answer()==(exercise.getUserAnswers() +1)){ //you select right answer
                    tvAnswerBox.setBackgroundResource(R.drawable.camp176_correct_answer_bg);
                    if(DataHolderResult.getInstance().isLearnMode()) {
                        if(exercise.getSolutionUri()!=null)
                            btnSolution.setVisibility(VISIBLE);
                        else
                            btnSolution.setVisibility(GONE);
                    }
               }else {                                                                  // you select wrong answer
                    tvAnswerBox.setBackgroundResource(R.drawable.camp176_incorrect_answer_bg);
                    if(DataHolderResult.getInstance().isLearnMode())
                        btnSolution.setVisibility(GONE);
               }
            }

    }
    public void resetAnswer() {
        // The box is cleared only while no answer is recorded; an answered exercise keeps its text
        // and grading background.
        if(exercise!=null&&exercise.getUserAnswers()==-1){
            tvAnswerBox.setText("");
            tvAnswerBox.setBackgroundResource(R.drawable.camp176_text_view_background);
        }
    }

    public RecyclerViewHeader(Context context)
    {
        super(context);
        // The context is stored only in this constructor, which fromXml uses; audio playback and
        // the dialog read this field.
        this.context=context;
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void attachTo(RecyclerView recycler)
    {
        // Same as passing alreadyAligned false: the header and RecyclerView get wrapped together
        // in a FrameLayout.
        attachTo(recycler, false);
    }

    public void attachTo(RecyclerView recycler, boolean alreadyAligned)
    {
        // Validation runs first so an unsupported setup throws before any view is moved; the
        // reverse flag is read before setupAlignment, which picks gravity from it.
        validateRecycler(recycler, alreadyAligned);
        mRecycler = recycler;
        mAlreadyAligned = alreadyAligned;
        mReversed = isLayoutManagerReversed(recycler);
        setupAlignment(recycler);
        setupHeader(recycler);
    }

    private boolean isLayoutManagerReversed(RecyclerView recycler)
    {
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager)
        {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        }
        else if(layoutManager instanceof StaggeredGridLayoutManager)
        {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }

        // GridLayoutManager extends LinearLayoutManager, so the first branch covers it too; any
        // other manager counts as not reversed.
        return false;
    }

    private void setupAlignment(RecyclerView recycler)
    {
        if (mAlreadyAligned)
        {
            return;
        }

            /*
             * Setting proper layout params for this view
             */
        ViewGroup.LayoutParams params = getLayoutParams();
        // A reversed list starts from the bottom, so the header is pinned there, centred
        // horizontally.
        int gravity = (mReversed ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;
        FrameLayout.LayoutParams layoutParams;
        if (params != null)
        {
            // Copying the current params keeps margins from the layout; the size is then forced to
            // wrap content.
            layoutParams = new FrameLayout.LayoutParams(getLayoutParams());
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = gravity;
        }
        else
        {
            layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, gravity);
        }
        setLayoutParams(layoutParams);

            /*
             * Embedding RecyclerView inside ParentWrapper
             */
        FrameLayout parentWrapper = new FrameLayout(recycler.getContext());
        // The wrapper takes the RecyclerView's params so it fills the same slot in the old parent.
        parentWrapper.setLayoutParams(recycler.getLayoutParams());

        ViewParent parent = recycler.getParent();
        // Without a ViewGroup parent nothing is wrapped and only the header's params are changed.
        if (parent instanceof ViewGroup)
        {
            ViewGroup parentRecycler = (ViewGroup) parent;

            int recyclerIndex = parentRecycler.indexOfChild(recycler);
            // The wrapper is inserted at the RecyclerView's old index, so sibling order is kept;
            // the RecyclerView then fills the wrapper, and the header, added after it, draws above
            // it.
            parentRecycler.removeViewAt(recyclerIndex);

            recycler.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            parentWrapper.addView(recycler);
            parentWrapper.addView(this);

            parentRecycler.addView(parentWrapper, recyclerIndex);
        }
    }

    @SuppressLint("NewApi")
    private void setupHeader(final RecyclerView recycler)
    {
        recycler.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // After scrolling 120 px down the header sits 120 px above its resting place, so
                // it moves with the content.
                mCurrentScroll = mCurrentScroll + dy;
                setTranslationY(-mCurrentScroll);
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                int headerSize = RecyclerViewHeader.this.getHeight();

                // Height is 0 until the first layout pass; the listener stays registered until a
                // positive height appears, then removes itself so the decoration is added once.
                if (headerSize > 0)
                {
                    // removeOnGlobalLayoutListener exists from API 16 on; older devices need the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else
                    {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    if (mAlreadyAligned)
                    {
                        ViewGroup.MarginLayoutParams params =
                                (ViewGroup.MarginLayoutParams) getLayoutParams();
                        // An already aligned header's margins also take space: height 100 with top
                        // and bottom margins of 8 gives 116.
                        headerSize = headerSize + params.topMargin + params.bottomMargin;
                    }
                    // Index 0 puts this decoration first among the RecyclerView's item
                    // decorations.
                    recycler.addItemDecoration(new HeaderItemDecoration(recycler.getLayoutManager(),
                            headerSize), 0);
                }
            }
        });
    }

    private void validateRecycler(RecyclerView recycler, boolean alreadyAligned)
    {
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();

        if (layoutManager == null)
        {
            throw new IllegalStateException("Be sure to call RecyclerViewHeader constructor after setting your RecyclerView's LayoutManager.");
        }

        // Exact class checks reject subclasses of LinearLayoutManager and GridLayoutManager, while
        // any StaggeredGridLayoutManager subclass passes.
        if (layoutManager.getClass() != LinearLayoutManager.class &&
                layoutManager.getClass() != GridLayoutManager.class &&
                !(layoutManager instanceof StaggeredGridLayoutManager))
        {
            throw new IllegalArgumentException("Currently RecyclerViewHeader supports only LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager.");
        }

        // A GridLayoutManager also takes this branch, being a LinearLayoutManager.
        if (layoutManager instanceof LinearLayoutManager)
        {
            if (((LinearLayoutManager) layoutManager).getOrientation() != LinearLayoutManager.VERTICAL)
            {
                throw new IllegalArgumentException("Currently RecyclerViewHeader supports only VERTICAL orientation LayoutManagers.");
            }
        }
        else if (layoutManager instanceof StaggeredGridLayoutManager)
        {
            //noinspection ConstantConditions
            if (((StaggeredGridLayoutManager) layoutManager).getOrientation() != StaggeredGridLayoutManager.VERTICAL)
            {
                throw new IllegalArgumentException("Currently RecyclerViewHeader supports only VERTICAL orientation StaggeredGridLayoutManagers.");
            }
        }

        // Wrapping removes the RecyclerView from its parent, so only these parent types are
        // allowed; a null parent passes the check.
        if (!alreadyAligned)
        {
            ViewParent parent = recycler.getParent();
            if (parent != null &&
                    !(parent instanceof LinearLayout) &&
                    !(parent instanceof FrameLayout) &&
                    !(parent instanceof RelativeLayout))
            {
                throw new IllegalStateException("Currently, NOT already aligned RecyclerViewHeader can only be used for RecyclerView with a parent of one of types: LinearLayout, FrameLayout, RelativeLayout.");
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // The RecyclerView decides first whether the gesture is its own; if so this view takes the
        // stream and forwards it in onTouchEvent.
        mRecyclerWantsTouchEvent = mRecycler.onInterceptTouchEvent(ev);
        if (mRecyclerWantsTouchEvent && ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Scroll at the start of the gesture, so later events can be shifted by how far
            // content has moved since.
            mDownScroll = mCurrentScroll;
        }

        return mRecyclerWantsTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean handled = false;
        if (mRecyclerWantsTouchEvent)
        {
            // The event is copied with Y reduced by the scroll since the down event: a move at Y
            // 300 after 50 px of scroll reaches the RecyclerView at Y 250.
            int scrollShift = mCurrentScroll - mDownScroll;
            MotionEvent hackEvent = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
                    ev.getAction(), ev.getX(), ev.getY() - scrollShift, ev.getMetaState());
            mRecycler.onTouchEvent(hackEvent);
            // The copy from obtain is returned to the pool once delivered.
            hackEvent.recycle();
        }
        else
        {
            handled = super.onTouchEvent(ev);
        }
        // Forwarded events report false here; only the fall-through path reports its own result.
        return handled;
    }

    /**
     * Pads the items of the first row by the header height, at the top or, when reversed, at the
     * bottom.
     */
    private class HeaderItemDecoration extends RecyclerView.ItemDecoration
    {
        private int mNumberOfChildren;
        private int mHeaderHeight;

        public HeaderItemDecoration(RecyclerView.LayoutManager manager, int headerHeight)
        {
            // Items per first row: 1 for a linear list and the span count for grids, so a grid
            // with span count 3 pads three items.
            if(manager.getClass() == LinearLayoutManager.class)
            {
                mNumberOfChildren = 1;
            }
            else if(manager.getClass() == GridLayoutManager.class)
            {
                mNumberOfChildren = ((GridLayoutManager) manager).getSpanCount();
            }
            else if(manager instanceof StaggeredGridLayoutManager)
            {
                mNumberOfChildren = ((StaggeredGridLayoutManager) manager).getSpanCount();
            }

            mHeaderHeight = headerHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state)
        {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildLayoutPosition(view);
            // Only positions below the per-row count are offset: with span count 3, positions 0, 1
            // and 2 get the header height and position 3 gets 0.
            int headerHeightOffset = position < mNumberOfChildren ? mHeaderHeight : 0;
            if (mReversed)
            {
                outRect.bottom = headerHeightOffset;
            }
            else
            {
                outRect.top = headerHeightOffset;
            }
        }
    }
    public class ChoiceDragListener implements OnDragListener{
        @Override
        public boolean onDrag(View view,DragEvent dragEvent) {
            switch (dragEvent.getAction()){
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // The position stored by the list's long press becomes the answer, and the
                    // lock it sets makes updateAnswerBox show the attempted style in test mode.
                    exercise.setUserAnswers(exercise.getDragedItemPosition());
                    exercise.setAllowedToUpdate(false);
                    // Learn mode plays correct or incorrect audio by comparing against the
                    // one-based right answer; test mode plays one sound either way. The
                    // MainActivity flag is set before each playback.
                    if(DataHolderResult.getInstance().isLearnMode()) {
                        if (exercise.getRight_answer() == exercise.getUserAnswers() + 1) {
                            MainActivity.isCorrectOrIncorrectAudioFlag = true;
                            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.correct_answer_audio);
                        } else {
                            MainActivity.isCorrectOrIncorrectAudioFlag = true;
                            PlayingAudio.getInstance().playMediaPlayer(context, R.raw.incorrect_audio);
                        }
                    }
                    else {
                        MainActivity.isCorrectOrIncorrectAudioFlag=true;
                        PlayingAudio.getInstance().playMediaPlayer(context,R.raw.audio_on_test);
                    }
                    updateAnswerBox();
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
            }
            // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view
            // receiving the drag's later events, the drop among them.
            return true;
        }
    }

    @Override
    public void onClick(View view) {

        // Each button opens the dialog only when its URI is present.
        if (view.getId() == R.id.btn_Solution)
        {
            if(exercise.getSolutionUri()!=null)
                showHintSolutionDialog(exercise.getSolutionUri());
        }
        else if (view.getId() == R.id.btn_Hint)
        {
            if(exercise.getHintUri()!=null)
                showHintSolutionDialog(exercise.getHintUri());
        }
    }
    private void showHintSolutionDialog(String uri){
        // The context must be an Activity; the dialog is shown on its framework fragment manager
        // with an empty tag.
        FragmentManager fragmentManager=((Activity)context).getFragmentManager();
        HintSolutionDialogFragment hintSolutionDialogFragment=HintSolutionDialogFragment.newInstance(uri);
        hintSolutionDialogFragment.show(fragmentManager,"");
    }
}
