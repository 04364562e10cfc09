/*
 * Applies one named color effect to one or more bitmaps on a background thread and shows each
 * result in its matching ImageView; a separate tint path runs synchronously. ApplyEffect stores
 * the effect name, bitmaps and views in fields, then starts ApplyEffectTaskAsync, which reads
 * those fields while it runs. A progress dialog appears first. Each bitmap then goes through the
 * BitmapProcessing method chosen by name, and the results are set on the views by index. Failures
 * at any stage end in a toast rather than an exception.
 */
package stand.image.lib.imagetasklib.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import stand.image.lib.R;
import stand.image.lib.imagetasklib.bitmaputils.BitmapProcessing;
import stand.image.lib.imagetasklib.bitmaputils.Toaster;

public class ImageEffectTask {

	Activity activity;
	Bitmap arrBmpImg[];
	ImageView arrImageView[];
	private ProgressDialog pDialog;
	String strEffectName;
	BitmapProcessing bitmapProcessing;

	/**
	 * These are the names matched by the switch in applyColorEffectSub; any other string leaves
	 * every result null.
	 */
	final public static String strEffect1 = "SaturationEffect";
	final public static String strEffect2 = "CDepthEffect";
	final public static String strEffect3 = "BrightnessEffect";
	final public static String strEffect4 = "ContrastEffect";
	final public static String strEffect5 = "NoiseEffect";
	final public static String strEffect6 = "GreenEffect";
	final public static String strEffect7 = "GammaEffect";
	final public static String strEffect8 = "GrayEffect";
	final public static String strEffect9 = "SepiaEffect";
	final public static String strEffect10 = "SepiaRedEffect";
	final public static String strEffect11 = "SepiaBlueEffect";
	final public static String strEffect12 = "SepiaGreenEffect";
	final public static String strEffect13 = "HueEffect";
	final public static String strEffect14 = "BoostEffect";

	public ImageEffectTask(Activity _activity) {
		activity = _activity;
		bitmapProcessing = new BitmapProcessing();
	}

	public void ApplyEffect(String _strEffectName, Bitmap _bitmap,
			ImageView _imageView) {
		try {
			// Wraps the single bitmap and view in one-element arrays so both overloads share the
			// same task and index pairing.
			arrBmpImg = new Bitmap[1];
			arrImageView = new ImageView[1];

			strEffectName = _strEffectName;
			arrBmpImg[0] = _bitmap;
			arrImageView[0] = _imageView;

			if (arrBmpImg[0] != null) {
				new ApplyEffectTaskAsync().execute(arrBmpImg);
			} else
				Toaster.make(activity, R.string.error_img_not_found);
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.make(activity, R.string.error_not_applied);
		}
	}

	public void ApplyEffect(String _strEffectName, Bitmap[] _arrBitmap,
			ImageView[] _arrImageView) {
		try {
			strEffectName = _strEffectName;
			arrBmpImg = _arrBitmap;
			arrImageView = _arrImageView;

			// Equal lengths are needed because onPostExecute sets result i on view i; for example,
			// 3 bitmaps with 2 views are rejected here instead of running past the view array.
			if (arrBmpImg.length == arrImageView.length) {
				if (!isNullArrBitImage(arrBmpImg))
					new ApplyEffectTaskAsync().execute(arrBmpImg);
				else
					Toaster.make(activity, R.string.error_img_not_found);
			} else
				Toaster.make(activity, "Length of both array not same.");
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.make(activity, R.string.error_not_applied);
		}
	}

	/**
	 * Returns true at the first null entry; an exception while scanning is swallowed and treated
	 * as no nulls found.
	 */
	private boolean isNullArrBitImage(Bitmap[] arrBit) {
		try {
			for (int i = 0; i < arrBit.length; i++)
				if (arrBit[i] == null)
					return true;
		} catch (Exception e) {
		}

		return false;
	}

	public void ApplyEffectTint(View _view, Bitmap _bitmap, ImageView _imageView) {
		try {
			if (_bitmap != null) {

				// The view's tag must be a color string that Color.parseColor accepts, such as
				// "#FF0000"; anything else throws and ends in the error toast.
				int tint_color = Color.parseColor(_view.getTag()
						.toString());
				Bitmap bmpTint = bitmapProcessing.tint(_bitmap, tint_color);

				if (bmpTint != null) {
					_imageView.setImageBitmap(bmpTint);
				} else
					Toaster.make(activity, R.string.error_not_applied);
			} else
				Toaster.make(activity, R.string.error_img_not_found);
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.make(activity, R.string.error_not_applied);
		}
	}

	public class ApplyEffectTaskAsync extends
			AsyncTask<Bitmap[], Void, Bitmap[]> {

		private Bitmap[] applyColorEffectSub(Bitmap[] bmpImg) {
			// Results go into a separate array whose indexes match the input array.
			Bitmap bmpEffImg[] = new Bitmap[bmpImg.length];

			// An exception on any bitmap stops the loop and is swallowed, leaving that slot and
			// every later slot null, so the whole batch is reported as failed.
			try {
				for (int i = 0; i < bmpImg.length; i++) {
					// The name is read from the outer field at run time; an unknown name falls to
					// default and leaves the slot null, which onPostExecute reports as not
					// applied.
					switch (strEffectName) {
						case strEffect1:
							bmpEffImg[i] = bitmapProcessing.saturation(
									bmpImg[i], 200);
							break;

						case strEffect2:
							bmpEffImg[i] = bitmapProcessing.cdepth(bmpImg[i],
									75);
							break;

						case strEffect3:
							bmpEffImg[i] = bitmapProcessing.brightness(
									bmpImg[i], 60);
							break;

						case strEffect4:
							bmpEffImg[i] = bitmapProcessing.contrast(bmpImg[i],
									60.0);
							break;

						case strEffect5:
							bmpEffImg[i] = bitmapProcessing.noise(bmpImg[i]);
							break;

						case strEffect6:
							bmpEffImg[i] = bitmapProcessing.cfilter(bmpImg[i],
									40.0, 80.0, 40.0);
							break;

						case strEffect7:
							bmpEffImg[i] = bitmapProcessing.gamma(bmpImg[i],
									1.8, 1.8, 1.12);
							break;

						case strEffect8:
							bmpEffImg[i] = bitmapProcessing.grayscale(bmpImg[i]);
							break;

						case strEffect9:
							bmpEffImg[i] = bitmapProcessing.sepiaEffect(
									bmpImg[i], 30, 1.8, 0.9, 0.15);
							break;

						case strEffect10:
							bmpEffImg[i] = bitmapProcessing.cfilter(bmpImg[i],
									70.0, 40.0, 40.0);
							break;

						case strEffect11:
							bmpEffImg[i] = bitmapProcessing.sepiaEffect(
									bmpImg[i], 10, 0.2, 0.57, 3.1);
							break;

						case strEffect12:
							bmpEffImg[i] = bitmapProcessing.sepiaEffect(
									bmpImg[i], 17, 1.54, 4.29, 2.5);
							break;

						case strEffect13:
							bmpEffImg[i] = bitmapProcessing.hue(bmpImg[i], 200.0F);
							break;

						case strEffect14:
							bmpEffImg[i] = bitmapProcessing.boost(bmpImg[i], 1,
									100.0F);
							break;

						default:
							break;
					}
				}
			} catch (Exception e) {
			}

			return bmpEffImg;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before the work starts and made non-cancelable, so the user
			// waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Applying effect...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Bitmap[] doInBackground(Bitmap[]... params) {
			return applyColorEffectSub(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap[] rArray) {
			try {
				// Views are updated only when every result is non-null, so a single failure leaves
				// all views unchanged.
				if (!isNullArrBitImage(rArray)) {
					for (int i = 0; i < rArray.length; i++)
						arrImageView[i].setImageBitmap(rArray[i]);
				} else
					Toaster.make(activity, R.string.error_not_applied);
			} catch (Exception e) {
				e.printStackTrace();
				Toaster.make(activity, R.string.error_not_applied);
			}

			// Dismissed outside the try, so the dialog closes whether or not the views were
			// updated.
			if (pDialog.isShowing())
				pDialog.dismiss();
		}
	}
}
