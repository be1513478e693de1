/*
 * Grid adapter for language choices, each shown as a flag image and a label. It is fed either by a
 * list of LanguageItem or by parallel arrays of flag labels and image names. An empty list
 * switches the count and the row binding to the arrays. The image for each row is found at bind
 * time by turning its name into a drawable resource name.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garriza.model.LanguageItem;
import com.garriza.rebook.R;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	String[] flagNames;
	Context context;
	String imageNames[];
	public class Holder {
		TextView tv;
		ImageView img;
	}

	/**
	 * Starts empty, and the array constructor leaves it empty, which selects array mode in
	 * getCount and getView.
	 */
	ArrayList<LanguageItem> languageItems = new ArrayList<LanguageItem>();
	public LanguageAdapter(Context context, ArrayList<LanguageItem> languageItems) {
		this.context = context;
		this.languageItems = languageItems;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public LanguageAdapter(Context context, String[] flagNames,
			String[] imageNames) {
		this.flagNames = flagNames;
		this.context = context;
		this.imageNames = imageNames;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// In array mode the count comes from flagNames, so imageNames needs at least as many
		// entries.
		if(languageItems.size() == 0)
			return flagNames.length;
			else
			return languageItems.size();
	}

	/**
	 * Returns the position itself rather than a data object.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row and a new Holder on every call.
		Holder holder = new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.language_grid_item, null);

		holder.img = (ImageView) rowView.findViewById(R.id.imgItem);
		holder.tv = (TextView) rowView.findViewById(R.id.txtItem);

	if(languageItems.size() == 0) {
		// Lowercases the name and strips all whitespace, so "United Kingdom" becomes
		// "unitedkingdom". getIdentifier returns 0 when no drawable has that name.
		String reqSring = imageNames[position].toLowerCase().replaceAll("\\s+", "");
		int img = context.getResources().getIdentifier(reqSring, "drawable", context.getPackageName());
		holder.tv.setText(flagNames[position]);
		holder.img.setImageResource(img);
	}else{
		String reqSring = languageItems.get(position).getActualFlagName().toLowerCase().replaceAll("\\s+", "");
		int img = context.getResources().getIdentifier(reqSring, "drawable", context.getPackageName());
		holder.tv.setText(languageItems.get(position).getFlagDisplayName());
		holder.img.setImageResource(img);
		}

		return rowView;

	}

}
