package stand.image.lib.imagetasklib.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image file, subsampled by the smallest power of two that fits it into the bounds
 * (width, height); a smaller image is not scaled up. A missing file throws
 * FileNotFoundException, a file that is no image an IOException.
 */
public class BitmapLoader {

	public Bitmap load(Context context, int[] bounds, String path)
			throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size; no pixels are decoded.
		options.inJustDecodeBounds = true;
		decode(path, options);
		options.inSampleSize = 1;
		// Example: 4000x3000 into bounds 1000x1000 doubles from 1 to 2 to 4, where 4000 and 3000
		// both fit. Both bounds must be positive for the loop to end.
		while (options.outWidth > bounds[0] * options.inSampleSize
				|| options.outHeight > bounds[1] * options.inSampleSize)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(path, options);
		// Only the full decode is checked, because a bounds-only decode returns null anyway.
		if (bitmap == null)
			throw new IOException("Not an image: " + path);
		return bitmap;
	}

	private static Bitmap decode(String path, BitmapFactory.Options options)
			throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
