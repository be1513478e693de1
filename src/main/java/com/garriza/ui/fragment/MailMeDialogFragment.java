/*
 * Asks for an email address and requests, through DataSource, that the book's PDF be mailed to it.
 * onCreate reads the Book from the arguments. onViewCreated binds the views and builds a
 * MyErrorView over the error layout, whose first button becomes a retry. The mail button and the
 * retry button both validate the address and send the request. While the request runs, the form is
 * hidden and a spinner shows; success dismisses the dialog and shows a toast, and failure shows
 * the error panel. Clicks within 500 ms of the last accepted one are ignored.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DialogFragment;

import com.garriza.manager.DataSource;
import com.garriza.model.Book;
import com.garriza.rebook.R;

public class MailMeDialogFragment extends DialogFragment {
    public static final String TAG = MailMeDialogFragment.class.getName();
    private static final String BOOK = "book";
    /**
     * Read from the arguments; the request uses book.getId(), so the dialog must be built through
     * newInstance.
     */
    private Book book;
    private long lastClickTime;
    private ContentLoadingProgressBar clpProgress;
    private View viewContent;
    private EditText etEmail;
    private MyErrorView myErrorView;

    public static MailMeDialogFragment newInstance(Book book) {
        MailMeDialogFragment mailMeDialogFragment = new MailMeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(BOOK, book);
        mailMeDialogFragment.setArguments(args);
        return mailMeDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = getArguments().getParcelable(BOOK);
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mail_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageButton ibClose = (ImageButton) view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(onClickListener);
        viewContent = view.findViewById(R.id.llContent);
        Button btnMail = (Button) view.findViewById(R.id.btnMailMe);
        btnMail.setOnClickListener(onClickListener);
        clpProgress = (ContentLoadingProgressBar) view.findViewById(R.id.clpProgress);
        etEmail = (EditText) view.findViewById(R.id.etEmail);

        // The error view must be set up before hide or show is called, because it finds its root
        // view only in setUpErrorView.
        myErrorView = new MyErrorView();
        myErrorView.setUpErrorView(view);
        myErrorView.hide();

    }


    private void mailMePDF() {
        // An invalid address marks the field and sends nothing.
        if (isValid()) {
            mailMePDF(etEmail.getText().toString(), book.getId());
        }
    }

    private boolean isValid() {
        boolean isValid = true;
        if (etEmail.getText().toString().equals("") || !Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
            isValid = false;
            etEmail.setError(getString(R.string.email_not_valid));
            etEmail.requestFocus();
        }
        return isValid;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignore clicks arriving within 500 ms of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            switch (v.getId()) {
                case R.id.btnMailMe:
                // btnFirst is the retry button in the error panel, so a retry validates the
                // current text and sends the request again.
                case R.id.btnFirst:
                    mailMePDF();
                    break;
                case R.id.ibClose:
                    dismiss();
                    break;

            }
        }
    };

    private void mailMePDF(String email, long bookId) {
        clpProgress.show();
        viewContent.setVisibility(View.INVISIBLE);
        myErrorView.hide();
        // Captured before the request because getActivity() can return null once the fragment is
        // gone, which can happen before the callback runs.
        final Context appContext = getActivity().getApplicationContext();
        new DataSource(getActivity()).mailMePDF(email, bookId, new DataSource.MyApiCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                clpProgress.hide();
                // The dialog may have been closed, or its screen left, while the request ran: then
                // there is nothing to dismiss, and the toast uses the application's context.
                if (isAdded()) dismiss();
                Toast.makeText(appContext, R.string.pdf_sent_success, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Throwable t) {
                // The form stays invisible, so the user is left with the error panel's retry
                // button or the close icon.
                clpProgress.hide();
                myErrorView.show();
            }
        });
    }

    /**
     * An inner class so it can attach the fragment's shared onClickListener to the retry button.
     */
    public class MyErrorView {
        public View viewError;

        public void setUpErrorView(View rootView) {
            viewError = rootView.findViewById(R.id.error);
            TextView tvErrorMessage = (TextView) rootView.findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setText(R.string.retry_message);
            Button btnRetry = (Button) rootView.findViewById(R.id.btnFirst);
            btnRetry.setText(R.string.retry);
            btnRetry.setOnClickListener(onClickListener);
            Button btnClose = (Button) rootView.findViewById(R.id.btnSecond);
            // Hiding the second button leaves retry as the only action in the panel; the close
            // icon still dismisses the dialog.
            btnClose.setVisibility(View.GONE);
        }

        public void hide() {
            viewError.setVisibility(View.GONE);
        }

        public void show() {
            viewError.setVisibility(View.VISIBLE);
        }
    }
}
