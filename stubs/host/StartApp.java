/*
 * The start, not a test: the host program that launches the app here. Robolectric stands in for the device; the
 * auction server replacement in stubs/server is started on a free loopback port and the app is pointed at it
 * through the "auction.server" setting that Config.SERVERURL reads. It opens the launcher activity the manifest
 * declares, follows it to the screen it reaches, and prints that screen and what it shows.
 * Run: mvn -q test -Dtest=StartApp
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import auctionserver.AuctionServer;

import com.ixverex.paimai.ui.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static {
		System.setProperty("auction.server", AuctionServer.start());
	}

	@Test
	public void start() throws Exception {
		System.out.println("server: " + System.getProperty("auction.server"));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("started: " + splash.getClass().getSimpleName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(type, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println("reached: " + type.getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			if (!"(null)".equals(shown)) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
