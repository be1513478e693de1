/*
 * Detail screen for one book, chosen by the book id and free-book flag in its arguments.
 * onViewCreated binds the views and starts getCatalogDetail, whose server reply, or the database
 * copy when the call fails, goes to loadData to fill the cover, texts, metadata and screenshot
 * lists and the optional link buttons. Download state comes from outside: setDownloadStatus stores
 * it, refreshDownloadStatus redraws the button and progress row, and setProgress updates the
 * percentage. The main button reads the same stored status to choose which action code it reports,
 * so label and action stay in step.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.model.Catalog;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.CatalogDetailsActivity;
import com.garriza.ui.adapter.CatalogMetaDataAdapter;
import com.garriza.ui.adapter.ScreenShotAdapter;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Book detail page of CatalogDetailsActivity: loads the book's details from the server (falling
 * back to the locally stored book), shows the cover, metadata cards, description and activity
 * screenshots, and one action button whose meaning follows the download status. Button presses go
 * to the host as onFragmentInteraction("CatalogDetailsFragment", action).
 */
public class CatalogDetailsFragment extends Fragment {

    public static final String TAG = "CatalogDetailsFragment";
    public static final String BOOK_ID = "book_id";
    public static final String IS_FREE_BOOK = "is_free_book";

    /**
     * Action codes sent to the host through onFragmentInteraction together with this fragment's
     * TAG; what each one does is up to the host.
     */
    public static final int ACTION_DOWNLOAD = 0;
    public static final int ACTION_SCAN = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_OPEN_PDF = 3;
    public static final int ACTION_MAIL_ME_PDF = 4;
    public static final int ACTION_BOOK_TAGS = 5;

    /**
     * Read by CatalogMetaDataAdapter and ScreenShotAdapter to size their items; set before they
     * are created.
     */
    public static Display display;

    /**
     * Starts at DEFAULT, so until a status is set from outside the main button shows Activate and
     * reports ACTION_DOWNLOAD.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private long bookId;
    /**
     * 1 marks a free book: once downloaded its button opens the book's pages instead of scanning.
     */
    private int isFreeBook;

    private OnFragmentInteractionListener mListener;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime; onClickListener drops any
     * click that comes less than 500 ms after it.
     */
    private long lastClickTime;

    private View viewContent;
    private ImageView ivBookCover;
    private TextView tvBookName, tvPublisherName, tvBookAge, tvDescription;
    private RecyclerView rvCatalogMetaData, rvScreenShots;
    private Button btnActivate, btnOpenPdf, btnMailMe, btnBookTags, btnWatchVideo, btnBuyLink;
    private TextView tvActivating, tvPercent;
    private ProgressBar pbHorizontalProgress;
    private ContentLoadingProgressBar contentLoadingProgressBar;
    public MyErrorView myErrorView;

    private Catalog catalog;
    private DisplayImageOptions options;

    /**
     * The values go into the arguments Bundle, which the framework keeps when the fragment is
     * recreated; onCreate reads them back.
     */
    public static CatalogDetailsFragment newInstance(long bookId, int isFreeBook) {
        CatalogDetailsFragment fragment = new CatalogDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putInt(IS_FREE_BOOK, isFreeBook);
        fragment.setArguments(args);
        return fragment;
    }

    public CatalogDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bookId and isFreeBook both stay 0, so book 0 is requested and it is
        // treated as not free.
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            isFreeBook = getArguments().getInt(IS_FREE_BOOK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalog_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before getCatalogDetail runs, so the adapters built later in loadData can read the
        // display size.
        display = getActivity().getWindowManager().getDefaultDisplay();

        viewContent = view.findViewById(R.id.svCatalogDetails);
        ivBookCover = view.findViewById(R.id.ivBookCover);
        tvBookName = view.findViewById(R.id.tvBookName);
        tvPublisherName = view.findViewById(R.id.tvPublisherName);
        tvBookAge = view.findViewById(R.id.tvBookAge);
        tvDescription = view.findViewById(R.id.tvDescription);

        rvCatalogMetaData = view.findViewById(R.id.rvCatalogMetaData);
        rvCatalogMetaData.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvScreenShots = view.findViewById(R.id.rvScreenShots);
        rvScreenShots.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        btnActivate = view.findViewById(R.id.btnActivate);
        btnActivate.setOnClickListener(onClickListener);
        btnOpenPdf = view.findViewById(R.id.btnOpenPdf);
        btnOpenPdf.setOnClickListener(onClickListener);
        btnMailMe = view.findViewById(R.id.btnMailMe);
        btnMailMe.setOnClickListener(onClickListener);
        btnBookTags = view.findViewById(R.id.btnBookTags);
        btnBookTags.setOnClickListener(onClickListener);
        btnWatchVideo = view.findViewById(R.id.btnWatchVideo);
        btnWatchVideo.setOnClickListener(onClickListener);
        btnBuyLink = view.findViewById(R.id.btnBuyLink);
        btnBuyLink.setOnClickListener(onClickListener);

        tvActivating = view.findViewById(R.id.tvActivating);
        tvPercent = view.findViewById(R.id.tvPercent);
        pbHorizontalProgress = view.findViewById(R.id.pbProgress);
        contentLoadingProgressBar = view.findViewById(R.id.clpProgress);
        // The error view has to exist before getCatalogDetail, because that method hides it at
        // once.
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);

        // Runs each time the view is created, so the details are fetched again whenever the view
        // is rebuilt.
        getCatalogDetail(bookId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                // The host activity must implement the listener; if it does not, attaching fails
                // with a message naming the activity instead of a bare cast error.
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
        // Cleared on detach so that onButtonPressed does nothing afterwards instead of calling the
        // old activity.
        mListener = null;
    }

    public void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    /**
     * Loads the details from the server; on failure the locally stored book is shown instead, and
     * without one the error view with retry.
     */
    private void getCatalogDetail(final long bookId) {
        // The content is hidden and the spinner shown while loading, and the error view is hidden
        // in case this call is a retry started from it.
        viewContent.setVisibility(View.GONE);
        contentLoadingProgressBar.show();
        myErrorView.hide();

        new DataSource(getActivity()).getCatalogDetail(bookId, 0, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The reply can arrive after the fragment has left its activity; isAdded stops it
                // from touching views or calling getString then.
                if (!isAdded()) return;
                contentLoadingProgressBar.hide();
                // A reply counts only if it is a non-empty ArrayList, and its first element is
                // cast to Catalog. Anything else, including an empty list, shows the error view.
                if (result instanceof ArrayList && !((ArrayList) result).isEmpty()) {
                    viewContent.setVisibility(View.VISIBLE);
                    loadData((Catalog) ((ArrayList) result).get(0));
                } else {
                    myErrorView.show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (!isAdded()) return;
                Book book = null;
                // A bookId of -1 skips the database lookup, so it always ends on the error view.
                if (bookId != -1) {
                    book = new DBSource().getBook(getActivity(), bookId);
                }
                contentLoadingProgressBar.hide();
                if (book != null) {
                    viewContent.setVisibility(View.VISIBLE);
                    // Only the stored Book is set on this Catalog, so loadData gets whatever cover
                    // URL, metadata and screenshots a new Catalog holds.
                    Catalog localCatalog = new Catalog();
                    localCatalog.setBook(book);
                    loadData(localCatalog);
                } else {
                    myErrorView.show();
                }
            }
        });
    }

    private void loadData(Catalog catalogValue) {
        // Without a Book nothing is drawn and catalog keeps its previous value, which
        // onClickListener checks before acting on a click.
        if (catalogValue == null || catalogValue.getBook() == null) return;
        catalog = catalogValue;
        Book book = catalog.getBook();

        // The title and the catalog go to the activity only when the host is a
        // CatalogDetailsActivity; other hosts get neither.
        if (getActivity() instanceof CatalogDetailsActivity) {
            ((CatalogDetailsActivity) getActivity()).setupActionBar(book.getName());
            ((CatalogDetailsActivity) getActivity()).setData(catalog);
        }

        loadImage(ivBookCover, catalog.getImage_url());
        tvBookName.setText(book.getName());
        setTextOrHide(tvPublisherName, book.getPublisher_Name());
        // A blank or whitespace-only age hides the line, so the formatted string is never shown
        // with an empty value.
        if (isValid(book.getAge())) {
            tvBookAge.setText(getString(R.string.catalog_details_age, book.getAge()));
            tvBookAge.setVisibility(View.VISIBLE);
        } else {
            tvBookAge.setVisibility(View.GONE);
        }
        setTextOrHide(tvDescription, book.getDescription());

        if (catalog.getCatalogMetaDatas() != null && !catalog.getCatalogMetaDatas().isEmpty()) {
            rvCatalogMetaData.setVisibility(View.VISIBLE);
            rvCatalogMetaData.setAdapter(new CatalogMetaDataAdapter(catalog.getCatalogMetaDatas(), getActivity(),
                    new CatalogMetaDataAdapter.OptionClickListener() {
                        @Override
                        public void onOptionSelected(int position) {
                        }
                    }));
        } else {
            rvCatalogMetaData.setVisibility(View.GONE);
        }

        // Screenshots come as an array, so an empty set is found by length; a null or empty array
        // hides the list.
        if (catalog.getScreenShots() != null && catalog.getScreenShots().length != 0) {
            rvScreenShots.setVisibility(View.VISIBLE);
            rvScreenShots.setAdapter(new ScreenShotAdapter(catalog.getScreenShots(), getActivity()));
        } else {
            rvScreenShots.setVisibility(View.GONE);
        }

        // The PDF can be opened or mailed only when the book has one.
        int pdfVisibility = isValid(book.getPdfUrl()) ? View.VISIBLE : View.GONE;
        btnOpenPdf.setVisibility(pdfVisibility);
        btnMailMe.setVisibility(pdfVisibility);
        // Empty links are stored as null by the parser.
        btnWatchVideo.setVisibility(book.getYoutube_link() != null ? View.VISIBLE : View.GONE);
        btnBuyLink.setVisibility(book.getAmazon_link() != null ? View.VISIBLE : View.GONE);

        // The status may have been set before the details arrived, so the button is redrawn for it
        // now.
        refreshDownloadStatus();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignore double taps
            if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                return;
            }
            // The time is stored before the catalog check, so a click that is ignored for lack of
            // data still starts a new 500 ms window.
            lastClickTime = SystemClock.elapsedRealtime();
            if (catalog == null) return;

            switch (v.getId()) {
                case R.id.btnActivate:
                    // Same status drives the label in refreshDownloadStatus.
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        onButtonPressed(ACTION_DOWNLOAD);
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
                        // Once downloaded, a free book reports ACTION_BOOK_TAGS, the same code as
                        // the separate tags button, while other books report ACTION_SCAN; this
                        // matches the Open and Scan labels set in refreshDownloadStatus.
                        if (isFreeBook == 1) {
                            onButtonPressed(ACTION_BOOK_TAGS);
                        } else {
                            onButtonPressed(ACTION_SCAN);
                        }
                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;
                case R.id.btnOpenPdf:
                    onButtonPressed(ACTION_OPEN_PDF);
                    break;
                case R.id.btnMailMe:
                    onButtonPressed(ACTION_MAIL_ME_PDF);
                    break;
                case R.id.btnBookTags:
                    onButtonPressed(ACTION_BOOK_TAGS);
                    break;
                case R.id.btnWatchVideo:
                    openLink(catalog.getBook().getYoutube_link());
                    break;
                case R.id.btnBuyLink:
                    openLink(catalog.getBook().getAmazon_link());
                    break;
                default:
                    break;
            }
        }
    };

    private void openLink(String link) {
        if (!isValid(link)) return;
        if (!link.startsWith("https://") && !link.startsWith("http://")) {
            link = "http://" + link;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

    /**
     * Only redraws the button and progress views; setDownloadStatus must be called first.
     */
    public void refreshDownloadStatus() {
        // Returns early until onViewCreated has bound the button, so it can be called at any time;
        // the stored status is drawn later by loadData.
        if (btnActivate == null) return;
        switch (downloadStatus) {
            // While downloading, the button becomes Cancel, the progress bar and percentage show,
            // and the tags button is hidden.
            case DOWNLOADING:
                btnActivate.setText(getResources().getString(R.string.cancel));
                btnActivate.setBackgroundResource(R.drawable.btn_cancel);
                pbHorizontalProgress.setVisibility(View.VISIBLE);
                tvActivating.setVisibility(View.VISIBLE);
                tvPercent.setVisibility(View.VISIBLE);
                btnBookTags.setVisibility(View.GONE);
                break;

            // Only this state shows the tags button. Free books get the Open label and other books
            // get Scan.
            case DOWNLOADED:
                if (isFreeBook == 1) {
                    btnActivate.setText(getResources().getString(R.string.open));
                } else {
                    btnActivate.setText(getResources().getString(R.string.scan));
                }
                btnActivate.setBackgroundResource(R.drawable.btn_scan);
                // INVISIBLE rather than GONE keeps the space of the progress row, so the layout
                // does not move when the state changes.
                pbHorizontalProgress.setVisibility(View.INVISIBLE);
                tvActivating.setVisibility(View.INVISIBLE);
                tvPercent.setVisibility(View.INVISIBLE);
                btnBookTags.setVisibility(View.VISIBLE);
                break;

            // DEFAULT, CANCELLED and any other status all show Activate; the click handler sends
            // ACTION_DOWNLOAD only for DEFAULT and CANCELLED.
            case DEFAULT:
            case CANCELLED:
            default:
                btnActivate.setText(getResources().getString(R.string.activate));
                btnActivate.setBackgroundResource(R.drawable.btn_activate);
                pbHorizontalProgress.setVisibility(View.INVISIBLE);
                tvActivating.setVisibility(View.INVISIBLE);
                tvPercent.setVisibility(View.INVISIBLE);
                btnBookTags.setVisibility(View.GONE);
                break;
        }
    }

    public void setProgress(int progress) {
        if (tvPercent == null) return;
        // For example, 42 is shown as "42%", since %% prints a literal percent sign; the same
        // value also moves the horizontal bar.
        tvPercent.setText(String.format("%d%%", progress));
        pbHorizontalProgress.setProgress(progress);
    }

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Stores the status without redrawing; call refreshDownloadStatus after.
     */
    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    private static boolean isValid(String value) {
        // Null, empty and whitespace-only strings all count as missing, for both the text fields
        // and the links.
        return value != null && !value.trim().isEmpty();
    }

    private static void setTextOrHide(TextView textView, String value) {
        if (isValid(value)) {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void loadImage(ImageView imageView, String imageUrl) {
        // The options are built on the first load and reused for every later load, including
        // reloads after a retry.
        if (options == null)
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();

        // The stub image covers loading, an empty URI and a failed load; a bitmap that does load
        // fades in over 1000 ms.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            FadeInBitmapDisplayer.animate((ImageView) view, 1000);
                        }
                    }
                });
    }

    /**
     * Error view: the first button retries the load, the second opens Wi-Fi settings.
     */
    public class MyErrorView {
        public View viewError;

        /**
         * btnFirst retries with the fragment's own bookId; getCatalogDetail hides this view again
         * and shows the spinner.
         */
        View.OnClickListener errorListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnFirst:
                        getCatalogDetail(bookId);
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
         * Must run before show or hide, because both use viewError. Only the retry button is made
         * visible here; the settings button keeps the visibility from the layout.
         */
        public void setUpErrorView(View view) {
            viewError = view.findViewById(R.id.error);
            TextView tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setText(R.string.retry_message);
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
