/*
 * Action codes that the H5 page passes as the first argument of the native bridge call to choose
 * an operation. The codes group by range: 2xxx codes read or store data, 3xxx codes drive the page
 * or the window, and 4001 reports payment. The bridge also handles the literal codes 2001 and 3002
 * directly.
 */
package com.plugin.gnpub.lvlogin;

public class ActivityActionCode {

    // 保存数据
    public static final int ACT_SAVE_DATA_NORMAL = 2101;
    // H5 保存用户的数据到本地
    public static final int ACT_SAVE_SPECIAL_STORAGE = 2102;

    // 向原生请求注册使用的数据
    public static final int ACT_CALL_REG_DATA = 2103;
    // h5 获取游戏账号列表
    public static final int ACT_GET_APP_ACCOUNT_LIST = 2002;
    // h5 获取会员详情信息
    public static final int ACT_GET_USER_DETAIL_INFO = 2003;

    // h5 获取本地存的指定键值对的数据 没有数据就是空串""
    public static final int ACT_GET_SPECIAL_STORAGE = 2004;

    // h5 删除原生管理后台的账号数据
    public static final int ACT_DELETE_ACCOUNT_INFO = 2201;

    // 支付
    public static final int ACT_REPORT_PAY_INFO = 4001;

    // 关闭webview
    public static final int ACT_OP_CLOSE_WEBVIEW = 3001;

    // 复制黏贴板
    public static final int ACT_OP_COPY_TEXT_TO_CLIPBOARD = 3003;

    // 保存数据并且进入游戏
    public static final int ACT_OP_SAVE_DATA_ACTIVE = 3004;

    // 状态确认
    public static final int ACT_OP_CERT_PENDING = 3005;

    //账号注销
    public static final int ACT_ACCOUNT_LOG_OUT = 3006;
    //H5源加载成功
    public static final int ACT_SOURCE_LOAD_SUC = 3007;
}
