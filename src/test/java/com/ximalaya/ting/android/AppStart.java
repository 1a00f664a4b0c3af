package com.ximalaya.ting.android;

import android.view.View;

import com.ximalaya.ting.android.activity.MainTabActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the API server replacement on 127.0.0.1, then the app as the system starts it
 * (MyApplication, the launcher, the main activity on the Discover tab). Prints the screen and writes
 * it to target/screen.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("API server: " + System.getProperty("app.server"));
		MainTabActivity2 main = AppHost.launch();
		View root = main.getWindow().getDecorView();
		System.out.println(AppHost.screen(root));
		File png = new File("target/screen.png");
		AppHost.png(root, png);
		System.out.println("screen: " + png.getAbsolutePath());
	}
}
