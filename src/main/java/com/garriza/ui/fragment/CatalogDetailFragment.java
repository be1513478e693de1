/*
 * Loads one catalog entry by book id and shows its image, book details and a single action button
 * whose label and meaning follow the current download status. getCatalog asks DataSource for the
 * catalog; on an empty list or a failure it falls back to the book in the local database, and the
 * retry error view appears only when that also finds nothing. loadData fills the views and then
 * calls refreshDownloadStatus. Taps are not acted on here: they become action codes passed to the
 * host activity through OnFragmentInteractionListener, while the host pushes download state back
 * through setDownloadStatus, refreshDownloadStatus and setProgress.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogDetailActivity;
import com.garriza.ui.MainActivity;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Shows a catalog's details with its activate / scan button.
 */
public class CatalogDetailFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String BOOK_ID = "book_id";
    public static final String IS_FREE_BOOK = "is_free_book";
    /**
     * Starts at DEFAULT, so the button reads Activate until the host sets another status.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private long bookId;
    /**
     * 1 marks a free book, which gets Open instead of Scan once downloaded; any other value is
     * handled as not free.
     */
    private int isFreeBook;
    private Button btnActivate;

    private TextView tvDetail;
    private ImageView ivImage;
    public static final String TAG = "CatalogDetailFragment";
    private OnFragmentInteractionListener mListener;
    private TextView tvActivating;
    private ProgressBar pbHorizontalProgress;
    private TextView tvPercent;
    private LinearLayout llContent;
    private LinearLayout llFreeBooks;

    private ArrayList<Catalog> catalogs;

    /**
     * Action codes sent to the listener together with TAG; this fragment itself sends only
     * ACTIVATE, SCAN, CANCEL and OPEN.
     */
    public static final int ACTION_ACTIVATE = 0;
    public static final int ACTION_SCAN = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_OPEN_PDF = 3;
    public static final int ACTION_MAIL_ME_PDF = 4;
    public static final int ACTION_OPEN = 5;
    private Catalog catalog;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    public MyErrorView myErrorView;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds; starts at 0.
     */
    private long lastClickTime;

    /**
     * The id and free flag travel in the arguments Bundle so they are available again when the
     * system recreates the fragment.
     */
    public static CatalogDetailFragment newInstance(long bookId, int isFreeBook) {
        CatalogDetailFragment fragment = new CatalogDetailFragment();
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putInt(IS_FREE_BOOK, isFreeBook);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Mandatory empty constructor for fragment manager to recreate
     * fragment (e.g. upon screen orientation changes).
     */
    public CatalogDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both stay 0, so the catalog is requested for book id 0 and the book
        // counts as not free.
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            isFreeBook = getArguments().getInt(IS_FREE_BOOK);

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_detail, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llContent = view.findViewById(R.id.content);
        ivImage = view.findViewById(R.id.ivImage);
        tvDetail = view.findViewById(R.id.tvDetail);
        btnActivate = view.findViewById(R.id.btnActivate);
        btnActivate.setOnClickListener(onClickListener);
        tvActivating = view.findViewById(R.id.tvActivating);
        tvPercent = view.findViewById(R.id.tvPercent);
        pbHorizontalProgress = view.findViewById(R.id.pbProgress);
        ((Button) view.findViewById(R.id.btnMyBooks)).setOnClickListener(onClickListener);
        ((Button) view.findViewById(R.id.btnMyTags)).setOnClickListener(onClickListener);
        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        // The error view has to be set up before getCatalog, which calls hide on it straight away.
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);


        // Runs once per view creation; later attempts come from the retry button.
        getCatalog(bookId);


    }

    private void loadData(Catalog catalog) {

        if (catalog == null) return;

        // Only a CatalogDetailActivity host receives the catalog through setData; with any other
        // host just this fragment's views are filled.
        if (getActivity() instanceof CatalogDetailActivity) {
            ((CatalogDetailActivity) getActivity()).setData(catalog);
        }

        loadImage(ivImage, catalog.getImage_url());

        // Five book fields, one per line: name, grade, publisher, subject and author.
        tvDetail.setText(String.format("%s\n%s\n%s\n%s\n%s", catalog.getBook().getName(), catalog.getBook().getGrade(), catalog.getBook().getPublisher(), catalog.getBook().getSubject(), catalog.getBook().getAuthor()));

        // Ends by syncing the button with whatever download status the host has set so far.
        refreshDownloadStatus();

    }


    /**
     * Does nothing while no listener is attached, for example after onDetach.
     */
    public void onButtonPressed(int buttonId) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, buttonId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // A host activity that does not implement the listener fails here at attach time
                // rather than on the first tap.
                mListener = (OnFragmentInteractionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // ignore double taps
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            // Only accepted taps move the window: taps at 1000, 1300 and 1600 ms accept the first
            // and third, since 1300 is 300 ms after 1000 and 1600 is 600 ms after it.
            lastClickTime = SystemClock.elapsedRealtime();


            switch (v.getId()) {
                case R.id.btnActivate:
                    // DEFAULT or CANCELLED asks to activate, DOWNLOADED asks to open a free book
                    // or scan any other, and DOWNLOADING asks to cancel; any other status sends
                    // nothing.
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        onButtonPressed(ACTION_ACTIVATE);
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
                        if (isFreeBook == 1) {
                            onButtonPressed(ACTION_OPEN);
                        } else {
                            onButtonPressed(ACTION_SCAN);
                        }

                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;
                case R.id.btnMyBooks:
                    // The host gets ACTION_CANCEL before this activity is finished and
                    // MainActivity is brought up with position 3.
                    onButtonPressed(ACTION_CANCEL);
                    getActivity().finish();
                    Intent intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                    intent.putExtra("position", 3);
                    // SINGLE_TOP with CLEAR_TOP reuses a MainActivity already in the task and
                    // clears the activities above it, instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    break;

                case R.id.btnMyTags:
                    onButtonPressed(ACTION_CANCEL);
                    getActivity().finish();
                    Intent intentTag = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                    // Same path as the My Books button, but with position 4.
                    intentTag.putExtra("position", 4);
                    intentTag.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentTag.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intentTag);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sets the button text and background plus the visibility of the progress bar, status text and
     * percent from downloadStatus; DEFAULT and CANCELLED look the same.
     */
    public void refreshDownloadStatus() {
        switch (downloadStatus) {
            case DEFAULT:
                btnActivate.setText(getResources().getString(R.string.activate));
                btnActivate.setBackgroundResource(R.drawable.btn_activate);
                pbHorizontalProgress.setVisibility(View.INVISIBLE);
                tvActivating.setVisibility(View.INVISIBLE);
                tvPercent.setVisibility(View.INVISIBLE);

                break;

            case DOWNLOADING:
                btnActivate.setText(getResources().getString(R.string.cancel));
                btnActivate.setBackgroundResource(R.drawable.btn_cancel);
                pbHorizontalProgress.setVisibility(View.VISIBLE);
                tvActivating.setVisibility(View.VISIBLE);
                tvPercent.setVisibility(View.VISIBLE);

                break;

            case DOWNLOADED:
                // Free books read Open and others Scan, matching the action the click handler
                // sends for DOWNLOADED.
                if (isFreeBook == 1) {
                    btnActivate.setText(getResources().getString(R.string.open));
                } else {
                    btnActivate.setText(getResources().getString(R.string.scan));
                }
                btnActivate.setBackgroundResource(R.drawable.btn_scan);
                pbHorizontalProgress.setVisibility(View.INVISIBLE);
                tvActivating.setVisibility(View.INVISIBLE);
                tvPercent.setVisibility(View.INVISIBLE);
                break;
            case CANCELLED:
                btnActivate.setText(getResources().getString(R.string.activate));
                btnActivate.setBackgroundResource(R.drawable.btn_activate);
                pbHorizontalProgress.setVisibility(View.INVISIBLE);
                tvActivating.setVisibility(View.INVISIBLE);
                tvPercent.setVisibility(View.INVISIBLE);
                break;
        }
    }


    /**
     * Writes the value both as text and as the bar position; 42 becomes "42%", since %% prints a
     * literal percent sign.
     */
    public void setProgress(int progress) {
        tvPercent.setText(String.format("%d%%", progress));
        pbHorizontalProgress.setProgress(progress);

    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Only stores the status; the button changes once refreshDownloadStatus is called.
     */
    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    private DisplayImageOptions options;

    private void loadImage(ImageView imageView, String imageUrl) {
        // Options are built on the first image and reused afterwards; the stub drawable stands in
        // while loading, for an empty url and on failure, and images are cached in memory and on
        // disk and decoded as RGB_565 at 2 bytes per pixel.
        if (options == null)
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
                    .showImageForEmptyUri(R.drawable.ic_stub) // resource or drawable
                    .showImageOnFail(R.drawable.ic_stub) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();

        // A bitmap that actually loaded fades in over 1000 ms; the stub shown on failure gets no
        // fade.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            ImageView imageView = (ImageView) view;
                            FadeInBitmapDisplayer.animate(imageView, 1000);
                        }
                    }
                });


    }

    private void getCatalog(long bookId) {

        // Hides the content and the error view and shows the spinner; each outcome below hides the
        // spinner again.
        llContent.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        myErrorView.hide();


        new DataSource(getActivity()).getCatalog(bookId, 0, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {

                if (result instanceof ArrayList && ((ArrayList<?>) result).isEmpty()) {
                    onFailure(null);
                    return;
                }
                llContent.setVisibility(View.VISIBLE);
                contentLoadingProgressBar.hide();
                // Only a list result is shown, and its first entry is used; an empty list takes
                // the local fallback path instead.
                if (result instanceof ArrayList) { // success from server

                    catalogs = (ArrayList<Catalog>) result;
                    // Entries after the first are kept in catalogs but not shown.
                    loadData(catalogs.get(0));

                }

            }

            @Override
            public void onFailure(Throwable throwable) {

                Book book = null;
                // A bookId of -1 skips the database lookup and leads straight to the error view.
                if (bookId != -1) {
                    book = new DBSource().getBook(getActivity(), bookId);
                }

                if (book != null) { // success from local database
                    llContent.setVisibility(View.VISIBLE);
                    contentLoadingProgressBar.hide();
                    // A local hit is wrapped in a new Catalog with only its book set, then shown
                    // through the same loadData path.
                    Catalog catalog = new Catalog();
                    catalog.setBook(book);
                    loadData(catalog);
                } else {
                    contentLoadingProgressBar.hide();
                    myErrorView.show();
                }

            }
        });

    }

    /**
     * Wraps the shared error layout: the first button calls getCatalog again with the same bookId,
     * and the second calls MyUtils.goToWifiSetting.
     */
    public class MyErrorView {
        public View viewError;

        View.OnClickListener errorListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnFirst:
                        getCatalog(bookId);
                        break;
                    case R.id.btnSecond:
                        MyUtils.goToWifiSetting(getActivity());
                        break;

                    default:
                        break;
                }

            }
        };

        /**
         * Must run before hide or show, which use the viewError found here; the retry button is
         * made visible on every call.
         */
        public void setUpErrorView(View view) {
            viewError = view.findViewById(R.id.error);
            TextView tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
            Button btnRetry = view.findViewById(R.id.btnFirst);
            btnRetry.setVisibility(View.VISIBLE);
            btnRetry.setOnClickListener(errorListener);
            Button btnSettings = view.findViewById(R.id.btnSecond);
            btnSettings.setOnClickListener(errorListener);

        }

        public void hide() {
            viewError.setVisibility(View.GONE);
        }

        public void show() {
            viewError.setVisibility(View.VISIBLE);

        }

    }
}
