package ripple.gallary.clock.allah.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * In-memory thumbnails of the selection screens, keyed by asset name.
 */
public class ThumbnailCache {

	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public Bitmap get(String key) {
		return cache.get(key);
	}

	/**
	 * Decodes the asset off the UI thread, then keeps it and shows it in the view.
	 */
	public void ImageSetTask(final ImageView imageView, final String key) {
		// Used only to open the asset in doInBackground, off the UI thread.
		final CommonUtility commonUtility = new CommonUtility(imageView.getContext());
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return commonUtility.getAssetBitmap(key);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// onPostExecute runs on the UI thread, so the map is only written there. A failed
				// decode stores null, which get cannot tell from a key never loaded.
				cache.put(key, bitmap);
				imageView.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
