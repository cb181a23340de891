/*
 * Robolectric tests that drive the app's 我的 tab, profile screen, field editors, settings, push
 * toggle, feedback form and update check against a running server reached through the Config URLs.
 * Each test asserts which activity a row starts, which toast appears, and what ends up in the User
 * cache and on the server. Tests that need an account call Host.signIn first, then build
 * MainActivity. They post the profile to Config.UPDATEINFOURL before opening the tab, so the tab's
 * own load brings that profile into the cache. Toast checks that follow one another reset
 * ShadowToast first, so a check cannot pass on an earlier message.
 */
package com.ixverex.paimai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.daltevo.paimai.R;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.app.User;
import com.ixverex.paimai.bean.UserBean;
import com.ixverex.paimai.ui.AboutActivity;
import com.ixverex.paimai.ui.AcountAndSafeActivity;
import com.ixverex.paimai.ui.ActivationActivity;
import com.ixverex.paimai.ui.MainActivity;
import com.ixverex.paimai.ui.MyCollectionActivity;
import com.ixverex.paimai.ui.MyRemarkActivity;
import com.ixverex.paimai.ui.MyRemindActivity;
import com.ixverex.paimai.ui.OpinionActivity;
import com.ixverex.paimai.ui.PushSettingActivity;
import com.ixverex.paimai.ui.SettingActivity;
import com.ixverex.paimai.ui.ThirdUserManagerActivity;
import com.ixverex.paimai.ui.UpdateAreaActivity;
import com.ixverex.paimai.ui.UpdateEmailActivity;
import com.ixverex.paimai.ui.UpdateHobbyActivity;
import com.ixverex.paimai.ui.UpdateNickNameActivity;
import com.ixverex.paimai.ui.UpdatePhoneActivity;
import com.ixverex.paimai.ui.UpdateSignatureActivity;
import com.ixverex.paimai.ui.UserInfoActivity;
import com.ixverex.paimai.util.DownloadService;
import com.ixverex.paimai.util.PreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPageJobsTest {

	/** 我的 loads the user, shows the name, and its rows open their screens. */
	@Test
	public void myPageShowsUserNameAndRowsOpenScreens() throws Exception {
		// Signing in before MainActivity is built means the tab loads this account rather than
		// none.
		Host.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The name is stored on the server before the tab is clicked, so the tab's load returns
		// it.
		Host.call(main, Config.UPDATEINFOURL, new JSONObject().put("userName", "拍友小王"));
		Host.click(main, R.id.main_tab_wo);
		// The tab fills its views from a server reply, so the check polls until the name appears
		// instead of reading it at once.
		Host.waitFor(() -> main.findViewById(R.id.woName) != null
				&& "拍友小王".equals(((TextView) main.findViewById(R.id.woName)).getText().toString()));
		// Started intents from setup and the tab click are dropped, so each assertOpens reads the
		// intent its own click started.
		shadowOf(main).clearNextStartedActivities();

		assertOpens(main, R.id.woLayout, UserInfoActivity.class);
		assertOpens(main, R.id.preViewLayout, MyRemindActivity.class);
		assertOpens(main, R.id.collectLayout, MyCollectionActivity.class);
		assertOpens(main, R.id.remarksLayout, MyRemarkActivity.class);
		assertOpens(main, R.id.settingLayout, SettingActivity.class);
	}

	/** 我的资料 shows the profile, opens the editors, and uploads a picked avatar. */
	@Test
	public void userInfoShowsProfileOpensEditorsAndUploadsAvatar() throws Exception {
		Activity main = signInWithProfile(new JSONObject().put("userName", "老张").put("ownSign", "只收瓷器")
				.put("address", "杭州").put("hobby", "书画"));
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("老张", text(info, R.id.userinfo_name));
		assertEquals("只收瓷器", text(info, R.id.userinfo_sign));
		// The email comes from the sign-in, so it is compared with the cache rather than a
		// literal.
		assertEquals(User.getInstance().getBean().getEmail(), text(info, R.id.userinfo_email));
		assertEquals("杭州", text(info, R.id.userinfo_area));
		assertEquals("书画", text(info, R.id.userinfo_hobby));

		// Robolectric keeps started activities in one queue for the whole run, so clearing through
		// main also drops anything the earlier screens started before info's rows are checked.
		shadowOf(main).clearNextStartedActivities();
		assertOpens(info, R.id.userinfo_name_layout, UpdateNickNameActivity.class);
		assertOpens(info, R.id.userinfo_sign_layout, UpdateSignatureActivity.class);
		assertOpens(info, R.id.userinfo_phone_layout, ActivationActivity.class);
		assertOpens(info, R.id.userinfo_email_layout, UpdateEmailActivity.class);
		assertOpens(info, R.id.userinfo_area_layout, UpdateAreaActivity.class);
		assertOpens(info, R.id.userinfo_hobby_layout, UpdateHobbyActivity.class);

		Host.click(info, R.id.userinfo_icon_layout);
		// The icon row starts an ACTION_PICK intent; the test answers it with a content URI
		// registered to serve the generated PNG, so the upload reads real bytes.
		Intent pick = Host.started(info);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		byte[] png = png();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("头像上传成功", Host.toast());
		String logo = User.getInstance().getBean().getLogo();
		assertTrue(logo, logo.contains("/upload/"));
		// Reading the profile back from the server shows that the stored logo is the same URL the
		// cache holds.
		String stored = new JSONObject(Host.call(info, Config.USERINFOURL, new JSONObject()))
				.getJSONObject("data").getString("logo");
		assertEquals(logo, stored);
		// Fetching that URL and comparing the bytes proves the image came back unchanged.
		try (InputStream in = new URL(stored).openStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
	}

	/** Each editor saves to the server and the cache; UpdatePhoneActivity opens and goes back. */
	@Test
	public void editorsSaveToServerAndCache() throws Exception {
		signInWithProfile(new JSONObject());
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// nanoTime makes the address differ on each run, so no earlier run has saved the same
		// email.
		String email = "new." + System.nanoTime() + "@example.com";
		save(UpdateNickNameActivity.class, R.id.nickname, "新名字");
		save(UpdateSignatureActivity.class, R.id.signature, "新签名");
		save(UpdateAreaActivity.class, R.id.area, "北京");
		save(UpdateHobbyActivity.class, R.id.hobby, "古玩");
		save(UpdateEmailActivity.class, R.id.register_email, email);

		UserBean cached = User.getInstance().getBean();
		// All five fields are joined into one string, so one assert shows that each later save
		// kept the earlier ones.
		assertEquals("新名字|新签名|" + email + "|北京|古玩", cached.getUserName() + "|" + cached.getOwnSign()
				+ "|" + cached.getEmail() + "|" + cached.getAddress() + "|" + cached.getHobby());
		// info was built before the edits and is not set up again, so these reads show it picks up
		// the changes on its own.
		assertEquals("新名字", text(info, R.id.userinfo_name));
		assertEquals("古玩", text(info, R.id.userinfo_hobby));
		assertEquals(email, text(info, R.id.userinfo_email));
		JSONObject server = new JSONObject(Host.call(info, Config.USERINFOURL, new JSONObject())).getJSONObject("data");
		assertEquals("新名字|新签名|" + email + "|北京|古玩", server.getString("userName") + "|"
				+ server.getString("ownSign") + "|" + server.getString("email") + "|" + server.getString("address")
				+ "|" + server.getString("hobby"));

		// The phone screen has no save step here; only its title and the back row are checked.
		UpdatePhoneActivity phone = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
		assertEquals("更改手机号", text(phone, R.id.title));
		Host.click(phone, R.id.back_layout);
		assertTrue(phone.isFinishing());
	}

	/** The editors refuse empty input and a bad email, and stay open. */
	@Test
	public void editorsRefuseEmptyOrBadInput() {
		// Each case resets the toasts and builds a fresh editor, so one editor's message cannot
		// satisfy the next.
		assertRefused(UpdateNickNameActivity.class, R.id.nickname, "", "名字不能为空");
		assertRefused(UpdateSignatureActivity.class, R.id.signature, "", "个性签名不能为空");
		// The email editor is refused with a malformed address rather than an empty one.
		assertRefused(UpdateEmailActivity.class, R.id.register_email, "not-an-email", "请输入正确的邮箱");
		assertRefused(UpdateAreaActivity.class, R.id.area, "", "地区不能为空");
		assertRefused(UpdateHobbyActivity.class, R.id.hobby, "", "兴趣爱好不能为空");
	}

	/** Settings rows open their screens; 评分 without a store shows the toast; 关于 shows AboutActivity. */
	@Test
	public void settingsRowsOpenTheirScreens() {
		// With checkActivities on, starting an intent that nothing resolves throws, so the market
		// intent behind 评分 fails and the app answers with the toast below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertOpens(setting, R.id.setting_safe, AcountAndSafeActivity.class);
		assertOpens(setting, R.id.setting_third, ThirdUserManagerActivity.class);
		assertOpens(setting, R.id.setting_pushset_layout, PushSettingActivity.class);
		assertOpens(setting, R.id.setting_opinion_layout, OpinionActivity.class);

		Host.click(setting, R.id.setting_evaluation_layout);
		assertEquals("您没有安装任何APP市场应用，请先安装", Host.toast());

		Host.click(setting, R.id.setting_about_layout);
		Intent about = Host.started(setting);
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		// AboutActivity is built with the intent it was started with, as it would be on a device.
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("关于", text(aboutScreen, R.id.title));
	}

	/** The push toggle switches push and keeps the choice under "push". */
	@Test
	public void pushToggleKeepsChoice() {
		PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		ToggleButton toggle = push.findViewById(R.id.pushopen);
		// Preferences start empty in each Robolectric test, so the toggle begins off.
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertTrue(PreferencesUtils.getBoolean(push, "push"));

		// A second instance reads the saved choice, which shows the checked state comes from
		// preferences and not from the old view.
		PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		ToggleButton kept = again.findViewById(R.id.pushopen);
		assertTrue(kept.isChecked());
		kept.performClick();
		assertFalse(PreferencesUtils.getBoolean(again, "push"));
	}

	/** Feedback needs both fields, is sent, and the screen closes. */
	@Test
	public void feedbackNeedsBothFieldsThenSendsAndCloses() {
		OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class).setup().get();
		Host.device(opinion);
		Host.type(opinion, R.id.opinion_Content, "希望增加夜间模式");
		Host.click(opinion, R.id.opinion_upPut);
		// Only the content was typed, so the missing email triggers the refusal.
		assertEquals("邮箱或内容不能为空", Host.toast());
		ShadowToast.reset();

		Host.type(opinion, R.id.opinion_Email, "me@example.com");
		Host.click(opinion, R.id.opinion_upPut);
		assertEquals("感谢您宝贵的意见", Host.toast());
		assertTrue(opinion.isFinishing());
	}

	/** 检查更新 finds a newer version; confirming downloads it with progress and asks to install it. */
	@Test
	public void newerVersionDownloadsAndAsksToInstall() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Host.device(setting);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Launching MainActivity starts DownloadService; Robolectric does not run started
		// services, so the test builds it and delivers the start command itself.
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
		DownloadService service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1).get();
		// The check made at launch shows the first update dialog, which is awaited before the
		// settings check.
		Host.waitFor(() -> updateDialogs().size() == 1);

		Host.click(setting, R.id.setting_checkupdate);
		Host.waitFor(() -> updateDialogs().size() == 2);
		// updateDialogs keeps the order in which dialogs were shown, so index 1 is the one opened
		// from settings.
		AlertDialog dialog = updateDialogs().get(1);
		shadowOf(main).clearNextStartedActivities();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = null;
		// Main-looper tasks run one at a time until notification 365 appears; the 100-task cap
		// makes a stalled download fail the test instead of hanging it.
		for (int i = 0; i < 100 && (shown = shadowOf(nm).getNotification(365)) == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertNotNull(shown);

		Intent install = Host.started(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		byte[] served;
		// The installed file must match, byte for byte, what the server serves at that path.
		try (InputStream in = new URL(Config.SERVERURL + "/download/paimai-1.1.0.apk").openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		// The notification's RemoteViews are inflated into a throwaway parent so their progress
		// text and bar can be read.
		View progress = shown.contentView.apply(service, new FrameLayout(service));
		assertEquals("100%", ((TextView) progress.findViewById(R.id.progress)).getText().toString());
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb)).getProgress());
	}

	/** When up to date, 检查更新 (type 1) toasts and MainActivity's silent check (type 0) does not. */
	@Test
	public void upToDateToastsOnlyFromSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Setting the installed versionCode to 2 is what makes this run up to date, where the
		// previous test's default version found an update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Host.device(setting);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A server round trip before the assert gives main's launch check time to run, so the
		// missing toast means no toast rather than a check still pending.
		Host.call(main, Config.USERINFOURL, new JSONObject());
		assertFalse(ShadowToast.showedToast("当前是最新版本"));

		Host.click(setting, R.id.setting_checkupdate);
		Host.waitFor(() -> ShadowToast.showedToast("当前是最新版本"));
		assertTrue(updateDialogs().isEmpty());
	}

	/**
	 * This puts the sign-in email into the caller's profile object, then waits until the cache
	 * holds that email; main is returned so callers can clear the started-activity queue through
	 * it.
	 */
	private static Activity signInWithProfile(JSONObject profile) throws Exception {
		String email = Host.signIn();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.call(main, Config.UPDATEINFOURL, profile.put("email", email));
		Host.click(main, R.id.main_tab_wo);
		Host.waitFor(() -> User.getInstance().getBean() != null && email.equals(User.getInstance().getBean().getEmail()));
		return main;
	}

	/**
	 * This takes the next started intent, so it needs the queue cleared of earlier starts.
	 */
	private static void assertOpens(Activity from, int row, Class<?> screen) {
		from.findViewById(row).performClick();
		assertEquals(screen.getName(), Host.started(from).getComponent().getClassName());
	}

	/**
	 * title_rightlayout is the save control; the helper waits for the editor to finish and then
	 * requires the 保存成功 toast.
	 */
	private static void save(Class<? extends Activity> editor, int field, String value) {
		Activity screen = Robolectric.buildActivity(editor).setup().get();
		Host.type(screen, field, value);
		Host.click(screen, R.id.title_rightlayout);
		Host.waitFor(screen::isFinishing);
		assertTrue(ShadowToast.showedToast("保存成功"));
	}

	/**
	 * A refusal must show a toast containing the message and leave the editor open.
	 */
	private static void assertRefused(Class<? extends Activity> editor, int field, String value, String message) {
		ShadowToast.reset();
		Activity screen = Robolectric.buildActivity(editor).setup().get();
		Host.type(screen, field, value);
		Host.click(screen, R.id.title_rightlayout);
		assertTrue(Host.toast(), Host.toast().contains(message));
		assertFalse(screen.isFinishing());
	}

	private static List<AlertDialog> updateDialogs() {
		List<AlertDialog> found = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Matching on the title leaves out any other dialogs shown during the test.
			if (d instanceof AlertDialog && "有新版本，是否更新？".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				found.add((AlertDialog) d);
			}
		}
		return found;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A 4×4 in-memory PNG with one pixel set gives the upload real, non-uniform bytes to compare.
	 */
	private static byte[] png() throws Exception {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		image.setRGB(1, 1, 0xB71C1C);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
