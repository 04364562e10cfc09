/*
 * Shows the clock dial images from CommonUtility.DIALS as a two-column grid and saves the tapped
 * index as the clock preference before closing. onCreate builds the shared helpers and title in
 * setContent, then loads a banner and an interstitial ad when the isAdVisible resource is true.
 * onResume fills the grid through displayClock. The back button, the system back key and a grid
 * tap all call showInterstitial, which shows the interstitial only once it has finished loading.
 */
package ripple.gallary.clock.allah;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ripple.gallary.clock.allah.util.CommonPref;
import ripple.gallary.clock.allah.util.CommonUtility;
import ripple.gallary.clock.allah.util.ThumbnailCache;

public class ClockSelectionActivity extends Activity implements
		View.OnClickListener {

	RecyclerView clockView;
	ClockAdapter clockAdapter;
	ThumbnailCache thumbnailCache;
	Button btnBack;
	CommonUtility commonUtility;
	/**
	 * Image keys for the grid: the array length is the item count and each index is the value that
	 * gets saved, so the order of this array decides what a saved position means.
	 */
	String[] _dial_drawable = CommonUtility.DIALS;
	private Context context;
	CommonPref commonPref;
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.clockselectionactivity);
		// Kept as a field because setContent and displayClock build helpers and views from it, so
		// it must be set before setContent runs.
		context = this;
		setContent();
		// When this resource flag is off, mAdView and mInterstitialAd stay null; the lifecycle
		// methods null-check the banner and showInterstitial re-checks the same flag.
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			try {
				mAdView = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.setVisibility(View.VISIBLE);
				mAdView.loadAd(adRequest);
				mInterstitialAd = new InterstitialAd(this);
				mInterstitialAd
						.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
				mInterstitialAd.loadAd(adRequest);
				// Both callbacks are empty, so a load result is seen only through isLoaded in
				// showInterstitial.
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {

					}

					@Override
					public void onAdFailedToLoad(int errorCode) {

					}
				});
			} catch (Exception e) {
				// A setup failure is only printed, so the screen still opens without ads.
				e.printStackTrace();
			}
		}
	}

	private void setContent() {
		commonPref = new CommonPref(context);
		commonUtility = new CommonUtility(context);
		thumbnailCache = new ThumbnailCache();
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		Typeface typeface = commonUtility.getTypeface();
		TextView txtActionBarTitle = (TextView) findViewById(R.id.txtActionBarTitle);
		txtActionBarTitle.setText("Clock");
		txtActionBarTitle.setTypeface(typeface);
		
	}

	/**
	 * Makes a fresh adapter and two-column grid each time onResume runs, so the grid is rebuilt on
	 * every return to the screen; for example, 8 dials lay out as 4 rows of 2.
	 */
	private void displayClock() {
		clockView = (RecyclerView) findViewById(R.id.cardList);
		clockAdapter = new ClockAdapter();
		GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
		clockView.setLayoutManager(mLayoutManager);
		clockView.setAdapter(clockAdapter);
	}

	private void showInterstitial() {
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		displayClock();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The interstitial is requested after the superclass has begun finishing the activity.
		showInterstitial();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			showInterstitial();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the tapped position; the hands and background screens store theirs instead.
	 */
	void savePosition(int position) {
		commonPref.setClockPref(position);
	}

	public class ClockAdapter extends
			RecyclerView.Adapter<ClockAdapter.ClockViewHolder> {

		@Override
		public int getItemCount() {
			return _dial_drawable.length;

		}

		@Override
		public void onBindViewHolder(final ClockViewHolder clockViewHolder,
				final int i) {
			// The position indexes straight into the dial keys. A cached thumbnail is set at once;
			// on a miss, the image view and key go to the cache's ImageSetTask instead.
			String imageKey = _dial_drawable[i];
			Bitmap bmpThumbImage = thumbnailCache.get(imageKey);
			if (bmpThumbImage == null) {
				thumbnailCache.ImageSetTask(clockViewHolder.imageView, imageKey);
			} else {
				clockViewHolder.imageView.setImageBitmap(bmpThumbImage);
			}
			// getAdapterPosition is read at tap time rather than the bound index i, so the saved
			// value follows the holder's current place in the list.
			clockViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	showInterstitial();
					savePosition(clockViewHolder.getAdapterPosition());
					finish();
                }
            });
		}

		@Override
		public ClockViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View itemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.listitem, viewGroup, false);
			return new ClockViewHolder(itemView);
		}

		public class ClockViewHolder extends RecyclerView.ViewHolder {
			protected ImageView imageView;

			public ClockViewHolder(View v) {
				super(v);
				imageView = (ImageView) v.findViewById(R.id.imageView);
			}
		}
	}
}
