package com.torredor.gxjy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.torredor.gxjy.R;
import com.tencent.a.a.f.d_2;
import com.tencent.a.a.f.e_2;
import com.tencent.a.a.f.g;

public class WXPayEntryActivity extends AppCompatActivity implements e_2 {
    private String tag = "WXPayEntryActivity";

    private d_2 api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // The API object must exist before onNewIntent can run, since that path uses it without a
        // null check.
        api = g.a(this, "YOUR_WECHAT_APP_ID");
        api.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the latest intent when this activity is reused, and the
        // same handler then processes it.
        setIntent(intent);
        api.a(intent, this);
    }

    @Override
    public void a(com.tencent.a.a.b.a_2 req) {
        Log.i("onReq","onPayFinish, openId = " + req.b);
    }

    @Override
    public void a(com.tencent.a.a.b.b_2 resp) {
        // 只处理支付结果回调，结果通过广播发出
        if(resp.a() == 5) {
            Intent intent = new Intent("pay_result");
            intent.putExtra("err_code",resp.a);
            // A null b is sent as an empty string, so receivers never get a null err_string.
            intent.putExtra("err_string",resp.b==null?"":resp.b);
            intent.putExtra("pay_type",1);
            sendBroadcast(intent);
            finish();
        }
    }
}
