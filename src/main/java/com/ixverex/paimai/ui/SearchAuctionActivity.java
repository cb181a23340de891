/*
 * Searches auction sessions by a name keyword and shows the results in a pull-to-refresh list,
 * fetched ten at a time. The search button or a pull-down resets paging to the first page and
 * calls search, which sends the keyword, the offset and the limit through HttpTool. The reply
 * comes back through initData, which hands the list to initListData; the first page rebuilds the
 * adapter and the page count, and later pages are appended. A pull-up moves to the next page
 * before requesting it, and initData moves back if that request fails. Tapping a row opens
 * AuctionSpecialActivity, and the title's right area opens SearchCompanyActivity.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.CompanyAuctionAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.AuctionItemBean;
import com.ixverex.paimai.bean.AuctionListBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.AuctionListGsonBean;
import com.ixverex.paimai.util.CheckNetWork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 拍卖会搜索页面
 */
public class SearchAuctionActivity extends BaseActivity implements View.OnClickListener,HttpDataImp{

    private LinearLayout backLayout;
    private TextView title;

    private EditText searchText;
    private ImageView searchBtn;

    private PullToRefreshListView resultList;
    /**
     * Zero-based index of the last page requested; start is always page*limit, so page 2 means
     * start 20.
     */
    private int page=0;
    private int start=0;
    private final int limit=10;
    /**
     * Set only from a first-page reply. totalPage is the ceiling of total/limit and bounds pull-up
     * paging.
     */
    private int total=0;
    private int totalPage=0;

    private CompanyAuctionAdapter adapter;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        init();
    }

    private void init(){
        noData=(TextView)findViewById(R.id.noData);
        backLayout=(LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        title=(TextView)findViewById(R.id.title);
        title.setText("搜索拍卖会");
        // 拍卖行: search auction houses instead
        LinearLayout companyLayout=(LinearLayout)findViewById(R.id.title_rightlayout);
        companyLayout.setVisibility(View.VISIBLE);
        companyLayout.setOnClickListener(this);
        ((TextView)findViewById(R.id.title_righttextview)).setText("拍卖行");

        resultList=(PullToRefreshListView)findViewById(R.id.resultList);
        // BOTH allows a pull-down, which reloads page 0, and a pull-up, which loads the next page.
        resultList.setMode(PullToRefreshBase.Mode.BOTH);
        resultList.setOnRefreshListener(new MyOnRefreshListener());
        // 设置点击进入详细信息
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(SearchAuctionActivity.this,AuctionSpecialActivity.class);
                Bundle b=new Bundle();
                // The list's refresh header occupies position 0, so position 1 is the first data
                // row, hence position - 1.
                b.putString("auctionID", adapter.getListData().get(position - 1).getId());
                b.putString("title", adapter.getListData().get(position - 1).getName());
                b.putInt("remindID", adapter.getListData().get(position - 1).getAndroidID());
                b.putString("logo", adapter.getListData().get(position - 1).getLogo());
                b.putInt("isRemind",adapter.getListData().get(position-1).getIsRemind());
                i.putExtras(b);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        });

        searchText=(EditText)findViewById(R.id.searchText);
        searchBtn=(ImageView)findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("搜索拍卖会");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("搜索拍卖会");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.title_rightlayout:
                startActivity(SearchCompanyActivity.class);
                break;
            case R.id.searchBtn:
                // isEmpty only rejects zero-length text, so a keyword of spaces is still sent.
                if(!TextUtils.isEmpty(searchText.getText())){
                    // 新的搜索从第一页开始
                    page=0;
                    start=0;
                    search();
                }else{
                    Toast.makeText(SearchAuctionActivity.this,"请输入搜索关键字",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void search(){
        JSONObject o=new JSONObject();
        try{
            // Every filter is sent empty; only the name narrows the search. The keyword is read
            // from the box on each call, so paging uses whatever text is there now.
            o.put("companyID","");
            o.put("province","");
            o.put("auctionStartTime","");
            o.put("auctionEndTime","");
            o.put("name",searchText.getText().toString());
            o.put("start",start);
            o.put("limit", limit);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // This activity is both the context and the HttpDataImp callback, so the reply arrives in
        // initData.
        HttpTool.requestData(SearchAuctionActivity.this, o, Config.COMPANY_AUCTIONURL, SearchAuctionActivity.this);
    }

    @Override
    public void initData(String json) {
        // The spinner is stopped before anything else, even when the reply failed or is missing.
        resultList.onRefreshComplete();
        if(json!=null){
            Gson gson=new Gson();
            AuctionListGsonBean bean=gson.fromJson(json,AuctionListGsonBean.class);
            if(bean.isSuccess()){
                initListData(bean.getData());
                return;
            }else{
                // Appending "" turns a null message into the text "null" rather than passing null
                // to the toast.
                Toast.makeText(this,bean.getMessage()+"",Toast.LENGTH_SHORT).show();
            }
        }
        // 请求失败的页，下次上拉重新请求
        if(start!=0){
            start=start-limit;
            page--;
        }
    }

    // 初始化数据列表
    private void initListData(AuctionListBean bean) {
        // A null list changes nothing, not even on a new search, so the earlier rows stay.
        if (bean.getList() != null) {
            if(start==0){
                adapter=new CompanyAuctionAdapter(this,bean.getList());
                resultList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                total=bean.getTotal();
                // Ceiling division: total 25 gives 2 + 1 = 3 pages, total 30 gives exactly 3.
                if(total%limit==0){
                    totalPage=total/limit;
                }else{
                    totalPage=total/limit+1;
                }
                // The empty view is set only when the server reports zero matches.
                if(total==0){
                    noData.setText("搜索无相关拍卖会");
                    resultList.setEmptyView(noData);
                }
            }else{
                // Later pages are appended only to an adapter built by a first-page reply; without
                // one, they are dropped.
                if(adapter!=null){
                    for (AuctionItemBean item:bean.getList()) {
                        adapter.addNewsItem(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The label records the time of this pull for the refresh header.
            String label = DateUtils.formatDateTime(SearchAuctionActivity.this, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if(CheckNetWork.isConnect(SearchAuctionActivity.this)){
                page=0;
                start=0;
                search();
            }else{
                // Posted so the spinner is stopped after this callback returns, since no request
                // will call initData.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        resultList.onRefreshComplete();
                    }
                });
                Toast.makeText(SearchAuctionActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if(CheckNetWork.isConnect(SearchAuctionActivity.this)){
                // 总页数大于当前页数时，请求下一页数据
                if (totalPage > page + 1) {
                    // start and page advance before the request, so the reply is treated as a
                    // later page and appended.
                    start=start+limit;
                    page++;
                    search();
                } else {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            resultList.onRefreshComplete();
                        }
                    });
                    Toast.makeText(SearchAuctionActivity.this, "全部数据加载完成", Toast.LENGTH_SHORT).show();
                }
            }else{
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        resultList.onRefreshComplete();
                    }
                });
                Toast.makeText(SearchAuctionActivity.this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
