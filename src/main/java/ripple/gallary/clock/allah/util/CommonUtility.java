package ripple.gallary.clock.allah.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the clock layers and the background chosen in preferences from the assets. The arrays
 * list the assets in the order the selection screens show them, so a stored position indexes
 * them.
 */
public class CommonUtility {

	public static final String[] DIALS = { "dial1.png", "dial2.png",
			"dial3.png", "dial4.png", "dial5.png", "dial6.png", "dial7.png",
			"dial8.png", "dial10.png" };
	public static final String[] DIGITS = { "digit1.png", "digit2.png",
			"digit3.png", "digit4.png", "digit5.png", "digit6.png",
			"digit7.png", "digit8.png", "digit10.png" };
	public static final String[] HANDS = { "hands1.png", "hands2.png",
			"hands3.png" };
	public static final String[] BACKGROUNDS = { "bg1.png", "bg2.png",
			"bg3.png" };

	private Context context;
	private CommonPref commonPref;

	public CommonUtility(Context mcontext) {
		context = mcontext;
		commonPref = new CommonPref(mcontext);
	}

	public Typeface getTypeface() {
		return Typeface.DEFAULT;
	}

	/**
	 * 0 dial, 1 digits, 2 hands preview, then the hour, minute and second hands of the chosen
	 * hands style.
	 */
	public List<Bitmap> getClock() {
		// Hands assets are numbered from one: hands preference 0 loads hour1.png, minute1.png and
		// second1.png.
		int hands = commonPref.getHandsPref() + 1;
		List<Bitmap> clock = new ArrayList<Bitmap>();
		// A stored position indexes these arrays directly. A value past an array's end throws
		// ArrayIndexOutOfBoundsException.
		clock.add(getAssetBitmap(DIALS[commonPref.getClockPref()]));
		clock.add(getAssetBitmap(DIGITS[commonPref.getDigitPref()]));
		clock.add(getAssetBitmap(HANDS[commonPref.getHandsPref()]));
		clock.add(getAssetBitmap("hour" + hands + ".png"));
		clock.add(getAssetBitmap("minute" + hands + ".png"));
		clock.add(getAssetBitmap("second" + hands + ".png"));
		return clock;
	}

	/**
	 * The own photo when the background flag is on and its file decodes, otherwise the chosen
	 * asset background.
	 */
	public Bitmap getMyBG() {
		if (commonPref.getBGPref()) {
			// The stored Uri string is turned back into a file path. A missing or undecodable file
			// gives null and falls back to the asset below.
			Bitmap bitmap = BitmapFactory.decodeFile(Uri.parse(
					commonPref.getMybgPref()).getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		return getAssetBitmap(BACKGROUNDS[commonPref.getBackgoundPref()]);
	}

	public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, so getClock's list can hold nulls.
	 */
	public Bitmap getAssetBitmap(String name) {
		try {
			InputStream inputStream = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(inputStream);
			} finally {
				// Closed in finally so the asset stream is released even when decoding throws.
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
