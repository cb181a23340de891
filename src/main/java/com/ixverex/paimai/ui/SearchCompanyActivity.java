/*
 * Searches auction houses by a name keyword and shows every match in one unpaged list. The search
 * button, given non-empty text, calls search, which sends the keyword through HttpTool. The reply
 * returns through initData, which either builds a new adapter from the list or clears the list and
 * shows the empty view. Tapping a row stores the house's id in the static Config.COMPANY_ID before
 * starting CompanyIntroActivity, and only the name travels in the intent extras.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.adapter.SearchCompanyAdapter;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.bean.CompanyListItemBean;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.gson.CompanyListGsonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索拍卖行
 */
public class SearchCompanyActivity extends BaseActivity implements HttpDataImp, View.OnClickListener {
    private LinearLayout backLayout;
    private TextView title;
    private EditText searchText;
    private ImageView searchBtn;

    private PullToRefreshListView resultList;

    private SearchCompanyAdapter adapter;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same search layout as SearchAuctionActivity, but this screen does not set up
        // the title's right area.
        setContentView(R.layout.search);
        init();
    }

    private void init() {
        noData = (TextView) findViewById(R.id.noData);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("搜索拍卖行");

        resultList = (PullToRefreshListView) findViewById(R.id.resultList);
        // Pull-down and pull-up are both off; results change only through the search button.
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
        // 设置点击进入详细信息
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the list's refresh header. The id is set before
                // startActivity, so it is already in place when the intro screen starts.
                Config.COMPANY_ID = ((CompanyListItemBean) adapter.getItem(position - 1)).getId();
                Intent intent = new Intent(SearchCompanyActivity.this, CompanyIntroActivity.class);
                Bundle b = new Bundle();
                b.putString("name", ((CompanyListItemBean) adapter.getItem(position - 1)).getName());
                intent.putExtras(b);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        searchText = (EditText) findViewById(R.id.searchText);
        searchBtn = (ImageView) findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(this);
    }

    private void search() {
        JSONObject o = new JSONObject();
        try {
            // The province filter is sent empty, so only the name narrows the search.
            o.put("province", "");
            o.put("name", searchText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This activity is the callback, so the reply comes back in initData.
        HttpTool.requestData(SearchCompanyActivity.this, o, Config.COMPANYURL, SearchCompanyActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("搜索公司");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("搜索公司");
    }

    @Override
    public void initData(String json) {
        // A null reply changes nothing and shows no message, so earlier results stay on screen.
        if (json != null) {
            Gson gson = new Gson();
            CompanyListGsonBean bean = gson.fromJson(json, CompanyListGsonBean.class);
            if (bean.isSuccess()) {
                // A non-empty list replaces the adapter. An empty or null list drops any earlier
                // rows, and the empty view shows.
                if (bean.getData().getList() != null && bean.getData().getList().size() != 0) {
                    adapter = new SearchCompanyAdapter(this, bean.getData().getList());
                    resultList.setAdapter(adapter);
                } else {
                    resultList.setAdapter(null);
                    noData.setText("搜索无相关拍卖行");
                    resultList.setEmptyView(noData);
                }
            } else {
                // A null message shows as the text "null".
                Toast.makeText(this, bean.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.searchBtn:
                // isEmpty only rejects zero-length text; a keyword of spaces is still searched.
                if (!TextUtils.isEmpty(searchText.getText())) {
                    search();
                } else {
                    Toast.makeText(SearchCompanyActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
