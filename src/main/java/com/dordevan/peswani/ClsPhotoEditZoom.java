/*
 * Shows an image with pinch-zoom and lets the user rotate it, reset the view, or save what is on
 * screen. The image path and a save name come from the "imagePath" and "name" extras, and the file
 * is decoded fitted to the display size. The DynamicZoomControl owns a zoom state that the
 * ImageZoomView observes and the pinch listener changes on touch, so a reset only has to write
 * that state and notify. Saving grabs the view's drawing cache, scales it to the view's size and
 * hands it to ClsDialogWhenImageSaving.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.dordevan.zoom.DynamicZoomControl;
import com.dordevan.zoom.ImageZoomView;
import com.dordevan.zoom.LongPressZoomListener;
import com.dordevan.zoom.PinchZoomListener;

public class ClsPhotoEditZoom extends Activity {

    private PinchZoomListener mPinchZoomListener;
    private ImageZoomView mZoomView;
    private DynamicZoomControl mZoomControl;
    private Bitmap mBitmap;
    private LongPressZoomListener mZoomListener;
    private String imageName="";
    /**
     * Nothing in this class changes curScale, so drawMatrix only rotates.
     */
    private float curScale = 1.0f;
    private float curRotate = 0f;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditzoom);

        mZoomControl = new DynamicZoomControl();
        
        String imagePath = getIntent().getStringExtra("imagePath");
        imageName = getIntent().getStringExtra("name");
        
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Decodes the file fitted to the screen's pixel width and height. A null result finishes
        // the activity below.
        mBitmap = ScalingUtilities.decodeResource(imagePath,dm.widthPixels, dm.heightPixels, ScalingUtilities.ScalingLogic.FIT);
        
        mZoomListener = new LongPressZoomListener(getApplicationContext());
        mZoomListener.setZoomControl(mZoomControl);
        mPinchZoomListener = new PinchZoomListener(getApplicationContext());
        mPinchZoomListener.setZoomControl(mZoomControl);

        mZoomView = (ImageZoomView) findViewById(R.id.zoomview_pinch);
        // Sharing the control's zoom state lets the view redraw from the same pan and zoom values
        // that the pinch listener edits.
        mZoomView.setZoomState(mZoomControl.getZoomState());
        // finish() does not end onCreate, so the rest of the setup still runs even when there is
        // no image.
        if (mBitmap == null) {
            finish();
        } else {
            mZoomView.setImage(mBitmap);
        }

        // The aspect quotient is read from the view after the image is set. The reset that follows
        // centres the pan at 0.5, 0.5 with zoom 1.
        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
        resetZoomState();

        mZoomView.setOnTouchListener(mPinchZoomListener);
        findViewById(R.id.photo_ll).getBackground().setAlpha(100);
        
        findViewById(R.id.take_pic).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The drawing cache holds the view as it is currently drawn, so the saved picture
				// matches the screen. The cache is switched off again right after the scaled copy
				// is made.
				mZoomView.setDrawingCacheEnabled(true);
				Bitmap viewCapture = ScalingUtilities.createScaledBitmap(mZoomView.getDrawingCache()
						,mZoomView.getWidth(), mZoomView.getHeight(), ScalingUtilities.ScalingLogic.FIT);
				mZoomView.setDrawingCacheEnabled(false);
				new ClsDialogWhenImageSaving(viewCapture,ClsPhotoEditZoom.this, imageName).execute();
			}
		});
        
        
        findViewById(R.id.rotate).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tap adds a quarter turn to the running total. After three taps curRotate is
				// 270, and drawMatrix turns the untouched mBitmap by 270 degrees.
				curRotate += 90f;
				drawMatrix(mBitmap);
			}
		});
        
        findViewById(R.id.reset_pic).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				resetZoomState();
				
			}
		});

        CharSequence text = "Pinch zoom ftw!";
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(this, text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
	
    /**
     * Makes a new bitmap from the source with scale and then rotation applied, with filtering on,
     * and shows it. The zoom state is left as it was.
     */
    private void drawMatrix(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(curScale, curScale);
		matrix.postRotate(curRotate);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		mZoomView.setImage(resizedBitmap);
	}

    /**
     * Detaching the touch listener and the zoom-state observers stops the view and the control
     * from being driven after destruction.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        mZoomView.setOnTouchListener(null);
        mZoomControl.getZoomState().deleteObservers();
    }

    /**
     * Writes a centred pan and zoom 1 into the shared state. notifyObservers makes the view
     * repaint. Rotation is not reset.
     */
    private void resetZoomState() {
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().setZoom(1f);
        mZoomControl.getZoomState().notifyObservers();
    }
}
