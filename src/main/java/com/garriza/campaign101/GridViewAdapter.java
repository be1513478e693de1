/*
 * Shows an exercise's answer options as grid cells, one TextView per option, with each option
 * rendered as HTML. The cell at the exercise's clicked position gets the attempted background and
 * the others the question background, so the grid must be redrawn after the clicked position
 * changes.
 */
package com.garriza.campaign101;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garriza.campaign101.model.Exercise;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {


	private final static String TAG = "AudioListAdapter";
	Context context;
	LayoutInflater inflater;
	private TextView tvAlphabet;



	/*exercise whose answer options are shown */
	public Exercise exercise;
	/**
	 * Starts empty so that, with a null exercise, the grid reports zero items.
	 */
	public ArrayList<String> answeroptions = new ArrayList<>();

	public GridViewAdapter(Exercise exercise, Context c) {
		if (exercise != null) {
			this.exercise = exercise;

			answeroptions = exercise.getAnsweroptions();
		}
		this.context = c;
		inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return answeroptions.size();
	}

	@Override
	public Object getItem(int position) {
		return answeroptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Inflates a cell only when there is no recycled view. Recycled cells carry their TextView
		// in a ViewHolder tag, so the lookup is not repeated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid_layout_item_101, null);

			holder.tvAlphabet = (TextView) convertView
					.findViewById(R.id.tvAlphabet);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		//Set alphabet
		if (answeroptions.get(position).toString() != null) {

			holder.tvAlphabet.setText(Html.fromHtml(answeroptions.get(position).toString()));
		}


		// A clicked position of -1, as set on reset, matches no cell, so nothing is highlighted.
		if(exercise.getClicked_position() ==position){
			holder.tvAlphabet.setBackgroundResource(R.drawable.attempted_background);
		}else{
			holder.tvAlphabet.setBackgroundResource(R.drawable.tv_question);
		}


		return convertView;
	}

	public static class ViewHolder {
		private TextView tvAlphabet;

		public ViewHolder() {

		}
	}
}
