/*
 * Draws the decor view of the launched Activity into a bitmap and saves it as a PNG. Native
 * graphics mode makes Robolectric draw real pixels instead of a blank canvas.
 */
package com.evtanix.plat.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host here: launches the launcher Activity under Robolectric, shows the
 * first tab and writes the screen to target/screen.png. Run it with
 * {@code mvn -B test -Dtest=AppScreen}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreen {
	@Test
	public void writeScreen() throws Exception {
		Hexin activity = Robolectric.buildActivity(Hexin.class).setup().get();
		// This runs the tasks posted while the Activity started, so the first tab's content is
		// drawn before the capture.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// The bitmap has the decor view's laid-out size, and createBitmap throws if either side is
		// 0.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the write fails if the target folder
		// does not exist.
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file.getAbsolutePath());
	}
}
