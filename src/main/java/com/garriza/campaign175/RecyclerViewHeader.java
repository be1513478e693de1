package com.garriza.campaign175;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign175.Model.Exercise;

/**
 * Header laid over the letter grid that moves with its scroll, while an item decoration keeps room
 * free above the first row. It shows the exercise heading and the words to find.
 */
public class RecyclerViewHeader extends RelativeLayout {

    private RecyclerView mRecycler;
    private int mCurrentScroll;
    private int mDownScroll;
    private boolean mRecyclerWantsTouchEvent;

    public static RecyclerViewHeader fromXml(Context context, @LayoutRes int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        View.inflate(context, layoutRes, header);
        return header;
    }

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    /**
     * Shows the heading and the words to find, one a line.
     */
    public void setHeaderData(Exercise exercise) {
        TextView tvAboutExercise = (TextView) findViewById(R.id.tvAboutExercise);
        TextView tvWords = (TextView) findViewById(R.id.tvWords);
        if (exercise.getAboutExercise() != null)
            tvAboutExercise.setText(Html.fromHtml(exercise.getAboutExercise()));
        StringBuilder words = new StringBuilder();
        if (exercise.getQuestions() != null) {
            for (int i = 0; i < exercise.getQuestions().size(); i++) {
                if (i > 0)
                    words.append("\n");
                words.append(exercise.getQuestions().get(i).getQuestionText());
            }
        }
        tvWords.setText(words.toString());
    }

    /**
     * The recycler needs its layout manager already, a vertical LinearLayoutManager or
     * GridLayoutManager, and a LinearLayout, FrameLayout or RelativeLayout parent.
     */
    public void attachTo(RecyclerView recycler) {
        validateRecycler(recycler);
        mRecycler = recycler;
        setupAlignment(recycler);
        setupHeader(recycler);
    }

    /**
     * Puts the recycler and this header in one FrameLayout at the recycler's place, the header on
     * top at the recycler's upper edge.
     */
    private void setupAlignment(RecyclerView recycler) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);

        FrameLayout parentWrapper = new FrameLayout(recycler.getContext());
        parentWrapper.setLayoutParams(recycler.getLayoutParams());

        ViewParent parent = recycler.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentRecycler = (ViewGroup) parent;
            int recyclerIndex = parentRecycler.indexOfChild(recycler);
            parentRecycler.removeViewAt(recyclerIndex);

            recycler.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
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
                // The header moves up by the total scroll of the list.
                mCurrentScroll = mCurrentScroll + dy;
                setTranslationY(-mCurrentScroll);
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int headerSize = getHeight();
                // The decoration is added once, after the first layout that gives the header a
                // height.
                if (headerSize > 0) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    recycler.addItemDecoration(new HeaderItemDecoration(recycler.getLayoutManager(),
                            headerSize), 0);
                }
            }
        });
    }

    private void validateRecycler(RecyclerView recycler) {
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        if (layoutManager == null) {
            throw new IllegalStateException("Be sure to call RecyclerViewHeader constructor after setting your RecyclerView's LayoutManager.");
        }
        if (layoutManager.getClass() != LinearLayoutManager.class
                && layoutManager.getClass() != GridLayoutManager.class) {
            throw new IllegalArgumentException("Currently RecyclerViewHeader supports only LinearLayoutManager and GridLayoutManager.");
        }
        if (((LinearLayoutManager) layoutManager).getOrientation() != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Currently RecyclerViewHeader supports only VERTICAL orientation LayoutManagers.");
        }
        ViewParent parent = recycler.getParent();
        if (parent != null && !(parent instanceof LinearLayout) && !(parent instanceof FrameLayout)
                && !(parent instanceof RelativeLayout)) {
            throw new IllegalStateException("Currently, RecyclerViewHeader can only be used for RecyclerView with a parent of one of types: LinearLayout, FrameLayout, RelativeLayout.");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The list decides first; a touch it takes is passed on to it in onTouchEvent.
        mRecyclerWantsTouchEvent = mRecycler.onInterceptTouchEvent(ev);
        if (mRecyclerWantsTouchEvent && ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownScroll = mCurrentScroll;
        }
        return mRecyclerWantsTouchEvent || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (mRecyclerWantsTouchEvent) {
            // Corrects for the header having moved with the list since the down event.
            int scrollShift = mCurrentScroll - mDownScroll;
            MotionEvent shiftedEvent = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(),
                    ev.getAction(), ev.getX(), ev.getY() - scrollShift, ev.getMetaState());
            mRecycler.onTouchEvent(shiftedEvent);
            shiftedEvent.recycle();
        } else {
            handled = super.onTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Gives the items of the first row a top offset of the header's height.
     */
    private class HeaderItemDecoration extends RecyclerView.ItemDecoration {
        private int mNumberOfChildren;
        private int mHeaderHeight;

        HeaderItemDecoration(RecyclerView.LayoutManager manager, int headerHeight) {
            if (manager.getClass() == GridLayoutManager.class) {
                mNumberOfChildren = ((GridLayoutManager) manager).getSpanCount();
            } else {
                mNumberOfChildren = 1;
            }
            mHeaderHeight = headerHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildLayoutPosition(view);
            outRect.top = position < mNumberOfChildren ? mHeaderHeight : 0;
        }
    }
}
