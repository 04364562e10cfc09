/*
 * Runs the clock's settings screen, where each option is saved through CommonPref as soon as it
 * changes. The previews for background, face, digits and hands are drawn from CommonUtility. They
 * are built once in setContent and rebuilt in onResume, so choices made in the selection screens
 * show up on return. The custom background row asks for storage read access. Once access is
 * granted, it opens the gallery (request 1), sends the picked image to CropImageActivity (request
 * 2), and stores the cropped image's Uri as the background. A banner and an interstitial ad are
 * set up only when the isAdVisible resource is true.
 */
package ripple.gallary.clock.allah;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import ripple.gallary.clock.allah.util.CheckableRelativeLayout;
import ripple.gallary.clock.allah.util.CommonPref;
import ripple.gallary.clock.allah.util.CommonUtility;

import stand.image.lib.cropimage.CropImageActivity;
import stand.image.lib.imagetasklib.bitmaputils.BitmapParser;
import stand.image.lib.imagetasklib.bitmaputils.Toaster;
import stand.image.lib.imagetasklib.bitmaputils.UriToUrl;

public class SettingsActivity extends RuntimePermissionsActivity implements
		View.OnClickListener {

	/**
	 * Settings rows, all registered in setContent with this activity as click listener; onClick
	 * tells them apart by view id.
	 */
	CheckableRelativeLayout layoutClockStyle, layoutDigitStyle,
			layoutHandsStyle, layoutBackground, layoutMyBG, layoutSize,
			layoutShowSecond, layoutSecondAnimation;

	Button btnBack;

	ImageView imgMyBG, imgBG, imgClock, imgDigit, imgHands, imgShowSecond,
			imgSecondAnimation;
	CommonUtility commonUtility;
	CommonPref commonPref;
    /**
     * Holds the Uri passed to the crop screen when a request-code-0 result arrives, and is
     * replaced by the crop output Uri after request 2.
     */
    public Uri imageUri;
	SeekBar seekBar;

	/**
	 * Set to this activity and used as the source of the Intents built in onClick.
	 */
	private Context context;

	/**
	 * Both ad fields stay null when ads are disabled; the lifecycle methods null-check mAdView for
	 * that reason.
	 */
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, otherwise Android throws
		// at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settingsactivity);

		context = this;
		// Must run after setContentView, because it looks up views by id in the inflated layout.
		setContent();

		// Any exception during ad setup is printed and swallowed, so the settings screen still
		// opens without ads.
		if(getResources().getBoolean(R.bool.isAdVisible)){
			try {
				mAdView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.setVisibility(View.VISIBLE);
				mAdView.loadAd(adRequest);
				// Prepare the Interstitial Ad
				mInterstitialAd = new InterstitialAd(this);


				// Insert the Ad Unit ID
				mInterstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));

				// The same AdRequest is reused for the banner and the interstitial.
				mInterstitialAd.loadAd(adRequest);


				// Prepare an Interstitial Ad Listener
				mInterstitialAd.setAdListener(new AdListener() {
					public void onAdLoaded() {
					}
					public void onAdFailedToLoad(int errorCode) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setContent() {
		commonPref = new CommonPref(context);
		commonUtility = new CommonUtility(context);
		commonPref.setSettingsPref(true);

		btnBack = (Button) findViewById(R.id.btnBack);

		layoutMyBG = (CheckableRelativeLayout) findViewById(R.id.layoutMybg);
		layoutClockStyle = (CheckableRelativeLayout) findViewById(R.id.layoutClockStyle);
		layoutDigitStyle = (CheckableRelativeLayout) findViewById(R.id.layoutDigitStyle);
		layoutHandsStyle = (CheckableRelativeLayout) findViewById(R.id.layoutHandsStyle);

		layoutBackground = (CheckableRelativeLayout) findViewById(R.id.layoutBackground);
		layoutSize = (CheckableRelativeLayout) findViewById(R.id.layoutSize);
		layoutShowSecond = (CheckableRelativeLayout) findViewById(R.id.layoutShowSecond);
		layoutSecondAnimation = (CheckableRelativeLayout) findViewById(R.id.layoutSecondAnimation);

		layoutShowSecond.setOnClickListener(this);
		layoutSecondAnimation.setOnClickListener(this);

		btnBack.setOnClickListener(this);
		layoutMyBG.setOnClickListener(this);
		layoutClockStyle.setOnClickListener(this);
		layoutDigitStyle.setOnClickListener(this);
		layoutHandsStyle.setOnClickListener(this);
		layoutBackground.setOnClickListener(this);
		layoutSize.setOnClickListener(this);

		// set font
		Typeface mFont = commonUtility.getTypeface();

		((TextView) findViewById(R.id.txtActionBarTitle)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtMybg)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtMybg1)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtClockStyle)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtClockStyle1)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtDigitStyle)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtDigitStyle1)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtHandsStyle)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtHandsStyle1)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtBackground)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtBackground1)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtSize)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtSize1)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtSmall)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtLarge)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtShowSecond)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtShowSecond1)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtSecondAnimation)).setTypeface(mFont);
		((TextView) findViewById(R.id.txtSecondAnimation1)).setTypeface(mFont);

		// size
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		// Progress is set before the max, so a stored value above 60 is clamped to 60 when setMax
		// runs. The listener is attached afterwards, so this initial value is not written back.
		seekBar.setProgress(commonPref.getClockSizePref());
		seekBar.setMax(60);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Called for every step while dragging, so the stored size follows the thumb live
                // within 0..60.
                commonPref.setClockSizePref(i);
            }
        });

		// show second
		imgShowSecond = (ImageView) findViewById(R.id.imgShowSecond);
		imgSecondAnimation = (ImageView) findViewById(R.id.imgSecondAnimation);
		// The checkbox icon is chosen from the stored flag, and onClick flips the flag and icon
		// together.
		if (commonPref.getShowSecondPref() == true) {
			imgShowSecond.setImageResource(R.mipmap.checkbox_checked);
		} else {
			imgShowSecond.setImageResource(R.mipmap.checkbox_unchecked);
		}

		if (commonPref.getSecondAnimationPref() == true) {
			imgSecondAnimation.setImageResource(R.mipmap.checkbox_checked);
		} else {
			imgSecondAnimation.setImageResource(R.mipmap.checkbox_unchecked);
		}

		// backgrounds
		imgMyBG = (ImageView) findViewById(R.id.imgMybg);
		// Both image views get the same bitmap; only visibility differs. INVISIBLE keeps the
		// hidden view's space in the layout.
		imgMyBG.setImageBitmap(commonUtility.getMyBG());
		imgBG = (ImageView) findViewById(R.id.imgbackground);
		imgBG.setImageBitmap(commonUtility.getMyBG());
		// When the custom background flag is true, imgMyBG shows and imgBG is hidden; otherwise
		// the reverse.
		if (commonPref.getBGPref() == true) {
			imgMyBG.setVisibility(View.VISIBLE);
			imgBG.setVisibility(View.INVISIBLE);
		} else {
			imgMyBG.setVisibility(View.INVISIBLE);
			imgBG.setVisibility(View.VISIBLE);
		}
		// clock
		imgClock = (ImageView) findViewById(R.id.imgClock);
		imgDigit = (ImageView) findViewById(R.id.imgDigit);
		imgHands = (ImageView) findViewById(R.id.imgHands);
		// Index 0 is the face, 1 the digits and 2 the hands; getClock() is called again for each
		// index.
		imgClock.setImageBitmap(commonUtility.getClock().get(0));
		imgDigit.setImageBitmap(commonUtility.getClock().get(1));
		imgHands.setImageBitmap(commonUtility.getClock().get(2));
	}

	/**
	 * Repeats the preview refresh from setContent, so a background or clock part chosen in an
	 * activity started from onClick appears when this screen returns to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
		context = this;

		// backgrounds
		imgMyBG = (ImageView) findViewById(R.id.imgMybg);
		imgMyBG.setImageBitmap(commonUtility.getMyBG());
		imgBG = (ImageView) findViewById(R.id.imgbackground);
		imgBG.setImageBitmap(commonUtility.getMyBG());
		if (commonPref.getBGPref() == true) {
			imgMyBG.setVisibility(View.VISIBLE);
			imgBG.setVisibility(View.INVISIBLE);
		} else {
			imgMyBG.setVisibility(View.INVISIBLE);
			imgBG.setVisibility(View.VISIBLE);
		}

		// clock
		imgClock = (ImageView) findViewById(R.id.imgClock);
		imgDigit = (ImageView) findViewById(R.id.imgDigit);
		imgHands = (ImageView) findViewById(R.id.imgHands);
		imgClock.setImageBitmap(commonUtility.getClock().get(0));
		imgDigit.setImageBitmap(commonUtility.getClock().get(1));
		imgHands.setImageBitmap(commonUtility.getClock().get(2));

	}

	/**
	 * The gallery pick result comes back to onActivityResult under request code 1. If no activity
	 * can be started, a toast is shown instead.
	 */
	private void startGallery() {
		Intent galleryIntent;

		try {
			galleryIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			galleryIntent.setType("image/*");
			startActivityForResult(galleryIntent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.make(getApplicationContext(), R.string.error_went_wrong);

		}
	}

	/**
	 * Asks for storage read access under request code 200; once granted, the gallery opens.
	 */
	private void startGalleryCheck() {
		// A grant reaches onPermissionsGranted with this same code 200, which then opens the
		// gallery.
		requestAppPermissions(
				new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 200);
	}

	/**
	 * Makes sure the hidden app folder exists under external storage, then launches the cropper
	 * with the source Uri and an output file at CROPPED_IMAGE_FILEPATH. If mkdirs returns false,
	 * no crop is started and nothing is shown.
	 */
	public void startCropImage(Uri uri) {
		File ImagePath;
		if (Environment.getExternalStorageState().contains(
				Environment.MEDIA_MOUNTED)) {

			ImagePath = new File(Environment.getExternalStorageDirectory()
					+ Constant.appFolderNameHidden);
		} else {
			ImagePath = new File(Environment.getExternalStorageDirectory()
					+ Constant.appFolderNameHidden);

		}
		boolean success = true;
		if (!ImagePath.exists()) {
			success = ImagePath.mkdirs();
		}
		if (success) {

			try {
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.setData(uri);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Constant.CROPPED_IMAGE_FILEPATH)));
				startActivityForResult(intent, 2);
			} catch (Exception e) {
				Toaster.make(getApplicationContext(),
						R.string.error_img_not_found);
			}

		}
	}

	/**
	 * Turns on the custom background flag and stores imageUri as a string before reloading imgMyBG
	 * from commonUtility. The bitmap is then decoded with source_id, which is 2 when called from
	 * the crop result.
	 */
	public void displayPhotoActivity(int source_id) {
		commonPref.setBGPref(true);
		commonPref.setMybgPref(imageUri.toString());
		imgMyBG.setImageBitmap(commonUtility.getMyBG());
		try {
			BitmapParser bitmapParser = new BitmapParser();
			Bitmap bitmapCrp=bitmapParser.getImageBitmapParserSameAct(source_id,imageUri,this);

			setImage(bitmapCrp);
		} catch (Exception e) {
			Toaster.make(getApplicationContext(), R.string.error_img_not_found);
		}
	}
	public void setImage(Bitmap bitmap) {

	}

	/**
	 * Routing: request 0 with RESULT_OK crops imageUri, and any other result for request 0 deletes
	 * imageUri. Request 1 is handled only on RESULT_OK. Request 2 is handled whatever the result
	 * code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0: camera, 1: gallery pick, 2: crop
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					startCropImage(imageUri);
				} catch (Exception e) {
					Toaster.make(getApplicationContext(), R.string.error_img_not_found);
				}
			} else {
				try {
					UriToUrl.deleteUri(getApplicationContext(), imageUri);

				} catch (Exception e) {
					Toaster.make(getApplicationContext(), R.string.error_img_not_found);
				}
			}
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 1) {
			try {
				startCropImage(data.getData());

			} catch (Exception e) {
				Toaster.make(getApplicationContext(), R.string.error_img_not_found);
			}

		} else if (requestCode == 2) {

			// If data or its extras are null, the NullPointerException is caught here before
			// imageUri is replaced.
			try {
				imageUri = data.getExtras().getParcelable(
						MediaStore.EXTRA_OUTPUT);
				displayPhotoActivity(requestCode);

			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	Handling PERMISSION
	 */
	@Override
	public void onPermissionsGranted(int requestCode) {
		// Only 200 is acted on, since startGalleryCheck is the only request shown.
		if (200 == requestCode) {
			startGallery();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode) {

	}



	/**
	 * Shows the interstitial only when ads are enabled and the ad has finished loading; otherwise
	 * nothing happens.
	 */
	private void showInterstitial() {
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			// Show the ad if it's ready
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}

	@Override
	public void onPause() {
		// Pauses the banner before the superclass pause, and resumes it in onResume.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the banner when the activity is destroyed.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The superclass call finishes the activity, and the interstitial is then shown on top if
		// it is loaded.
		super.onBackPressed();

		showInterstitial();
	}

	@Override
	public void onClick(View view) {
		Intent i;
		switch (view.getId()) {
		case R.id.btnBack:
			// The on-screen back button does the same as the system back, ad first and then
			// finish.
			showInterstitial();
			finish();
			break;

		case R.id.layoutClockStyle:
			i = new Intent(context, ClockSelectionActivity.class);
			startActivity(i);
			break;
		case R.id.layoutDigitStyle:
			i = new Intent(context, DigitSelectionActivity.class);
			startActivity(i);
			break;
		case R.id.layoutHandsStyle:
			i = new Intent(context, HandsSelectionActivity.class);
			startActivity(i);
			break;
		case R.id.layoutMybg:
			// The custom background row goes through the permission check rather than opening the
			// gallery directly.
			startGalleryCheck();
			break;
		case R.id.layoutBackground:
			i = new Intent(context, BackgroundSelectionActivity.class);
			startActivity(i);
			break;
		case R.id.layoutShowSecond:
			// Flips the stored flag and updates the icon to match, keeping the screen in step with
			// CommonPref.
			if (commonPref.getShowSecondPref() == true) {
				commonPref.setShowSecondPref(false);
				imgShowSecond.setImageResource(R.mipmap.checkbox_unchecked);
			} else {
				commonPref.setShowSecondPref(true);
				imgShowSecond.setImageResource(R.mipmap.checkbox_checked);
			}
			break;
		case R.id.layoutSecondAnimation:
			if (commonPref.getSecondAnimationPref() == true) {
				commonPref.setSecondAnimationPref(false);
				imgSecondAnimation
						.setImageResource(R.mipmap.checkbox_unchecked);
			} else {
				commonPref.setSecondAnimationPref(true);
				imgSecondAnimation.setImageResource(R.mipmap.checkbox_checked);
			}
			break;

		default:
			break;
		}
	}
}
