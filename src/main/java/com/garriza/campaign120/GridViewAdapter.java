/*
 * Supplies the answer-option tiles shown under the question grid, each one an option string drawn
 * as HTML. The list is taken from the Exercise when the adapter is built, and PagerItemFragment
 * reads the tapped option back through getItem.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
	private static final String TAG = "AudioListAdapter";
	Context context;
	public Exercise exercise;
	/**
	 * Starts as an empty list, so getCount returns 0 when the exercise is null. Otherwise it
	 * refers to the exercise's own list object, not a copy.
	 */
	public ArrayList<String> answeroptions = new ArrayList<String>();

	LayoutInflater inflater;
	ViewHolder holder;
	int pagePosition;

	public GridViewAdapter(Exercise exercise, Context context) {
		if (exercise != null) {
			this.exercise = exercise;
			this.answeroptions = exercise.getAnsweroptions();
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return answeroptions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw option string, which the fragment writes into the selected question
		// cell.
		return answeroptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view = convertView;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.grid_layout_item, null);
			holder.tvAlphabet = (TextView) view.findViewById(R.id.tvAlphabet);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Options may hold HTML markup, so they are parsed rather than set as plain text.
		holder.tvAlphabet.setText(Html.fromHtml(answeroptions.get(pos)));

		return view;
	}

	public static class ViewHolder {
		private TextView tvAlphabet;

	}

}
