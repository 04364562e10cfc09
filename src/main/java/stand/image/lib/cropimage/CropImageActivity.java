package stand.image.lib.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stand.image.lib.R;
import stand.image.lib.imagetasklib.bitmaputils.BitmapParser;
import stand.image.lib.imagetasklib.bitmaputils.Toaster;

/**
 * Crops the image of its intent to a frame with the screen's aspect ratio, which the user drags
 * into place. Save writes the framed part as a JPEG to the intent's output Uri and returns that
 * Uri; Cancel, or an image that cannot be loaded, returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private Bitmap bitmap;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmap = new BitmapParser().getImageBitmapParser(this);
		if (bitmap == null) {
			// The parser has shown the error toast.
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The frame takes the full display's width to height ratio, so the saved crop matches the
		// screen's shape.
		cropView = new CropView(this, metrics.widthPixels, metrics.heightPixels);

		LinearLayout buttons = new LinearLayout(this);
		// Platform ids let onClick tell the buttons apart without a layout: button1 saves,
		// anything else cancels.
		buttons.addView(button("Cancel", android.R.id.button2),
				new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(button("Save", android.R.id.button1),
				new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Zero height with weight 1 gives the crop view all the height the button row leaves.
		root.addView(cropView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private Button button(String text, int id) {
		Button button = new Button(this);
		button.setText(text);
		button.setId(id);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == android.R.id.button1) {
			save();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * On a write error a toast is shown and the screen stays open.
	 */
	private void save() {
		Uri uri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The float position is rounded to whole pixels. The drag clamp keeps x at most width
		// minus w, an integer, so the rectangle stays inside the bitmap.
		Bitmap crop = Bitmap.createBitmap(bitmap, Math.round(cropView.x), Math.round(cropView.y),
				cropView.w, cropView.h);
		// Only the Uri's path is written, so the output has to be a file: Uri. Missing parent
		// directories are created first.
		File file = new File(uri.getPath());
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toaster.make(this, R.string.error_went_wrong);
			return;
		}
		Intent data = new Intent();
		data.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The requested Uri is handed back so the caller reads the file it asked for.
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Draws the bitmap scaled to fit and the frame over it. The frame is kept in bitmap pixels:
	 * whole-pixel size, as large as fits inside the bitmap, starting centred.
	 */
	private class CropView extends View {

		final int w, h;
		float x, y;
		private final Paint paint = new Paint();
		private float scale, left, top, lastX, lastY;

		CropView(Context context, int screenW, int screenH) {
			super(context);
			int bw = bitmap.getWidth(), bh = bitmap.getHeight();
			// Aspect ratios are compared as long products so large images and screens cannot
			// overflow int. Example: bitmap 200x100 on a 1080x1920 screen gives 384000 > 108000,
			// so the bitmap is wider. Then w = 100*1080/1920 = 56 after integer division, and h =
			// 100.
			if ((long) bw * screenH > (long) bh * screenW) {
				w = Math.max(1, bh * screenW / screenH);
				h = bh;
			} else {
				w = bw;
				h = Math.max(1, bw * screenH / screenW);
			}
			// Centred start: with bitmap width 200 and w 56, x begins at 72.
			x = (bw - w) / 2f;
			y = (bh - h) / 2f;
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
		}

		@Override
		protected void onSizeChanged(int width, int height, int oldW, int oldH) {
			// The fit scale keeps the whole bitmap visible, and left and top centre it in the
			// view.
			scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			left = (width - bitmap.getWidth() * scale) / 2;
			top = (height - bitmap.getHeight() * scale) / 2;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.save();
			canvas.translate(left, top);
			canvas.scale(scale, scale);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.restore();
			// Drawn after restore, in view coordinates, so the 3-pixel stroke does not scale with
			// the bitmap.
			canvas.drawRect(left + x * scale, top + y * scale, left + (x + w) * scale,
					top + (y + h) * scale, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Moves before the first layout, while scale is 0, are ignored to avoid dividing by
			// zero. View deltas divided by scale become bitmap pixels, clamped so the frame stays
			// inside the bitmap.
			if (event.getAction() == MotionEvent.ACTION_MOVE && scale > 0) {
				x = Math.max(0, Math.min(x + (event.getX() - lastX) / scale, bitmap.getWidth() - w));
				y = Math.max(0, Math.min(y + (event.getY() - lastY) / scale, bitmap.getHeight() - h));
				invalidate();
			}
			// Updated on every event, DOWN included, so a drag starts from the touch point.
			// Returning true keeps the rest of the gesture coming to this view.
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}
	}
}
