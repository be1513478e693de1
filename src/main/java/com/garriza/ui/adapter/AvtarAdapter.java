/*
 * Grid adapter that shows one drawable for each entry of a name array, looking the drawable up by
 * name in the app's package each time a cell is built.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garriza.rebook.R;

public class AvtarAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater = null;
    String[] imageNames;

    public AvtarAdapter(Context context, String[] imageNames) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageNames = imageNames;
    }

    @Override
    public int getCount() {
        return imageNames.length;
    }

    /**
     * Returns the position itself, not the name, so callers needing the name must index
     * imageNames.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public class Holder {
        ImageView img;

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.layout_griditem_profile_avtar, null);
        holder.img = (ImageView) rowView.findViewById(R.id.imgItem);

        String uri = imageNames[i];
        // Each name must match a drawable resource name without its extension; getIdentifier
        // returns 0 for an unknown name, and setImageResource(0) then shows no image.
        int imageResource = context.getResources().getIdentifier(uri, "drawable", context.getPackageName());
        holder.img.setImageResource(imageResource);
        return rowView;
    }


}
