/*
 * Binds an exercise's colour questions to a grid, one coloured square per ColorQuestions entry,
 * reusing recycled rows through a ViewHolder. Pressing a square starts a drag of that square and
 * records the touch point in the static x and y fields shared by every instance. It also plays a
 * pop sound through the shared PlayingAudio player.
 */
package com.garriza.campaign137;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.commonResources.PlayingAudio;

public class GridQuestionAdapter extends BaseAdapter {
    private static final String TAG = "GridQuestionAdapter";
    Context context;
    LayoutInflater inflater;
    public Exercise exercise;
    public CampData campData;
    /**
     * Last touch-down offset inside a square, in that view's pixels; being static, a later touch
     * in any grid overwrites it.
     */
    public static int x,y;
    private boolean isFirstTime;
    private LinearLayout llGridViewParent;

    public GridQuestionAdapter(Exercise exercise,Context context,LinearLayout llGridViewParent) {
        super();
        if (exercise!=null)
            this.exercise =exercise;
        this.context=context;
        inflater = LayoutInflater.from(this.context);
        isFirstTime=true;
        this.llGridViewParent=llGridViewParent;
    }

    @Override
    public int getCount() {
        // Count and items come straight from the exercise's colour question list, so the grid
        // follows that list's current size.
        return exercise.getColorQuestion().size();
    }

    @Override
    public Object getItem(int position) {
        return exercise.getColorQuestion().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View row=convertView;


        if(row==null){

            holder = new ViewHolder();
            row = inflater.inflate(R.layout.grid_layout_item_color, null);
            holder.view =  (SquareGridItem)row.findViewById(R.id.view);
            row.setTag(holder);
        }else {
            holder = (ViewHolder) row.getTag();

        }

        // The position as text, for example "3" for the fourth square, is the square's content
        // description.
        holder.view.setContentDescription(position+"");
        // Whitespace is trimmed because Color.parseColor throws IllegalArgumentException on any
        // string it cannot parse.
        String coloCode=exercise.getColorQuestion().get(position).getColor_code().trim();
        int color= Color.parseColor(coloCode);
        holder.view.setBackgroundColor(color);
        // A new listener is set on every bind, so a recycled square never keeps its previous one.
        holder.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    x= (int) motionEvent.getX();
                    y= (int) motionEvent.getY();
                    // The clip data carries nothing; the dragged square itself is the drag's local
                    // state, and returning false leaves the touch unconsumed.
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                            view);
                    view.startDrag(data, shadowBuilder, view, 0);
                    PlayingAudio.getInstance().playMediaPlayer(context,R.raw.pop_up);
                }
                return false;
            }
        });

        return row;

    }
    public static class ViewHolder{
        public  TextView txtView;
        public  SquareGridItem view;
    }
}
