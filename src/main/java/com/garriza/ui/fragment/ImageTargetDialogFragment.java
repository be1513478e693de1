/*
 * Shows a dialog for one book and trackable that offers to download its content, shows download
 * progress, or offers to play the content, and reports each button press to the hosting activity
 * as an action code. onCreate reads the values that newInstance packed into the arguments.
 * onViewCreated binds the views and paints them from downloadStatus. Unless the dialog was opened
 * from the menu list, it then asks DataSource for the content and shows either the download panel
 * or an error panel. Only the host moves the state: it calls setDownloadStatus, then
 * refreshDownloadStatus and setProgress. The main button's action depends on the current status,
 * and all clicks are debounced.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.garriza.downloader.DownloadHelper;
import com.garriza.manager.DataSource;
import com.garriza.model.TagZip;
import com.garriza.rebook.R;
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargetHelper;

public class ImageTargetDialogFragment extends DialogFragment {

    public static final String TAG = "ImageTargetDialogFragment";
    /**
     * Action codes sent with TAG to the listener's onFragmentInteraction. The main button sends
     * one of the first three, chosen by downloadStatus, and both close controls send ACTION_CLOSE.
     */
    public static final int ACTION_DOWNLOAD = 0;
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_CLOSE = 3;
    private static final String TRACKABLE_NAME = "trackable_name";
    private static final String IS_FREE_BOOK = "isFreeBook";
    private static final String IS_FROM_MENU_LIST = "isfromMenuList";
    private static final String BOOK_ID = "book_id";
    ImageTargetHelper imageTargetHelper;
    private long lastClickTime;
    /**
     * Starts as DEFAULT, so the first refresh shows the download button unless the host set
     * another status before the views were built.
     */
    private DownloadHelper.DownloadStatus downloadStatus = DownloadHelper.DownloadStatus.DEFAULT;
    private View viewContent, viewError;
    private TextView tvDetail, tvProgress, tvDownloading, tvErrorMessage;
    private Button btnDownload, btnOk, btnSecond;
    private ImageButton ibClose;
    private ProgressBar pbProgress;
    private ContentLoadingProgressBar clpProgress;
    /**
     * When true, onViewCreated makes no content request, so tagZip stays null and neither panel's
     * visibility is changed by this class.
     */
    private boolean isFromMenuList;

    private long bookId;
    private String trackableName;
    /**
     * Set only by a successful content request that returns a TagZip; getZipUrl reads it, so it is
     * usable only after that callback.
     */
    private TagZip tagZip;
    private Boolean isFreeBook;

    private Activity activity;
    private OnFragmentInteractionListener mListener;

    /**
     * The values travel in the arguments Bundle rather than in fields, so the framework can hand
     * them back when it recreates the fragment.
     */
    public static ImageTargetDialogFragment newInstance(long bookId, String trackableName, boolean isFreeBook, boolean isFromMenuList) {
        ImageTargetDialogFragment imageTargetDialogFragment = new ImageTargetDialogFragment();
        Bundle args = new Bundle();
        args.putLong(BOOK_ID, bookId);
        args.putString(TRACKABLE_NAME, trackableName);
        args.putBoolean(IS_FREE_BOOK, isFreeBook);
        args.putBoolean(IS_FROM_MENU_LIST, isFromMenuList);
        imageTargetDialogFragment.setArguments(args);
        return imageTargetDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: bookId 0, trackableName null,
        // isFreeBook null and isFromMenuList false, which means the content is still requested.
        if (getArguments() != null) {
            bookId = getArguments().getLong(BOOK_ID);
            trackableName = getArguments().getString(TRACKABLE_NAME);
            isFreeBook = getArguments().getBoolean(IS_FREE_BOOK);
            isFromMenuList = getArguments().getBoolean(IS_FROM_MENU_LIST);
        }

        // The style has to be set here, before the dialog is created, for the untitled Holo dialog
        // theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_target, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ibClose = (ImageButton) view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(onClickListener);

        viewContent = view.findViewById(R.id.llContent);

        tvDetail = (TextView) view.findViewById(R.id.tvDetail);
        tvDetail.setText(R.string.download_content);

        btnDownload = (Button) view.findViewById(R.id.btnDownload);
        btnDownload.setOnClickListener(onClickListener);

        tvProgress = (TextView) view.findViewById(R.id.tvProgress);
        pbProgress = (ProgressBar) view.findViewById(R.id.pbProgress);
        tvDownloading = (TextView) view.findViewById(R.id.tvDownloading);
        clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);

        viewError = view.findViewById(R.id.error);
        viewError.setVisibility(View.INVISIBLE);
        tvErrorMessage = (TextView) view.findViewById(R.id.tvErrorMessage);
        btnOk = (Button) view.findViewById(R.id.btnFirst);
        btnOk.setText(R.string.ok);
        btnOk.setOnClickListener(onClickListener);
        btnSecond = (Button) view.findViewById(R.id.btnSecond);
        btnSecond.setVisibility(View.INVISIBLE);
        // Paints the views from the status the host may already have set, before the content
        // request below replaces the panels.
        refreshDownloadStatus();
        if (isFromMenuList == false) {
            // Hides the content and shows the spinner until the request answers.
            getContent();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the base restore throws, the dialog is dismissed instead of letting the exception
        // reach the host.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            dismiss();
        }

    }

    /**
     * Does nothing when no listener is set, for example after onDetach or when the context was not
     * an Activity.
     */
    public void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(TAG, action);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context yields a listener. For any other context, mListener stays null
        // and button presses are dropped.
        if (context instanceof Activity){
            this.activity = (Activity) context;

            try {
                mListener = (OnFragmentInteractionListener) activity;

            } catch (ClassCastException e) {
                // Rethrows with the activity named, so a host that does not implement the
                // interface fails as soon as it attaches.
                throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // Refresh View according to Download status
    public void refreshDownloadStatus() {
        // Can be called before the views are bound or after the fragment has detached; the
        // resulting exception is caught and the dialog is dismissed.
        try {
            switch (downloadStatus) {
                case DEFAULT:
                    tvDetail.setText(R.string.download_content);
                    btnDownload.setText(getResources().getString(R.string.download));
                    btnDownload.setBackgroundResource(R.drawable.btn_download);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.INVISIBLE);
                    tvDownloading.setVisibility(View.INVISIBLE);
                    break;

                // While downloading, the main button becomes a cancel button, and the progress
                // text, bar and label are shown so setProgress has visible targets.
                case DOWNLOADING:
                    tvDetail.setText(R.string.downloading_content);
                    btnDownload.setText(getResources().getString(R.string.cancel));
                    btnDownload.setBackgroundResource(R.drawable.btn_cancel);
                    tvProgress.setVisibility(View.VISIBLE);
                    pbProgress.setVisibility(View.VISIBLE);
                    tvDownloading.setVisibility(View.VISIBLE);
                    break;

                // Once downloaded, the main button plays the content and the progress views are
                // hidden again.
                case DOWNLOADED:
                    tvDetail.setText(R.string.downloaded_content);
                    btnDownload.setText(getResources().getString(R.string.play));
                    btnDownload.setBackgroundResource(R.drawable.btn_play);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.INVISIBLE);
                    tvDownloading.setVisibility(View.INVISIBLE);
                    break;

                // CANCELLED renders the same as DEFAULT, so the user can start again; the click
                // handler also maps both to ACTION_DOWNLOAD.
                case CANCELLED:
                    tvDetail.setText(R.string.download_content);
                    btnDownload.setText(getResources().getString(R.string.download));
                    btnDownload.setBackgroundResource(R.drawable.btn_download);
                    tvProgress.setVisibility(View.INVISIBLE);
                    pbProgress.setVisibility(View.INVISIBLE);
                    tvDownloading.setVisibility(View.INVISIBLE);
                    break;
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints on resume, so a status the host changed while the dialog was paused becomes
        // visible.
        refreshDownloadStatus();
    }

    /**
     * Writes the value as percentage text and as the bar position; for example, 42 gives "42%".
     * Visibility is left to refreshDownloadStatus, so the views show only in DOWNLOADING.
     */
    public void setProgress(int progress) {
        tvProgress.setText(progress + "%");
        pbProgress.setProgress(progress);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignore clicks arriving within 500 ms of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
                return;
            }
            // The time is stored only for accepted clicks. With clicks at 1000, 1300 and 1600 ms,
            // the 1300 click is dropped (300 < 500) and the 1600 click passes (600 since 1000).
            lastClickTime = SystemClock.elapsedRealtime();
            switch (v.getId()) {
                case R.id.btnDownload:
                    // Only reports the action and leaves downloadStatus unchanged; the host must
                    // call setDownloadStatus and refreshDownloadStatus for the button to change.
                    if (downloadStatus == DownloadHelper.DownloadStatus.DEFAULT || downloadStatus == DownloadHelper.DownloadStatus.CANCELLED) {
                        onButtonPressed(ACTION_DOWNLOAD);

                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADED) {
                        onButtonPressed(ACTION_PLAY);

                    } else if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                        onButtonPressed(ACTION_CANCEL);
                    }
                    break;

                // The error panel's OK button and the close icon both report ACTION_CLOSE before
                // dismissing, so the host hears about the close first.
                case R.id.btnFirst:
                case R.id.ibClose:
                    onButtonPressed(ACTION_CLOSE);
                    dismiss();
                    break;
            }
        }
    };

    public DownloadHelper.DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadHelper.DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    private void getContent() {
        clpProgress.show();
        viewContent.setVisibility(View.INVISIBLE);
        viewError.setVisibility(View.INVISIBLE);


        // The callback touches this fragment's views, so it depends on the views still being bound
        // when the answer arrives.
        new DataSource(getActivity()).getContent(bookId, trackableName, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                clpProgress.hide();
                // A response that is not a TagZip leaves the spinner hidden and both panels
                // invisible.
                if (!(responseObject instanceof TagZip)) return;
                tagZip = (TagZip) responseObject;
                // Only an isComingSoon value of 0 takes the path that checks the zip URL; any
                // other value shows the coming-soon error.
                if (tagZip.getIsComingSoon() == 0) {
                    // The URL counts as missing when it is null, ends with "na", or is empty. The
                    // null test comes first, so the other two calls never run on null.
                    if (tagZip.getZipUrl() == null || tagZip.getZipUrl().endsWith("na") || tagZip.getZipUrl().equals("")) {
                        // Resets the static fields shared through ImageTargetHelper to -1, null,
                        // -1 and 0 before showing the no-tag message; the coming-soon branch does
                        // the same.
                        ImageTargetHelper.copyBookId = -1;
                        ImageTargetHelper.copyBookName = null;
                        ImageTargetHelper.copyPageId = -1;
                        ImageTargetHelper.isParentBook = 0;

                        viewError.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.no_tag_message);
                    } else {
                        viewContent.setVisibility(View.VISIBLE);

                        // If the host already marked a download as running, ACTION_DOWNLOAD is
                        // sent again now that tagZip, and so getZipUrl, is available.
                        if (downloadStatus == DownloadHelper.DownloadStatus.DOWNLOADING) {
                            onButtonPressed(ACTION_DOWNLOAD);
                        }
                    }
                } else {
                    ImageTargetHelper.copyBookId = -1;
                    ImageTargetHelper.copyBookName = null;
                    ImageTargetHelper.copyPageId = -1;
                    ImageTargetHelper.isParentBook = 0;

                    viewError.setVisibility(View.VISIBLE);
                    // An empty coming-soon message falls back to the generic no-tag text; any
                    // other text is shown as given.
                    if (tagZip.getComingSoonMsg().equals("")) {
                        tvErrorMessage.setText(R.string.no_tag_message);
                    } else {
                        tvErrorMessage.setText(tagZip.getComingSoonMsg());
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the error panel shows, with the retry text. Its OK button still
                // reports ACTION_CLOSE and dismisses, so the request is not repeated from here.
                clpProgress.hide();
                viewError.setVisibility(View.VISIBLE);
                tvErrorMessage.setText(R.string.retry_message);
            }
        });
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base handling and cancels the dialog only when the fragment is actually
        // shown as a dialog.
        if (getShowsDialog()) {
            // tell the Dialog to cancel itself
            dialog.cancel();
        }
    }


    /**
     * Reads the TagZip stored by a successful content request.
     */
    public String getZipUrl() {
        return tagZip.getZipUrl();
    }
}
