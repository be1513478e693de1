/*
 * Shows a book's parts as a list of page ranges in a dialog and opens the part the user picks.
 * newInstance stores the Book as a parcelable argument, and onCreate reads it back and sets an
 * untitled dialog style. onViewCreated fills the ListView through PartsAdapter, one row per part.
 * Picking a row closes the dialog. If the host is ImageTargets, the part is reloaded in place;
 * otherwise ImageTargets is started with the book and part extras.
 */
package com.garriza.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.qualcomm.vuforia.samples.VuforiaSamples.app.ImageTargets.ImageTargets;

import java.util.List;

public class PartsFragment extends DialogFragment {
    private static final String TAG = PartsFragment.class.getName();
    /**
     * Argument key for the parcelable Book.
     */
    private static final String BOOK = "book";

    /**
     * Null when no arguments were set; onViewCreated calls book.getParts(), so the fragment must
     * be built through newInstance.
     */
    private Book book;
    private ListView mylist;

    public PartsFragment() {
        // Required empty public constructor
    }

    public static PartsFragment newInstance(Book book) {
        PartsFragment fragment = new PartsFragment();
        Bundle args = new Bundle();
        args.putParcelable(BOOK, book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = (Book) getArguments().getParcelable(BOOK);
        }
        // Set in onCreate, before the dialog is built, so the style takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        //set transparent background
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The close button only dismisses the dialog.
        ImageButton ibClose = (ImageButton) view.findViewById(R.id.ibClose);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mylist = (ListView) view.findViewById(R.id.list);
        // With a null part list the ListView gets no adapter, so it stays empty and has no click
        // handling.
        if(book.getParts() == null){
            return;
        }
        PartsFragment.PartsAdapter adapter = new PartsFragment.PartsAdapter(getActivity(), book.getParts());
        mylist.setAdapter(adapter);
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Inside ImageTargets the part is reloaded in the running activity rather than
                // starting a new one. The row position is the part index because the rows follow
                // the order of the list.
                if(getActivity() instanceof ImageTargets){
                    ((ImageTargets)getActivity()).reloadBookPart(position);
                }else{
                    // Uses the same "book" and "part" extra keys as
                    // PagerSlidingTabStripFragment.launchCamera.
                    Intent intent= new Intent(getActivity(),ImageTargets.class);
                    intent.putExtra("book",book);
                    intent.putExtra("part",position);
                    if(book.equals(null)){
                        Log.d("parts","parts are null");
                    }else{
                        Log.d("parts",book.toString());
                    }

                    startActivity(intent);
                }
            }
        });
    }

    /***************
     * Adapter Class
     ***************/
    class ViewHolder{
        /**
         * Caches the title view so a recycled row needs no findViewById.
         */
        private TextView tvTitle;
    }

    /**
     * Shows the given part list as rows; the item id is just the row position.
     */
    private class PartsAdapter extends BaseAdapter{
        private List<Book.Part> parts;
        private Context context;
        private LayoutInflater layoutInflater;

        PartsAdapter(Context context, List<Book.Part> parts) {
            this.context = context;
            this.parts = parts;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return parts.size();
        }

        @Override
        public Object getItem(int position) {
            return parts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PartsFragment.ViewHolder holder;
            // findViewById runs only when a new row is inflated; recycled rows get their holder
            // back from the view tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.parts_item, null, false);

                holder = new PartsFragment.ViewHolder();
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

                convertView.setTag(holder);
            } else {
                holder = (PartsFragment.ViewHolder)convertView.getTag();
            }

            Book.Part part = parts.get(position);

            // Text is the page string, a space, then the part's min and max page, so a part with
            // pages 5 to 12 ends in "5 - 12".
            holder.tvTitle.setText(context.getString(R.string.page) +" "+ part.getMinPage() +" - "+part.getMaxPage());

            return convertView;
        }
    }
}
