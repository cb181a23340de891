/*
 * Lets the user choose a status filter and a sort order for auction lots through two radio groups.
 * Each choice is saved to preferences under "statusType" or "sortType" as 0, 1 or 2 as soon as it
 * changes, so closing the screen by either button keeps it. On start, init attaches each listener
 * and then re-checks the button that matches the saved value. Tapping the right title area posts a
 * ScreeningEvent, built with no arguments, on the default EventBus and then closes; the chosen
 * values travel only through the saved preferences.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.event.ScreeningEvent;
import com.ixverex.paimai.util.PreferencesUtils;

import de.greenrobot.event.EventBus;

public class ScreeningLotActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Each group's checked button mirrors the preference key of the same name: first button 0,
     * second 1, third 2.
     */
    private RadioGroup statusType, sortType;

    private TextView title;

    private TextView title_righttextview;

    private LinearLayout title_rightlayout, backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.screeninglot);
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The page label must match the one passed to onPageStart in onResume, so the analytics
        // pair the start and end of this page.
        MobclickAgent.onPageEnd("拍品筛选");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("拍品筛选");
    }

    private void init() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("筛选");
        title_rightlayout = (LinearLayout) findViewById(R.id.title_rightlayout);
        // The shared title bar's right area is made visible here and acts as the confirm button.
        title_rightlayout.setVisibility(View.VISIBLE);
        title_rightlayout.setOnClickListener(this);

        title_righttextview = (TextView) findViewById(R.id.title_righttextview);
        title_righttextview.setText("完成");

        statusType = (RadioGroup) findViewById(R.id.statusType);
        statusType
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.allStatusType:
                                // 全部
                                PreferencesUtils.putInt(
                                        getApplicationContext(), "statusType", 0);
                                break;
                            case R.id.beingType:
                                // 进行中
                                PreferencesUtils.putInt(
                                        getApplicationContext(), "statusType", 1);
                                break;
                            case R.id.overType:
                                // 已结束
                                PreferencesUtils.putInt(
                                        getApplicationContext(), "statusType", 2);
                                break;
                        }
                    }
                });
        // The listener is attached before the restore, so check() fires it and writes the same
        // value back. A saved value outside 0..2 leaves the group with no button checked by this
        // code.
        int statusPre = PreferencesUtils.getInt(getApplicationContext(),
                "statusType");
        switch (statusPre) {
            case 0:
                statusType.check(R.id.allStatusType);
                break;
            case 1:
                statusType.check(R.id.beingType);
                break;
            case 2:
                statusType.check(R.id.overType);
                break;
        }

        sortType = (RadioGroup) findViewById(R.id.sortType);
        sortType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.allSortType:
                        // 综合排序
                        PreferencesUtils
                                .putInt(getApplicationContext(), "sortType", 0);
                        break;
                    case R.id.sortAsc:
                        // 升序
                        PreferencesUtils
                                .putInt(getApplicationContext(), "sortType", 1);
                        break;
                    case R.id.sortDesc:
                        // 降序
                        PreferencesUtils
                                .putInt(getApplicationContext(), "sortType", 2);
                        break;
                }
            }
        });
        // Same restore as for status: for example, a saved 2 checks sortDesc and rewrites 2.
        int sortPre = PreferencesUtils.getInt(getApplicationContext(),
                "sortType");
        switch (sortPre) {
            case 0:
                sortType.check(R.id.allSortType);
                break;
            case 1:
                sortType.check(R.id.sortAsc);
                break;
            case 2:
                sortType.check(R.id.sortDesc);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.title_rightlayout:
                // Posted before finish() so subscribers hear of the change while this screen is
                // still closing; they must read the preferences for the values.
                EventBus.getDefault().post(new ScreeningEvent());
                finish();
                break;
        }
    }
}
