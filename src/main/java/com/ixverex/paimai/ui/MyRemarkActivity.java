/*
 * Lists remarks ten at a time in a pull-to-refresh list that reloads on pull-down and loads the
 * next page on pull-up. getData posts start and limit through HttpTool to the remark endpoint, and
 * initData parses each reply into a RemarkGsonBean and passes its data to initListData. That
 * method builds a new adapter when start is 0 and appends to the existing one otherwise. The
 * fields start, page and totalPage are shared by the refresh listener, initData and initListData,
 * and a DelRemarkEvent on the EventBus reloads from the first page.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.RemarkAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.RemarkBean;
import com.ixverex.paimai.bean.RemarkListBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.DelRemarkEvent;
import com.ixverex.paimai.gson.RemarkGsonBean;
import com.ixverex.paimai.util.CheckNetWork;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives each HttpTool reply through initData; the back button gets its own listener in init.
 */
public class MyRemarkActivity extends BaseActivity implements HttpDataImp {
    /**
     * 返回按钮布局
     */
    private LinearLayout backLayout;
    /**
     * 标题
     */
    private TextView title;
    private PullToRefreshListView remarkList;
    /**
     * Null until the first successful reply, then replaced each time a first page arrives.
     */
    private RemarkAdapter adapter;
    private TextView noData;
    // 当前页数
    private int page = 0;

    /**
     * Offset of the first remark to request, kept equal to page times limit.
     */
    private int start = 0;

    // 请求条数
    private final int limit = 10;

    // 总条数
    private int total = 0;

    /**
     * Set only from the total in a first-page reply, so later pages never change it.
     */
    private int totalPage = 0;

    /**
     * Ends the spinner itself whenever it sends no request, because otherwise only initData would
     * end it.
     */
    class MyOnRefreshListener implements OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(MyRemarkActivity.this,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Offline, start and page keep their values and the list keeps its rows.
            if (CheckNetWork.isConnect(MyRemarkActivity.this)) {
                page = 0;
                start = 0;
                getData();
            } else {
                // Posted so that ending the refresh runs after this callback has returned.
                refreshView.post(new Runnable() {

                    @Override
                    public void run() {
                        remarkList.onRefreshComplete();
                    }
                });
                Toast.makeText(MyRemarkActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (CheckNetWork.isConnect(MyRemarkActivity.this)) {
                // page is incremented only when a next page exists. With total 15, totalPage is 2,
                // so page 1 is fetched and the next pull only shows the all-loaded toast.
                if (totalPage > page + 1) {
                    // After one successful pull-up start is 10 and page is 1.
                    start = start + limit;
                    page++;
                    getData();
                } else {
                    refreshView.post(new Runnable() {

                        @Override
                        public void run() {
                            remarkList.onRefreshComplete();
                        }
                    });
                    Toast.makeText(MyRemarkActivity.this, "全部数据加载完成",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                refreshView.post(new Runnable() {

                    @Override
                    public void run() {
                        remarkList.onRefreshComplete();
                    }
                });
                Toast.makeText(MyRemarkActivity.this, "网络异常，请检查网络",
                        Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myremark);
        // Registered before the first request so that a DelRemarkEvent can reload the list until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        init();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted DelRemarkEvent; a start of 0 makes the reply replace the
     * whole list and recompute totalPage.
     */
    public void onEvent(DelRemarkEvent event) {
        start = 0;
        page = 0;
        getData();
    }

    private void init() {
        noData = (TextView) findViewById(R.id.noData);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MyRemarkActivity.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("我的备注");
        remarkList = (PullToRefreshListView) findViewById(R.id.remarkList);
        // BOTH turns on the pull-down and pull-up gestures handled by MyOnRefreshListener.
        remarkList.setMode(Mode.BOTH);
        remarkList.setOnRefreshListener(new MyOnRefreshListener());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData(String result) {
        // Every reply, a null or unsuccessful one too, stops the spinner; a failed page is asked
        // for again by the next pull-up.
        remarkList.onRefreshComplete();
        // A null result skips parsing and falls through to the rollback.
        if (result != null) {
            Gson gson = new Gson();
            RemarkGsonBean gBean = gson.fromJson(result, RemarkGsonBean.class);
            if (gBean.isSuccess()) {
                initListData(gBean.getData());
                return;
            } else {
                Toast.makeText(MyRemarkActivity.this, "" + gBean.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        }
        // Undoes the page step taken by the pull-up: a failure at start 30, page 3 leaves start
        // 20, page 2. A failed first page needs no undo.
        if (start != 0) {
            start = start - limit;
            page--;
        }

    }

    /**
     * start and limit are read when the body is built, so callers update them first.
     */
    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("start", start);
            object.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.requestData(MyRemarkActivity.this, object, Config.GETREMARKURL,
                this);
    }

    private void initListData(RemarkListBean bean) {
        List<RemarkBean> mList = new ArrayList<RemarkBean>();
        // Assets come first and auction items after them; either list may be null or empty.
        if (bean.getAssetsList() != null && bean.getAssetsList().size() != 0) {
            mList.addAll(bean.getAssetsList());
        }
        if (bean.getAuctionItemList() != null
                && bean.getAuctionItemList().size() != 0) {
            mList.addAll(bean.getAuctionItemList());
        }

        // Any non-zero offset appends the rows after those already shown.
        if (start != 0) {
            for (RemarkBean item : mList) {
                adapter.addNewsItem(item);
            }
            adapter.notifyDataSetChanged();
        } else {
            // A new adapter drops every page loaded before, which is what a pull-down or a
            // DelRemarkEvent needs.
            adapter = new RemarkAdapter(MyRemarkActivity.this, mList);
            remarkList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            total = bean.getTotal();
            // The page count is total divided by limit, rounded up: 31 items give 4 pages.
            if (total % limit == 0) {
                totalPage = total / limit;
            } else {
                totalPage = total / limit + 1;
            }
            // The empty-view text is set only when a first page reports a total of 0.
            if (total == 0) {
                noData.setText("还没有任何备注");
                remarkList.setEmptyView(noData);
            }

        }

    }

}
