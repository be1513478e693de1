/*
 * Binds a list of MyTag entries to RecyclerView rows, each showing a thumbnail, book name, title
 * and date with like, dislike and delete controls. Two tag fields drive each row: isNotDownload
 * locks the row behind a download overlay that opens ImageTargetDialogFragment, and likeStatus (0
 * neutral, 1 liked, otherwise disliked) picks the button styling. Clicks log an analytics event
 * first. The like and dislike handlers then change likeStatus in memory and persist it through
 * DBService.actionUpdateTag, while delete asks for confirmation, removes the tag's files, updates
 * the database and drops the row. Every clickable view carries its MyTag as the view tag, which
 * the handlers read back.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.garriza.analytics.MyAnalytics;
import com.garriza.android.AndroidUtilities;
import com.garriza.downloader.DownloadHelper;
import com.garriza.model.MyTag;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBAnalyticsEventManager;
import com.garriza.sqlite.DBService;
import com.garriza.sqlite.DBSource;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.ui.MyTagsOfBookActivity;
import com.garriza.ui.fragment.ImageTargetDialogFragment;
import com.garriza.ui.fragment.MyRecyclerItemClickListener;
import com.garriza.ui.fragment.MyTagsFragment;
import com.garriza.ui.fragment.MyTagsOfBookFragment;
import com.garriza.util.MyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	/**
	 * Read once per adapter. When true, the like controls get flat colors from colors instead of
	 * drawable shapes, because View.setBackground exists only from API 16.
	 */
	private boolean isSdkBelow16 = AndroidUtilities.isSdkBellow16();
	public static final String TAG = MyTagsAdapter.class.getName();
	private ImageTargetDialogFragment imageTargetDialogFragment;
	SQLiteDatabase db;
	/**
	 * Created lazily in the first updateTag call and reused for later deletions; db is refreshed
	 * from it on each call.
	 */
	MySQLiteHelper mHelper = null;

	/**
	 * Indexed by state: 0 is the neutral like color, 1 the liked color and 2 the disliked button's
	 * background.
	 */
	private String[] colors= {"#000000","#0ead87","#ff7f66","#2481bc"};


	private LayoutInflater layoutInflater;	
	private DisplayImageOptions options;
	/**
	 * Held by reference, so removals in updateTag also shrink the list the caller passed in, until
	 * reloadData replaces it.
	 */
	private List<MyTag> myTags;

	public Context context;


	private DBAnalyticsEventManager dbAnalyticsEventManager;

	/**
	 * Must implement MyRecyclerItemClickListener.MyClickListener, since thumbnail and top-view
	 * clicks cast it to that type. Its concrete type also decides how the empty state appears
	 * after the last delete.
	 */
	private Fragment fragment;

	public MyTagsAdapter(Context context,Fragment fragment,ArrayList<MyTag> myTags){
		this.context = context;
		this.fragment = fragment;
		this.myTags = myTags;
		layoutInflater = LayoutInflater.from(context);
		dbAnalyticsEventManager = new DBAnalyticsEventManager(context);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

		// attachToRoot is false because RecyclerView attaches the row itself; every view type gets
		// the same mytags_item layout.
		return new ItemHolder(layoutInflater.inflate(R.layout.mytags_item, viewGroup, false)); 
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// onCreateViewHolder only creates ItemHolder instances, so this cast holds.
		final ItemHolder itemHolder = (ItemHolder) holder;

		final MyTag myTag = myTags.get(position);
		// A tag with isNotDownload == 1 shows the download strip and a transparent overlay, and
		// its thumbnail and action buttons are disabled so only the download controls respond.
		if(myTag.getIsNotDownload() == 1){
			itemHolder.llPageDownload.setVisibility(View.VISIBLE);
			itemHolder.llTransparantTop.setVisibility(View.VISIBLE);
			// Tapping the overlay opens the download dialog in its idle state, and the download
			// button opens it already downloading. Both first hand the tag to
			// MyTagsOfBookActivity, so this path requires context to be that activity.
			itemHolder.llTransparantTop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyTag tag = (MyTag) v.getTag();
					((MyTagsOfBookActivity) context).setUpTagData(tag);;
					showDownloadPopup(tag,false);
				}
			});
			itemHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyTag tag = (MyTag) v.getTag();
					((MyTagsOfBookActivity) context).setUpTagData(tag);
					showDownloadPopup(tag,true);
				}
			});
			itemHolder.ivProduct.setEnabled(false);
			itemHolder.tvBtnLike.setEnabled(false);
			itemHolder.tvBtnDislike.setEnabled(false);
			itemHolder.tvBtnDelete.setEnabled(false);
			itemHolder.tvDate.setVisibility(View.INVISIBLE);
		}else{
			// Every property the other branch changes is reset here, because a recycled holder may
			// last have been bound to a not-downloaded tag.
			itemHolder.llPageDownload.setVisibility(View.GONE);
			itemHolder.llTransparantTop.setVisibility(View.INVISIBLE);
			itemHolder.ivProduct.setEnabled(true);
			itemHolder.tvBtnLike.setEnabled(true);
			itemHolder.tvBtnDislike.setEnabled(true);
			itemHolder.tvBtnDelete.setEnabled(true);
			itemHolder.tvDate.setVisibility(View.VISIBLE);
		}
		itemHolder.tvBookName.setText(myTag.getBookName());
		itemHolder.tvTitle.setText(myTag.getName());
		// Shown as two-digit day and month with a four-digit year, separated by slashes.
		itemHolder.tvDate.setText(getFormattedDate(myTag.getTagDate()));

		loadImage(myTag.getThumbImageUrl(),itemHolder.ivProduct);

		// Each branch restyles both buttons so a recycled holder never keeps another tag's like
		// state. A status of 2, the value written by dislikeTag, falls to the final branch.
		if(myTag.getLikeStatus() == 0){
			if(isSdkBelow16)
			{
				itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
				itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
			}
			else
			{	
				itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
			}
			itemHolder.tvBtnDislike.setBackgroundColor(context.getResources().getColor(R.color.page_btn_dislike_background));
			itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.like));
			itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
		}else if(myTag.getLikeStatus() == 1){
			if(isSdkBelow16)
			{
				itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[1]));
				itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[1]));
			}
			else
			{	
				itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.liked_button_shape));
			}
			itemHolder.tvBtnDislike.setBackgroundColor(context.getResources().getColor(R.color.page_btn_dislike_background));
			itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.liked));
			itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
		}else{
			if(isSdkBelow16)
			{
				itemHolder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
				itemHolder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
			}
			else
			{	
				itemHolder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
			}
			itemHolder.tvBtnDislike.setBackgroundColor(Color.parseColor(colors[2]));
			itemHolder.tvBtnDislike.setText(context.getResources().getString(R.string.disliked));
			itemHolder.tvBtnLike.setText(context.getResources().getString(R.string.like));
		}

		// Thumbnail and top-view clicks both log event 1005 with code 3, then forward the view and
		// the bound position to the fragment's click listener.
		itemHolder.ivProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbAnalyticsEventManager.saveAnalyticsEvents(1005, 3, "",(int) myTag.getBookId(), (int) myTag.getId());

				((MyRecyclerItemClickListener.MyClickListener)fragment).onClick(v,position);
				
			}
		});
		itemHolder.llTopView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbAnalyticsEventManager.saveAnalyticsEvents(1005, 3, "",(int) myTag.getBookId(), (int) myTag.getId());

				((MyRecyclerItemClickListener.MyClickListener)fragment).onClick(v,position);
			
			}
		});
		//add click listener for like/ dislike/ delete
		
		itemHolder.tvBtnLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dbAnalyticsEventManager.saveAnalyticsEvents(1005, 7, "",(int) myTag.getBookId(), (int) myTag.getId());
				// The tag comes from the view's tag, set at the end of this method, which is the
				// same object as the captured myTag for this binding.
				MyTag tag = (MyTag) v.getTag();
				likeTag(itemHolder,tag);
				MyAnalytics.logEvent("Like "+tag.getId());
			}
		});
		// The like text and its surrounding layout share the same behavior, so either one toggles
		// the like.
		itemHolder.llLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dbAnalyticsEventManager.saveAnalyticsEvents(1005, 7, "",(int) myTag.getBookId(), (int) myTag.getId());

				MyTag tag = (MyTag) v.getTag();
				likeTag(itemHolder,tag);
				MyAnalytics.logEvent("Like "+tag.getId());
			}
		});

		itemHolder.tvBtnDislike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbAnalyticsEventManager.saveAnalyticsEvents(1005, 4, "",(int) myTag.getBookId(), (int) myTag.getId());
				MyTag tag = (MyTag) v.getTag();
				dislikeTag(itemHolder,tag);
				MyAnalytics.logEvent("Dislike "+tag.getId());
			}
		});
		// Delete only opens a confirmation dialog; nothing changes until the user confirms in
		// updateTag.
		itemHolder.tvBtnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dbAnalyticsEventManager.saveAnalyticsEvents(1005, 5, "",(int) myTag.getBookId(), (int) myTag.getId());
				MyTag tag = (MyTag) v.getTag();
				updateTag(position,tag);
				MyAnalytics.logEvent("Tag/Untag "+tag.getId());
			}
		});

		// These tags are attached after the listeners are created but before any click can fire,
		// so each handler finds the current MyTag.
		itemHolder.ivProduct.setTag(myTag);
		itemHolder.tvBtnLike.setTag(myTag);
		itemHolder.llLike.setTag(myTag);
		itemHolder.tvBtnDislike.setTag(myTag);
		itemHolder.tvBtnDelete.setTag(myTag);
		itemHolder.btnDownload.setTag(myTag);
		itemHolder.llTransparantTop.setTag(myTag);
		itemHolder.llTopView.setTag(myTag);
	}

	@Override
	public int getItemCount() {		
		return myTags.size();
	}

	class ItemHolder extends RecyclerView.ViewHolder{
		ImageView ivProduct;
		TextView tvBookName,tvTitle,tvDate,tvBtnLike,tvBtnDislike,tvBtnDelete;
		Button btnUpdate,btnDownload;
		LinearLayout llPageDownload,llTopView,llTransparantTop,llLike,llDislike,llDelete;

		/**
		 * Subviews are looked up once per row and reused on every rebind.
		 */
		public ItemHolder(View itemView) {
			super(itemView);
			ivProduct = (ImageView) itemView.findViewById(R.id.ivProduct);
			tvBookName = (TextView)itemView.findViewById(R.id.tvBookTitle);

			tvTitle = (TextView)itemView. findViewById(R.id.tvTitle);
			tvDate = (TextView)itemView. findViewById(R.id.tvDate);
			tvBtnLike = (TextView)itemView. findViewById(R.id.tvBtnLike);
			tvBtnDislike = (TextView)itemView. findViewById(R.id.tvBtnDislike);
			tvBtnDelete = (TextView)itemView. findViewById(R.id.tvBtnDelete);

			btnUpdate = (Button)itemView. findViewById(R.id.btnUpdate);
			btnDownload = (Button)itemView. findViewById(R.id.btnPageDownload);

			llPageDownload = (LinearLayout)itemView. findViewById(R.id.llPageDownload);
			llTopView = (LinearLayout)itemView. findViewById(R.id.llTopView);
			llTransparantTop = (LinearLayout)itemView.findViewById(R.id.llTransparentTop);

			llLike = (LinearLayout)itemView. findViewById(R.id.llLike);
			llDislike = (LinearLayout)itemView. findViewById(R.id.llDislike);
			llDelete = (LinearLayout)itemView. findViewById(R.id.llDelete);

			// Inside MyTagsOfBookActivity the book name view is removed from the layout entirely.
			if(context instanceof MyTagsOfBookActivity){
				tvBookName.setVisibility(View.GONE);
			}

		}

	}
	void showDownloadPopup(MyTag tag, boolean isShowDownload){
		imageTargetDialogFragment = ((MyTagsOfBookActivity)context).getImageTargetDialogFragment();

		if(((MyTagsOfBookActivity)context).getImageTargetDialogFragment()!=null)
			imageTargetDialogFragment=null;


		final FragmentTransaction transaction = ((MyTagsOfBookActivity)context).getSupportFragmentManager().beginTransaction();
		// A new non-cancelable dialog is built for the tag's book id and trackable name and
		// committed through a fresh transaction. isShowDownload picks whether it starts in
		// DOWNLOADING or DEFAULT status.
		imageTargetDialogFragment = ImageTargetDialogFragment.newInstance(tag.getBookId(), tag.getTrackableName(),true,false);
		imageTargetDialogFragment.show(transaction,"ImageTargetDialogFragment");
		imageTargetDialogFragment.setCancelable(false);
		if(isShowDownload){
			imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DOWNLOADING);
		}else{
			imageTargetDialogFragment.setDownloadStatus(DownloadHelper.DownloadStatus.DEFAULT);
		}


	}

	public String getFormattedDate(Date dtStart){
		// A new formatter on each call avoids sharing a SimpleDateFormat, which is not
		// thread-safe, and uses the device's default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		return format.format(dtStart);
	}

	/**
	 * Toggles the like: status 1 becomes 0, and any other value becomes 1. For example, a disliked
	 * tag (2) becomes liked (1) and its dislike button returns to neutral, because the two states
	 * are exclusive.
	 */
	private void likeTag(ItemHolder holder,MyTag tag){
		int status;
		if(tag.getLikeStatus() == 1){
			if(isSdkBelow16)
			{
				holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
				holder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
			}
			else
			{	
				holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
			}
			holder.tvBtnLike.setText(context.getResources().getString(R.string.like));
			status =0;
		}else{
			if(isSdkBelow16)
			{
				holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[1]));
				holder.llLike.setBackgroundColor(Color.parseColor(colors[1]));
			}
			else
			{	
				holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.liked_button_shape));
			}
			holder.tvBtnLike.setText(context.getResources().getString(R.string.liked));
			status=1;
		}

		tag.setLikeStatus(status);
		holder.tvBtnDislike.setBackgroundColor(context.getResources().getColor(R.color.page_btn_dislike_background));
		holder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));


		// The whole tag state is written, including tag status and download flag, not just
		// likeStatus.
		DBService.actionUpdateTag(context, tag.getId(), tag.getLikeStatus(), tag.getTagStatus(),tag.getIsNotDownload());

	}
	/**
	 * Mirrors likeTag: status 2 becomes 0, and any other value becomes 2. A liked tag (1)
	 * therefore becomes disliked (2), and the like control is always reset to neutral.
	 */
	private void dislikeTag(ItemHolder holder,MyTag tag){
		int status;
		if(tag.getLikeStatus() == 2){
			holder.tvBtnDislike.setBackgroundColor(context.getResources().getColor(R.color.page_btn_dislike_background));
			holder.tvBtnDislike.setText(context.getResources().getString(R.string.dislike));
			status =0;
		}else{
			holder.tvBtnDislike.setBackgroundColor(Color.parseColor(colors[2]));
			holder.tvBtnDislike.setText(context.getResources().getString(R.string.disliked));
			status=2;
		}

		tag.setLikeStatus(status);
		if(isSdkBelow16)
		{
			holder.tvBtnLike.setBackgroundColor(Color.parseColor(colors[0]));
			holder.llLike.setBackgroundColor(Color.parseColor(colors[0]));
		}
		else
		{	
			holder.llLike.setBackground(context.getResources().getDrawable(R.drawable.like_button_shape));
		}
		holder.tvBtnLike.setText(context.getResources().getString(R.string.like));

		DBService.actionUpdateTag(context, tag.getId(), tag.getLikeStatus(), tag.getTagStatus(),tag.getIsNotDownload());

	}

	private void updateTag(final int position,final MyTag myTag) {
		if (mHelper == null) {
			mHelper = new MySQLiteHelper(context);
		}
		// This handle is used later, inside the dialog's positive callback, for the menu lookup.
		db = mHelper.getReadableDatabase();
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(context.getResources().getString(R.string.delete));
		alertDialog.setMessage(context.getResources().getString(R.string.page_delete_dialog));

		alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				boolean result;

				// Free-book pages have their files deleted and the tag marked not downloaded
				// (isNotDownload 1). Other books lose the tag's whole directory and get tagStatus
				// 0. If file deletion fails, the handler returns before any database or list
				// change, though the cache has already been cleared.
				if (new DBSource().getBook(context, myTag.getBookId()).getIsFreeBook() == 1) {
					result = MyUtils.deleteFreeBookPage(myTag);
					MyUtils.deleteCache(context);
					if (result) {
						myTag.setIsNotDownload(1);
					} else {
						return;
					}
				} else {
					result = MyUtils.deleteDirectory(new File(
							MyUtils.getTagDirPath(myTag.getBookId(), myTag.getTrackableName())));
					MyUtils.deleteCache(context);
					if (result) {
						myTag.setTagStatus(0);
					} else {
						return;
					}
				}

				// The new status is persisted before the row is removed, so the stored tag matches
				// the file deletion above.
				DBService.actionUpdateTag(context, myTag.getId(), myTag.getLikeStatus(), myTag.getTagStatus(), myTag.getIsNotDownload());

				// If the tag's book is marked as a menu book (is_book_menu = 1), the menu section
				// linked to this tag is deleted as well.
				String selectQueryTemp = "SELECT is_book_menu FROM mybooks where is_book_menu =1 AND _id ="+myTag.getBookId();
				Cursor pageTagCursor = db.rawQuery(selectQueryTemp, null);
				if(pageTagCursor.moveToFirst()){
					DBService.actionDeleteMenuSectionWithTag(context, myTag.getId(), myTag.getBookId());
				}
				pageTagCursor.close();

				// The tag is removed by object, then the rows from the captured position onward
				// are rebound so their listeners capture their new positions.
				myTags.remove(myTag);
				notifyItemRemoved(position);
				notifyItemRangeChanged(position,myTags.size());

				// On the last delete, MyTagsFragment shows its no-items layout and
				// MyTagsOfBookFragment shows its error view.
				if (myTags.size() == 0) {
					if(fragment instanceof MyTagsFragment){
						((MyTagsFragment)fragment).llNoItems.setVisibility(View.VISIBLE);
					}else if(fragment instanceof MyTagsOfBookFragment){
						((MyTagsOfBookFragment)fragment).myErrorView.show();
					}
				}


			}

		});
		alertDialog.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.create().cancel();

			}
		});

		alertDialog.show();
	}

	/**
	 * Replaces the list reference and redraws every row.
	 */
	public void reloadData(List<MyTag> myTags) {
		this.myTags = myTags;
		notifyDataSetChanged();
	}
	private void loadImage(String url, final ImageView imgView) {

		// Built once and reused for every row. The stub image covers loading, empty and failed
		// URLs, results are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel.
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_stub)
					.showImageOnFail(R.drawable.ic_stub).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		ImageLoader.getInstance().displayImage(url, imgView, options,
				new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// The fade-in runs for 1000 ms and only when a bitmap actually arrived, so failed
				// loads keep the stub without animation.
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					FadeInBitmapDisplayer.animate(imageView, 1000);
				}
			}
		});
	}

}
