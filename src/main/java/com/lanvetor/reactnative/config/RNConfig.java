package com.lanvetor.reactnative.config;

/**
 * RN 配置
 */
public class RNConfig {

    /**
     * 请求参数是否加密，需在接口类加载前设置
     */
    public static boolean isEnableEncodeParams = false;

    /**
     * js bundle 热更新地址，为空时不检查更新
     */
    public static String updateUrl = "";
}
