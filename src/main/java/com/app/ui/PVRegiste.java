/*
 * Runs the registration screen: a five-level location picker, an SMS code check and the final
 * account submission. Choosing a province, city, county or school fills the spinner below it. The
 * child list is fetched from the server once and cached on the chosen LocationBean, and the first
 * item is auto-selected so the chain cascades down to the class spinner. The code button asks
 * SMSSDK to send a code; the OK button validates the form and submits the code, and the registered
 * EventHandler calls doRegiste only after SMSSDK reports the code accepted. onAttach registers
 * that handler and loads the provinces on first attach, and onDetach removes the handler when
 * finishing.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.app.AppBackTask;
import com.app.Constant;
import com.app.beans.LocationBean;
import com.zenlenix.BackTask;
import com.zenlenix.MyLog;
import com.zenlenix.Utils;
import com.google.gson.reflect.TypeToken;
import com.torredor.gxjy.R;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVRegiste extends BaseViewWrapper {

    public PVRegiste(MainActivity act){
        super(act);
    }
    Spinner spinner_xuexiao,spinner_shi,spinner_sheng,spinner_xianqu,spinner_banji;
    TextView tv_rg_yzm;
    EditText et_rg_phone, et_rg_yzm;

    TextView et_rg_psw,et_rg_psw2,et_rg_name;
    View school_container,class_container;
    CheckBox cb_school;
    EditText et_school;
    /**
     * Maps a spinner to the one below it (province, city, county, school, class), loads the given
     * list into that child's adapter and returns the child. Any other spinner, including the class
     * spinner, gets null back and nothing is changed.
     */
    private Spinner setSpinData(AdapterView<?> parent,List<LocationBean> locs){

        if(parent==spinner_sheng){
            getAapter(spinner_shi).setData(locs);
            return spinner_shi;
        } else if(parent==spinner_shi){
            getAapter(spinner_xianqu).setData(locs);
            return spinner_xianqu;
        } else if(parent==spinner_xianqu){
            getAapter(spinner_xuexiao).setData(locs);
            return spinner_xuexiao;
        }  else if(parent==spinner_xuexiao){
            getAapter(spinner_banji).setData(locs);
            return spinner_banji;
        } else {
            return null;
        }
    }
    /**
     * Names the server action that lists the children of the spinner's current choice, in the same
     * order as setSpinData. The empty string for any other spinner makes the listener stop before
     * fetching.
     */
    private String getActString(AdapterView<?> parent){
        if(parent==spinner_sheng){
            return "GetCity";
        } else if(parent==spinner_shi){
            return "GetCounty";
        } else if(parent==spinner_xianqu){
            return "GetSchoolList";
        }  else if(parent==spinner_xuexiao){
            return "GetClassList";
        } else {
            return "";
        }
    }

    private LocationBean.LocationAdapter getAapter(Spinner s){
        return (LocationBean.LocationAdapter) s.getAdapter();
    }
    private static final String get_school_url= "school/info/ajax.php";
    private static final String get_loc_url= "area/info/ajax.php";
    /**
     * Shared by the province, city, county and school spinners. It calls itself on the next
     * spinner, so one user choice can refill every level below it.
     */
    private AdapterView.OnItemSelectedListener sel_listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
            final LocationBean b = ((LocationBean.LocationAdapter) parent.getAdapter()).getItem(position);
            if(b==null)
                return;

            // A non-null sub_locations means this node's children were fetched before, so they are
            // reused with no request. An empty cached list fills the child with nothing and ends
            // the cascade there.
            if(b.sub_locations!=null){
                Spinner next = setSpinData(parent,b.sub_locations);
                if (!b.sub_locations.isEmpty()) {
                    // Spinner only reports a changed position, so the listener is also called
                    // directly to make sure the new first item cascades. The null view and zero id
                    // are never read.
                    next.setSelection(0);
                    sel_listener.onItemSelected(next,null,0,0);
                }
                return;
            }

            final String act_name = getActString(parent);
            if(TextUtils.isEmpty(act_name))
                return;

            // For province and city changes, the school and class spinners are emptied at once
            // because their old lists belong to another county. The city or county list itself is
            // replaced when the fetch below returns.
            if(parent!=spinner_xuexiao&&parent!=spinner_banji){
                setSpinData(spinner_xianqu,null);
                setSpinData(spinner_xuexiao,null);
            }

            BackTask.post(new AppBackTask(null){
                List<LocationBean> locs;
                @Override
                public String getURL() {
                    // County and school choices query the school endpoint, and province and city
                    // choices the area endpoint. For example, a province with id 5 gives
                    // area/info/ajax.php?Act=GetCity&id=5.
                    String u = (parent==spinner_xianqu||parent==spinner_xuexiao) ? get_school_url:get_loc_url;
                    u = u+"?Act="+act_name+"&id="+b.id;
                    return u;
                }

                @Override
                public void parseJson(JSONObject json) throws Exception {
                    // Only the reply's data array is read, and it is turned into LocationBean
                    // objects through the shared Gson instance.
                    JSONArray ja = json.getJSONArray("data");
                    Type t = new TypeToken<List<LocationBean>>(){}.getType();
                    locs= Constant.gson.fromJson(ja.toString(),t);
                }

                @Override
                protected void onOk() {
                    // A null list leaves the node uncached, so choosing the same item later
                    // fetches again.
                    if(locs==null)
                        return;
                    // Storing the list on the bean means the cached branch above handles every
                    // later choice of this item without a request.
                    b.sub_locations = locs;
                    Spinner next = setSpinData(parent,b.sub_locations);
                    if (b.sub_locations!=null&&!b.sub_locations.isEmpty()) {
                        next.setSelection(0);
                        sel_listener.onItemSelected(next,null,0,0);
                    }
                }

                @Override
                public String getHttpMethod() {
                    return "get";
                }
            });
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    protected void createMainView(Context c) {
        super.createMainView(c);

        et_rg_yzm = (EditText) findViewById(R.id.et_rg_yzm);
        et_rg_name = (TextView) findViewById(R.id.et_rg_name);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tv_rg_yzm = (TextView)findViewById(R.id.tv_rg_yzm);
        tv_rg_yzm.setOnClickListener(this);

        spinner_xuexiao = (Spinner) findViewById(R.id.spinner_xuexiao);
        spinner_shi = (Spinner) findViewById(R.id.spinner_shi);
        spinner_sheng = (Spinner) findViewById(R.id.spinner_sheng);
        spinner_xianqu = (Spinner) findViewById(R.id.spinner_xianqu);
        spinner_banji = (Spinner) findViewById(R.id.spinner_banji);
        et_rg_psw2 = (TextView) findViewById(R.id.et_rg_psw2);
        et_rg_psw = (TextView) findViewById(R.id.et_rg_psw);


        // Each spinner needs its own LocationAdapter, because getAapter casts the adapter back to
        // that type to load data.
        spinner_xuexiao.setAdapter(new LocationBean.LocationAdapter(act));
        spinner_shi.setAdapter(new LocationBean.LocationAdapter(act));
        spinner_sheng.setAdapter(new LocationBean.LocationAdapter(act));
        spinner_xianqu.setAdapter(new LocationBean.LocationAdapter(act));
        spinner_banji.setAdapter(new LocationBean.LocationAdapter(act));

        // The class spinner gets no listener: it is the last level, and nothing reads its choice
        // until doRegiste.
        spinner_xuexiao.setOnItemSelectedListener(sel_listener);
        spinner_shi.setOnItemSelectedListener(sel_listener);
        spinner_sheng.setOnItemSelectedListener(sel_listener);
        spinner_xianqu.setOnItemSelectedListener(sel_listener);

        et_rg_phone = (EditText) findViewById(R.id.et_rg_phone);

        school_container = findViewById(R.id.school_container);
        class_container = findViewById(R.id.class_container);

        cb_school = (CheckBox) findViewById(R.id.cb_shcool);
        et_school = (EditText) findViewById(R.id.et_school);

        // Checking the box switches from picking a school and class to typing a school name.
        // doRegiste reads the same checkbox to decide which source to send.
        cb_school.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    school_container.setVisibility(View.GONE);
                    class_container.setVisibility(View.GONE);
                    et_school.setVisibility(View.VISIBLE);
                } else {
                    school_container.setVisibility(View.VISIBLE);
                    class_container.setVisibility(View.VISIBLE);
                    et_school.setVisibility(View.GONE);

                }
            }
        });
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_reg;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing a toast and focusing the
     * field to fix. For example, passwords "abc" and "abc" pass the match check but fail the
     * four-character minimum, which focuses the confirmation field. Location choices are checked
     * in doRegiste, not here.
     */
    private boolean checkInput(){
        String name = et_rg_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Utils.toast("请填入姓名");
            et_rg_name.requestFocus();
            return false;
        }

        String psw1 = et_rg_psw.getText().toString().trim();
        String psw2 = et_rg_psw2.getText().toString().trim();

        if (!psw1.equals(psw2)) {
            Utils.toast("2次输入密码不一致");
            et_rg_psw2.requestFocus();
            return false;
        }

        if (psw1.length() < 4) {
            Utils.toast("密码至少4位");
            et_rg_psw2.requestFocus();
            return false;
        }

        String tel= et_rg_phone.getText().toString().trim();
        // Only the length is tested, at least eight characters after trimming; the characters
        // themselves are not checked.
        if (tel.length() < 8) {
            Utils.toast("请填入正确的手机号");
            et_rg_phone.requestFocus();
            return false;
        }

        String yzm = et_rg_yzm.getText().toString().trim();
        if (TextUtils.isEmpty(yzm)) {
            Utils.toast("请填入验证码");
            et_rg_yzm.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Runs from the SMS callback after the code is accepted, and the form can be edited between
     * the OK tap and that callback, so it is validated again here. Each location or school check
     * that fails shows a toast and returns before any request is made.
     */
    private void doRegiste() {
        if(!checkInput()){
            act.hideProgress();
            return;
        }

        // An unchecked box means the school and class ids come from the spinners. A checked box
        // means the typed school name is sent as school_id, together with a fixed class_id.
        final boolean has_school = !cb_school.isChecked();

        final LocationBean prov = (LocationBean) spinner_sheng.getSelectedItem();
        if(prov==null){
            Utils.toast("请选择省份");
            return;
        }
        final LocationBean shi = (LocationBean) spinner_shi.getSelectedItem();
        if(shi==null){
            Utils.toast("请选择城市");
            return;
        }
        final LocationBean qu = (LocationBean) spinner_xianqu.getSelectedItem();
        if(qu==null){
            Utils.toast("请选择区县");
            return;
        }
        String xx,bj;
        if(has_school) {
            LocationBean xx_b = (LocationBean) spinner_xuexiao.getSelectedItem();
            if(xx_b==null){
                Utils.toast("请选择学校");
                return;
            }
            LocationBean bj_b = (LocationBean) spinner_banji.getSelectedItem();
            if(bj_b==null){
                Utils.toast("请选择班级");
                return;
            }
            xx = xx_b.id;
            bj = bj_b.id;
        } else {
            xx= et_school.getText().toString().trim();
            if(TextUtils.isEmpty(xx)){
                Utils.toast("请填入学校");
                return;
            }
            bj="11";
        }
        final String xx_f=xx;
        final String bj_f=bj;
        final String name = et_rg_name.getText().toString().trim();
        final String pass = et_rg_psw.getText().toString().trim();
        final String phone = et_rg_phone.getText().toString().trim();

        // Progress is shown again here because the SMS callback hid it just before calling this
        // method.
        act.showProgress();
        BackTask.post(new AppBackTask(act){
            @Override
            public String getURL() {
                return "user/info/ajax.php";
            }

            @Override
            public String getParam() throws Exception {
                // Builds the request body as one JSON string carrying the Act name UserReg, the
                // name, password and phone, and every chosen id.
                JSONObject json = new JSONObject();
                json.put("Act", "UserReg");
                json.put("name", name);
                json.put("pass", pass);
                json.put("pro_id", prov.id);
                json.put("city_id", shi.id);
                json.put("county_id", qu.id);
                json.put("school_id", xx_f);
                json.put("class_id", bj_f);
                json.put("phone", phone);
                return json.toString();
            }

            @Override
            protected void onOk() {
                Utils.toast("注册成功！");
                // On success the user is told, and getPVC().pop() is called, the same call the
                // cancel button makes.
                PVRegiste.this.act.getPVC().pop();
            }

            @Override
            public void parseJson(JSONObject json) throws Exception {

            }
        });
    }

    @Override
    protected void onClick(int id, View v) {
        // The send-code button checks only the phone length, then asks for confirmation before
        // SMSSDK sends anything.
        if (tv_rg_yzm == v) {

            final String phone = et_rg_phone.getText().toString().trim();
            if (phone.length() < 8) {
                Utils.toast("请填入正确的手机号");
                et_rg_phone.requestFocus();
                return;
            }
            new AlertDialog.Builder(act).setTitle(null).
                    setMessage("我们将要发送到" + phone + "验证").
                    setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // 请求获取短信验证码，在监听中返回
                    SMSSDK.getVerificationCode("86", phone);
                    tv_rg_yzm.setEnabled(false);
                    // Counts down on the button itself. The first run shows 60 and each later run,
                    // one second apart, shows one less. The run after 1 re-enables the button and
                    // restores its label, so the button stays disabled for about 60 seconds.
                    tv_rg_yzm.post(new Runnable() {
                        int cnt=60;
                        @Override
                        public void run() {
                            // Clearing this runnable's pending callbacks first keeps only one tick
                            // scheduled at a time.
                            tv_rg_yzm.removeCallbacks(this);
                            if(cnt>0) {
                                tv_rg_yzm.setText(cnt + "");
                                tv_rg_yzm.postDelayed(this,1000);
                                cnt--;
                            } else {
                                tv_rg_yzm.setEnabled(true);
                                tv_rg_yzm.setText("获取验证码");
                            }
                        }
                    });
                }
            }).show();

        } else if (R.id.btn_dialog_cancel == id) {
            act.getPVC().pop();
        } else if (R.id.btn_ok == id) {
            // The OK tap only validates the form and submits the code; registration itself waits
            // for the SMSSDK result in eventHandler.
            if(!checkInput()){
                return;
            }
            final String yzm = et_rg_yzm.getText().toString().trim();
            // At least four characters are required here, which is stricter than checkInput's
            // non-empty test.
            if (yzm.length() < 4) {
                Utils.toast("请填入正确的验证码");
                et_rg_yzm.requestFocus();
                return;

            }
            final String phone = et_rg_phone.getText().toString().trim();
            // Progress stays up until eventHandler.afterEvent hides it, whatever the result.
            act.showProgress();
            SMSSDK.submitVerificationCode("86", phone, yzm);
        } else {
            super.onClick(id, v);
        }
    }
    /**
     * Receives SMSSDK results and hides progress first on every event. Only a completed
     * EVENT_SUBMIT_VERIFICATION_CODE goes on to doRegiste; other completed events, such as the
     * code-send request, do nothing here.
     */
    EventHandler eventHandler =  new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object dataObj) {
            act.hideProgress();
            if (result == SMSSDK.RESULT_COMPLETE) {
                switch (event) {
                    case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE: {
                        //提交验证码成功
                        doRegiste();
                        break;
                    }
                }
            }else{
                // On failure dataObj is treated as a Throwable whose message is JSON, and its
                // detail text is shown when present. Any cast or parse error falls back to a
                // generic wrong-code toast, and the code field is cleared in every failure case.
                try {
                    ((Throwable) dataObj).printStackTrace();
                    Throwable throwable = (Throwable) dataObj;

                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    int status = object.optInt("status");
                    if (!TextUtils.isEmpty(des)) {

                        Utils.toast(des);
                    }
                } catch (Exception e) {
                    MyLog.LOGE(e);

                    Utils.toast("验证码不正确!");
                }
                et_rg_yzm.setText(null);
            }
        }
    };
    /**
     * The handler is unregistered only when the view is finishing, which pairs with the
     * registration on first attach so the handler is added and removed once.
     */
    @Override
    public void onDetach(boolean finish) {
        super.onDetach(finish);
        if(finish)
            SMSSDK.unregisterEventHandler(eventHandler);
    }
    @Override
    public void onAttach(boolean first) {
        super.onAttach(first);

        // Handler registration and the province load happen on the first attach only; later
        // attaches keep the handler and the spinners already loaded.
        if(first){
            SMSSDK.registerEventHandler(eventHandler);
            BackTask.post(new AppBackTask(null){
                List<LocationBean> locs;
                @Override
                public void parseJson(JSONObject json) throws Exception {
                    JSONArray ja = json.getJSONArray("data");
                    Type t = new TypeToken<List<LocationBean>>(){}.getType();
                    locs = Constant.gson.fromJson(ja.toString(),t);
                }

                @Override
                protected void onOk() {
                    // A null list means the request produced no parsed data, so no provinces are
                    // loaded and the user is asked to check the network.
                    if(locs!=null)
                        getAapter(spinner_sheng).setData(locs);
                    else
                        Utils.toast("无法获取省市信息，请检查网络");
                }

                @Override
                public String getHttpMethod() {
                    return "get";
                }

                @Override
                public String getURL() {
                    return get_loc_url+"?Act=GetProvince&id=1";
                }
            });
        }
    }
    private void getAreaInfoInBack(String Act,String parentID,String sql){

    }
}
