/*
 * Robolectric tests of the entry screens against the local server that Host starts. The splash
 * screen picks the login or main screen from the stored "Login" flag. Login shows the server's
 * refusal as a toast for a wrong password, and with the right one it opens the main screen and
 * sets that flag.
 */
package com.ixverex.paimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daltevo.paimai.R;
import com.ixverex.paimai.ui.LoginActivity;
import com.ixverex.paimai.ui.MainActivity;
import com.ixverex.paimai.ui.SplashActivity;
import com.ixverex.paimai.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@Test
	public void splashOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), Host.started(splash).getComponent().getClassName());
		// The splash closes itself once it has started the next screen.
		assertTrue(splash.isFinishing());

		// The second splash reads this flag, so the flag must be stored first.
		PreferencesUtils.putBoolean(splash, "Login", true);
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), Host.started(again).getComponent().getClassName());
	}

	@Test
	public void loginWithDemoAccountOpensMainAndWrongPasswordShowsServerMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Registers the device first, so the login request goes out after Config.Dev_NAME has been
		// set.
		Host.device(login);
		Host.type(login, R.id.nickname, "demo@example.com");
		Host.type(login, R.id.password, "wrong");
		Host.click(login, R.id.login);
		String refused = Host.toast();
		// Passing the toast text as the message shows the server's actual wording if "密码" is
		// missing from it.
		assertTrue(refused, refused.contains("密码"));

		Host.type(login, R.id.password, "123456");
		Host.click(login, R.id.login);
		Intent next = Host.started(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The flag is what a later splash reads to skip login.
		assertTrue(PreferencesUtils.getBoolean(login, "Login"));
	}
}
