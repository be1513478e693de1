/*
 * A translucent yes/no dialog whose host Activity must implement Communicator; each constructor
 * inflates a layout, fills the title and message, wires the buttons and may start an audio cue
 * through the shared PlayingAudio player. Buttons are wired in one of three ways:
 * createResultFilter sends both to onClick, which either opens ResultActivity with the Result or
 * reports a No, while createRetestFilter and onDialogResponse chain a follow-up cue after a
 * learn-mode or test-mode prompt before reporting Yes. currentPlayAudio remembers the last
 * requested cue so the Yes handlers can pick the next one, and audio is released when No is
 * pressed or the dialog stops.
 */
package com.garriza.result;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.commonResources.PlayingAudio;

public class FilterDialog extends Dialog implements View.OnClickListener
{
    private TextView text_title,tv_attemp_count, text_message;
    private Button btnYes, btnNo;
    public String title, message;

    // passing result set from result activity to my
    // result sets activity;
    private Result resultSet;
    /**
     * The host is needed for asset access, for starting ResultActivity and as the Communicator
     * that receives button results.
     */
    private Activity mActivity;
    // set true when result activity is opened, false when cancelled
    public static boolean isResultActivityOpened = false;

    // communication connetion b/w dialog to activity
    private Communicator communicator;

    /**
     * The views are inflated before the Communicator check, so a host that does not implement
     * Communicator still gets a ClassCastException, only after setup.
     */
    public FilterDialog(Activity activity, Result result)
    {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.mActivity = activity;
        resultSet = result;
        initialized_views();
        // creating result filter for my result set fragment onclick action
        createResultFilter();
        // checking instance of Activity
        if (!(activity instanceof Communicator))
            throw new ClassCastException();
        else
            communicator = (Communicator) activity;
    }

    // constructor overloading
    public FilterDialog(Activity activity, Result resultSet, boolean isPlaying,
                        DataHolderResult.PlayDialogAudio playAudio)
    {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.mActivity = activity;
        this.resultSet = resultSet;
        initialized_views();
        // creating result filter for my result set fragment onclick action
        createResultFilter();
        // checking instance of Activity
        if (!(activity instanceof Communicator))
            throw new ClassCastException();
        else
            communicator = (Communicator) activity;

        // The cue starts only after the buttons and communicator are in place, so a Yes tap during
        // playback already has a receiver.
        if(isPlaying)
            playMyDialogAudio(playAudio);
    }

    public FilterDialog(Activity mActivity, Result resultSet, boolean isPlaying,
                        DataHolderResult.PlayDialogAudio playAudio, int totalQ, int remianingQ)
    {
        // Unlike the other constructors this one sets up the window itself, because it inflates
        // the alternate layout that supplies tv_attemp_count.
        super(mActivity, R.style.Theme_Dialog_Translucent);
        this.mActivity = mActivity;
        this.resultSet = resultSet;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        setContentView(R.layout.filter_dialog_custom_118);
        text_title = (TextView)findViewById(R.id.tv_title);
        tv_attemp_count = (TextView)findViewById(R.id.tv_attemp_count);
        text_message = (TextView)findViewById(R.id.tv_message);
        // set remaining Q
        int attpQ = totalQ - remianingQ;
        // With totalQ 10 and remianingQ 3 the label reads "Attempted Questions : 7/10".
        tv_attemp_count.setText("Attempted Questions : "+attpQ+"/"+totalQ);
        btnYes = (Button)findViewById(R.id.btnYes);
        btnNo = (Button)findViewById(R.id.btnNo);

        createResultFilter();

        // checking instance of Activity
        if (!(mActivity instanceof Communicator))
            throw new ClassCastException();
        else
            communicator = (Communicator) mActivity;

        if(isPlaying)
            playMyDialogAudio(playAudio);
    }

    public FilterDialog(Activity activity, String title)
    {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.title = title;
        this.mActivity = activity;
        initialized_views();
        // When title is null no text is set, no listener is attached and no communicator is
        // stored.
        if(title != null)
        {
            // The message view is GONE so the layout collapses around the larger 20sp title.
            text_message.setVisibility(View.GONE);
            text_title.setTextSize(20);
            text_title.setText(title);

            // checking instance of Activity
            if (!(mActivity instanceof Communicator))
                throw new ClassCastException();
            else
                communicator = (Communicator) mActivity;

            // Yes here plays a follow-up cue or releases the player and reports Yes; No only
            // releases the player and dismisses.
            onDialogResponse();
        }
    }

    public FilterDialog(Activity activity, String title, String message)
    {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        this.mActivity = activity;
        // Here the Communicator check runs before any view is inflated, so a wrong host fails
        // before the window is set up.
        if (!(mActivity instanceof Communicator))
            throw new ClassCastException();
        else
            communicator = (Communicator) activity;

        initialized_views();
        // With both texts given, both are shown at the layout's default sizes and neither branch
        // below changes them.
        if (title != null && message != null)
        {
            text_message.setText(message);
            text_title.setText(title);
        }
        // Returning here leaves both buttons without listeners.
        if (title == null && message == null)
        {
            // both are null, nothing to show
            return;
        }
        if(title == null)
        {
            // INVISIBLE keeps the title's space in the layout, while the message branch below uses
            // GONE to collapse it.
            text_title.setVisibility(View.INVISIBLE);
            text_message.setTextSize(20);
            text_message.setText(message);
        }
        else if(message == null)
        {
            text_message.setVisibility(View.GONE);
            text_title.setTextSize(20);
            text_title.setText(title);
        }
        // Attached only when at least one text was given; for example title "Retake?" with a null
        // message shows the title alone at 20sp and wires these handlers.
        createRetestFilter();

    }

    public FilterDialog(Activity activity, String title, String message,boolean isPlaying, DataHolderResult.PlayDialogAudio playDialogAudio) {
        super(activity, R.style.Theme_Dialog_Translucent);
        this.message = message;
        this.title = title;
        this.mActivity = activity;
        if (!(mActivity instanceof Communicator))
            throw new ClassCastException();
        else
            communicator = (Communicator) activity;

        initialized_views();
        if (title != null && message != null)
        {
            text_message.setText(message);
            text_title.setText(title);
        }
        if (title == null && message == null) {
            // both are null, nothing to show or play
            return;
        }
        if (title == null) {
            text_title.setVisibility(View.INVISIBLE);
            text_message.setTextSize(20);
            text_message.setText(message);
        } else if (message == null) {
            text_message.setVisibility(View.GONE);
            text_title.setTextSize(20);
            text_title.setText(title);
        }
        createRetestFilter();

        // Playback starts only after the Yes handler is attached, so a Yes tapped during the cue
        // still sees the current value of currentPlayAudio.
        if(isPlaying)   playMyDialogAudio(playDialogAudio);
    }

    public void initialized_views() {
        // Android requires window features to be requested before setContentView, so this order
        // must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getAttributes().windowAnimations = R.style.Theme_Dialog_Translucent;
        setContentView(R.layout.filter_dialog_custom);
        text_title = (TextView)findViewById(R.id.tv_title);
        text_message = (TextView)findViewById(R.id.tv_message);
        btnYes = (Button)findViewById(R.id.btnYes);
        btnNo = (Button)findViewById(R.id.btnNo);
    }

    /**
     * Updated at the start of playMyDialogAudio before the switch, so even a cue with no asset
     * replaces it; onStop resets it to noAudio.
     */
    private DataHolderResult.PlayDialogAudio currentPlayAudio = DataHolderResult.PlayDialogAudio.noAudio;
   public  void playMyDialogAudio(DataHolderResult.PlayDialogAudio playAudio) {
        try {
            AssetFileDescriptor afd = null;
            currentPlayAudio = playAudio;
            // Maps each cue to an asset file; cues without a case return before anything is
            // opened.
            switch (playAudio) {
                case playResultAudio:
                    afd = mActivity.getAssets().openFd("9.mp3");
                    break;
                case playLearnModeAudio:
                    // Publisher id 2 gets a different asset for the learn-mode prompt; every other
                    // id, including the default 0, gets the second file.
                    if(DataHolderResult.getInstance().getPublisher_id() == 2) {
                        afd = mActivity.getAssets().openFd("10.mp3");
                    }else {
                        afd = mActivity.getAssets().openFd("4.mp3");
                    }

                    break;
                case playTestModeAudio:
                    if(DataHolderResult.getInstance().getPublisher_id() == 2) {
                        afd = mActivity.getAssets().openFd("11.mp3");
                    }else {
                        afd = mActivity.getAssets().openFd("5.mp3");
                    }

                    break;
                case playReTestAudio:
                    afd = mActivity.getAssets().openFd("7.mp3");
                    break;
                case playReStartAudio:
                   afd = mActivity.getAssets().openFd("6.mp3");
                    break;
                case playLastQuesAudio:
                    afd = mActivity.getAssets().openFd("8.mp3");
                    break;
                case playQuesLeftAudio:
                    afd = mActivity.getAssets().openFd("9.mp3");
                    break;
                case playLearnAudio:
                   afd = mActivity.getAssets().openFd("2.mp3");
                    break;
                case playTestAudio:
                   afd = mActivity.getAssets().openFd("3.mp3");
                    break;
                default:
                    return;
            }


            // The player receives the descriptor together with its offset and length, and the
            // descriptor is closed as soon as the call returns.
            if(afd != null) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength(),
                        new MediaPlayer.OnCompletionListener() {
                            // Nothing is chained on completion here; follow-up cues come only from
                            // the Yes handlers.
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // nothing to do when playback completes
                            }
                        });
                afd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDialogResponse()
    {
        btnYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A learn-mode prompt followed by Yes plays the learn cue, and a test-mode prompt
                // plays the test cue; any other cue just stops the audio.
                if(currentPlayAudio == DataHolderResult.PlayDialogAudio.playLearnModeAudio) {
                    playMyDialogAudio(DataHolderResult.PlayDialogAudio.playLearnAudio);
                } else if(currentPlayAudio == DataHolderResult.PlayDialogAudio.playTestModeAudio) {
                    playMyDialogAudio(DataHolderResult.PlayDialogAudio.playTestAudio);
                } else {
                    PlayingAudio.getInstance().releaseMediaPlayer();
                }

                // Yes does not dismiss the dialog; closing it is left to the Communicator.
                communicator.dialogResponseOnYes();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PlayingAudio.getInstance().releaseMediaPlayer();
                dismiss(); /* dismiss dialog when user click on cancel */
            }
        });
    }

    // sets the yes and no actions of the retest dialog
    private void createRetestFilter() {
        // Same Yes and No behaviour as onDialogResponse, attached by the two constructors that
        // take a message.
        btnYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(currentPlayAudio == DataHolderResult.PlayDialogAudio.playLearnModeAudio) {
                    playMyDialogAudio(DataHolderResult.PlayDialogAudio.playLearnAudio);
                } else if(currentPlayAudio == DataHolderResult.PlayDialogAudio.playTestModeAudio) {
                    playMyDialogAudio(DataHolderResult.PlayDialogAudio.playTestAudio);
                } else {
                    PlayingAudio.getInstance().releaseMediaPlayer();
                }

                communicator.dialogResponseOnYes();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PlayingAudio.getInstance().releaseMediaPlayer();
                dismiss(); /* dismiss dialog when user click on cancel */
            }
        });
    }

    // create view onclick action for view of result filter
    public void createResultFilter() {
        // create on click event listener
        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than btnNo is handled as Yes.
        if (v == btnNo) {
            PlayingAudio.getInstance().releaseMediaPlayer();
            // Cleared before notifying the host so its dialogResponseOnNo sees the closed state.
            isResultActivityOpened = false;
            communicator.dialogResponseOnNo(); /* dismiss dialog when user click on cancel */
            dismiss();
        } else {
            PlayingAudio.getInstance().releaseMediaPlayer();
            // open the result activity with the result set
            Intent filterResultSet = new Intent(mActivity, ResultActivity.class);
            // The Result is passed to ResultActivity under the key "result".
            filterResultSet.putExtra("result", resultSet);
            mActivity.startActivity(filterResultSet);
            // Set after startActivity, so the flag records that a launch was requested; the dialog
            // stays open for the Communicator to handle.
            isResultActivityOpened = true;

            // send back request to update resource
            communicator.updateResource();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here stops any cue still playing once the dialog leaves the screen, and
        // resetting the cue keeps a later Yes from chaining a stale prompt.
        PlayingAudio.getInstance().releaseMediaPlayer();
        currentPlayAudio = DataHolderResult.PlayDialogAudio.noAudio;
        dismiss();
    }
}
