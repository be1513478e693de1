/*
 * Supplies one image cell per answer option to the exercise's options grid, loading each option
 * image through the shared image loader and tinting its background from the exercise's recorded
 * answers. The adapter reads the same Exercise object that ExerciseFragment changes on each tap,
 * so the fragment's notifyDataSetChanged call is what makes getView redraw the green and red
 * backgrounds. Cells are recycled through a ViewHolder kept in the view tag.
 */
package com.garriza.campaign103;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

class AnswerOptionsAdapter extends BaseAdapter {

    Context context;
    public ArrayList<String> options = new ArrayList<>();
    public LayoutInflater inflater;
    public Exercise exercise;

    /**
     * Display image options to Display options image uri
     */
    public static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_error)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * creating animate first listener for animation on options
     */
    public ImageLoadingListener animateFirstListener = new ExerciseFragment.AnimateFirstDisplayListener();

    /**
     * Store Option image uri to display image
     */
    public String optionImageUri = "";

    /**
     * With a null exercise the option list stays empty, so getCount returns 0 and getView, which
     * dereferences exercise, is never reached.
     */
    public AnswerOptionsAdapter(Exercise exercise, Context context) {

        if (exercise != null) {

            // Holds the exercise's own list, as returned by its getter, so later changes to the
            // exercise's option URIs show up here.
            this.options = exercise.getOption_img_uri();
            this.exercise = exercise;

        }
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Only a fresh cell is inflated and has its image view looked up; a recycled view already
        // carries its ViewHolder in the tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.options_item103, null);

            holder.ivOption = convertView.findViewById(R.id.ivOption);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        //Display option image by image loader
        ImageLoader.getInstance().displayImage(options.get(position), holder.ivOption, displayImageOptions, animateFirstListener);

        // Set first because a recycled view may still carry another option's green or red
        // background, and the branches below that set nothing keep this default.
        holder.ivOption.setBackgroundResource(R.drawable.exercise_image_bg);

        //check user has give any answer or not
        if (exercise.getUserAnswer().size() != 0) {

            //check for total correct answer
            if (exercise.getCorrect_option().size() > 1) {

                //set green background if user answered this option correctly
                if (exercise.getUserAnswer().get(position).equalsIgnoreCase(ExerciseFragment.KEY_CORRECT_ANSWER)) {

                    // With several correct options, every option answered correctly stays green
                    // while red shows only on the option last tapped. Example: correct options "1"
                    // and "3", user taps position 0 then 1: cell 0 is green, cell 1 red, cell 2
                    // default.
                    holder.ivOption.setBackgroundResource(R.drawable.camp_103_option_item_green_background);

                } else if (exercise.getCurrentOptionItemClickedPosition() == position) {

                    if (exercise.getUserAnswer().get(position).equalsIgnoreCase(ExerciseFragment.KEY_INCORRECT_ANSWER)) {

                        holder.ivOption.setBackgroundResource(R.drawable.camp_103_option_item_red_background);

                    }
                } else {

                    holder.ivOption.setBackgroundResource(R.drawable.exercise_image_bg);

                }
            } else if (exercise.getCorrect_option().size() == 1) {

                // With a single correct option only the last tapped cell is coloured, so an
                // earlier green or red mark goes back to default once another option is tapped.
                if (exercise.getCurrentOptionItemClickedPosition() == position) {

                    if (exercise.getUserAnswer().get(position).equalsIgnoreCase(ExerciseFragment.KEY_CORRECT_ANSWER)) {

                        holder.ivOption.setBackgroundResource(R.drawable.camp_103_option_item_green_background);

                    } else if (exercise.getUserAnswer().get(position).equalsIgnoreCase(ExerciseFragment.KEY_INCORRECT_ANSWER)) {

                        holder.ivOption.setBackgroundResource(R.drawable.camp_103_option_item_red_background);

                    }
                } else {

                    holder.ivOption.setBackgroundResource(R.drawable.exercise_image_bg);

                }
            }
        } else {

            // Reached when userAnswer is empty, which for parsed exercises happens only when there
            // are no options, since the parser puts one empty string per option.
            holder.ivOption.setBackgroundResource(R.drawable.exercise_image_bg);

        }


        return convertView;
    }
}
