/*
 * Lets the user pick a province, city, county, school and class from five cascading spinners
 * filled by xUtils GET requests, or type a school name when a checkbox is checked. The choice is
 * returned as a SchoolData extra named "schoolData". onCreate requests provinces with isRestore
 * true, and every response goes to applyOptions. applyOptions fills the matching spinner and, when
 * restoring from the UserInfo passed as "school", selects the stored entry and requests the next
 * level. Picking an entry clears every lower spinner and its id and name fields, then requests
 * that entry's children. The ten id and name strings are the shared state the confirm click copies
 * into the result.
 */
package com.app.guoxue.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.guoxue.my.model.OptionListResponse;
import com.app.guoxue.my.model.RegionItem;
import com.app.guoxue.my.model.SchoolData;
import com.app.common.model.UserInfo;
import com.api.ApiConfig;
import com.common.util.Logger;
import com.common.utils.ScreenUtils;
import com.common.util.StringUtils;
import com.zenlenix.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torredor.gxjy.R;
import com.gallenix.widget.loading.LoadingDialogManager;
import com.obrora.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 编辑学校
 */
public class SchoolEditActivity extends AppCompatActivity {
    private Activity activity = this;

    private NiceSpinner provinceSpinner;

    private NiceSpinner citySpinner;

    private NiceSpinner countySpinner;

    private NiceSpinner schoolSpinner;

    private NiceSpinner classSpinner;

    private ImageView cancelView;

    private ImageView sureView;

    /**
     * Placeholder labels, one per level; applyOptions hides each one once that level's list
     * arrives.
     */
    private TextView provinceNoneTV;
    private TextView cityNoneTV;
    private TextView countyNoneTV;
    private TextView schoolNoneTV;
    private TextView classNoneTV;

    /**
     * Holds the last list received for each level; spinnerListener indexes these by spinner
     * position, so each is replaced together with its spinner's entries.
     */
    private List<RegionItem> provinces;
    private List<RegionItem> cities;
    private List<RegionItem> counties;
    private List<RegionItem> schools;
    private List<RegionItem> classes;

    /**
     * Nothing is ever added to this list; attaching it to a lower spinner empties that spinner
     * when a higher level changes.
     */
    private List<String> spinnerItems = new ArrayList<>();

    /**
     * The previous selection from the "school" extra, or null when the caller passed none; it is
     * read both in onCreate and during restore in applyOptions.
     */
    private UserInfo schoolInfo;

    /**
     * The current selection at each level; an empty string means nothing is chosen.
     * spinnerListener clears these top-down, and applyOptions fills them on restore or when a
     * level has a single entry.
     */
    private String province_id = "";
    private String province_name = "";
    private String city_id = "";
    private String city_name = "";
    private String county_id = "";
    private String county_name = "";
    private String school_id = "";
    private String school_name = "";
    private String class_id = "";
    private String class_name = "";

    /**
     * 点击监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_edit_school_sure: {
                    // The checkbox decides the result: when it is checked, the typed school
                    // replaces the spinner school and class.
                    boolean isCustomSchool = schoolCheckBox.isChecked();
                    SchoolData schoolData = new SchoolData();
                    schoolData.pro_id = province_id;
                    schoolData.pro_name = province_name;
                    schoolData.city_id = city_id;
                    schoolData.city_name = city_name;
                    schoolData.county_id = county_id;
                    schoolData.county_name = county_name;
                    if (isCustomSchool) {
                        // A typed school uses the same text as both id and name, sets class id to
                        // "11" and leaves class name empty. Province, city and county still come
                        // from the spinners.
                        schoolData.school_name = schoolData.school_id = schoolInput.getText().toString().trim();
                        schoolData.class_id = "11";
                        schoolData.class_name = "";
                    } else {
                        schoolData.school_id = school_id;
                        schoolData.school_name = school_name;
                        schoolData.class_id = class_id;
                        schoolData.class_name = class_name;
                    }

                    Intent intent = new Intent();
                    // Sent as an Intent extra, so SchoolData has to be Serializable or Parcelable
                    // for this call to compile.
                    intent.putExtra("schoolData", schoolData);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                case R.id.iv_edit_school_cancel:
                    finish();
                    break;
            }
        }
    };

    /**
     * 下拉选择监听
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            switch (parent.getId()) {
                // A new province clears the city, county, school and class spinners and fields
                // before requesting its cities. The cases below apply the same rule to fewer
                // levels each.
                case R.id.spinner_sheng: {
                    citySpinner.attachDataSource(spinnerItems);
                    countySpinner.attachDataSource(spinnerItems);
                    schoolSpinner.attachDataSource(spinnerItems);
                    classSpinner.attachDataSource(spinnerItems);

                    city_id = city_name = county_id = county_name = school_id = school_name = class_id = class_name = "";
                    // position indexes provinces, the list whose names applyOptions attached to
                    // this spinner, so entry and id stay aligned.
                    province_id = provinces.get(position).id;
                    province_name = provinces.get(position).name;
                    // isRestore is false here, so a user's pick never reapplies the stored
                    // UserInfo to lower levels.
                    fetchRegionData("GetCity", province_id, "area/info/ajax.php", false);
                }
                break;
                case R.id.spinner_shi: {
                    countySpinner.attachDataSource(spinnerItems);
                    schoolSpinner.attachDataSource(spinnerItems);
                    classSpinner.attachDataSource(spinnerItems);

                    county_id = county_name = school_id = school_name = class_id = class_name = "";
                    city_id = cities.get(position).id;
                    city_name = cities.get(position).name;
                    fetchRegionData("GetCounty", city_id, "area/info/ajax.php", false);
                }
                break;
                case R.id.spinner_xianqu: {
                    schoolSpinner.attachDataSource(spinnerItems);
                    classSpinner.attachDataSource(spinnerItems);
                    school_id = school_name = class_id = class_name = "";
                    county_id = counties.get(position).id;
                    county_name = counties.get(position).name;
                    fetchRegionData("GetSchoolList", county_id, "school/info/ajax.php", false);
                }
                break;
                case R.id.spinner_xuexiao: {
                    classSpinner.attachDataSource(spinnerItems);
                    class_id = class_name = "";
                    school_id = schools.get(position).id;
                    school_name = schools.get(position).name;
                    fetchRegionData("GetClassList", school_id, "school/info/ajax.php", false);
                }
                break;
                // Class is the last level, so choosing one only records it and starts no request.
                case R.id.spinner_banji: {
                    class_id = classes.get(position).id;
                    class_name = classes.get(position).name;
                }
                break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    CheckBox schoolCheckBox;
    EditText schoolInput;

    View detailAddressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_school);
        // May be null; in that case the stored texts below are not shown.
        schoolInfo = (UserInfo) getIntent().getSerializableExtra("school");
        initViews();
        bindListeners();
        // Starts the chain with the fixed parent id "1". With isRestore true, each response can
        // request the next level.
        fetchRegionData("GetProvince", "1", "area/info/ajax.php", true);
        // Shows the stored names as spinner text at once, before any list arrives. Each level
        // needs both an id and a name.
        if (schoolInfo != null) {
            if (!TextUtils.isEmpty(schoolInfo.pro_id) && !TextUtils.isEmpty(schoolInfo.pro_name)) {
                provinceSpinner.setText(schoolInfo.pro_name.substring(0, schoolInfo.pro_name.length()));
            }

            if (!TextUtils.isEmpty(schoolInfo.city_id) && !TextUtils.isEmpty(schoolInfo.city_name)) {
                citySpinner.setText(schoolInfo.city_name.substring(0, schoolInfo.city_name.length()));
            }

            if (!TextUtils.isEmpty(schoolInfo.county_id) && !TextUtils.isEmpty(schoolInfo.county_name)) {
                countySpinner.setText(schoolInfo.county_name.substring(0, schoolInfo.county_name.length()));
            }

            if (!TextUtils.isEmpty(schoolInfo.school_id) && !TextUtils.isEmpty(schoolInfo.school_name)) {
                schoolSpinner.setText(schoolInfo.school_name);
            }

            if (!TextUtils.isEmpty(schoolInfo.class_id) && !TextUtils.isEmpty(schoolInfo.class_name)) {
                classSpinner.setText(schoolInfo.class_name);
            }
        }
        // These are assigned after bindListeners(). clickListener reads them only when clicked,
        // which is after onCreate has finished.
        schoolCheckBox = findViewById(R.id.cb_school);
        schoolInput = findViewById(R.id.et_school_input);
        // Prefills the typed-school field with the stored school name, so switching to manual
        // entry starts from it.
        if (schoolInfo != null) {
            schoolInput.setText(schoolInfo.school_name);
        }
        detailAddressLayout = findViewById(R.id.ll_detailaddress2);
        // The checkbox swaps the typed-school field and the spinner block. The click handler reads
        // the same checkbox to pick which values it returns.
        schoolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    schoolInput.setVisibility(View.VISIBLE);
                    detailAddressLayout.setVisibility(View.GONE);
                }else{
                    schoolInput.setVisibility(View.GONE);
                    detailAddressLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        provinceSpinner = findViewById(R.id.spinner_sheng);
        citySpinner = findViewById(R.id.spinner_shi);
        countySpinner = findViewById(R.id.spinner_xianqu);
        schoolSpinner = findViewById(R.id.spinner_xuexiao);
        classSpinner = findViewById(R.id.spinner_banji);
        cancelView = findViewById(R.id.iv_edit_school_cancel);
        sureView = findViewById(R.id.iv_edit_school_sure);
        provinceNoneTV = findViewById(R.id.tv_sheng);
        cityNoneTV = findViewById(R.id.tv_shi);
        countyNoneTV = findViewById(R.id.tv_xian);
        schoolNoneTV = findViewById(R.id.tv_xuexiao);
        classNoneTV = findViewById(R.id.tv_banji);

        // The window is two thirds of getScreenSize wide and half of it high. For example, 1080
        // gives 720 by 540.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenSize(activity) * 2 / 3;
        params.height = ScreenUtils.getScreenSize(activity) / 2;
        getWindow().setAttributes(params);
    }

    /**
     * 初始化控件监听
     */
    private void bindListeners() {
        // All five spinners share one listener that switches on the view id to tell the levels
        // apart.
        provinceSpinner.setOnItemSelectedListener(spinnerListener);
        citySpinner.setOnItemSelectedListener(spinnerListener);
        countySpinner.setOnItemSelectedListener(spinnerListener);
        schoolSpinner.setOnItemSelectedListener(spinnerListener);
        classSpinner.setOnItemSelectedListener(spinnerListener);

        cancelView.setOnClickListener(clickListener);
        sureView.setOnClickListener(clickListener);
    }

    /**
     * 按上一级 id 请求省、市、区县、学校或班级列表
     */
    private void fetchRegionData(final String act, String id, final String url, final boolean isRestore) {
        // The loading dialog appears before the id check, so the empty-id branch below must hide
        // it again.
        LoadingDialogManager.showLoadingDialog(activity);
        final RequestParams params = new RequestParams(ApiConfig.buildUrl(url));
        params.addQueryStringParameter("Act", act);
        // An empty parent id, such as a cleared higher level, shows a toast and sends no request.
        if (StringUtils.isEmpty(id)) {
            Utils.toast("请选择上一级");
            LoadingDialogManager.hideLoadingDialog(activity);
        } else {
            params.addQueryStringParameter("id", id);
            // The request is asynchronous; the list reaches applyOptions only through onSuccess,
            // with the same act, id and isRestore.
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialogManager.hideLoadingDialog(activity);
                    try {
                        // A spinner changes only when the body is non-empty, its code equals
                        // ApiConfig.SUCCESS_CODE and data holds at least one entry. Every other
                        // outcome ends in a toast.
                        if (StringUtils.isNotEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (ApiConfig.SUCCESS_CODE == code) {
                                // The whole body is parsed again with Gson into
                                // OptionListResponse, and only its data list is used.
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                OptionListResponse response = gson.fromJson(result, OptionListResponse.class);
                                List<RegionItem> data = response.data;
                                if (data != null && data.size() > 0) {
                                    applyOptions(data, act, id, isRestore);
                                } else {
                                    Utils.toast("无相应的数据!");
                                }
                            } else {
                                Utils.toast("获取数据失败");
                            }
                        } else {
                            Utils.toast(ApiConfig.EMPTY_RESPONSE_MESSAGE);
                        }
                        // The response is logged after it is handled, and only when Logger.enabled
                        // is set.
                        if (Logger.enabled) {
                            Logger.log(ApiConfig.formatResponseLog(url, result));
                        }
                    } catch (Exception e) {
                        if (Logger.enabled) {
                            Logger.error(e.toString());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LoadingDialogManager.hideLoadingDialog(activity);
                    // HTTP failures show the status code; any other error shows its message text.
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        Utils.toast("网络错误:" + httpEx.getCode());
                    } else {
                        Utils.toast("其他错误:" + ex.getMessage());
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LoadingDialogManager.hideLoadingDialog(activity);
                }

                @Override
                public void onFinished() {
                    // Hides the dialog once more and logs the request parameters when logging is
                    // on.
                    LoadingDialogManager.hideLoadingDialog(activity);
                    if (Logger.enabled) {
                        Logger.log(ApiConfig.formatRequestLog(params.toString()));
                    }
                }
            });
        }
    }

    /**
     * 填充对应下拉框；isRestore 时恢复传入的已选项并继续请求下一级
     */
    private void applyOptions(final List<RegionItem> data, final String act, String id, boolean isRestore) {
        // Branches on act. Each branch first stores the list and attaches its names, so spinner
        // positions match the stored ids, and then hides that level's placeholder.
        if (data != null && data.size() > 0) {
            if ("GetProvince".equals(act)) {
                this.provinces = data;
                provinceSpinner.attachDataSource(toNames(data));
                provinceNoneTV.setVisibility(View.GONE);
                // Restore needs both the stored id and name. It sets the text and fields, then
                // requests cities with isRestore true so the chain continues.
                if (isRestore && !TextUtils.isEmpty(schoolInfo.pro_id) && !TextUtils.isEmpty(schoolInfo.pro_name)) {
                    provinceSpinner.setText(schoolInfo.pro_name.substring(0, schoolInfo.pro_name.length()));
                    province_id = schoolInfo.pro_id;
                    province_name = schoolInfo.pro_name;
                    if (!TextUtils.isEmpty(schoolInfo.pro_id)) {
                        fetchRegionData("GetCity", schoolInfo.pro_id, "area/info/ajax.php", true);
                    }
                }
            } else if ("GetCity".equals(act)) {
                this.cities = data;
                citySpinner.attachDataSource(toNames(data));
                cityNoneTV.setVisibility(View.GONE);
                if (isRestore && !TextUtils.isEmpty(schoolInfo.city_id) && !TextUtils.isEmpty(schoolInfo.city_name)) {
                    citySpinner.setText(schoolInfo.city_name.substring(0, schoolInfo.city_name.length()));
                    city_id = schoolInfo.city_id;
                    city_name = schoolInfo.city_name;
                    if (!TextUtils.isEmpty(schoolInfo.city_id)) {
                        fetchRegionData("GetCounty", schoolInfo.city_id, "area/info/ajax.php", true);
                    }
                }
                // When a level has exactly one entry, that entry is chosen and the next level is
                // fetched at once, with isRestore false. The county and school branches below
                // follow the same rule.
                if (data != null && data.size() == 1) {
                    city_id = data.get(0).id;
                    city_name = data.get(0).name;
                    // Goes through runOnUiThread so the next level is requested on the UI thread.
                    // For example, a one-city list sets city_id to that city and loads its
                    // counties without any pick by the user.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchRegionData("GetCounty", city_id, "area/info/ajax.php", false);
                        }
                    });
                }
            } else if ("GetCounty".equals(act)) {
                // Same steps as the city branch: store, attach, restore the stored county, or pick
                // the only entry automatically.
                this.counties = data;
                countySpinner.attachDataSource(toNames(data));
                countyNoneTV.setVisibility(View.GONE);
                if (isRestore && !TextUtils.isEmpty(schoolInfo.county_id) && !TextUtils.isEmpty(schoolInfo.county_name)) {
                    countySpinner.setText(schoolInfo.county_name.substring(0, schoolInfo.county_name.length()));
                    county_id = schoolInfo.county_id;
                    county_name = schoolInfo.county_name;
                    if (!TextUtils.isEmpty(schoolInfo.county_id)) {
                        fetchRegionData("GetSchoolList", schoolInfo.county_id, "school/info/ajax.php", true);
                    }
                }
                if (data != null && data.size() == 1) {
                    county_id = data.get(0).id;
                    county_name = data.get(0).name;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchRegionData("GetSchoolList", county_id, "school/info/ajax.php", false);
                        }
                    });
                }
            } else if ("GetSchoolList".equals(act)) {
                // Same steps for schools; restoring or a single school leads on to the class list
                // request.
                this.schools = data;
                schoolSpinner.attachDataSource(toNames(data));
                schoolNoneTV.setVisibility(View.GONE);
                if (isRestore && !TextUtils.isEmpty(schoolInfo.school_id) && !TextUtils.isEmpty(schoolInfo.school_name)) {
                    schoolSpinner.setText(schoolInfo.school_name.substring(0, schoolInfo.school_name.length()));
                    school_id = schoolInfo.school_id;
                    school_name = schoolInfo.school_name;
                    if (!TextUtils.isEmpty(schoolInfo.school_id)) {
                        fetchRegionData("GetClassList", schoolInfo.school_id, "school/info/ajax.php", true);
                    }
                }
                if (data != null && data.size() == 1) {
                    school_id = data.get(0).id;
                    school_name = data.get(0).name;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fetchRegionData("GetClassList", school_id, "school/info/ajax.php", false);
                        }
                    });
                }
            } else if ("GetClassList".equals(act)) {
                this.classes = data;
                classSpinner.attachDataSource(toNames(data));
                classNoneTV.setVisibility(View.GONE);
                // Classes end the chain: restore only sets the spinner text and the class fields.
                if (isRestore) {
                    if (!TextUtils.isEmpty(schoolInfo.class_id) && !TextUtils.isEmpty(schoolInfo.class_name)) {
                        classSpinner.setText(schoolInfo.class_name.substring(0, schoolInfo.class_name.length()));
                        class_id = schoolInfo.class_id;
                        class_name = schoolInfo.class_name;
                    }
                }
            }
        }
    }

    /**
     * Returns names in list order, so spinner position i matches items.get(i). A null or empty
     * input gives an empty list.
     */
    private List<String> toNames(List<RegionItem> items) {
        List<String> names = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (RegionItem item : items) {
                names.add(item.name);
            }
        }
        return names;
    }
}
