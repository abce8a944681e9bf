/*
 * Exercises the caller photo editors and ScalingUtilities with native graphics, so drawn pixels
 * can be compared. touch and drag build raw MotionEvents, and drawn renders the view into a bitmap
 * so each gesture's effect can be compared with sameAs. Both zoom editors finish in
 * panResetRotateSave, which checks the pan limit, reset, rotation and the saved big and small
 * files. openList, choose, forResult and idle come from CallerPhotosTest; reset and tasksInline
 * run before each test.
 */
package com.dordevan.peswani;

import static com.dordevan.peswani.CallerPhotosTest.bitmap;
import static com.dordevan.peswani.CallerPhotosTest.choose;
import static com.dordevan.peswani.CallerPhotosTest.forResult;
import static com.dordevan.peswani.CallerPhotosTest.idle;
import static com.dordevan.peswani.CallerPhotosTest.openList;
import static com.dordevan.peswani.CallerPhotosTest.photo;
import static com.dordevan.peswani.CallerPhotosTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;

import phone.PhoneRunner;

/** The photo editors with their zoom limits, the signature and the scaling. */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {

	@Before
	public void setUp() {
		TestPhone.reset();
		CallerPhotosTest.tasksInline();
	}

	/** A touch event with one pointer for each x, y pair. */
	private static void touch(View v, int action, float... xy) {
		// Values are read as x, y pairs, so integer division drops an odd trailing value: five
		// values give two pointers. Each pointer id equals its index.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// Both times are 0, precision is 1 and all flags are 0. The event goes through
		// dispatchTouchEvent, so the view's own touch handling runs as it would on a device.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * The gesture is down, a single move straight to the end point, then up, so the whole distance
	 * arrives in one move event.
	 */
	private static void drag(View v, float x, float y, float toX, float toY) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_MOVE, toX, toY);
		touch(v, MotionEvent.ACTION_UP, toX, toY);
	}

	private static Bitmap drawn(View v) {
		// Renders the view at its laid-out size in its current state. Comparing two such renders
		// is how the tests tell whether a gesture changed the picture.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** The colour near the top left of the square picture, centred in the view. */
	private static int topLeft(View v) {
		// The point is measured from the left edge and the vertical centre, so it stays on the
		// centred picture whatever the view's height.
		return drawn(v).getPixel(40, v.getHeight() / 2 - 40);
	}

	/**
	 * With the picture zoomed in on its centre: a drag far to the left stops at the picture's
	 * right edge; reset shows the start again, rotate turns it, save writes Ann.big and Ann.small.
	 */
	private static void panResetRotateSave(Activity editor, View v, Bitmap start) {
		assertEquals(Color.RED, topLeft(v));
		// Starting 10 pixels inside the right edge and moving to x -5000 asks for far more pan
		// than the picture allows.
		drag(v, v.getWidth() - 10, 200, -5000, 200);
		assertEquals(Color.GREEN, topLeft(v));
		// The rightmost column of the view is still painted, so the pan stopped at the picture's
		// edge instead of running past it.
		assertNotEquals(0, drawn(v).getPixel(v.getWidth() - 1, v.getHeight() / 2));
		editor.findViewById(R.id.reset_pic).performClick();
		// The start render was taken before any gesture, so reset must undo the zoom and the pan
		// together.
		assertTrue(drawn(v).sameAs(start));
		editor.findViewById(R.id.rotate).performClick();
		assertEquals(Color.BLUE, topLeft(v));

		editor.findViewById(R.id.take_pic).performClick();
		// Lets the save work finish before the result code and the files are read.
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertEquals("Ann", shadowOf(editor).getResultIntent().getAction());
		// ClsGloalConstant.path is joined to the file name with no separator added.
		Bitmap big = BitmapFactory.decodeFile(ClsGloalConstant.path + "Ann.big");
		// The big file is read at the same point topLeft uses on screen, and it shows the rotated
		// colour, so it keeps the view's layout.
		assertEquals(Color.BLUE, big.getPixel(40, v.getHeight() / 2 - 40));
		Bitmap small = BitmapFactory.decodeFile(ClsGloalConstant.path + "Ann.small");
		// The small copy is 50 by 72 here, the same size the signature and default photo tests
		// expect.
		assertEquals(50, small.getWidth());
		assertEquals(72, small.getHeight());
	}

	@Test
	public void pinchEditorFromTheGallery() throws IOException {
		// The picture is registered in MediaStore so that the Uri returned from the gallery can be
		// resolved back to its file path, which is checked below.
		TestPhone.mountCard();
		TestPhone.addContact("Ann", "111");
		File pic = png(new File(Environment.getExternalStorageDirectory(), "pic.png"), 200, 200);
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DATA, pic.getPath());
		Uri picUri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		// With image_editing on, the pick is passed on to ClsPhotoEditZoom instead of ending at
		// the list.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("image_editing", true).commit();
		ClsChangeCallerIdPhoto list = openList();
		choose(list, 0, 0);
		// Item 1 of the dialog that choose opens leads to the gallery request read next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = forResult(list);
		shadowOf(list).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picUri));
		Intent edit = forResult(list);
		assertEquals(ClsPhotoEditZoom.class.getName(), edit.getComponent().getClassName());
		assertEquals(pic.getPath(), edit.getStringExtra("imagePath"));

		Activity editor = Robolectric.buildActivity(ClsPhotoEditZoom.class, edit).setup().get();
		View v = editor.findViewById(R.id.zoomview_pinch);
		Bitmap start = drawn(v);
		int x = v.getWidth() / 2;
		int y = v.getHeight() / 2;
		// at zoom 1 neither a drag nor a pinch closer moves the picture
		drag(v, x, y, x - 100, y - 100);
		assertTrue(drawn(v).sameAs(start));
		// Pinch set-up: the first finger goes down at x-100, then the second at x+100, 200 pixels
		// apart.
		touch(v, MotionEvent.ACTION_DOWN, x - 100, y);
		// 1 << 8: the second finger
		touch(v, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, x - 100, y, x + 100, y);
		// Bringing the fingers to 100 pixels apart would zoom below 1, so the picture stays
		// unchanged.
		touch(v, MotionEvent.ACTION_MOVE, x - 50, y, x + 50, y);
		assertTrue(drawn(v).sameAs(start));
		// The fingers end where they began, yet the picture changes: the pinch to 100 pixels left
		// the zoom at 1, and spreading from 100 back to 200 zooms in from there.
		touch(v, MotionEvent.ACTION_MOVE, x - 100, y, x + 100, y);
		touch(v, MotionEvent.ACTION_POINTER_UP | 1 << 8, x - 100, y, x + 100, y);
		touch(v, MotionEvent.ACTION_UP, x - 100, y);
		assertFalse(drawn(v).sameAs(start));
		panResetRotateSave(editor, v, start);
	}

	@Test
	public void singleTouchEditorZoomsOrPans() throws IOException {
		TestPhone.mountCard();
		File pic = png(new File(Environment.getExternalStorageDirectory(), "pic.png"), 200, 200);
		// This editor is built straight from imagePath and name extras, without going through the
		// list.
		Activity editor = Robolectric.buildActivity(ClsPhotoEditZoomSingleTouch.class,
				new Intent().putExtra("imagePath", pic.getPath()).putExtra("name", "Ann"))
				.setup().get();
		View v = editor.findViewById(R.id.zoomview_single);
		Bitmap start = drawn(v);
		// Each button label must fit on a single line.
		for (int id : new int[] { R.id.take_pic, R.id.rotate, R.id.reset_pic, R.id.zoom,
				R.id.zoomtype }) {
			assertEquals(1, ((TextView) editor.findViewById(id)).getLineCount());
		}
		int x = v.getWidth() / 2;
		int y = v.getHeight() / 2;
		// The zoom button makes a vertical drag change the zoom.
		editor.findViewById(R.id.zoom).performClick();
		// a drag down zooms out, but never below 1
		drag(v, x, y, x, y + 100);
		assertTrue(drawn(v).sameAs(start));
		// A drag upward by a quarter of the view's height zooms in.
		drag(v, x, y, x, y - v.getHeight() / 4);
		assertFalse(drawn(v).sameAs(start));
		// zoomtype switches the drag back to panning, which panResetRotateSave relies on.
		editor.findViewById(R.id.zoomtype).performClick();
		panResetRotateSave(editor, v, start);
	}

	@Test
	public void signatureBecomesTheRowPhoto() {
		TestPhone.mountCard();
		TestPhone.addContact("Ann", "111");
		ClsChangeCallerIdPhoto list = openList();
		// Option 5 on row 0 opens the signature pad, which receives the row's contact name as
		// nameContact.
		choose(list, 0, 5);
		Intent sign = forResult(list);
		assertEquals("Ann", sign.getStringExtra("nameContact"));
		Activity signature = Robolectric.buildActivity(ClsTakeSignature.class, sign).setup().get();
		View pad = signature.findViewById(R.id.gestures);
		// One horizontal stroke at y 100, from x 20 to 220 in 40-pixel steps.
		touch(pad, MotionEvent.ACTION_DOWN, 20, 100);
		for (int x = 60; x <= 220; x += 40) {
			touch(pad, MotionEvent.ACTION_MOVE, x, 100);
		}
		touch(pad, MotionEvent.ACTION_UP, 220, 100);
		signature.findViewById(R.id.signature_done).performClick();
		idle();
		Bitmap big = BitmapFactory.decodeFile(ClsGloalConstant.path + "Ann.big");
		// Above the stroke the saved picture is white, and on the stroke it is black, so the pad's
		// coordinates carry over to the big file.
		assertEquals(Color.WHITE, big.getPixel(100, 20));
		assertEquals(Color.BLACK, big.getPixel(100, 100));
		assertEquals(50, BitmapFactory.decodeFile(ClsGloalConstant.path + "Ann.small").getWidth());

		// Handing the pad's result back to the list makes row 0 show the new picture, here 36
		// pixels wide.
		shadowOf(list).receiveResult(sign, Activity.RESULT_OK, shadowOf(signature).getResultIntent());
		assertEquals(36, bitmap(photo(list, 0)).getWidth());
	}

	@Test
	public void scalingCropsFitsAndDecodes() throws IOException {
		File dir = TestPhone.mountCard();
		Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// CROP returns exactly the asked size, 50 by 72, even from a 200 by 100 source.
		Bitmap crop = ScalingUtilities.createScaledBitmap(wide, 50, 72,
				ScalingUtilities.ScalingLogic.CROP);
		assertEquals(50, crop.getWidth());
		assertEquals(72, crop.getHeight());
		// FIT keeps the 2:1 shape: width 50 gives height 25, which fits under 72.
		Bitmap fit = ScalingUtilities.createScaledBitmap(wide, 50, 72,
				ScalingUtilities.ScalingLogic.FIT);
		assertEquals(50, fit.getWidth());
		assertEquals(25, fit.getHeight());
		String path = png(new File(dir, "wide.png"), 200, 100).getPath();
		// Decoding from a file with FIT into 70 by 52: width 70 gives height 35, which is within
		// 52.
		fit = ScalingUtilities.decodeResource(path, 70, 52, ScalingUtilities.ScalingLogic.FIT);
		assertEquals(70, fit.getWidth());
		assertEquals(35, fit.getHeight());
		// A missing file gives null rather than an exception.
		assertNull(ScalingUtilities.decodeResource(dir + "/none.png", 70, 52,
				ScalingUtilities.ScalingLogic.FIT));
	}
}
