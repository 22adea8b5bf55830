/*
 * A payment screen that shows a list of price packages, the user's balance and level, and WeChat
 * and Alipay pay buttons. onCreate registers a receiver for "pay_result" broadcasts, sets up the
 * bottom navigation and posts background tasks that load the price list and user info. A pay
 * button requests order data for the selected package. WeChat sends a PayReq through the IWXAPI
 * and keeps its prepay id as orderCode; Alipay runs PayTask during parsing. A successful
 * "pay_result" triggers an order status query of up to three attempts, then a user info reload.
 */
package com.test.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.common.model.UserInfo;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.my.MyMainActivity;
import com.app.guoxue.study.StudyMainActivity;
import com.base.BaseStatusActivity;
import com.zenlenix.MyLog;
import com.zenlenix.BackTask;
import com.zenlenix.BackFrontTask;
import com.common.util.ActivityNavigator;
import com.app.AppNetUtils;
import com.app.AppBackTask;
import com.app.Constant;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Views and click handlers are bound through xUtils annotations; the bottom navigation fields and
 * select methods come from BaseStatusActivity.
 */
@ContentView(R.layout.activity_pay_entry)
public class TestPayActivity extends BaseStatusActivity {

    @ViewInject(R.id.tv_money)
    TextView tvMoney;
    @ViewInject(R.id.tv_user_name)
    TextView tvUserName;
    @ViewInject(R.id.paytype_container)
    ViewGroup paytypeContainer;
    @ViewInject(R.id.tv_desp)
    TextView tvDesp;

    /**
     * The currently selected price row. It stays null while the price list is empty, and then the
     * pay buttons do nothing.
     */
    private PriceViewHolder selectedHolder = null;
    /**
     * Written by the user info task's parseJson and read in its onOk.
     */
    private UserInfo userInfo;

    /**
     * Built in parseJson and read in onOk, so the parsed request outlives the parsing step.
     */
    private static class WxPayParams {
        final PayReq payReq;
        final String notifyUrl;

        private WxPayParams(PayReq payReq, String notifyUrl) {
            this.payReq = payReq;
            this.notifyUrl = notifyUrl;
        }
    }

    /**
     * Links a price row view to its PriceInfo. The constructor stores the holder as the view's
     * tag, so a click handler can get it back from the clicked view.
     */
    private static class PriceViewHolder {
        final View rootView;
        PriceInfo priceInfo;
        final ImageView radioButton;
        final ImageView icon;

        PriceViewHolder(View rootView) {
            this.rootView = rootView;
            this.radioButton = (ImageView) rootView.findViewById(R.id.v_rb);
            this.icon = (ImageView) rootView.findViewById(R.id.iv_idx);
            rootView.setTag(this);
        }
    }

    /**
     * Filled by Gson from each element of the "data" array; Gson maps the field names to the JSON
     * keys v_id, v_name and v_price.
     */
    private static class PriceInfo implements Serializable {
        public int v_id;
        public String v_name;
        public float v_price;

        @Override
        public String toString() {
            // Used by the debug log while the price list is parsed.
            return String.format("v_id: %d; v_name: %s; v_price: %f",
                    v_id, v_name, v_price);
        }
    }

    /**
     * Reacts only to the "pay_result" action. An err_code of 0 starts the order status query; any
     * other code, including a missing extra (read as -1), shows err_string as a toast.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("pay_result".equalsIgnoreCase(intent.getAction())) {
                int errCode = intent.getIntExtra("err_code", -1);
                if (errCode == 0) {
                    final int payType = intent.getIntExtra("pay_type", -1);
                    // Copied before orderCode is cleared at the end of onReceive, so the
                    // background query still has the code.
                    final String orderCodeNow = orderCode;
                    LoadingDialogManager.showLoadingDialog(TestPayActivity.this);
                    // runBack polls the order status and runFront hides the loading dialog, shows
                    // the success toast and reloads the balance.
                    BackTask.post(new BackFrontTask() {

                        @Override
                        public void runFront() {
                            LoadingDialogManager.hideLoadingDialog(TestPayActivity.this);
                            Utils.toast("支付成功！");
                            loadUserInfo();
                        }

                        @Override
                        public void runBack() {
                            String url = "pay/info/ajax.php?type=" + payType + "&order_code=" + orderCodeNow;
                            // At most three attempts, stopping early when code is 0. Only an
                            // exception leads to a 500 ms pause; a non-zero code retries at once,
                            // so three failing requests with exceptions wait about 1.5 s in total.
                            for (int i = 0; i < 3; i++) {

                                try {
                                    JSONObject result = AppNetUtils.doGet(url);
                                    int code = result.getInt("code");
                                    if (code == 0) {
                                        break;
                                    }

                                } catch (Exception ignore) {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        // ignore me.
                                    }
                                }
                            }

                        }
                    });
                } else {
                    String errStr = intent.getStringExtra("err_string");
                    Utils.toast(errStr);
                }
                // Cleared on every "pay_result", success or failure, so a later broadcast does not
                // reuse an old order code.
                orderCode = null;
            }
        }
    };
    /**
     * Created and registered in onCreate; startWxPay sends requests through it.
     */
    private IWXAPI wxApi;
    /**
     * The WeChat prepay id, set in startWxPay and read and cleared by the receiver.
     */
    private String orderCode;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过工厂类获得实例。
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // 将app注册到wx中
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pay_result");
        // RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps.
        ContextCompat.registerReceiver(this, payResultReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        initBottomNav();

        // Fetches the package list; parseJson fills priceInfos and onOk passes them to
        // showPriceList.
        AppBackTask jsonCallback = new AppBackTask(this) {

            // Filled in parseJson and handed over in onOk. An empty "data" array leaves the
            // list empty and nothing is selected.
            final List<PriceInfo> priceInfos = new LinkedList<>();

            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                // getJSONArray throws if "data" is missing or is not an array, and then nothing is
                // added.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    // Each element is turned back into a string and converted by the shared Gson
                    // instance.
                    PriceInfo priceInfo = Constant.gson.fromJson(json.toString(), PriceInfo.class);
                    MyLog.LOGD("PriceInfo: " + priceInfo);
                    priceInfos.add(priceInfo);
                }
            }

            @Override
            protected void onOk() {
                showPriceList(priceInfos);
            }

            @Override
            public String getURL() {
                return "pay/info/ajax.php?Act=GetPriceList1";
            }

            @Override
            public String getHttpMethod() {
                return "get";
            }
        };
        BackTask.post(jsonCallback);

        // Also called again after a successful payment, to refresh the balance.
        loadUserInfo();
    }

    private void loadUserInfo() {
        AppBackTask userInfoCallback = new AppBackTask(this) {

            final List<PriceInfo> priceInfos = new LinkedList<>();

            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                // If "data" is missing, getJSONObject throws and the previous userInfo is kept.
                userInfo = Constant.gson.fromJson(jsonObject.getJSONObject("data").toString(), UserInfo.class);
            }

            @Override
            protected void onOk() {
                if (null != userInfo) {
                    // A balance of 12.5 appears as "12.50".
                    tvMoney.setText(String.format("%.2f", Double.valueOf(userInfo.money)));
                    tvUserName.setText("用户等级: " + userInfo.limit);
                }
            }

            @Override
            public String getURL() {
                return "user/info/ajax.php?Act=GetUserInfo";
            }

            @Override
            public String getHttpMethod() {
                return "get";
            }
        };
        BackTask.post(userInfoCallback);
    }

    private void showPriceList(List<PriceInfo> priceInfos) {
        // Clears old rows so that a repeated call does not add duplicates.
        paytypeContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Picked by v_id - 1: v_id 1 uses ic_1 and v_id 6 uses ic_6. A v_id outside 1..6 throws
        // ArrayIndexOutOfBoundsException.
        int[] icons = {
                R.mipmap.ic_1,
                R.mipmap.ic_2,
                R.mipmap.ic_3,
                R.mipmap.ic_4,
                R.mipmap.ic_5,
                R.mipmap.ic_6
        };

        // Reset because the old holder belongs to views that were just removed.
        selectedHolder = null;
        int index = 0;
        // One listener is shared by all rows; selectPayType finds the row through the view's tag.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayType(v);
            }
        };

        for (PriceInfo priceInfo : priceInfos) {
            View priceItem = inflater.inflate(R.layout.item_pay, null);
            PriceViewHolder priceViewHolder = new PriceViewHolder(priceItem);

            priceViewHolder.priceInfo = priceInfo;
            priceViewHolder.icon.setImageResource(icons[priceInfo.v_id - 1]);
            priceViewHolder.rootView.setOnClickListener(onClickListener);
            paytypeContainer.addView(priceItem);

            // The first row is selected automatically, so a pay button works without tapping a row
            // first.
            if (0 == index) {
                selectPayType(priceItem);
            }
            ++index;
        }

    }

    private void selectPayType(View v) {
        // Null on the first selection, so there is no previous radio image to clear.
        if (selectedHolder != null) {
            selectedHolder.radioButton.setImageResource(R.drawable.radio_button_unselected);
        }
        // The tag was set in the PriceViewHolder constructor.
        selectedHolder = (PriceViewHolder) v.getTag();
        selectedHolder.radioButton.setImageResource(R.drawable.radio_button_selected);
        // The description shows the selected package and its price, for example "月度会员 30.00";
        // tv_money keeps the balance.
        tvDesp.setText(selectedHolder.priceInfo.v_name + String.format(" %.2f", selectedHolder.priceInfo.v_price));
    }

    private void initBottomNav() {
        // Must run first, because the button and image fields used below are set by initViews.
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.home_chongzhizhongxin);
        fourthButton.setText(R.string.home_my);
        // Marks the third tab as the current one; btn_three is left out of the click event list,
        // so tapping it does nothing.
        selectThirdButton();

        studyBgImage.setVisibility(View.VISIBLE);
        studyBottomBgImage.setVisibility(View.VISIBLE);
        studyBottomBgImage.setImageResource(R.mipmap.ic_study_bottom_bg);

    }

    /**
     * btn_back and v_btn_fun1 are bound here but fall to the default case and do nothing in this
     * method.
     */
    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_four,
            R.id.iv_pay_wx, R.id.iv_pay_zfb, R.id.btn_back, R.id.v_btn_fun1})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity(this, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity(this, StudyMainActivity.class, true);
                break;
            case R.id.btn_four:
                selectFourthButton();
                ActivityNavigator.startActivity(this, MyMainActivity.class, true);
                break;
            case R.id.iv_pay_wx:
            case R.id.iv_pay_zfb:
                // Without a selected package, for example when the list is empty, no order is
                // requested.
                if (selectedHolder == null) return;
                // Both pay buttons share one task; isWx chooses the URL segment and the parsing
                // path.
                final boolean isWx = (v.getId() == R.id.iv_pay_wx);

                // Hidden again in the task's runFront override.
                LoadingDialogManager.showLoadingDialog(this);

                AppBackTask jsonCallback = new AppBackTask(this) {

                    private WxPayParams wxParams;

                    @Override
                    public void parseJson(JSONObject jsonObject) throws Exception {
                        if (isWx) {
                            // Reads data.responseData.app_response. A missing key throws
                            // JSONException inside parseJson, and wxParams then stays null.
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject responseData = data.getJSONObject("responseData");
                            JSONObject wxAppResponse = responseData.getJSONObject("app_response");
                            PayReq payReq = new PayReq();
                            payReq.appId = wxAppResponse.getString("appid");
                            payReq.partnerId = wxAppResponse.getString("partnerid");
                            payReq.prepayId = wxAppResponse.getString("prepayid");
                            payReq.nonceStr = wxAppResponse.getString("noncestr");
                            payReq.timeStamp = wxAppResponse.getString("timestamp");
                            payReq.packageValue = wxAppResponse.getString("package");
                            payReq.sign = wxAppResponse.getString("sign");
                            payReq.extData = "";
                            String notifyUrl = responseData.getString("notify_url");
                            wxParams = new WxPayParams(payReq, notifyUrl);
                        } else {
                            // For Alipay, "data" is the order string, passed unchanged to PayTask.
                            String resultStr = jsonObject.getString("data");
                            // PayTask.pay blocks until the Alipay flow returns, so parseJson does
                            // not finish until then.
                            startAliPay(resultStr);
                        }
                    }

                    @Override
                    public String getURL() {
                        // Read when the URL is built; with isWx true and v_id 3 it gives
                        // "pay/wx/ajax.php?Act=GetOrderInfo1&v_id=3".
                        PriceInfo priceInfo = selectedHolder.priceInfo;
                        return String.format("pay/%s/ajax.php?Act=GetOrderInfo1&v_id=%d",
                                isWx ? "wx" : "zfb", priceInfo.v_id);
                    }

                    @Override
                    protected void onOk() {
                        // The "zfb" payment starts inside parseJson; the "wx" payment waits until
                        // here.
                        if (isWx) {
                            startWxPay(wxParams);
                        }
                    }

                    @Override
                    public String getHttpMethod() {
                        return "get";
                    }

                    @Override
                    public void runFront() {
                        // Hides the loading dialog shown when the pay button was tapped, then
                        // keeps the base behavior.
                        LoadingDialogManager.hideLoadingDialog(TestPayActivity.this);
                        super.runFront();
                    }
                };

                BackTask.post(jsonCallback);
                break;

            default:
                break;
        }
    }

    private void startWxPay(WxPayParams wxParams) {
        // checkArgs is the WeChat SDK's local check of the request fields; when it fails, nothing
        // is sent and orderCode is left unchanged.
        if (!wxParams.payReq.checkArgs()) {
            Utils.toast("微信支付参数错误！");
        } else {
            // Set before sending, so the "pay_result" receiver can query this order.
            orderCode = wxParams.payReq.prepayId;
            wxApi.sendReq(wxParams.payReq);
        }
    }

    private void startAliPay(String zfbPayParam) {
        try {
            // 新建任务
            PayTask alipay = new PayTask(TestPayActivity.this);
            // 获取支付结果
            String result = alipay.pay(zfbPayParam, true);
            MyLog.LOGD("result: " + result);

        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so the surrounding task is not interrupted
            // by them.
            MyLog.LOGE(ex);
        }
    }
}
