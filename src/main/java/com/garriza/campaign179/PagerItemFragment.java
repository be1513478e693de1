/*
 * Shows one exercise page with four parts: an image loaded from the shared base path, a signature
 * pad over it, an optional HTML heading and, on phones in orientation 1, a seek bar that scrolls
 * the page sideways. The calls run in a fixed order. newInstance packs the exercise into the
 * arguments and onCreate reads it back. onCreateView then binds the views, and onViewCreated
 * builds the image URIs, starts the loader and hooks up the pad listener, so backgroundSet and the
 * pad callbacks depend on that order. A finished signature is placed on white, saved as a
 * timestamped JPEG in the public Pictures folder and announced to the media scanner.
 */
package com.garriza.campaign179;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class PagerItemFragment extends Fragment {

    private Context context;
    private ImageView imageView;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private ImageLoader imageLoader;
    private String mainpage;
    private String backpage;
    private String decodedmainImgUri;
    private String decodedbackImgUri;
    /**
     * These options are shared by every instance. The same transparent drawable is shown while
     * loading, for an empty URI and on failure, so no other placeholder ever appears under the
     * pad. RGB_565 drops alpha and uses two bytes per pixel instead of four.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .resetViewBeforeLoading(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.tranparent)
            .showImageForEmptyUri(R.drawable.tranparent)
            .showImageOnFail(R.drawable.tranparent).build();

    private SeekBar seek_bar;
    private FrameLayout seekBarLayout;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept. The cast throws ClassCastException for any Activity
        // that is not a MainActivity, and activity stays null for a non-Activity context.
        if (context instanceof Activity){
            activity = (MainActivity) context;
        }
    }

    private Exercise currentExercise;
    public SignaturePad mSignaturePad;
    private static final String FRAGMENT_INDEX = "fragment_index";
    public static final String IMAGE_URI = "image_uri";

    /**
     * The exercise travels in the arguments Bundle so the system can recreate the fragment with
     * it. onCreate reads it back under the same key.
     */
    public static Fragment newInstance(final Exercise exercise) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(FRAGMENT_INDEX, exercise);

        final PagerItemFragment fragment = new PagerItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets the arguments, so a fragment created any other way has no Bundle
        // here and fails with a NullPointerException.
        currentExercise = getArguments().getParcelable(FRAGMENT_INDEX);
    }

    private TextView tvAboutExercise;
    MainActivity activity = null;
    @Override
    @SuppressLint({"ResourceAsColor", "NewApi", "CutPasteId"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_pager_item_179, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.imageview);
        mSignaturePad = (SignaturePad) rootView.findViewById(R.id.signature_pad);
        tvAboutExercise = (TextView)rootView.findViewById(R.id.tvAboutExercise);

        // A null heading hides the text view with GONE, so it takes no space. Any other string is
        // parsed as HTML.
        if (currentExercise.getQuestionHeading() != null){
            tvAboutExercise.setText(Html.fromHtml(currentExercise.getQuestionHeading()));
            tvAboutExercise.setVisibility(View.VISIBLE);
        }else {
            tvAboutExercise.setVisibility(View.GONE);
        }

        // isTablet relies on the activity kept in onAttach. On large or bigger screens the heading
        // grows to 35 scaled pixels.
        if (isTablet(activity)) {
            tvAboutExercise.setTextSize(35);
            tvAboutExercise.setPadding(0, 5, 0, 5);
        }

        // The seek bar is used only for orientation value 1 on non-tablets, and the layout may not
        // contain it, hence the null check. In every other case seek_bar stays null.
        if (DataHolder.getInstance().getOrientaion()==1 && !isTablet(activity)){
            seekBarLayout = (FrameLayout)rootView.findViewById(R.id.seekbar_layout);
            if(seekBarLayout != null) {
                seekBarLayout.setVisibility(View.VISIBLE);
                seek_bar = (SeekBar) rootView.findViewById(R.id.seekbar);
            }
        }

        // Zero means no thickness was given, so the pad keeps its own default minimum width.
        if (currentExercise.getBrush_thickness() != 0) {
            mSignaturePad.setMinWidth(currentExercise.getBrush_thickness());
        }

        if (DataHolder.getInstance().getOrientaion()==1 && !isTablet(activity)) {
            if (seek_bar != null) {
                seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.hscroll);
                        horizontalScrollView.setHorizontalScrollBarEnabled(false);
                        // The range is recomputed on each change because the content width is
                        // known only after layout. It is the child width minus the visible width
                        // plus both paddings, floored at 0. For a 2000 px child in a 1080 px view
                        // with no padding, the bar runs from 0 to 920, and progress is used
                        // directly as the x scroll offset.
                        seek_bar.setMax(Math.max(0, horizontalScrollView.getChildAt(0).getWidth() - horizontalScrollView.getWidth() + horizontalScrollView.getPaddingLeft() + horizontalScrollView.getPaddingRight()));
                        horizontalScrollView.scrollTo(progress, 0);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        }

        return rootView;
    }

    /**
     * A value of 1 shows the background page and any other value shows the main page. This call
     * uses the loader's default options rather than the static ones. Both URIs and imageLoader are
     * set in onViewCreated, so it must not be called before the view exists.
     */
    public void backgroundSet(int i){
        if (i == 1){
            imageLoader.displayImage(decodedbackImgUri, imageView);
        }else {
            imageLoader.displayImage(decodedmainImgUri, imageView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainpage = DataHolder.getInstance().getBaseUri() + currentExercise.getMainPage();
        backpage = DataHolder.getInstance().getBaseUri() + currentExercise.getBackgroundPage();
        decodedmainImgUri = Uri.fromFile(new File(mainpage)).toString();
        decodedbackImgUri = Uri.fromFile(new File(backpage)).toString();
        ImageLoaderConfiguration config =  new ImageLoaderConfiguration.Builder(activity).build();
        // ImageLoader is a process-wide singleton shared with every other page that uses it.
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(config);
        imageLoader.displayImage(decodedmainImgUri, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                // Each onSigned report saves the whole current pad bitmap as a new file, so one
                // exercise can leave several JPEGs behind.
                addJpgSignatureToGallery(mSignaturePad.getSignatureBitmap());
            }

            @Override
            public void onClear() {
                // Clearing restores the main page image and re-applies the pen color currently
                // held in DataHolder.
                imageLoader.displayImage(decodedmainImgUri, imageView, options);
                mSignaturePad.setPenColor(DataHolder.getInstance().getColor());
            }
        });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE &&
                grantResults.length > 0) {
            final int firstResult = grantResults[0];
        }
    }

    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
        // mkdirs returns false both when the folder already exists and when it cannot be made. The
        // error line therefore appears in either case, and the File is returned either way.
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // JPEG has no alpha channel, so the pad bitmap is first drawn over an opaque white copy of
        // the same size. This gives the strokes a white backdrop instead of whatever the encoder
        // makes of transparent pixels.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        OutputStream stream = new FileOutputStream(photo);
        // Quality 80 is on the 0 to 100 scale, trading some detail for a smaller file.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The name carries the current time in milliseconds, so saves made in different
            // milliseconds get distinct file names.
            File photo = new File(getAlbumStorageDir("SignaturePad"), String
                    .format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            scanMediaFile(photo);
            // The result is true only when both the write and the scan request finish without an
            // IOException. Otherwise the stack trace is printed and false is returned.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void scanMediaFile(File photo) {
        // The scanner broadcast makes the new file visible to gallery apps. It is sent through the
        // activity kept in onAttach.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    /**
     * Uses the same folder and naming scheme as the JPEG save, but writes the SVG markup as text
     * in the platform default charset.
     */
    public boolean addSvgSignatureToGallery(String signatureSvg) {
        boolean result = false;
        try {
            File svgFile = new File(getAlbumStorageDir("SignaturePad"), String
                    .format("Signature_%d.svg", System.currentTimeMillis()));
            OutputStream stream = new FileOutputStream(svgFile);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.write(signatureSvg);
            // Closing the writer flushes its buffered text and also closes the underlying file
            // stream.
            writer.close();
            stream.flush();
            stream.close();
            scanMediaFile(svgFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears the strokes. In the phone seek-bar case it also resets progress to 0, which through
     * the listener scrolls the page back to the left.
     */
    public void resetExercise() {
        if (mSignaturePad != null) {
            mSignaturePad.clear();
        }
        if (DataHolder.getInstance().getOrientaion()==1 && !isTablet(activity)) {
            seek_bar.setProgress(0);
        }
    }

    public void setBrushColorOnSignaturePad(int color) {
        // The pad exists only after onCreateView, so calls made before that are ignored.
        if (mSignaturePad != null) {
            mSignaturePad.setPenColor(color);
        }
    }

    public boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. Both LARGE and XLARGE compare at or above
        // LARGE, so both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
