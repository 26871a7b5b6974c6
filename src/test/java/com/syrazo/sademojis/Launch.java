/*
 * Starts MainActivity from the launcher Intent that the package manager reports and runs it
 * through its lifecycle. It then saves a PNG of the whole window to target/main.png, relative to
 * the working directory.
 */
package com.syrazo.sademojis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: launches MainActivity as Android would and pictures it in target/main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.syrazo.sademojis");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		View root = activity.getWindow().getDecorView();
		// Sized from the decor view after setup has laid it out; drawing into this bitmap renders
		// the window as shown.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
