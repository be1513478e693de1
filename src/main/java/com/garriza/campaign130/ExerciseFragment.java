/*
 * Shows one page of a matching exercise with up to five items, each made of a right image, a drop
 * box and a draggable left image. onCreate takes the ArrayList<Exercise> from the arguments.
 * onCreateView binds the views, attaches drop listeners to the boxes, loads images for the items
 * and then redraws boxes that already have a recorded answer. Dropping a left image on a box
 * records targetIndex, dragItemIndex and userAnswer on the Exercise at that box's index, then
 * marks the box correct or incorrect and plays a sound. Answer state lives on the Exercise objects
 * in exerciseList, not in the views.
 */
package com.garriza.campaign130;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ExerciseFragment extends Fragment {

	/**
	 * Items for this page. Index i maps to the i-th right image, box and left image, so only
	 * indices 0 to 4 have views.
	 */
	private ArrayList<Exercise> exerciseList;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private static final String PAR_KEY = "exercise_content";
	private String contentImageUri;
	/**
	 * Shared by every instance. It shows a transparent drawable while loading, for empty URIs and
	 * on failure, caches in memory and on disc, and decodes as RGB_565.
	 */
	private static DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.transparent)
			.showImageForEmptyUri(R.drawable.transparent).showImageOnFail(R.drawable.transparent).cacheInMemory(true)
			.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private LinearLayout llParentView;
	private int k=-1;
	private ImageView ivRightImage1,ivRightImage2,ivRightImage3,ivRightImage4,ivRightImage5;
	private ImageView ivLeftImage1,ivLeftImage2,ivLeftImage3,ivLeftImage4,ivLeftImage5;
	/**
	 * Set by ChoiceDragListener on each drop: the box that received it, and the left image that
	 * was dragged.
	 */
	private ImageView droppedImageView,targetView,dropTargetView;
	private ImageView ivBox1,ivBox2,ivBox3,ivBox4,ivBox5;
	private Exercise exercise=new Exercise();
	/**
	 * Index parsed from the content description of the box on the most recent drop.
	 */
	private int dropTargetViewIndex;



	public ExerciseFragment() {
	}

	/**
	 * Puts the group's Exercise list into the arguments under PAR_KEY. A null group gives null
	 * instead of a fragment.
	 */
	public static ExerciseFragment newFragment(Exercises eachEx) {
		ExerciseFragment mf = null;
		if (eachEx != null) {	
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList(PAR_KEY, eachEx.getExercises());
			mf = new ExerciseFragment();
			mf.setArguments(bundle);
		}
		return mf; 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newFragment. Every later method indexes into this list.
		exerciseList= getArguments().getParcelableArrayList(PAR_KEY);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.camp130_exercise_fragment,container, false);

		llParentView = (LinearLayout) mView.findViewById(R.id.llParentView);

		// Order matters here. setupViews must bind the ImageView fields before registerView and
		// loadImages use them, and updateViewAsPerUserAnswerStatus runs last so it draws on boxes
		// that are already bound and made visible.
		setupViews(mView);
		registerView();
		loadImages();
		updateViewAsPerUserAnswerStatus();

		return mView;
	}

	public void setupViews(View mView){

		ivRightImage1=(ImageView)mView.findViewById(R.id.ivRImage1);
		ivRightImage2=(ImageView)mView.findViewById(R.id.ivRImage2);
		ivRightImage3=(ImageView)mView.findViewById(R.id.ivRImage3);
		ivRightImage4=(ImageView)mView.findViewById(R.id.ivRImage4);
		ivRightImage5=(ImageView)mView.findViewById(R.id.ivRImage5);

		ivLeftImage1=(ImageView)mView.findViewById(R.id.ivletter1);
		ivLeftImage2=(ImageView)mView.findViewById(R.id.ivletter2);
		ivLeftImage3=(ImageView)mView.findViewById(R.id.ivletter3);
		ivLeftImage4=(ImageView)mView.findViewById(R.id.ivletter4);
		ivLeftImage5=(ImageView)mView.findViewById(R.id.ivletter5);
		
		ivBox1=(ImageView)mView.findViewById(R.id.ivBox1);
		ivBox2=(ImageView)mView.findViewById(R.id.ivBox2);
		ivBox3=(ImageView)mView.findViewById(R.id.ivBox3);
		ivBox4=(ImageView)mView.findViewById(R.id.ivBox4);
		ivBox5=(ImageView)mView.findViewById(R.id.ivBox5);

	}

	/**
	 * The boxes are the drop targets. Each gets its own ChoiceDragListener, but all of them write
	 * to this fragment's shared fields.
	 */
	public void registerView(){

		ivBox1.setOnDragListener(new ChoiceDragListener());
		ivBox2.setOnDragListener(new ChoiceDragListener());
		ivBox3.setOnDragListener(new ChoiceDragListener());
		ivBox4.setOnDragListener(new ChoiceDragListener());
		ivBox5.setOnDragListener(new ChoiceDragListener());
	}


	/**
	 * For each item up to the fifth, this loads the right image, makes the matching box visible
	 * and makes the matching left image draggable. It also sets the left image's content
	 * description to left_img_desc, which the drop handler later reads as the user's answer. Items
	 * past index 4 match no case and are skipped. With three items, boxes 4 and 5 keep their
	 * layout visibility and left images 4 and 5 get no touch listener.
	 */
	public void loadImages(){

		for(int i=0;i<exerciseList.size();i++){
			switch(i){
			case 0:
				// getImageUri returns its input unchanged, so each URI is used exactly as it is
				// stored on the Exercise.
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage1, options, animateFirstListener);
				ivBox1.setVisibility(View.VISIBLE);
				ivLeftImage1.setOnTouchListener(new ChoiceTouchListener());
				ivLeftImage1.setContentDescription(exerciseList.get(i).getLeft_img_desc());
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage1, options, animateFirstListener);
				break;
			case 1:
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage2, options, animateFirstListener);
				ivBox2.setVisibility(View.VISIBLE);
				ivLeftImage2.setOnTouchListener(new ChoiceTouchListener());
				ivLeftImage2.setContentDescription(exerciseList.get(i).getLeft_img_desc());
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage2, options, animateFirstListener);
				break;
			case 2:
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage3, options, animateFirstListener);
				ivBox3.setVisibility(View.VISIBLE);
				ivLeftImage3.setOnTouchListener(new ChoiceTouchListener());
				ivLeftImage3.setContentDescription(exerciseList.get(i).getLeft_img_desc());
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage3, options, animateFirstListener);
				break;
			case 3:
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage4, options, animateFirstListener);
				ivBox4.setVisibility(View.VISIBLE);
				ivLeftImage4.setOnTouchListener(new ChoiceTouchListener());
				ivLeftImage4.setContentDescription(exerciseList.get(i).getLeft_img_desc());
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage4, options, animateFirstListener);
				break;
			case 4:
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getRight_img_uri()), ivRightImage5, options, animateFirstListener);
				ivBox5.setVisibility(View.VISIBLE);
				ivLeftImage5.setOnTouchListener(new ChoiceTouchListener());
				ivLeftImage5.setContentDescription(exerciseList.get(i).getLeft_img_desc());
				ImageLoader.getInstance().displayImage(getImageUri(exerciseList.get(i).getLeft_img_uri()), ivLeftImage5, options, animateFirstListener);
				break;
			}
		}
	}


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void resetFragment(){
		ImageView targetImageView = null;
		for(int i=0;i<exerciseList.size();i++){
			// In this class targetIndex is only ever set to the item's own index or to -1, so this
			// test picks out items that have had a drop.
			if(i==exerciseList.get(i).getTargetIndex()){
				switch (i) {
				case 0:
					targetImageView = ivBox1;
					break;
				case 1:
					targetImageView = ivBox2;
					break;
				case 2:
					targetImageView = ivBox3;
					break;
				case 3:
					targetImageView = ivBox4;
					break;
				case 4:
					targetImageView = ivBox5;
					break;
				}
				targetImageView.setImageDrawable(null);
				targetImageView.setBackground(getResources().getDrawable(R.drawable.letter_background130));
				exerciseList.get(i).setDragItemIndex(-1);
				exerciseList.get(i).setTargetIndex(-1);
				exerciseList.get(i).setUserAnswer("");
			}

		}

	}


	/**
	 * On ACTION_DOWN this starts a system drag and passes the touched view as local state, so the
	 * drop handler knows which left image moved. The ClipData is empty because only the local
	 * state is read. Any other action returns false and is not consumed.
	 */
	private final class ChoiceTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
				view.startDrag(data, shadowBuilder, view, 0);
				return true;
			} else {
				return false;
			}
		}
	}




	/**
	 * Handles drops of the draggable images onto the answer boxes
	 * 
	 */
	@SuppressLint("NewApi")
	private class ChoiceDragListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Returns true for every event, including ACTION_DRAG_STARTED. Android only delivers
			// the later events of a drag, such as the drop, to a view that returned true at the
			// start.
			switch (event.getAction()) {

			case DragEvent.ACTION_DRAG_STARTED:
				break;

			case DragEvent.ACTION_DROP:
				View movedView=(View)event.getLocalState();
				dropTargetView=(ImageView)v;
				targetView=dropTargetView;
				droppedImageView=(ImageView)movedView;
				// the box's content description holds its index in the exercise list
				dropTargetViewIndex=Integer.parseInt(dropTargetView.getContentDescription().toString());
				// The box's own index is stored as targetIndex, which is what resetFragment and
				// updateViewAsPerUserAnswerStatus test for.
				exerciseList.get(dropTargetViewIndex).setTargetIndex(dropTargetViewIndex);

				// Maps the dragged left image's view id to its position, 0 to 4. Any other id
				// leaves dragItemIndex unchanged.
				int droppedId = droppedImageView.getId();
				if (droppedId == R.id.ivletter1) {
					exerciseList.get(dropTargetViewIndex).setDragItemIndex(0);
				} else if (droppedId == R.id.ivletter2) {
					exerciseList.get(dropTargetViewIndex).setDragItemIndex(1);
				} else if (droppedId == R.id.ivletter3) {
					exerciseList.get(dropTargetViewIndex).setDragItemIndex(2);
				} else if (droppedId == R.id.ivletter4) {
					exerciseList.get(dropTargetViewIndex).setDragItemIndex(3);
				} else if (droppedId == R.id.ivletter5) {
					exerciseList.get(dropTargetViewIndex).setDragItemIndex(4);
				}

				// The answer is the dragged image's content description, compared with rightAnswer
				// ignoring case, so "Cat" matches "cat". A correct drop copies the dragged
				// drawable into the box on the correct background. A wrong drop empties the box on
				// the incorrect background. A later drop on the same box overwrites the earlier
				// answer.
				exerciseList.get(dropTargetViewIndex).setUserAnswer(droppedImageView.getContentDescription().toString());
				if(exerciseList.get(dropTargetViewIndex).getRightAnswer().toString().equalsIgnoreCase(exerciseList.get(dropTargetViewIndex).getUserAnswer())){
					dropTargetView.setImageDrawable(droppedImageView.getDrawable());
					dropTargetView.setBackground(getResources().getDrawable(R.drawable.correct_answer_bg));
					PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);

				}
				else{
					dropTargetView.setImageDrawable(null);
					dropTargetView.setBackground(getResources().getDrawable(R.drawable.incorrect_answer_bg));
					PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
				}

				break;

			default:
				break;

			}
			return true;
		}

	}


	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Adds nothing to outState. Recorded answers are held only on the Exercise objects.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void updateViewAsPerUserAnswerStatus(){
		ImageView targetImageView=new ImageView(getActivity());
		int i=0;
		for(i=0;i<exerciseList.size();i++){
			if(i==exerciseList.get(i).getTargetIndex()){
				switch(i){
				case 0:
					targetImageView=ivBox1;
					break;
				case 1:
					targetImageView=ivBox2;
					break;
				case 2:
					targetImageView=ivBox3;
					break;
				case 3:
					targetImageView=ivBox4;
					break;
				case 4:
					targetImageView=ivBox5;
					break;
				}
				updateView(i,targetImageView);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void updateView(int i,ImageView targetImageView){
		
		if(exerciseList.get(i).getRightAnswer().toString().equalsIgnoreCase(exerciseList.get(i).getUserAnswer())){
			ImageLoader.getInstance().displayImage(exerciseList.get(exerciseList.get(i).getDragItemIndex()).getLeft_img_uri(), targetImageView);
			targetImageView.setBackground(getResources().getDrawable(R.drawable.correct_answer_bg));
			
		}
		else{
			targetImageView.setImageDrawable(null);
			targetImageView.setBackground(getResources().getDrawable(R.drawable.incorrect_answer_bg));
			
		}
	}


	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. displayedImages
	 * is static and synchronized, so every listener instance shares one record of URIs already
	 * shown.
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

	/**
	 * Identity mapping: returns remoteUri unchanged.
	 */
	public String getImageUri(String remoteUri){
		return remoteUri;
	}

}
