/*
 * Shows one exercise as a list page: the exercise arrives as a parcelable argument, its options
 * are listed by ListViewAdapter, and the heading, question text and optional image sit above them
 * as non-selectable list headers. Tapping an option stores its index as the user's answer, redraws
 * the list and, in learn mode, plays a right or wrong sound. MainActivity calls refreshList on
 * pages after resets, and the static Display captured in onCreate sizes the image frame.
 */
package com.garriza.campaign108;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign108.model.Exercise;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PagerItemFragment extends Fragment {

	private Exercise currentQuestion;
	private ListView listView;
	private ListViewAdapter listAdapter;
	private FrameLayout flQuestionImage;
	private ImageView ivQuestionPhoto;
	private TextView tvHeading, tvQuestionText, tvQuestionNumber;
	/**
	 * Static and set by every onCreate; the image frame sizing reads it, so it must be set before
	 * onCreateView runs.
	 */
	public  static Display display;

	private static final String FRAGMENT_INDEX = "fragment_index";
	/**
	 * Shared by all pages: placeholder drawables for a missing or failed image, disk caching,
	 * exact scaling into the view, 16-bit bitmaps and a 300 ms fade-in.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_not_found) // resource or
																// drawable
			.showImageOnFail(R.drawable.wrong_url) // resource or drawable
			.resetViewBeforeLoading(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();

	static boolean reset = false;

	/**
	 * The exercise travels in the arguments bundle so it is restored along with the fragment.
	 */
	public static Fragment newInstance(Exercise data) {
		Bundle args = new Bundle();
		args.putParcelable(FRAGMENT_INDEX, data);
		PagerItemFragment fragment = new PagerItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentQuestion = getArguments().getParcelable(FRAGMENT_INDEX);

		display = getActivity().getWindowManager().getDefaultDisplay();
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.pager_item108, container, false);

		listView = (ListView) rootView.findViewById(R.id.lvOptions);
		listAdapter = new ListViewAdapter(currentQuestion, getActivity());
		listView.setOnItemClickListener(listItemClickListener);
		// Both layouts become list headers rather than a header and footer; the image block is
		// added only for image questions, after the text header so it appears below it.
		final View header = inflater.inflate(R.layout.list_header108, null);
		final View footer = inflater.inflate(R.layout.list_footer108, null);
		listView.addHeaderView(header, null, false);
		
		String number = "Q." + currentQuestion.getQuestionNo() + ". ";
		
		flQuestionImage = (FrameLayout) footer.findViewById(R.id.flQuestionImage);
		// Argument 2 selects the 97% width branch of the sizing method.
		flQuestionImage.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
		tvQuestionNumber = (TextView) footer.findViewById(R.id.tvQuestionNumber);
		
		// A have-image value of y, in any letter case, adds the image header, shows the Q. number
		// label and loads the image; a null URI is passed as an empty string so the empty-URI
		// placeholder is used.
		if (currentQuestion.getHaveImage().equalsIgnoreCase("y")) {
			listView.addHeaderView(footer, null, false);
			ivQuestionPhoto = (ImageView) footer
					.findViewById(R.id.ivQuestionPhoto);
			
			if (currentQuestion.getHaveImage().equalsIgnoreCase("y")) {
				tvQuestionNumber.setVisibility(View.VISIBLE);
				tvQuestionNumber.setText(number);
				ImageLoader.getInstance().displayImage(
						currentQuestion.getQuestionImageUri() != null ? currentQuestion
								.getQuestionImageUri() : "", ivQuestionPhoto,
						options);
			}

		}

		// Headers are added before setAdapter, which ListView requires on releases before API 19.
		listView.setAdapter(listAdapter);
		// Adding header as Heading and Question
		tvHeading = (TextView) header.findViewById(R.id.tvHeading);
		String heading = ((MainActivity) getActivity()).getCampData()
				.getExerciseHeading();
		if (heading != null && !heading.equals("")) {
			tvHeading.setVisibility(View.VISIBLE);
			tvHeading.setText(Html.fromHtml((heading)));
		} else {
			tvHeading.setVisibility(View.GONE);
		}

		tvQuestionText = (TextView) header.findViewById(R.id.tvQuestion);
		String question = currentQuestion.getQuestion();
		if (question != null && !question.equals("")) {
			tvQuestionText.setVisibility(View.VISIBLE);
			tvQuestionText.setText(Html.fromHtml(question));
			// When question text exists, the number label in the image header is hidden.
			tvQuestionNumber.setVisibility(View.GONE);

		} else {
			tvQuestionText.setVisibility(View.GONE);
		}

		return rootView;
	}
	
	/**
	 * Width is 90% of the screen when the argument is 1 and 97% otherwise, height is half the
	 * width, and the leftover side space becomes the bottom margin. E.g. a 1080 px wide screen
	 * with argument 2 gives width 1047, height 523 and bottom margin (1080 - 1047) / 2 = 16, other
	 * margins 8.
	 */
	public LinearLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int isOnlyImage) {
		Point size = new Point();
		display.getSize(size);
		/*
		 * This one is taking screen resolution and assigning inner margin to the image frame
		 * depending upon if we have only text question's or image questions as well. 
		 */
		int innerMargin, width, computedWidth;
		innerMargin = isOnlyImage == 1 ? (int)(size.x*0.9) : (int)(size.x*0.97);
		width = computedWidth = innerMargin;
		innerMargin  = (size.x - innerMargin) /2; 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int)(computedWidth*0.5));
		params.gravity = Gravity.CENTER;
		params.setMargins(8, 8, 8, innerMargin);
		return params;
	}

	AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			// Subtracts the header rows (the heading, plus the image header for image questions).
			currentQuestion.setUserAnswer(position - listView.getHeaderViewsCount());
			// With only the text header, list position 3 is stored as option 2; the answer then
			// locks updates and the options are redrawn.
			currentQuestion.setAllowUpdate(false);
			refreshList();
			if (DataHolderResult.getInstance().isLearnMode()) {
				// Right or wrong is judged by comparing the chosen option's text with the right
				// answer text, not by index.
				if (currentQuestion.getOptions()[currentQuestion.getUserAnswer()]
						.equals((currentQuestion.getRightAnswer()))) {
					PlayingAudio.getInstance().playMediaPlayer(getActivity(),
							R.raw.on_correct_answer);
				} else {
					PlayingAudio.getInstance().playMediaPlayer(getActivity(),
							R.raw.incorrect);
				}
			}
		}
	};

	public void refreshList() {
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on every resume so the options reflect the current answer state.
		refreshList();

	}

	public void animateViews() {
	}
}
