/*
 * Shows notices in a pull-to-refresh list, loaded ten at a time from Config.QUERYPLACARDURL.
 * onCreateView inflates and wires the list once, then lazyLoad sends the first request only when
 * the view is ready, the fragment is visible and no reply has yet succeeded. Pulling down resets
 * the offset to zero and pulling up advances it one page. getNoticeData sends that offset, and
 * CompanyNoticeImp.initData passes a successful reply to initListData, which builds a fresh
 * adapter for offset zero and appends otherwise. The listener and the reply handler share the
 * counters page, start, total and totalPage.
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
import com.ixverex.paimai.adapter.CompanyPlacardAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.PlacardListDataBean;
import com.ixverex.paimai.bean.PlacardListItemBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.PlacardListGsonBean;
import com.ixverex.paimai.ui.NoticeActivity;
import com.ixverex.paimai.util.CheckNetWork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 首页-公告Fragment
 */

public class Shouye_NoticeFragment extends BaseFragment {
    /**
     * Kept across onCreateView calls, so the inflated layout and its adapter are reused rather
     * than built again.
     */
    private View view;
    private CompanyPlacardAdapter adapter;
    private PullToRefreshListView noticeList;
    private TextView noData;
    /**
     * Zero-based index of the last page asked for; start always equals page * limit, because every
     * change moves both by one page together.
     */
    private int page = 0;
    private int start = 0;
    private final int limit = 10;
    /**
     * Item count from the first page's reply; later pages do not update it.
     */
    private int total = 0;
    /**
     * Page count, the ceiling of total / limit, which bounds how far pull-up may go.
     */
    private int totalPage = 0;
    private boolean isPrepared;
    /**
     * Set by the first successful reply, after which lazyLoad sends nothing; pull gestures still
     * load.
     */
    private boolean mHasLoadedOnce;

    public static Shouye_NoticeFragment newInstance(int position) {
        Shouye_NoticeFragment f = new Shouye_NoticeFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cached view may still sit in its former container, and a View can have only one
        // parent, so it is detached before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // First call only: inflate, wire the list, mark it prepared, then try the first load,
            // which still waits if the fragment is not visible.
            view = inflater.inflate(R.layout.shouye_notice, container, false);
            init();
            isPrepared = true;
            lazyLoad();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page timing, paired with the start recorded in onResume under the same page name.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("首页-公告列表");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("首页-公告列表");
    }

    private void init() {
        noData=(TextView)view.findViewById(R.id.noData);
        noticeList = (PullToRefreshListView) view
                .findViewById(R.id.noticeList);
        // BOTH enables pull-down (reload from the start) and pull-up (next page), both handled by
        // MyOnRefreshListener.
        noticeList.setMode(PullToRefreshBase.Mode.BOTH);
        noticeList.setOnRefreshListener(new MyOnRefreshListener());
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                Intent i = new Intent(getActivity(), NoticeActivity.class);
                Bundle b=new Bundle();
                // Click positions run one ahead of the adapter data, so position 1 opens item 0;
                // that item's id, logo and title go to NoticeActivity.
                b.putString("id",adapter.getListData().get(arg2-1).getId());
                b.putString("logo",adapter.getListData().get(arg2-1).getLogo());
                b.putString("title",adapter.getListData().get(arg2-1).getTitle());
                i.putExtras(b);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    private void getNoticeData() {
        JSONObject o = new JSONObject();
        try {
            // companyID and address are sent as empty strings; only start and limit change from
            // call to call.
            o.put("companyID", "");
            o.put("address", "");
            o.put("start", start);
            o.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives later in CompanyNoticeImp.initData, which reads start, so callers set
        // start and page before calling.
        HttpTool.requestData(getActivity(), o, Config.QUERYPLACARDURL,
                new CompanyNoticeImp());
    }

    class CompanyNoticeImp implements HttpDataImp {

        @Override
        public void initData(String json) {
            // The pull indicator is cleared before anything else, so it also ends when the reply
            // failed, is missing or has no list.
            noticeList.onRefreshComplete();
            if (json != null) {
                Gson gson = new Gson();
                PlacardListGsonBean bean = gson.fromJson(json,
                        PlacardListGsonBean.class);
                if (bean.isSuccess()) {
                    // Only a success marks the first load done, so after a failed first request
                    // lazyLoad can try again.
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

    }

    /**
     * start 0 means a first load or a pull-down, so a new adapter replaces every row; any other
     * start appends to the current adapter. A reply without a list changes nothing.
     */
    private void initListData(PlacardListDataBean bean) {
        if (bean.getList() != null) {
            if (start == 0) {
                adapter = new CompanyPlacardAdapter(getActivity(),
                        bean.getList());
                noticeList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Example: total 25 gives 25 % 10 = 5, so totalPage = 2 + 1 = 3; total 20 gives
                // exactly 2; total 0 gives 0 and shows the empty-view text.
                total = bean.getTotal();
                if (total % limit == 0) {
                    totalPage = total / limit;
                } else {
                    totalPage = total / limit + 1;
                }
                if(total==0){
                    noData.setText("暂无公告");
                    noticeList.setEmptyView(noData);
                }
            } else {
                for (PlacardListItemBean item : bean.getList()) {
                    adapter.addNewsItem(item);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            if (CheckNetWork.isConnect(getActivity())) {
                // Back to the first page, so the reply replaces the rows and rereads total.
                start = 0;
                page = 0;
                getNoticeData();
            } else {
                // No request goes out, so the indicator is cleared here, posted to run after this
                // callback returns.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        noticeList.onRefreshComplete();
                    }
                });
                Toast.makeText(getActivity(), "网络异常，请检查网络",
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            if (CheckNetWork.isConnect(getActivity())) {
                // Both counters advance only within the bound, so a pull past the last page, or
                // before the first page arrives, leaves them as they are.
                // With totalPage 3, pulls request page 1 (start 10) and page 2 (start 20). The
                // third pull stops.
                if (totalPage > page + 1) {
                    page = page + 1;
                    start = start + limit;
                    getNoticeData();
                } else {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            noticeList.onRefreshComplete();
                        }
                    });
                    Toast.makeText(getActivity(), "全部数据加载完成",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        noticeList.onRefreshComplete();
                    }
                });
                Toast.makeText(getActivity(), "网络异常，请检查网络",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    @Override
    protected void lazyLoad() {
        // The first fetch needs all three: views built, fragment visible per the inherited
        // isVisible flag, and no earlier success.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getNoticeData();
    }
}
