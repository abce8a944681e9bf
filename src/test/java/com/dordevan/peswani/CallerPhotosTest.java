/*
 * Checks the caller photo list: contacts with numbers from TestPhone, their saved photos from the
 * card folder, the camera and file picker paths through the single-touch editor, the preview, the
 * row menu and the photo limit. AsyncTasks run inside execute and idle delivers their results, so
 * each helper that opens or changes the list idles before returning. The static helpers open the
 * list, pick menu entries and read a row's name and photo through the adapter.
 */
package com.dordevan.peswani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import phone.PhoneRunner;

/** The caller photo list, its photo limit and the no-card case. */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallerPhotosTest {

	@Before
	public void setUp() {
		TestPhone.reset();
		// Set before any list opens, so the list's loading runs inline.
		tasksInline();
	}

	/** AsyncTasks run inside execute(); their onPostExecute runs at the next idle(). */
	static void tasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ClsChangeCallerIdPhoto openList() {
		ClsChangeCallerIdPhoto list = Robolectric.setupActivity(ClsChangeCallerIdPhoto.class);
		idle();
		return list;
	}

	/** Taps a row, then an entry of its menu (0 change photo, 1 preview ... 5 signature). */
	static void choose(ClsChangeCallerIdPhoto list, int row, int option) {
		((ListView) list.findViewById(R.id.listview)).performItemClick(null, row, row);
		// The row's view is passed as null, with its position also as id; the menu it opens is the
		// newest dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		idle();
	}

	static int rows(ClsChangeCallerIdPhoto list) {
		return ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount();
	}

	static String name(ClsChangeCallerIdPhoto list, int i) {
		ListView lv = list.findViewById(R.id.listview);
		// getView with no view to reuse builds the row afresh, whether or not the list has laid it
		// out.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.text))
				.getText().toString();
	}

	static Drawable photo(ClsChangeCallerIdPhoto list, int i) {
		ListView lv = list.findViewById(R.id.listview);
		return ((ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.mImage))
				.getDrawable();
	}

	static Bitmap bitmap(Drawable d) {
		return ((BitmapDrawable) d).getBitmap();
	}

	static Intent forResult(Activity a) {
		// Takes the next activity started for a result off the queue.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	static String title() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/** A w by h PNG in four quadrants: red, green (top), blue, yellow (bottom). */
	static File png(File f, int w, int h) throws IOException {
		// The halves use integer division: for 50 by 72 the green part spans x 25 to 50 and y 0 to
		// 36.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setColor(Color.GREEN);
		c.drawRect(w / 2, 0, w, h / 2, p);
		p.setColor(Color.BLUE);
		c.drawRect(0, h / 2, w / 2, h, p);
		p.setColor(Color.YELLOW);
		c.drawRect(w / 2, h / 2, w, h, p);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	static void savedPhoto(String name) throws IOException {
		// Both files are 50 by 72 and carry the name the list matches on.
		png(new File(ClsGloalConstant.path, name + ".big"), 50, 72);
		png(new File(ClsGloalConstant.path, name + ".small"), 50, 72);
	}

	@Test
	public void listShowsContactsWithANumber() throws IOException {
		TestPhone.mountCard();
		ClsChangeCallerIdPhoto empty = openList();
		assertEquals("No Contact available",
				((TextView) empty.findViewById(R.id.textss)).getText().toString());
		// With no contacts no dialog is shown at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// One contact has both files, one only a .small, one none and one no number.
		savedPhoto("Abby");
		// a .small without its .big
		png(new File(ClsGloalConstant.path, "Cody.small"), 50, 72);
		TestPhone.addContact("Bob", "222");
		TestPhone.addContact("Abby", "111");
		TestPhone.addContact("Carl", null);
		TestPhone.addContact("Cody", "333");
		ClsChangeCallerIdPhoto list = openList();
		// the licence check, run after the load, is refused
		assertEquals(list.getString(R.string.unlicensed_dialog_title), title());
		// The contact with no number is left out, and rows come sorted by name.
		assertEquals(3, rows(list));
		assertEquals("Abby", name(list, 0));
		// A saved .small shows as a 36 by 52 bitmap; a contact without one gets default_small, and
		// a .small without its .big still gives a photo.
		assertEquals(36, bitmap(photo(list, 0)).getWidth());
		assertEquals(52, bitmap(photo(list, 0)).getHeight());
		assertEquals("Bob", name(list, 1));
		assertEquals(R.drawable.default_small, shadowOf(photo(list, 1)).getCreatedFromResId());
		assertEquals(36, bitmap(photo(list, 2)).getWidth());

		// a prefix search, in either case
		((EditText) list.findViewById(R.id.search_box)).setText("b");
		assertEquals(1, rows(list));
		assertEquals("Bob", name(list, 0));
		((EditText) list.findViewById(R.id.search_box)).setText("C");
		assertEquals("Cody", name(list, 0));
		// In the filtered list the row's photo is 50 px wide.
		assertEquals(50, bitmap(photo(list, 0)).getWidth());
	}

	@Test
	public void cameraPhotoGoesThroughTheEditorToTheRow() throws IOException {
		File dir = TestPhone.mountCard();
		TestPhone.addContact("Ann", "111");
		ClsChangeCallerIdPhoto list = openList();
		// Option 0 opens the image source dialog, whose item 0 asks the camera.
		choose(list, 0, 0);
		assertEquals("Select Image", title());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = forResult(list);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File jpg = new File(Environment.getExternalStorageDirectory(), "Ann.jpg");
		// the phone hands the camera the scanned file's media URI
		Cursor out = list.getContentResolver().query(
				(Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null);
		out.moveToFirst();
		// The camera is handed a media URI whose DATA column is a file named after the contact on
		// the card's root.
		assertEquals(jpg.getPath(), out.getString(out.getColumnIndex(MediaStore.Images.Media.DATA)));
		out.close();

		// The picture the camera would have taken is written here, then OK returns with no data,
		// so the list must rely on the path it chose itself.
		png(jpg, 200, 200);
		shadowOf(list).receiveResult(camera, Activity.RESULT_OK, null);
		// The editor is opened for a result with the picture's path and the contact's name.
		Intent edit = forResult(list);
		assertEquals(ClsPhotoEditZoomSingleTouch.class.getName(),
				edit.getComponent().getClassName());
		assertEquals(jpg.getPath(), edit.getStringExtra("imagePath"));
		assertEquals("Ann", edit.getStringExtra("name"));

		Activity editor = Robolectric.buildActivity(ClsPhotoEditZoomSingleTouch.class, edit)
				.setup().get();
		// take_pic saves the photo as the contact's .big and returns OK; its result intent goes
		// back to the list.
		editor.findViewById(R.id.take_pic).performClick();
		idle();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertTrue(new File(dir, "Ann.big").exists());
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		idle();
		// The camera file is deleted once used, and the row shows the saved 50 by 72 photo.
		assertFalse(jpg.exists());
		assertEquals(50, bitmap(photo(list, 0)).getWidth());
		assertEquals(72, bitmap(photo(list, 0)).getHeight());

		// a picture picked in a file manager is only read: it stays after the editor
		Robolectric.setupContentProvider(FilesProvider.class, "files");
		File picked = png(new File(Environment.getExternalStorageDirectory(), "beach.png"), 90, 90);
		choose(list, 0, 0);
		// Item 1 of the source dialog picks an existing file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(list).receiveResult(forResult(list), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://files" + picked.getPath())));
		edit = forResult(list);
		assertEquals(picked.getPath(), edit.getStringExtra("imagePath"));
		editor = Robolectric.buildActivity(ClsPhotoEditZoomSingleTouch.class, edit).setup().get();
		editor.findViewById(R.id.take_pic).performClick();
		idle();
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		idle();
		assertTrue(picked.exists());
	}

	/** A file manager's provider: the path of its URI is the file's own path. */
	public static class FilesProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// A one-row cursor with the URI's path in DATA, whatever columns or filter are asked
			// for; the other operations do nothing.
			MatrixCursor files = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			files.addRow(new Object[] { uri.getPath() });
			return files;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Test
	public void previewShowsTheContactInTheSavedTheme() throws IOException {
		TestPhone.mountCard();
		TestPhone.addContact("Ann", "111");
		savedPhoto("Ann");
		// Theme 8 is stored before the list opens, so the preview shows its glow pad.
		ClsGloalConstant.saveInSharedPreference("theme", 8, RuntimeEnvironment.getApplication());
		ClsChangeCallerIdPhoto list = openList();
		choose(list, 0, 1);
		ClsPreview preview = Robolectric.buildActivity(ClsPreview.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Ann", ((TextView) preview.findViewById(R.id.contact_name)).getText().toString());
		assertEquals("111", ((TextView) preview.findViewById(R.id.phone_no)).getText().toString());
		Bitmap shown = bitmap(preview.findViewById(R.id.contact_image).getBackground());
		// Top left stays red and bottom right yellow, 3 px in from the edges, so the picture is
		// neither turned nor mirrored.
		assertEquals(Color.RED, shown.getPixel(2, 2));
		assertEquals(Color.YELLOW, shown.getPixel(shown.getWidth() - 3, shown.getHeight() - 3));
		assertTrue(preview.findViewById(R.id.glow_pad_view).isShown());
	}

	@Test
	public void menuDeletesEditsAndDials() throws IOException {
		File dir = TestPhone.mountCard();
		TestPhone.addContact("Ann", "111");
		savedPhoto("Ann");
		ClsChangeCallerIdPhoto list = openList();
		// Option 2 deletes both files, and the row falls back to default_small.
		choose(list, 0, 2);
		assertFalse(new File(dir, "Ann.big").exists());
		assertFalse(new File(dir, "Ann.small").exists());
		assertEquals(R.drawable.default_small, shadowOf(photo(list, 0)).getCreatedFromResId());

		// Option 3 edits the contact by its id, 1 for the first added, and option 4 dials its
		// number.
		choose(list, 0, 3);
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals("content://com.android.contacts/contacts/1", edit.getDataString());
		choose(list, 0, 4);
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:111", dial.getDataString());

		// a cleared search reloads the list, and Edit still opens the chosen contact
		TestPhone.addContact("Abe", "222");
		// The new contact sorts first, so after the reload row 0 must edit id 2.
		EditText search = list.findViewById(R.id.search_box);
		// Clearing the search after a filter makes the list load again; idle delivers the load.
		search.setText("x");
		search.setText("");
		idle();
		choose(list, 0, 3);
		assertEquals("content://com.android.contacts/contacts/2",
				shadowOf(list).getNextStartedActivity().getDataString());
	}

	/** n photos in all, as .big and .small pairs (the list counts the .small ones). */
	private static void photos(File dir, int n) throws IOException {
		// Files that exist already are kept, so later calls with a bigger n add only the rest.
		for (int i = 0; i < n; i++) {
			new File(dir, i + ".big").createNewFile();
			new File(dir, i + ".small").createNewFile();
		}
	}

	@Test
	public void photoLimitAndNoCard() throws IOException {
		File dir = TestPhone.mountCard();
		TestPhone.addContact("Ann", "111");
		// Nine photos still allow a new one and ten don't; once pref's unlock is unlocked, 25
		// still do and 26 don't.
		photos(dir, 9);
		ClsChangeCallerIdPhoto list = openList();
		choose(list, 0, 0);
		assertEquals("Select Image", title());
		photos(dir, 10);
		choose(list, 0, 0);
		assertEquals("Photo limit reached", title());

		list.getSharedPreferences("pref", 0).edit().putString("unlock", "unlocked").commit();
		photos(dir, 25);
		choose(list, 0, 0);
		assertEquals("Select Image", title());
		photos(dir, 26);
		choose(list, 0, 0);
		assertEquals("Photo limit reached", title());

		// Without a card option 0 shows the insert card toast and option 5 a second toast, and
		// neither starts an activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		choose(list, 0, 0);
		assertEquals("Please insert the memory card.", ShadowToast.getTextOfLatestToast());
		choose(list, 0, 5);
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
