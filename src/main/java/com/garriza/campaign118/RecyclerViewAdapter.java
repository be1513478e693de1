/*
 * Shows one exercise in a RecyclerView: position 0 is a header with the question, its media and
 * its hint, solution and audio buttons, and each later position is one answer option.
 * onBindViewHolder fills the header from the exercise and global DataHolder settings, and colours
 * each option by the code from getCurrentOptionStatus. The adapter is also the Html.ImageGetter
 * for every Html.fromHtml call, so inline images are resolved by getDrawable. getDrawable sizes
 * them from the static floatTvSize, which the bind code sets just before parsing. Taps on an
 * option report its zero-based index to the OptionClickListener. Zoom, hint, solution and audio
 * taps start activities, dialogs or playback directly.
 */
package com.garriza.campaign118;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.commonResources.CampUtils;
import com.example.commonResources.HintSolutionDialogFragment;
import com.example.commonResources.MathView;
import com.example.commonResources.PlayingAudio;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.DataHolderResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements Html.ImageGetter {

	private static final int TYPE_ITEM = 1;
	private static final int TYPE_HEADER = 0;
	public static final String ZOOM_IMAGE_URI = "zoomImageUri";
	/**
	 * Static, so one flag is shared by every adapter instance. When true, getCurrentOptionStatus
	 * also marks the right answers as correct if DataHolder allows it.
	 */
	public static boolean showRightAns;
	/**
	 * Text size in pixels of the view whose HTML is parsed next. It is set right before
	 * Html.fromHtml because fromHtml calls getDrawable during parsing. It is static and is only
	 * updated for text with "<img src", so otherwise it keeps the value from an earlier parse.
	 */
	private static float floatTvSize;
	/**
	 * Scratch values written by getDrawable for the current image source. They are static, so all
	 * instances share them.
	 */
	private static String relativePath, scale, imageRatio;
	private Context context;
	/**
	 * Holds only the most recent parse result, reused across header and option binds.
	 */
	private Spanned spanned;
	private Exercise currentExercise;
	private OptionClickListener optionClickListener;

	/**
	 * The exercise is read on every bind and in the holders' constructors and click handlers. Text
	 * fields on it are rewritten in place by updateTextForSpann.
	 */
	public RecyclerViewAdapter(Context context, Exercise currentQuestionModel,
			OptionClickListener optionClickListener) {
		this.context = context;
		this.currentExercise = currentQuestionModel;
		this.optionClickListener = optionClickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view;
		// Position 0 is the only header, as getItemViewType decides; every other position inflates
		// an option row.
		if (viewType == TYPE_HEADER) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.recycler_view_header118, parent, false);
			HeaderViewHolder holder = new HeaderViewHolder(view);
			return holder;
		} else {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.recycler_view_item118, parent, false);
			ItemViewHolder holder = new ItemViewHolder(view);
			return holder;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof HeaderViewHolder) {
			// An empty or null about text hides both the text and its container. Otherwise both
			// are shown again, because a bound view may have been hidden before.
			if (currentExercise.getAboutExercise() == null
					|| currentExercise.getAboutExercise().equals("")) {
				((HeaderViewHolder) holder).tvAboutExercise.setVisibility(View.GONE);
            	((HeaderViewHolder) holder).llAboutExercise.setVisibility(View.GONE);
			}else{
				((HeaderViewHolder) holder).tvAboutExercise.setVisibility(View.VISIBLE);
            	((HeaderViewHolder) holder).llAboutExercise.setVisibility(View.VISIBLE);
				// The rewritten text is stored back on the exercise. A second bind leaves it
				// unchanged: for "a.png'/>", updateTextForSpann gives "a.png''/>" and then turns
				// it back into "a.png'/>".
				if (currentExercise.getAboutExercise().contains("<img src")) {
					currentExercise
							.setAboutExercise(updateTextForSpann(currentExercise
									.getAboutExercise()));
					floatTvSize = ((HeaderViewHolder) holder).tvAboutExercise.getTextSize();
				}			
				spanned = Html.fromHtml(currentExercise.getAboutExercise(),
						RecyclerViewAdapter.this, null);
				((HeaderViewHolder) holder).tvAboutExercise.setText(spanned);
			}
			// With no question text, only the question number row stays visible.
			if (currentExercise.getQuestion().getQuestionText() == null) {
				((HeaderViewHolder) holder).tvQuestionText.setVisibility(View.GONE);
				((HeaderViewHolder) holder).lvQuestionText.setVisibility(View.GONE);
				((HeaderViewHolder) holder).tvQuestionNumber.setVisibility(View.VISIBLE);
			} else {
				// In both math modes the raw question text goes into the MathView wrapped in
				// centred white h5 markup. When the question strip is hidden (value 1), the text
				// gets a "Q<number>. " prefix. Other strip values leave the MathView text
				// untouched.
				if (DataHolder.getInstance().getMathMode() == 1 ||
						DataHolder.getInstance().getMathMode() == 2) {
					// if math mode is full or mixed
					if (DataHolder.getInstance().getQuestionStripHide() == 1) {
						((HeaderViewHolder) holder).tvMathQuestionText
								.setText("<center><font color='white'><h5>"
										+"Q"+currentExercise.getQuestion().getQuestionNumber()+". "
										+ currentExercise.getQuestion().getQuestionText()
										+ "</h5></font></center>");
					} else if (DataHolder.getInstance().getQuestionStripHide() == 0) {
						((HeaderViewHolder) holder).tvMathQuestionText
								.setText("<center><font color='white'><h5>"
										+ currentExercise.getQuestion().getQuestionText()
										+ "</h5></font></center>");
					}
					((HeaderViewHolder) holder).tvMathQuestionText.setVisibility(View.VISIBLE);
					((HeaderViewHolder) holder).tvQuestionText.setVisibility(View.GONE);
					((HeaderViewHolder) holder).lvQuestionText.setVisibility(View.GONE);
				} else {
					// if math mode is off
					if (currentExercise.getQuestion().getQuestionText().contains(
							"<img src")) {
						currentExercise.getQuestion()
								.setQuestionText(
										updateTextForSpann(currentExercise
												.getQuestion().getQuestionText()));
						floatTvSize = ((HeaderViewHolder) holder).tvQuestionText.getTextSize();
					}
					spanned = Html.fromHtml(currentExercise.getQuestion()
							.getQuestionText(), RecyclerViewAdapter.this, null);
					((HeaderViewHolder) holder).tvQuestionText.setText(spanned);
				}
			}
			
			// The "Question no." label is set here when there is an image, and again below when
			// there is text. So a question with neither keeps the layout's default label.
			if (currentExercise.getQuestion().getQuestionImage() != null) {
				ImageLoader.getInstance().displayImage(
						currentExercise.getQuestion().getQuestionImage(),
						((HeaderViewHolder) holder).iVQuestionImage);
				((HeaderViewHolder) holder).tvQuestionNumber.setText(Html
						.fromHtml("Question no. "
								+ currentExercise.getQuestion()
										.getQuestionNumber()));
			} else {
				((HeaderViewHolder) holder).flQuestionImage
						.setVisibility(View.GONE);
			}
			if (currentExercise.getQuestion().getQuestionText()!= null) {
				((HeaderViewHolder) holder).tvQuestionNumber.setText(Html
						.fromHtml("Question no. "
								+ currentExercise.getQuestion()
								.getQuestionNumber()));
			}	if (DataHolder.getInstance().getQuestionStripHide()==1) {
				Spanned spann=	Html.fromHtml(
						"Q"
								+ currentExercise.getQuestion()
								.getQuestionNumber() +". "+ currentExercise.getQuestion()
								.getQuestionText(), RecyclerViewAdapter.this, null);
				((HeaderViewHolder) holder).flQuestionStrip
						.setVisibility(View.GONE);
				((HeaderViewHolder) holder).tvQuestionText.setText(spann);
			} 
						
			// Visibility is set to VISIBLE only on the image path. For plain sub-question text the
			// view keeps whatever visibility it already has.
			if (currentExercise.getQuestion().getSubQuestionText() != null) {
				if (currentExercise.getQuestion().getSubQuestionText()
						.contains("<img src")) {
					((HeaderViewHolder) holder).tvSubQuestionText.setVisibility(View.VISIBLE);
					currentExercise
							.getQuestion()
							.setSubQuestionText(
									updateTextForSpann(currentExercise
											.getQuestion().getSubQuestionText()));
					floatTvSize = ((HeaderViewHolder) holder).tvSubQuestionText.getTextSize();
				}
				spanned = Html.fromHtml(currentExercise.getQuestion()
						.getSubQuestionText(), RecyclerViewAdapter.this, null);
				((HeaderViewHolder) holder).tvSubQuestionText.setText(spanned);
			}else{
				((HeaderViewHolder) holder).tvSubQuestionText.setVisibility(View.GONE);
			}
			//hide unhide solution button
			if (currentExercise.getQuestion().isQuesChecked()
					&& currentExercise.getQuestion().getSolutionUri() != null
					&& currentExercise.getQuestion().isCorrectlyAttempted()
					&& DataHolderResult.getInstance().isLearnMode()
					) {
				((HeaderViewHolder) holder).bSolution.setVisibility(View.VISIBLE);
			} else {
				((HeaderViewHolder) holder).bSolution.setVisibility(View.INVISIBLE);
			}
			// In learn mode the hint is hidden when its URI is null, the text "null" or a single
			// space. Any other URI leaves the button as it was. In test mode, hide-hint values
			// other than 0 and 1 also leave it unchanged.
			if (DataHolderResult.getInstance().isLearnMode()) {
				if (
						"null".equals(currentExercise.getQuestion().getHintUri()) ||
						currentExercise.getQuestion().getHintUri()==null ||
						" ".equals(currentExercise.getQuestion().getHintUri()) ) {
					((HeaderViewHolder) holder).bHint.setVisibility(View.INVISIBLE);
				}
			
			}else if (DataHolderResult.getInstance().isTestMode()) {
				
				if (DataHolder.getInstance().getHideHint()==0) {
					// 0 value for hide hint 
					((HeaderViewHolder) holder).bHint.setVisibility(View.INVISIBLE);
				}else if (DataHolder.getInstance().getHideHint()==1) {
					// 1 value for show hint when available
					if ("null".equals(currentExercise.getQuestion().getHintUri()) ||
							currentExercise.getQuestion().getHintUri()==null ||
							" ".equals(currentExercise.getQuestion().getHintUri()) ) {
						((HeaderViewHolder) holder).bHint.setVisibility(View.INVISIBLE);
					}else{
						((HeaderViewHolder) holder).bHint.setVisibility(View.VISIBLE);
					}
				}
			}
			// Value 1 hides the whole options container; any other value shows it.
			if (DataHolder.getInstance().getHideOptionStrip()==1) {
				((HeaderViewHolder) holder).ll_optionsView.setVisibility(View.GONE);
			}else{
				((HeaderViewHolder) holder).ll_optionsView.setVisibility(View.VISIBLE);
			}
		} else {
			// Options Adapter
			Option option = currentExercise.getQuestion().getOptions()
					.get(position - 1);
			// The state is computed before any view changes, from the option's checked flag and
			// the question's answers.
			final int currentState = getCurrentOptionStatus(option, position - 1);
			ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
			// Initializing Views
			MathView tvMathOptionText = itemViewHolder.tvMathOptionText;
			TextView textView = itemViewHolder.tvOptionText;
			ImageView imageView = itemViewHolder.iVOptionImage;
			LinearLayout llTransparentImageView = itemViewHolder.llTransparentImageView;
			ImageView iVResultImage = itemViewHolder.iVResultImage;
			// Stored so the holder's click handlers report the option index for the row's current
			// binding.
			itemViewHolder.position = position - 1;
			if (option.getOptionText() != null) {
				// Full math mode (2) passes the raw option text to the MathView without HTML
				// parsing. Mixed (1) and off both parse it with Html.fromHtml through this
				// adapter's getDrawable.
				if (DataHolder.getInstance().getMathMode() == 2) {
					// if Math mode is full
					textView.setVisibility(View.GONE);
					tvMathOptionText.setVisibility(View.VISIBLE);
					tvMathOptionText.setText(option.getOptionText());
				} else {
					// if math mode if mixed or off
					textView.setVisibility(View.VISIBLE);
					// The rewritten option text is saved on the Option, and floatTvSize is taken
					// from this row's TextView so inline images match its text size.
					if (option.getOptionText().contains("<img src")) {
						option.setOptionText(updateTextForSpann(option
								.getOptionText()));
						floatTvSize = textView.getTextSize();
					}
					spanned = Html.fromHtml(option.getOptionText(),
							RecyclerViewAdapter.this, null);
					textView.setText(spanned);
					
				}
			} else {
				textView.setVisibility(View.GONE);
				tvMathOptionText.setVisibility(View.GONE);
			}
			if (option.getOptionImage() != null) {
				itemViewHolder.flOptionImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(option.getOptionImage(),
						imageView);
			} else {
				itemViewHolder.flOptionImage.setVisibility(View.GONE);
			}
			// Recycled holders can still carry result overlays from an earlier bind, so the
			// overlays are reset before the state switch. State 0 resets the background to the
			// default colour.
			llTransparentImageView.setVisibility(View.GONE);
			iVResultImage.setVisibility(View.GONE);

			// Full math mode colours the MathView and the other modes colour the TextView,
			// matching whichever view was made visible above. The overlay and result icon are
			// shared by both branches.
			if (DataHolder.getInstance().getMathMode() == 2) {
				switch (currentState) {
				case 0:
					tvMathOptionText.setBackgroundColor(context.getResources()
							.getColor(R.color.optionTextViewBackgroundDefault118));
					break;
				case 1:
					tvMathOptionText.setBackgroundColor(context.getResources()
							.getColor(R.color.right_ans_color118));
					llTransparentImageView.setVisibility(View.VISIBLE);
					llTransparentImageView.setBackgroundColor(context
							.getResources().getColor(R.color.transparent118));
					iVResultImage.setVisibility(View.VISIBLE);
					iVResultImage.setBackgroundResource(R.drawable.right);
					break;
				case 2:
					tvMathOptionText.setBackgroundColor(context.getResources()
							.getColor(R.color.wrong_ans_color118));
					llTransparentImageView.setVisibility(View.VISIBLE);
					llTransparentImageView.setBackgroundColor(context
							.getResources().getColor(R.color.transparent118));
					iVResultImage.setVisibility(View.VISIBLE);
					iVResultImage.setBackgroundResource(R.drawable.wrong);
					break;
				// Selected but unchecked options show the plain overlay without a result icon.
				case 3:
					llTransparentImageView.setVisibility(View.VISIBLE);
					llTransparentImageView.setBackgroundColor(context
							.getResources().getColor(R.color.transparent118));
					tvMathOptionText.setBackgroundColor(context.getResources()
							.getColor(R.color.optionTextViewBackgroundSelected118));
					break;
				case 4:
					tvMathOptionText.setBackgroundColor(context.getResources()
							.getColor(R.color.optionTextViewBackgroundDefault118));
					break;
				}

			} else {
				// if math mode is off or mixed
				switch (currentState) {
				case 0:
					textView.setBackgroundColor(context.getResources()
							.getColor(R.color.optionTextViewBackgroundDefault118));
					break;
				case 1:
					textView.setBackgroundColor(context.getResources().getColor(
							R.color.right_ans_color118));
					llTransparentImageView.setVisibility(View.VISIBLE);
					llTransparentImageView.setBackgroundColor(context
							.getResources().getColor(R.color.transparent118));
					iVResultImage.setVisibility(View.VISIBLE);
					iVResultImage.setBackgroundResource(R.drawable.right);
					break;
				case 2:
					textView.setBackgroundColor(context.getResources().getColor(
							R.color.wrong_ans_color118));
					llTransparentImageView.setVisibility(View.VISIBLE);
					llTransparentImageView.setBackgroundColor(context
							.getResources().getColor(R.color.transparent118));
					iVResultImage.setVisibility(View.VISIBLE);
					iVResultImage.setBackgroundResource(R.drawable.wrong);
					break;
				case 3:
					llTransparentImageView.setVisibility(View.VISIBLE);
					llTransparentImageView.setBackgroundColor(context
							.getResources().getColor(R.color.transparent118));
					textView.setBackgroundColor(context.getResources()
							.getColor(R.color.optionTextViewBackgroundSelected118));
					break;
				case 4:
					textView.setBackgroundColor(context.getResources()
							.getColor(R.color.optionTextViewBackgroundDefault118));
					break;
				}
			}

		}

	}

	/**
	 * Status codes drive the colouring in onBindViewHolder. 1 means correct, 2 means wrong, 3
	 * means selected but not yet checked, 4 means default. 0 only occurs for a checked option the
	 * user did not pick, and it resets the background to the default colour.
	 */
	public int getCurrentOptionStatus(Option option, int position) {
		// returns current state of option depending on it being
		// selected ,incorrect, correct and default;
		int optionStatus = 0;
		if (option.isChecked()) {
			if (currentExercise.getQuestion().getUserAnswer()
					.contains(position)) {
				if (contains(currentExercise.getQuestion().getRightAnswer(),
						position) || currentExercise.getAnyAnsMayCorrect()==1) {
					optionStatus = 1;
				} else {
					optionStatus = 2;
				}
			}
		} else {
			if (currentExercise.getQuestion().getUserAnswer()
					.contains(position)) {
				// if option not checked but was selected before
				optionStatus = 3;
			} else {
				optionStatus = 4;
			}
		}
		// Applied last, so it overrides every earlier status for right-answer positions, including
		// a wrong (2) or selected (3) state.
		if (showRightAns) {
			if (DataHolder.getInstance().getTest_with_correct_answer() == 1) {
				if (contains(
						currentExercise.getQuestion().getRightAnswer(),
						position)) {
					// highlight correct ans
					optionStatus = 1;
				}
			}
		}
		return optionStatus;
	}

	/**
	 * Opens ImageViewActivity with the image URI under ZOOM_IMAGE_URI. A null URI is still sent as
	 * the extra.
	 */
	private void gotoZoomActivity(String optionImage) {
		Intent intent = new Intent(context, ImageViewActivity.class);
		intent.putExtra(ZOOM_IMAGE_URI, optionImage);
		context.startActivity(intent);
	}

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. The dialog is shown
	 * through the framework fragment manager with an empty tag.
	 */
	private void showHintSolutionDialog(String imageUrl) {
		HintSolutionDialogFragment hintSolutionDialogFragment = HintSolutionDialogFragment
				.newInstance(imageUrl);
		hintSolutionDialogFragment.show(
				((Activity) context).getFragmentManager(), "");

	}

	/**
	 * The URI is wrapped in a Movie and handed to FullscreenPlayback under the "movie" extra.
	 */
	private void openMediaPlayer(String movieUri) {
		Movie movie = new Movie();
		movie.setMoviePath(movieUri);
		Intent intent = new Intent(context, FullscreenPlayback.class);
		intent.putExtra("movie", movie);
		context.startActivity(intent);
	}

	/**
	 * One option row. Clicks on the text or image select the option, and the zoom icon opens its
	 * image. In full math mode the MathView reports selection through touch events instead of
	 * clicks.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnTouchListener {
		private TextView tvOptionText;
		private MathView tvMathOptionText;
		private ImageView iVOptionImage, iVResultImage,iBZoom;
		private LinearLayout llTransparentImageView;
		private FrameLayout flOptionImage;
		/**
		 * Option index, not adapter position; onBindViewHolder sets it before any click can use
		 * it.
		 */
		int position;

		public ItemViewHolder(View itemView) {
			super(itemView);
			tvOptionText = (TextView) itemView.findViewById(R.id.tvOptionText);
			tvMathOptionText = (MathView) itemView.findViewById(R.id.tvMathOptionText);
			iVOptionImage = (ImageView) itemView
					.findViewById(R.id.iVOptionImage);
			iVResultImage = (ImageView) itemView
					.findViewById(R.id.iVResultImage);
			llTransparentImageView = (LinearLayout) itemView
					.findViewById(R.id.llTransparentImageView);
			flOptionImage = (FrameLayout) itemView
					.findViewById(R.id.flOptionImage);
			// Uses the two-column sizing, so the image frame is 97% of the screen width.
			flOptionImage
					.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
			iBZoom = (ImageView) itemView
					.findViewById(R.id.iBZoomOption);
			// Full math mode is applied once per holder here, and again on each bind.
			if (DataHolder.getInstance().getMathMode() == 2) {
				tvOptionText.setVisibility(View.GONE);
				tvMathOptionText.setVisibility(View.VISIBLE);
				tvMathOptionText.getSettings().setDefaultFontSize(20);
			}
			// Zoom setting 0 shows the icon and 1 hides it while keeping its space. Other values
			// leave the layout default.
			if (DataHolder.getInstance().getIsZoomBtnHide()==0) {
				iBZoom.setVisibility(View.VISIBLE);
			}else if (DataHolder.getInstance().getIsZoomBtnHide()==1) {
				iBZoom.setVisibility(View.INVISIBLE);
			}
			// make is clickable
			tvMathOptionText.setOnTouchListener(this);
			tvOptionText.setOnClickListener(this);
			iVOptionImage.setOnClickListener(this);
			iBZoom.setOnClickListener(this);		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.tvOptionText || id == R.id.iVOptionImage) {
				optionClickListener.onOptionSelected(position);
			} else if (id == R.id.iBZoomOption) {
				gotoZoomActivity(currentExercise.getQuestion().getOptions()
						.get(position).getOptionImage());
			}

		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Selection fires on ACTION_DOWN. Returning false leaves the event unconsumed, so the
			// MathView still receives the rest of the gesture.
			if (v.getId() == R.id.tvMathOptionText) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					optionClickListener.onOptionSelected(position);
				}
			}
			return false;
		}

	}

	/**
	 * The single header row. Its constructor reads the exercise at creation time to choose which
	 * audio and zoom icons appear. Its onClick sends each button to zoom, a hint or solution view,
	 * or audio playback.
	 */
	class HeaderViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		private TextView tvQuestionText, tvAboutExercise, tvSubQuestionText,
				tvQuestionNumber;
		private RelativeLayout llAboutExercise,lvQuestionText;
		private ImageView iVQuestionImage, iBZoom,ivQustionTextwhenStripHidden;
		private FrameLayout flQuestionImage,flQuestionStrip;
		private Button bSolution, bHint;
		private ImageView ibQuestionText,ibHeadingText;
		private MathView tvMathQuestionText;
		private LinearLayout   ll_optionsView;

		
		public HeaderViewHolder(View itemView) {
			super(itemView);
			tvAboutExercise = (TextView) itemView
					.findViewById(R.id.tvAboutExercise);
			llAboutExercise = (RelativeLayout) itemView
					.findViewById(R.id.llAboutExercise);
			tvMathQuestionText=(MathView) itemView  .findViewById(R.id.tvMathQuestionText);
			tvQuestionText = (TextView) itemView
					.findViewById(R.id.tvQuestionText);
			lvQuestionText= (RelativeLayout) itemView
					.findViewById(R.id.lvQuestionText);
			iVQuestionImage = (ImageView) itemView
					.findViewById(R.id.iVQuestionImage);
			tvSubQuestionText = (TextView) itemView
					.findViewById(R.id.tvSubQuestionText);
			flQuestionImage = (FrameLayout) itemView
					.findViewById(R.id.flQuestionImage);
			// Same two-column sizing as the option image frame.
			flQuestionImage
					.setLayoutParams(getQuestionFrameLayoutParamsAsPerScreenResolution(2));
			flQuestionStrip=(FrameLayout) itemView
					.findViewById(R.id.fm_question_strip);
			tvQuestionNumber = (TextView) itemView
					.findViewById(R.id.tvQuestionNumber);
			iBZoom = (ImageView) itemView.findViewById(R.id.iBZoom);
			ivQustionTextwhenStripHidden = (ImageView) itemView.findViewById(R.id.ivQustionTextwhenStripHidden);
			bSolution = (Button) itemView.findViewById(R.id.bSolution);
			bHint = (Button) itemView.findViewById(R.id.bHint);
			ibQuestionText = (ImageView) itemView.findViewById(R.id.ivQustionText);
			ibHeadingText = (ImageView) itemView.findViewById(R.id.ivHeadingTitle);
			ll_optionsView = (LinearLayout) itemView .findViewById(R.id.ll_optionsView);
			
			// Math modes 1 and 2 swap the plain question text for the MathView. onBindViewHolder
			// repeats this swap on each bind.
			if (DataHolder.getInstance().getMathMode() == 1 || DataHolder.getInstance().getMathMode() == 2) {
				tvQuestionText.setVisibility(View.GONE);
				lvQuestionText.setVisibility(View.GONE);
				tvMathQuestionText.setVisibility(View.VISIBLE);
				tvMathQuestionText.getSettings().setDefaultFontSize(20);
			}
			// With question audio and the strip hidden (1), the icon for the hidden-strip layout
			// is shown. With the strip shown (0), that icon is hidden and the in-strip icon is
			// shown instead. Without audio, both keep their layout defaults.
			if (CampUtils.isStringValid(currentExercise.getQuestion().getQuestionAudioUri())&& DataHolder.getInstance().getQuestionStripHide()==1) {
				ivQustionTextwhenStripHidden.setVisibility(View.VISIBLE);
			}
			
			if (CampUtils.isStringValid(currentExercise.getQuestion().getQuestionAudioUri())&& DataHolder.getInstance().getQuestionStripHide()==0) {
				ivQustionTextwhenStripHidden.setVisibility(View.INVISIBLE);
				ibQuestionText.setVisibility(View.VISIBLE);
				
			}
			if (CampUtils.isStringValid(currentExercise.getHeading_title_audio())) {
				ibHeadingText.setVisibility(View.VISIBLE);
			}	else {
				ibHeadingText.setVisibility(View.INVISIBLE);
			}
			if (DataHolder.getInstance().getIsZoomBtnHideQuestion()==0) {
				iBZoom.setVisibility(View.VISIBLE);
			}else if (DataHolder.getInstance().getIsZoomBtnHideQuestion()==1) {
				iBZoom.setVisibility(View.INVISIBLE);
			}
			iBZoom.setOnClickListener(this);
			bSolution.setOnClickListener(this);
			bHint.setOnClickListener(this);
			ibQuestionText.setOnClickListener(this);
			ibHeadingText.setOnClickListener(this);
			ivQustionTextwhenStripHidden.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iBZoom) {
				gotoZoomActivity(currentExercise.getQuestion()
						.getQuestionImage());
			} else if (v.getId() == R.id.bSolution) {
				// Media type 2 plays the solution URI in fullscreen playback; any other type shows
				// it in the hint/solution dialog.
				if(currentExercise.getQuestion().getMedia_types()==2){
					openMediaPlayer(currentExercise.getQuestion().getSolutionUri());
				}else{
					showHintSolutionDialog(currentExercise.getQuestion()
							.getSolutionUri());
				}
				
			} else if (v.getId() == R.id.bHint) {
				showHintSolutionDialog(currentExercise.getQuestion()
						.getHintUri());
			}else if (v.getId() == R.id.ivQustionText) {
				// Both question-audio buttons play the same URI. The completion callbacks do
				// nothing.
				PlayingAudio.getInstance().playMediaPlayer(currentExercise.getQuestion().getQuestionAudioUri(), new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
					}
				});
			}else if (v.getId() == R.id.ivQustionTextwhenStripHidden) {
				PlayingAudio.getInstance().playMediaPlayer(currentExercise.getQuestion().getQuestionAudioUri(), new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
					}
				});
			}else if (v.getId() == R.id.ivHeadingTitle) {
				PlayingAudio.getInstance().playMediaPlayer(currentExercise.getHeading_title_audio(), new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
					}
				});
			}
		}
	}

	@Override
	public int getItemCount() {
		// One header plus one row per option, so a question with no options still shows the
		// header.
		return currentExercise.getQuestion().getOptions().size() + 1;

	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_HEADER;
		}
		return TYPE_ITEM;
	}

	/**
	 * Receives the zero-based index into the question's option list, not the adapter position.
	 */
	interface OptionClickListener {
		void onOptionSelected(int optionNumber);
	}

	/**
	 * Arrays.sort reorders the caller's array in place, so the question's right-answer array is
	 * left sorted after the first call. The binary search needs that sorted order. An empty array
	 * gives a negative index and so false; a null array throws NullPointerException.
	 */
	public boolean contains(int[] arr, int targetValue) {
		Arrays.sort(arr);
		int index = Arrays.binarySearch(arr, targetValue);
		return index >= 0;
	}

	/**
	 * Needs the static PagerItemFragment.display to be set before any holder is built. Width is
	 * 90% of the screen for one column and 97% otherwise, with height half the width. Example: a
	 * 1080 px screen with 2 columns gives 1047 x 523, with a bottom margin of (1080 - 1047) / 2 =
	 * 16. Margins are raw pixels.
	 */
	public LinearLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(
			int columns) {
		Display display = PagerItemFragment.display;
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		int desiredWidth;
		if (columns == 1) {
			desiredWidth = (int) (screenWidth * 0.90);
		} else {
			desiredWidth = (int) (screenWidth * 0.97);
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				desiredWidth, (int) (desiredWidth * .50));
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(8, 8, 8, (screenWidth - desiredWidth) / 2);
		return layoutParams;
	}

	@Override
	public Drawable getDrawable(String source) {
		int sizeInPixels = 0;
		Drawable drawable = null;
		// Every call returns a LevelListDrawable. A source without "#BASE_URL" gets one with no
		// levels added.
		drawable = new LevelListDrawable();
		if (source.contains("#BASE_URL")) {

			source = source.replace("#BASE_URL/", "").trim();
			if (source.contains("#SCALE")) {
				// The path ends one character before the first '#', so the separator before
				// "#SCALE" is dropped. Example: "img/a.png #SCALE=1.5" gives path "img/a.png",
				// scale "#SCALE=1.5" and ratio "1.5".
				int indexOfHash = source.indexOf("#");
				relativePath = source.substring(0, indexOfHash - 1);
				scale = source.substring(indexOfHash);
				int indexOfEqual = scale.indexOf("=");
				imageRatio = scale.substring(indexOfEqual + 1).trim();

			} else {
				relativePath = source.replace("#BASE_URL/", "").trim();
				imageRatio = null;
			}

			// The image is loaded from a file path made of DataHolder's base URI and the relative
			// path, then added at level 0.
			Drawable drawableTemp = Drawable.createFromPath(DataHolder
					.getInstance().getBaseUri()
					+ relativePath);
			((LevelListDrawable) drawable).addLevel(0, 0, drawableTemp);

			// A source without "#SCALE" has no ratio, so it gets no size. The size is a square
			// whose side is the text size times
			// the ratio. Example: a 40px text size with ratio "1.5" gives 60x60.
			if (floatTvSize != 0 && imageRatio != null) {
				sizeInPixels = Math.round(floatTvSize
						* Float.parseFloat(imageRatio));
			}
			// Bounds are set only when both the text size and the ratio are known. Otherwise the
			// drawable keeps its default bounds.
			if (sizeInPixels != 0) {
				drawable.setBounds(0, 0, sizeInPixels, sizeInPixels);
			}

		}

		return drawable;

	}

	/**
	 * Puts a quote before each "/>" and then removes the quote after ".png" (or after ".png "),
	 * checking the original text. Example: "x.png/>" becomes "x.png'/>". "x.png'/>" becomes
	 * "x.png''/>" and then "x.png'/>" again, so rewritten text stays stable. Null is returned
	 * unchanged.
	 */
	public String updateTextForSpann(String text) {
		if (text != null) {
			// the checks below look at the original text, not the quoted one
			String quotedText = text.replace("/>", "'/>");
			if (text.contains(".png'")) {
				text = quotedText.replace(".png'", ".png");
			} else {
				if (text.contains(".png '")) {
					text = quotedText.replace(".png '", ".png");
				} else {
					text = quotedText;
				}
			}

		}

		return text;
	}
}
