/*
 * Stand-in for ZXing's camera scanner, which the app starts for a result. These machines have no
 * camera: in place of a camera frame it decodes the picture scan.png in the app's files directory.
 */
package org.raldedor.barcodebook.lib.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

/**
 * Finishes with RESULT_OK and the extras SCAN_RESULT (the decoded text) and SCAN_RESULT_FORMAT (the
 * format's name), or with RESULT_CANCELED when there is no picture or no barcode in it.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		Bitmap frame = BitmapFactory.decodeFile(new File(getFilesDir(), "scan.png").getPath());
		if (frame != null) {
			int width = frame.getWidth();
			int height = frame.getHeight();
			int[] pixels = new int[width * height];
			frame.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				// The starting intent is never read, so format or other options a caller passes
				// have no effect, unlike ZXing's scanner, which honours them.
				Result result = new MultiFormatReader().decode(new BinaryBitmap(
						new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
				setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText())
						.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().name()));
			} catch (NotFoundException e) {
				// no barcode in the picture: the result stays RESULT_CANCELED
			}
		}
		finish();
	}
}
