/*
 * Shows recommendations in a pull-to-refresh list, fetched from Config.RECOMMENDURL ten at a time.
 * The fragment is its own reply handler: getData sends start and limit with this as callback, and
 * initData parses the reply and hands its data to initListData. lazyLoad issues the first request
 * once the view is built and the fragment visible, and stops after the first success.
 * MyOnRefreshListener moves the shared counters page and start before each request, and initData
 * moves them back when the reply fails.
 */
package com.ixverex.paimai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.RecommendListAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.RecommendItemBean;
import com.ixverex.paimai.bean.RecommendListBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.RecommendListGsonBean;
import com.ixverex.paimai.ui.RecommendDetailActivity;
import com.ixverex.paimai.util.CheckNetWork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 首页-推荐-推荐Fragment
 */

public class Shouye_RecommendFragment extends BaseFragment implements
        HttpDataImp {

    /**
     * Cached so a later onCreateView returns the same layout and adapter instead of inflating
     * again.
     */
    private View view;
    private PullToRefreshListView recommendList;
    private TextView noData;
    private RecommendListAdapter adapter;
    /**
     * True once init has found the views; lazyLoad waits for it.
     */
    private boolean isPrepared;
    /**
     * Becomes true on the first successful reply and then keeps lazyLoad from fetching again.
     */
    private boolean mHasLoadedOnce;

    /**
     * page is the zero-based page last requested and start its offset; every change moves both
     * together, so start stays page * limit.
     */
    private int page = 0;
    private int start = 0;
    private final int limit = 10;
    /**
     * total comes only with the first page; totalPage is its ceiling over limit and caps pull-up.
     */
    private int total = 0;
    private int totalPage = 0;

    /**
     * Builds a fragment whose argument Bundle carries position under the key position.
     */
    public static Shouye_RecommendFragment newInstance(int position) {
        Shouye_RecommendFragment f = new Shouye_RecommendFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view can have only one parent, so the reused view is removed from its old container
        // before being handed back.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // First call: inflate, wire the list, mark prepared, then attempt the first load,
            // which still needs the fragment to be visible.
            view = inflater.inflate(R.layout.shouye_recommend, container,
                    false);
            init();
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page timing; the end here matches the start logged in onResume under the same
        // name.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("首页-推荐列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("首页-推荐列表");
    }

    private void init() {
        noData = (TextView) view.findViewById(R.id.noData);
        recommendList = (PullToRefreshListView) view
                .findViewById(R.id.recommendList);
        // BOTH turns on pull-down (reload from offset 0) and pull-up (next page).
        recommendList.setMode(PullToRefreshBase.Mode.BOTH);
        recommendList.setOnRefreshListener(new MyOnRefreshListener());
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                Intent i = new Intent(getActivity(),
                        RecommendDetailActivity.class);
                Bundle b = new Bundle();
                // Click positions are one ahead of the adapter data, so position 1 reads item 0;
                // its id, name as title, and isRemind go to RecommendDetailActivity.
                b.putString("recommendID", adapter.getListData().get(arg2 - 1)
                        .getId());
                b.putString("title", adapter.getListData().get(arg2 - 1).getName());
                b.putInt("isRemind", adapter.getListData().get(arg2 - 1).getIsRemind());
                i.putExtras(b);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private void getData() {
        JSONObject o = new JSONObject();
        try {
            o.put("start", start);
            o.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // this is the callback, so the reply comes back through initData, which reads start;
        // callers set the counters first.
        HttpTool.requestData(getActivity(), o, Config.RECOMMENDURL, this);
    }

    @Override
    protected void lazyLoad() {
        // Fetches only when views exist, the inherited isVisible flag is set, and nothing has
        // loaded yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getData();
    }

    @Override
    public void initData(String json) {
        // The pull indicator is cleared before anything else, so it also ends when the reply
        // failed, is missing or has no list.
        recommendList.onRefreshComplete();
        if (json != null) {
            Gson gson = new Gson();
            RecommendListGsonBean bean = gson.fromJson(json,
                    RecommendListGsonBean.class);
            if (bean.isSuccess()) {
                // Only a success ends lazy loading, so a failed first request can be retried when
                // lazyLoad runs again.
                mHasLoadedOnce= true;
                initListData(bean.getData());
                return;
            } else {
                Toast.makeText(getActivity(), "" + bean.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // A page that failed is asked for again by the next pull-up.
        if (start != 0) {
            page = page - 1;
            start = start - limit;
        }
    }

    /**
     * With start 0 (first load or pull-down) a new adapter replaces all rows; otherwise the page
     * is appended. A reply without a list leaves the screen unchanged.
     */
    private void initListData(RecommendListBean bean) {
        if (bean.getList() != null) {
            if (start == 0) {
                adapter = new RecommendListAdapter(getActivity(),
                        bean.getList());
                recommendList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Example: total 31 gives 31 % 10 = 1, so totalPage = 3 + 1 = 4; total 30 gives 3;
                // total 0 gives 0 and the empty-view text.
                total = bean.getTotal();
                if (total % limit == 0) {
                    totalPage = total / limit;
                } else {
                    totalPage = total / limit + 1;
                }
                if (total == 0) {
                    noData.setText("暂无推荐信息");
                    recommendList.setEmptyView(noData);
                }
            } else {
                // Adds each item of the next page to the adapter created for page 0.
                for (RecommendItemBean item : bean.getList()) {
                    adapter.addNewsItem(item);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Sets the header's last-updated label to the current date and time, abbreviated.
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            if (CheckNetWork.isConnect(getActivity())) {
                // Restarting at page 0 makes the reply rebuild the adapter and recompute
                // totalPage.
                start = 0;
                page = 0;
                getData();
            } else {
                // Without a request no reply will end the refresh, so it is ended here, posted to
                // run after this callback.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        recommendList.onRefreshComplete();
                    }
                });
                Toast.makeText(getActivity(), "网络异常，请检查网络",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            if (CheckNetWork.isConnect(getActivity())) {
                // Both counters advance only within the bound, so extra pulls at the end, or
                // before the first page arrives, leave them as they are.
                // With totalPage 3, pulls fetch page 1 (start 10) and page 2 (start 20). The next
                // pull stops.
                if (totalPage > page + 1) {
                    page = page + 1;
                    start = start + limit;
                    getData();
                } else {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            recommendList.onRefreshComplete();
                        }
                    });
                    Toast.makeText(getActivity(), "全部数据加载完成",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        recommendList.onRefreshComplete();
                    }
                });
                Toast.makeText(getActivity(), "网络异常，请检查网络",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

}
