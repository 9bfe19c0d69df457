package com.solveno.ewgt.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way its users start it, in its host (Robolectric): the launcher activity
 * against the stand-in server, prints the texts of the home screen and writes a picture of the
 * window to target/screen.png. Not a test: it asserts nothing, and the default test run leaves it
 * out. README: mvn -q test -Dtest=Launcher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppTest {

	@Test
	public void launch() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View home = activity.findViewById(R.id.realtabcontent);
		final TextView city = (TextView) activity.findViewById(R.id.tv_position_city);
		waitFor(() -> texts(home).size() > 3 && city.getText().length() > 0);
		System.out.println("Action bar: " + ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText()
				+ " | city: " + city.getText());
		TabWidget tabs = (TabWidget) activity.findViewById(android.R.id.tabs);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (tabs.getChildTabViewAt(i).getVisibility() == View.VISIBLE) {
				titles.addAll(texts(tabs.getChildTabViewAt(i)));
			}
		}
		System.out.println("Tabs: " + titles);
		System.out.println("Home: " + texts(home));
		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Picture of the window: target/screen.png");
	}
}
