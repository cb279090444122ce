/*
 * Starts the launcher under Robolectric, lets the main looper run its pending work so the window
 * is laid out, then draws the decor view into a bitmap and saves it as a PNG for a person to look
 * at. It asserts nothing; it only fails if startup, drawing or writing the file throws.
 */
package org.raldedor.barcodebook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.raldedor.barcodebook.act.BarcodeListAct;

/**
 * Starts the app's launcher under Robolectric, its host here, and writes what its window shows
 * to target/launcher.png. Left out of the default test run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		// setup runs create, start and resume, so the launcher has already loaded its catalogs.
		BarcodeListAct launcher = Robolectric.buildActivity(BarcodeListAct.class).setup().get();
		// Runs posted layout and drawing work, so the decor view has its size before it is read.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View decor = launcher.getWindow().getDecorView();
		// Needs the decor laid out, since a zero width or height makes createBitmap throw.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// The relative path is resolved against the directory the tests run in.
		File png = new File("target/launcher.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The launcher's screen: " + png.getAbsolutePath());
	}
}
