/*
 * Spinner adapter whose rows show a flag image beside a language name, both taken by the same
 * index from two parallel lists, so spinnerImages needs an entry for each title.
 */
package com.garriza.campaign187;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CustomAdaptor extends ArrayAdapter<String> {
	ArrayList<String> spinnerTitles;
	ArrayList<Integer> spinnerImages;
	Context mContext;

	public CustomAdaptor(@NonNull Context context,
			ArrayList<String> spinnerTitles, ArrayList<Integer> spinnerImages) {
		// No items are passed to ArrayAdapter, so getCount is overridden to use the size of
		// spinnerTitles.
		super(context, R.layout.custom_spinner_row);
		this.spinnerTitles = spinnerTitles;
		this.spinnerImages = spinnerImages;
		this.mContext = context;

	}

	private static class ViewHolder {
		ImageView mFlag;
		TextView mName;
	}

	@Override
	public View getDropDownView(int position, @Nullable View convertView,
			@NonNull ViewGroup parent) {
		// The open dropdown uses the same flag-and-name row as the closed spinner.
		return getView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return spinnerTitles.size();
	}

	@Override
	public @NonNull View getView(int position, @Nullable View convertView,
			@NonNull ViewGroup parent) {
		// A fresh holder is filled when a row is inflated and is stored as the row's tag. A
		// recycled row's holder is read back from that tag, so the two findViewById lookups run
		// once per row view.
		ViewHolder mViewHolder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.custom_spinner_row,
					parent, false);
			mViewHolder.mFlag = (ImageView) convertView
					.findViewById(R.id.ivFlag);
			mViewHolder.mName = (TextView) convertView
					.findViewById(R.id.tvName);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		mViewHolder.mFlag.setImageResource(spinnerImages.get(position));
		mViewHolder.mName.setText(spinnerTitles.get(position));

		return convertView;
	}

}
