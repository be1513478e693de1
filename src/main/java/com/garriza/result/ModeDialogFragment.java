/*
 * A non-cancelable dialog that lists the campaign modes passed in its arguments and lets the user
 * pick learn or test; the choice is written to DataHolderResult and followed by a spoken cue. The
 * host must implement Communicator, and communicate() is called when a learn or test cue finishes,
 * while the introductory cue only plays. The close button and the back key both pause audio and
 * finish the host Activity. onPause and onResume save and restore the shared MediaPlayer's
 * position so an interrupted cue resumes where it left off.
 */
package com.garriza.result;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.commonResources.PlayingAudio;

import java.util.ArrayList;

public class ModeDialogFragment extends DialogFragment
{
    private static final String TAG = ModeDialogFragment.class.getName();
    private static final String CAMPAIGN_MODE = "mode";
    private static final String PLAY_AUDIO = "playAudio";

    private Context context;
    private ArrayList<String> campaignModes;

    // activity communicator communication
    private Communicator communicator;

    // mylist view
    private ListView mylist;

    /**
     * Read from the PLAY_AUDIO argument; the one-argument newInstance omits that key, so it stays
     * false and no intro cue is played.
     */
    private boolean playlearnTestAudio = false;
    private boolean playbackStatus = false;
    /**
     * Set by playMyDialogAudio and read by the completion listener, so whether communicate() fires
     * depends on the cue most recently started by this fragment.
     */
    boolean playButtonAudio = false;

    /**
     * Milliseconds, taken from getCurrentPosition in onPause and passed back to seekTo in
     * onResume.
     */
    private int playbackPosition = 0;

    public static ModeDialogFragment newInstance(ArrayList<String> modes,boolean playAudio) {
        ModeDialogFragment modeDialogFragment = new ModeDialogFragment();

        Bundle args = new Bundle();
        args.putStringArrayList(CAMPAIGN_MODE, modes);
        args.putBoolean(PLAY_AUDIO, playAudio);
        modeDialogFragment.setArguments(args);

        return modeDialogFragment;
    }

    public static ModeDialogFragment newInstance(ArrayList<String> modes){
        ModeDialogFragment modeDialogFragment = new ModeDialogFragment();

        Bundle args = new Bundle();
        args.putStringArrayList(CAMPAIGN_MODE, modes);
        modeDialogFragment.setArguments(args);

        return modeDialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        // The check runs before super.onAttach, so a host that does not implement Communicator
        // fails with a ClassCastException before attaching.
        if (!(context instanceof Communicator))
            throw new ClassCastException();
        else
            communicator = (Communicator) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            campaignModes = getArguments().getStringArrayList(CAMPAIGN_MODE);
            playlearnTestAudio = getArguments().getBoolean(PLAY_AUDIO);
        }
        // Holo_Dialog theme set for fragment
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
        // Cached for the string lookups in the item click handler, which runs after dismiss() has
        // been called.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Disables the default back and outside-touch dismissal; back is instead handled by the
        // Dialog built in onCreateDialog.
        setCancelable(false);   /* do not close dialogFragment on back press */
        return inflater.inflate(R.layout.fragment_campaign_mode_custom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageButton ibCloseCampMode = (ImageButton) view.findViewById(R.id.ibClose);
        ibCloseCampMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PlayingAudio.getInstance().pauseMediaPlayer();
                // With a 1 ms delay, finish() is posted to the main thread's queue and runs after
                // this click handler returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                     }
                }, 1);
            }
        });
        mylist = (ListView) view.findViewById(R.id.list);
        // Without modes the list gets no adapter and the method returns before the intro cue,
        // though the close button still works.
        if(campaignModes == null) return;

        CampaignModeAdapter campaignMode = new CampaignModeAdapter(getActivity(),campaignModes);
        mylist.setAdapter(campaignMode);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The dialog is dismissed first; the tap is then compared case-insensitively with
                // the learn and test strings, and a row matching neither changes nothing.
                dismiss();

                if (campaignModes.get(position).equalsIgnoreCase(context.getResources().getString(R.string.learn))) {
                    DataHolderResult.getInstance().setLearnMode(true);
                    DataHolderResult.getInstance().setTestMode(false);
                    playMyDialogAudio(DataHolderResult.PlayDialogAudio.playLearnAudio);
                } else if (campaignModes.get(position).equalsIgnoreCase(context.getResources().getString(R.string.test))) {
                    DataHolderResult.getInstance().setTestMode(true);
                    DataHolderResult.getInstance().setLearnMode(false);
                    playMyDialogAudio(DataHolderResult.PlayDialogAudio.playTestAudio);
                }
             }
         });

        // Plays the intro cue, whose completion does not call communicate().
        if(playlearnTestAudio) playMyDialogAudio(DataHolderResult.PlayDialogAudio.playLearnTestAudio);
    }

    public void playMyDialogAudio(DataHolderResult.PlayDialogAudio playAudio) {
        try {
            AssetFileDescriptor afd = null;

            // Only the learn, test and intro cues have assets; any other cue returns without
            // changing playButtonAudio.
            switch (playAudio) {
                case playLearnAudio:
                   afd = getActivity().getAssets().openFd("2.mp3");
                    playButtonAudio = true;
                    break;
                case playTestAudio:
                   afd = getActivity().getAssets().openFd("3.mp3");
                    playButtonAudio= true;
                    break;
                case playLearnTestAudio:
                    afd = getActivity().getAssets().openFd("1.mp3");
                    playButtonAudio = false;
                    break;
                default:
                    return;
            }

            if(afd != null) {
                PlayingAudio.getInstance().playMediaPlayer(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength(),
                        new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Only a learn or test cue hands control back to the host through
                                // communicate().
                                if (playButtonAudio) communicator.communicate();
                            }
                        });
                afd.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved only if something is actually playing, and playbackStatus records
        // that onResume should restart it.
        if(PlayingAudio.getInstance().mediaPlayer != null) {
            if (PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                playbackPosition = PlayingAudio.getInstance().mediaPlayer.getCurrentPosition();
                PlayingAudio.getInstance().mediaPlayer.pause();
                playbackStatus = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A paused cue is resumed from the saved position and the flag is cleared; if the player
        // has been released meanwhile, the flag stays set and nothing plays.
        if(playbackStatus) {
            if(PlayingAudio.getInstance().mediaPlayer != null) {
                if (!PlayingAudio.getInstance().mediaPlayer.isPlaying()) {
                    PlayingAudio.getInstance().mediaPlayer.seekTo(playbackPosition);
                    PlayingAudio.getInstance().mediaPlayer.start();
                    playbackStatus = false;
                }
            }
        }
        else if(playlearnTestAudio){
            playMyDialogAudio(DataHolderResult.PlayDialogAudio.playLearnTestAudio);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An anonymous Dialog whose back key pauses audio and finishes the host Activity, matching
        // the close button.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {

                PlayingAudio.getInstance().pauseMediaPlayer();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                }, 1);

            }
        };
    }

    /**
     * Keeps the row's title TextView in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tvTitle;
    }

    private class CampaignModeAdapter extends BaseAdapter{

        /**
         * Refers to the same list as the fragment, so a position received by the click handler
         * indexes the same entry shown here.
         */
        private ArrayList<String> campaignModes;
        private LayoutInflater layoutInflater;

        CampaignModeAdapter(Context context,ArrayList<String> campaignModes){
            this.campaignModes = campaignModes;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return campaignModes.size();
        }

        @Override
        public Object getItem(int position) {
            return campaignModes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder mHolder;
            // A new row is inflated only when the ListView offers no recycled view; otherwise the
            // cached holder is reused.
            if(view == null){
                view = layoutInflater.inflate(R.layout.mode_item,null,false);

                mHolder = new ViewHolder();
                mHolder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);

                view.setTag(mHolder);
            }else{
                mHolder = (ViewHolder) view.getTag();
            }

            mHolder.tvTitle.setText(campaignModes.get(position));
            return view;
        }
    }
}
