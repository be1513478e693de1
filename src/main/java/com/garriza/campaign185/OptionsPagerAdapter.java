/*
 * Supplies the pages of the question pager inside one exercise, one page per question in the
 * exercise's list. instantiateItem inflates a page layout, writes the question number label and
 * shows the text, the image or both, depending on which the question has. It adds the page to the
 * container and returns the view itself as the page key, which isViewFromObject then matches by
 * identity. Images are fetched through the Universal Image Loader singleton and faded in when a
 * bitmap arrives.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign185.Model.Question;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Implementation of PagerAdapter to display each question of an exercise.
 */
public class OptionsPagerAdapter extends PagerAdapter {

    /**
     * Reference to current instance of Exercise which contains the questions to show.
     */
    private Exercise currentExercise;

    /**
     * An instance of LayoutInflater class which is used to create view from xml.
     */
    private LayoutInflater layoutInflater;

    private Context context;

    private DisplayImageOptions displayOptions;

    /**
     * Public constructor to this instance.
     *
     * @param context         Context of activity
     * @param currentExercise Exercise whose questions are shown
     */
    OptionsPagerAdapter(Context context, Exercise currentExercise) {
        // The exercise is held by reference, so the page count follows its current question list.
        this.currentExercise = currentExercise;

        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.context = context;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {

        // Identity works because instantiateItem returns the inflated view as its key object.
        return v == o;
    }

    @Override
    public int getCount() {
        return currentExercise.getQuestions().size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the view that instantiateItem added for this position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Question question = currentExercise.getQuestions().get(position);
        View itemView = layoutInflater.inflate(
                R.layout.view_pager_options_item185, container, false);


        AppCompatTextView tvOption = (AppCompatTextView) itemView.findViewById(R.id.tv_option);

        TextView optionNo = (TextView) itemView.findViewById(R.id.option_no);

        ImageView ivOption = (ImageView) itemView.findViewById(R.id.iv_option);

        // A question number of 3 gives the label "Q3."; the parser's fallback of 0 shows as "Q0.".
        optionNo.setText("Q" + question.getQuestionNumber() + ".");

        // The parser stores absent text as the empty string, so empty text with no image uri hides
        // the text, the image and the label together.
        if (question.getQuestionText().equals("") && question.getImageUri() == null) {

            tvOption.setVisibility(View.GONE);

            ivOption.setVisibility(View.GONE);

            optionNo.setVisibility(View.GONE);
        }

        // Image-only question: the text is hidden and only the picture is loaded.
        if (question.getImageUri() != null
                && question.getQuestionText().equals("")) {

            tvOption.setVisibility(View.GONE);

            loadImage(ivOption, question.getImageUri());
        }
        // Text-only question: the image view is set to GONE so it takes no space.
        if (question.getImageUri() == null
                && !question.getQuestionText().equals("")) {

            tvOption.setText(question.getQuestionText());

            ivOption.setVisibility(View.GONE);

        }
        if (question.getImageUri() != null && question.getQuestionText() == null
                || !question.getQuestionText().equals("")) {
            // both image and text view visible
            loadImage(ivOption, question.getImageUri());

            tvOption.setText(question.getQuestionText());

        }
        // The page is attached to the container before it is returned, since the pager recognises
        // it only by this view.
        container.addView(itemView);

        return itemView;
    }

    /**
     * This is used to load image on imageView.
     *
     * @param imageView Reference to view on which image is to displayed.
     * @param uri       Absolute path of resource to be load.
     */
    public void loadImage(final ImageView imageView, final String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView,
                displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Fades the image in over 1000 ms, but only when a bitmap was
                            // produced.
                            FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                        }
                    }
                });
    }

    public boolean isTablet(Context context) {

        // Masks the size bits of screenLayout and compares them, so both large and xlarge screens
        // count as tablets while small and normal screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

    }
}
