/*
 * Binds catalog metadata entries into a RecyclerView of cards, each with a one-line title, an
 * image loaded through Universal Image Loader and a description of up to two lines, and sizes
 * every card from the screen width. The sizes are kept in static fields shared by every instance.
 * Each new ItemViewHolder computes the outer item size from the screen width divided by the list
 * size, then the card size from that width, then the text area from the space left, so those three
 * getters must run in that order. A tap on a card or its description reports the bound position to
 * an OptionClickListener.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.android.AndroidUtilities;
import com.garriza.model.CatalogMetaData;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.CatalogDetailsFragment;
import com.garriza.ui.view.AutoResizeTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;

public class CatalogMetaDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Outer item width and height in pixels, written by getLinearLayoutParamsAsPerScreenResolution
     * and read by the card and text getters. Because they are static, every adapter instance sees
     * the last values computed.
     */
    private static int layoutWidth;
    private static int layoutHeight;
    private static int currentScreenWidth;
    private ArrayList<CatalogMetaData> catalogMetaDatas;
    /**
     * Side margin for cards in a two-item list, and the base value that the text paddings add to.
     */
    private static int cardViewPadding = 33;
    /**
     * Alternates between 0 and 1 each time a holder is created for a two-item list, so that
     * successive holders align their description to the end and then the start; being static, the
     * alternation carries across all instances.
     */
    private static int myTextPosition;
    private static int myLayoutPosition;
    private static int cardLayoutWidth;
    private static int cardLayoutHeight;
    private static int textLeftPadding;
    private static int textRightPadding;
    /**
     * Overwritten by the text layout getters with the text-area height divided by 50.
     */
    private static int valuetextSize = 12;
    private static int cardtextSize = 25;
    private DisplayImageOptions options;
    private OptionClickListener optionClickListener;
    private boolean showOnlyTwoElements = false;

    public CatalogMetaDataAdapter(ArrayList<CatalogMetaData> catalogMetaDatas,
                                  Context context, OptionClickListener optionClickListener) {
        this.catalogMetaDatas = catalogMetaDatas;
        this.context = context;
        this.optionClickListener = optionClickListener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.catalog_meta_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final AutoResizeTextView textView = itemViewHolder.cv_text;
        final ImageView imageView = itemViewHolder.cv_image;
        final AutoResizeTextView description_tv = itemViewHolder.description_tv;
        final LinearLayout ll_frameLayout = itemViewHolder.ll_main;
        final LinearLayout ll_cardView = itemViewHolder.ll_cardView;
        // The position is stored before the empty-list check, so a click always reports the row
        // most recently bound to this holder.
        itemViewHolder.position = position;
        if (catalogMetaDatas.size() == 0) return;
        // With showOnlyTwoElements set, positions 0 and 3 are hidden, and so is position 1 in a
        // two-item list or position 2 in a three-item list; INVISIBLE keeps their space in the
        // layout.
        if (showOnlyTwoElements && (position == 0 || position == 3)) {
            ll_frameLayout.setVisibility(View.INVISIBLE);
        }
        if (catalogMetaDatas.size() == 2 && showOnlyTwoElements && position == 1) {
            ll_frameLayout.setVisibility(View.INVISIBLE);
        }
        if (catalogMetaDatas.size() == 3 && showOnlyTwoElements && position == 2) {
            ll_frameLayout.setVisibility(View.INVISIBLE);
        }
        if (catalogMetaDatas.get(position).getItem_text() != null) {
            textView.setText(catalogMetaDatas.get(position).getItem_text());
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
        if (catalogMetaDatas.get(position).getSubjectImageUrl() != null) {
            loadImage(catalogMetaDatas.get(position).getSubjectImageUrl(), imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        if (catalogMetaDatas.get(position).getDescription_text() != null) {
            // "Class" shows the entry's class label, the two fixed keys map to localized strings,
            // and any other value is shown as it is.
            switch (catalogMetaDatas.get(position).getDescription_text()) {
                case "Class":
                    description_tv.setText(catalogMetaDatas.get(position).getClassLabelName());
                    break;
                case "Interactive Pages":
                    description_tv.setText(context.getResources().getString(R.string.catalog_details_interactive_pages));
                    break;
                case "Activities":
                    description_tv.setText(context.getResources().getString(R.string.catalog_details_activities));
                    break;
                default:
                    description_tv.setText(catalogMetaDatas.get(position).getDescription_text());
                    break;
            }

        } else {
            description_tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return catalogMetaDatas.size();
    }

    /**
     * binarySearch needs sorted input, so the caller's array is sorted in place first and keeps
     * that new order after the call.
     */
    public boolean contains(int[] haystack, int needle) {
        Arrays.sort(haystack);
        return Arrays.binarySearch(haystack, needle) >= 0;
    }

    /**
     * Reads the static display from CatalogDetailsFragment, so that must be set first; for
     * example, a 1080 px wide screen with divideBy 3 gives 360 px wide, wrap-content rows with 8
     * px margins.
     */
    public LinearLayout.LayoutParams getQuestionFrameLayoutParamsAsPerScreenResolution(int divideBy) {
        Display display = CatalogDetailsFragment.display;
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width = width / divideBy;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(8, 8, 8, 8);
        return layoutParams;
    }

    /**
     * The list is replaced and fully rebound; the view type follows the list size, so holders
     * sized for an old list size are not reused.
     */
    public void reloadData(ArrayList<CatalogMetaData> catalogMetaDatas) {
        this.catalogMetaDatas = catalogMetaDatas;
        notifyDataSetChanged();
    }

    /**
     * divideBy is the list size: on a 1080 px screen with 2 items, layoutWidth is 540 and
     * layoutHeight is 540 + 270 = 810. The text paddings are refreshed from the same width as a
     * side effect.
     */
    public LinearLayout.LayoutParams getLinearLayoutParamsAsPerScreenResolution(int divideBy) {
        Display display = CatalogDetailsFragment.display;
        Point size = new Point();
        display.getSize(size);
        currentScreenWidth = size.x;
        layoutWidth = currentScreenWidth / divideBy;
        layoutHeight = layoutWidth + layoutWidth / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth,
                layoutHeight);
        layoutParams.gravity = Gravity.CENTER;
        setTextleftPadding(currentScreenWidth);
        setTextRightPadding(currentScreenWidth);
        return layoutParams;
    }

    /**
     * Must run after getLinearLayoutParamsAsPerScreenResolution, because it reads layoutWidth. The
     * 14 subtracted leaves room for 7 px margins on each side, so 540 with 2 items gives a square
     * card of 256 px. A divideBy outside 1 to 4 keeps the previous cardLayoutWidth, which is 0
     * before any valid call.
     */
    public LinearLayout.LayoutParams getCardViewLayoutParamsAsPerScreenResolution(int divideBy) {
        switch (divideBy) {
            case 1:
                cardLayoutWidth = (layoutWidth / 4) - 14;
                break;
            case 2:
                cardLayoutWidth = (layoutWidth / 2) - 14;
                break;
            case 3:
                cardLayoutWidth = ((layoutWidth * 2) / 3) - 14;
                break;
            case 4:
                cardLayoutWidth = layoutWidth - 14;
                break;
        }
        cardLayoutHeight = cardLayoutWidth;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardLayoutWidth,
                cardLayoutHeight);
        if (divideBy == 2) {
            // Two items: alternate between right-aligned and left-aligned cards
            if (myLayoutPosition == 0) {
                // myLayoutPosition is static, so the first card built is pushed right with a right
                // margin and the next is pushed left with a left margin, and so on across all
                // holders.
                layoutParams.gravity = Gravity.RIGHT;
                myLayoutPosition++;
                layoutParams.setMargins(0, 7, cardViewPadding, 0);
            } else {
                layoutParams.gravity = Gravity.LEFT;
                myLayoutPosition = 0;
                layoutParams.setMargins(cardViewPadding, 7, 0, 0);
            }
        } else {
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(7, 7, 7, 0);
        }
        return layoutParams;
    }

    /**
     * Uses the static sizes from the two earlier getters: with 540 and 810 wide and high and a 256
     * px card, the text area is 526 by 810 - 270 = 540, and valuetextSize becomes 540 / 50 = 10.
     */
    public LinearLayout.LayoutParams getTextLayoutParamsAsPerScreenResolution() {
        int layoutWidth = CatalogMetaDataAdapter.layoutWidth - 14;
        int layoutHeight = CatalogMetaDataAdapter.layoutHeight - (cardLayoutHeight + 14);
        valuetextSize = layoutHeight / 50;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth,
                layoutHeight);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(7, 0, 7, 7);
        return layoutParams;
    }

    /**
     * Computes the same values as getTextLayoutParamsAsPerScreenResolution; ItemViewHolder calls
     * this one.
     */
    public LinearLayout.LayoutParams getTextLayoutParamsAsPerScreenResolutionNew() {
        int layoutWidth = CatalogMetaDataAdapter.layoutWidth - 14;
        int layoutHeight = CatalogMetaDataAdapter.layoutHeight - (cardLayoutHeight + 14);
        valuetextSize = layoutHeight / 50;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth,
                layoutHeight);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(7, 0, 7, 7);
        return layoutParams;
    }

    /**
     * The first matching branch wins: 480 gives 33 + 6, 600 gives +10, 720 gives +17, and any
     * width of 768 or more, including 1080 and 1200, gives +23. Widths from 721 to 767 get +28.
     */
    public void setTextleftPadding(int currentScreenWidth) {

        if (currentScreenWidth <= 480) {
            textLeftPadding = cardViewPadding + 6;
        } else if (currentScreenWidth <= 600) {
            textLeftPadding = cardViewPadding + 10;
        } else if (currentScreenWidth <= 720) {
            textLeftPadding = cardViewPadding + 17;
        } else if (currentScreenWidth >= 768) {
            textLeftPadding = cardViewPadding + 23;
        } else if (currentScreenWidth <= 960) {
            textLeftPadding = cardViewPadding + 28;
        } else if (currentScreenWidth >= 1080) {
            textLeftPadding = cardViewPadding + 30;
        } else if (currentScreenWidth >= 1200) {
            textLeftPadding = cardViewPadding + 35;
        }
    }

    /**
     * Applies the same width thresholds as setTextleftPadding, writing textRightPadding instead.
     */
    private void setTextRightPadding(int currentScreenWidth) {
        if (currentScreenWidth <= 480) {
            textRightPadding = cardViewPadding + 6;
        } else if (currentScreenWidth <= 600) {
            textRightPadding = cardViewPadding + 10;
        } else if (currentScreenWidth <= 720) {
            textRightPadding = cardViewPadding + 17;
        } else if (currentScreenWidth >= 768) {
            textRightPadding = cardViewPadding + 23;
        } else if (currentScreenWidth <= 960) {
            textRightPadding = cardViewPadding + 28;
        } else if (currentScreenWidth >= 1080) {
            textRightPadding = cardViewPadding + 30;
        } else if (currentScreenWidth >= 1200) {
            textRightPadding = cardViewPadding + 35;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the list size, which ties each holder to the list size its layout was
        // computed for.
        return TYPE_ITEM + catalogMetaDatas.size();
    }

    /**
     * The display options are built once per adapter and then reused. They show the stub drawable
     * while loading, for an empty URI and on failure, cache in memory and on disk, and decode to
     * RGB_565.
     */
    private void loadImage(String iconUri, ImageView imageView) {
        if (options == null) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub)
                    .showImageForEmptyUri(R.drawable.ic_stub)
                    .showImageOnFail(R.drawable.ic_stub).cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        ImageLoader.getInstance().displayImage(iconUri, imageView, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The fade-in runs only when a bitmap arrived; otherwise the stub set by
                        // the options stays.
                        if (loadedImage != null) {
                            ImageView imageView = (ImageView) view;
                            FadeInBitmapDisplayer.animate(imageView, 1000);
                        }
                    }
                });
    }

    public interface OptionClickListener {
        public void onOptionSelected(int position);
    }

    /**
     * Layout sizes, alignment and click listeners are applied once, when the holder is created,
     * and are not changed on later binds.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        private CardView scrnSht_card_view;
        private AutoResizeTextView cv_text;
        private ImageView cv_image;
        private AutoResizeTextView description_tv;
        private LinearLayout ll_cardView;
        private LinearLayout ll_text;
        private LinearLayout ll_main;

        public ItemViewHolder(View v) {
            super(v);
            scrnSht_card_view = (CardView) v.findViewById(R.id.scrnSht_card_view);
            cv_text = (AutoResizeTextView) v.findViewById(R.id.cv_text);
            cv_image = (ImageView) v.findViewById(R.id.cv_image);
            description_tv = (AutoResizeTextView) v.findViewById(R.id.description_tv);
            scrnSht_card_view.setOnClickListener(this);
            description_tv.setOnClickListener(this);
            ll_main = (LinearLayout) v.findViewById(R.id.fl_main);
            ll_cardView = (LinearLayout) v.findViewById(R.id.ll_cardView);
            // The calling order matters: the outer size sets layoutWidth and layoutHeight, the
            // card size reads them and sets cardLayoutHeight, and the text size needs both.
            ll_main.setLayoutParams(getLinearLayoutParamsAsPerScreenResolution(catalogMetaDatas.size()));
            ll_cardView.setLayoutParams(getCardViewLayoutParamsAsPerScreenResolution(catalogMetaDatas.size()));
            ll_text = (LinearLayout) v.findViewById(R.id.ll_text);
            ll_text.setLayoutParams(getTextLayoutParamsAsPerScreenResolutionNew());
            cv_text.setLines(1);
            description_tv.setMaxLines(2);
            description_tv.setGravity(Gravity.TOP);
            // setTextAlignment exists only from API 17, so older devices get a fixed left padding
            // alone.
            if (AndroidUtilities.isSdkBellow17()) {
                description_tv.setPadding(10, 5, 0, 0);
            } else {
                // In a two-item list, holders alternate between end-aligned text and start-aligned
                // text indented by textLeftPadding; other list sizes center the text.
                if (catalogMetaDatas.size() == 2) {
                    if (myTextPosition == 0) {
                        description_tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        description_tv.setPadding(0, 5, 5, 0);
                        myTextPosition++;
                    } else {
                        description_tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        description_tv.setPadding(textLeftPadding, 5, 0, 0);
                        myTextPosition = 0;
                    }
                } else {
                    description_tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    description_tv.setPadding(0, 5, 0, 0);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Listeners are registered only on the card view and the description, so those are the
            // views that reach here; the stored position is passed on.
            switch (v.getId()) {
                case R.id.scrnSht_card_view:
                case R.id.description_tv:
                case R.id.cv_text:
                case R.id.cv_image:
                    optionClickListener.onOptionSelected(position);
                    break;
            }
        }
    }
}
