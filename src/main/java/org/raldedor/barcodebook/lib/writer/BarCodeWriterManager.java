/*
 * Encodes content with zxing's MultiFormatWriter, copies the module matrix pixel by pixel into an
 * ARGB bitmap of exactly the requested size, and optionally prints the content under the bars. The
 * showText switch is per instance and holds for every later call until changed.
 */
package org.raldedor.barcodebook.lib.writer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.raldedor.barcodebook.lib.exception.BarcodeException;

/**
 * Draws a barcode into a bitmap, black modules on white, with its content as text under the bars
 * when showText is on.
 */
public class BarCodeWriterManager {
	/**
	 * Off by default, so the bars fill the whole height.
	 */
	private boolean showText = false;

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	/**
	 * @return a width x height bitmap of the content encoded in format
	 * @throws BarcodeException
	 *             wrapping the cause when the format is null or unknown, or refuses the content
	 */
	public Bitmap generateBarcodeNew(String content, int width, int height,
			BarcodeFormat format) throws BarcodeException {
		// With text on, the bars take the upper three quarters and the text the rest.
		int barsHeight = showText ? height * 3 / 4 : height;
		// Example: a 200-high request with text on gives bars 150 high; integer division rounds
		// down, so 201 also gives 150.
		BitMatrix matrix;
		try {
			matrix = new MultiFormatWriter().encode(content, format, width, barsHeight);
		} catch (WriterException | RuntimeException e) {
			throw new BarcodeException(e);
		}
		// Covers the full height, including the text band below the bars.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The matrix may be larger than asked for, so it is scaled to the bars' area.
				boolean dark = y < barsHeight
						&& matrix.get(x * matrix.getWidth() / width, y * matrix.getHeight() / barsHeight);
				pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (showText) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			// The text takes 80% of its band; a 200-high bitmap has a 50-high band and so 40-pixel
			// text.
			paint.setTextSize((height - barsHeight) * 0.8f);
			// Centred horizontally, with the baseline lifted by the descent so letters that dip
			// below the line stay inside the bitmap.
			new Canvas(bitmap).drawText(content, width / 2f, height - paint.descent(), paint);
		}
		return bitmap;
	}
}
