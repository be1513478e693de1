/*
 * Shows one exercise page with the question text, an optional image loaded through Universal Image
 * Loader, an optional audio button and a microphone button that checks RECORD_AUDIO before
 * launching the system speech recognizer. newInstance stores the Exercise in the arguments,
 * onCreate reads it back, and onCreateView builds the views from it. The recognizer's reply comes
 * back in onActivityResult. There compareValues strips non-word characters from both the spoken
 * text and the question text, compares them ignoring case, then recolors the question and plays a
 * right or wrong sound.
 */
package com.garriza.campaign190;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.example.commonResources.PlayingAudio;
import com.garriza.campaign190.model.Exercise;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PagerItemFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the Exercise and onCreate reads it back.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    /**
     * Shared by every instance: a stub image while loading or on failure, an empty image for an
     * empty URI, caching in memory and on disk, and RGB_565 so each pixel takes 2 bytes instead of
     * 4.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
            .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
            .showImageOnFail(R.drawable.ic_stub) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Static, so it holds the display taken by whichever instance ran onCreate most recently.
     */
    public static Display display;
    /**
     * Request code that onActivityResult matches to recognize the speech recognizer's reply.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Request code passed with the RECORD_AUDIO permission request.
     */
    private final int MY_PERMISSIONS_RECORD_AUDIO = 1;
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Exercise currentExercise;
    private TextView tvQuestion;

    public PagerItemFragment() {
    }

    /**
     * Use this instead of the constructor: the Exercise travels in the arguments Bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static Fragment newInstance(Exercise exercise) {
        Bundle args = new Bundle();
        args.putParcelable(FRAGMENT_INDEX, exercise);
        PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built by newInstance.
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
        display = getActivity().getWindowManager().getDefaultDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup root;


        root = (ViewGroup) inflater.inflate(R.layout.view_pager_item190, container, false);
        tvQuestion = ((TextView) root.findViewById(R.id.tv_question_text));
        tvQuestion.setTextColor(getResources().getColor(R.color.default_text_color190));
        tvQuestion.setText(currentExercise.getQuestion_text());
        ImageView imgQuestion = root.findViewById(R.id.img_question);
        ImageView mic = root.findViewById(R.id.img_mic);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAudioRecordingPermission();
            }
        });
        ImageView imgTextSound = root.findViewById(R.id.img_btn_text_sound);

        // The sound button is made visible only for a non-empty audio URI;
        // Exercise.setExercise_audio_uri stores "" for a missing local file.
        if(!currentExercise.getExercise_audio_uri().equals("")) {
            imgTextSound.setVisibility(View.VISIBLE);
        }
        imgTextSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentExercise.getExercise_audio_uri()!=null && !currentExercise.getExercise_audio_uri().equals("")){
                    playExerciseAudio();
                }
            }
        });
        // An empty URI hides the image, and a URI containing "http" or "file" is loaded
        // asynchronously; any other value leaves the image view as the layout defines it.
        if (currentExercise.getQuestion_img_uri().equals(""))
            imgQuestion.setVisibility(View.GONE);
        else if (currentExercise.getQuestion_img_uri().contains("http") || currentExercise.getQuestion_img_uri().contains("file")) {
            imgQuestion.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(currentExercise.getQuestion_img_uri(), imgQuestion,
                    options, animateFirstListener);
        }

        return root;
    }

    /**
     * Playback goes through MainActivity; under any other host activity nothing plays.
     */
    private void playExerciseAudio() {
        if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).playMediaFile(currentExercise.getExercise_audio_uri());
        }
    }


    /**
     * Starts free-form recognition in the device's default language. Because it is started from
     * the fragment, the reply reaches this fragment's onActivityResult with REQ_CODE_SPEECH_INPUT.
     */
    public void startRecording() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "listening... ");
        // With no speech recognizer installed a message is shown instead.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), "Speech recognition is not supported on this device",
                    Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // Only the first candidate transcription is compared.
                ArrayList<String> result = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if(result.get(0)!=null) {
                    compareValues(result.get(0));
                }
            }
        }
    }

    private void compareValues(String str) {
        // \W removes every character that is not a letter, digit or underscore. For example,
        // "Hello, world!" becomes "Helloworld" and spoken "hello world" becomes "helloworld",
        // which equalsIgnoreCase treats as equal.
        str = str.replaceAll("\\W", "");
        // A null question text counts as empty, so it matches only speech that strips down to
        // nothing.
        String question_text = currentExercise.getQuestion_text()!=null ? currentExercise.getQuestion_text() :"";
        question_text =  question_text.replaceAll("\\W", "");
        if(question_text.equalsIgnoreCase(str)){
            tvQuestion.setTextColor( getResources().getColor(R.color.right_ans_color190));
            playCorrectSound();
        }else{
            tvQuestion.setTextColor( getResources().getColor(R.color.wrong_ans_color190));
            playInCorrectSound();
        }

    }

    public void playCorrectSound() {
        PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.correct_answer_audio);
    }

    public void playInCorrectSound() {
        PlayingAudio.getInstance().playMediaPlayer(getActivity(), R.raw.incorrect_audio);
    }

    /**
     * When RECORD_AUDIO is already granted, recognition starts at once. Otherwise the permission
     * is requested, with a toast first when the system says a rationale should be shown, and
     * recording is not started from that branch.
     */
    private void checkAudioRecordingPermission() {
        // Here, getActivity() is the current activity
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.RECORD_AUDIO)) {
                Toast.makeText(getActivity(), "Please grant permissions to record audio",
                        Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);

            } else {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_RECORD_AUDIO);

            }
        } else {
            if(ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED)
                startRecording();
        }
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading; later loads of the
     * same URI appear without the fade.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so every listener instance shares one record of shown URIs, with a synchronized
         * wrapper because loading callbacks may come from different threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing loaded, so nothing is animated or recorded.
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

}
