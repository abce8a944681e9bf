/*
 * Single-touch version of the image editor, where one finger either zooms or pans depending on the
 * mode set by two buttons on BasicZoomListener. The image from the "imagePath" extra is decoded
 * fitted to the screen and shown in an ImageZoomView. That view observes the BasicZoomControl's
 * zoom state, which the listener edits on touch. Rotate, reset and save work as in the pinch
 * editor, and save passes the drawing-cache snapshot and the "name" extra to
 * ClsDialogWhenImageSaving.
 */
package com.dordevan.peswani;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;

import com.dordevan.zoom.single.touch.BasicZoomControl;
import com.dordevan.zoom.single.touch.BasicZoomListener;
import com.dordevan.zoom.single.touch.ImageZoomView;

public class ClsPhotoEditZoomSingleTouch extends Activity {

    private BasicZoomListener mZoomListener;
    private ImageZoomView mZoomView;
    private BasicZoomControl mZoomControl;
    private Bitmap mBitmap;
    private String imageName="";
    /**
     * No code here changes curScale, so drawMatrix applies rotation only.
     */
    private float curScale = 1.0f;
    private float curRotate = 0f;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoeditzoomsingletouch);

        mZoomControl = new BasicZoomControl();

        String imagePath = getIntent().getStringExtra("imagePath");
        imageName	= getIntent().getStringExtra("name");
         BitmapFactory.Options options = new BitmapFactory.Options();
         options.inJustDecodeBounds = true;
 		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		
        // Decodes the file fitted to the display's pixel size. A null bitmap finishes the
        // activity, though onCreate carries on to its end.
        mBitmap = ScalingUtilities.decodeResource(imagePath,dm.widthPixels, dm.heightPixels, ScalingUtilities.ScalingLogic.FIT);
        
        mZoomListener = new BasicZoomListener();
        mZoomListener.setZoomControl(mZoomControl);

        mZoomView = (ImageZoomView) findViewById(R.id.zoomview_single);
        // View and listener share one zoom state through the control, so the listener's edits
        // reach the view's drawing.
        mZoomView.setZoomState(mZoomControl.getZoomState());
        if (mBitmap == null) {
            finish();
        } else {
            mZoomView.setImage(mBitmap);
        }
        // Whether a drag on this view zooms or pans depends on the control type most recently set
        // by the zoom and zoomtype buttons.
        mZoomView.setOnTouchListener(mZoomListener);

        mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
        // Centres the pan at 0.5, 0.5 with zoom 1 after the aspect quotient is known.
        resetZoomState();
        
        findViewById(R.id.take_pic).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The cache snapshot includes the current zoom, pan and rotation. It is scaled to
				// the view size and the cache is disabled again afterwards.
				mZoomView.setDrawingCacheEnabled(true);
				Bitmap viewCapture = ScalingUtilities.createScaledBitmap(mZoomView.getDrawingCache()
						,mZoomView.getWidth(), mZoomView.getHeight(), ScalingUtilities.ScalingLogic.FIT);
				mZoomView.setDrawingCacheEnabled(false);
				new ClsDialogWhenImageSaving(viewCapture,ClsPhotoEditZoomSingleTouch.this, imageName).execute();
			}
		});
        
        findViewById(R.id.reset_pic).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				resetZoomState();
			}
		});
        
        findViewById(R.id.zoom).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mZoomListener.setControlType(BasicZoomListener.ControlType.ZOOM);
			}
		});
        
        // The button with id zoomtype switches drags to panning.
        findViewById(R.id.zoomtype).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mZoomListener.setControlType(BasicZoomListener.ControlType.PAN);
			}
		});
        
        findViewById(R.id.rotate).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Rotation accumulates 90 degrees per tap and is always applied to the original
				// mBitmap, so four taps return to the starting orientation.
				curRotate += 90f;
				drawMatrix(mBitmap);
			}
		});
        findViewById(R.id.photo_ll).getBackground().setAlpha(100);
    }
    
    /**
     * Builds a filtered, transformed copy of the bitmap and shows it. Pan and zoom stay as they
     * are.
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
     * Recycles the decoded source and unhooks the touch listener and zoom-state observers.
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
     * Writes a centred pan and zoom 1, then notifies the view. Rotation is unchanged.
     */
    private void resetZoomState() {
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().setZoom(1f);
        mZoomControl.getZoomState().notifyObservers();
    }
}
