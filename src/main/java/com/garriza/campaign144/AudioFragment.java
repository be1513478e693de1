/*
 * Shows one pronunciation exercise, built by newFragment from a parcelled Exercise, an index and a
 * campaign name. The user can play the exercise's pre-recorded audio, record their own attempt to
 * a per-fragment .3gpp file, and play that recording back. All three actions share one MediaPlayer
 * and one MediaRecorder, created lazily on click and released in onDestroy. A single click
 * listener moves the buttons between states, and each action disables the other two while it runs.
 * updateView and updatePlaybackControls restore the idle state, where the file's existence on disk
 * decides whether playback of the user's recording is offered.
 */
package com.garriza.campaign144;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioFragment extends Fragment {
    public static final String FRAGMENT_INDEX = "fragment_index";
    public static final String PAR_KEY = "exercise_content";
    public static final String CAMPAIGN_NAME_KEY = "CAMPAIGN_NAME";


    AlertDialog.Builder builder;
    Exercise exercise;
    ImageView ivPlayUserAudio;
    ImageView ivStopUserAudio;
    ImageView ivStopUserRecording;
    MediaPlayer mPlayer;
    MediaRecorder mRecorder;
    ImageView ivStartRecordingUserAudio;
    private boolean recording = false;
    private String userRecordedAudioPath;
    private ImageView ivPlayPreRecording;
    private TextView tvWord;
    private ImageView ivStopPreRecording;
    private TextView tvRecord;
    private TextView tvPlayRecordedAudio;
    private long mLastClickTime = 0;
    private LinearLayout llView3;

    boolean audioRecordEnable = true;
    private String campaignName = "";

    /**
     * Returns null when exercise is null, so callers must check the result before adding it;
     * otherwise the three values travel in the arguments bundle that onCreate reads back.
     */
    public static AudioFragment newFragment(Exercise exercise, int fragmentIndex, String campaignName) {
        AudioFragment myFragment = null;
        if (exercise != null) {
            myFragment = new AudioFragment();
            Bundle args = new Bundle();
            args.putParcelable(PAR_KEY, exercise);
            args.putInt(FRAGMENT_INDEX, fragmentIndex);
            args.putString(CAMPAIGN_NAME_KEY, campaignName);
            myFragment.setArguments(args);
        }
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = new AlertDialog.Builder(getActivity());
        // getArguments() is only filled by newFragment, so a fragment created any other way fails
        // here.
        exercise = getArguments().getParcelable(PAR_KEY);
        int fragmentIndex = getArguments().getInt(FRAGMENT_INDEX);
        campaignName = getArguments().getString(CAMPAIGN_NAME_KEY);

        // String concatenation keeps the index and name side by side; for example, index 2 and
        // campaign "A" give baseUri + "content/2A.3gpp". The path depends only on index and
        // campaign, so the same exercise reuses and overwrites one file.
        userRecordedAudioPath = DataHolder.getInstance().getBaseUri() + "content/" + fragmentIndex+campaignName + ".3gpp";

        // DataHolder ignores duplicate paths, so recreating the fragment does not register the
        // file twice.
        DataHolder.getInstance().storeUserRecodingPaths(userRecordedAudioPath);
    }

    @Override
    public void onDestroy() {
        // Recording is stopped before the recorder is released, because stopUserRecording needs
        // the recorder instance and clears the recording flag.
        stopUserRecording();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View baseView = (View) inflater.inflate(R.layout.camp144_audio_fragment_screen, container, false);
        // Order matters: views must be looked up before listeners, text and state updates touch
        // them, and updateViewInit runs last so its initial state is not overridden by
        // updatePlaybackControls.
        setupViews(baseView);
        registerListners();
        setContent();
        initializeAudioRecorder();
        updatePlaybackControls();
        updateViewInit();
        return baseView;
    }

    /**
     * initializing view ID
     *
     * @param baseView
     */
    public void setupViews(View baseView) {
        tvWord = (TextView) baseView.findViewById(R.id.tvPronunciationWords);
        tvWord.setTextSize(26.0f);
        ivPlayPreRecording = (ImageView) baseView.findViewById(R.id.ivPlayPreRecording);
        ivStopPreRecording = (ImageView) baseView.findViewById(R.id.ivStopPreRecording);
        ivStartRecordingUserAudio = (ImageView) baseView.findViewById(R.id.ivStartRecordingUserAudio);
        ivStopUserRecording = (ImageView) baseView.findViewById(R.id.ivStopUserRecording);
        ivPlayUserAudio = (ImageView) baseView.findViewById(R.id.ivPlayUserAudio);
        ivStopUserAudio = (ImageView) baseView.findViewById(R.id.ivStopUserAudio);
        tvRecord = baseView.findViewById(R.id.tvRecord);
        tvPlayRecordedAudio = baseView.findViewById(R.id.tvPlayRecordedAudio);
        llView3 = (LinearLayout) baseView.findViewById(R.id.llView3);
    }

    /**
     * Registering Listener of all views
     */
    public void registerListners() {
        ivPlayPreRecording.setOnClickListener(onClickListener);
        ivStopPreRecording.setOnClickListener(onClickListener);
        ivStartRecordingUserAudio.setOnClickListener(onClickListener);
        ivStopUserRecording.setOnClickListener(onClickListener);
        ivPlayUserAudio.setOnClickListener(onClickListener);
        ivStopUserAudio.setOnClickListener(onClickListener);
    }

    /**
     * seting content to all views
     */
    public void setContent() {
        // The word is treated as HTML, so markup in it is rendered rather than shown literally.
        tvWord.setText(Html.fromHtml(exercise.getWord()));
    }

    /*
     * on click listener
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            //mis click prevention ,using threshold of 500 ms
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            if (id == R.id.ivPlayPreRecording || id == R.id.ivPlayUserAudio) {
                // stopAudio releases and nulls the player, so both play actions recreate it here
                // before use.
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                }

            }

            if (id == R.id.ivPlayPreRecording) {

                ivStopPreRecording.setEnabled(true);
                ivPlayPreRecording.setVisibility(View.INVISIBLE);
                ivStopPreRecording.setVisibility(View.VISIBLE);
                ivStartRecordingUserAudio.setEnabled(false);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);
                // Any playback already running in this fragment and in the hosting MainActivity is
                // stopped first, so only one source plays at a time.
                stopAudio();
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).stopPreviousPlayingAudio();
                }
                ivPlayUserAudio.setVisibility(View.VISIBLE);
                ivPlayUserAudio.setEnabled(false);
                ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
                ivStopUserAudio.setVisibility(View.INVISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));

                // Recording and user playback stay disabled until the completion listener or an
                // error path calls updateView.
                if (mPlayer != null) {
                    playPreRecordedAudioUri(mPlayer);
                }
            } else if (id == R.id.ivStopPreRecording) {
                ivPlayPreRecording.setVisibility(View.VISIBLE);
                ivStopPreRecording.setVisibility(View.INVISIBLE);
                ivStartRecordingUserAudio.setEnabled(true);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_camp144_record);
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).stopPreviousPlayingAudio();
                }
                stopAudio();
                // Stopping returns every control to idle; updateView also re-checks whether a user
                // recording exists.
                updateView();
            } else if (id == R.id.ivStartRecordingUserAudio) {
                // When permission is denied no recording starts; the dialog offers the app's
                // settings screen instead. The shared builder is given its message and both
                // buttons again on each click.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    builder.setMessage("Permission required to record audio");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            launchSettings();
                        }
                    });
                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getActivity(), "Audio Recording Permission Required",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.show();
                } else if (audioRecordEnable) {
                    ivStartRecordingUserAudio.setVisibility(View.INVISIBLE);
                    ivStopUserRecording.setVisibility(View.VISIBLE);
                    tvRecord.setText(getResources().getString(R.string.camp144_stop));
                    ivStopPreRecording.setVisibility(View.INVISIBLE);
                    ivPlayPreRecording.setVisibility(View.VISIBLE);
                    ivPlayPreRecording.setEnabled(false);
                    ivPlayPreRecording.setImageResource(R.drawable.camp144_listendisable);
                    ivPlayUserAudio.setEnabled(false);
                    ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
                    try {
                        if (mRecorder == null) {
                            mRecorder = new MediaRecorder();
                        }

                        // MediaRecorder needs this order: source, output format, encoder, output
                        // file, then prepare and start. stopUserRecording resets the recorder
                        // afterwards, so the same instance can be configured again on the next
                        // click.
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        mRecorder.setOutputFile(userRecordedAudioPath);
                        mRecorder.prepare();
                        mRecorder.start();
                        // The flag is set only after start succeeds; stopUserRecording relies on
                        // it so it never calls stop on a recorder that did not start.
                        recording = true;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        recording = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        recording = false;
                    }
                }
            } else if (id == R.id.ivStopUserRecording) {

                try {
                    ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
                    ivStopUserRecording.setVisibility(View.INVISIBLE);
                    ivPlayPreRecording.setEnabled(true);
                    ivPlayPreRecording.setImageResource(R.drawable.camp144_listen);
                    // updatePlaybackControls runs before the recording is stopped, and
                    // stopUserRecording then enables the play button itself whenever a recording
                    // was active.
                    updatePlaybackControls();
                    tvRecord.setText(getResources().getString(R.string.camp144_record));

                    stopUserRecording();

                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.ivPlayUserAudio) {

                ivPlayUserAudio.setVisibility(View.INVISIBLE);
                ivStopUserAudio.setVisibility(View.VISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_stop_playing));
                stopAudio();
                ivPlayPreRecording.setVisibility(View.VISIBLE);
                ivStopPreRecording.setVisibility(View.INVISIBLE);
                ivPlayPreRecording.setEnabled(false);
                // Clearing the image before setting the disabled one forces the view to redraw
                // with the new drawable.
                ivPlayPreRecording.setImageResource(0);
                ivPlayPreRecording.setImageResource(R.drawable.camp144_listendisable);
                ivStartRecordingUserAudio.setEnabled(false);
                ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);
                // playUserRecordedAudio works only when the player exists; the earlier block
                // creates it for this button id.
                playUserRecordedAudio(userRecordedAudioPath);
                ivPlayUserAudio.setEnabled(true);
                ivStopUserAudio.setEnabled(true);
            } else if (id == R.id.ivStopUserAudio) {
                ivPlayUserAudio.setVisibility(View.VISIBLE);
                ivStopUserAudio.setVisibility(View.INVISIBLE);
                tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
                stopAudio();
                // updateView decides from the file's existence whether the play button ends up
                // enabled.
                updateView();
                ivStopUserAudio.setEnabled(true);
                ivPlayUserAudio.setEnabled(true);
            }
        }
    };

    public void deleteUserRecording() {
        // Does nothing when the file is absent; the path stays registered in DataHolder.
        File f = new File(userRecordedAudioPath);
        if (f.exists()) {
            f.delete();
        }

    }

    public void initializeAudioRecorder() {
    }


    /**
     * Returns all controls to idle: both play options and record are visible and enabled.
     * updatePlaybackControls then disables user playback and hides its row if no recording file
     * exists yet.
     */
    public void updateView() {
        ivPlayPreRecording.setVisibility(View.VISIBLE);
        ivPlayPreRecording.setEnabled(true);
        ivStopPreRecording.setVisibility(View.INVISIBLE);
        ivPlayPreRecording.setImageResource(R.drawable.camp144_listen);
        ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
        ivStopUserRecording.setVisibility(View.INVISIBLE);
        ivStartRecordingUserAudio.setEnabled(true);
        tvRecord.setText(getResources().getString(R.string.camp144_record));
        ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_record);
        ivPlayUserAudio.setVisibility(View.VISIBLE);
        ivStopUserAudio.setVisibility(View.INVISIBLE);
        tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
        ivPlayUserAudio.setImageResource(R.drawable.camp144_play);
        updatePlaybackControls();
    }

    /**
     * Sets the state shown when the view is first built: the stop control for the pre-recording is
     * shown, and record and user playback are disabled until updateView runs. The playback row is
     * shown only if a recording from an earlier session is already on disk.
     */
    public void updateViewInit() {
        ivPlayPreRecording.setVisibility(View.INVISIBLE);
        ivStopPreRecording.setVisibility(View.VISIBLE);
        ivStopPreRecording.setImageResource(R.drawable.camp144_listen_stop);
        ivStopPreRecording.setEnabled(true);


        ivStopUserRecording.setVisibility(View.INVISIBLE);
        ivStartRecordingUserAudio.setVisibility(View.VISIBLE);
        ivStartRecordingUserAudio.setImageResource(R.drawable.camp144_recorddisable);
        ivStartRecordingUserAudio.setEnabled(false);
        tvRecord.setText(getResources().getString(R.string.camp144_record));

        ivStopUserAudio.setVisibility(View.INVISIBLE);
        ivPlayUserAudio.setVisibility(View.VISIBLE);
        ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        ivPlayUserAudio.setEnabled(false);
        tvPlayRecordedAudio.setText(getResources().getString(R.string.camp144_play));
        File f = new File(userRecordedAudioPath);
        if (f.exists()) {
            llView3.setVisibility(View.VISIBLE);

            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);


        } else {
            llView3.setVisibility(View.INVISIBLE);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);

        }
    }

    /**
     * Empty or missing URIs skip playback and restore the idle controls. On any failure, reset
     * returns the player to its idle state so a later setDataSource call is accepted, and
     * updateView re-enables the buttons.
     */
    public void playPreRecordedAudioUri(MediaPlayer mPlayer) {
        if (mPlayer != null) {
            // The completion listener is attached before start so that finishing playback always
            // restores the controls.
            setMediaCompletionListener();
            try {
                if (exercise.getPre_recorded_audio_uri() != null && !exercise.getPre_recorded_audio_uri().equals("")) {
                    mPlayer.setDataSource(exercise.getPre_recorded_audio_uri());
                    mPlayer.prepare();
                    mPlayer.start();
                } else {
                    updateView();
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mPlayer.reset();
                updateView();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mPlayer.reset();
                updateView();
            } catch (IOException e) {
                e.printStackTrace();
                mPlayer.reset();
                updateView();
            }
        }
    }

    public void playUserRecordedAudio(String path) {
        FileInputStream fis = null;
        if (mPlayer != null) {
            setMediaCompletionListener();
            try {
                File f = new File(path);
                if (!f.exists()) {
                    // A missing file is created empty so the stream can be opened; preparing an
                    // empty file then fails and is caught below.
                    f.createNewFile();
                }
                fis = new FileInputStream(f);
                // The player reads from the file descriptor, and the stream is closed after
                // prepare; the finally block also closes it when an earlier step throws.
                mPlayer.setDataSource(fis.getFD());

                mPlayer.prepare();
                mPlayer.start();
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * The existence of the recording file is the only source for this state: for example, before
     * any recording the row is hidden and the play button is disabled.
     */
    public void updatePlaybackControls() {

        File f = new File(userRecordedAudioPath);
        if (f.exists()) {
            llView3.setVisibility(View.VISIBLE);
            ivPlayUserAudio.setEnabled(true);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_play);
        } else {
            llView3.setVisibility(View.INVISIBLE);
            ivPlayUserAudio.setEnabled(false);
            ivPlayUserAudio.setImageResource(R.drawable.camp144_playdisable);
        }

    }

    /**
     * Acts only while playing; it then stops, resets and releases the player and drops the
     * reference, so the next play click builds a new one. A player that is not playing is kept, as
     * after completion, where the listener has already reset it.
     */
    public void stopAudio() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.reset();
                    mPlayer.release();
                    mPlayer = null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopUserRecording() {
        // Guarded by the recording flag, so calling this twice or before any recording is
        // harmless. Exceptions from stop are swallowed, but the flag is still cleared and playback
        // re-enabled.
        if (mRecorder != null && recording) {
            try {
                mRecorder.stop();
                // reset returns the recorder to its initial state so the click handler can
                // configure and start it again.
                mRecorder.reset();

            } catch (Exception e) {
                e.printStackTrace();
            }
            ivPlayUserAudio.setEnabled(true);
            recording = false;

        }
    }

    /**
     * Must be called while mPlayer is non-null. The listener works on the field rather than its
     * argument: it restores the idle controls, then stops and resets the player so the same
     * instance can take a new data source on the next play click.
     */
    public void setMediaCompletionListener() {
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                updateView();
                mPlayer.stop();
                mPlayer.reset();
            }
        });
    }

    private void launchSettings() {
        Intent intent = new Intent();
        // Opens this app's details page in system settings, where the record-audio permission can
        // be granted; the package name goes into a "package:" URI.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",
                getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);

    }
}
