/*
 * Shows one row per option string except the first, rendering each in a MathView as centred white
 * HTML and reporting touches through the listener it was given. Array slot 0 holds the "Select
 * Option" placeholder that JSONParser puts before the real options, so rows are offset by one from
 * the array.
 */
package com.garriza.campaign158;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.MathView;

public class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomRecyclerAdapter.ViewHolder>
{

    private String[] data;
    private Context context;


    private MyRecyclerItemClickListener.MyClickListener myClickListener;

    CustomRecyclerAdapter(Context context, String data[], MyRecyclerItemClickListener.MyClickListener myClickListener)
    {
        this.context = context;
        this.data = data;
        this.myClickListener = myClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {

        MathView tvOptionTextView;


        public ViewHolder(View itemView)
        {
            super(itemView);
            tvOptionTextView = itemView.findViewById(R.id.tvMathOptionsTextView);
        }

    }

    @Override
    @NonNull
    public CustomRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_ans_dialog_item, parent, false);
        return new CustomRecyclerAdapter.ViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull CustomRecyclerAdapter.ViewHolder holder, final int position)
    {
        // Row index is shifted past slot 0; with data {"Select Option","A","B"}, row 0 shows "A"
        // and row 1 shows "B".
        String content = data[position + 1];
        holder.tvOptionTextView.getSettings().setDefaultFontSize(20);
        holder.tvOptionTextView.setText("<div style='padding-top:1%;color:white;text-align:center '>" + content + "</div>");

        holder.tvOptionTextView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                {
                    // Reports the array index, not the row index, so the value lines up with the
                    // options array; row 0 sends 1.
                    myClickListener.onClick(v, position + 1);
                }
                // Returning false leaves the touch unconsumed, so the view still receives the rest
                // of the gesture.
                return false;
            }
        });
    }


    @Override
    public int getItemCount()
    {
        // The placeholder slot is not shown as a row.
        return data.length - 1;
    }

}
