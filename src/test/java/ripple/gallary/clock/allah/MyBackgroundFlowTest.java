/*
 * Drives the own-photo background path under Robolectric: permission request, gallery pick,
 * CropImageActivity, then the crop result fed back to settings. The second test checks that a
 * cancel or a missing picture leaves the stored background alone. Started activities are taken
 * from ShadowActivity's queue, so they must be read in the order they were started.
 */
package ripple.gallary.clock.allah;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import ripple.gallary.clock.allah.util.CommonPref;
import stand.image.lib.cropimage.CropImageActivity;

@RunWith(RobolectricTestRunner.class)
public class MyBackgroundFlowTest {

	private CommonPref pref;
	private SettingsActivity settings;

	@Before
	public void setUp() {
		// Seeds the flag off and a known Uri so the tests can see whether the flow overwrote them.
		pref = new CommonPref(RuntimeEnvironment.getApplication());
		pref.setBGPref(false);
		pref.setMybgPref("file:///kept.jpg");
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	/** A 200x100 picture, red on the left half and blue on the right. */
	private static Uri picture() throws Exception {
		int[] px = new int[200 * 100];
		for (int i = 0; i < px.length; i++)
			px[i] = i % 200 < 100 ? Color.RED : Color.BLUE;
		File file = new File(Environment.getExternalStorageDirectory(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(px, 200, 100, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(file);
	}

	private static CropImageActivity crop(Intent intent) {
		return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
	}

	@Test
	public void myBackgroundIsPickedCroppedAndStored() throws Exception {
		ShadowActivity shadow = shadowOf(settings);
		settings.findViewById(R.id.layoutMybg).performClick();
		PermissionsRequest asked = shadow.getLastRequestedPermission();
		assertEquals(200, asked.requestCode);
		// Removing this entry from the queue lets the next call return the gallery pick.
		shadow.getNextStartedActivityForResult(); // the system's permission screen
		String[] perms = asked.requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
		settings.onRequestPermissionsResult(200, perms, new int[perms.length]); // all GRANTED
		IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		Uri picked = picture();
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		assertEquals(CropImageActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(picked, started.intent.getData());
		Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		CropImageActivity cropper = crop(started.intent);
		DisplayMetrics screen = cropper.getResources().getDisplayMetrics();
		// Drag from mid-screen to the right edge: the frame stops at the picture's blue edge.
		View decor = cropper.getWindow().getDecorView();
		// When the screen is taller than wide, CropView sets h = 100 and w = 100 * widthPixels /
		// heightPixels, with the frame centred at x = (200 - w) / 2.
		float x = screen.widthPixels / 2f, y = screen.heightPixels / 2f;
		// ACTION_DOWN only records lastX and lastY, so the move below is measured from mid-screen.
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The scale is about widthPixels / 200, so half a screen width is about 100 bitmap pixels.
		// That gives x = 200 - w / 2, which is clamped to 200 - w, putting the frame's left column
		// in the blue half.
		decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2 * x, y, 0));
		cropper.findViewById(android.R.id.button1).performClick(); // Save

		ShadowActivity result = shadowOf(cropper);
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		assertEquals(output, result.getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Bitmap saved = BitmapFactory.decodeFile(output.getPath());
		// Height 100 and width near 100 * widthPixels / heightPixels show the frame kept the
		// screen's ratio; the tolerance of 1 covers CropView's integer division.
		assertEquals(100, saved.getHeight());
		assertEquals(100f * screen.widthPixels / screen.heightPixels, saved.getWidth(), 1);
		// Loose bounds allow for JPEG colour error.
		int left = saved.getPixel(0, 50);
		assertTrue(Color.blue(left) > 200 && Color.red(left) < 60);

		// The two assertions below only hold once settings has handled this result.
		shadow.receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
		assertTrue(pref.getBGPref());
		assertEquals(output.toString(), pref.getMybgPref());
	}

	@Test
	public void cancelOrMissingPictureKeepsBackground() throws Exception {
		// Calling startCropImage directly skips the permission and pick steps.
		settings.startCropImage(picture());
		Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
		CropImageActivity cropper = crop(started);
		cropper.findViewById(android.R.id.button2).performClick(); // Cancel
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
		assertNull(shadowOf(cropper).getResultIntent());
		shadowOf(settings).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertFalse(pref.getBGPref());
		assertEquals("file:///kept.jpg", pref.getMybgPref());

		// No file exists behind this Uri, so CropImageActivity finishes inside onCreate.
		settings.startCropImage(Uri.fromFile(new File("/missing.png")));
		cropper = crop(shadowOf(settings).getNextStartedActivityForResult().intent);
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
		assertEquals(cropper.getString(R.string.error_img_not_found),
				ShadowToast.getTextOfLatestToast());
	}
}
