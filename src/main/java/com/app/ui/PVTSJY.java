/*
 * Collects feedback text plus an optional phone number and name and posts them as a JSON body.
 * Only the content field is required. When it is present, onClick shows progress and posts a task
 * whose getParam builds a JSON object holding an action name, the three fields, an empty file
 * array and the logged-in user's user and key values. On success the page toasts and pops the top
 * page off the page stack.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.beans.LoginUser;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class PVTSJY extends BasePVMain {
    TextView et_content;
    TextView et_phone;
    TextView et_name;

    public PVTSJY(MainActivity act) {
        super(act);
    }

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);

        findViewById(R.id.btn_feedback).setOnClickListener(this);

        updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "投 诉\n建 议", "返 回"});
        et_content = findViewById(R.id.et_content);
        et_phone = findViewById(R.id.et_phone);
        et_name = findViewById(R.id.et_name);
    }

    @Override
    protected void onClick(int id, View view) {
        if (id == R.id.btn_feedback) {
            String content = et_content.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();
            String name = et_name.getText().toString().trim();

            if (TextUtils.isEmpty(content)) {
                Utils.toast("请输入内容");
                et_content.requestFocus();
                return;
            }

            act.showProgress();

            BackTask.post(new AppBackTask(act) {
                @Override
                public String getParam() throws Exception {
                    JSONObject json = new JSONObject();
                    LoginUser info = LoginUser.get();
                    String user = info.user;
                    String key = info.key;

                    json.put("Act", "SetStudyInfoTJYJJYXX1");
                    json.put("name", name);
                    json.put("phone", phone);
                    json.put("content", content);
                    // The file field is always sent as an empty array; this page attaches no
                    // files.
                    json.put("file", new JSONArray());
                    json.put("user", user);
                    json.put("key", key);

                    return json.toString();
                }

                @Override
                public String getHttpMethod() {
                    return "post";
                }

                @Override
                public String getURL() {
                    return "study/info/ajax_file1.php";
                }

                @Override
                protected void onOk() {
                    Utils.toast("反馈成功！");
                    // Pops the page stack after the success toast, leaving the feedback page.
                    PVTSJY.this.act.getPVC().pop();
                }

                @Override
                public void parseJson(JSONObject jsonObject) throws Exception {
                }
            });
            return;
        }
        super.onClick(id, view);
    }

    @Override
    protected String getPageName() {
        return "投诉建议";
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_tsjy;
    }
}
