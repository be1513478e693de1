package com.garriza.campaign158;

import android.view.View;

/**
 * Click callback for the items of this campaign's option lists.
 */
public class MyRecyclerItemClickListener
{
    public interface MyClickListener
    {
        void onClick(View view, int position);
    }
}
