/*
 * Robolectric checks of the app shell: the Application class and its config value, the launcher
 * screen and its buttons, back after init finishing the screen, and the version that
 * GetVersionCode prints.
 */
package air.com.east2west.bitheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;

import com.mellevex.east2westsdk.ConfigParamE2W;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Test
	public void launcherShowsTheStartScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof StartApplication);
		assertEquals("wx-placeholder-appid", ConfigParamE2W.getInstance(app).E2WAppid);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the launcher intent's component, so the test builds whatever the
		// manifest marks as launcher and only afterwards checks that it is StartActivity.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		List<CharSequence> buttons = new ArrayList<>();
		// Each of the init, pay and pay-check buttons must be visible. Their texts are collected
		// only for the printed line.
		for (int id : new int[] {R.id.init_Btn, R.id.pay_Btn, R.id.paycheck_Btn}) {
			Button button = screen.findViewById(id);
			assertTrue(button.isShown());
			buttons.add(button.getText());
		}
		assertTrue(screen instanceof StartActivity);
		System.out.println(screen.getClass().getSimpleName() + " is up with the buttons " + buttons);
	}

	@Test
	public void backAfterInitEndsTheGame() {
		StartActivity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		screen.findViewById(R.id.init_Btn).performClick();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void getVersionCodePrintsTheVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a failing main cannot
		// leave later tests printing into the buffer.
		System.setOut(new PrintStream(printed));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("1.1.0", printed.toString().trim());
	}
}
