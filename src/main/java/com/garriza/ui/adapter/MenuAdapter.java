/*
 * List adapter for a menu whose rows show an HTML-formatted title and an icon loaded by Picasso
 * from a URL string. titles and icon_url are parallel arrays: the row count comes from titles, and
 * each position reads the same index in icon_url.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garriza.rebook.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class MenuAdapter extends BaseAdapter
{
    private LayoutInflater inflater=null;
    private String[] titles, icon_url;
    private Context context;
    public class Holder
    {
    	TextView item_no;
        TextView item_title;
        ImageView iconImage;
    }

    public MenuAdapter(Context c, String[] titles, String[] icon_url)
    {
    	this.titles = titles;
    	this.icon_url = icon_url;
    	context = c;
        inflater = ( LayoutInflater )c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * icon_url must have at least as many entries as titles, because getView indexes both arrays
     * by the same position.
     */
    public int getCount() {
        return titles.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call.
        Holder holder=new Holder();
        View rowView;      
        rowView = inflater.inflate(R.layout.menu_item_one, null);
        holder.item_no=(TextView) rowView.findViewById(R.id.item_no);
        holder.item_title=(TextView) rowView.findViewById(R.id.item_title);
        holder.iconImage = (ImageView) rowView.findViewById(R.id.item_image);
        
        holder.item_title.setText(titles[position]);
        // The HTML-rendered text replaces the plain text set just before it.
        holder.item_title.setText(Html.fromHtml(titles[position]));
        loadImage (icon_url[position], holder.iconImage);
        
        return rowView;
    }

	// Try the offline cache first, then fall back to a network load
	private void loadImage(final String imgUri, final ImageView imageView) {
	Picasso.with(context)
			.load(Uri.parse(imgUri))
			.networkPolicy(NetworkPolicy.OFFLINE)
			.into(imageView, new Callback() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError() {
			// When the image is not in Picasso's cache, it is loaded again under the default
			// network policy, with sample_img shown while loading and kept if that load also
			// fails.
			Picasso.with(context)
					.load(Uri.parse(imgUri))
					.placeholder(R.drawable.sample_img)
					.error(R.drawable.sample_img)
					.into(imageView);
		}
	});
}
}
