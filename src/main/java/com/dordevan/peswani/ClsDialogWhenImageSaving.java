/*
 * Writes a picked bitmap to the SD card on a background thread while a spinner dialog is shown.
 * The full image is saved as imageName + ".big" and a cropped small copy as imageName + ".small",
 * the name CallLogsActivity.isPhotoAvailable looks for. Then it returns imageName to the caller as
 * the result intent's action and closes the activity.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class ClsDialogWhenImageSaving extends AsyncTask<Void, Void, Boolean>

	{

		private Bitmap bitmap;
		private ProgressDialog dialog;
		private String imageName;
		private Activity activity;
		
		public ClsDialogWhenImageSaving(Bitmap bitmap,Activity activity,String imageName)
		{
			this.bitmap=bitmap;
			this.activity=activity;
			this.imageName=imageName;
		}

		@Override
		protected void onPreExecute()
		{
		    dialog = new ProgressDialog(activity);
			dialog.setMessage("Please wait saving images...");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.show();

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			ClsChangeCallerIdPhoto.SaveFileInSDCard(bitmap, imageName + ".big");
			// The arguments map to height 72 and width 50, so the small copy is 50 wide by 72
			// high, cropped to fit.
			ClsChangeCallerIdPhoto.SaveFileInSDCard(getResizedBitmap(bitmap, 72,	50), imageName + ".small");
		
	        
			return null;
		}

		/**
		 * Height comes before width here, while createScaledBitmap takes width first, so the order
		 * is swapped on the way through.
		 */
		private Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
		{

			return ScalingUtilities.createScaledBitmap(bm, newWidth, newHeight,
					ScalingUtilities.ScalingLogic.CROP);

		}
		
		/** The method is called once doInBackground() do completed his work */
		@Override
		protected void onPostExecute(Boolean result) {
			dialog.dismiss();
			// The caller gets RESULT_OK and reads the saved image name from the intent's action.
			activity.setResult(Activity.RESULT_OK,new Intent().setAction(imageName));
            activity.finish();
			super.onPostExecute(result);
		}
	}
