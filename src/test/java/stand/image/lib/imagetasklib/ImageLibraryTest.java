/*
 * Robolectric tests for ImageEffectTask and BitmapParser. Each test starts from a plain activity,
 * a task bound to it and a target ImageView. Effects run on a three-pixel bitmap (orange, green,
 * transparent), and the tests check the exact pixels the view then shows, or the latest toast when
 * the input is refused. setUp makes AsyncTask work run on the calling thread and tearDown undoes
 * it, so idling the main looper is enough to deliver every result. The parser tests write a PNG
 * three times the screen size and check that the loaded bitmap fits the screen.
 */
package stand.image.lib.imagetasklib;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stand.image.lib.R;
import stand.image.lib.imagetasklib.bitmaputils.BitmapParser;
import stand.image.lib.imagetasklib.utils.ImageEffectTask;

@RunWith(RobolectricTestRunner.class)
public class ImageLibraryTest {

	/**
	 * Each channel has a distinct value, so per-channel changes from an effect show up in the
	 * expected numbers.
	 */
	private static final int ORANGE = Color.rgb(200, 100, 50), GREEN = Color.rgb(60, 180, 120);

	private Activity activity;
	private ImageEffectTask task;
	private ImageView view;
	private Bitmap src;

	@Before
	public void setUp() {
		// Runnable::run executes background work inline; without it, the effect might not finish
		// before the assertions read the view.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		task = new ImageEffectTask(activity);
		view = new ImageView(activity);
		// assertEffect expects the transparent third pixel to still be 0 after every effect.
		src = bitmap(ORANGE, GREEN, 0);
	}

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	/**
	 * One row whose width is the number of colours; for example, bitmap(ORANGE, GREEN, 0) is 3x1.
	 */
	private static Bitmap bitmap(int... colors) {
		return Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Reads only the first row, which is the whole image because every test bitmap is one pixel
	 * high.
	 */
	private static int[] pixels(Bitmap b) {
		int[] px = new int[b.getWidth()];
		b.getPixels(px, 0, px.length, 0, 0, px.length, 1);
		return px;
	}

	private static int[] shown(ImageView v) {
		// Assumes the view holds a BitmapDrawable; if no effect set an image, getDrawable gives
		// null and this throws.
		return pixels(((BitmapDrawable) v.getDrawable()).getBitmap());
	}

	private void apply(String effect) {
		task.ApplyEffect(effect, src, view);
		// Idling delivers the result that the task posted to the main thread into the view.
		shadowOf(getMainLooper()).idle();
	}

	private void assertToast(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** After the effect the view shows these two colours (r, g, b each) and a transparent pixel. */
	private void assertEffect(String effect, int... rgb) {
		apply(effect);
		assertArrayEquals(effect, new int[] { Color.rgb(rgb[0], rgb[1], rgb[2]),
				Color.rgb(rgb[3], rgb[4], rgb[5]), 0 }, shown(view));
	}

	@Test
	public void effectsFollowTheirPixelRules() {
		// Each row gives the expected r, g, b of the orange pixel and then of the green pixel
		// after that effect.
		assertEffect(ImageEffectTask.strEffect1, 255, 76, 0, 0, 223, 103);
		assertEffect(ImageEffectTask.strEffect2, 225, 75, 75, 75, 150, 150);
		assertEffect(ImageEffectTask.strEffect3, 255, 160, 110, 120, 240, 180);
		assertEffect(ImageEffectTask.strEffect4, 255, 57, 0, 0, 255, 108);
		assertEffect(ImageEffectTask.strEffect6, 80, 80, 20, 24, 144, 48);
		assertEffect(ImageEffectTask.strEffect7, 223, 152, 60, 114, 210, 130);
		assertEffect(ImageEffectTask.strEffect8, 124, 124, 124, 137, 137, 137);
		assertEffect(ImageEffectTask.strEffect9, 178, 151, 129, 191, 164, 142);
		assertEffect(ImageEffectTask.strEffect10, 140, 40, 20, 42, 72, 48);
		assertEffect(ImageEffectTask.strEffect11, 126, 130, 155, 139, 143, 168);
		assertEffect(ImageEffectTask.strEffect12, 150, 197, 167, 163, 210, 180);
		assertEffect(ImageEffectTask.strEffect13, 50, 100, 200, 180, 60, 80);
		assertEffect(ImageEffectTask.strEffect14, 255, 100, 50, 120, 180, 120);
		apply(ImageEffectTask.strEffect5);
		// strEffect5 is checked only to change at least one of the two pixels; no exact values are
		// fixed.
		assertTrue(shown(view)[0] != ORANGE || shown(view)[1] != GREEN);
		// All effects here reuse src, so it must come out unchanged or the later rows would start
		// from altered pixels.
		assertArrayEquals(new int[] { ORANGE, GREEN, 0 }, pixels(src));
	}

	@Test
	public void effectOnArraysShowsEachResultInItsView() {
		ImageView other = new ImageView(activity);
		// The arrays pair by index: bitmap i is expected in view i.
		task.ApplyEffect(ImageEffectTask.strEffect8, new Bitmap[] { bitmap(ORANGE),
				bitmap(GREEN) }, new ImageView[] { view, other });
		shadowOf(getMainLooper()).idle();
		assertArrayEquals(new int[] { Color.rgb(124, 124, 124), Color.rgb(137, 137, 137) },
				new int[] { shown(view)[0], shown(other)[0] });
	}

	@Test
	public void unknownEffectIsNotApplied() {
		apply("NoSuchEffect");
		assertToast(activity.getString(R.string.error_not_applied));
	}

	@Test
	public void arraysOfUnequalLengthAreRefused() {
		// One bitmap against two views is refused; the message is checked as a literal string.
		task.ApplyEffect(ImageEffectTask.strEffect8, new Bitmap[] { bitmap(ORANGE) },
				new ImageView[] { view, view });
		assertToast("Length of both array not same.");
	}

	@Test
	public void nullBitmapIsRefused() {
		task.ApplyEffect(ImageEffectTask.strEffect8, (Bitmap) null, view);
		assertToast(activity.getString(R.string.error_img_not_found));
	}

	@Test
	public void tintUsesTheColourTag() {
		View swatch = new View(activity);
		swatch.setTag("#FF8000");
		task.ApplyEffectTint(swatch, src, view);
		// These values match each channel scaled by the tag's channel over 255; for example, green
		// 100 × 128 / 255 ≈ 50 and blue × 0 = 0.
		assertArrayEquals(new int[] { Color.rgb(200, 50, 0), Color.rgb(60, 90, 0), 0 },
				shown(view));
	}

	@Test
	public void tintWithoutColourTagIsNotApplied() {
		View swatch = new View(activity);
		// A tag that is not a colour string ends with the error_not_applied toast instead of a
		// tint.
		swatch.setTag("no colour");
		task.ApplyEffectTint(swatch, src, view);
		assertToast(activity.getString(R.string.error_not_applied));
	}

	/** An image file three times the screen's width and height. */
	private File imageFile() throws Exception {
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		File file = new File(activity.getCacheDir(), "big.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Three times the screen in each direction, so the parser has to scale the image down
			// to fit.
			Bitmap.createBitmap(3 * m.widthPixels, 3 * m.heightPixels, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** No larger than the screen, and not subsampled more than needed. */
	private void assertScreenSized(Bitmap b) {
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		// For a 1000-pixel-wide screen, a 3000-pixel image subsampled by 4 gives 750 and passes;
		// subsampled by 8 it gives 375, and 2 × 375 fails the check.
		assertTrue(b.getWidth() + "x" + b.getHeight(), b.getWidth() <= m.widthPixels
				&& b.getHeight() <= m.heightPixels && 2 * b.getWidth() > m.widthPixels);
	}

	@Test
	public void parserLoadsTheIntentsImage() throws Exception {
		Intent intent = new Intent().setData(Uri.fromFile(imageFile())).putExtra("e1", 1);
		// The activity is rebuilt so that getImageBitmapParser reads this intent's data URI.
		activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
		assertScreenSized(new BitmapParser().getImageBitmapParser(activity));
	}

	@Test
	public void parserLoadsAGalleryUri() throws Exception {
		String path = imageFile().getPath();
		Uri uri = Uri.parse("content://gallery/images/1");
		// The shadow resolver answers this URI with a cursor whose first row returns the file path
		// for any column, so the parser reaches the file through the gallery URI.
		shadowOf(activity.getContentResolver()).setCursor(uri, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public String getString(int column) { return path; }
			public void close() {}
		});
		assertScreenSized(new BitmapParser().getImageBitmapParserSameAct(0, uri, activity));
	}

	@Test
	public void parserGivesNullForAUriNamingNoImage() {
		// No cursor is registered for images/2, so the parser is expected to return null and show
		// error_img_not_found.
		assertNull(new BitmapParser().getImageBitmapParserSameAct(0,
				Uri.parse("content://gallery/images/2"), activity));
		assertToast(activity.getString(R.string.error_img_not_found));
	}
}
