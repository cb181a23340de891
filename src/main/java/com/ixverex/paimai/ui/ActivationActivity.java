/*
 * Verifies a mobile number with an SMS code. A valid number is sent to the code endpoint. When the
 * server reports success, a background countdown disables the request button for about sixty
 * seconds, and the phone and typed code can then be submitted for checking. The countdown thread
 * and a main-looper Handler share the countdown field as a token: each tick message carries its
 * thread, and both sides drop work whose thread is no longer current. A successful check stores
 * the phone on the current user, posts an UpdateInfoEvent and closes the screen. A failed check
 * re-enables the request button and stops the countdown.
 */
package com.ixverex.paimai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltevo.paimai.R;
import com.ixverex.paimai.app.Config;
import com.ixverex.paimai.app.User;
import com.ixverex.paimai.common.HttpDataImp;
import com.ixverex.paimai.common.HttpTool;
import com.ixverex.paimai.event.UpdateInfoEvent;
import com.ixverex.paimai.gson.BaseGsonBean;
import com.ixverex.paimai.gson.PhoneCodeGsonBean;
import com.ixverex.paimai.util.VerifyTool;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout back;
    private TextView title;
    private Button submit;
    private EditText phone;
    private EditText codeEditText;//验证码
    private Button getCode;//获取验证码
    private boolean codeSent=false;//验证码已发送，由后台核对
    /**
     * Exit flag for the countdown loop. It is set when the count drops below zero or a sleep is
     * interrupted. The handler clears it at zero, and a failed verification also clears it, so
     * that a later countdown can loop.
     */
    private boolean countdownStopped=false;
    /**
     * Seconds left, read and decremented by the countdown thread. The first tick shows 60, so a
     * full run posts 61 ticks, from 60 down to 0.
     */
    private int num=60;
    private volatile Thread countdown;//当前倒计时线程，置空即停止

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation);
        init();
    }

    private void init(){
        //获取验证码
        getCode = (Button) findViewById(R.id.getcodeBtn);
        getCode.setOnClickListener(this);
        codeEditText=(EditText)findViewById(R.id.message);

        back = (LinearLayout) findViewById(R.id.back_layout);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("验证手机");
        submit = (Button) findViewById(R.id.activation);
        submit.setOnClickListener(this);
        phone=(EditText)findViewById(R.id.phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.activation:
                // Until a code request has succeeded, a tap on submit is ignored without any
                // message.
                if(codeSent){
                    activation();
                }
                break;
            case R.id.getcodeBtn:
                if (validatePhone()) {
                    getPhoneCode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机
     */
    private void activation(){
        JSONObject o = new JSONObject();
        try {
            o.put("accountNumber", phone.getText().toString());
            // 后台核对验证码与手机号
            o.put("code", codeEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is handled in ActivationImp.initData.
        HttpTool.requestData(ActivationActivity.this, o, Config.ACTIVATIONURL, new ActivationImp());
    }

    /**
     * request the verification code
     */
    private void getPhoneCode() {
        JSONObject o = new JSONObject();
        try {
            o.put("mobilePhone", phone.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PhoneCodeImp handles the response and starts the countdown on success.
        HttpTool.requestData(ActivationActivity.this, o, Config.GETCODEURL, new PhoneCodeImp());
    }
    /**
     * validate the phone
     */
    private boolean validatePhone() {
        boolean result = false;
        // register phone for null judgement
        if (TextUtils.isEmpty(phone.getText())) {
            Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
        } else if (!VerifyTool.isMobileNO(phone.getText().toString())) {
            Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * verification result, closes the activity on success
     */
    class ActivationImp implements HttpDataImp {
        @Override
        public void initData(String json) {
            // A null response is ignored, and the screen and button stay as they are.
            if (null != json) {
                Gson gson = new Gson();
                BaseGsonBean item = gson.fromJson(json,BaseGsonBean.class);
                if (item.isSuccess()) {
                    Toast.makeText(ActivationActivity.this, "验证成功", Toast.LENGTH_SHORT).show();
                    // getBean's result is used without a null check, so a bean must exist here.
                    User.getInstance().getBean().setMobilePhone(phone.getText().toString());
                    EventBus.getDefault().post(new UpdateInfoEvent());
                    finish();
                }else{
                    Toast.makeText(ActivationActivity.this, "" + item.getMessage(), Toast.LENGTH_SHORT).show();
                    countdownStopped=false;
                    getCode.setText("获取验证码");
                    getCode.setEnabled(true);
                    // Clearing the token stops the running countdown. On its next tick the thread
                    // sees it is no longer current and returns, and the handler drops any tick
                    // already queued.
                    countdown=null;
                }
            }
        }
    }



    /**
     * verification code result, starts the countdown on success
     */
    class PhoneCodeImp implements HttpDataImp {
        @Override
        public void initData(String json) {
            if (null != json) {
                Gson gson = new Gson();
                PhoneCodeGsonBean item = gson.fromJson(json,PhoneCodeGsonBean.class);
                if (item.isSuccess()) {
                    codeSent=true;
                    // The button is disabled before the thread starts, so no second request can be
                    // made during the countdown.
                    getCode.setEnabled(false);
                    num=60;
                    // The new thread becomes the token, so an older countdown that is still
                    // running exits on its next tick.
                    countdown=new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while(!countdownStopped) {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    countdownStopped = true;
                                    // This clears the interrupt flag. With countdownStopped set,
                                    // the loop still posts this tick and then ends.
                                    Thread.interrupted();
                                }
                                // For example, after a failed verification sets countdown to null,
                                // a sleeping thread wakes, fails this check and returns without
                                // posting.
                                if (countdown != Thread.currentThread()) {
                                    return;//已停止或已被新的倒计时取代
                                }
                                Message message = new Message();
                                message.what = 0;
                                // The posting thread travels with the message, so the handler can
                                // discard ticks from a replaced countdown.
                                message.obj = Thread.currentThread();
                                Bundle data = new Bundle();
                                data.putInt("daoshu", num);
                                message.setData(data);
                                // The button is updated through the handler because views may only
                                // be touched on the main thread.
                                handler.sendMessage(message);
                                num--;
                                // After the tick for 0, num becomes -1. The loop then stops, and
                                // num is reset to 60 for the next run.
                                if (num < 0) {
                                    countdownStopped = true;
                                    num = 60;
                                    Thread.interrupted();
                                }
                            }
                        }
                    });
                    countdown.start();
                }
            }
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The compare is by reference against the current token, so ticks from a
                    // stopped or superseded thread never change the button.
                    if (msg.obj != countdown) {
                        break;//已停止的倒计时
                    }
                    Bundle data = msg.getData();
                    int daoshu=data.getInt("daoshu");
                    // Counts from 60 down to 1 show as seconds. At 0 the flag is cleared so the
                    // next countdown can loop, and the button is restored and enabled.
                    if(daoshu!=0) {
                        getCode.setText(daoshu + "秒");
                    }else{
                        countdownStopped=false;
                        getCode.setText("获取验证码");
                        getCode.setEnabled(true);
                        Thread.interrupted();
                    }
                    break;
            }
        }
    };



}
