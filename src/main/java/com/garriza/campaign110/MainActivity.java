/*
 * Runs a campaign of exercises from the "camp_data" parcelable, one pager fragment per exercise,
 * moved by swipes or the Next and Previous buttons. A single static MediaPlayer plays either one
 * global audio for the whole campaign or each page's own audio when its page is selected, and
 * btnPlay is shown whenever audio is paused. Swiping past the last page opens a MyCustomDialog
 * that restarts at page one or resumes the audio. When DataHolder has a PDF url, a button opens
 * that PDF in an outside viewer.
 */
package com.garriza.campaign110;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonResourceCommunicator;
import com.example.commonResources.CustomViewPagerEndSwipe;
import com.example.commonResources.MyCustomDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements CommonResourceCommunicator, MediaPlayer.OnCompletionListener {

	private static final String FOLDER = "Download";
	/**
	 * Static; each onCreate that has camp data assigns it, and onDestroy releases it.
	 */
	public static CustomViewPagerEndSwipe pager;
	private BookPagerAdapter bookPagerAdapter;

	/**
	 * Static so the static replay, resume and pause methods can show or hide it; it is visible
	 * while audio is paused.
	 */
	private static ImageButton btnPlay;
	private ImageButton bNext, bPrevious, btnReplay;
	/**
	 * One player shared across instances. It is taken from DataHolderSingleton only while null and
	 * is released and nulled in onDestroy, so the next onCreate takes a new one.
	 */
	public static MediaPlayer mp;
	private ProgressDialog pDialog;
	/**
	 * When set, the next onPause that finds audio playing clears it instead of pausing the audio.
	 */
	public boolean zoomState = false;
	private Dialog dialog;
	/**
	 * Index of the current page, kept by onPageSelected; Next and Previous move one step from it.
	 */
	private int selectedItem = 0;
	private Button btDownload;
	private Context context;
	private ArrayList<Exercise> exercises;
	private CampData campData;
	private Button btViewPdf;
	private MyCustomDialog myCustomDialog;
	MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {

			// Shows a progress dialog while the stream buffers and cancels it when buffering ends;
			// returning false reports the info as not handled.
			if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
				MyDialogs.showProgressDialog(context);
			else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
				MyDialogs.cancelProgressDialog();

			return false;
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The button that would leave the range is hidden on the first and last page, so the
			// target stays between 0 and size minus 1.
			if (v.getId() == R.id.ibPrevious)
					pager.setCurrentItem(selectedItem - 1);

			else if (v.getId() == R.id.ibNext)
				pager.setCurrentItem(selectedItem + 1);

			else if (v.getId() == R.id.ibReplay)
				replayAudio();

			else if (v.getId() == R.id.ibPause)
				playFromWhereLeft();

			else if (v.getId() == R.id.btDownload)
				pdfDownloadManger();

		}
	};
	public View.OnClickListener dialogboxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The exit dialog's OK finishes the activity and Cancel only closes it; the resume
			// dialog's Continue restarts the audio from 0 and From start jumps to page 0.
			if (v.getId() == R.id.ibOK) {
				dialog.dismiss();

				finish();

			} else if (v.getId() == R.id.ibCancel) {

				dialog.dismiss();

			}
			else if(v.getId() == R.id.ibContinue){
				replayAudio();
				dialog.dismiss();
			}
			else if(v.getId() == R.id.ibFromStart){
				pager.setCurrentItem(0);
				dialog.dismiss();
			}
		}
	};
	/**
	 * Set by onPause when audio was playing and read by onResume.
	 */
	private boolean fromPauseState = false;
	/**
	 * Lets the first onPageScrolled start the animation of page 0 once, because selecting the
	 * initial page does not call onPageSelected.
	 */
	private boolean isFirstTime = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main110);

		context = this;

		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");

		// Must run before DataHolderSingleton.getMediaPlayer is used below.
		DataHolderSingleton.init(this);

		campData = getIntent().getParcelableExtra("camp_data");
		showActionBar();
		// Without camp data only the error dialog is shown, and all of the pager and audio setup
		// is skipped.
		if (campData == null) {
			showAlertDialog();
		} else if (campData != null) {
			exercises = campData.getExercises();
			// 1 asks for landscape and 0 for portrait, and the choice is stored in DataHolder; any
			// other value leaves the default orientation.
			if(campData.getOrientaion() == 1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				DataHolder.getInstance().setOrientation(1);
			}else if(campData.getOrientaion() == 0) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				DataHolder.getInstance().setOrientation(0);
			}
			bNext = (ImageButton) findViewById(R.id.ibNext);
			bNext.setOnClickListener(clickListener);

			bPrevious = (ImageButton) findViewById(R.id.ibPrevious);
			bPrevious.setOnClickListener(clickListener);

			btnPlay = (ImageButton) findViewById(R.id.ibPause);
			btnPlay.setOnClickListener(clickListener);

			bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
			// With a single exercise, size 1 and index 0 hide both buttons.
			bNext.setVisibility(selectedItem == exercises.size() - 1 ? View.GONE : View.VISIBLE);

			btnReplay = (ImageButton) findViewById(R.id.ibReplay);
			btnReplay.setOnClickListener(clickListener);

			if (DataHolder.getInstance().getPdf_url() != null) {

				updateDownloadButton();

			}

			pager = (CustomViewPagerEndSwipe) findViewById(R.id.pager);
			bookPagerAdapter = new BookPagerAdapter(getSupportFragmentManager(), exercises);
			pager.setAdapter(bookPagerAdapter);
			pager.addOnPageChangeListener(PageChangeListener);
			pager.setOnSwipeOutListener(new CustomViewPagerEndSwipe.OnSwipeOutListener() {
				@Override
				public void onSwipeOutAtStart() {

				}

				@Override
				public void onSwipeOutAtEnd() {
					// Only when there is more than one exercise and the dialog is not already up:
					// pause the audio, show the dialog and play its own audio.
					if(exercises.size() != 1){
						if (myCustomDialog != null) {
							if (!myCustomDialog.isShowing()) {
							myCustomDialog.show();
							pauseIt();
							myCustomDialog.playLastScreenAudio();
						}
					}
				}}
			});
			// Only a null player is replaced, so the listeners are attached once for each player.
			if (mp == null) {
				mp = DataHolderSingleton.getMediaPlayer();
				mp.setOnInfoListener(infoListener);
				mp.setOnCompletionListener(this);
			}

			// A global audio always wins and is started once here; onPageSelected then restarts
			// audio only for pages when no global audio exists.
			if (campData.getGlobal_audio_uri() == null
					&& exercises.get(0).getAudioUri() != null) {
				playAudio(0, exercises.get(0).getAudioUri());
			} else if (campData.getGlobal_audio_uri() != null) {
				playAudio(0, campData.getGlobal_audio_uri());
			}

			updateMediaView(0);
		}
		// Built even without camp data, after the swipe listener is set; that listener only reads
		// it on a later swipe.
		myCustomDialog = new MyCustomDialog(MainActivity.this, getResources().getString(R.string.done_indicator_for_slide_title),
				getResources().getString(R.string.done_indicator_for_slide_msg),
				getResources().getString(R.string.done_indicator_for_slide_btnFirstText),
				getResources().getString(R.string.done_indicator_for_slide_btnSecondText), true);
		myCustomDialog.setCancelable(false);
	}

	private void setUpActionBar() {

	}

	ViewPager.OnPageChangeListener PageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			selectedItem = position;
			updateMediaView(position);

			bPrevious.setVisibility(selectedItem == 0 ? View.GONE : View.VISIBLE);
			bNext.setVisibility(selectedItem == exercises.size() - 1 ? View.GONE : View.VISIBLE);

			// With no global audio, a page that has its own audio restarts the player with it; a
			// page without audio leaves the player as it is.
			if (campData.getGlobal_audio_uri() == null
					&& exercises.get(selectedItem).getAudioUri() != null) {
					playAudio(position, exercises.get(position).getAudioUri());
			}
			setAnimationOnCurrentPage(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			if (isFirstTime) {
				setAnimationOnCurrentPage(0);
				isFirstTime = false;
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	private void showActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (campData != null) {
			actionBar.setTitle(campData.getCampaignName());
		}
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbar_background)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every item, the Up arrow included, closes the activity.
		this.onBackPressed();
		return super.onOptionsItemSelected(item);
	}
	private void setAnimationOnCurrentPage(int position) {

		// fragments added by the pager's adapter are tagged "android:switcher:<pager id>:<position>"
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		if (fragment != null) {

			((PagerItemFragment)fragment).startAnimation();
		}

	}
	/**
	 * Resets the shared player, sets the new source and prepares it asynchronously; once prepared,
	 * it starts and hides btnPlay. Any failure is only printed, and the player is left as it is.
	 */
	public void playAudio(int position, String audioUri) {


			try {

				mp.reset();
				if (audioUri != null)
					mp.setDataSource(audioUri);
				mp.prepareAsync();
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer _mp) {

						_mp.start();
						btnPlay.setVisibility(View.GONE);
					}
				});

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();

			}

	}



	/**
	 * Restarts the current audio from 0 and hides btnPlay; with no player only the button changes.
	 */
	static void replayAudio() {

		btnPlay.setVisibility(View.GONE);

		if (mp != null) {

			mp.seekTo(0);
			mp.start();
		}
	}

	/**
	 * Resumes from the current position.
	 */
	static void playFromWhereLeft() {

		btnPlay.setVisibility(View.GONE);
		if (mp != null) {
			mp.start();

		}

	}


	/**
	 * Acts only while audio plays, and then shows btnPlay so the user can resume.
	 */
	public void pauseIt() {
		if (mp != null  ) {
			if(mp.isPlaying()){
				mp.pause();
				btnPlay.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Static twin of pauseIt, so it can be called without an instance.
	 */
	public static void pauseMediaFromWebViewActivity()
	{

		if (mp != null  ) {
			if(mp.isPlaying()){
				mp.pause();
				btnPlay.setVisibility(View.VISIBLE);
			}
		}

	}

	public boolean isPlaying(){

		if(mp != null)
			return mp.isPlaying();
		else
			return false;
	}
	

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (pager == findViewById(R.id.pager))
			pager = null;
		// Nulling the field lets the next onCreate take a fresh player instead of this released
		// one.
		if (mp != null  ) {

			
			mp.release();
			mp = null;
			
			
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Cancels any buffering progress dialog before closing, without calling the superclass.
		MyDialogs.cancelProgressDialog();
		finish();
	}
	
	/**
	 * Builds a full-screen, untitled dialog with a transparent background, whose buttons go to
	 * dialogboxClickListener. It shares the dialog field with askFromWhereToStart, so only the
	 * newest dialog is held.
	 */
	public void askForExit(Context context) {
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.ask_for_exit_dialogbox);
		dialog.findViewById(R.id.ibOK).setOnClickListener(dialogboxClickListener);
		dialog.findViewById(R.id.ibCancel).setOnClickListener(dialogboxClickListener);
		dialog.show();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(MyDialogs.fromSettings)
			MyDialogs.fromSettings = false;
	}


	@Override
	protected void onPause() {

		
		// When audio is playing the pause is recorded. A set zoomState is cleared instead of
		// pausing, and PagerItemFragment.isBtnZoomPressed also keeps the audio running. The custom
		// dialog's audio is released only while that dialog is showing.
		super.onPause();
		if (mp != null) {
			if (mp.isPlaying()) {
				fromPauseState = true;
				if (zoomState) {
					zoomState = false;
				} else
				{
					if(!PagerItemFragment.isBtnZoomPressed){
					mp.pause();
					btnPlay.setVisibility(View.VISIBLE);
					}

				}
			}
		}
			if (myCustomDialog != null) {
				if (myCustomDialog.isShowing()) {
					myCustomDialog.releasePopUpAudio();
				}
			}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mp != null) {
			// Pauses here only after PagerItemFragment.isWebViewOnCreateCalled is set, and btnPlay
			// is not changed.
			if(mp.isPlaying() && PagerItemFragment.isWebViewOnCreateCalled){
				mp.pause();

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a pause with audio playing, any held dialog is dismissed if the audio is no longer
		// playing.
		if (fromPauseState){
			if (mp != null) {
				if (!mp.isPlaying())
				{
					if(dialog != null){

						dialog.dismiss();
					}

				}
			}
		}

		// Refreshes the PDF button so a file that appeared while the screen was away is taken into
		// account.
		if (DataHolder.getInstance().getPdf_url() != null) {

			updateDownloadButton();

		}
	}
	
	private void askFromWhereToStart(){
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.ask_for_continue_dialogbox);
		dialog.findViewById(R.id.ibContinue).setOnClickListener(dialogboxClickListener);
		dialog.findViewById(R.id.ibFromStart).setOnClickListener(dialogboxClickListener);
		dialog.show();
	}
	
	private void showAlertDialog () {
		AlertDialog alertDialog = new AlertDialog.Builder(
				MainActivity.this).create();

		alertDialog.setMessage(getString(R.string.dialog_error_message));
		alertDialog.setTitle(getString(R.string.dialog_error_title));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						finish();
					}
				});


		alertDialog.show();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
        // On the end of playback, the Play and Replay buttons are shown again for the current
        // page.
        updateMediaView(pager.getCurrentItem());
	}
	public void updateMediaView(int position){
		if(btnPlay != null && btnReplay != null) {
			if (exercises != null && campData != null) {
                // Shows both buttons when the page or the campaign has audio; otherwise they are
                // left unchanged.
                if (exercises.get(position).getAudioUri() != null || campData.getGlobal_audio_uri() != null) {
                    btnPlay.setVisibility(View.VISIBLE);
                    btnReplay.setVisibility(View.VISIBLE);
                }
            }
		}
	}

	public void updateDownloadButton(){
		btDownload = (Button) findViewById(R.id.btDownload);
		btDownload.setOnClickListener(clickListener);
		btDownload.setVisibility(View.VISIBLE);

		// Same check as in ImageViewActivity: a stored name plus a file of that name in Download
		// gives DOWNLOADED, and anything else gives DEFAULT.
		if (getDownloadDirectory() != null && DataHolder.getInstance().getPdf_name() != null && findPdf(DataHolder.getInstance().getPdf_name()) != null)
			{
			DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DOWNLOADED);
			}

		else
		DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DEFAULT);

		// DEFAULT and DOWNLOADED both use the view-pdf drawable; only CANCELLED uses the download
		// drawable.
		switch (DataHolder.getInstance().getDownloadStatus())
		{
			case DEFAULT:
				btDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_pdf_button));
				break;

			case DOWNLOADED:
				btDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_pdf_button));
				break;

			case CANCELLED:
				btDownload.setBackgroundDrawable(getResources().getDrawable(R.drawable.download_pdf_button));
			default:
				break;
		}

	}
	public void pdfDownloadManger(){
		// The button always opens the PDF from the base uri path and never downloads it.
		viewPDFFromInternalStorage();
	}
	
	public void downloadPDF() {

		// Passes DataHolder's PDF url and name, with "MainActivity" as the caller tag, to
		// FileDownloader.
		new FileDownloader(MainActivity.this,
				DataHolder.getInstance().getPdf_url(),
				DataHolder.getInstance().getPdf_name(), "MainActivity", null);
	}

	/**
	 * Opens Download/<pdf name> directly; when no viewer exists, a toast is shown.
	 */
	public void viewPDF() {
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ "Download" + "/" + DataHolder.getInstance().getPdf_name());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(MainActivity.this, R.string.toast_msg,
					Toast.LENGTH_SHORT).show();
		}

	}
	private void viewPDFFromInternalStorage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The path is the base uri, a slash and the PDF url.
		String concat = DataHolder.getInstance().getBaseUri().concat("/").concat(DataHolder.getInstance().getPdf_url());
		File file = new File(concat);
		// allow passing a file:// Uri to other apps
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}

		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		Intent target = Intent.createChooser(intent, "Open File");
		try {
			startActivity(target);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No Application Available to fiew this file type",Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Returns the Download folder under external storage, creating it if absent; it never returns
	 * null.
	 */
	public File getDownloadDirectory() {
		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString();
		File folder = new File(extStorageDirectory, FOLDER);
		if (!folder.exists())
			folder.mkdir();
		return folder;
	}

	/**
	 * Returns the named file in the Download folder when it exists, else null.
	 */
	public File findPdf(String fileName)
	{
		File folder = getDownloadDirectory();
		File file = new File(folder, fileName);
		if (file.exists()) {
			return file;
		}
		else
		{
			return null;
		}
	}

	@Override
	public void responseOnFirstBtn() {
		// Jumping to page 0 fires onPageSelected when the current page differs, which plays page
		// 0's own audio if there is no global audio.
		pager.setCurrentItem(0);
		myCustomDialog.dismiss();
	}

	@Override
	public void responseOnSecondBtn() {
		myCustomDialog.dismiss();
		// The dialog is closed first, then the paused audio resumes from where it stopped.
		playFromWhereLeft();

	}
}
