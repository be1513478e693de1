/*
 * Shows one exercise page: the question text, the question image, and an answer box that turns
 * green or red once an option is chosen. newFragment packs the Exercise into the arguments;
 * onCreate unpacks it and restores the saved answer text; onCreateView then binds the views, loads
 * the content and reapplies the colour for the recorded answer. MainActivity drives the page
 * through setOption when an option is clicked and resetFragment on reset. The fragment calls back
 * into MainActivity to reweight the pager and options area depending on whether the question has
 * text, an image or both.
 */
package com.garriza.campaign115;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ExerciseFragment extends Fragment{

	public static final String PAR_KEY = "exercise_content";
	/** Key to save current user's answer on pause */
	public static final String KEY_USER_ANSWER = "selected_answer";
	/**
	 * One set of options shared by every page: a stub drawable while loading, separate drawables
	 * for an empty URI and for failure, memory and disk caching, and RGB_565 bitmaps.
	 */
	public static DisplayImageOptions options;
	private ImageView ivQuestion;
	private TextView tvQuestion,tvAnswer;
	private Exercise exercise =new Exercise();
    private MainActivity mainActivity;
    private int currentFragmentPosition=0;

    /**
     * Answer text restored from saved state; updateFragment shows it again only when the exercise
     * has a recorded answer.
     */
    String selectedOption="";
	static{ //universal loader initialization
		
		 options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub) // resource or drawable
		.showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
		.showImageOnFail(R.drawable.ic_error) // resource or drawable
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	public static ExerciseFragment newFragment(Exercise exercise,int pageSelectedIndex) {
		ExerciseFragment fragment=null;
		// A null exercise yields a null fragment.
		if(exercise != null){		
			Bundle bundle = new Bundle();
			bundle.putParcelable(PAR_KEY, exercise);
			fragment = new ExerciseFragment();
            fragment.currentFragmentPosition= pageSelectedIndex;
			fragment.setArguments(bundle);
		}
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The cast requires the host activity to be MainActivity; addImageVisibility calls back
        // into it.
        mainActivity = (MainActivity) getActivity();
		exercise =getArguments().getParcelable(PAR_KEY);
        if(savedInstanceState != null) {
            // Restore last state for selected option
            selectedOption = savedInstanceState.getString(KEY_USER_ANSWER);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inView= inflater.inflate(R.layout.fragment115_screen, container, false);
		// setupViews must run first, because setContent and updateFragment both use the views it
		// looks up.
		setupViews(inView);
		setContent();
		updateFragment();
		return inView;
	}
	public void setupViews(View v){
		tvQuestion=(TextView) v.findViewById(R.id.tvQuestion);

        ivQuestion = (ImageView) v.findViewById(R.id.ivQuestion);

        // The image size is computed from the file on disk before the loader displays the image.
        ivQuestion.setLayoutParams(getImageSizeAsPerScreenResolution(exercise.getQuestion_img_uri()));

        tvAnswer = (TextView) v.findViewById(R.id.tvAnswer);

        addImageVisibility();
	}

    /**
     * Empty question text hides the text; otherwise an empty image URI hides the image; otherwise
     * both are shown. All three branches give weights 0.4/0.5. The text-only case then overrides
     * this with 0.3/0.6, removes the image from the layout and centres the text at the top.
     */
    public void addImageVisibility(){
        if(exercise.getQuestion().equals("")){
            tvQuestion.setVisibility(View.INVISIBLE);
            mainActivity.updatePagerSize(0.4f,0.5f);

        }else if(exercise.getQuestion_img_uri().equals("")){
            ivQuestion.setVisibility(View.INVISIBLE);
            mainActivity.updatePagerSize(0.4f,0.5f);

        } else {
            tvQuestion.setVisibility(View.VISIBLE);
            ivQuestion.setVisibility(View.VISIBLE);
            mainActivity.updatePagerSize(0.4f,0.5f);
        }

        if(!exercise.getQuestion().isEmpty() && exercise.getQuestion_img_uri().equals("")){
            mainActivity.updatePagerSize(0.3f,0.6f);
            ivQuestion.setVisibility(View.GONE);
            LinearLayout.LayoutParams questionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            questionParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
            tvQuestion.setLayoutParams(questionParams);
        }
    }


    public LinearLayout.LayoutParams getImageSizeAsPerScreenResolution(String uri) {

        // Null or blank URIs keep wrap-content sizing.
        if (uri == null || uri.trim().length() == 0) {
            return  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // device screen width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int deviceWidth = size.x;

        // Get original size of the image
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(uri.substring(8), options);

        // An image that can't be read here, such as a web address, has no width of its own and
        // takes the 30% limit alone.
        int originalImageWidth = options.outWidth <= 0 ? deviceWidth : options.outWidth;
        // square image, limited to 30% of the screen width
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int)(Math.min(originalImageWidth * 1.7, deviceWidth * .3)),
                (int)(Math.min(originalImageWidth * 1.7, deviceWidth * .3)) * 1);
        imageParams.gravity = Gravity.CENTER;
        return imageParams;
    }

	public void setContent(){
		// The question text is rendered as HTML.
		tvQuestion.setText(Html.fromHtml(exercise.getQuestion()));
		ImageLoader.getInstance().displayImage(exercise.getQuestion_img_uri(), ivQuestion, options);
	}

	/**
	 * This method is calling from MainActivity
	 * When user selects any option.
	 * @param seltdOpt
     * @param position
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setOption(String seltdOpt, int position) {
		if(seltdOpt!=null){
			// position is the 1-based option number and is compared with correct_option parsed as
			// an int, so the third row (2 + 1 = 3) matches "3". The text is set even when seltdOpt
			// is null.
			if(Integer.parseInt(exercise.getCorrect_option())==position){
				//correct option was clicked then set green background
				tvAnswer.setBackground(getActivity().getResources().getDrawable(R.drawable.option_item_green_background));	
			}else{
				tvAnswer.setBackground(getActivity().getResources().getDrawable(R.drawable.option_item_red_background));	
			}
		} 
		
		tvAnswer.setText(Html.fromHtml(seltdOpt));
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void resetFragment() {
		// Clears only the views; MainActivity clears the stored answer on the Exercise itself.
		tvAnswer.setText("");
		tvAnswer.setBackgroundResource(R.drawable.text_view_background);
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void updateFragment(){

        // The visibility and weights are reapplied, then the saved option text is shown if an
        // answer was recorded. The background follows userAnswer: "correct" gives green,
        // "incorrect" gives red, anything else the default.
        addImageVisibility();
        String userAnsstring=exercise.getUserAnswer();

        if (exercise!=null && userAnsstring!=null && !userAnsstring.equals("")) {
            //get the user selected option and set it on TextView
            if(selectedOption!=null){
                tvAnswer.setText(Html.fromHtml(selectedOption));
            }

        }

        //if user selected correct option then set green background
        if(exercise.getUserAnswer().equalsIgnoreCase(MainActivity.KEY_CORRECT_ANSWER)){
            tvAnswer.setBackgroundResource(R.drawable.option_item_green_background);
            //if user selected incorrect option then set red background
        }else if(exercise.getUserAnswer().equalsIgnoreCase(MainActivity.KEY_INCORRECT_ANSWER)){
            tvAnswer.setBackgroundResource(R.drawable.option_item_red_background);
        }else{
            //if user did not selected any option then set default background
            tvAnswer.setBackgroundResource(R.drawable.text_view_background);
        }

	}


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save current selected answer while pause
        outState.putString(KEY_USER_ANSWER, tvAnswer.getText().toString());
    }
}
