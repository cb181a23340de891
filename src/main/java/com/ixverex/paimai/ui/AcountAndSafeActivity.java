/*
 * Account-and-security screen. onCreate inflates the layout and looks up the views. Each resume
 * shows the logged-in user's email. A tap on the back row closes the screen, and a tap on the
 * password row opens the password change screen, each with its own slide animation. Umeng page
 * tracking is started in onResume and ended in onPause under the same page name.
 */
package com.ixverex.paimai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.User;

/**
 * Description 账号与安全
 */
public class AcountAndSafeActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTextView;
    private LinearLayout backLayout;
    private RelativeLayout mailLayout;
    private RelativeLayout pswLayout;
    private TextView safe_mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acountandsafe_activity);
        // init looks up safe_mail here, so it is set before onResume first writes to it.
        init();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The page name must match the one given to onPageStart in onResume, so that the two calls
        // bracket one visit.
        MobclickAgent.onPageEnd("账号与安全");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both checks cover the cases of no user bean and a bean without an email. If either is
        // null, the label keeps its previous text.
        if(User.getInstance().getBean()!=null
                &&User.getInstance().getBean().getEmail()!=null){
            // The email is read on every resume rather than once, so a change made while another
            // screen was open shows up on return.
            safe_mail.setText(User.getInstance().getBean().getEmail());
        }
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("账号与安全");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("帐号与安全");
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        //安全邮箱
        mailLayout=(RelativeLayout) findViewById(R.id.safe_mail_layout);
        mailLayout.setOnClickListener(this);
        //安全密码
        pswLayout=(RelativeLayout)findViewById(R.id.safe_psw_layout);
        pswLayout.setOnClickListener(this);

        safe_mail=(TextView) findViewById(R.id.safe_mail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                // The back transition mirrors the one used when opening the password screen: this
                // screen slides out to the right as the previous one slides in from the left.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case R.id.safe_psw_layout://安全密码
                Intent intent=new Intent(this,ChangePswActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

}
