/*
 * Shows one multiple-choice exercise as a page, with the question as an image loaded by Universal
 * Image Loader or as HTML text, and its choices in a grid below. The Exercise reaches the fragment
 * through the argument bundle that newInstance fills and onCreate reads, so the fragment must be
 * built with newInstance before onCreateView runs. A tap on a choice stores the choice's 1-based
 * number as the user's answer. Outside test mode, checkAnswer grades that answer against the
 * stored one, sets the exercise's status and the playsound flag, and a matching sound plays; in
 * test mode only the tap position and an unchecked status are saved. setImageResource maps the
 * exercise's status to the result icon, and it runs on creation, after each tap and on every
 * resume.
 */
package com.garriza.campaign101;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign101.model.Exercise;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PagerItemFragment extends Fragment 
{

	/**
	 * Built from the current exercise; onItemClick and resetAll call notifyDataSetChanged on it so
	 * the cells redraw from the exercise's updated state.
	 */
	private GridViewAdapter gridAnswerAdapter;

	private RelativeLayout rlTop;
	private RelativeLayout rlResult;
	private GridView gvAnswers;
	private TextView tvQuestion;
	private ImageView ivQuestion;
	private Exercise currentQuestion;

	/**
	 * Bundle key under which newInstance stores the Exercise and onCreate reads it back.
	 */
	private static final String FRAGMENT_INDEX = "fragment_index";

	private Button btn1, btn2;
	/**
	 * Written only by checkAnswer, and read right after it to choose between the correct and
	 * incorrect sound.
	 */
	private boolean playsound = false;

	private ImageLoader imageloader;
	/**
	 * One option set shared by every page: ic_error when the URI is empty, ic_launcher when
	 * loading fails, disk caching, the view cleared before each load, and a 300 ms fade-in.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_launcher)
	.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
	.displayer(new FadeInBitmapDisplayer(300)).build();

	private ImageView ivResult;

	public static boolean showRightAns;

	/**
	 * Create a new Fragment to be placed in the view pager.
	 * @param obj The exercise to be displayed on the page.
	 */
	public static PagerItemFragment newInstance(Exercise obj) 
	{
		Bundle args = new Bundle();
		// Exercise is Parcelable, so it can go into the Bundle, which the system keeps when it
		// recreates the fragment.
		args.putParcelable(FRAGMENT_INDEX, obj);
		PagerItemFragment fragment = new PagerItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Needs the arguments that newInstance sets; a fragment built any other way has no
		// arguments, and this line throws.
		currentQuestion = (Exercise) getArguments().getParcelable(FRAGMENT_INDEX);
	}

	//creates a child pager fragment containing a single question and the available for choosing choices for that question

	@SuppressLint({ "ResourceAsColor", "NewApi"}) @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pager_item_101, container, false);

		rlTop= (RelativeLayout)rootView.findViewById(R.id.rlTop);
		rlResult=(RelativeLayout)rootView.findViewById(R.id.rlResult);
		tvQuestion=(TextView)rootView.findViewById(R.id.tvQuestion);
		ivQuestion=(ImageView)rootView.findViewById(R.id.ivQuestion);
		ivResult=(ImageView)rootView.findViewById(R.id.ivResult);

		// With a null type, neither the image branch nor the text branch runs, and the inflated
		// layout stays as it is.
		if(currentQuestion.getQuestionType() != null)
		{
			if(currentQuestion.getQuestionType().equalsIgnoreCase("image"))
			{
				ivQuestion.setVisibility(View.VISIBLE);
				rlTop.setBackgroundResource(R.color.camp101_window_background_color);
				// A factor of 2 takes the 0.97 branch: on a display 1080 px wide the image becomes
				// 1047 by 523 px.
				ivQuestion.setLayoutParams(getQuestionLayoutParamsAsPerScreenResolution(2));
				ivQuestion.setBackgroundResource(R.color.camp101_textColorPrimary);

				// A null question is passed as an empty string, so the loader shows the ic_error
				// image set in options.
				ImageLoader.getInstance().displayImage(currentQuestion.getQuestion() != null ? currentQuestion.getQuestion() : "", ivQuestion, options);
			}
			else
			{
				// Any type other than image hides the image view and gives the result area 80 px
				// margins above and below, in raw pixels.
				ivQuestion.setVisibility(View.GONE);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 80, 0, 80);

				rlResult.setLayoutParams(layoutParams);
				rlResult.requestLayout();
			}
			// This check is separate from the image test, so a type that is neither image nor text
			// gets only the hidden-image layout and no question text.
			if(currentQuestion.getQuestionType().equalsIgnoreCase("text"))
			{
				// The question is parsed as HTML, so markup in the text is rendered, not shown
				// literally.
				tvQuestion.setText(Html.fromHtml(currentQuestion.getQuestion()));
				tvQuestion.setBackgroundResource(R.color.camp101_window_background_color); //set the question background color
			}
		}

		gvAnswers = (GridView) rootView.findViewById(R.id.gvAnswers);
		gridAnswerAdapter=new GridViewAdapter(currentQuestion, getActivity());
		gvAnswers.setAdapter(gridAnswerAdapter);
		// Applies the status already stored in the exercise, so a page built again shows the
		// earlier result icon.
		setImageResource();

		gvAnswers.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) 
			{
				// Answers are 1-based: a tap on the third cell (pos 2) stores "3", which
				// checkAnswer compares with the right answer by exact string equality.
				currentQuestion.setUserAnswer(Integer.toString(pos+1));
				if(!DataHolderResult.getInstance().isTestMode())//don't show result in test mode
				{
					checkAnswer();
					// The user answer was set just above, so checkAnswer took a graded branch and
					// playsound reflects this tap.
					if(playsound)
					{
						PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.on_correct_answer);
					}
					else
					{
						PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect);
					}
					
				}
				else
				{
					// Test mode keeps the 0-based tap position for the adapter and marks the
					// answer as chosen but not graded.
					currentQuestion.setClicked_position(pos);
					currentQuestion.setCheckStatus(Exercise.ansStatus.unchecked);//answer chosen but not checked yet
					gridAnswerAdapter.notifyDataSetChanged();
				}
				// Runs after either branch; in test mode the unchecked status keeps the icon
				// hidden.
				setImageResource();
			}

		});	

		return rootView;
	}

	public void resetAll()
	{
		// Only the views change; the exercise's status is kept, so a later setImageResource, for
		// example on resume, shows the icon again.
		ivResult.setVisibility(View.INVISIBLE);
		gridAnswerAdapter.notifyDataSetChanged();
	}

	//checks whether the user answer is correct or incorrect
	public void checkAnswer()
	{
		// The comparison is exact and case-sensitive; with no user answer the status goes back to
		// defaultState and playsound keeps its previous value.
		if(currentQuestion.getUserAnswer()!=null)
		{
			if(currentQuestion.getUserAnswer().equals(currentQuestion.getAnswer()))
			{
				currentQuestion.setCheckStatus(Exercise.ansStatus.correctAns);
				playsound = true;
			}
			else
			{
				currentQuestion.setCheckStatus(Exercise.ansStatus.incorrectAns);
				playsound = false;
			}
		}
		else
		{
			currentQuestion.setCheckStatus(Exercise.ansStatus.defaultState);//set default image
		}
	}

	//set correct/incorrect image accordingly
	public void setImageResource()
	{
		// defaultState and unchecked hide the icon with INVISIBLE, which keeps its space so the
		// layout does not shift; ivResult must already be set, so this works only after
		// onCreateView.
		switch (currentQuestion.getCheckStatus())
		{
		case defaultState:
			ivResult.setVisibility(View.INVISIBLE);
			break;
		case unchecked:
			ivResult.setVisibility(View.INVISIBLE);
			break;
		case correctAns:
			ivResult.setVisibility(View.VISIBLE);
			ivResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct));
			break;
		case incorrectAns:
			ivResult.setVisibility(View.VISIBLE);
			ivResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.incorrect));
			break;
		default:
			break;
		}

	}


	/**
	 * Change the layout params of the question image as per the screen resolution
	 */
	public RelativeLayout.LayoutParams getQuestionLayoutParamsAsPerScreenResolution(int getRatioFactor) //Question Image View
	{
		// The width comes from the full display width, not from the parent view; a factor of 1
		// gives 0.9 and any other value gives 0.97.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;

		double ratioFactor;
		int newWidth,newHeight;

		if(getRatioFactor==1)
		{
			ratioFactor=0.9;
		}
		else
		{
			ratioFactor=0.97;
		}

		newWidth = (int) (screenWidth * ratioFactor);
		// The height is always half the width, so the image box is 2:1, with fixed 8 px margins on
		// every side.
		newHeight = (int) (newWidth * 0.5);

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(newWidth,newHeight);
		rlParams.setMargins(8, 8, 8, 8);
		return rlParams;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Brings the icon back in line with the exercise's status each time the page returns to
		// the foreground.
		setImageResource();
	}
}
