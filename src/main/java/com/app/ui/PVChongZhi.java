/*
 * Drives the recharge screen. On first attach it fetches the price list and the user's info, lays
 * the prices out as selectable cards, and shows a description page for the selected card in a
 * WebView. It then starts a WeChat or Alipay payment for that card. It can also share a picture
 * supplied by the server through a FileProvider URI. cur_sel_item, is_wx_pay and prepayid are
 * shared by the click handlers, the background tasks and the broadcast receiver. onAttach(first)
 * registers the "pay_result" receiver and onDetach(destroy) unregisters it and destroys the
 * WebView, so the two calls must come in pairs. A success broadcast reports the order to the
 * server and refreshes the user info.
 */
package com.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.AppBackTask;
import com.app.AppNetUtils;
import com.app.Constant;
import com.app.TheApp;
import com.app.beans.LoginUser;
import com.zenlenix.BackFrontTask;
import com.zenlenix.BackTask;
import com.zenlenix.MyLog;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVChongZhi extends BasePVMain {
    private IWXAPI api;
    WebView iv_desp;
    TextView tv_user_name;
    TextView tv_level;
    ViewGroup paytype_container;
    ImageView iv_zfb;
    ImageView iv_wx;
    /**
     * true selects WeChat, false Alipay; the radio images flip it and it decides both the order
     * URL and how the reply is parsed.
     */
    boolean is_wx_pay = true;
    /**
     * Holder of the selected price card; null before the list loads or when it is empty, and
     * btn_ok does nothing while it is null.
     */
    private PayItemHolder cur_sel_item = null;
    /**
     * Prepay id of the last WeChat request sent; the receiver reads it as the order code and
     * clears it after every result broadcast.
     */
    private String prepayid;
    private LoginUser user_info;

    public PVChongZhi(MainActivity act) {
        super(act);
    }

    @Override
    protected void onClick(int id, View v) {
        // The clicked view's tag must be a PayItemHolder, as set in its constructor.
        if (R.id.btn_container == id) {
            onItemSelected(v);
        } else if (id == R.id.btn_share) {
            // The picture always goes to the same file in the external cache directory,
            // overwriting the previous share.
            String path = TheApp.sInst.getExternalCacheDir().getAbsolutePath() + "/guoxue.png";

            act.showProgress(false);
            BackTask.post(new AppBackTask(act) {
                File share_file;

                @Override
                public void parseJson(JSONObject jb) throws Exception {
                    String pic = jb.getString("pic");
                    // The value is unused, but org.json's getString throws when the key is
                    // missing, so the reply must still contain "data".
                    jb.getString("data");
                    String url = AppNetUtils.makeURL(pic);
                    // Every "/upload/" segment is dropped; for example ".../upload/a.png" becomes
                    // ".../a.png".
                    url = url.replace("/upload/", "/");
                    MyLog.LOGD("url: " + url);

                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        is = new URL(url).openStream();
                        // The image is decoded and written back out as JPEG at quality 100, even
                        // though the file name ends in .png.
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        fos = new FileOutputStream(path);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        // Set only after the image was written, so onOk shares only a file
                        // produced by this request.
                        share_file = new File(path);
                    } finally {
                        Utils.close(fos);
                        Utils.close(is);
                    }
                }

                @Override
                public String getURL() {
                    return String.format("user/info/ajax.php?Act=GetSharePic");
                }

                @Override
                protected void onOk() {
                    if (null != share_file && share_file.exists()) {
                        try {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // getUriForFile throws if the authority or the file's folder is not
                            // set up for the provider; the catch below turns that into the failure
                            // toast.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(TheApp.sInst, "com.torredor.gxjy.fileprovider", share_file));

                            act.startActivity(Intent.createChooser(shareIntent, ""));
                        } catch (Exception e) {
                            Utils.toast("无法分享");
                        }
                    } else {
                        Utils.toast("无法分享");
                    }
                }
            });
        } else if (R.id.iv_pay_wx == id || R.id.iv_wx == id) {
            iv_zfb.setImageResource(R.drawable.radio_button_unselected);
            iv_wx.setImageResource(R.drawable.radio_button_selected);
            is_wx_pay = true;
        } else if (R.id.iv_pay_zfb == id || R.id.iv_zfb == id) {
            is_wx_pay = false;
            iv_zfb.setImageResource(R.drawable.radio_button_selected);
            iv_wx.setImageResource(R.drawable.radio_button_unselected);
        } else if (R.id.btn_ok == id) {
            if (cur_sel_item == null) {
                return;
            }

            BackTask.post(new AppBackTask(null) {
                private WXReq wx_req;

                @Override
                public void parseJson(JSONObject jb) throws Exception {
                    // WeChat replies nest the fields under data.responseData.app_response and are
                    // copied into a PayReq for onOk. For Alipay the "data" string is passed to the
                    // SDK straight from this parse step.
                    if (is_wx_pay) {
                        jb = jb.getJSONObject("data");
                        JSONObject response = jb.getJSONObject("responseData");
                        jb = response.getJSONObject("app_response");

                        PayReq payRequest = new PayReq();
                        payRequest.appId = jb.getString("appid");
                        payRequest.partnerId = jb.getString("partnerid");
                        payRequest.prepayId = jb.getString("prepayid");
                        payRequest.nonceStr = jb.getString("noncestr");
                        payRequest.timeStamp = jb.getString("timestamp");
                        payRequest.packageValue = jb.getString("package");
                        payRequest.sign = jb.getString("sign");
                        payRequest.extData = "";

                        String notify_url = response.getString("notify_url");
                        wx_req = new WXReq(payRequest, notify_url);
                    } else {
                        String data = jb.getString("data");
                        doPayZFB(data);
                    }
                }

                @Override
                public String getURL() {
                    PriceInfo pi = cur_sel_item.p_info;
                    // For example, WeChat with v_id 12 gives
                    // "pay/wx/ajax.php?Act=GetOrderInfo1&v_id=12".
                    return String.format("pay/%s/ajax.php?Act=GetOrderInfo1&v_id=%d", is_wx_pay ? "wx" : "zfb", pi.v_id);
                }

                @Override
                protected void onOk() {
                    // Only WeChat needs this step; the Alipay call already ran during parsing.
                    if (is_wx_pay) {
                        doPayWx(wx_req);
                    }
                }

                @Override
                public String getHttpMethod() {
                    return "get";
                }
            });

        } else {
            super.onClick(id, v);
        }
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        iv_desp = findViewById(R.id.iv_desp);
        WebSettings webSettings = iv_desp.getSettings();
        // The description page is always reloaded from the network and runs without JavaScript.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(false);
        // The WebView is hidden while a page loads and shown once it finishes, so a half-loaded
        // page is never displayed.
        iv_desp.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView web, String url) {
                super.onPageFinished(web, url);
                iv_desp.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView web, String url, Bitmap bl) {
                super.onPageStarted(web, url, bl);
                iv_desp.setVisibility(View.GONE);
            }

        });

        findViewById(R.id.iv_pay_zfb).setOnClickListener(this);
        findViewById(R.id.iv_pay_wx).setOnClickListener(this);

        String[] titles = new String[]{"主 页", "学 习\n系 统", "充 值\n中 心", "返 回"};
        updateRightBtn(2, titles);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_level = findViewById(R.id.tv_level);
        paytype_container = findViewById(R.id.paytype_container);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        iv_zfb = findViewById(R.id.iv_zfb);
        iv_wx = findViewById(R.id.iv_wx);
        iv_zfb.setOnClickListener(this);
        iv_wx.setOnClickListener(this);
    }

    @Override
    public void onDetach(boolean destroy) {
        super.onDetach(destroy);
        // btn_vip is hidden while this screen is attached and restored on every detach.
        btn_vip.setVisibility(View.VISIBLE);
        if (destroy) {
            act.unregisterReceiver(recv);

            if (iv_desp != null) {
                iv_desp.pauseTimers();
                iv_desp.destroy();
            }
        }
    }

    @Override
    public void onAttach(boolean first) {
        super.onAttach(first);
        btn_vip.setVisibility(View.GONE);
        if (first) {
            // The WeChat API object is created only on the first attach and is used later by
            // doPayWx.
            api = WXAPIFactory.createWXAPI(act, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");

            IntentFilter filter = new IntentFilter();
            filter.addAction("pay_result");
            act.registerReceiver(recv, filter);

            BackTask.post(new AppBackTask(act) {
                final List<PriceInfo> list = new LinkedList<>();

                @Override
                public void parseJson(JSONObject jb) throws Exception {
                    JSONArray jlist = jb.getJSONArray("data");
                    for (int i = 0; i < jlist.length(); i++) {
                        JSONObject jo = jlist.getJSONObject(i);
                        PriceInfo pi = Constant.gson.fromJson(jo.toString(), PriceInfo.class);
                        MyLog.LOGD("PriceInfo: " + pi);
                        list.add(pi);
                    }
                }

                @Override
                protected void onOk() {
                    // Runs the rebuild through main_view's message queue instead of directly
                    // inside onOk.
                    main_view.post(new Runnable() {
                        @Override
                        public void run() {
                            updatePriceList(list);
                        }
                    });
                }

                @Override
                public String getHttpMethod() {
                    return "get";
                }

                @Override
                public String getURL() {
                    return "pay/info/ajax.php?Act=GetPriceList1";
                }
            });

            updateUserInfo();
        }
    }

    private void updatePriceList(List<PriceInfo> list) {
        paytype_container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(act);
        // Deselects any old card and blanks the WebView before the views are rebuilt, then forgets
        // the selection.
        onItemSelected(null);
        cur_sel_item = null;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelected(v);
            }
        };

        View first = null;
        LinearLayout.LayoutParams btn_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn_p.weight = 1;
        btn_p.leftMargin = btn_p.rightMargin = Utils.dip2px(5);
        LinearLayout.LayoutParams hor_p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn_p.weight = 1;
        hor_p.topMargin = hor_p.bottomMargin = Utils.dip2px(5);

        // Items are laid out two per row, starting from the end of the list
        for (int i = list.size() - 1; i >= 0; i -= 2) {
            // With five items (indices 0..4) the rows are (4,3), (2,1), (0,null). The null slot is
            // still inflated but INVISIBLE, so the lone card keeps half the row width.
            PriceInfo p1 = list.get(i);
            PriceInfo p2 = i - 1 < 0 ? null : list.get(i - 1);

            LinearLayout ly = new LinearLayout(act);
            ly.setOrientation(LinearLayout.HORIZONTAL);
            paytype_container.addView(ly, hor_p);

            PriceInfo[] pis = new PriceInfo[]{p1, p2};
            for (PriceInfo pi : pis) {
                View view = inflater.inflate(R.layout.item_pay, null);

                if (pi == null) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    View tv_tuijian = view.findViewById(R.id.tv_tuijian);
                    view.setVisibility(View.VISIBLE);
                    PayItemHolder ph = new PayItemHolder(view);
                    ph.bind(pi);
                    ph.root.setOnClickListener(listener);
                    // The first card placed, which is the last list element, gets the highlight
                    // label and is selected once the loop ends.
                    if (null == first) {
                        first = view;
                        tv_tuijian.setVisibility(View.VISIBLE);
                    } else {
                        tv_tuijian.setVisibility(View.INVISIBLE);
                    }
                    // ph.root is this same view, so this listener replaces the one set just above,
                    // and clicks go through this screen's onClick(id, v).
                    view.setOnClickListener(this);
                }

                ly.addView(view, btn_p);
            }
        }

        if (null != first) {
            onItemSelected(first);
        }
    }

    /**
     * Clears the old highlight, then either blanks the WebView (null) or marks the tapped card and
     * loads its description.
     */
    private void onItemSelected(View v) {
        if (cur_sel_item != null) {
            cur_sel_item.root.setSelected(false);
        }

        if (v == null) {
            iv_desp.loadUrl("about:blank");
            return;
        }

        cur_sel_item = (PayItemHolder) v.getTag();
        cur_sel_item.root.setSelected(true);

        String s = AppNetUtils.makeURL(cur_sel_item.p_info.v_pic);
        // For example, a v_pic of "x.png" becomes a URL whose "/upload//" part is removed and
        // whose ".png" is swapped for ".html", so the page beside the picture is shown.
        s = s.replace("/upload//", "/");
        MyLog.LOGD("pic url: " + s);
        s = s.replace(".png", ".html");
        iv_desp.loadUrl(s);

    }

    private void updateUserInfo() {
        BackTask.post(new AppBackTask(act) {
            @Override
            public void parseJson(JSONObject jb) throws Exception {
                jb = jb.getJSONObject("data");
                // user_info is replaced on each refresh; onOk updates the labels only when parsing
                // produced an object.
                user_info = Constant.gson.fromJson(jb.toString(), LoginUser.class);
            }

            @Override
            protected void onOk() {
                if (null != user_info) {
                    tv_user_name.setText(user_info.name);
                    tv_level.setText(user_info.limit_name +
                            " ，剩余天数: " + user_info.limit);
                }
            }

            @Override
            public String getHttpMethod() {
                return "get";
            }

            @Override
            public String getURL() {
                return "user/info/ajax.php?Act=GetUserInfo";
            }
        });
    }

    private void doPayWx(WXReq wx_req) {
        PayReq req = wx_req.req;
        // The request is sent only if checkArgs accepts it, and the prepay id is kept so the
        // result receiver can report the order.
        if (req.checkArgs()) {
            prepayid = req.prepayId;
            api.sendReq(req);
        } else {
            Utils.toast("微信支付参数错误！");
        }
    }

    private void doPayZFB(final String payInfo) {
        try {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(act);
            // 调用支付接口
            alipay.pay(payInfo, true);
        } catch (Exception e) {
            // Alipay failures are only logged; the user sees no message.
            MyLog.LOGE(e);
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_chongzhi;
    }

    /**
     * Pairs the built PayReq with the notify URL from the same reply, so parseJson can hand both
     * to onOk.
     */
    private static class WXReq {
        final PayReq req;
        final String notify_url;

        private WXReq(PayReq req, String notify_url) {
            this.req = req;
            this.notify_url = notify_url;
        }
    }

    private static class PayItemHolder {
        final View root;
        final TextView tv_type;
        final TextView tv_title;
        PriceInfo p_info;

        PayItemHolder(View root) {
            this.root = root;
            tv_type = root.findViewById(R.id.tv_type);
            tv_title = root.findViewById(R.id.tv_title);
            // Storing the holder as the view's tag lets onItemSelected recover the card and its
            // price from any clicked view.
            root.setTag(this);
        }

        void bind(PriceInfo pi) {
            p_info = pi;
            tv_type.setText(p_info.v_type);
            // The price is always shown with two decimals; for example 30.0 becomes "￥30.00".
            tv_title.setText("￥" + String.format("%.2f", p_info.v_price));
        }
    }

    /**
     * Gson fills these fields by name from each element of the price list's "data" array.
     */
    private static class PriceInfo implements Serializable {
        public int v_id;
        public String v_pic;
        public String v_name;
        public String v_name2;
        public String v_type;
        public float v_price;
    }

    private BroadcastReceiver recv = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("pay_result".equalsIgnoreCase(intent.getAction())) {
                // A missing err_code defaults to -1 and counts as a failure.
                int err_code = intent.getIntExtra("err_code", -1);
                if (0 == err_code) {
                    final int pay_type = intent.getIntExtra("pay_type", -1);
                    // The order id is copied now because prepayid is cleared at the end of this
                    // call, before the background step runs.
                    final String order_id = prepayid;

                    act.showProgress();
                    BackTask.post(new BackFrontTask() {
                        @Override
                        public void runFront() {
                            act.hideProgress();
                            Utils.toast("支付成功！");
                            updateUserInfo();
                        }

                        @Override
                        public void runBack() {
                            String url = "pay/info/ajax.php?type=" + pay_type + "&order_code=" + order_id;
                            // Up to three attempts, stopping early when the reply code is 0. Only
                            // a thrown exception causes a 500 ms wait before the next attempt.
                            // runFront then reports success whatever the attempts returned.
                            for (int i = 0; i < 3; i++) {
                                try {
                                    JSONObject jb = AppNetUtils.doGet(url);
                                    int code = jb.getInt("code");
                                    if (code == 0) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    try {
                                        Thread.sleep(500);
                                    } catch (InterruptedException ee) {
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Any non-zero code just shows the error text sent with the broadcast.
                    Utils.toast(intent.getStringExtra("err_string"));
                }
                prepayid = null;
            }

        }
    };
}
