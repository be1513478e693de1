/*
 * Shows one image, passed in as the "image_uri" string extra, in a zoomable view loaded through
 * Universal Image Loader, with an action bar that a single tap hides or shows. The options menu
 * carries a PDF item that is hidden when DataHolder has no PDF url. Otherwise updateMenu, run when
 * the menu is created and again on every resume, looks for the PDF named in DataHolder in the
 * Download folder on external storage, records DOWNLOADED or DEFAULT in DataHolder and sets the
 * item's title. Choosing the item opens the PDF at DataHolder's base uri plus PDF url through a
 * chooser.
 */
package com.garriza.campaign110;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.lang.reflect.Method;

public class ImageViewActivity extends AppCompatActivity {
	private ActionBar actionBar;
	/**
	 * Kept from onCreateOptionsMenu so updateMenu can retitle the PDF item later; while it is
	 * still null, updateMenu does nothing.
	 */
	Menu menu;
	private static DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.image_not_found_or_wrong_url)
	.showImageOnFail(R.drawable.image_not_found_or_wrong_url)
	.cacheInMemory(false)
	.cacheOnDisk(false)
	.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
	.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_view110);
		actionBar = getSupportActionBar();
		if(actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("");
		}
		String imageURi = getIntent().getStringExtra("image_uri");
		TouchImageView110 imageView = (TouchImageView110) findViewById(R.id.touchImageView);
		ImageLoader.getInstance().displayImage(imageURi, imageView);
		
		// a single tap toggles the action bar
		imageView.setOnSingleTap(new TouchImageView110.OnSingleTap() {
			@Override
			public void onSingleTap() {
				if(actionBar.isShowing())
					actionBar.hide();
				else
					actionBar.show();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow enabled in onCreate arrives as android.R.id.home and is handled like Back.
		if (item.getItemId() == android.R.id.home) { 
			onBackPressed();
		}
		else if(item.getItemId() == R.id.action_pdff)
		{
			viewPDFFromInternalStorage();
		}
		// Both branches still reach the superclass, so its result is what the menu framework
		// receives.
		return super.onOptionsItemSelected(item);
	}
	
	public void updateMenu()
	{
		if (menu != null) 
		{ 
			// getDownloadDirectory never returns null, so only the two name checks decide here. For
			// example, with the name "a.pdf" and Download/a.pdf present the status becomes
			// DOWNLOADED; with a null name or no such file it becomes DEFAULT.
			if (getDownloadDirectory() != null && DataHolder.getInstance().getPdf_name() != null && findPdf(DataHolder.getInstance().getPdf_name()) != null)
			{
				DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DOWNLOADED);
			}
			else
				DataHolder.getInstance().setDownloadStatus(DataHolder.DownloadStatus.DEFAULT);
			
			// DEFAULT and DOWNLOADED both give the open title; only CANCELLED gives the download
			// title.
			switch (DataHolder.getInstance().getDownloadStatus()) 
			{
			case DEFAULT:
				menu.findItem(R.id.action_pdff)
				.setTitle(R.string.open_Pdf);
				break;

			case DOWNLOADED:
				menu.findItem(R.id.action_pdff)
				.setTitle(R.string.open_Pdf);
				break;

			case CANCELLED:
				menu.findItem(R.id.action_pdff)
				.setTitle(R.string.download_Pdf);
			default:
				break;
			}
		}

	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        this.menu = menu;
        // With no PDF url the item is hidden and not retitled here.
        if (DataHolder.getInstance().getPdf_url() == null) {
			menu.findItem(R.id.action_pdff).setVisible(false);

		} else {

			updateMenu();
		}
        return true;
    }
	
	/**
	 * Returns the Download folder under external storage, creating it first if it is absent; the
	 * result of mkdir is not checked, and a File is returned either way.
	 */
	public File getDownloadDirectory() {
		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString();
		File folder = new File(extStorageDirectory, "Download");
		if (!folder.exists())
			folder.mkdir();
		return folder;
	}

	/**
	 * Returns the named file in the Download folder when it exists, else null.
	 */
	public File findPdf(String fileName)
	{
		File folder = getDownloadDirectory();
		File file = new File(folder, fileName);
		if (file.exists()) {
			return file;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Opens Download/<pdf name> directly with a PDF viewer; if no app can handle it, the exception
	 * is caught and nothing is shown.
	 */
	public void viewPDF() {
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ "Download" + "/" + DataHolder.getInstance().getPdf_name());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {

		}

	}
	private void viewPDFFromInternalStorage() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The path is the base uri, a slash and the PDF url; a base of "/x" and a url of "b/c.pdf"
		// give "/x/b/c.pdf".
		String concat = DataHolder.getInstance().getBaseUri().concat("/").concat(DataHolder.getInstance().getPdf_url());
		File file = new File(concat);
		// allow passing a file:// Uri to other apps
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null); 
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		// NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// The chooser lets the user pick a viewer each time; when none exists, the catch below
		// shows a toast.
		Intent target = Intent.createChooser(intent, "Open File");
		try {
			startActivity(target);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No Application Available to fiew this file type",Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a PDF that appeared while the screen was away changes the
		// title.
		updateMenu();
	}
}
