/*
 * Receives WeChat Open SDK callbacks. The launching intent, and any later intent delivered to this
 * instance, is passed to IWXAPI.handleIntent, which calls back onReq or onResp.
 */
package com.torredor.gxjy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.torredor.gxjy.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private String tag = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // api must exist before onNewIntent can run, since that method reuses it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // setIntent first, so that getIntent later returns the newest intent.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("onReq","onPayFinish, openId = " + req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        // 只处理支付结果回调，结果通过广播发出
        if(resp.getType() == 5) {
            // Receivers listen for the "pay_result" action and read err_code, err_string and
            // pay_type.
            Intent intent = new Intent("pay_result");
            intent.putExtra("err_code",resp.errCode);
            // A null errStr is sent as an empty string, so receivers never get a null err_string.
            intent.putExtra("err_string",resp.errStr==null?"":resp.errStr);
            intent.putExtra("pay_type",1);
            sendBroadcast(intent);
            // The activity finishes only after this broadcast; responses of any other type leave
            // it open.
            finish();
        }
    }
}
