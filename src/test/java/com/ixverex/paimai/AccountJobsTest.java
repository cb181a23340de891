/*
 * Drives the account screens under Robolectric and checks them against the server behind Config's
 * URLs. Each test builds its screens with Robolectric.buildActivity(...).setup(), works them
 * through Host's typing and clicking helpers, then checks toasts, started intents, finishing
 * state, stored preferences and, through Host.call or the SMS inbox URL, what the server itself
 * now holds. State shared between tests lives in static Config fields, the User singleton and
 * ShareSDK's platform records, so tests that change these clear or restore them. Most tests call
 * Host.signIn or Host.device before the first screen that sends requests.
 */
package com.ixverex.paimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.daltevo.paimai.R;
import com.google.gson.Gson;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.app.User;
import com.ixverex.paimai.event.LogoutEvent;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.gson.UserGsonBean;
import com.ixverex.paimai.ui.AcountAndSafeActivity;
import com.ixverex.paimai.ui.ActivationActivity;
import com.ixverex.paimai.ui.ChangePswActivity;
import com.ixverex.paimai.ui.ForgetPwdActivity;
import com.ixverex.paimai.ui.LoginActivity;
import com.ixverex.paimai.ui.MainActivity;
import com.ixverex.paimai.ui.RegisterActivity;
import com.ixverex.paimai.ui.SettingActivity;
import com.ixverex.paimai.ui.TermActivity;
import com.ixverex.paimai.ui.ThirdUserManagerActivity;
import com.ixverex.paimai.ui.UserInfoActivity;
import com.ixverex.paimai.util.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** The three tabs show their pages, the silent update check offers the newer version, logout ends it. */
	@Test
	public void mainShowsTabsOffersUpdateAndFinishesOnLogout() throws Exception {
		// Signing in first lets MainActivity's pages and the update check run as a logged-in user.
		Host.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// shownTitle returns null until a page is visible, and comparing a constant with equals
		// keeps that null from throwing.
		Host.waitFor(() -> "首页".equals(shownTitle(main)));
		Host.click(main, R.id.main_tab_exchange);
		Host.waitFor(() -> "拍品".equals(shownTitle(main)));
		Host.click(main, R.id.main_tab_wo);
		Host.waitFor(() -> "我的".equals(shownTitle(main)));
		Host.click(main, R.id.main_tab_shouye);
		Host.waitFor(() -> "首页".equals(shownTitle(main)));

		// A one-slot array lets the lambda below store the dialog it finds, since a lambda may
		// only capture effectively final locals.
		AlertDialog[] update = new AlertDialog[1];
		Host.waitFor(() -> (update[0] = updateDialog()) != null);
		assertTrue(shadowOf(update[0]).getMessage().toString().contains("新增拍卖会提醒"));

		// The event goes through the default EventBus, the same bus MainActivity must be
		// registered on for the finishing check to pass.
		EventBus.getDefault().post(new LogoutEvent());
		assertTrue(main.isFinishing());
	}

	/** Register makes an account the server logs in; a bad email is refused; 用户协议 opens the terms. */
	@Test
	public void registerMakesAccountRefusesBadEmailAndOpensTerms() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Host.device(register);
		Host.click(register, R.id.term);
		assertEquals(TermActivity.class.getName(), Host.started(register).getComponent().getClassName());

		Host.type(register, R.id.nickname, "not-an-email");
		Host.click(register, R.id.register_rgst);
		assertEquals("请输入正确的邮箱", Host.toast());

		// nanoTime makes the address new on every run, so registration never meets an account left
		// by an earlier run.
		String email = "reg" + System.nanoTime() + "@example.com";
		Host.type(register, R.id.nickname, email);
		Host.type(register, R.id.register_psw, "abc123");
		// Clearing the recorded toasts keeps the earlier refusal from being the toast read back
		// after this click.
		ShadowToast.reset();
		Host.click(register, R.id.register_rgst);
		assertEquals("注册成功，请到您注册的邮箱完成验证", Host.toast());
		assertTrue(register.isFinishing());
		// Logging in with the new credentials (type 1) checks on the server that the account
		// really exists.
		assertTrue(succeeds(Host.call(register, Config.LOGINURL,
				new JSONObject().put("accountNumber", email).put("password", "abc123").put("type", 1))));
	}

	/** The sign-in service reports a user, LoginActivity logs in with its id and opens MainActivity. */
	@Test
	public void thirdPartyCompletionLogsInAndOpensMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Host.device(login);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		// Giving the QZone record a user id makes the platform look authorized without any real
		// sign-in; the finally block removes it so later tests start unbound.
		qzone.getDb().putUserId("qq" + System.nanoTime());
		try {
			// onComplete is called directly with an empty map, standing in for the callback that
			// would follow user-info retrieval.
			login.onComplete(qzone, Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
			assertEquals(MainActivity.class.getName(), Host.started(login).getComponent().getClassName());
			assertTrue(PreferencesUtils.getBoolean(login, "Login"));
			assertTrue(login.isFinishing());
		} finally {
			qzone.removeAccount();
		}
	}

	/** Forgot password refuses an unknown email with the server's message and sends a known one. */
	@Test
	public void forgotPasswordSendsForKnownEmailOnly() {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		Host.device(forget);
		Host.type(forget, R.id.register_email, "nobody" + System.nanoTime() + "@example.com");
		Host.click(forget, R.id.title_rightlayout);
		assertEquals("该邮箱未注册", Host.toast());
		assertFalse(forget.isFinishing());

		Host.type(forget, R.id.register_email, "demo@example.com");
		ShadowToast.reset();
		Host.click(forget, R.id.title_rightlayout);
		assertEquals("请到您邮箱，重置密码", Host.toast());
		assertTrue(forget.isFinishing());
	}

	/** On a new device the first request registers it, keeps its credentials and goes out signed; later ones too. */
	@Test
	public void firstRequestRegistersDeviceAndLaterRequestsAreSigned() {
		// Nulling both static device credentials makes the next request behave as on a new device;
		// the null preference below confirms nothing is stored yet.
		Config.Dev_NAME = null;
		Config.DEV_PASSWORD = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNull(PreferencesUtils.getString(login, "dev_password"));
		Host.type(login, R.id.nickname, "demo@example.com");
		Host.type(login, R.id.password, "123456");
		Host.click(login, R.id.login);
		assertEquals(MainActivity.class.getName(), Host.started(login).getComponent().getClassName());
		// After the first request the credentials held in Config and those saved in preferences
		// must match.
		assertEquals(Config.Dev_NAME, PreferencesUtils.getString(login, "dev_username"));
		assertEquals(Config.DEV_PASSWORD, PreferencesUtils.getString(login, "dev_password"));

		// Config is cleared again but the preferences keep the saved pair, so this second login
		// runs with only the stored credentials to draw on.
		Config.Dev_NAME = null;
		Config.DEV_PASSWORD = null;
		Host.click(login, R.id.login);
		assertEquals(MainActivity.class.getName(), Host.started(login).getComponent().getClassName());
	}

	/**
	 * 我的资料's 手机 opens 验证手机; get code counts down; the server checks the code against the number it was
	 * sent to, so a wrong code, or the right one for an edited number, is refused; the right one sets the phone.
	 */
	@Test
	public void activationCountsDownRefusesWrongCodeAndSetsPhone() throws Exception {
		Host.signIn();
		MainActivity main = mainWithUserLoaded();
		// Clearing queued intents makes Host.started(main) below return the 我的资料 screen rather
		// than an earlier start.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.woLayout).performClick();
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, Host.started(main)).setup().get();
		Host.click(info, R.id.userinfo_phone_layout);
		ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, Host.started(info)).setup().get();
		TextView getCode = activation.findViewById(R.id.getcodeBtn);
		Host.type(activation, R.id.phone, "13800138001");
		Host.click(activation, R.id.getcodeBtn);
		Host.waitFor(() -> getCode.getText().toString().endsWith("秒"));
		assertFalse(getCode.isEnabled());

		// The wrong code is chosen to differ from the one actually texted: 000000 unless that is
		// the real code, then 111111.
		String other = smsCode("13800138001");
		Host.type(activation, R.id.message, other.equals("000000") ? "111111" : "000000");
		Host.click(activation, R.id.activation);
		assertEquals("验证码不正确", Host.toast());
		assertFalse(activation.isFinishing());
		// A refused code turns the get-code button back on, so the countdown does not keep it
		// disabled.
		assertTrue(getCode.isEnabled());

		// A code sent to the 13800138000 number, then submitted with the phone edited to
		// 13800138001, must fail: the server pairs each code with its number.
		Host.type(activation, R.id.phone, "13800138000");
		Host.click(activation, R.id.getcodeBtn);
		Host.waitFor(() -> !getCode.isEnabled());
		String code = smsCode("13800138000");
		Host.type(activation, R.id.phone, "13800138001");
		Host.type(activation, R.id.message, code);
		ShadowToast.reset();
		Host.click(activation, R.id.activation);
		assertEquals("验证码不正确", Host.toast());

		Host.type(activation, R.id.phone, "13800138000");
		ShadowToast.reset();
		Host.click(activation, R.id.activation);
		assertEquals("验证成功", Host.toast());
		assertTrue(activation.isFinishing());
		UserGsonBean user = new Gson().fromJson(Host.call(activation, Config.USERINFOURL, new JSONObject()),
				UserGsonBean.class);
		assertEquals("13800138000", user.getData().getMobilePhone());
		// UserInfoActivity, still open underneath, must already show the new phone, as well as the
		// server's user record.
		assertEquals("13800138000", Host.text(info, R.id.userinfo_phone));

		// A direct get-code call succeeds but its reply has no code field; the 6-digit code only
		// reaches the SMS inbox.
		JSONObject sent = new JSONObject(Host.call(activation, Config.GETCODEURL, new JSONObject().put("mobilePhone", "13800138002")));
		assertTrue(sent.getBoolean("success"));
		assertFalse(sent.getJSONObject("data").has("code"));
		assertEquals(6, smsCode("13800138002").length());
	}

	/** A wrong old password is refused by the server; the right one changes it. */
	@Test
	public void changePasswordChecksOldOnServer() throws Exception {
		// The rest of the test relies on the signed-in account's password being 123456.
		String email = Host.signIn();
		ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
		Host.type(change, R.id.old_psw, "000000");
		Host.type(change, R.id.new_psw, "654321");
		Host.type(change, R.id.sure_new_psw, "654321");
		Host.click(change, R.id.sure);
		assertEquals("原密码错误", Host.toast());
		assertFalse(change.isFinishing());

		Host.type(change, R.id.old_psw, "123456");
		ShadowToast.reset();
		Host.click(change, R.id.sure);
		assertEquals("修改密码成功", Host.toast());
		assertTrue(change.isFinishing());
		// Logging in with 654321 proves the server stored the new password, not just that the
		// screen showed success.
		assertTrue(succeeds(Host.call(change, Config.LOGINURL,
				new JSONObject().put("accountNumber", email).put("password", "654321").put("type", 1))));
	}

	/** Logout from settings clears the user and "Login", removes third-party accounts, opens login, ends main. */
	@Test
	public void logoutClearsEverythingOpensLoginAndEndsMain() throws Exception {
		Host.signIn();
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		// A user id on QZone makes it count as bound, so the logout below has a binding to remove.
		qzone.getDb().putUserId("qq-logout");
		MainActivity main = mainWithUserLoaded();
		main.findViewById(R.id.settingLayout).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, Host.started(main)).setup().get();

		Host.click(setting, R.id.logout);
		assertEquals(LoginActivity.class.getName(), Host.started(setting).getComponent().getClassName());
		assertFalse(PreferencesUtils.getBoolean(setting, "Login"));
		assertNull(User.getInstance().getBean());
		assertFalse(qzone.isValid());
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
	}

	/** Account and safety shows the user's email and opens change password. */
	@Test
	public void accountAndSafetyShowsEmailAndOpensChangePassword() throws Exception {
		String email = Host.signIn();
		// Loading the user into User gives the account screen the email it displays.
		mainWithUserLoaded();
		AcountAndSafeActivity safe = Robolectric.buildActivity(AcountAndSafeActivity.class).setup().get();
		assertEquals(email, ((TextView) safe.findViewById(R.id.safe_mail)).getText().toString());
		Host.click(safe, R.id.safe_psw_layout);
		assertEquals(ChangePswActivity.class.getName(), Host.started(safe).getComponent().getClassName());
	}

	/** Bindings show bound/unbound, a bound one unbinds through the dialog, an unbound one authorizes. */
	@Test
	public void thirdBindingsShowUnbindAndAuthorize() {
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.getDb().putUserId("qq-bound");
		// Wechat and Weibo are unbound first so their hints read as unbound whatever earlier tests
		// left.
		ShareSDK.getPlatform(Wechat.NAME).removeAccount();
		ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
		ThirdUserManagerActivity third = Robolectric.buildActivity(ThirdUserManagerActivity.class).setup().get();
		TextView qqHint = third.findViewById(R.id.thridQQHint);
		assertEquals("已绑定", qqHint.getText().toString());
		assertEquals("未绑定", ((TextView) third.findViewById(R.id.thridWeixinHint)).getText().toString());

		Host.click(third, R.id.thridQQLayout);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否要解除绑定", ((TextView) dialog.findViewById(R.id.alert_msg)).getText().toString());
		dialog.findViewById(R.id.alert_positive).performClick();
		assertEquals("未绑定", qqHint.getText().toString());
		assertFalse(qzone.isValid());

		Host.click(third, R.id.thridWeixinLayout);
		// No authorization completes for Wechat here, so the screen reports failure.
		assertEquals("授权失败", Host.toast());
	}

	/** The email check of RegisterActivity and the phone check of ActivationActivity. */
	@Test
	public void emailAndPhoneChecksAsScreensApplyThem() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		Host.device(register);
		Host.type(register, R.id.register_psw, "123456");
		// Each bad address lacks one part: a top-level domain, no trailing space allowed, or the @
		// sign.
		for (String bad : new String[] { "user@example", "user@example.com ", "user.example.com" }) {
			ShadowToast.reset();
			Host.type(register, R.id.nickname, bad);
			Host.click(register, R.id.register_rgst);
			assertEquals(bad, "请输入正确的邮箱", Host.toast());
		}
		ShadowToast.reset();
		// Dots, a plus tag and a multi-level hyphenated host must all pass the email check.
		Host.type(register, R.id.nickname, "first.last+tag" + System.nanoTime() + "@mail-host.example.com");
		Host.click(register, R.id.register_rgst);
		assertEquals("注册成功，请到您注册的邮箱完成验证", Host.toast());

		ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
		TextView getCode = activation.findViewById(R.id.getcodeBtn);
		// Refused numbers: empty, 10 digits, 12 digits, and 11 digits starting with 2; 13800138000
		// elsewhere shows 11 digits starting with 1 pass.
		for (String bad : new String[] { "", "1380013800", "138001380001", "23800138000" }) {
			ShadowToast.reset();
			Host.type(activation, R.id.phone, bad);
			Host.click(activation, R.id.getcodeBtn);
			assertEquals(bad, "请填写正确的手机号码", Host.toast());
			// A refused number must not start the countdown.
			assertTrue(getCode.isEnabled());
		}
	}

	/** ChangePswActivity refuses empty, mismatched and outside 6–18 passwords before asking the server. */
	@Test
	public void passwordChecksAsChangePasswordAppliesThem() throws Exception {
		Host.signIn();
		ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
		// A wrong old password lets valid new passwords get past the local checks and come back
		// refused by the server, telling the two kinds of failure apart.
		Host.type(change, R.id.old_psw, "wrong-old");
		assertEquals("密码不能为空", changeTo(change, "", "123456"));
		assertEquals("密码不能为空", changeTo(change, "123456", ""));
		assertEquals("两次密码输入不一致", changeTo(change, "123456", "1234567"));
		// 5 and 19 characters fall just outside the 6 to 18 range and are refused locally.
		assertEquals("请输入6-18位的密码！", changeTo(change, "12345", "12345"));
		assertEquals("请输入6-18位的密码！", changeTo(change, "1234567890123456789", "1234567890123456789"));
		// Exactly 6 and exactly 18 characters pass the local checks and reach the server.
		assertEquals("原密码错误", changeTo(change, "123456", "123456"));
		assertEquals("原密码错误", changeTo(change, "123456789012345678", "123456789012345678"));
	}

	/** A request whose sign does not match is refused by the server, and the screen shows why. */
	@Test
	public void mismatchedSignIsRefusedWithServerMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Host.device(login);
		String password = Config.DEV_PASSWORD;
		// Appending a character to the device password spoils the request signature; the finally
		// block restores it so later tests sign correctly.
		Config.DEV_PASSWORD = password + "0";
		try {
			Host.type(login, R.id.nickname, "demo@example.com");
			Host.type(login, R.id.password, "123456");
			Host.click(login, R.id.login);
			assertEquals("签名验证失败", Host.toast());
			assertFalse(PreferencesUtils.getBoolean(login, "Login"));
		} finally {
			Config.DEV_PASSWORD = password;
		}
	}

	/**
	 * Only the first visible child of main_content is read; null means no page is showing yet.
	 */
	private static String shownTitle(MainActivity main) {
		ViewGroup content = main.findViewById(R.id.main_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View page = content.getChildAt(i);
			if (page.getVisibility() == View.VISIBLE) {
				return ((TextView) page.findViewById(R.id.title)).getText().toString();
			}
		}
		return null;
	}

	/**
	 * Scans every dialog Robolectric has recorded and keeps only an AlertDialog still showing with
	 * the update title; String.valueOf turns a null title into "null" rather than throwing.
	 */
	private static AlertDialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()
					&& "有新版本，是否更新？".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	/** Opens the main screen on 我的, which loads the signed-in user into User. */
	private static MainActivity mainWithUserLoaded() {
		// Clearing the bean first means only a fresh load from the server can satisfy the wait
		// below.
		User.getInstance().setBean(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.click(main, R.id.main_tab_wo);
		Host.waitFor(() -> User.getInstance().getBean() != null);
		return main;
	}

	/** The code the server texted to the phone, read from the phone's inbox (the server replacement's /sms/<phone>). */
	private static String smsCode(String phone) throws Exception {
		// The body is read whole and decoded as UTF-8; try-with-resources closes the stream even
		// when reading fails.
		try (InputStream in = new URL(Config.SERVERURL + "/sms/" + phone).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static boolean succeeds(String reply) {
		// Parses any reply into the shared base bean and reports only its success flag.
		return new Gson().fromJson(reply, BaseGsonBean.class).isSuccess();
	}

	/**
	 * Clears toasts, fills both new-password fields and submits, returning the toast that the
	 * submission raised.
	 */
	private static String changeTo(Activity change, String password, String again) {
		ShadowToast.reset();
		Host.type(change, R.id.new_psw, password);
		Host.type(change, R.id.sure_new_psw, again);
		Host.click(change, R.id.sure);
		return Host.toast();
	}
}
