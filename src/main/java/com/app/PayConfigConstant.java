/*
 * Groups payment settings as compile-time string constants in two nested classes, one per payment
 * service. Callers read them statically, for example PayConfigConstant.WxPayConstant.WxAPPID.
 */
package com.app;

/**
 * 支付相关配置类
 */

public class PayConfigConstant {
    /**
     * 微信支付配置
     */
    public class WxPayConstant {
        // 微信申请的appid
        public static final String WxAPPID = "WX_APP_ID_PLACEHOLDER";
    }

    /**
     * 支付宝支付配置
     */
    public class AliPayConstant {
        public static final String PID = "";//支付宝分配给开发者的PID
        public static final String APPID = "";//蚂蚁金服开放平台生成的APPID
        public static final String RSA2_PRIVATE = "";//RSA2密钥,公钥需要上传至蚂蚁金服开放平台,支付宝公钥一栏生成appid时生成
        public static final String RSA_PRIVATE = "";//RSA密钥,公钥需要上传至蚂蚁金服开放平台,支付宝公钥一栏生成appid时生成
        public static final String TARGET_ID = "";//卖家PID或支付宝账户
    }
}
