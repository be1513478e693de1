/*
 * Shows a dialog listing the sibling books of the Book given to newInstance, which travels as a
 * Parcelable argument and is read back in onCreate. Each row shows a sibling's name, and tapping a
 * row opens CatalogDetailsActivity for that sibling's id unless the id is -1; the dialog is
 * dismissed after every tap. The dialog window's background is made transparent so only the
 * inflated layout is drawn.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.ui.CatalogDetailsActivity;

import java.util.List;

public class SiblingBooksFragment extends DialogFragment {
    public static final String TAG = SiblingBooksFragment.class.getName();
    /**
     * Argument key written by newInstance and read by onCreate.
     */
    private static final String BOOK = "book";

    private Book book;
    private ListView mylist;

    public static SiblingBooksFragment newInstance(Book a_book) {
        SiblingBooksFragment fragment = new SiblingBooksFragment();
        Bundle args = new Bundle();
        args.putParcelable(BOOK, a_book);
        fragment.setArguments(args);
        return fragment;
    }

    public SiblingBooksFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = getArguments().getParcelable(BOOK);
        }
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sibling_book, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on the fragment being shown as a dialog, where getDialog() returns the dialog
        // already built.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageButton ibClose = (ImageButton) view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mylist = (ListView) view.findViewById(R.id.list);

        // book and its sibling list are used directly here, so both must be non-null when the view
        // is created.
        SiblingsAdapter adapter = new SiblingsAdapter(getActivity(), book.getSiblingBooks());
        mylist.setAdapter(adapter);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // An id of -1 skips the launch, so tapping such a row just closes the dialog.
                if (book != null && book.getSiblingBooks() != null && book.getSiblingBooks().get(position).getId() != -1) {
                    showDetailsFragment(book.getSiblingBooks().get(position).getId());
                }
                SiblingBooksFragment.this.dismiss();
            }
        });

    }


    private void showDetailsFragment(long id) {
        Intent intent = new Intent(getActivity(), CatalogDetailsActivity.class);
        // Opens the details screen with the free-book flag set to 0 and the sibling's id.
        intent.putExtra("is_free_book", 0);
        intent.putExtra("book_id", id);
        getActivity().startActivity(intent);
    }


    /**
     * Serves the sibling list as given; item ids are the row positions.
     */
    private class SiblingsAdapter extends BaseAdapter {
        private Context context;
        private List<Book.SiblingBook> siblingBooks;
        private LayoutInflater layoutInflater;

        SiblingsAdapter(Context context, List<Book.SiblingBook> siblingBooks) {
            this.context = context;
            this.siblingBooks = siblingBooks;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return siblingBooks.size();
        }

        @Override
        public Object getItem(int position) {
            return siblingBooks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list offers one, keeping the title view in a ViewHolder tag
         * so findViewById runs once per inflated row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.parts_item, null, false);
                holder = new ViewHolder();
                holder.tvBookName = (TextView) convertView.findViewById(R.id.tvTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Book.SiblingBook siblingBook = siblingBooks.get(position);
            // When the name is null or empty the text is cleared, so a recycled row does not keep
            // the previous book's title.
            if (siblingBook != null && siblingBook.getName() != null && !siblingBook.getName().equals(""))
                holder.tvBookName.setText(siblingBook.getName());
            else
                holder.tvBookName.setText("");

            return convertView;
        }

    }

    /**
     * Caches a row's title view; stored as the row's tag by getView.
     */
    class ViewHolder {
        private TextView tvBookName;
    }
}
