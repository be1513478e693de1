/*
 * Displays one ChapterContent page in the pager. newFragment stores the content and tap mode in
 * the fragment arguments, onCreate reads them back, and onCreateView binds the views before
 * setContent shows or hides each one depending on which fields hold text. Taps on the circle
 * heading or image ask MainActivity to move to the next page when the tap mode is "swipe"; the two
 * replay buttons hand audio replay to MainActivity. Images load through Universal Image Loader
 * with shared options, fading in only the first time a given URI is shown.
 */
package com.garriza.campaign114;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.CampUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChapterFragment extends Fragment {


    /**
     * Set in onCreate from the arguments; setContent reads it.
     */
    public ChapterContent chapterContent;
    private TextView tvCircleHeading, tvHeading, tvHeadingTitle, tvContentText, tvContentDesc;
    private LinearLayout llQuestionView;
    private ImageView ivContent, ibHeading, ibReplay;
    private FrameLayout lvHeadingTitle;
    public static final String PAR_KEY = "exercise_content";
    /**
     * Kept in the arguments, so each page keeps its own tap mode, also after a restore.
     */
    private String on_tap;

    /**
     * Assigned only inside the click listener, just before swipePager uses it, so it stays null
     * until the first click.
     */
    private MainActivity mainActivity;

    private static final String KEY_CONTENT = "Campaign114Fragment:Content";

    /**
     * Returns null when the content is null; otherwise the content and tap mode travel in the
     * arguments, so they survive fragment recreation.
     */
    public static ChapterFragment newFragment(ChapterContent campaign_content, String on_tap) {
        ChapterFragment fragment = null;
        if (campaign_content != null) {
            fragment = new ChapterFragment();
            Bundle args = new Bundle();
            args.putParcelable(PAR_KEY, campaign_content);
            args.putString("on_tap", on_tap);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContent
        Bundle bundle = this.getArguments();
        // Arguments always exist for fragments built through newFragment, including ones the
        // system recreates after a restore.
        chapterContent = bundle.getParcelable(PAR_KEY);
        on_tap = bundle.getString("on_tap");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.camp114_fragment,
                container, false);
        // setupViews must run first because setContent uses the view fields it assigns.
        setupViews(rootView);
        setContent();
        return rootView;
    }

    public void setupViews(View view) {
        tvCircleHeading = (TextView) view.findViewById(R.id.tvCircleHeading);
        llQuestionView = (LinearLayout) view.findViewById(R.id.llQuestionView);
        // All clickable views share one listener, which branches on the view id.
        tvCircleHeading.setOnClickListener(onClickListener);

        tvHeading = (TextView) view.findViewById(R.id.tvHeading);
        tvHeadingTitle = (TextView) view.findViewById(R.id.tvHeadingTitle);
        lvHeadingTitle = (FrameLayout) view
                .findViewById(R.id.llHeadingView);

        tvContentText = (TextView) view.findViewById(R.id.tvContentText);
        ivContent = (ImageView) view.findViewById(R.id.ivContent);
        ivContent.setOnClickListener(onClickListener);

        tvContentDesc = (TextView) view.findViewById(R.id.tvContentDesc);
        tvContentDesc.setTextColor(getActivity().getResources().getColor(R.color.camp114_textColorPrimary));
        ibReplay = (ImageView) view.findViewById(R.id.ibReplay);
        ibReplay.setOnClickListener(onClickListener);

        ibHeading = (ImageView) view.findViewById(R.id.ivHeadingTitle);
        ibHeading.setOnClickListener(onClickListener);

    }

    /**
     * An empty path gives WRAP_CONTENT. Otherwise the width is 60% of the screen width, capped at
     * 1.7 times the image's pixel width, and the height equals the width. E.g. a 1080-pixel screen
     * gives 648; a 300-pixel image caps this at 510, giving 510×510.
     */
    public LinearLayout.LayoutParams getImageSizeAsPerScreenResolution(String path) {

        if (path == null || path.trim().length() == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            return params;
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;


        // only reads the image bounds; the path has an 8-character prefix ("file:///")
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.substring(8),
                options);
        int originalWidth = options.outWidth;
        int calculatedWidth = (int) (width * 0.60);
        int valueOfRealWidthInPercent = (int) (1.7 * originalWidth);
        if (calculatedWidth >= valueOfRealWidthInPercent) {
            calculatedWidth = valueOfRealWidthInPercent;
        }
        LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(
                calculatedWidth, calculatedWidth * 1);
        imageParam.gravity = Gravity.CENTER;
        return imageParam;

    }

    public void setContent() {

        if (chapterContent != null) {

            // Null audio paths, including missing files nulled by the setters, hide the matching
            // replay buttons.
            if (chapterContent.getContentTitle_mp3_uri() == null)
                hideHeadingReplay();
            if (chapterContent.getContent_mp3_uri() == null)
                hideReplay();

            // Runs after hideReplay, so the content replay button is shown again whenever the
            // heading, text or description is valid, even without content audio.
            if (CampUtils.isStringValid(chapterContent.getHeading())
                    || CampUtils.isStringValid(chapterContent.getContent_text())
                    || CampUtils.isStringValid(chapterContent.getContent_desc()))
                ibReplay.setVisibility(View.VISIBLE);

            if (chapterContent.getCircle_heading() != null
                    && !chapterContent.getCircle_heading().equalsIgnoreCase("")) {
                tvCircleHeading.setText(Html.fromHtml(chapterContent.getCircle_heading()));
                tvCircleHeading.setTextSize(65);
            } else {
                tvCircleHeading.setVisibility(View.GONE);
                llQuestionView.setVisibility(View.GONE);
            }

            if (chapterContent.getHeading() != null && !chapterContent.getHeading().equalsIgnoreCase("")) {
                tvHeading.setVisibility(View.VISIBLE);
                tvHeading.setText(Html.fromHtml(chapterContent.getHeading()));
            } else {
                tvHeading.setVisibility(View.GONE);
            }

            if (chapterContent.getHeadingTitle() != null && !chapterContent.getHeadingTitle().equalsIgnoreCase(""))
                tvHeadingTitle.setText(Html.fromHtml(chapterContent.getHeadingTitle()));
            else {
                tvHeadingTitle.setVisibility(View.GONE);
                lvHeadingTitle.setVisibility(View.GONE);

            }

            // Large and extra-large screens get bigger title and description text.
            if (isTablet(getActivity())) {
                tvHeadingTitle.setTextSize(35);
                tvContentDesc.setTextSize(30);
            }

            // Only an empty path hides the image here, because equalsIgnoreCase(null) is always
            // false.
            if (chapterContent.getContent_img_uri().equals("") || chapterContent.getContent_img_uri().equalsIgnoreCase(null)) {
                ivContent.setVisibility(View.GONE);
            } else {

                // Only paths containing "http" or "file" are loaded; any other non-empty path
                // hides the image.
                if (chapterContent.getContent_img_uri().contains("http") || chapterContent.getContent_img_uri().contains("file")) {
                    ivContent.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);

                    // Full-fit images are stretched to fill the parent, and false is recorded in
                    // DataHolder's stretch flag.
                    if (chapterContent.getIsImageFullFit() == 1) {
                        ivContent
                                .setScaleType(ImageView.ScaleType.FIT_XY);
                        ivContent.setLayoutParams(layoutParams);
                        DataHolder.getInstance().setImageStrached(false);

                    }
                    // Loads asynchronously; the shared options supply placeholder and error
                    // drawables while loading.
                    ImageLoader.getInstance().displayImage(chapterContent.getContent_img_uri(), ivContent, options, animateFirstListener);

                } else {
                    ivContent.setVisibility(View.GONE);
                }
            }
            // Calls equals directly, so the content text must be non-null. A size of 0 falls back
            // to 35.
            if (!chapterContent.getContent_text().equals("")) {
                tvContentText.setVisibility(View.VISIBLE);

                tvContentText.setText(Html.fromHtml(chapterContent.getContent_text()));

                if (chapterContent.getContentTextSize() == 0) {
                    tvContentText.setTextSize(35);
                } else {
                    tvContentText.setTextSize(chapterContent.getContentTextSize());
                }
            } else {
                tvContentText.setVisibility(View.GONE);

            }

            // Unlike the earlier checks, these dereference the circle heading and heading
            // directly, so both must be non-null. A heading of a single space also counts as
            // blank.
            if (chapterContent.getCircle_heading().equals("")
                    || chapterContent.getCircle_heading().equals(" ")) {
                tvCircleHeading.setVisibility(View.GONE);
                llQuestionView.setVisibility(View.GONE);
            }
            // With no circle heading but a heading present, the heading gets 100 pixels of bottom
            // padding to fill the freed space.
            if (chapterContent.getCircle_heading().equals("") && !chapterContent.getHeading().equals("")) {
                tvCircleHeading.setVisibility(View.GONE);
                llQuestionView.setVisibility(View.GONE);
                tvHeading.setPadding(0, 0, 0, 100);
            }

            if (chapterContent.getHeading().equals("") || chapterContent.getHeading().equals(" ")) {
                tvHeading.setVisibility(View.GONE);
            }


            if (chapterContent.getContent_desc() == null || chapterContent.getContent_desc().equals("")) {
                tvContentDesc.setVisibility(View.GONE);

            }
        }
        // The description text is set even when its view was hidden above.
        tvContentDesc.setText(Html.fromHtml(chapterContent.getContent_desc()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved; the content and tap mode come back from the arguments.
        super.onSaveInstanceState(outState);
    }

    public void swipePager() {
        // Taps move the pager only when the tap mode is "swipe"; other modes ignore them.
        if (on_tap.equalsIgnoreCase("swipe")) mainActivity.swipePage();

    }

    public void hideReplay() {
        ibReplay.setVisibility(View.GONE);
    }

    public void hideHeadingReplay() {
        ibHeading.setVisibility(View.GONE);
    }

    public void showReplay() {
        ibReplay.setVisibility(View.VISIBLE);
    }


    /**
     * Fades a loaded image in over 500 ms only the first time its URI completes. The static
     * synchronized list is shared by all fragments and never cleared, so later loads of the same
     * URI appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Shared by all pages: placeholder, empty and error drawables, memory and disc caching, EXIF
     * orientation, and RGB_565 bitmaps, which use 2 bytes per pixel instead of ARGB_8888's 4.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub)
            .showImageForEmptyUri(R.drawable.ic_empty)
            .showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();

            // The cast throws if the host is not a MainActivity, whereas the replay branches check
            // with instanceof first.
            mainActivity = (MainActivity) getActivity();
            if (id == R.id.tvCircleHeading) {
                swipePager();
            } else if (id == R.id.ivContent) {
                swipePager();
            } else if (id == R.id.ibReplay) {
                if (getActivity() instanceof MainActivity) {

                    ((MainActivity) getActivity()).replayAudio(view);
                }
            } else if (id == R.id.ivHeadingTitle) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).replayHeadingAudio(view);

                }
            }
        }
    };

    public boolean isTablet(Context context) {
        // Masks the screen-size bits; LARGE or XLARGE counts as a tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
