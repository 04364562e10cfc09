/*
 * Loads an image into a Bitmap bounded by the screen size, blocking the caller until a background
 * task finishes. Both public entry points store the activity, a source id and a Uri in fields.
 * loadImage then starts BitmapWorkerTask and waits on get(). The task turns the Uri into a string
 * through UriToUrl and hands it to BitmapLoader. Any failure ends in a toast and a null return.
 */
package stand.image.lib.imagetasklib.bitmaputils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import stand.image.lib.R;

public class BitmapParser {

	private String imageUrl;
	private Uri imageUri;
	public int source_id;
	Activity mActivity;

	public Bitmap getImageBitmapParser(Activity _act) {
		this.mActivity = _act;
		// The launching intent must carry an int extra "e1" and a data Uri for this entry point.
		source_id = mActivity.getIntent().getExtras().getInt("e1");
		imageUri = mActivity.getIntent().getData();
		Bitmap newBitmap = null;
		try {
			newBitmap = loadImage();
		} catch (Exception exception) {
			Toaster.make(mActivity, R.string.error_img_not_found);
		}
		return newBitmap;
	}

	public Bitmap getImageBitmapParserSameAct(int _source_id, Uri _uri,
			Activity _act) {
		this.mActivity = _act;
		source_id = _source_id;
		imageUri = _uri;
		Bitmap newBitmap = null;
		try {
			newBitmap = loadImage();
		} catch (Exception exception) {
			Toaster.make(mActivity, R.string.error_img_not_found);
		}
		return newBitmap;
	}

	private Bitmap loadImage() throws Exception {
		BitmapWorkerTask mBitmapWorkerTask = new BitmapWorkerTask();
		// get() blocks the calling thread until doInBackground returns, so the load behaves
		// synchronously even though it runs on the task's thread.
		Bitmap rez = mBitmapWorkerTask.execute().get();
		if (mBitmapWorkerTask.error != null)
			throw mBitmapWorkerTask.error;
		return rez;
	}

	private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {

		BitmapLoader bitmapLoader;
		Exception error;
		/**
		 * This field is initialized when the task is built, so mActivity must already be set; both
		 * entry points set it before calling loadImage.
		 */
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();

		public BitmapWorkerTask() {
			imageUrl = UriToUrl.get(mActivity, imageUri);
			bitmapLoader = new BitmapLoader();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Bitmap doInBackground(Void... params) {
			Bitmap image = null;
			try {
				// The screen size in pixels is passed as the target bounds. An error is kept and
				// rethrown after get(), so the caller shows the error toast and returns null.
				image = bitmapLoader.load(mActivity, new int[] {
						metrics.widthPixels, metrics.heightPixels }, imageUrl);
			} catch (Exception e) {
				error = e;
			}
			return image;
		}

		protected void onPostExecute(Bitmap result) {
		}
	}
}
