/*
 * Holds app-wide constants: a shared Gson instance, the five stroke-start index entries, and the
 * string codes and display names of the study categories. Its two asset helpers read bundled
 * assets through TheApp.sInst, which must be set before either helper is called.
 */
package com.app;

import com.app.beans.ZyZdBean;
import com.zenlenix.Utils;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class Constant {
    public static final boolean debug_local_res = false;
    /**
     * One Gson instance shared across the app.
     */
    public static final Gson gson = new Gson();
    /**
     * The static block below fills this once. The array is final, but callers can still change its
     * entries and their fields.
     */
    public static final ZyZdBean[] bsx_idx = new ZyZdBean[5];

    static {
        // ids and names pair up by position, so the ids are not in array order: index 2 holds id
        // "4" and index 3 holds id "3". Both arrays must keep the same length as bsx_idx.
        int[] ids = { 1, 2, 4, 3, 5,};
        String[] names = {"横起笔（一）", "竖起笔（丨）", "撇起笔（丿）", "点起笔（丶）", "折起笔（乛）",};
        for (int i = 0; i < bsx_idx.length; i++) {
            bsx_idx[i] = new ZyZdBean();
            // The display name goes into py_info, and the id is stored as a string.
            bsx_idx[i].py_info = names[i];
            bsx_idx[i].id = String.valueOf(ids[i]);
        }
    }

    /**
     * Opens the asset only to check that it exists. Any failure, including a missing file, returns
     * false, and the stream is always closed in finally.
     */
    public static boolean isAsset(String assetName) throws Exception {
        InputStream in = null;
        try {
            in = TheApp.sInst.getAssets().open(assetName);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            Utils.close(in);
        }
    }

    /**
     * Reads a whole asset into memory in 1024-byte chunks until read reports end of stream. A
     * missing asset throws to the caller; in TheApp that becomes a 404 reply.
     */
    public static byte[] getAsset(String assetName) throws Exception {
        InputStream in = null;
        try {
            in = TheApp.sInst.getAssets().open(assetName);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            while (true) {
                int readn = in.read(buf);
                if (readn <= 0) {
                    break;
                }
                os.write(buf, 0, readn);
            }
            return os.toByteArray();
        } finally {
            Utils.close(in);
        }
    }

    //============== the strings ========================
    public static final String STUDY_WYMP_NAME = "文言文";
    /**
     * Codes are unique only within one category group. "1" and "2" recur across groups, so read a
     * code together with its group.
     */
    public static final String STUDY_WYMP_GWRM_CODE = "1";
    public static final String STUDY_WYMP_GWRM_NAME = "古文入门";

    public static final String STUDY_WYMP_BPBB_CODE = "2";
    public static final String STUDY_WYMP_BPBB_NAME = "百篇必备";

    /**
     * STUDY_WYMP_CODE and STUDY_WYMP_KZTS_CODE share the value "3".
     */
    public static final String STUDY_WYMP_CODE = "3";
    public static final String STUDY_WYMP_KZTS_CODE = "3";
    public static final String STUDY_WYMP_KZTS_NAME = "扩展提升";

    public static final String STUDY_WYMP_NLXL_CODE = "4";
    public static final String STUDY_WYMP_NLXL_NAME = "能力训练";

    public static final String STUDY_GXJD_QMDW_CODE = "1";
    public static final String STUDY_GXJD_QMDW = "启蒙读物";
    public static final String STUDY_GXJD_SXYD_CODE = "2";
    public static final String STUDY_GXJD_SXYD = "思想元典";

    public static final String STUDY_JDMZ_ETJD_CODE = "1";
    public static final String STUDY_JDMZ_ETJD = "儿童经典";
    public static final String STUDY_JDMZ_XDDMZ_CODE = "2";
    public static final String STUDY_JDMZ_XDDMZ = "现当代名著";
    public static final String STUDY_JDMZ_GDMZ_CODE = "3";
    public static final String STUDY_JDMZ_GDMZ = "古典名著";

    //================ study overview ======================
    public static final String STUDY_ZHWH_RCSH_GDFS_CODE = "1";
    /**
     * The five daily-life topics here and the four cultural-system topics below each number their
     * codes from 1.
     */
    public static final String STUDY_ZHWH_RCSH_GDFS = "古代服饰";
    public static final String STUDY_ZHWH_RCSH_GDYS_CODE = "2";
    public static final String STUDY_ZHWH_RCSH_GDYS = "古代饮食";
    public static final String STUDY_ZHWH_RCSH_GDJT_CODE = "3";
    public static final String STUDY_ZHWH_RCSH_GDJT = "古代交通";
    public static final String STUDY_ZHWH_RCSH_GDJZYJZ_CODE = "4";
    public static final String STUDY_ZHWH_RCSH_GDJZYJZ = "古代居住与建筑";
    public static final String STUDY_ZHWH_RCSH_GDXYYYL_CODE = "5";
    public static final String STUDY_ZHWH_RCSH_GDXYYYL = "古代休闲与娱乐";

    public static final String STUDY_ZHWH_WHZD_GDLZYGZ_CODE = "1";
    public static final String STUDY_ZHWH_WHZD_GDLZYGZ = "古代礼制与官制";
    public static final String STUDY_ZHWH_WHZD_GDJYYKJ_CODE = "2";
    public static final String STUDY_ZHWH_WHZD_GDJYYKJ = "古代教育与科举";
    public static final String STUDY_ZHWH_WHZD_GDXMHCW_CODE = "3";
    public static final String STUDY_ZHWH_WHZD_GDXMHCW = "古代姓名和称谓";
    public static final String STUDY_ZHWH_WHZD_GDTWYLF_CODE = "4";
    public static final String STUDY_ZHWH_WHZD_GDTWYLF = "古代天文与历法";

    public static final String STUDY_ZHWH_RCSH = "日常生活";
    public static final String STUDY_ZHWH_WHZD = "文化制度";

    public static final String STUDY_ZHWH_ZGWH = "中国文化";
    public static final String STUDY_ZHWH_ZGLS = "中国历史";
    /**
     * These titles append the same suffix to the base names at compile time, so renaming a base
     * name also renames its title.
     */
    public static final String STUDY_ZHWH_RCSHQJ = STUDY_ZHWH_RCSH + "全景";
    public static final String STUDY_ZHWH_WHZDQJ = STUDY_ZHWH_WHZD + "全景";
    public static final String STUDY_ZHWH_ZGWHQJ = STUDY_ZHWH_ZGWH + "全景";
    public static final String STUDY_ZHWH_ZGLSQJ = STUDY_ZHWH_ZGLS + "全景";

    /**
     * The JBZY and ZYZJ groups repeat the same four names and codes; only the group prefix tells
     * them apart.
     */
    public static final String STUDY_HZZY_JBZY_SHENTI = "和身体相关";
    public static final String STUDY_HZZY_JBZY_SHENTI_CODE = "1";
    public static final String STUDY_HZZY_JBZY_QIWU = "和器物相关";
    public static final String STUDY_HZZY_JBZY_QIWU_CODE = "2";
    public static final String STUDY_HZZY_JBZY_DONGZHIWU = "和动植物相关";
    public static final String STUDY_HZZY_JBZY_DONGZHIWU_CODE = "3";
    public static final String STUDY_HZZY_JBZY_ZIRANJIE = "和自然界相关";
    public static final String STUDY_HZZY_JBZY_ZIRANJIE_CODE = "4";
    public static final String STUDY_HZZY_ZYZJ_SHENTI = "和身体相关";
    public static final String STUDY_HZZY_ZYZJ_SHENTI_CODE = "1";
    public static final String STUDY_HZZY_ZYZJ_QIWU = "和器物相关";
    public static final String STUDY_HZZY_ZYZJ_QIWU_CODE = "2";
    public static final String STUDY_HZZY_ZYZJ_DONGZHIWU = "和动植物相关";
    public static final String STUDY_HZZY_ZYZJ_DONGZHIWU_CODE = "3";
    public static final String STUDY_HZZY_ZYZJ_ZIRANJIE = "和自然界相关";
    public static final String STUDY_HZZY_ZYZJ_ZIRANJIE_CODE = "4";

    public static final String STUDY_TS_CODE = "1";
    public static final String STUDY_TS_NAME = "唐诗";
    public static final String STUDY_SC_CODE = "2";
    public static final String STUDY_SC_NAME = "宋词";
    /**
     * This group uses codes 1, 2 and 4; no constant here uses 3.
     */
    public static final String STUDY_QT_CODE = "4";
    public static final String STUDY_QT_NAME = "其他";
}
