/*
 * Exercises the home, subscription, notice, auction and session screens under Robolectric against
 * the server behind Config's URLs. Tests start screens through start(), which registers the device
 * first so requests are signed, then wait on row counts, drive lists by clicks and pulls, and
 * compare what rows show with expected texts, intents, alarms or direct server replies. The
 * private helpers read lists through their unwrapped adapters, building each row view fresh with
 * getView, so every check sees what the adapter would bind. Some tests change static Config fields
 * such as COMPANY_ID and QUERYPLACARDURL.
 */
package com.ixverex.paimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.daltevo.paimai.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.LotItemBean;
import com.ixverex.paimai.bean.PlacardListItemBean;
import com.ixverex.paimai.bean.RecommendItemBean;
import com.ixverex.paimai.bean.SpecialItemBean;
import com.ixverex.paimai.bean.SubItemBean;
import com.ixverex.paimai.ui.AddSubscribeActivity;
import com.ixverex.paimai.ui.AuctionSpecialActivity;
import com.ixverex.paimai.ui.AuctionSpecialLotActivity;
import com.ixverex.paimai.ui.CompanyIntroActivity;
import com.ixverex.paimai.ui.Lot2DetailActivity;
import com.ixverex.paimai.ui.LotDetailActivity;
import com.ixverex.paimai.ui.MainActivity;
import com.ixverex.paimai.ui.NoticeActivity;
import com.ixverex.paimai.ui.RecommendDetailActivity;
import com.ixverex.paimai.ui.SearchAuctionActivity;
import com.ixverex.paimai.ui.SubLotActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	/** The five home tabs switch the pager, a swipe checks its tab, search opens SearchAuctionActivity. */
	@Test
	public void homeTabsFollowThePagerAndSearchOpens() throws Exception {
		Host.signIn();
		MainActivity main = start(MainActivity.class, null);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_rg_menu);
		int[] ids = { R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_5 };
		// Clicking from the last tab down to the first makes every click move the pager, since it
		// starts on page 0; tab i must show page i.
		for (int i = ids.length - 1; i >= 0; i--) {
			Host.click(main, ids[i]);
			assertEquals(i, pager.getCurrentItem());
		}
		// Starting at 1 skips page 0, which the pager already shows after the loop above, so every
		// step is a real swipe.
		for (int i = 1; i < ids.length; i++) {
			pager.setCurrentItem(i);
			assertEquals(ids[i], tabs.getCheckedRadioButtonId());
		}
		Host.click(main, R.id.search);
		assertEquals(SearchAuctionActivity.class.getName(), Host.started(main).getComponent().getClassName());
	}

	/** The recommendation list opens RecommendDetailActivity, whose grid opens each lot by its type. */
	@Test
	public void recommendationOpensDetailAndItsLotsByType() {
		MainActivity main = start(MainActivity.class, null);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.recommendList);
		// rows returns -1 until the list has an adapter, so the wait cannot pass on a list that
		// has not loaded.
		Host.waitFor(() -> rows(list) == 1);
		assertEquals("本周精选：瓷器与房产", texts(list, R.id.title).get(0));
		Host.refusedPull(list, true);
		// After Host.refusedPull the list still holds exactly its one row, neither doubled nor
		// cleared.
		assertEquals(1, rows(list));

		// Position 1 is the first data row: the pull-to-refresh ListView puts its header at
		// position 0, as the title check in the notice test confirms.
		list.getRefreshableView().performItemClick(null, 1, 0);
		RecommendDetailActivity detail = start(RecommendDetailActivity.class, Host.started(main));
		AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.showGrid);
		Host.waitFor(() -> rows(grid) == 8);
		Host.refusedPull((PullToRefreshBase<?>) detail.findViewById(R.id.refreshScrollView), true);
		assertEquals("本周精选：瓷器与房产", Host.text(detail, R.id.title));
		assertTrue(Host.text(detail, R.id.expand_text_view).startsWith("本期精选明清瓷器"));

		// Grid positions 0 and 7 hold lots of different types, which open different detail
		// screens.
		grid.performItemClick(null, 0, 0);
		assertOpened(detail, Lot2DetailActivity.class, "3015");
		grid.performItemClick(null, 7, 0);
		assertOpened(detail, LotDetailActivity.class, "3083");

		// The lambda blanks the first row's fields and the expected list holds one empty string
		// per view id given after it.
		assertEquals(Arrays.asList("", "", ""), Host.recycled(list.getRefreshableView(), 0, (RecommendItemBean r) -> {
			r.setName("");
			r.setDescription("");
			r.setCreateDate("");
			r.setLogo("");
		}, R.id.title, R.id.content, R.id.time));
	}

	/** Subscribing and unsubscribing in AddSubFragment refreshes the home list; a subscription opens its lots. */
	@Test
	public void subscribeShowsInHomeListOpensItsLotsAndUnsubscribeRemovesIt() throws Exception {
		Host.signIn();
		MainActivity main = start(MainActivity.class, null);
		Host.click(main, R.id.tab_rb_2);
		ListView subscriptions = (ListView) main.findViewById(R.id.subList);
		// The empty-state text sits beside the list, in its parent view.
		Host.waitFor(() -> "您还没订阅，赶快去订阅吧".equals(text((View) subscriptions.getParent(), R.id.noData)));

		Host.click(main, R.id.addSub);
		AddSubscribeActivity add = start(AddSubscribeActivity.class, Host.started(main));
		PullToRefreshListView channels = (PullToRefreshListView) add.findViewById(R.id.subList);
		Host.waitFor(() -> rows(channels) == 3);
		// The current adapter is kept so a later wait can spot the list being rebuilt with a new
		// one.
		ListAdapter before = adapter(channels.getRefreshableView());
		row(channels.getRefreshableView(), 0).findViewById(R.id.add).performClick();
		assertEquals("订阅成功", Host.toast());
		Host.waitFor(() -> rows(subscriptions) == 1);
		assertEquals(Arrays.asList("木雕竹刻"), texts(subscriptions, R.id.typename));
		Host.refusedPull((PullToRefreshBase<?>) main.findViewById(R.id.refreshScrollView), true);
		assertEquals(1, rows(subscriptions));

		subscriptions.performItemClick(null, 0, 0);
		SubLotActivity lots = start(SubLotActivity.class, Host.started(main));
		AdapterView<?> grid = ((PullToRefreshGridView) lots.findViewById(R.id.lotGrid)).getRefreshableView();
		Host.waitFor(() -> rows(grid) == 2);
		Host.refusedPull((PullToRefreshBase<?>) lots.findViewById(R.id.lotGrid), true);
		assertEquals("木雕竹刻", Host.text(lots, R.id.title));
		// Sets compare the names regardless of the order the grid shows them in.
		assertEquals(new HashSet<>(Arrays.asList("名称:黄杨木雕寿星立像", "名称:红木雕松鹤延年挂屏")),
				new HashSet<>(texts(grid, R.id.lotName)));

		assertEquals(Arrays.asList("", ""), Host.recycled(subscriptions, 0, (SubItemBean s) -> {
			s.setName("");
			s.setDescribe("");
			s.setLogo("");
		}, R.id.typename, R.id.typecontent));

		// The channel list is rebuilt after subscribing; its first row's icon must now show the
		// no_sub resource, the subscribed state.
		Host.waitFor(() -> adapter(channels.getRefreshableView()) != before);
		View subscribed = row(channels.getRefreshableView(), 0).findViewById(R.id.add);
		assertEquals(R.drawable.no_sub, shadowOf(((ImageView) subscribed).getDrawable()).getCreatedFromResId());
		ShadowToast.reset();
		subscribed.performClick();
		assertEquals("删除订阅成功", Host.toast());
		Host.waitFor(() -> rows(subscriptions) == 0);
	}

	/** A notice from the home list shows its HTML in NoticeActivity and shares its link; a company lists its own notices. */
	@Test
	public void noticeOpensWithItsHtmlAndSharesAndCompanyListsItsNotices() {
		MainActivity main = start(MainActivity.class, null);
		Host.click(main, R.id.tab_rb_3);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.noticeList);
		// The first page holds 10 notices.
		Host.waitFor(() -> rows(list) == 10);
		assertEquals("华夏典藏春季艺术品拍卖会公告", texts(list, R.id.title).get(0));

		list.getRefreshableView().performItemClick(null, 1, 0);
		NoticeActivity notice = start(NoticeActivity.class, Host.started(main));
		WebView web = (WebView) notice.findViewById(R.id.webView);
		Host.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>华夏典藏春季艺术品拍卖会公告</h3>"));

		Host.click(notice, R.id.title_rightlayout);
		// The started intent is a chooser; the share intent itself travels in its EXTRA_INTENT.
		Intent share = Host.started(notice).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("华夏典藏春季艺术品拍卖会公告", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("placard.html?id=4001"));

		// The company id is set in Config before CompanyIntroActivity starts.
		Config.COMPANY_ID = "2";
		CompanyIntroActivity company = start(CompanyIntroActivity.class,
				new Intent().putExtra("name", "江南雅集拍卖有限公司"));
		Host.click(company, R.id.companyintro_tab_notice);
		PullToRefreshListView notices = (PullToRefreshListView) company.findViewById(R.id.noticeList);
		Host.waitFor(() -> rows(notices) == 4);
		for (String title : texts(notices, R.id.title)) {
			assertTrue(title, title.startsWith("江南雅集"));
		}
		Host.refusedPull(notices, true);
		assertEquals(4, rows(notices));

		assertEquals(Arrays.asList("", "", ""), Host.recycled(notices.getRefreshableView(), 0, (PlacardListItemBean p) -> {
			p.setTitle("");
			p.setDescription("");
			p.setCreateDate("");
		}, R.id.title, R.id.content, R.id.time));
	}

	/** The preview tab lists auctions from today on, the result tab those before, each paging to the end. */
	@Test
	public void previewAndResultListsSplitByTodayAndPage() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		// Dates as yyyy-MM-dd compare correctly as strings; a longer value starting with today,
		// such as today followed by a time, compares greater, so it counts as today or later.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Host.click(main, R.id.tab_rb_4);
		PullToRefreshListView preview = (PullToRefreshListView) main.findViewById(R.id.previewList);
		Host.waitFor(() -> rows(preview) == 10);
		Host.refusedPull(preview, false);
		pullUp(preview);
		// The pull-up adds one more auction, 11 in all.
		Host.waitFor(() -> rows(preview) == 11);
		for (String day : texts(preview, R.id.time)) {
			assertTrue(day, day.compareTo(today) >= 0);
		}
		preview.getRefreshableView().performItemClick(null, 1, 0);
		Intent opened = Host.started(main);
		assertEquals(AuctionSpecialActivity.class.getName(), opened.getComponent().getClassName());
		// The auction opened from position 1 carries the title of data row 0.
		assertEquals(texts(preview, R.id.title).get(0), opened.getStringExtra("title"));

		Host.click(main, R.id.tab_rb_5);
		PullToRefreshListView result = (PullToRefreshListView) main.findViewById(R.id.resultList);
		Host.waitFor(() -> rows(result) == 10);
		Host.refusedPull(result, false);
		pullUp(result);
		Host.waitFor(() -> rows(result) == 11);
		for (String day : texts(result, R.id.time)) {
			assertTrue(day, day.compareTo(today) < 0);
		}
	}

	/** An auction shows its info rows and sessions; remind sets and removes the alarm; share, organizer and phone open. */
	@Test
	public void auctionShowsInfoAndSessionsRemindsSharesAndOpensOrganizerAndPhone() throws Exception {
		Host.signIn();
		AuctionSpecialActivity auction = start(AuctionSpecialActivity.class, new Intent().putExtra("auctionID", "1004")
				.putExtra("remindID", 1004).putExtra("title", "华夏典藏玉器珠宝拍卖会").putExtra("logo", "").putExtra("isRemind", 0));
		ExpandableListView info = (ExpandableListView) auction.findViewById(R.id.paimaiInfo);
		PullToRefreshListView sessions = (PullToRefreshListView) auction.findViewById(R.id.specialList);
		// Both the info adapter and the two sessions must be in place before rows are read.
		Host.waitFor(() -> info.getExpandableListAdapter() != null && rows(sessions) == 2);
		List<String> rows = infoRows(info);
		assertEquals("主办单位：华夏典藏拍卖有限公司", rows.get(4));
		assertEquals("联系电话：010-65120001", rows.get(5));
		assertEquals(Arrays.asList("和田玉翡翠专场", "珠宝钻石专场"), texts(sessions, R.id.title));
		Host.refusedPull(sessions, true);
		assertEquals(2, rows(sessions));

		ImageView remind = (ImageView) auction.findViewById(R.id.remind);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) auction.getSystemService(Context.ALARM_SERVICE));
		remind.performClick();
		assertEquals("设置提醒成功", Host.toast());
		assertEquals(R.drawable.remind_on, shadowOf(remind.getDrawable()).getCreatedFromResId());
		// The start time follows the label in info row 2; the alarm must fire exactly one day
		// earlier in the device's time zone.
		LocalDateTime start = LocalDateTime.parse(rows.get(2).substring("拍卖时间：".length()),
				DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		assertEquals(start.minusDays(1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
				alarms.peekNextScheduledAlarm().triggerAtTime);
		ShadowToast.reset();
		remind.performClick();
		assertEquals("取消提醒成功", Host.toast());
		assertEquals(R.drawable.remind_normal, shadowOf(remind.getDrawable()).getCreatedFromResId());
		// Cancelling the reminder leaves no scheduled alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		sessions.getRefreshableView().performItemClick(null, 1, 0);
		Intent session = Host.started(auction);
		assertEquals(AuctionSpecialLotActivity.class.getName(), session.getComponent().getClassName());
		assertEquals("2007", session.getStringExtra("auctionSessionID"));
		Host.click(auction, R.id.share);
		Intent share = Host.started(auction).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("auction.html?id=1004"));
		// In the flat positions of the expandable list the group header takes 0, so position 5 is
		// child 4, the organizer row, and 6 is child 5, the phone row.
		info.performItemClick(null, 5, 0);
		Intent company = Host.started(auction);
		assertEquals(CompanyIntroActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("华夏典藏拍卖有限公司", company.getStringExtra("name"));
		// Opening the organizer also records its id in Config.COMPANY_ID.
		assertEquals("1", Config.COMPANY_ID);
		info.performItemClick(null, 6, 0);
		Intent dial = Host.started(auction);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-65120001", dial.getDataString());

		SpecialItemBean first = (SpecialItemBean) adapter(sessions.getRefreshableView()).getItem(0);
		// The views column keeps the bean's read count, which the lambda leaves untouched.
		assertEquals(Arrays.asList("", "", "", String.valueOf(first.getReadCount())),
				Host.recycled(sessions.getRefreshableView(), 0, (SpecialItemBean s) -> {
					s.setName("");
					s.setDescribe("");
					s.setAuctionSessionDate("");
					s.setAuctionNumber(0);
				}, R.id.title, R.id.content, R.id.time, R.id.views));
	}

	/** A session shows its info and lots, re-sorts them from the drop-down menu, and opens a lot by its type. */
	@Test
	public void sessionShowsInfoAndLotsSortsAndOpensLotsByType() {
		AuctionSpecialLotActivity session = session("2001", 1);
		AdapterView<?> grid = ((PullToRefreshGridView) session.findViewById(R.id.lotGrid)).getRefreshableView();
		// The pull-up after the first 10 lots loads the 11th and last.
		Host.refusedPull((PullToRefreshGridView) session.findViewById(R.id.lotGrid), false);
		pullUp((PullToRefreshGridView) session.findViewById(R.id.lotGrid));
		Host.waitFor(() -> rows(grid) == 11);
		ExpandableListView info = (ExpandableListView) session.findViewById(R.id.specialInfo);
		Host.waitFor(() -> info.getExpandableListAdapter() != null);
		assertEquals("拍品总数：11", infoRows(info).get(0));
		assertEquals("主办单位：华夏典藏拍卖有限公司", infoRows(info).get(3));
		assertEquals("名称:粉彩花卉纹瓶", texts(grid, R.id.lotName).get(0));

		// Column 0 row 2 is the descending lot order (see the choices table below), so the first
		// lot shown becomes lot 14.
		choose(session, 0, 2);
		assertEquals("从大到小", ((TextView) menuTitles(session).getChildAt(0)).getText().toString());
		assertEquals("lot:14", texts(grid, R.id.lot).get(0));
		grid.performItemClick(null, 0, 0);
		assertOpened(session, LotDetailActivity.class, "3014");

		// Choosing in column 1 puts column 0's title back to its default, as the titles list
		// checks.
		choose(session, 1, 0);
		assertEquals("lot:1", texts(grid, R.id.lot).get(0));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			titles.add(((TextView) menuTitles(session).getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList("图录号", "估价", "热门度"), titles);
		menuTitles(session).getChildAt(0).performClick();
		ListView rows = (ListView) ((ViewGroup) session.findViewById(R.id.menu)).getChildAt(1);
		// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand mark
		// on the first row of column 0.
		assertTrue(((TextView) rows.getAdapter().getView(0, null, rows)).getCompoundDrawables()[2] != null);

		// Session 2002 is opened with type 0 and its first lot goes to Lot2DetailActivity.
		AuctionSpecialLotActivity assets = session("2002", 0);
		AdapterView<?> assetGrid = ((PullToRefreshGridView) assets.findViewById(R.id.lotGrid)).getRefreshableView();
		assetGrid.performItemClick(null, 0, 0);
		assertOpened(assets, Lot2DetailActivity.class, "3015");

		assertEquals(Arrays.asList(""), Host.recycled(assetGrid, 0, (LotItemBean l) -> {
			l.setName("");
			l.setLogo("");
		}, R.id.lotName));
	}

	/** Notice list paging: the pull-up loads the next page, stops at the last page, and a pull-down starts over. */
	@Test
	public void noticeListPagesUpToThePageCount() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		Host.click(main, R.id.tab_rb_3);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.noticeList);
		Host.waitFor(() -> rows(list) == 10);

		Host.refusedPull(list, false);
		String placards = Config.QUERYPLACARDURL;
		// Pointing the notice URL at a path the server does not serve makes the next page request
		// fail.
		Config.QUERYPLACARDURL = Config.SERVERURL + "/gone.do";
		ShadowToast.reset();
		pullUp(list);
		assertEquals("网络不给力，请稍后", Host.toast());
		Config.QUERYPLACARDURL = placards;
		// After the failure the list has stopped refreshing and kept its 10 rows.
		assertFalse(list.isRefreshing());
		assertEquals(10, rows(list));

		pullUp(list);
		// The second page brings the total to 11; the first and last titles come from different
		// companies.
		Host.waitFor(() -> rows(list) == 11);
		assertEquals("华夏典藏春季艺术品拍卖会公告", texts(list, R.id.title).get(0));
		assertEquals("江南雅集企业资产拍卖会公告", texts(list, R.id.title).get(10));

		ShadowToast.reset();
		pullUp(list);
		// Past the last page no request adds rows; the screen only reports that all data is
		// loaded.
		assertEquals("全部数据加载完成", Host.toast());
		assertEquals(11, rows(list));

		// A pull-down reloads from the first page, and paging can then reach the end again.
		Host.pull(list, true);
		Host.waitFor(() -> rows(list) == 10);
		pullUp(list);
		Host.waitFor(() -> rows(list) == 11);
	}

	/** The session's drop-down menu: each choice sends its sort key, seen as the order the server returns. */
	@Test
	public void sessionMenuChoicesSendTheirSortKeys() throws Exception {
		AuctionSpecialLotActivity session = session("2001", 1);
		AdapterView<?> grid = ((PullToRefreshGridView) session.findViewById(R.id.lotGrid)).getRefreshableView();
		// Each entry is menu column, menu row, sort key and order; column 2 row 0 sends readCount
		// with an empty order.
		Object[][] choices = { { 0, 1, "lot", "asc" }, { 0, 2, "lot", "desc" }, { 1, 1, "rate", "asc" },
				{ 1, 2, "rate", "desc" }, { 2, 1, "readCount", "asc" }, { 2, 2, "readCount", "desc" },
				{ 2, 0, "readCount", "" } };
		for (Object[] c : choices) {
			choose(session, (Integer) c[0], (Integer) c[1]);
			// The query repeats the grid's first page, start 0 and limit 10, with the chosen sort,
			// so the server's order can be compared row by row.
			JSONObject query = new JSONObject().put("start", 0).put("limit", 10).put("auctionSessionID", "2001")
					.put("type", 1).put((String) c[2], c[3]);
			JSONArray lots = new JSONObject(Host.call(session, Config.COMPANY_SPECIAL_LOTURL, query))
					.getJSONObject("data").getJSONArray("list");
			List<String> expected = new ArrayList<>();
			for (int i = 0; i < lots.length(); i++) {
				// Grid rows show each name after the 名称: prefix, so the expected names get the
				// same prefix.
				expected.add("名称:" + lots.getJSONObject(i).getString("name"));
			}
			assertEquals(c[2] + " " + c[3], expected, texts(grid, R.id.lotName));
		}
	}

	/** The auction reminder: its date is one day before the auction, across month and year ends, time kept. */
	@Test
	public void remindDateIsOneDayBeforeTheAuction() {
		assertEquals("2025-06-14 13:30:00", AuctionSpecialActivity.getSpecifiedDayBefore("2025-06-15 13:30:00"));
		// 2024 is a leap year, so the day before 1 March is 29 February; in 2023 it is 28
		// February.
		assertEquals("2024-02-29 09:30:00", AuctionSpecialActivity.getSpecifiedDayBefore("2024-03-01 09:30:00"));
		assertEquals("2023-02-28 10:00:00", AuctionSpecialActivity.getSpecifiedDayBefore("2023-03-01 10:00:00"));
		// Midnight on 1 January goes back across the year end with the time kept.
		assertEquals("2024-12-31 00:00:00", AuctionSpecialActivity.getSpecifiedDayBefore("2025-01-01 00:00:00"));
	}

	/** Starts a screen once the device is registered, so its first requests are signed. */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// A plain Activity serves as the context for Host.device, so the device is registered
		// before the screen's own first request.
		Host.device(Robolectric.buildActivity(Activity.class).setup().get());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Opens a session screen with the given id and type and waits until its first page of 10 lots
	 * is shown.
	 */
	private static AuctionSpecialLotActivity session(String id, int type) {
		AuctionSpecialLotActivity session = start(AuctionSpecialLotActivity.class,
				new Intent().putExtra("auctionSessionID", id).putExtra("title", "专场").putExtra("type", type));
		AdapterView<?> grid = ((PullToRefreshGridView) session.findViewById(R.id.lotGrid)).getRefreshableView();
		Host.waitFor(() -> rows(grid) == 10);
		return session;
	}

	/** Opens a column of the session's drop-down menu, picks a row, and waits for the grid's new first page. */
	private static void choose(AuctionSpecialLotActivity session, int column, int row) {
		// The old adapter is kept so the wait below only passes once a new sorted page has
		// replaced it.
		AdapterView<?> grid = ((PullToRefreshGridView) session.findViewById(R.id.lotGrid)).getRefreshableView();
		ListAdapter before = adapter(grid);
		menuTitles(session).getChildAt(column).performClick();
		ViewGroup menu = (ViewGroup) session.findViewById(R.id.menu);
		((ListView) menu.getChildAt(1)).performItemClick(null, row, row);
		// Re-sorting restarts from the first page, so the grid must again show 10 rows.
		Host.waitFor(() -> adapter(grid) != before && rows(grid) == 10);
	}

	/**
	 * The menu's first child holds one title view per column, in column order.
	 */
	private static ViewGroup menuTitles(Activity session) {
		return (ViewGroup) ((ViewGroup) session.findViewById(R.id.menu)).getChildAt(0);
	}

	/**
	 * Checks that the latest started intent opens the given screen with the given id extra.
	 */
	private static void assertOpened(Activity from, Class<?> screen, String id) {
		Intent next = Host.started(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("id"));
	}

	private static void pullUp(PullToRefreshBase<?> view) {
		Host.pull(view, false);
	}

	/**
	 * Unwraps a wrapper adapter, such as the one a ListView uses once it has headers, so counts
	 * and positions cover data rows only.
	 */
	private static ListAdapter adapter(AdapterView<?> list) {
		Object a = list.getAdapter();
		if (a instanceof WrapperListAdapter) {
			a = ((WrapperListAdapter) a).getWrappedAdapter();
		}
		return (ListAdapter) a;
	}

	private static int rows(PullToRefreshListView list) {
		return rows(list.getRefreshableView());
	}

	private static int rows(AdapterView<?> list) {
		ListAdapter a = adapter(list);
		// -1 means no adapter yet, unlike 0, which means loaded but empty.
		return a == null ? -1 : a.getCount();
	}

	private static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row view for the position.
		return adapter(list).getView(position, null, list);
	}

	private static List<String> texts(PullToRefreshListView list, int id) {
		return texts(list.getRefreshableView(), id);
	}

	/** The text each row of the list shows in its view with the given id. */
	private static List<String> texts(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<>();
		// rows and row are called afresh on each pass, so every row is read from the current
		// adapter.
		for (int i = 0; i < rows(list); i++) {
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static List<String> infoRows(ExpandableListView info) {
		ExpandableListAdapter a = info.getExpandableListAdapter();
		List<String> rows = new ArrayList<>();
		// Only the children of group 0 are read, built fresh with no convertView.
		for (int i = 0; i < a.getChildrenCount(0); i++) {
			View child = a.getChildView(0, i, false, null, info);
			rows.add(((TextView) child.findViewById(R.id.childText)).getText().toString());
		}
		return rows;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
