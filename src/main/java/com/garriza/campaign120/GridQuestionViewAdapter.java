/*
 * Renders the question grid: one cell per entry of the exercise's user-answer list, shown as HTML
 * text on a background that marks it as blank, right, wrong, selected or prefilled.
 * PagerItemFragment shares the same Exercise object, changes its user answers and clicked
 * position, then calls notifyDataSetChanged so every cell is drawn again from that state.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GridQuestionViewAdapter extends BaseAdapter {
	private static final String TAG = "GridQuestionViewAdapter";
	Context context;
	public Exercise exercise;
	int i = 0;
	LayoutInflater inflater;
	ViewHolder holder;
	int pagePosition, decPosition;

	GridQuestionViewAdapter(Exercise exercise, Context context) {
		if (exercise != null) {
			this.exercise = exercise;
		}
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The cell count comes from the user-answer list, but getView reads questionoptions and
		// rightanswer at the same position, so those lists must be at least as long.
		return exercise.getUserAnswer().size();
	}

	@Override
	public Object getItem(int position) {
		return exercise.getUserAnswer().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View view = convertView;
		// Recycled views keep their holder in the tag, so findViewById only runs when a cell is
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.grid_layout_question, null);
			holder.tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvQuestion.setText(Html.fromHtml(exercise.getUserAnswer().get(
				pos)));
		holder.tvQuestion.setBackgroundResource(R.drawable.tv_question);

		if (exercise.getUserAnswer() != null) {
			// An empty answer is a blank cell and keeps the plain background; otherwise a
			// case-insensitive match picks right, so answer "a" against right answer "A" counts as
			// right.
			if (exercise.getUserAnswer().get(pos).equalsIgnoreCase("")) {
				holder.tvQuestion
						.setBackgroundResource(R.drawable.tv_question);

			} else if (exercise.getRightanswer().get(pos)
					.equalsIgnoreCase(exercise.getUserAnswer().get(pos))) {
				holder.tvQuestion.setBackgroundResource(R.drawable.tv_right);
			} else {
				holder.tvQuestion.setBackgroundResource(R.drawable.tv_wrong);
			}

		}

		// The selected cell gets a bordered background
		if (pos == exercise.getClickedPosition()) {
			holder.tvQuestion.setBackgroundResource(R.drawable.tv_question_boundary);
			if (!exercise.getUserAnswer().get(pos).equalsIgnoreCase("")) {
				if (exercise.getRightanswer().get(pos)
						.equalsIgnoreCase(exercise.getUserAnswer().get(pos))) {
					holder.tvQuestion
							.setBackgroundResource(R.drawable.tv_right_border);
				}
				if (!(exercise.getRightanswer().get(pos)
						.equalsIgnoreCase(exercise.getUserAnswer().get(pos)))) {
					holder.tvQuestion
							.setBackgroundResource(R.drawable.tv_wrong_border);
				}

			}

		}
		// Prefilled cells always keep the plain background
		if(!exercise.getQuestionoptions().get(pos).equalsIgnoreCase("")){
			holder.tvQuestion.setBackgroundResource(R.drawable.tv_question);
		}
		holder.tvQuestion.setTag(exercise);
		return view;
	}

	public static class ViewHolder {
		public TextView tvQuestion;

	}

}
