/*
 * Builds one pager page from an Exercise that is passed in through the fragment arguments and read
 * back in onCreate. The page loads the exercise image asynchronously with Universal Image Loader.
 * When the image arrives, the page hides the spinner, shows the zoom button, starts the background
 * animation and fills in the text. The fragment listens to its own zoom-in and zoom-out
 * animations, which lets it chain them into a loop. The zoom button opens ImageViewActivity with
 * the loaded URI, and a tap on the image calls the host MainActivity's pauseIt.
 */
package com.garriza.campaign110;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PagerItemFragment extends Fragment implements
		AnimationListener {


	/**
	 * The key under which newInstance stores the Exercise parcelable and onCreate reads it back.
	 */
	private static final String FRAGMENT_INDEX = "fragment_index";
	public static final String IMAGE_URI = "image_uri";
	
	
	private Exercise currentExercise;
	private ImageView imageView;
	private ImageButton ivBtnZoom;
	/**
	 * Assigned only in onLoadingComplete, so it holds the URI of an image that has actually been
	 * displayed.
	 */
	private String current_image_uri;
	/**
	 * Static, so it is shared by every page; it is set to true on a zoom click and not reset in
	 * this class.
	 */
	public static boolean isBtnZoomPressed;
	private ProgressBar progressBar;
	public static boolean isWebViewOnCreateCalled;
	
	private TextView textView;
	private boolean imageLoaded;
	private Animation animationZoomIn;
	private Animation animationZoomOut;

	/**
	 * Pages must be created through this method, because onCreate reads the exercise from the
	 * arguments it sets.
	 */
	public static Fragment newInstance(Exercise exercise) {

		Bundle bundle = new Bundle();
		bundle.putParcelable(FRAGMENT_INDEX, exercise);

		PagerItemFragment fragment = new PagerItemFragment();
		fragment.setArguments(bundle);
		return fragment;

	}

	/**
	 * Shared by all pages. An empty URI or a failed load shows the same placeholder drawable, and
	 * RGB_565 stores 2 bytes per pixel instead of 4. Each loaded image fades in over 300 ms.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.image_not_found_or_wrong_url)
			.showImageOnFail(R.drawable.image_not_found_or_wrong_url)
			.resetViewBeforeLoading(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentExercise = (Exercise) getArguments().getParcelable(
				FRAGMENT_INDEX);
		
		animationZoomIn = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.zoom_in);
		animationZoomOut = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.zoom_out);

		// Both animations report to this fragment so that onAnimationEnd can start the other one.
		animationZoomIn.setAnimationListener(this);
		animationZoomOut.setAnimationListener(this);
		
		
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.ivPagerItem);
		ivBtnZoom = (ImageButton) rootView.findViewById(R.id.ivBtnZoom);
		progressBar = ((ProgressBar) rootView.findViewById(R.id.pbPagerItem));
		textView = (TextView) rootView.findViewById(R.id.tvPagerItem);

		ivBtnZoom.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				isBtnZoomPressed = true;
				Intent intent = new Intent(getActivity(), ImageViewActivity.class);
				intent.putExtra(IMAGE_URI, current_image_uri);
				startActivity(intent);
			}
		});

		// With no image URI, nothing is loaded, the spinner is hidden, and the image gets no click
		// listener.
		if (currentExercise.getImageUri() != null) {

			ImageLoader.getInstance().displayImage(
					currentExercise.getImageUri(), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {

							imageLoaded = false;

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// Every failure type ends with the spinner hidden, and the view keeps
							// the failure placeholder set in options.
							progressBar.setVisibility(View.GONE);
							switch (failReason.getType()) {
							case IO_ERROR:

								break;
							case DECODING_ERROR:

								break;
							case NETWORK_DENIED:

								break;
							case OUT_OF_MEMORY:

								break;
							case UNKNOWN:

								break;

							}

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							progressBar.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
							current_image_uri = currentExercise.getImageUri();
							ivBtnZoom.setVisibility(View.VISIBLE);							
							// The animation and the text appear only after the bitmap has arrived,
							// never for a failed load.
							startAnimation();

						}

					});
			imageView.setOnClickListener(listener);
		} else {
			progressBar.setVisibility(View.GONE); 
		}
		return rootView;
	}
	
	/**
	 * Assumes the host activity is a MainActivity.
	 */
	OnClickListener listener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			((MainActivity) getActivity()).pauseIt();

		}
	};

	void startAnimation(){
		
		// Only the value 1 starts a zoom; any other value leaves the image still.
		if(currentExercise.getBackgroundImageAnimation()==1){
			imageView.startAnimation(animationZoomIn);
		}
		
		// A null or empty text hides the text view entirely.
		if(currentExercise.getText()!=null&&!currentExercise.getText().equals(""))
		{
			textView.setVisibility(View.VISIBLE);
			
			textView.setText(Html.fromHtml(currentExercise.getText()));
			textView.setTextColor(Color.parseColor(currentExercise.getTextColor()));
			
			
			if(currentExercise.getTextAnimationType()==1)
			{

				 // Selecting the view is what starts marquee scrolling, provided the layout gives
				 // it marquee ellipsizing.
				 textView.setSelected(true);

			}
			
		}
		else
		{
			textView.setVisibility(View.GONE);
			}
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		
		// With repeat 1, the end of zoom-in starts zoom-out, whose end starts zoom-in again, so
		// the image pulses until the view goes away. Any other value stops after the first
		// zoom-in.
		if(currentExercise.getAnimationRepeat()==1){
			if(animation==animationZoomIn){
				imageView.startAnimation(animationZoomOut);
		    }
		    else {
		    	imageView.startAnimation(animationZoomIn);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
		
	}
	
}
