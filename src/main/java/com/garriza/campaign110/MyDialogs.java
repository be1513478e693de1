/*
 * Shows an exit-confirmation dialog and a single shared progress dialog through static fields, so
 * every caller works on the same dialog objects. askForExit needs a MainActivity context because
 * both of its buttons report to that activity's listener. showProgressDialog replaces any earlier
 * progress dialog, and cancelProgressDialog takes it down.
 */
package com.garriza.campaign110;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialogs {
	public static boolean fromSettings = false;
	static Dialog dialog;
		private static ProgressDialog pDialog;
		private static Context mContext;
		


		public static void askForExit(Context context) {
			
			dialog = new Dialog(context);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The title feature must be requested before setContentView below, or the window
			// rejects the request.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			dialog.setContentView(R.layout.ask_for_exit_dialogbox);
			View ok = dialog.findViewById(R.id.ibOK);
			// Any context that is not a MainActivity makes this cast throw ClassCastException.
			MainActivity activity = (MainActivity) context;
			ok.setOnClickListener(activity.dialogboxClickListener);
			dialog.findViewById(R.id.ibCancel).setOnClickListener(
					activity.dialogboxClickListener);
			dialog.show();
		}
		
		public static void showProgressDialog(Context context){
			// A dialog still on screen is dismissed before the reference is dropped, so a second
			// call replaces the first one.
			if(pDialog!=null){
				if(pDialog.isShowing()){
					pDialog.dismiss();
				}
				pDialog=null;
			}
			
			
			pDialog=ProgressDialog.show(context, "", context.getResources().getString(R.string.loading));
			// Cancelable, so the back key can also close the spinner without cancelProgressDialog
			// being called.
			pDialog.setCancelable(true);
			
			
		}
		
		public static void cancelProgressDialog(){
			// A dialog the user already closed is not showing, so its reference stays set here;
			// showProgressDialog clears it on the next call.
			if(pDialog!=null && pDialog.isShowing()){
				pDialog.dismiss();
				pDialog = null;
			}
		}
	
	
	
}
