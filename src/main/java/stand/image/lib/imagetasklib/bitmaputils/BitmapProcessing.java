package stand.image.lib.imagetasklib.bitmaputils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Colour effects. Each returns a new bitmap of the source's size, keeps each pixel's alpha and
 * leaves the source unchanged. Channel results are rounded and clamped to 0..255.
 */
public class BitmapProcessing {

	/** The new colour (alpha ignored) of a pixel from its red, green and blue. */
	private interface PixelOp {
		int apply(int r, int g, int b);
	}

	/** The new value of channel i (0 red, 1 green, 2 blue) from its value v. */
	private interface ChannelOp {
		double apply(int v, int i);
	}

	private static Bitmap perPixel(Bitmap src, PixelOp op) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			// & binds tighter than |, so this is the source alpha joined with the op's colour cut
			// to its RGB bits.
			px[i] = c & 0xFF000000
					| op.apply(Color.red(c), Color.green(c), Color.blue(c)) & 0xFFFFFF;
		}
		// The result is always ARGB_8888, whatever the source's config.
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	private static Bitmap perChannel(Bitmap src, ChannelOp op) {
		return perPixel(src, (r, g, b) -> rgb(op.apply(r, 0), op.apply(g, 1),
				op.apply(b, 2)));
	}

	private static int rgb(double r, double g, double b) {
		return Color.rgb(clamp(r), clamp(g), clamp(b));
	}

	private static int clamp(double v) {
		// Math.round rounds halves up: 127.5 gives 128.
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	private static double luminance(int r, int g, int b) {
		// The weights sum to 1, so white stays 255 and black stays 0.
		return 0.299 * r + 0.587 * g + 0.114 * b;
	}

	/** value is a percentage: 0 gives grey, 100 the source, 200 double saturation. */
	public Bitmap saturation(Bitmap src, int value) {
		double s = value / 100.0;
		return perPixel(src, (r, g, b) -> {
			double l = luminance(r, g, b);
			return rgb(l + (r - l) * s, l + (g - l) * s, l + (b - l) * s);
		});
	}

	/** Rounds each channel to the nearest multiple of bitOffset. */
	public Bitmap cdepth(Bitmap src, int bitOffset) {
		return perChannel(src,
				(v, i) -> Math.round((double) v / bitOffset) * bitOffset);
	}

	public Bitmap brightness(Bitmap src, int value) {
		return perChannel(src, (v, i) -> v + value);
	}

	/** Scales each channel around mid-grey by ((100 + value) / 100)^2. */
	public Bitmap contrast(Bitmap src, double value) {
		// value 0 gives factor 1 (unchanged), 100 gives 4, and -100 gives 0, which makes every
		// channel 127.5, rounded to 128.
		double factor = Math.pow((100 + value) / 100, 2);
		return perChannel(src,
				(v, i) -> ((v / 255.0 - 0.5) * factor + 0.5) * 255);
	}

	/** Adds a random value from -32 to 32 to each channel. */
	public Bitmap noise(Bitmap src) {
		Random random = new Random();
		// nextInt(65) yields 0..64, so the offset runs from -32 to 32 inclusive, drawn anew for
		// each channel.
		return perChannel(src, (v, i) -> v + random.nextInt(65) - 32);
	}

	/** Keeps red, green and blue percent of each channel. */
	public Bitmap cfilter(Bitmap src, double red, double green, double blue) {
		double[] k = { red, green, blue };
		// 100 keeps a channel and 0 removes it. Values above 100 raise it up to the clamp.
		return perChannel(src, (v, i) -> v * k[i] / 100);
	}

	public Bitmap gamma(Bitmap src, double red, double green, double blue) {
		double[] k = { red, green, blue };
		// Gamma above 1 lightens mid tones: channel 64 with gamma 2 gives 255*sqrt(64/255), about
		// 127.7, rounded to 128.
		return perChannel(src, (v, i) -> 255 * Math.pow(v / 255.0, 1 / k[i]));
	}

	public Bitmap grayscale(Bitmap src) {
		return perPixel(src, (r, g, b) -> {
			double l = luminance(r, g, b);
			return rgb(l, l, l);
		});
	}

	/** The luminance plus depth times red, green and blue on the three channels. */
	public Bitmap sepiaEffect(Bitmap src, int depth, double red, double green,
			double blue) {
		return perPixel(src, (r, g, b) -> {
			double l = luminance(r, g, b);
			return rgb(l + depth * red, l + depth * green, l + depth * blue);
		});
	}

	/** Turns the hue by level degrees. */
	public Bitmap hue(Bitmap src, float level) {
		float[] hsv = new float[3];
		return perPixel(src, (r, g, b) -> {
			// One array is reused for every pixel, which perPixel handles one at a time.
			// HSVToColor's alpha is masked away, so the source alpha stays.
			Color.RGBToHSV(r, g, b, hsv);
			hsv[0] = (hsv[0] + level) % 360;
			return Color.HSVToColor(hsv);
		});
	}

	/** Scales channel type (1 red, 2 green, 3 blue) by 1 + percent / 100. */
	public Bitmap boost(Bitmap src, int type, float percent) {
		return perChannel(src,
				(v, i) -> i == type - 1 ? v * (1 + percent / 100) : v);
	}

	/** Multiplies each channel by the colour's channel / 255. */
	public Bitmap tint(Bitmap src, int color) {
		int[] k = { Color.red(color), Color.green(color), Color.blue(color) };
		// A white tint leaves the colours unchanged; black turns them black.
		return perChannel(src, (v, i) -> v * k[i] / 255.0);
	}
}
