/*
 * Edits the signed-in user's profile and saves it to the server. onCreate takes the UserInfo
 * passed as the "VIP" extra and copies its ids and contact values into the string fields, which
 * hold the pending form state. Name, school and contact are edited in separate activities started
 * for a result, each with its own request code. onActivityResult merges each reply into those
 * fields and the matching TextView, while sex and birth date are picked in place. submitInfo posts
 * every field plus an optional avatar file as one multipart request and closes the screen on
 * success.
 */
package com.app.guoxue.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.api.ApiConfig;
import com.app.guoxue.main.HomeActivity;
import com.app.guoxue.my.model.SchoolData;
import com.app.common.model.UserInfo;
import com.app.guoxue.study.StudyMainActivity;
import com.app.common.ImageOptions;
import com.app.common.UserSession;
import com.base.BaseStatusActivity;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.common.util.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.util.Logger;
import com.zenlenix.ImageUtils;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.gallenix.widget.loading.LoadingDialogManager;
import com.gallenix.widget.roundimage.RoundImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_edit)
public class MyEditActivity extends BaseStatusActivity {

    private Activity activity = this;
    private UserInfo userInfo;

    /**
     * Set only after an image is picked; while it is empty, submitInfo attaches no file.
     */
    private String avatarPath = "";
    private String sexName = "";
    /**
     * Sent as the "sex" parameter. Nothing here fills it from the loaded profile, so it holds ""
     * until the radio group's checked button changes.
     */
    private String sexCode = "";
    private String name = "";
    private String nickname = "";
    private String nicknameInput = "";
    private String phone = "";
    private String address = "";
    private String email = "";
    private String birthday = "";
    /**
     * The region, school and class ids come from the loaded profile and are all replaced together
     * when SchoolEditActivity returns. They stay null if no profile was passed.
     */
    private String proId;
    private String cityId;
    private String countyId;
    private String schoolId;
    private String classId = "";

    /**
     * onActivityResult uses these codes to tell the three editor replies apart. They must differ
     * from each other and from PictureConfig.CHOOSE_REQUEST, which is checked first.
     */
    private int schoolRequestCode = 10001;
    private int nameRequestCode = 10002;
    private int contactRequestCode = 10003;
    private String separator = " ";


    @ViewInject(R.id.rg_sex)
    private RadioGroup sexGroup;

    @ViewInject(R.id.tv_my_edit_brithdate)
    private TextView birthdateText;

    @ViewInject(R.id.iv_user_image)
    private RoundImageView avatarImage;
    @ViewInject(R.id.tv_my_edit_username)
    private TextView usernameText;
    @ViewInject(R.id.tv_school)
    private TextView schoolText;
    @ViewInject(R.id.tv_my_edit_lxfs)
    private TextView contactText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing this is null, and loadUserInfo then fills no field or view.
        userInfo = (UserInfo) getIntent().getSerializableExtra("VIP");
        initView();
        loadUserInfo();
    }

    private void initView() {
        // Called before the inherited bottom buttons and background images are used below.
        initViews();

        firstButton.setText(R.string.home_main);
        secondButton.setText(R.string.home_xuexixitong);
        thirdButton.setText(R.string.my_edit);
        fourthButton.setText(R.string.back);
        studyBgImage.setVisibility(View.VISIBLE);
        studyBottomBgImage.setVisibility(View.VISIBLE);
        studyBottomBgImage.setImageResource(R.mipmap.ic_study_bottom_bg);
        // The third bottom button is relabelled as this editor and marked as the selected one.
        selectThirdButton();

        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_male counts as the second option and gives code
                // "1"; rb_male gives "0".
                sexName = checkedId == R.id.rb_male ? "男" : "女";
                sexCode = checkedId == R.id.rb_male ? "0" : "1";
                Logger.log("======MyEditActivity:" + sexName + ",sexCode:" + sexCode);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadUserInfo() {
        if (userInfo != null) {
            name = userInfo.name;
            proId = userInfo.pro_id;
            cityId = userInfo.city_id;
            countyId = userInfo.county_id;
            schoolId = userInfo.school_id;
            classId = userInfo.class_id;
            address = userInfo.addr;
            phone = userInfo.phone;
            email = userInfo.email;
            // The avatar URL is the stored base URL followed directly by the profile's head_pic
            // path.
            String avatarBaseUrl = UserSession.getString(activity, "APP_AIR_LOCAL_JW", UserSession.KEY_BASE_URL, "");
            Glide.with(activity).load(avatarBaseUrl + userInfo.head_pic).apply(ImageOptions.defaultOptions()).into(avatarImage);
            usernameText.setText(StringUtils.nullToEmpty(userInfo.name));
            birthdateText.setText(StringUtils.nullToEmpty(userInfo.brith));
            // The province, city, county, school and class names are joined into one line with no
            // separator.
            schoolText.setText(StringUtils.nullToEmpty(userInfo.pro_name) + StringUtils.nullToEmpty(userInfo.city_name) + StringUtils.nullToEmpty(userInfo.county_name) + StringUtils.nullToEmpty(userInfo.school_name) + StringUtils.nullToEmpty(userInfo.class_name));
            // Contact lines are shown in the order phone, email, address, the same order
            // onActivityResult uses after an edit.
            contactText.setText(StringUtils.nullToEmpty(userInfo.phone) + "\n" + StringUtils.nullToEmpty(userInfo.email) + "\n" + StringUtils.nullToEmpty(userInfo.addr));
        }
    }

    @Event(value = {R.id.btn_first, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.ll_update_userimage,
            R.id.ll_my_edit_btn, R.id.ll_my_edit_username, R.id.ll_my_edit_birthdate, R.id.ll_my_edit_school, R.id.ll_my_edit_lxfs
    })
    private void onClickListener(View v) {
        // Bottom buttons one, two and four leave for another top-level screen; the third stands
        // for this page, so it only reselects itself.
        switch (v.getId()) {
            case R.id.btn_first:
                selectFirstButton();
                ActivityNavigator.startActivity(activity, HomeActivity.class, true);
                break;
            case R.id.btn_two:
                selectSecondButton();
                ActivityNavigator.startActivity(activity, StudyMainActivity.class, true);
                break;
            case R.id.btn_three:
                selectThirdButton();
                break;
            case R.id.btn_four:
                selectFourthButton();
                ActivityNavigator.startActivity(activity, MyMainActivity.class, true);
                break;

            case R.id.ll_update_userimage:
                ImageUtils.selectImage(activity);
                break;
            case R.id.ll_my_edit_btn:
                submitInfo();
                break;
            case R.id.ll_my_edit_username:
                // The name editor receives the current name under "name" and replies with
                // "EditName" and "EditNc".
                Intent intent = new Intent(activity, NameEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                intent.putExtras(bundle);
                startActivityForResult(intent, nameRequestCode);
                break;
            case R.id.ll_my_edit_birthdate:
                showBirthdatePicker(birthdateText);
                break;
            case R.id.ll_my_edit_school:
                Intent schoolIntent = new Intent(activity, SchoolEditActivity.class);
                Bundle schoolBundle = new Bundle();
                // The whole loaded profile is passed under "school", and the reply comes back as a
                // SchoolData under "schoolData".
                schoolBundle.putSerializable("school", userInfo);
                schoolIntent.putExtras(schoolBundle);
                startActivityForResult(schoolIntent, schoolRequestCode);
                break;
            case R.id.ll_my_edit_lxfs:
                Intent lxfsIntent = new Intent(activity, LxfsEditActivity.class);
                Bundle lxfsBundle = new Bundle();
                // These lowercase keys match what LxfsEditActivity reads in onCreate; its reply
                // uses uppercase keys.
                lxfsBundle.putString("phone", phone);
                lxfsBundle.putString("address", address);
                lxfsBundle.putString("email", email);
                lxfsIntent.putExtras(lxfsBundle);
                startActivityForResult(lxfsIntent, contactRequestCode);
                break;
            default:
                break;
        }
    }

    private void showBirthdatePicker(final TextView birthdateText) {
        // The shown birth date is read as yyyy-MM-dd. If it is empty or fails to parse, the
        // picker opens on the current date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = null;
        try {
            // A parse failure is only printed, which leaves myDate null so the calendar below
            // keeps the current date.
            if (!TextUtils.isEmpty(birthdateText.getText())) myDate = formatter.parse(birthdateText.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (myDate != null) {
            calendar.setTime(myDate);
        }
        // setType shows only year, month and day. isDialog makes the picker a dialog, whose
        // container is then stretched to full width and anchored at the bottom.
        TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The text written here is what the parser above reads on the next open.
                // DateUtils.format must therefore produce yyyy-MM-dd for the picker to reopen on
                // the chosen day.
                birthday = DateUtils.format(date);
                birthdateText.setText(birthday);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(calendar)
                .isDialog(true)
                .build();
        // getDialog can return null, so the layout and window changes are applied only when a
        // dialog is present.
        Dialog mDialog = pvTime.getDialog();
        if (null != mDialog) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {

                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editors that close with any other result code are ignored, and the fields keep their
        // values.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected image is used: it is previewed at once, and its upload
                // path is kept for the next submitInfo.
                ImageOptions.loadImage(activity, R.mipmap.ic_my_head_default, selectList.get(0).getPath(), avatarImage);
                avatarPath = ImageUtils.getUploadPath(selectList.get(0).getPath(), "");
            } else if (requestCode == schoolRequestCode) {
                Bundle bundle = data.getExtras();
                SchoolData schoolData = (SchoolData) bundle.getSerializable("schoolData");
                if (schoolData != null) {
                    proId = schoolData.pro_id;
                    cityId = schoolData.city_id;
                    countyId = schoolData.county_id;
                    schoolId = schoolData.school_id;
                    classId = schoolData.class_id;
                    // Unlike the other editors, a school change is saved right away, and on
                    // success submitInfo also closes this screen.
                    schoolText.setText(StringUtils.nullToEmpty(schoolData.pro_name + schoolData.city_name + schoolData.county_name + schoolData.school_name + schoolData.class_name));
                    submitInfo();
                }
            } else if (requestCode == nameRequestCode) {
                Bundle bundle = data.getExtras();
                name = bundle.getString("EditName");
                nicknameInput = bundle.getString("EditNc");
                // The new name updates both the field that submitInfo sends and the visible text.
                usernameText.setText(name);
            } else if (requestCode == contactRequestCode) {
                Bundle bundle = data.getExtras();
                phone = bundle.getString("PHONE");
                address = bundle.getString("ADDRESS");
                email = bundle.getString("EMAIL");
                // The three values replace the fields sent by submitInfo; nothing is saved until
                // the save row is tapped.
                contactText.setText(phone + "\n" + email + "\n" + address);
            }
        }
    }

    public void submitInfo() {
        LoadingDialogManager.showLoadingDialog(activity);
        // Every profile field is sent as a query parameter, while the request body carries only
        // the optional avatar file.
        RequestParams params = new RequestParams(ApiConfig.buildUrl("user/info/ajax.php"));

        params.addQueryStringParameter("Act", "SetUserInfo");
        params.addQueryStringParameter("user", UserSession.getUser(activity));
        params.addQueryStringParameter("key", UserSession.getKey(activity));
        params.addQueryStringParameter("name", name);
        params.addQueryStringParameter("sex", sexCode);
        // The birth date is taken from the visible text, so it covers both the loaded value and a
        // newly picked one.
        params.addQueryStringParameter("brith", birthdateText.getText().toString());
        params.addQueryStringParameter("pro_id", proId);
        params.addQueryStringParameter("city_id", cityId);
        params.addQueryStringParameter("county_id", countyId);
        params.addQueryStringParameter("school_id", schoolId);
        params.addQueryStringParameter("class_id", classId);
        params.addQueryStringParameter("addr", address);
        params.addQueryStringParameter("phone", phone);
        params.addQueryStringParameter("email", email);

        List<KeyValue> fileList = new ArrayList<>();
        // The file part is named "files" and is added only when an avatar was picked; otherwise
        // the multipart body has no parts.
        if (!TextUtils.isEmpty(avatarPath)) {
            fileList.add(new KeyValue("files", new File(avatarPath)));
        }
        params.setRequestBody(new MultipartBody(fileList, "UTF-8"));
        params.setMultipart(true);

        if (Logger.enabled) Logger.log("==========onSuccess result===============" + avatarPath);

        // Each callback hides the loading dialog shown at the start, so it is dismissed whether
        // the call succeeds, fails or is cancelled.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.hideLoadingDialog(activity);
                try {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // The status comes from the ApiConfig.CODE_KEY field, and optInt reads a
                        // missing field as 0.
                        int status = jsonObject.optInt(ApiConfig.CODE_KEY);
                        if (ApiConfig.SUCCESS_CODE == status) {
                            Utils.toast("修改资料成功!");
                            // Only a success status closes the editor; any other status keeps the
                            // form open so the user can try again.
                            finish();
                        } else Utils.toast("修改资料失败!");

                    } else Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, so the user sees no message.
                    if (Logger.enabled) Logger.error(e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingDialogManager.hideLoadingDialog(activity);
                // HTTP failures show the status code after the prefix, so a 500 reply shows the
                // prefix followed by 500; other failures show the exception message.
                if (ex instanceof org.xutils.ex.HttpException) {
                    String err = "网络错误:";
                    org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
                    err += httpEx.getCode();
                    Utils.toast(err);
                } else Utils.toast("其他错误:" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingDialogManager.hideLoadingDialog(activity);
            }

            @Override
            public void onFinished() {
                LoadingDialogManager.hideLoadingDialog(activity);
                // The request is logged once the call ends, whatever its outcome.
                if (Logger.enabled) Logger.log(ApiConfig.formatRequestLog(params.toString()));
            }
        });
    }
}
