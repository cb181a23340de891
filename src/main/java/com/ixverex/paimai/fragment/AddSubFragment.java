/*
 * Shows the subscription channels under one parent category, named by the typename argument, in a
 * list with pull-to-refresh turned off. The root view is inflated once and reused on later
 * onCreateView calls. Loading is lazy: lazyLoad fetches only when the view is ready, the fragment
 * is visible and no load has yet succeeded. An AddSubEvent from EventBus forces a reload whenever
 * the fragment is visible. Replies arrive in initData, which builds a new adapter from the parsed
 * list.
 */
package com.ixverex.paimai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.AddSubAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.ChannelItemListBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.AddSubEvent;
import com.ixverex.paimai.gson.ChannelListGsonBean;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅模块位 添加订阅
 */
public class AddSubFragment extends BaseFragment implements HttpDataImp {

    /**
     * Cached root view that is kept across onCreateView calls.
     */
    private View view;

    private String typename;
    //进行延加载使用
    private boolean isPrepared;
    /**
     * Set only after a successful reply, so a failed or rejected load lets lazyLoad try again.
     */
    private boolean mHasLoadedOnce;

    private PullToRefreshListView subList;
    private AddSubAdapter adapter;

    public AddSubFragment() {
    }

    /**
     * A View can have only one parent, so the cached view is detached from its old container
     * before it is returned again; Android throws if a view that still has a parent is added
     * elsewhere.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.addsub_fragment, container, false);
            // Requires an arguments bundle carrying "typename"; without one, getArguments()
            // returns null and this line throws.
            typename = getArguments().getString("typename");
            initView();
            // isPrepared is set only after initView, so lazyLoad never reaches subList before it
            // exists.
            isPrepared = true;
            lazyLoad();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart for the analytics to pair them.
        MobclickAgent.onPause(getActivity());
        MobclickAgent.onPageEnd("添加订阅");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
        MobclickAgent.onPageStart("添加订阅");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy. The two calls must stay paired, or
        // EventBus keeps a reference to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads even if data was already loaded, but only while the fragment is visible.
     */
    public void onEvent(AddSubEvent event) {
        if (isVisible) {
            getData();
        }
    }

    private void initView() {
        subList = (PullToRefreshListView) view.findViewById(R.id.subList);
        // DISABLED switches off both pull gestures, so the list only scrolls.
        subList.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void getData() {

        JSONObject o = new JSONObject();
        try {
            o.put("parentName", typename);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply comes back through initData on this fragment.
        HttpTool.requestData(getActivity(), o, Config.CHENECLURL, this);

    }

    @Override
    public void initData(String json) {
        // A null reply means HttpTool has already shown a network toast, so nothing changes here.
        if (json != null) {
            Gson gson = new Gson();
            ChannelListGsonBean bean = gson.fromJson(json, ChannelListGsonBean.class);
            if (bean.isSuccess()) {
                mHasLoadedOnce = true;
                initSubData(bean.getData());
            } else {
                // On a server rejection, mHasLoadedOnce stays false.
                Toast.makeText(getActivity(), bean.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void initSubData(ChannelItemListBean bean) {
        // A null or empty list returns early and keeps whatever adapter and rows were set before.
        if (bean.getList() == null)
            return;
        if (bean.getList().size() == 0)
            return;
        // Each load builds a new adapter instead of updating the old one.
        adapter = new AddSubAdapter(getActivity(), bean.getList());
        subList.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        // On the first onCreateView while visible, isPrepared is true, isVisible is true and
        // mHasLoadedOnce is false, so data is fetched. After a successful load, every later call
        // returns at once.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        getData();
    }

}
