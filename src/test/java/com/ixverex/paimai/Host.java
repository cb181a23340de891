package com.ixverex.paimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import auctionserver.AuctionServer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.ui.LoginActivity;
import com.ixverex.paimai.util.PreferencesUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Test helper: starts the server replacement once per run, points the app at it, and waits for replies. Config
 * reads the server's address when it loads, so a test calls Host before it touches Config.
 */
public final class Host {
	static {
		System.setProperty("auction.server", AuctionServer.start());
	}

	private static final AtomicInteger ACCOUNTS = new AtomicInteger();

	private Host() {
	}

	/** Runs the main looper, its clock moving on, until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits for a toast and returns its text. */
	public static String toast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the activity to start another one and returns that intent. */
	public static Intent started(Activity activity) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Sends one request through the app's HttpTool from the given activity and returns the raw reply. */
	public static String call(Activity from, String url, JSONObject o) {
		device(from);
		AtomicReference<String> reply = new AtomicReference<>();
		HttpTool.requestData(from, o, url, reply::set);
		waitFor(() -> reply.get() != null);
		return reply.get();
	}

	/** Makes sure this device is registered with the server, as the app's first request does. */
	public static void device(Activity from) {
		if (Config.Dev_NAME == null) {
			HttpTool.requestData(from, new JSONObject(), Config.USERINFOURL, json -> {
			});
			waitFor(() -> Config.Dev_NAME != null);
		}
	}

	/** Registers a new account and logs it in from the login screen, dropping the screens that queued; returns its email. */
	public static String signIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String email = "user" + ACCOUNTS.incrementAndGet() + "." + System.nanoTime() + "@example.com";
		call(login, Config.REGISTERURL, new JSONObject().put("accountNumber", email).put("password", "123456").put("type", 1));
		type(login, com.daltevo.paimai.R.id.nickname, email);
		type(login, com.daltevo.paimai.R.id.password, "123456");
		login.findViewById(com.daltevo.paimai.R.id.login).performClick();
		waitFor(() -> PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "Login"));
		ShadowToast.reset();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return email;
	}

	/** Types text into an EditText of the activity. */
	public static void type(Activity activity, int id, String text) {
		((android.widget.EditText) activity.findViewById(id)).setText(text);
	}

	/** The text a TextView of the activity shows. */
	public static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/** Ends a pull from the top (down) or the bottom as the released gesture does: the view refreshes and calls its listener. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void pull(PullToRefreshBase view, boolean down) {
		PullToRefreshBase.OnRefreshListener2 listener;
		try {
			Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
			mode.setAccessible(true);
			mode.set(view, down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		view.setRefreshing(false);
		if (down) {
			listener.onPullDownToRefresh(view);
		} else {
			listener.onPullUpToRefresh(view);
		}
	}

	/** Runs the action with the device's sign spoiled, so the server refuses the requests it sends; waits for the refusal. */
	public static void refused(Runnable action) {
		String password = Config.DEV_PASSWORD;
		Config.DEV_PASSWORD = "spoiled";
		ShadowToast.reset();
		try {
			action.run();
		} finally {
			Config.DEV_PASSWORD = password;
		}
		assertEquals("签名验证失败", toast());
	}

	/** A pull whose request the server refuses: the refusal shows and the pull ends. */
	public static void refusedPull(PullToRefreshBase<?> view, boolean down) {
		refused(() -> pull(view, down));
		assertFalse(view.isRefreshing());
	}

	/**
	 * Binds a row, lets the caller blank fields of its item, and binds that item again into the same view, as a recycled
	 * row; returns the texts the row then shows under the ids.
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<String> recycled(AdapterView<?> list, int position, Consumer<T> blank, int... ids) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		View row = adapter.getView(position, null, list);
		blank.accept((T) adapter.getItem(position));
		row = adapter.getView(position, row, list);
		List<String> texts = new ArrayList<>();
		for (int id : ids) {
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Clicks a view of the activity. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
