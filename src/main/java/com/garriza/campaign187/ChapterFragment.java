/*
 * Shows one chapter page: an image, a description text and a replay button, with two tabs that
 * switch the text between a default and a second language. newFragment stores every setting in the
 * arguments bundle, onCreate reads them back into fields, and onCreateView binds the views and
 * then shows the question for the default language. A language name becomes an index into the
 * chapter's question list through the parallel languages and languageList lists. One shared click
 * listener restyles the tabs and refreshes the text, and taps on the image ask MainActivity to
 * turn the page when the tap mode is "swipe".
 */
package com.garriza.campaign187;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.CampUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Displaying each chapter
 * */


public class ChapterFragment extends Fragment {

	/**
	 * Bundle key for the ChapterContent parcelable that onCreate reads back.
	 */
	public static final String PAR_KEY = "exercise_content";

	/**
	 * Bundle key for the MultiLangList entries, which line up by index with the titles stored
	 * under LANGUAGES.
	 */
	public static final String LANGUAGE_KEY = "language_list";

	/**
	 * Bundle key for the language titles that getLanguagePosition searches.
	 */
	public static final String LANGUAGES = "languages";
	private String default_Language_Code;
	private String second_Language_Code;
	private String second_Language;
	private String default_Language;
	/**
	 * Display settings shared by every instance: a stub drawable while loading, separate drawables
	 * for an empty URI and a failed load, caching in memory and on disc, and RGB_565 bitmaps,
	 * which take two bytes per pixel.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private String on_tap;
	/**
	 * Passed to ImageLoader in setImageContent so an image fades in the first time its URI
	 * finishes loading.
	 */
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Questions of the current chapter, filled in setupViews and indexed by the positions that
	 * getLanguagePosition returns.
	 */
	public ArrayList<MultiLangQuestion> multiLangQuestions;
	public ArrayList<MultiLangList> languageList;
	public ChapterContent chapterContent;
	private MainActivity mainActivity;
	private ImageView ivContent;
	private TextView ContentDesc;
	private TextView exercisenumber;
	private TextView defaultLang;
	private TextView secondLang;
	private ImageView default_flag;
	private ImageView second_flag;
	private ImageView ibReplay;
	/**
	 * Language titles, kept in the same order as languageList.
	 */
	private ArrayList<String> languages;
	private TextView firstlangtxt;
	private TextView secondlangtxt;
	private RelativeLayout firstTab;
	private RelativeLayout secondTab;
	/**
	 * Starts at 0 and holds the position chosen for the default language in onCreateView;
	 * getLanguagePosition returns it when a name is not found.
	 */
	private int defaultPosition = 0;

	/**
	 * A fragment made with this constructor alone has no arguments, but onCreate reads them, so
	 * instances are built through newFragment.
	 */
	public ChapterFragment() {

	}

	/**
	 * Create a new instance of ChapterFragment
	 */
	public static ChapterFragment newFragment(ChapterContent chapterContent,
			ArrayList<MultiLangList> languageList, String default_lang,
			String default_code, String second_lang, String second_code,
			ArrayList<String> languages_titles, String tap_type) {
		// Stays null when chapterContent is null, so the caller gets null and no bundle is built.
		ChapterFragment f = null;
		// These settings are kept in the arguments bundle, so each fragment keeps its own values,
		// also when restored after process death.
		if (chapterContent != null) {
			f = new ChapterFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable(PAR_KEY, chapterContent);
			bundle.putParcelableArrayList(LANGUAGE_KEY, languageList);
			bundle.putStringArrayList(LANGUAGES, languages_titles);
			bundle.putString("on_tap", tap_type);
			bundle.putString("default_lang", default_lang);
			bundle.putString("second_lang", second_lang);
			bundle.putString("default_code", default_code);
			bundle.putString("second_code", second_code);
			f.setArguments(bundle);
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments written by newFragment; each field takes the value stored under
		// the matching key.
		chapterContent = getArguments().getParcelable(PAR_KEY);
		languageList = getArguments().getParcelableArrayList(LANGUAGE_KEY);
		languages = getArguments().getStringArrayList(LANGUAGES);
		on_tap = getArguments().getString("on_tap");
		default_Language = getArguments().getString("default_lang");
		second_Language = getArguments().getString("second_lang");
		default_Language_Code = getArguments().getString("default_code");
		second_Language_Code = getArguments().getString("second_code");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// setupViews must run before setTextAndAudio, because it binds the text views and fills
		// multiLangQuestions.
		View view = inflater.inflate(R.layout.camp187new, container, false);
		setupViews(view);
		// On first creation defaultPosition is still 0, so a default language missing from
		// languages selects question 0.
		defaultPosition = getLanguagePosition(default_Language);
		setTextAndAudio(defaultPosition);
		return view;
	}

	/**
	 * Binds every view, styles the first tab as selected (white background, black text) and
	 * attaches the one shared click listener to the language labels, both tabs, the image and the
	 * replay button.
	 */
	public void setupViews(View view) {
		firstTab = (RelativeLayout) view.findViewById(R.id.first_tab);
		secondTab = (RelativeLayout) view.findViewById(R.id.second_tab);
		exercisenumber = (TextView) view.findViewById(R.id.exerciseNumber);
		firstlangtxt = (TextView) view.findViewById(R.id.firstlangtxt);
		firstlangtxt.setText(Html.fromHtml("1<sup><small>st</small></sup>"
				+ " language"));
		secondlangtxt = (TextView) view.findViewById(R.id.secondlangtxt);
		secondlangtxt.setText(Html.fromHtml("2<sup><small>nd</small></sup>"
				+ " language"));
		defaultLang = (TextView) view.findViewById(R.id.default_lang);
		default_flag = (ImageView) view.findViewById(R.id.default_flag);
		defaultLang.setText(default_Language);

		// The flag drawable is looked up by resource name, using the lower-cased language code;
		// getIdentifier returns 0 when no drawable has that name.
		default_flag.setImageResource(getActivity().getResources()
				.getIdentifier(default_Language_Code.toLowerCase(),
						"drawable", getActivity().getPackageName()));
		defaultLang.setTextColor(getActivity().getResources().getColor(
				R.color.black));
		firstlangtxt.setTextColor(getActivity().getResources().getColor(
				R.color.black));
		defaultLang.setOnClickListener(onClickListener);
		firstTab.setBackgroundColor(getActivity().getResources().getColor(
				R.color.white));
		defaultLang.setBackgroundColor(getActivity().getResources().getColor(
				R.color.white));
		default_flag.setBackgroundColor(getActivity().getResources().getColor(
				R.color.white));
		secondLang = (TextView) view.findViewById(R.id.second_lang);
		secondLang.setOnClickListener(onClickListener);
		secondLang.setText(second_Language);
		exercisenumber.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		second_flag = (ImageView) view.findViewById(R.id.second_flag);
		second_flag.setImageResource(getActivity().getResources()
				.getIdentifier(second_Language_Code.toLowerCase(),
						"drawable", getActivity().getPackageName()));
		firstTab.setOnClickListener(onClickListener);
		secondTab.setOnClickListener(onClickListener);
		ivContent = (ImageView) view.findViewById(R.id.ivContent);
		// The size is set before setImageContent starts the load, so the loaded bitmap is drawn
		// into the computed square.
		ivContent.setLayoutParams(getImageSizeAsPerScreenResolution(chapterContent
				.getContent_img_uri()));

		setImageContent();

		ivContent.setOnClickListener(onClickListener);
		ContentDesc = (TextView) view.findViewById(R.id.tvContentDesc);
		ContentDesc.setTextColor(getActivity().getResources().getColor(
				R.color.camp187_textColorPrimary));

		ibReplay = (ImageView) view.findViewById(R.id.ibReplay);
		ibReplay.setOnClickListener(onClickListener);
		multiLangQuestions = new ArrayList<MultiLangQuestion>();
		// setTextAndAudio reads this list, so it must be assigned before that method runs.
		multiLangQuestions = chapterContent.getMultiLangQuestions();

	}

	/**
	 * Builds square layout parameters for the chapter image: the side is the image's pixel width
	 * times 1.7, capped at 60 percent of the display width. For a 1080-pixel display and a
	 * 400-pixel image, 0.6 x 1080 = 648 is below 400 x 1.7 = 680, so the image gets 648 x 648; a
	 * 300-pixel image gets 510 x 510. A null or blank URI falls back to wrap-content.
	 */
	public android.widget.LinearLayout.LayoutParams getImageSizeAsPerScreenResolution(
			String imageUri) {
		if (imageUri != null && imageUri.trim().length() != 0) {
			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The file path is taken from the URI.
			BitmapFactory.decodeFile(Uri.parse(imageUri).getPath(),
					options);

			// inJustDecodeBounds only reads the size, so outWidth is -1 when the file cannot be
			// decoded, and the view then wraps its content.
			int imgWidth = options.outWidth;
			if (imgWidth <= 0) {
				return new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			int newSize = (int) (width * 0.60);
			double newWidthD = imgWidth * 1.7;
			int newWidth = (int) newWidthD;
			newWidth = newSize < newWidth ? newSize : newWidth;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					newWidth, newWidth * 1);
			params.gravity = Gravity.CENTER;
			return params;
		} else {
			return new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Matching URIs are loaded asynchronously through the shared ImageLoader with the static
	 * options and the fade-in listener; other URIs hide the view with GONE, so it takes no space.
	 */
	public void setImageContent() {
		if (chapterContent != null) {
			// Only URIs containing "http" or "file" are loaded.
			if (chapterContent.getContent_img_uri() != null
					&& (chapterContent.getContent_img_uri().contains("http")
					|| chapterContent.getContent_img_uri().contains("file"))) {
				ivContent.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						chapterContent.getContent_img_uri(), ivContent,
						options, animateFirstListener);
			} else {
				ivContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the question at the given index, which must lie within multiLangQuestions; the
	 * parameter shadows the field of the same name. The replay button is hidden when the audio URI
	 * is null or empty. The description check runs afterwards, so a description accepted by
	 * CampUtils.isStringValid shows the button again. An empty or null description makes the text
	 * view INVISIBLE, which keeps its space in the layout.
	 */
	public void setTextAndAudio(int defaultPosition) {
		if (multiLangQuestions != null) {

			if ((multiLangQuestions.get(defaultPosition).getContent_mp3_uri() == null)
					|| multiLangQuestions.get(defaultPosition)
							.getContent_mp3_uri().equalsIgnoreCase("")) {
				hideReplay();
			}
			if (CampUtils.isStringValid(multiLangQuestions.get(defaultPosition)
					.getContent_desc())) {
				showReplay();
			}
			if (multiLangQuestions.get(defaultPosition).getContent_desc() == null
					|| multiLangQuestions.get(defaultPosition).getContent_desc()
							.equals("")) {
				ContentDesc.setVisibility(View.INVISIBLE);
			} else {
				ContentDesc.setVisibility(View.VISIBLE);
			}
			// Runs even when the description is empty; a null description is shown as empty.
			String desc = multiLangQuestions.get(defaultPosition).getContent_desc();
			ContentDesc
					.setText(Html.fromHtml(desc == null ? "" : desc));
		}
	}

	/**
	 * Dispatches by view id. The default-language label and the first tab run identical code, as
	 * do the second-language label and the second tab: the text is reloaded for the chosen
	 * language, the chosen side gets a white background with black text, and the other side gets
	 * camp187_colorPrimary with white text.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Set on every click, before swipePager reads it; the hosting activity must be a
			// MainActivity or the cast throws ClassCastException.
			mainActivity = (MainActivity) getActivity();
			// Both the image and the view with id tvCircleHeading ask for a page turn.
			if (id == R.id.tvCircleHeading) {
				swipePager();

			} else if (id == R.id.ivContent) {
				swipePager();

			} else if (id == R.id.default_lang) {
				// Looks up the question index for the default language, then restyles both tabs so
				// the first one reads as selected.
				int position = getLanguagePosition(default_Language);
				setTextAndAudio(position);
				firstlangtxt.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				secondlangtxt.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				firstTab.setBackgroundColor(getActivity().getResources().getColor(
						R.color.white));
				secondTab.setBackgroundColor(getActivity().getResources().getColor(
						R.color.camp187_colorPrimary));

				defaultLang.setTextColor(getActivity().getResources().getColor(
						R.color.black));
				secondLang.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				secondLang.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.camp187_colorPrimary));
				defaultLang.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));
				second_flag.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.camp187_colorPrimary));
				default_flag.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));

			}

			else if (id == R.id.second_lang) {
				// Same steps for the second language, with the colours swapped so the second tab
				// reads as selected.
				int position = getLanguagePosition(second_Language);
				setTextAndAudio(position);

				firstlangtxt.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				secondlangtxt.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				firstTab.setBackgroundColor(getActivity().getResources().getColor(
						R.color.camp187_colorPrimary));
				secondTab.setBackgroundColor(getActivity().getResources().getColor(
						R.color.white));
				secondLang.setTextColor(getActivity().getResources().getColor(
						R.color.black));
				defaultLang.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				defaultLang.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.camp187_colorPrimary));
				secondLang.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));
				default_flag.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.camp187_colorPrimary));
				second_flag.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));

			}

			else if (id == R.id.first_tab) {

				// Runs the same steps as the default_lang branch.
				int position = getLanguagePosition(default_Language);
				setTextAndAudio(position);
				firstlangtxt.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				secondlangtxt.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				firstTab.setBackgroundColor(getActivity().getResources().getColor(
						R.color.white));
				secondTab.setBackgroundColor(getActivity().getResources().getColor(
						R.color.camp187_colorPrimary));

				defaultLang.setTextColor(getActivity().getResources().getColor(
						R.color.black));
				secondLang.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				secondLang.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.camp187_colorPrimary));
				defaultLang.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));
				second_flag.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.camp187_colorPrimary));
				default_flag.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));

			}

			else if (id == R.id.second_tab) {

				// Runs the same steps as the second_lang branch.
				int position = getLanguagePosition(second_Language);
				setTextAndAudio(position);
				firstlangtxt.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				secondlangtxt.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
				firstTab.setBackgroundColor(getActivity().getResources().getColor(
						R.color.camp187_colorPrimary));
				secondTab.setBackgroundColor(getActivity().getResources().getColor(
						R.color.white));
				secondLang.setTextColor(getActivity().getResources().getColor(
						R.color.black));
				defaultLang.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				defaultLang.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.camp187_colorPrimary));
				secondLang.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));
				default_flag.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.camp187_colorPrimary));
				second_flag.setBackgroundColor(getActivity().getResources()
						.getColor(R.color.white));
			}

		}

	};

	/**
	 * Get the spinner position of each language
	 */
	public int getLanguagePosition(String language) {
		// Finds the title equal to language and returns the position stored in languageList at the
		// same index, so the two lists must stay in the same order. For titles ["English",
		// "Spanish"], "Spanish" matches at i = 1 and yields languageList.get(1).getPosition().
		// language must not be null, since equals is called on it.
		for (int i = 0; i < languages.size(); i++) {
			if (language.equals(languages.get(i))) {
				return languageList.get(i).getPosition();
			}
		}

		// No title matched, so the last position chosen for the default language is kept; it is 0
		// before onCreateView sets it.
		return defaultPosition;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Adds nothing of its own; onCreate rebuilds the fields from the arguments.
		super.onSaveInstanceState(outState);
	}

	public void swipePager() {

		// on_tap comes from the arguments; only "swipe", compared ignoring case, turns the page,
		// and mainActivity must already have been set by onClick.
		if (on_tap.equalsIgnoreCase("swipe")) {
			mainActivity.swipePage();
		}
	}

	/**
	 * Fades each image in for 500 ms only the first time its URI finishes loading. The list is
	 * static, so one record is shared by every fragment and listener; it is wrapped with
	 * Collections.synchronizedList, and since entries are only added, it grows with each distinct
	 * URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// With a null bitmap nothing is animated and the URI is not recorded, so a later
			// successful load still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when it
	 * toggles.
	 */
	public void hideReplay() {
		ibReplay.setVisibility(View.INVISIBLE);
	}

	public void showReplay() {
		ibReplay.setVisibility(View.VISIBLE);
	}

}
