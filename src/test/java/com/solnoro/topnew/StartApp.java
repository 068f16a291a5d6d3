/*
 * Walks the app from its launcher entry through every screen it opens and prints each screen's
 * class and visible texts. When the guide screen appears, the walk turns the pager to index 2 and
 * presses the button on the pager's last child so it can go on. The loop ends when following a
 * screen yields null. It then clicks each tab of the last screen, prints its texts and saves that
 * screen as a PNG.
 */
package com.solnoro.topnew;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command: launches the app from its launcher entry, follows each screen it opens, prints it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRunner app = new AppRunner();
		try {
			Activity screen = AppRunner.start(AppRunner.launcher());
			Activity last = screen;
			while (screen != null) {
				print(screen);
				last = screen;
				if (screen instanceof LoadingActivity) {
					ViewPager pager = (ViewPager) screen.findViewById(R.id.navigation_viewpager);
					pager.setCurrentItem(2);
					AppRunner.pass(500);
					pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.navigation_btn).performClick();
				}
				// The condition never holds, so this call is used only for its 1000 ms limit,
				// before 6000 ms more pass and the next started screen is taken.
				AppRunner.waitFor(() -> false, 1000);
				AppRunner.pass(6000);
				screen = AppRunner.follow(screen);
			}
			RadioGroup tabs = (RadioGroup) last.findViewById(R.id.radiogroup);
			for (int i = 0; i < tabs.getChildCount(); i++) {
				tabs.getChildAt(i).performClick();
				AppRunner.waitFor(() -> false, 1500);
				System.out.println("tab " + (i + 1) + ": " + AppRunner.texts(last));
			}
			tabs.getChildAt(0).performClick();
			AppRunner.waitFor(() -> false, 500);
			save(last.getWindow().getDecorView(), new File("target/last-screen.png"));
		} finally {
			app.stop();
		}
	}

	static void print(Activity screen) {
		System.out.println("screen " + screen.getClass().getName() + ": " + AppRunner.texts(screen));
	}

	static void save(View view, File file) throws Exception {
		// Bitmap.createBitmap throws on a zero width or height, so an unmeasured view still yields
		// a 1×1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("last screen saved to " + file);
	}
}
