/*
 * Shows collected lots ten at a time in a grid that reloads on pull-down and loads the next page
 * on pull-up. getData sends the current start offset and limit through HttpTool, and the reply
 * comes back through initData, which parses it and passes the data to initListData. The fields
 * start, page and totalPage are shared by the refresh listener, initData and initListData: a start
 * of 0 makes a reply replace the whole grid and reset the page count, and any other start appends.
 * An UpdateCollectEvent on the EventBus reloads from the first page, and tapping an item opens one
 * of two detail screens chosen by its type.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.LotAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.LotItemBean;
import com.ixverex.paimai.bean.RecommendDataBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.UpdateCollectEvent;
import com.ixverex.paimai.gson.RecommendGsonBean;
import com.ixverex.paimai.util.CheckNetWork;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button and as the HttpDataImp callback that HttpTool
 * calls with each reply.
 */
public class MyCollectionActivity extends BaseActivity implements
        OnClickListener, HttpDataImp {
    /**
     * 返回按钮布局
     */
    private LinearLayout backLayout;
    /**
     * 标题
     */
    private TextView title;
    /**
     * Pull-to-refresh grid whose adapter is replaced by a new one each time a first page arrives.
     */
    private PullToRefreshGridView lotGrid;
    /**
     * Null until the first successful reply; initListData creates it when start is 0 and only
     * appends to it after that.
     */
    private LotAdapter adapter;
    /**
     * Set as the grid's empty view only when a first page reports a total of 0.
     */
    private TextView noData;

    // 当前页数
    private int page = 0;

    /**
     * Offset of the first item to request, kept equal to page times limit, so page 2 asks from
     * item 20.
     */
    private int start = 0;

    // 请求条数
    private final int limit = 10;

    // 总条数
    private int total = 0;

    /**
     * Computed only when a first page (start 0) arrives, so replies for later pages never change
     * it.
     */
    private int totalPage = 0;

    /**
     * Whenever no request is sent, this listener ends the spinner itself, because otherwise only
     * initData would end it.
     */
    class MyOnRefreshListener implements
            OnRefreshListener2<GridView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Formats the current time as an abbreviated date and time for the header's
            // last-updated text.
            String label = DateUtils.formatDateTime(MyCollectionActivity.this,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);

            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // Offline, no request is made and start and page keep their values, so the grid keeps
            // its rows.
            if (CheckNetWork.isConnect(MyCollectionActivity.this)) {
                page = 0;
                start = 0;
                getData();
            } else {
                // Ending the refresh is posted to the view, so it runs after this callback has
                // returned.
                refreshView.post(new Runnable() {

                    @Override
                    public void run() {
                        lotGrid.onRefreshComplete();
                    }
                });
                Toast.makeText(MyCollectionActivity.this, "网络异常，请检查网络",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            if (CheckNetWork.isConnect(MyCollectionActivity.this)) {
                // page advances only when the next page index is still below the page count, so a
                // pull before the first page arrives leaves the offset at 0. With total 25,
                // totalPage is 3: pages 0, 1 and 2 are fetched, and the next pull only shows the
                // all-loaded toast.
                if (totalPage > page + 1) {
                    // start and page move together: after two successful pull-ups start is 20 and
                    // page is 2.
                    start = start + limit;
                    page++;
                    getData();
                } else {
                    refreshView.post(new Runnable() {

                        @Override
                        public void run() {
                            lotGrid.onRefreshComplete();
                        }
                    });
                    Toast.makeText(MyCollectionActivity.this, "全部数据加载完成",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                refreshView.post(new Runnable() {

                    @Override
                    public void run() {
                        lotGrid.onRefreshComplete();
                    }
                });
                Toast.makeText(MyCollectionActivity.this, "网络异常，请检查网络",
                        Toast.LENGTH_SHORT).show();
            }

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection);
        // Registered before the first request so that update events can reload the grid until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        init();
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses Umeng session tracking and closes the page timer that onResume opens under the
        // same page name.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("我的收藏");
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("我的收藏");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted UpdateCollectEvent; setting start to 0 makes the reply
     * replace the grid and recompute the page count instead of appending.
     */
    public void onEvent(UpdateCollectEvent event) {
        start = 0;
        page = 0;
        getData();
    }

    private void init() {
        noData = (TextView) findViewById(R.id.noData);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的收藏");
        lotGrid = (PullToRefreshGridView) findViewById(R.id.lotGrid);
        // BOTH enables the pull-down and pull-up gestures that MyOnRefreshListener handles.
        lotGrid.setMode(Mode.BOTH);
        lotGrid.setOnRefreshListener(new MyOnRefreshListener());
        lotGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tap on an item whose type is neither LOT_ONE nor LOT_TWO does nothing; both
                // detail screens get the item's id and type in the bundle.
                if (adapter.getListData().get(position).getType() == Config.SpecialType.LOT_ONE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", adapter.getListData().get(position)
                            .getId());
                    bundle.putInt("type", adapter.getListData().get(position)
                            .getType());
                    startActivity(LotDetailActivity.class, bundle);
                } else if (adapter.getListData().get(position).getType() == Config.SpecialType.LOT_TWO) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", adapter.getListData().get(position)
                            .getId());
                    bundle.putInt("type", adapter.getListData().get(position)
                            .getType());
                    startActivity(Lot2DetailActivity.class, bundle);

                }
            }
        });
    }

    /**
     * The request body is read from the current start and limit, so callers set those fields
     * before calling.
     */
    private void getData() {
        JSONObject object = new JSONObject();
        try {
            object.put("start", start);
            object.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpTool.requestData(MyCollectionActivity.this, object,
                Config.GETCOLLECTURL, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void initData(String result) {
        // Every reply, a null or unsuccessful one too, stops the refresh spinner. An unsuccessful
        // response also shows the server message, and a failed page is asked for again by the
        // next pull-up.
        lotGrid.onRefreshComplete();
        // A null result skips parsing and goes straight to the rollback below.
        if (result != null) {
            Gson gson = new Gson();
            RecommendGsonBean gBean = gson.fromJson(result,
                    RecommendGsonBean.class);
            if (gBean.isSuccess()) {
                initListData(gBean.getData());
                return;
            } else {
                Toast.makeText(MyCollectionActivity.this,
                        "" + gBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
        // Steps back one page so the offset matches the last page that loaded: a failure at start
        // 20, page 2 leaves start 10, page 1. At start 0 there is nothing to undo.
        if (start != 0) {
            start = start - limit;
            page--;
        }

    }

    private void initListData(RecommendDataBean bean) {
        List<LotItemBean> mList = new ArrayList<LotItemBean>();
        // Assets come first and auction items after them in one list; either list may be null or
        // empty.
        if (bean.getAssetsList() != null && bean.getAssetsList().size() != 0) {
            mList.addAll(bean.getAssetsList());
        }
        if (bean.getAuctionItemList() != null
                && bean.getAuctionItemList().size() != 0) {
            mList.addAll(bean.getAuctionItemList());
        }

        // A non-zero offset means a later page, whose rows are added after the rows already shown.
        if (start != 0) {
            for (LotItemBean item : mList) {
                adapter.addNewsItem(item);
            }
            adapter.notifyDataSetChanged();
        } else {
            // The new adapter replaces the old one, so a pull-down or an update event drops every
            // page loaded before.
            adapter = new LotAdapter(MyCollectionActivity.this, mList);
            lotGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            total = bean.getTotal();
            // This is total divided by limit, rounded up: 25 items give 3 pages, 20 give 2, and 0
            // gives 0.
            if (total % limit == 0) {
                totalPage = total / limit;
            } else {
                totalPage = total / limit + 1;
            }
            if (total == 0) {
                noData.setText("还没有任何收藏");
                lotGrid.setEmptyView(noData);
            }

        }

    }

}
