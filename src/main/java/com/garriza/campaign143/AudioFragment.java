/*
 * Shows one audio exercise page: question and answer text and images, replay buttons for heading,
 * question and answer audio, and controls that record the learner's spoken answer to a file and
 * play it back. newFragment packs the exercise, page index and campaign name into arguments.
 * onCreate unpacks them and builds the per-page recording path, and onCreateView binds views,
 * fills content and sets the play controls by whether that file exists. One click listener routes
 * every audio button, stopping other sounds before starting new ones; mPlayer serves heading,
 * question and recording playback, while mPlayerAnswer plays only answer audio. The flags
 * recording, audioRecordEnable and isAnsAudioPlaying carry state across clicks, completion
 * callbacks and lifecycle calls, and onDestroy stops recording and releases all three media
 * objects.
 */
package com.garriza.campaign143;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.garriza.campaign118.ImageViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * The class itself is the OnClickListener only for the two zoom buttons; every audio button goes
 * to the separate onClickListener field instead.
 */
public class AudioFragment extends Fragment implements OnClickListener {

	/**
	 * True only between a successful MediaRecorder.start and stopUserRecording, so stop is never
	 * sent to a recorder that did not start.
	 */
	private boolean recording = false;
	private TextView tvHeadingTitle,tvQuestion,tv_answer,tv_play_recording,tv_start_recording;
	private ImageView ivHeadingReplay,ivQuestionReplay,ivAnswerReplay;
	private ImageButton iv_start_Recording,iv_stop_Recording,iv_play_Recording,iv_stop_Playing;
	private View blankView;
	Question question = null;
	Answers answers = null;
	/**
	 * Argument keys shared by newFragment and onCreate; ZOOM_IMAGE_URI is the extra name under
	 * which gotoZoomActivity passes the image URI.
	 */
	public static final String PAR_KEY = "exercise_content";
	public static final String CAMPAIGN_NAME_KEY = "CAMPAIGN_NAME";
	public static final String FRAGMENT_INDEX = "fragment_index";
	public static final String ZOOM_IMAGE_URI = "zoomImageUri";
	AlertDialog.Builder builder;
	/**
	 * Time in elapsedRealtime milliseconds of the last accepted audio-button tap; it starts at 0,
	 * so the first tap is measured against boot time.
	 */
	private long mLastClickTime = 0;

	Exercise exercise;

	private FrameLayout flQuestionImage;
	private ImageView imvQuestionImage;
	private ImageButton ibQuestionZoom;
	private FrameLayout flAnswerImage;
	private ImageView imvAnswerImage;
	private ImageButton ibAnswerZoom;
	private ScrollView scAnswer;

	/**
	 * Zero-based page position, shown to the user one higher, so index 0 is labelled "Q1.".
	 */
	int fragmentIndex;
	private String userRecordedAudioPath,campaignName="";
	/**
	 * Returns null for a null exercise, so callers must check before adding the fragment.
	 */
	public static AudioFragment newFragment(Exercise exercise, int fragmentIndex, String campaignName) {
		if (exercise == null) {
			return null;
		}
		AudioFragment fragment = new AudioFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(PAR_KEY, exercise);
		bundle.putInt(FRAGMENT_INDEX, fragmentIndex);
		bundle.putString(CAMPAIGN_NAME_KEY, campaignName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		builder = new AlertDialog.Builder(getActivity());
		// Arguments are read without a null check, so the fragment has to be built through
		// newFragment.
		exercise = getArguments().getParcelable(PAR_KEY);
		question = exercise.getQuestion();
		answers = exercise.getAnswers();
		// The recorder is created up front; the start-recording branch also recreates it if it has
		// been cleared.
		mRecorder = new MediaRecorder();
		fragmentIndex = getArguments().getInt(FRAGMENT_INDEX);
		campaignName= getArguments().getString(CAMPAIGN_NAME_KEY);
		// Path is base URI, then index, then campaign name, then ".3gpp": index 2 in campaign "X"
		// gives base + "2X.3gpp". Recording again on the same page writes to the same path.
		userRecordedAudioPath = DataHolder.getInstance().getBaseUri()+fragmentIndex+ campaignName +".3gpp";
		// Registers this page's recording path with the shared DataHolder singleton.
		DataHolder.getInstance().storeUserRecodingPaths(userRecordedAudioPath);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setupViews must run before registerListners and setContent because both use the bound
		// views; updatePlaybackControls comes last so a recording already on disk shows its play
		// button.
		View view = inflater.inflate(R.layout.camp143_audio_fragment_screen,container, false);
		setupViews(view);
		registerListners();
		setContent();
		initializeAudioRecorder();
		updatePlaybackControls();
		return view;
	}

	public void initializeAudioRecorder()
	{
	}
	
	public void setupViews(View view)
	{
		tvHeadingTitle = (TextView)view.findViewById(R.id.tvHeadingTitle);
		
		tvQuestion = (TextView)view.findViewById(R.id.tvQuestion);
		tv_answer = (TextView)view.findViewById(R.id.tv_answer); 
		tv_play_recording = (TextView)view.findViewById(R.id.tv_play_recording);
		blankView = (View)view.findViewById(R.id.blankeview);
		tv_start_recording = (TextView)view.findViewById(R.id.tv_start_recording);
		iv_start_Recording = (ImageButton)view.findViewById(R.id.iv_start_Recording);
		iv_stop_Recording = (ImageButton)view.findViewById(R.id.iv_stop_Recording);
		iv_play_Recording = (ImageButton)view.findViewById(R.id.iv_play_Recording);
		iv_stop_Playing = (ImageButton)view.findViewById(R.id.iv_stop_Playing);

		ivAnswerReplay  = (ImageView)view.findViewById(R.id.ivAnswerReplay);
		ivQuestionReplay  = (ImageView)view.findViewById(R.id.ivQuestionReplay);
		ivHeadingReplay  = (ImageView)view.findViewById(R.id.ivHeadingReplay);

		flQuestionImage = (FrameLayout) view.findViewById(R.id.fl_Question_Image);
		imvQuestionImage = (ImageView) view.findViewById(R.id.imv_Question_Image);
		ibQuestionZoom = (ImageButton) view.findViewById(R.id.ib_Question_Zoom);

		flAnswerImage = (FrameLayout) view.findViewById(R.id.fl_Answer_Image);
		imvAnswerImage = (ImageView) view.findViewById(R.id.imv_Answer_Image);
		ibAnswerZoom = (ImageButton) view.findViewById(R.id.ib_Answer_Zoom);

		// On large or extra-large screens both images are pinned to 350 by 350 pixels, because the
		// min and max sizes are set to the same value.
		if(isTablet(getActivity())) {
			imvQuestionImage.setMinimumWidth(350);
			imvQuestionImage.setMinimumHeight(350);
			imvQuestionImage.setMaxWidth(350);
			imvQuestionImage.setMaxHeight(350);

			imvAnswerImage.setMinimumWidth(350);
			imvAnswerImage.setMinimumHeight(350);
			imvAnswerImage.setMaxWidth(350);
			imvAnswerImage.setMaxHeight(350);
		}
		scAnswer =(ScrollView)view.findViewById(R.id.sc_answer);

			// A replay button is hidden only when its audio URI is exactly the empty string.
			if("".equals(DataHolder.getInstance().getQuestionHeadingAudioUri() ))
			{
				ivHeadingReplay.setVisibility(View.INVISIBLE);
			}
			if("".equals(exercise.getQuestion().getQuestion_audio_uri())){
				ivQuestionReplay.setVisibility(View.INVISIBLE);
			}
			if("".equals(exercise.getAnswers().getAnswer_audio_uri())){
				ivAnswerReplay.setVisibility(View.INVISIBLE);
			}

	}
	
	public void registerListners()
	{
		ivHeadingReplay.setOnClickListener(onClickListener);
		ivQuestionReplay.setOnClickListener(onClickListener);
		ivAnswerReplay.setOnClickListener(onClickListener);
		iv_start_Recording.setOnClickListener(onClickListener);
		iv_stop_Recording.setOnClickListener(onClickListener);
		iv_play_Recording.setOnClickListener(onClickListener);
		iv_stop_Playing.setOnClickListener(onClickListener);

		ibQuestionZoom.setOnClickListener(this);
		ibAnswerZoom.setOnClickListener(this);
	}

	/**
	 * Missing question text, question image, answer text or answer image is set GONE so it takes
	 * no space; question text gets a label, for example "Q3. " for fragmentIndex 2.
	 */
	public void setContent()
	{
		tvHeadingTitle.setText(Html.fromHtml(DataHolder.getInstance().getExerciseTitle()));
		if(exercise.getQuestion().getQuestion_text() != null && !"".equals(exercise.getQuestion().getQuestion_text())){
			tvQuestion.setText("Q"+(fragmentIndex+1)+". "+Html.fromHtml(exercise.getQuestion().getQuestion_text()));
		}else{
			tvQuestion.setVisibility(View.GONE);
		}
		if(exercise.getQuestion().getQuestionImageUri() != null && !"".equals(exercise.getQuestion().getQuestionImageUri())){
			ImageLoader.getInstance().displayImage(exercise.getQuestion().getQuestionImageUri(),imvQuestionImage);
		}else{
			flQuestionImage.setVisibility(View.GONE);
		}

		if(exercise.getAnswers().getAnswer_text() != null && !"".equals(exercise.getAnswers().getAnswer_text())){
			tv_answer.setText(Html.fromHtml(exercise.getAnswers().getAnswer_text()));
		}else{
			tv_answer.setVisibility(View.GONE);
		}
		Log.d("ansvalue","ansvalue"+exercise.getAnswers().getAnswerImageUri());
		if(exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri())){
			ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(),imvAnswerImage);
		}else{
			flAnswerImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles all seven audio buttons: heading, question and answer replay, start and stop
	 * recording, and play and stop playback.
	 */
	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// ignore taps that come within 500 ms of the previous one
			if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
				return;
			}

			mLastClickTime = SystemClock.elapsedRealtime();

			// Both players are created lazily on the first tap of any playback button, so either
			// may still be null for the other branches.
			if(id == R.id.ivHeadingReplay || id == R.id.ivQuestionReplay
					|| id == R.id.ivAnswerReplay || id == R.id.iv_play_Recording ){
				if (mPlayer == null) {
					mPlayer = new MediaPlayer();
				}
				if (mPlayerAnswer == null)
				{
					mPlayerAnswer = new MediaPlayer();
				}
			}
			
			if(id == R.id.ivHeadingReplay)
			{
				// Stopping both players first keeps only one sound playing; record stays disabled
				// until updateView runs on completion or recoverFromFailedPlayback runs on error.
				stopAudio();
				stopAudioForAnsReplay();
				iv_start_Recording.setEnabled(false);
				if(mPlayer != null){
					playHeadingAudioUri(mPlayer);
				}

			}
			else if(id == R.id.ivQuestionReplay)
			{
				stopAudio();
				stopAudioForAnsReplay();
				iv_start_Recording.setEnabled(false);
				if(mPlayer !=  null){
					playQuestionAudioUri(mPlayer);
				}
			}

			else if(id == R.id.ivAnswerReplay){
				// Answer replay toggles: a tap while answer audio is playing stops it and
				// re-enables record, otherwise it starts the answer audio.
				stopAudio();
				if (isAnsAudioPlaying) {
					stopAudioForAnsReplay();
					iv_start_Recording.setEnabled(true);
				} else {
					if (mPlayerAnswer != null) {
						playAnswerAudioUri(mPlayerAnswer);
						iv_start_Recording.setEnabled(false);
					}
				}
			}

			else if(id == R.id.iv_start_Recording)
			{
				// With the microphone permission denied, a dialog offers the app settings screen
				// or shows a toast; no recording starts on this tap.
				if ( ContextCompat.checkSelfPermission( getActivity(), android.Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_DENIED  ){
					builder.setMessage("Permission required to record audio");
					builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							launchSettings();
						}
					});
					builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getActivity(), "Audio Recording Permission Required", Toast.LENGTH_SHORT).show();

						}
					});
					builder.show();
				}else if(audioRecordEnable){
					audioRecordEnable = false;
					((MainActivity)getActivity()).disableResetButton();
					iv_start_Recording.setVisibility(View.INVISIBLE);
					iv_stop_Recording.setVisibility(View.VISIBLE);
					// The answer is hidden while recording, and every playback button is disabled
					// so no player competes with the recorder.
					tv_answer.setVisibility(View.GONE);
					flAnswerImage.setVisibility(View.GONE);
					tv_answer.setText("");
					tv_start_recording.setText(getResources().getString(R.string.camp144_stop));
					iv_play_Recording.setEnabled(false);
					ivQuestionReplay.setEnabled(false);
					ivAnswerReplay.setEnabled(false);
					ivHeadingReplay.setEnabled(false);
					try {
						if(mRecorder == null){
							mRecorder = new MediaRecorder();
						}
						// MediaRecorder requires this order: source, then output format, then
						// encoder and output file, then prepare and start. A misordered or failing
						// call throws, and the catch blocks roll the screen back.
						mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
						mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						mRecorder.setAudioEncoder(MediaRecorder.OutputFormat.AMR_NB);
						mRecorder.setOutputFile(userRecordedAudioPath);
						mRecorder.prepare();
						mRecorder.start();
						recording = true;
					} catch (IllegalStateException e) {
						e.printStackTrace();
						recording = false;
						restoreAfterFailedStart();
					} catch (IOException e) {
						e.printStackTrace();
						recording = false;
						restoreAfterFailedStart();
					}
				}
			}
			else if(id == R.id.iv_stop_Recording)
			{
				// Restores the answer content and the record label, then shows the play button and
				// the blue strip before stopping the recorder.
				try {
					((MainActivity)getActivity()).enableResetButton();
					iv_start_Recording.setVisibility(View.VISIBLE);
					iv_stop_Recording.setVisibility(View.INVISIBLE);
					if(exercise.getAnswers().getAnswer_text() != null && !"".equals(exercise.getAnswers().getAnswer_text())){
						tv_answer.setVisibility(View.VISIBLE);
						tv_answer.setText(Html.fromHtml(exercise.getAnswers().getAnswer_text()));
					}else{
						tv_answer.setVisibility(View.GONE);
					}
					if(exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri())){
						flAnswerImage.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(),imvAnswerImage);
					}else{
						flAnswerImage.setVisibility(View.GONE);
					}
					tv_start_recording.setText(getResources().getString(R.string.camp144_record));
					blankView.setVisibility(View.VISIBLE);
					blankView.setBackgroundColor(getResources().getColor(R.color.hololightblue));
					iv_play_Recording.setVisibility(View.VISIBLE);
					iv_play_Recording.setEnabled(true);
					audioRecordEnable = true;
					ivQuestionReplay.setEnabled(true);
					ivAnswerReplay.setEnabled(true);
					ivHeadingReplay.setEnabled(true);
					updatePlaybackControls();
					stopUserRecording();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(id == R.id.iv_play_Recording)
			{
				// Swaps play for stop-playing and locks the other controls; mPlayer's completion
				// listener runs updateView to unlock them when the file ends.
				iv_play_Recording.setVisibility(View.INVISIBLE);
				iv_stop_Playing.setVisibility(View.VISIBLE);
				tv_play_recording.setText(getResources().getString(R.string.camp144_stop_playing));
				iv_start_Recording.setEnabled(false);
				ivQuestionReplay.setEnabled(false);
				ivAnswerReplay.setEnabled(false);
				ivHeadingReplay.setEnabled(false);
				stopAudio();
				stopAudioForAnsReplay();
				playUserRecordedAudio(userRecordedAudioPath);
			}
			else if(id == R.id.iv_stop_Playing)
			{
				// Reverses the play branch, unlocking every control and stopping both players.
				iv_play_Recording.setVisibility(View.VISIBLE);
				iv_stop_Playing.setVisibility(View.INVISIBLE);
				tv_play_recording.setText(getResources().getString(R.string.camp144_play));
				iv_start_Recording.setEnabled(true);
				ivQuestionReplay.setEnabled(true);
				ivAnswerReplay.setEnabled(true);
				ivHeadingReplay.setEnabled(true);
				stopAudio();
				stopAudioForAnsReplay();
			}
		}
	};
	/**
	 * mPlayer is shared by heading, question and recording playback, mPlayerAnswer plays only
	 * answer audio, and audioRecordEnable is true while a new recording may start.
	 */
	MediaPlayer mPlayer;
	MediaPlayer mPlayerAnswer;
	MediaRecorder mRecorder;
	boolean audioRecordEnable = true;

	/**
	 * The completion listener is attached to mPlayer, which is what the click handler passes in.
	 * With no heading URI, prepare runs with no data source and throws IllegalStateException,
	 * which leads to recoverFromFailedPlayback.
	 */
	public void playHeadingAudioUri(MediaPlayer mp){
		if(mp != null) {
			setMediaCompletionListener();
			try{
				if (DataHolder.getInstance().getQuestionHeadingAudioUri() != null && !DataHolder.getInstance().getQuestionHeadingAudioUri().equals("")) {
					mp.setDataSource(DataHolder.getInstance().getQuestionHeadingAudioUri());
				}
				mp.prepare();
				mp.start();
				
			}catch(IllegalArgumentException e){
				e.printStackTrace();
				recoverFromFailedPlayback(mp);

			}catch(IllegalStateException e){
				e.printStackTrace();
				recoverFromFailedPlayback(mp);

			}catch(IOException e){
				e.printStackTrace();
				recoverFromFailedPlayback(mp);

			}
		}
		
	}
	/**
	 * Same flow as the heading, using the question's audio URI.
	 */
	public void playQuestionAudioUri(MediaPlayer mp){
		if(mp != null) {
			setMediaCompletionListener();
			try{
				if (exercise.getQuestion().getQuestion_audio_uri() != null && !exercise.getQuestion().getQuestion_audio_uri().equals("")) {
					mp.setDataSource(exercise.getQuestion().getQuestion_audio_uri());
				}
				mp.prepare();
				mp.start();
				
			}catch(IllegalArgumentException e){
				e.printStackTrace();
				recoverFromFailedPlayback(mp);
			}catch(IllegalStateException e){
				e.printStackTrace();
				recoverFromFailedPlayback(mp);

			}catch(IOException e){
				e.printStackTrace();
				recoverFromFailedPlayback(mp);

			}
		}
		
	}
	/**
	 * isAnsAudioPlaying becomes true only after start succeeds, so a failed start leaves the next
	 * tap trying to play instead of stopping; failures are only logged here.
	 */
	public void playAnswerAudioUri(MediaPlayer mp){
		if(mp != null) {
			setMediaCompletionListenerForAns();
			try {
				if(exercise.getAnswers().getAnswer_audio_uri() != null && !exercise.getAnswers().getAnswer_audio_uri().equals("")){
				mp.setDataSource(exercise.getAnswers().getAnswer_audio_uri());
			}
			mp.prepare();
			mp.start();
			isAnsAudioPlaying = true;
			}catch(IllegalArgumentException e){
				e.printStackTrace();

			}catch(IllegalStateException e){
				e.printStackTrace();

			}catch(IOException e){
				e.printStackTrace();

			}
		}
		
	}
	/**
	 * Plays the given file through mPlayer; any exception is logged and the controls keep their
	 * playing state.
	 */
	public void playUserRecordedAudio(String audioFilePath) {
		if(mPlayer != null) {
			setMediaCompletionListener();
			try {
				mPlayer.setDataSource(audioFilePath);
				mPlayer.prepare();
				mPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses the controls by whether the recording file exists: play button and blue strip when
	 * it does, hidden play controls and a white strip when it does not.
	 */
	public void updatePlaybackControls(){
		File file= new File(userRecordedAudioPath);
		if(file.exists()){

			blankView.setVisibility(View.VISIBLE);
			iv_play_Recording.setVisibility(View.VISIBLE);
			blankView.setBackgroundColor(getResources().getColor(R.color.hololightblue));
			iv_play_Recording.setEnabled(true);
			tv_play_recording.setVisibility(View.VISIBLE);
			tv_play_recording.setText(getResources().getString(R.string.camp144_play));
		} else{
			blankView.setBackgroundColor(getResources().getColor(R.color.white));
			iv_play_Recording.setVisibility(View.INVISIBLE);
			tv_play_recording.setVisibility(View.INVISIBLE);
			iv_stop_Playing.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Once the file is gone, updatePlaybackControls takes the no-recording branch and hides
	 * playback.
	 */
	public void deleteUserRecording(){
		File file= new File(userRecordedAudioPath);
		if (file.exists()) {
			file.delete();
		}
	}
	
	/**
	 * Acts only while playing; reset returns the player to idle so the next setDataSource is
	 * accepted. Any exception is logged.
	 */
	public void stopAudio(){
		try{
			if(mPlayer != null && mPlayer.isPlaying()) {
				
				mPlayer.stop();
				mPlayer.reset();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True from a successful answer-audio start until stopAudioForAnsReplay or the answer
	 * completion listener clears it.
	 */
	boolean isAnsAudioPlaying = false;
	public void stopAudioForAnsReplay() {
		try {
			if (mPlayerAnswer != null && mPlayerAnswer.isPlaying()) {
				mPlayerAnswer.stop();
				mPlayerAnswer.reset();
				isAnsAudioPlaying = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Returning to the page stops any recording in progress, re-allows recording and shows the
	 * answer again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		enableRecordingAndShowAns();
	}

	/**
	 * The recording is stopped before the recorder is released so the file is finished. Fields are
	 * nulled after release so they are not used again.
	 */
	@Override
	public void onDestroy() {
		stopUserRecording();
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mPlayerAnswer != null) {
			mPlayerAnswer.release();
			mPlayerAnswer = null;
		}
		super.onDestroy();
	}

	/**
	 * Puts the failed player back to idle and re-enables record, which the click handler disabled
	 * before playback began.
	 */
	private void recoverFromFailedPlayback(MediaPlayer mp) {
		mp.reset();
		iv_start_Recording.setEnabled(true);
	}

	/**
	 * Resetting the recorder lets the next attempt configure it again; enableRecordingAndShowAns
	 * then sets audioRecordEnable back and shows the answer that the start branch hid.
	 */
	private void restoreAfterFailedStart() {
		mRecorder.reset();
		((MainActivity)getActivity()).enableResetButton();
		iv_start_Recording.setVisibility(View.VISIBLE);
		iv_stop_Recording.setVisibility(View.INVISIBLE);
		tv_start_recording.setText(getResources().getString(R.string.camp144_record));
		iv_play_Recording.setEnabled(true);
		ivQuestionReplay.setEnabled(true);
		ivAnswerReplay.setEnabled(true);
		ivHeadingReplay.setEnabled(true);
		enableRecordingAndShowAns();
	}
	
	/**
	 * MediaRecorder.stop throws a RuntimeException if no data was captured, so it is caught;
	 * recording is cleared either way.
	 */
	public void stopUserRecording(){
		if(mRecorder != null && recording){
			try{
				mRecorder.stop();
				mRecorder.reset();
			}catch (Exception e) {
				e.printStackTrace();
			}
			recording = false;
		}
	}

	/**
	 * On completion, updateView unlocks the screen first, then mPlayer is stopped and reset to
	 * idle, ready for its next data source.
	 */
	public void setMediaCompletionListener(){
		mPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				updateView();
				mPlayer.stop();
				mPlayer.reset();
			}
		});
	}
	/**
	 * Same as the shared listener, but for mPlayerAnswer; it also clears isAnsAudioPlaying so the
	 * next answer tap plays again.
	 */
	public void setMediaCompletionListenerForAns(){
		mPlayerAnswer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				updateView();
				mPlayerAnswer.stop();
				mPlayerAnswer.reset();
				isAnsAudioPlaying = false;
				
			}
		});
	}
	
	/**
	 * Unlocks the replay and record controls after playback. The play button is not set directly
	 * here: updatePlaybackControls decides it from the file.
	 */
	public void updateView(){
		ivQuestionReplay.setEnabled(true);
		ivAnswerReplay.setEnabled(true);
		ivHeadingReplay.setEnabled(true);
		iv_start_Recording.setVisibility(View.VISIBLE);
		tv_start_recording.setText(getResources().getString(R.string.camp144_record));
		iv_start_Recording.setEnabled(true);
		iv_stop_Playing.setVisibility(View.INVISIBLE);
		if(exercise.getQuestion().getQuestion_text() != null && !"".equals(exercise.getQuestion().getQuestion_text())){
			tvQuestion.setText("Q"+(fragmentIndex+1)+". "+Html.fromHtml(exercise.getQuestion().getQuestion_text()));
		}
		updatePlaybackControls();
	}
	
	/**
	 * Opens this app's system details screen, where the user can grant the microphone permission.
	 */
	private void launchSettings() {
		Intent intent = new Intent();
		intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
		intent.setData( Uri.fromParts( "package", getActivity().getPackageName(), null ) );
		startActivity( intent);			    
	}
	
	public void enableRecordingAndShowAns(){
		audioRecordEnable = true;
		stopUserRecording();
		iv_start_Recording.setEnabled(true);
		if(exercise.getAnswers().getAnswer_text() != null && !"".equals(exercise.getAnswers().getAnswer_text())){
			tv_answer.setVisibility(View.VISIBLE);
			tv_answer.setText(Html.fromHtml(exercise.getAnswers().getAnswer_text()));
		}else{
			tv_answer.setVisibility(View.GONE);
		}
		if(exercise.getAnswers().getAnswerImageUri() != null && !"".equals(exercise.getAnswers().getAnswerImageUri())){
			flAnswerImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(exercise.getAnswers().getAnswerImageUri(),imvAnswerImage);
		}else{
			flAnswerImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the zoom view with the question or answer image URI, depending on which zoom button
	 * was tapped.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ib_Question_Zoom){
			gotoZoomActivity(exercise.getQuestion().getQuestionImageUri());
		}else if(id == R.id.ib_Answer_Zoom){
			gotoZoomActivity(exercise.getAnswers().getAnswerImageUri());
		}
	}

	private void gotoZoomActivity(String imageUrl){
		Intent intent = new Intent(getActivity(), ImageViewActivity.class);
		intent.putExtra(ZOOM_IMAGE_URI, imageUrl);
		startActivity(intent);
	}


	/**
	 * Masks the size bits out of screenLayout; both large and extra-large screens pass, because
	 * the check is greater-than-or-equal.
	 */
	public boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
