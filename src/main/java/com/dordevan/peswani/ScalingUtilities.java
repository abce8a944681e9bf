/*
 * Turns a picture file or bitmap into one of a wanted size in two stages. decodeResource first
 * reads only the file's bounds, then decodes at a power-of-two sample that keeps enough pixels,
 * and passes the result to createScaledBitmap. That method picks a source rectangle (cut down for
 * CROP) and a destination rectangle (shrunk for FIT), and draws one into the other with filtering
 * on a new ARGB_8888 bitmap.
 */
package com.dordevan.peswani;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes and scales pictures to a wanted size, either cropped to fill it or fitted inside it.
 */
public class ScalingUtilities {

	/**
	 * CROP fills the whole size and cuts the overflow evenly from both sides; FIT keeps the whole
	 * picture and its aspect, so one side may come out shorter than asked.
	 */
	public static enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * Decodes the file sampled down close to the size, then scales it with the same logic. Null
	 * when path is null or the file can't be decoded.
	 */
	public static Bitmap decodeResource(String path, int dstWidth,
			int dstHeight, ScalingLogic scalingLogic) {
		if (path == null)
			return null;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds only the size is read and no pixels are allocated, and a file
		// that is missing or not a picture leaves no positive size, hence the check.
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;

		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(options.outWidth,
				options.outHeight, dstWidth, dstHeight, scalingLogic);
		Bitmap unscaledBitmap = BitmapFactory.decodeFile(path, options);
		if (unscaledBitmap == null)
			return null;

		Bitmap scaledBitmap = createScaledBitmap(unscaledBitmap, dstWidth,
				dstHeight, scalingLogic);
		// The scaled result is a new bitmap from createBitmap, so the decoded one is freed at once
		// instead of waiting for the garbage collector.
		if (scaledBitmap != unscaledBitmap)
			unscaledBitmap.recycle();
		return scaledBitmap;
	}

	/**
	 * CROP gives exactly dstWidth by dstHeight; FIT gives at most that, with the source's aspect.
	 * Null when the source is null.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap,
			int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (unscaledBitmap == null)
			return null;

		Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
		Rect dstRect = calculateDstRect(unscaledBitmap.getWidth(),
				unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(),
				dstRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(
				Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	/**
	 * The largest power of two (the decoder rounds down to one) that still leaves the decoded
	 * picture at least as large as the scaling needs.
	 */
	private static int calculateSampleSize(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		// For FIT the side that is relatively longer decides, for CROP the shorter one.
		boolean widthDecides = ((float) srcWidth / srcHeight > (float) dstWidth
				/ dstHeight) == (scalingLogic == ScalingLogic.FIT);
		// Example: a 1000 by 800 file wanted at 50 by 72 with CROP is relatively wider, so the
		// height decides: 800 / 72 = 11, the loop stops at 8, and the file decodes to 125 by 100.
		int ratio = widthDecides ? srcWidth / dstWidth : srcHeight / dstHeight;
		int sampleSize = 1;
		while (sampleSize * 2 <= ratio) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	private static Rect calculateSrcRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.CROP) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			if (srcAspect > dstAspect) {
				// Too wide: keep the full height and cut the sides.
				final int srcRectWidth = Math.max(1,
						Math.round(srcHeight * dstAspect));
				final int srcRectLeft = (srcWidth - srcRectWidth) / 2;
				return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth,
						srcHeight);
			} else {
				// Too tall: keep the full width and cut top and bottom.
				final int srcRectHeight = Math.max(1,
						Math.round(srcWidth / dstAspect));
				final int srcRectTop = (srcHeight - srcRectHeight) / 2;
				return new Rect(0, srcRectTop, srcWidth, srcRectTop
						+ srcRectHeight);
			}
		}
		return new Rect(0, 0, srcWidth, srcHeight);
	}

	private static Rect calculateDstRect(int srcWidth, int srcHeight,
			int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
		if (scalingLogic == ScalingLogic.FIT) {
			final float srcAspect = (float) srcWidth / (float) srcHeight;
			final float dstAspect = (float) dstWidth / (float) dstHeight;

			// Example: 200 by 100 fitted into 100 by 100 is wider, so the full width is kept and
			// the height becomes 100 / 2 = 50. Math.min stops rounding from going past the asked
			// size.
			if (srcAspect > dstAspect) {
				return new Rect(0, 0, dstWidth, Math.min(dstHeight,
						Math.max(1, Math.round(dstWidth / srcAspect))));
			} else {
				return new Rect(0, 0, Math.min(dstWidth,
						Math.max(1, Math.round(dstHeight * srcAspect))),
						dstHeight);
			}
		}
		return new Rect(0, 0, dstWidth, dstHeight);
	}
}
