/*
 * Shows a translucent dialog with two choice buttons and plays short popup audio through the
 * shared PlayingAudio player. Each constructor stores the title and message and records its
 * variant in the static constructor field. Only when the activity implements
 * CommonResourceCommunicator does it inflate the views, lay out the buttons, fill the texts and
 * wire the clicks. Every click releases the player first and then reports responseOnFirstBtn or
 * responseOnSecondBtn. The dialog never dismisses itself. Each play method opens an asset, hands
 * it to the player, and retries failures through one shared trials counter.
 */
package com.example.commonResources;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MyCustomDialog extends Dialog {

    private TextView text_title, text_message;
    private Button btnYes, btnNo, btnFirst, btnSecond;
    private LinearLayout llHorizontalBtn, llVerticalBtn;
    private Activity mActivity;
    public String title, message;
    private CommonResourceCommunicator communicator;
    /**
     * The field is static, so all instances share it. setTitleAndMsg reads it within the same
     * constructor that just set it, so it holds the current construction's variant, 1 for plain or
     * 2 for button variants.
     */
    public static int constructor;

    /**
     * For simple Dialog with title and message
     *
     * @param activity caller activity of dialog
     * @param title    custom title of dialog box
     * @param message  custom message of dialog box
     */
    public MyCustomDialog(Activity activity, String title, String message) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        this.mActivity = activity;
        constructor = 1;

        // When the activity does not implement the interface, no content view is set and no click
        // listener is attached.
        if (mActivity instanceof CommonResourceCommunicator) {
            communicator = (CommonResourceCommunicator) mActivity;
            initialized_views();
            setTitleAndMsg(title, message);
            onDialogResponse();
        }
    }

    /**
     * For complex Dialog with
     * title , message, (No,Yes) or (One,Two) Button
     *
     * @param activity      caller activity of dialog
     * @param title         custom title of dialog box
     * @param message       custom message of dialog box
     * @param firstBtnText  text to be set ON First Button
     * @param secondBtnText text to be set ON Second Button
     * @param vertical      boolean flag for button layout to be set
     */
    public MyCustomDialog(Activity activity, String title, String message, String firstBtnText, String secondBtnText, Boolean vertical) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        this.mActivity = activity;
        constructor = 2;
        // Order matters: views must exist before the buttons and texts can be set, and the
        // listeners use the communicator assigned just above.
        if (mActivity instanceof CommonResourceCommunicator) {
            communicator = (CommonResourceCommunicator) mActivity;

            initialized_views();
            setBtnLayoutAndText(firstBtnText, secondBtnText, vertical);
            setTitleAndMsg(title, message);
            onDialogResponse();
        }
    }

    /**
     * For complex Dialog with
     * title , message, (No,Yes) or (One,Two) Button
     *
     * @param activity        caller activity of dialog
     * @param title           custom title of dialog box
     * @param message         custom message of dialog box
     * @param firstBtnText    text to be set ON First Button
     * @param secondBtnText   text to be set ON Second Button
     * @param vertical        boolean flag for button layout to be set
     * @param shouldPlayAudio should we play audio on screen or not
     * @param dialogAudioName name of audio for this pop up
     */
    public MyCustomDialog(Activity activity, String title, String message, String firstBtnText,
                          String secondBtnText, Boolean vertical, boolean shouldPlayAudio, DataHolder.PlayDialogAudio dialogAudioName) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        this.mActivity = activity;
        // Uses variant 2, so it takes exactly the same layout and sizing path as the six-argument
        // constructor.
        constructor = 2;

        if (mActivity instanceof CommonResourceCommunicator) {
            communicator = (CommonResourceCommunicator) mActivity;

            initialized_views();
            setBtnLayoutAndText(firstBtnText, secondBtnText, vertical);
            setTitleAndMsg(title, message);
            onDialogResponse();
        }
    }

    /**
     * Shows exactly one of the two button rows. vertical is unboxed, so passing null throws
     * NullPointerException.
     */
    private void setBtnLayoutAndText(String firstBtnText, String secondBtnText, Boolean vertical) {
        if (vertical) {
            llVerticalBtn.setVisibility(View.VISIBLE);
            llHorizontalBtn.setVisibility(View.GONE);
            if (btnFirst != null)
                btnFirst.setText(firstBtnText);
            if (btnSecond != null)
                btnSecond.setText(secondBtnText);
        } else {
            // In the horizontal row the first text goes on No and the second on Yes. This matches
            // the clicks, where No reports responseOnFirstBtn and Yes reports responseOnSecondBtn.
            llVerticalBtn.setVisibility(View.GONE);
            llHorizontalBtn.setVisibility(View.VISIBLE);
            if (btnFirst != null)
                btnNo.setText(firstBtnText);
            if (btnSecond != null)
                btnYes.setText(secondBtnText);
        }
    }

    /**
     * For example, variant 2 with title "Hi" and message "Go?" sets both texts and then sizes them
     * to 20 and 16 sp.
     */
    private void setTitleAndMsg(String title, String message) {
        if (title != null && message != null) {
            text_message.setText(message);
            text_title.setText(title);
        }
        // With both null the layout's default texts and sizes stay, and the variant 2 sizing below
        // is also skipped.
        if (title == null && message == null) return;

        // INVISIBLE keeps the title's space, while a missing message below is GONE and frees its
        // space.
        if (title == null) {
            text_title.setVisibility(View.INVISIBLE);
            text_message.setTextSize(20f);
            text_message.setText(message);
        } else if (message == null) {
            text_message.setVisibility(View.GONE);
            text_title.setTextSize(20f);
            text_title.setText(title);
        }
        // Overrides the sizes chosen above. With a null title, for example, the message goes first
        // to 20 and then to 16 sp.
        if (constructor == 2) {
            text_title.setTextSize(20f);
            text_message.setTextSize(16f);
        }
    }

    private void initialized_views() {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // for transition effect
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The attributes are read, changed and written back, because changes to the returned
        // object take effect only through setAttributes.
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.windowAnimations = R.style.Theme_Dialog_Translucent;
        getWindow().setAttributes(windowParams);

        setContentView(R.layout.custom_dialog);

        text_title = (TextView) findViewById(R.id.tv_title);
        text_message = (TextView) findViewById(R.id.tv_message);
        llHorizontalBtn = (LinearLayout) findViewById(R.id.llHorizontalBTN);
        llVerticalBtn = (LinearLayout) findViewById(R.id.llVerticalBTN);
        btnYes = (Button) findViewById(R.id.btnYes);
        btnNo = (Button) findViewById(R.id.btnNo);
        btnFirst = (Button) findViewById(R.id.btnFirst);
        btnSecond = (Button) findViewById(R.id.btnSecond);
    }

    private void onDialogResponse() {
        // Releasing first stops any popup audio before the activity reacts to the answer.
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                communicator.responseOnSecondBtn();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                communicator.responseOnFirstBtn();
            }
        });

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                communicator.responseOnFirstBtn();
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayingAudio.getInstance().releaseMediaPlayer();
                communicator.responseOnSecondBtn();
            }
        });
    }

    /**
     * Shared by all three play methods and reset to 0 only after a successful play.
     */
    private int trials = 0;

    /**
     * Plays the asset through the shared player. The completion listener is empty, so nothing
     * happens when the sound ends.
     */
    public void playLastScreenAudio() {
        try {
            AssetFileDescriptor afd = mActivity.getAssets().openFd("8.mp3");
            if (afd != null) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                // The descriptor is closed right after it is handed to the player.
                afd.close();
            }
            trials = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Trace: trials 0 fails to 1 and retries, then to 2 and retries, then to 3 and stops,
            // so there are at most three attempts. Because the counter is shared and reset only on
            // success, a later failing call of any play method starts from the value left here.
            trials++;
            if (trials < 3)
                playLastScreenAudio();
        }
    }

    /**
     * Same open, play and retry steps as playLastScreenAudio, with a different asset.
     */
    public void playLastSlideAudioFor114() {
        try {
            AssetFileDescriptor afd = mActivity.getAssets().openFd("21.mp3");
            if (afd != null) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                afd.close();
            }
            trials = 0;
        } catch (Exception e) {
            e.printStackTrace();
            trials++;
            if (trials < 3)
                playLastSlideAudioFor114();
        }
    }

    /**
     * Same open, play and retry steps as playLastScreenAudio, with a different asset.
     */
    public void playRestartAudio() {
        try {
            AssetFileDescriptor afd = mActivity.getAssets().openFd("restart.mp3");
            if (afd != null) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                afd.close();
            }
            trials = 0;
        } catch (Exception e) {
            e.printStackTrace();
            trials++;
            if (trials < 3)
                playRestartAudio();
        }
    }

    /**
     * Acts on the shared player, so it pauses whatever that player is currently playing.
     */
    public void pausePopUpAudio() {
        PlayingAudio.getInstance().pauseMediaPlayer();
    }

    /**
     * Does the same release that every button click does before notifying the communicator.
     */
    public void releasePopUpAudio() {
        PlayingAudio.getInstance().releaseMediaPlayer();
    }
}
