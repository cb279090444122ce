/*
 * Stateless static helpers that turn stored image bytes into bitmaps and prepare the card image
 * shown for a barcode.
 */
package org.raldedor.barcodebook.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Decodes, scales and combines the bitmaps of type cards and barcodes.
 */
public class ImageManager {

	/**
	 * Decodes stored image bytes, such as BB_IMAGE.CONTENT.
	 */
	public static Bitmap bytesToBitmap(byte[] bytes) {
		// BitmapFactory returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap resizedBitmap(Bitmap bitmap, int width, int height) {
		// Width and height are taken as given, so the aspect ratio is not kept; true asks for
		// filtered scaling.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Returns a copy of the card with the barcode drawn centred across it, in its lower part; the
	 * card itself is left as it was.
	 */
	public static Bitmap appendBarcodeToCard(Bitmap card, Bitmap barcode) {
		// A mutable ARGB_8888 copy is needed because a Canvas can draw only into a mutable bitmap.
		Bitmap result = card.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		// Example: a 480-wide card and a 400-wide barcode give left 40; a barcode wider than the
		// card gets a negative left and is clipped on both sides.
		float left = (result.getWidth() - barcode.getWidth()) / 2f;
		// Leaves a gap of a twentieth of the card's height under the barcode; a 300-high card with
		// a 100-high barcode gives top 300 - 100 - 15 = 185.
		float top = result.getHeight() - barcode.getHeight() - result.getHeight() / 20f;
		canvas.drawBitmap(barcode, left, top, null);
		return result;
	}
}
