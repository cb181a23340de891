/*
 * Robolectric tests drive the app's lot, remark, collection, reminder, category, search, company
 * and push screens against the local server that Host starts, and read the results from views,
 * adapters, started intents, toasts and direct server calls. Activities open through open or
 * pulledUpBeforeFirstPage, which record their controllers in opened so closeScreens can tear them
 * down after each test. Pull gestures come in two forms: Host.pull sets the mode by reflection and
 * calls the listener, while the local pull dispatches real touch events. Most tests first call
 * Host.signIn or Host.device, so the server knows the device before any screen sends a request.
 */
package com.ixverex.paimai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daltevo.paimai.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixverex.paimai.adapter.CompanyAuctionAdapter;
import com.ixverex.paimai.adapter.ImagePagerAdapter;
import com.ixverex.paimai.adapter.LotAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.AuctionItemBean;
import com.ixverex.paimai.bean.LotImageBean;
import com.ixverex.paimai.bean.LotItemBean;
import com.ixverex.paimai.bean.RemarkBean;
import com.ixverex.paimai.bean.RemindItemBean;
import com.ixverex.paimai.message.JpushReceiver;
import com.ixverex.paimai.ui.AuctionSpecialActivity;
import com.ixverex.paimai.ui.CompanyIntroActivity;
import com.ixverex.paimai.ui.ImageShowActivity;
import com.ixverex.paimai.ui.Lot2DetailActivity;
import com.ixverex.paimai.ui.LotDetailActivity;
import com.ixverex.paimai.ui.LotRecordsActivity;
import com.ixverex.paimai.ui.LotSrotActivity;
import com.ixverex.paimai.ui.Lot_AuctionActivity;
import com.ixverex.paimai.ui.Lot_lotActivity;
import com.ixverex.paimai.ui.MainActivity;
import com.ixverex.paimai.ui.MyCollectionActivity;
import com.ixverex.paimai.ui.MyRemarkActivity;
import com.ixverex.paimai.ui.MyRemindActivity;
import com.ixverex.paimai.ui.ScreeningLotActivity;
import com.ixverex.paimai.ui.SearchAuctionActivity;
import com.ixverex.paimai.ui.SearchCompanyActivity;
import com.ixverex.paimai.ui.SearchLotActivity;
import com.ixverex.paimai.ui.TextDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LotJobsTest {

	/**
	 * Filled in order of opening, so a later screen (often started from an earlier one) sits after
	 * the screen that opened it.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@After
	public void closeScreens() {
		// Walks backwards so each screen is paused, stopped and destroyed before the screens
		// opened ahead of it.
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
	}

	/** An art lot (type 1) shows its fields; images, the 款式 row and share open their screens; collect, uncollect. */
	@Test
	public void artLotShowsFieldsOpensImagesTextAndShareAndCollects() throws Exception {
		// A newly registered account per test, so the collect state checked later starts from this
		// user's own empty state.
		Host.signIn();
		// The detail request is refused, so none of these taps may open a screen before the lot's
		// data has arrived.
		LotDetailActivity refused = tapsWithoutDetails(LotDetailActivity.class, lot("3004", 1), R.id.share, R.id.collect,
				R.id.remarks, R.id.printingLayout, R.id.stylesLayout);
		ViewPager noImages = refused.findViewById(R.id.main_menu_view_pager);
		// An empty image list with infinite looping on must still report zero pages, not a looped
		// count.
		noImages.setAdapter(new ImagePagerAdapter(refused, new ArrayList<LotImageBean>()).setInfiniteLoop(true));
		// Runs the looper until the pager has finished the layout that the new adapter requested.
		Host.waitFor(() -> !noImages.isLayoutRequested());
		assertEquals(0, noImages.getAdapter().getCount());

		LotDetailActivity lot = open(LotDetailActivity.class, lot("3004", 1));
		Host.waitFor(() -> "铜鎏金观音坐像".equals(Host.text(lot, R.id.lotName)));
		// The fields in the order listed: lot number, author, year, evaluation and styles, each
		// read as the view shows it.
		assertEquals(List.of("4", "佚名", "明", "120000.0", "底款：大明宣德年制"), List.of(Host.text(lot, R.id.lot),
				Host.text(lot, R.id.lotAuthor), Host.text(lot, R.id.lotYear), Host.text(lot, R.id.lotEvaluation), Host.text(lot, R.id.lotStyles)));

		// The lot's picture opens an image viewer that pages through three images.
		assertEquals(3, imagesShown(lot));

		Host.click(lot, R.id.stylesLayout);
		// The 款式 row opens a TextDetailActivity whose title and body come from the intent the lot
		// screen built.
		TextDetailActivity style = open(TextDetailActivity.class, Host.started(lot));
		assertEquals("款式详情", Host.text(style, R.id.title));
		assertEquals("底款：大明宣德年制", Host.text(style, R.id.detailText));

		Intent share = shared(lot);
		assertEquals("铜鎏金观音坐像", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text carries the lot's id and type as a query, so a shared link names the same
		// lot.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=3004&type=1"));

		collectThenUncollect(lot, "3004", 1);
	}

	/** An asset lot (type 0) shows its fields; images, the account row and share open their screens; collect, uncollect. */
	@Test
	public void assetLotShowsFieldsOpensImagesTextAndShareAndCollects() throws Exception {
		Host.signIn();
		// The asset screen has its own set of detail-dependent views: address and accounts take
		// the place of printing and styles.
		tapsWithoutDetails(Lot2DetailActivity.class, lot("3015", 0), R.id.share, R.id.collect, R.id.remarks,
				R.id.addressLayout, R.id.accountsLayout);
		Lot2DetailActivity lot = open(Lot2DetailActivity.class, lot("3015", 0));
		Host.waitFor(() -> "朝阳区住宅一套".equals(Host.text(lot, R.id.lotName)));
		// Seven fields, read in this order: lot number, asset kind, area, bail, rate, province and
		// address.
		assertEquals(List.of("15", "房产", "104.3平方米", "12000.0", "120000.0", "北京", "北京市朝阳区建国路257号"),
				List.of(Host.text(lot, R.id.lot), Host.text(lot, R.id.assets), Host.text(lot, R.id.area), Host.text(lot, R.id.bail),
						Host.text(lot, R.id.rate), Host.text(lot, R.id.province), Host.text(lot, R.id.address)));

		assertEquals(3, imagesShown(lot));

		Host.click(lot, R.id.accountsLayout);
		TextDetailActivity account = open(TextDetailActivity.class, Host.started(lot));
		assertEquals("保证金账户详情", Host.text(account, R.id.title));
		// The account screen repeats exactly the accounts text that the lot screen shows.
		assertEquals(Host.text(lot, R.id.accounts), Host.text(account, R.id.detailText));
		assertTrue(Host.text(account, R.id.detailText).contains("账号"));

		Intent share = shared(lot);
		assertEquals("朝阳区住宅一套", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=3015&type=0"));

		collectThenUncollect(lot, "3015", 0);
	}

	/** A remark written in a lot's CommentDialog is saved, edited, listed in 我的备注 and deleted there. */
	@Test
	public void remarkFromLotIsSavedListedAndDeleted() throws Exception {
		Host.signIn();
		LotDetailActivity lot = open(LotDetailActivity.class, lot("3004", 1));
		Host.waitFor(() -> "铜鎏金观音坐像".equals(Host.text(lot, R.id.lotName)));
		// A lot without a remark opens the dialog empty; after a submit the 备注 button reads 已备注
		// and the dialog closes.
		Dialog dialog = remark(lot, "", "想要这件");
		Host.waitFor(() -> "已备注".equals(Host.text(lot, R.id.remarks)));
		assertFalse(dialog.isShowing());

		// The second dialog must open with the saved remark filled in, which shows that the remark
		// was loaded back.
		Dialog edit = remark(lot, "想要这件", "改为自用");
		Host.waitFor(() -> !edit.isShowing());

		// A pull up that lands before any page has come back must not stop the first page from
		// showing.
		MyRemarkActivity remarks = pulledUpBeforeFirstPage(MyRemarkActivity.class, R.id.remarkList);
		ListView list = ((PullToRefreshListView) remarks.findViewById(R.id.remarkList)).getRefreshableView();
		// Only the edited text is listed, so the edit replaced the first remark rather than adding
		// a second one.
		Host.waitFor(() -> rows(list, R.id.lotRemark).equals(List.of("备注:改为自用")));
		assertEquals(List.of("名称:铜鎏金观音坐像"), rows(list, R.id.lotName));
		// The refused pull down shows the server's refusal and ends the refresh; the rows stay as
		// they were.
		Host.refusedPull((PullToRefreshListView) remarks.findViewById(R.id.remarkList), true);
		// Rebinding a row after its name and logo were blanked must show the blank name, not the
		// text left in the reused view.
		assertEquals(List.of(""), Host.recycled(list, 0, (RemarkBean r) -> {
			r.setName("");
			r.setLogo("");
		}, R.id.lotName));

		// The 删除 button lives inside the laid-out row, so row waits for that child view before the
		// click.
		row(list, 0).findViewById(R.id.del).performClick();
		assertEquals("删除备注成功", Host.toast());
		Host.waitFor(() -> rows(list, R.id.lotRemark).isEmpty());
		// Once the last remark is deleted, the empty text takes the list's place.
		assertEquals("还没有任何备注", Host.text(remarks, R.id.noData));
	}

	/** 我的收藏 starts empty, shows a lot collected on its screen, opens it, and drops it when uncollected. */
	@Test
	public void collectionListsCollectedLotsAndFollowsChanges() throws Exception {
		Host.signIn();
		// The empty grid must still show its empty text after the early pull up.
		MyCollectionActivity mine = pulledUpBeforeFirstPage(MyCollectionActivity.class, R.id.lotGrid);
		Host.waitFor(() -> "还没有任何收藏".equals(Host.text(mine, R.id.noData)));
		Host.refusedPull((PullToRefreshGridView) mine.findViewById(R.id.lotGrid), true);
		GridView grid = ((PullToRefreshGridView) mine.findViewById(R.id.lotGrid)).getRefreshableView();

		// The lot is collected on its own screen; the collection grid that is already open must
		// pick up the change.
		LotDetailActivity lot = open(LotDetailActivity.class, lot("3004", 1));
		Host.waitFor(() -> "铜鎏金观音坐像".equals(Host.text(lot, R.id.lotName)));
		Host.click(lot, R.id.collect);
		Host.waitFor(() -> rows(grid, R.id.lotName).equals(List.of("名称:铜鎏金观音坐像")));

		// A grid has no header, so position 0 is the first collected lot.
		clickRow(grid, 0);
		Intent next = Host.started(mine);
		assertEquals(LotDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3004", next.getStringExtra("id"));

		// Uncollecting through the lot screen that is still open must also empty the grid.
		Host.click(lot, R.id.collect);
		Host.waitFor(() -> rows(grid, R.id.lotName).isEmpty());
	}

	/** 我的提醒 lists the user's reminded auctions, newest first, and 删除 removes one. */
	@Test
	public void remindersAreListedAndDeleted() throws Exception {
		Host.signIn();
		Activity any = anyScreen();
		// The reminders are set by direct server calls, not through a screen, so the list shows
		// only what the server holds.
		Host.call(any, Config.SETREMINDURL, new JSONObject().put("auctionID", "1001"));
		Host.call(any, Config.SETREMINDURL, new JSONObject().put("auctionID", "1004"));

		MyRemindActivity remind = open(MyRemindActivity.class, new Intent());
		ListView list = ((PullToRefreshListView) remind.findViewById(R.id.remindList)).getRefreshableView();
		// The rows must appear in exactly this order; the delete at row 0 later leaves only the
		// second title.
		Host.waitFor(() -> rows(list, R.id.title).equals(List.of("华夏典藏玉器珠宝拍卖会", "华夏典藏春季艺术品拍卖会")));
		Host.refusedPull((PullToRefreshListView) remind.findViewById(R.id.remindList), true);
		// Blanking all four fields of the second reminder and rebinding its row must leave the
		// title, content and time views empty.
		assertEquals(List.of("", "", ""), Host.recycled(list, 1, (RemindItemBean r) -> {
			r.setName("");
			r.setDescribe("");
			r.setAuctionStartTime("");
			r.setLogo("");
		}, R.id.title, R.id.content, R.id.time));

		row(list, 0).findViewById(R.id.del).performClick();
		assertEquals("删除提醒成功", Host.toast());
		Host.waitFor(() -> rows(list, R.id.title).equals(List.of("华夏典藏春季艺术品拍卖会")));
	}

	/** 拍品 tab → a category's channels → its lots grid; the filter's 完成 reloads the grid with the choice. */
	@Test
	public void categoryOpensLotGridAndFilterReloadsIt() throws Exception {
		MainActivity main = exchangeTab();
		// The pull-to-refresh list counts its header as position 0, so 1 + 4 taps the fifth
		// category; its intent carries the title 资产拍卖.
		clickRow(((PullToRefreshListView) main.findViewById(R.id.exchangeList)).getRefreshableView(), 1 + 4);
		Intent next = Host.started(main);
		assertEquals("资产拍卖", next.getStringExtra("title"));

		LotSrotActivity sort = open(LotSrotActivity.class, next);
		PullToRefreshGridView grid = loadedGrid(sort);
		ViewGroup tabs = sort.findViewById(R.id.lotsort_tabs);
		List<String> channels = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			channels.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		// The channel tabs are read from the tab strip's children, in order.
		assertEquals(List.of("房产", "土地使用权", "机动车辆", "股权债权"), channels);
		// The first page holds ten lots.
		assertEquals(10, rows(grid.getRefreshableView(), R.id.lotName).size());
		assertEquals("名称:朝阳区住宅一套", rows(grid.getRefreshableView(), R.id.lotName).get(0));
		Host.refusedPull(grid, false);
		// The pull up loads the next page; a total of eleven means that page holds a single lot.
		pullUpAtEnd(grid);
		Host.waitFor(() -> rows(grid.getRefreshableView(), R.id.lotName).size() == 11);
		ViewPager pager = sort.findViewById(R.id.lotsort_viewpager);
		// Moving to the second channel and back must not reload or duplicate the first channel's
		// rows.
		pager.setCurrentItem(1, false);
		loadedGrid(sort);
		pager.setCurrentItem(0, false);
		// The reply to this round trip comes back after the tab switches, so any request they sent
		// has had time to return before the counts are checked.
		Host.call(sort, Config.USERINFOURL, new JSONObject());
		assertEquals(11, rows(grid.getRefreshableView(), R.id.lotName).stream().distinct().count());
		assertEquals(11, rows(grid.getRefreshableView(), R.id.lotName).size());

		// The 已结束 choice keeps four lots, listed in the order the reloaded grid shows them.
		assertEquals(List.of("名称:滨江区临街商铺一间（二）", "名称:朝阳区写字楼一层（二）", "名称:滨江区独栋别墅一幢（二）",
				"名称:朝阳区公寓一套（二）"), names(screen(sort, R.id.overType)));
	}

	/** Filter rules: 升序 / 降序 order the lots by price; 进行中 / 已结束 keep lots still going / already dealt. */
	@Test
	public void filterChoicesSortByPriceAndSplitByDealState() throws Exception {
		// Only a device registration is needed here; the filters do not depend on a signed-in
		// user.
		Host.device(anyScreen());
		LotSrotActivity sort = open(LotSrotActivity.class, new Intent().putExtra("title", "资产拍卖"));
		loadedGrid(sort);

		List<Double> ascending = rates(screen(sort, R.id.sortAsc));
		List<Double> sorted = new ArrayList<>(ascending);
		Collections.sort(sorted);
		assertEquals(sorted, ascending);
		// The cheapest lot in the category is 120000.0, so it comes first in ascending order.
		assertEquals(120000.0, ascending.get(0), 0);

		List<Double> descending = rates(screen(sort, R.id.sortDesc));
		sorted = new ArrayList<>(descending);
		sorted.sort(Collections.reverseOrder());
		assertEquals(sorted, descending);
		// The dearest lot is 5200000.0, so it comes first in descending order.
		assertEquals(5200000.0, descending.get(0), 0);

		List<LotItemBean> going = screen(sort, R.id.beingType);
		assertEquals(7, going.size());
		for (LotItemBean lot : going) {
			// Each lot kept by 进行中 must read isDeal "0" on the server; the lot's name appears in
			// the failure message.
			assertEquals(lot.getName(), "0", itemAssets(sort, lot.getId(), lot.getType()).getString("isDeal"));
		}
		List<LotItemBean> ended = screen(sort, R.id.overType);
		assertEquals(4, ended.size());
		for (LotItemBean lot : ended) {
			// Lots kept by 已结束 must read isDeal "1". Seven going plus four ended makes eleven
			// lots.
			assertEquals(lot.getName(), "1", itemAssets(sort, lot.getId(), lot.getType()).getString("isDeal"));
		}
	}

	/** 搜索拍卖会 refuses an empty keyword, lists matching auctions, loads the next page on a pull up, opens one. */
	@Test
	public void searchAuctionsRefusesEmptyListsPagesAndOpens() {
		SearchAuctionActivity search = open(SearchAuctionActivity.class, new Intent());
		// Registration comes after the screen opens; the empty-keyword refusal below is raised
		// without any request.
		Host.device(search);
		Host.click(search, R.id.searchBtn);
		assertEquals("请输入搜索关键字", Host.toast());

		PullToRefreshListView results = search.findViewById(R.id.resultList);
		ListView list = results.getRefreshableView();
		Host.type(search, R.id.searchText, "华夏典藏");
		Host.click(search, R.id.searchBtn);
		// Eight auctions match this keyword, all of them by names that start with it.
		Host.waitFor(() -> rows(list, R.id.title).size() == 8);
		assertTrue(rows(list, R.id.title).stream().allMatch(name -> name.startsWith("华夏典藏")));

		Host.type(search, R.id.searchText, "拍卖会");
		Host.click(search, R.id.searchBtn);
		// The broader keyword fills a first page of ten.
		Host.waitFor(() -> rows(list, R.id.title).size() == 10);
		Host.refusedPull(results, false);
		pullUpAtEnd(results);
		// Twenty distinct titles show that the second page did not repeat the first.
		Host.waitFor(() -> rows(list, R.id.title).size() == 20);
		assertEquals(20, rows(list, R.id.title).stream().distinct().count());

		String name = rows(list, R.id.title).get(19);
		// Position 1 + 19 is data row 19 once the header at position 0 is skipped.
		clickRow(list, 1 + 19);
		Intent next = Host.started(search);
		assertEquals(AuctionSpecialActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(name, next.getStringExtra("title"));
		AuctionItemBean auction = ((CompanyAuctionAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter())
				.getListData().get(19);
		// The remindID extra must equal the androidID of the bean at data index 19 in the adapter.
		assertEquals(auction.getAndroidID(), next.getIntExtra("remindID", -1));
	}

	/** 拍品's search opens 搜索拍卖品; it refuses an empty keyword, lists matching lots, pages on a pull up, opens one. */
	@Test
	public void searchLotsRefusesEmptyListsPagesAndOpens() {
		MainActivity main = exchangeTab();
		View tab = main.findViewById(R.id.exchangeList);
		// The search button sits in the tab's layout outside the list, so this climbs the parents
		// until a view holds it.
		while (tab.findViewById(R.id.search) == null) {
			tab = (View) tab.getParent();
		}
		tab.findViewById(R.id.search).performClick();
		SearchLotActivity search = open(SearchLotActivity.class, Host.started(main));
		Host.click(search, R.id.searchBtn);
		assertEquals("请输入搜索关键字", Host.toast());

		PullToRefreshGridView results = search.findViewById(R.id.lotGrid);
		GridView grid = results.getRefreshableView();
		Host.type(search, R.id.searchText, "壶");
		Host.click(search, R.id.searchBtn);
		// The first page shows ten matches; after the pull up there are eleven.
		Host.waitFor(() -> rows(grid, R.id.lotName).size() == 10);
		Host.refusedPull(results, false);
		pullUpAtEnd(results);
		Host.waitFor(() -> rows(grid, R.id.lotName).size() == 11);
		assertTrue(rows(grid, R.id.lotName).stream().allMatch(name -> name.contains("壶")));

		// There is no header in a grid, so position 10 is the eleventh lot, which came with the
		// second page.
		clickRow(grid, 10);
		Intent next = Host.started(search);
		assertEquals(LotDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(((LotItemBean) grid.getAdapter().getItem(10)).getId(), next.getStringExtra("id"));
	}

	/** 搜索拍卖会's 拍卖行 opens 搜索拍卖行; it refuses an empty keyword, lists matches, opens one, shows a miss as none. */
	@Test
	public void searchCompaniesRefusesEmptyListsAndOpensCompany() {
		// Cleared first, so the assertion after the click shows that opening a company set
		// Config.COMPANY_ID.
		Config.COMPANY_ID = "";
		Host.device(anyScreen());
		SearchAuctionActivity auctions = open(SearchAuctionActivity.class, new Intent());
		assertEquals("拍卖行", Host.text(auctions, R.id.title_righttextview));
		Host.click(auctions, R.id.title_rightlayout);
		SearchCompanyActivity search = open(SearchCompanyActivity.class, Host.started(auctions));
		Host.click(search, R.id.searchBtn);
		assertEquals("请输入搜索关键字", Host.toast());

		ListView list = ((PullToRefreshListView) search.findViewById(R.id.resultList)).getRefreshableView();
		Host.type(search, R.id.searchText, "江南");
		Host.click(search, R.id.searchBtn);
		Host.waitFor(() -> rows(list, R.id.companyName).equals(List.of("江南雅集拍卖有限公司")));

		// Position 1 is the first result, after the header.
		clickRow(list, 1);
		Intent next = Host.started(search);
		assertEquals(CompanyIntroActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("江南雅集拍卖有限公司", next.getStringExtra("name"));
		assertEquals("2", Config.COMPANY_ID);

		Host.type(search, R.id.searchText, "没有这家");
		Host.click(search, R.id.searchBtn);
		// A keyword with no match must empty the list and make the empty text visible.
		Host.waitFor(() -> rows(list, R.id.companyName).isEmpty());
		assertEquals("搜索无相关拍卖行", Host.text(search, R.id.noData));
		assertEquals(View.VISIBLE, search.findViewById(R.id.noData).getVisibility());
	}

	/** The company page shows its intro, then its auctions and its notices on the other tabs. */
	@Test
	public void companyPageShowsIntroAuctionsAndNotices() {
		// Set before the page opens; the intent's name is empty, so the title waited for must come
		// from the loaded company data.
		Config.COMPANY_ID = "1";
		Host.device(anyScreen());
		CompanyIntroActivity company = open(CompanyIntroActivity.class, new Intent().putExtra("name", ""));
		Host.waitFor(() -> "华夏典藏拍卖有限公司".equals(Host.text(company, R.id.title)));
		assertEquals("华夏典藏拍卖有限公司", Host.text(company, R.id.companyName));
		assertEquals("电话：010-65120001", Host.text(company, R.id.companyPhone));

		Host.click(company, R.id.companyintro_tab_auction);
		ListView auctions = ((PullToRefreshListView) company.findViewById(R.id.companyAuctionList)).getRefreshableView();
		Host.waitFor(() -> rows(auctions, R.id.title).size() == 8);
		// Refuses a pull down on the auctions tab; the eight rows must still all start with 华夏典藏.
		Host.refusedPull((PullToRefreshListView) company.findViewById(R.id.companyAuctionList), true);
		assertTrue(rows(auctions, R.id.title).stream().allMatch(name -> name.startsWith("华夏典藏")));

		Host.click(company, R.id.companyintro_tab_notice);
		// The notices list exists only after its tab is chosen, so the test waits for it before
		// reading.
		Host.waitFor(() -> company.findViewById(R.id.noticeList) != null);
		ListView notices = ((PullToRefreshListView) company.findViewById(R.id.noticeList)).getRefreshableView();
		Host.waitFor(() -> rows(notices, R.id.title).size() == 4);
		assertEquals("华夏典藏春季艺术品拍卖会公告", rows(notices, R.id.title).get(0));
		assertTrue(rows(notices, R.id.title).stream().allMatch(name -> name.startsWith("华夏典藏")));
	}

	/** 成交记录, 相关拍卖会 and 相关拍品 open, and a pull either way only ends the refresh. */
	@Test
	public void recordsRelatedAuctionsAndRelatedLotsOnlyEndAPull() {
		// These three screens load nothing: each pull starts a refresh that just ends, and the
		// list is left without an adapter.
		pullsOnlyEnd(open(LotRecordsActivity.class, new Intent()), "成交记录", R.id.recordsList);
		pullsOnlyEnd(open(Lot_AuctionActivity.class, new Intent()), "相关拍卖会", R.id.auctionList);
		pullsOnlyEnd(open(Lot_lotActivity.class, new Intent()), "相关拍品", R.id.lotGrid);
	}

	/** Each of the four JPush broadcasts reaches JpushReceiver through the manifest. */
	@Test
	public void pushReceiverTakesTheFourBroadcasts() {
		Application app = RuntimeEnvironment.getApplication();
		for (String action : List.of(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
				JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED)) {
			// Setting the package limits resolution to this app's own receivers.
			Intent intent = new Intent(action).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(intent, 0);
			// Exactly one receiver declared in the manifest must answer each action.
			assertEquals(action, 1, found.size());
			assertEquals(JpushReceiver.class.getName(), found.get(0).activityInfo.name);
			// Robolectric's registered receivers for the intent must include a JpushReceiver
			// instance as well.
			assertTrue(action, shadowOf(app).getReceiversForIntent(intent).stream().anyMatch(r -> r instanceof JpushReceiver));
			// Delivering the broadcast and idling the looper runs onReceive; an exception thrown
			// there fails the test.
			app.sendBroadcast(intent);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start, resume and visible, so the returned screen is laid out and has
		// sent its first requests.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Opens the screen and pulls its list up before the first page has come back. */
	private <T extends Activity> T pulledUpBeforeFirstPage(Class<T> type, int listId) {
		// Only create runs, so the views exist, but the first page has not come back when the pull
		// happens.
		ActivityController<T> controller = Robolectric.buildActivity(type, new Intent()).create();
		opened.add(controller);
		// This is Host.pull, which sets the mode by reflection and calls the listener, so no
		// layout or touch handling is needed on a screen that is not yet visible.
		Host.pull((PullToRefreshBase<?>) controller.get().findViewById(listId), false);
		return controller.start().resume().visible().get();
	}

	/** Opens the lot with its details refused by the server, taps each view; nothing may open. Returns the screen. */
	private <T extends Activity> T tapsWithoutDetails(Class<T> type, Intent intent, int... ids) {
		// A one-slot list holds the screen, because the lambda cannot assign a local variable.
		List<T> lot = new ArrayList<>();
		// Host.refused spoils the device password only while the screen opens, then asserts the
		// refusal toast.
		Host.refused(() -> lot.add(open(type, intent)));
		for (int id : ids) {
			Host.click(lot.get(0), id);
		}
		// Checked once after every tap, so a null means that no tap started any screen.
		assertNull(shadowOf(lot.get(0)).getNextStartedActivity());
		return lot.get(0);
	}

	/** The main screen on its 拍品 tab. */
	private MainActivity exchangeTab() {
		Host.device(anyScreen());
		MainActivity main = open(MainActivity.class, new Intent());
		Host.click(main, R.id.main_tab_exchange);
		// The tab's content is built after the click, so the test waits for the list to exist.
		Host.waitFor(() -> main.findViewById(R.id.exchangeList) != null);
		return main;
	}

	/** A bare screen to send server calls from. */
	private static Activity anyScreen() {
		// A plain Activity without a layout, used only as the context for HttpTool requests.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static Intent lot(String id, int type) {
		// The id is a String extra and the type is an int extra.
		return new Intent().putExtra("id", id).putExtra("type", type);
	}

	/** The lot as the server holds it for the signed-in user. */
	private static JSONObject itemAssets(Activity from, String id, int type) throws Exception {
		String reply = Host.call(from, Config.LOTINFOURL, new JSONObject().put("id", id).put("type", type));
		// Returns data.itemAssets from the lot info reply; a reply without those keys throws
		// JSONException.
		return new JSONObject(reply).getJSONObject("data").getJSONObject("itemAssets");
	}

	/** Taps the lot's picture and returns how many images the opened ImageShowActivity pages through. */
	private int imagesShown(Activity lot) {
		ViewPager pager = lot.findViewById(R.id.main_menu_view_pager);
		// Pages are added to the pager once the images have loaded, so the test waits for the
		// first one.
		Host.waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).findViewById(R.id.one_img_imageView).performClick();
		ImageShowActivity show = open(ImageShowActivity.class, Host.started(lot));
		// The count comes from the pager adapter of the viewer, not from the lot screen.
		return ((ViewPager) show.findViewById(R.id.imageshow_viewpager)).getAdapter().getCount();
	}

	/** Taps 分享 and returns the text share handed to Android's chooser. */
	private static Intent shared(Activity lot) {
		Host.click(lot, R.id.share);
		Intent chooser = Host.started(lot);
		// Share goes through the system chooser; the actual share intent travels as its
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void collectThenUncollect(Activity lot, String id, int type) throws Exception {
		assertEquals("收藏", Host.text(lot, R.id.collect));
		Host.click(lot, R.id.collect);
		Host.waitFor(() -> "取消收藏".equals(Host.text(lot, R.id.collect)));
		// The server's isCollect is checked too, so a label change without a saved change would
		// fail.
		assertEquals(1, itemAssets(lot, id, type).getInt("isCollect"));
		Host.click(lot, R.id.collect);
		Host.waitFor(() -> "收藏".equals(Host.text(lot, R.id.collect)));
		assertEquals(0, itemAssets(lot, id, type).getInt("isCollect"));
	}

	/** Taps 备注 on the lot, checks the remark the dialog starts with, writes the new one and submits it; returns the dialog. */
	private static Dialog remark(Activity lot, String shown, String text) {
		Host.click(lot, R.id.remarks);
		// The click shows the remark dialog at once, so it is the latest dialog Robolectric has
		// recorded.
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText box = dialog.findViewById(R.id.commentText);
		assertEquals(shown, box.getText().toString());
		box.setText(text);
		dialog.findViewById(R.id.commentSubmit).performClick();
		return dialog;
	}

	/** The text of one view of each row the list or grid holds, in order, as the rows show it. */
	private static List<String> rows(AbsListView list, int id) {
		Adapter adapter = list.getAdapter();
		// Unwraps a header adapter, so the header does not count as a row.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> texts = new ArrayList<>();
		// Each row is bound afresh with getView(i, null, list), so every item is read, not just
		// the laid-out rows; a missing adapter gives an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The laid-out row view at a data index (past the list's header). */
	private static View row(ListView list, int index) {
		// Example: with one header and index 0, child is 1; if the first visible position is 0,
		// the view is child 1.
		int child = list.getHeaderViewsCount() + index;
		// The rows are laid out only after a layout pass, so the test waits for that child.
		Host.waitFor(() -> list.getChildAt(child - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(child - list.getFirstVisiblePosition());
	}

	/** Scrolls to and taps the row at an adapter position (a pull-to-refresh list counts its header as position 0). */
	private static void clickRow(AbsListView list, int position) {
		list.setSelection(position);
		// setSelection takes effect only on layout, so the test waits until the position lies in
		// the visible range.
		Host.waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		// The child index is relative to the first visible row: position 20 with position 15 first
		// visible taps child 5.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	private static List<String> names(List<LotItemBean> lots) {
		List<String> names = new ArrayList<>();
		for (LotItemBean lot : lots) {
			// Adds the same 名称: prefix that the rows show, so the result compares against rows
			// output.
			names.add("名称:" + lot.getName());
		}
		return names;
	}

	private static List<Double> rates(List<LotItemBean> lots) {
		List<Double> rates = new ArrayList<>();
		for (LotItemBean lot : lots) {
			rates.add(lot.getRate());
		}
		return rates;
	}

	/** The lots grid of the category page on show, or null before it is built. */
	private static PullToRefreshGridView grid(LotSrotActivity sort) {
		ViewPager pager = sort.findViewById(R.id.lotsort_viewpager);
		// Fragments built by FragmentPagerAdapter are tagged android:switcher:<pager
		// id>:<position>, which finds the page on show.
		Fragment page = sort.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
		// Null until the fragment and its view exist, so callers wait for it through loadedGrid.
		return page == null || page.getView() == null ? null : (PullToRefreshGridView) page.getView().findViewById(R.id.lotGrid);
	}

	private static PullToRefreshGridView loadedGrid(LotSrotActivity sort) {
		// Waits for the grid and for its adapter as well, which rows and screen both read.
		Host.waitFor(() -> grid(sort) != null && grid(sort).getRefreshableView().getAdapter() != null);
		return grid(sort);
	}

	/** Opens 筛选 from the category page, checks one choice, taps 完成 and returns the lots the reloaded grid shows. */
	private List<LotItemBean> screen(LotSrotActivity sort, int choice) {
		GridView grid = grid(sort).getRefreshableView();
		// Saved so the reload can be told apart from the old adapter by identity.
		Adapter before = grid.getAdapter();
		Host.click(sort, R.id.title_rightlayout);
		ScreeningLotActivity filter = open(ScreeningLotActivity.class, Host.started(sort));
		((RadioButton) filter.findViewById(choice)).performClick();
		// The filter's 完成 sits at the same title position as the 筛选 entry on the category page.
		Host.click(filter, R.id.title_rightlayout);
		assertTrue(filter.isFinishing());
		// The reload sets a new adapter, so a changed reference marks the point where the filtered
		// data has arrived.
		Host.waitFor(() -> grid.getAdapter() != before);
		return ((LotAdapter) grid.getAdapter()).getListData();
	}

	/** Scrolls the list or grid to its last row and pulls up from there. */
	private static void pullUpAtEnd(PullToRefreshBase<? extends AbsListView> view) {
		AbsListView list = view.getRefreshableView();
		// Footers are left out: with one header, ten rows and one footer the count is 12, so last
		// is 10, the final data row.
		int last = list.getCount() - 1 - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
		list.setSelection(last);
		// The list must show its last row before the drag, or the view would not take a pull from
		// its end.
		Host.waitFor(() -> list.getLastVisiblePosition() >= last);
		pull(view, false);
	}

	private static void pullsOnlyEnd(Activity screen, String title, int id) {
		assertEquals(title, Host.text(screen, R.id.title));
		PullToRefreshBase<? extends AdapterView<?>> view = screen.findViewById(id);
		for (boolean down : new boolean[] { true, false }) {
			pull(view, down);
			// The refresh must have started; the test then waits for the screen to end it.
			assertTrue(title, view.isRefreshing());
			Host.waitFor(() -> !view.isRefreshing());
		}
		// No adapter was ever set, so neither pull loaded any data.
		assertNull(view.getRefreshableView().getAdapter());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** Drags the pull-to-refresh view down from its start or up from its end past its loading view, and lets go. */
	private static void pull(PullToRefreshBase<?> view, boolean down) {
		// way is +1 for a downward drag from the start and -1 for an upward drag from the end; all
		// moves run from the centre.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f, way = down ? 1 : -1;
		int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		// The first moves pass the touch slop by 2 and then 4 pixels, so the view takes the
		// gesture as a pull.
		touch(view, MotionEvent.ACTION_MOVE, x, y + way * (slop + 2));
		touch(view, MotionEvent.ACTION_MOVE, x, y + way * (slop + 4));
		// The last move drags past four view heights, well past the loading view. Example: with
		// slop 8 and height 100 going down, y moves by 10, 12 and then 412.
		touch(view, MotionEvent.ACTION_MOVE, x, y + way * (slop + 4 + 4 * view.getHeight()));
		touch(view, MotionEvent.ACTION_UP, x, y + way * (slop + 4 + 4 * view.getHeight()));
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Both the down time and the event time are now; meta state is 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Sends the event back to MotionEvent's pool after dispatch.
		event.recycle();
	}
}
