package com.ixlavik.single.pack;

/**
 * <p/>
 * 扩展接口方法类
 * 扩展接口大于等于 100
 */
public class FuncType {

    /**
     * 游戏切入后台 返回当前游戏切入的标志位
     * 返回  通知推送对象
     * public_data 类型返回值为：{@link com.ixlavik.single.bean.WhaleWakeUpDataInfo}
     * private_data：为null
     */
    public static final int On_Game_Pasue = 100;

    /**
     * 游戏切入后台时推送 返回当前游戏切入的消息-主要是锁屏推送信息
     * 返回  通知推送对象
     * public_data 类型返回值为：{@link com.ixlavik.single.bean.WhaleWakeUpDataInfo}
     * private_data：为null
     */
    public static final int On_Wakeup_Notify = 101;

    /**
     * 获取渠道参数
     * public_data 类型返回值为：{@link com.ixlavik.single.pack.Account.ChannelInfo}
     */
    public static final int Get_Xinyue_Info = 102;

    /**
     * 获取商品列表
     * public_data 类型返回值为：{@link com.ixlavik.single.pack.Pay.PayResult}
     */
    public static final int Get_Product_List = 110;

    /**
     * 查询订单
     */
    public static final int Query_Payment = 111;

    /**
     * 切转地址
     *
     * @see Account.ChannelInfo#extension 中 "h5_login_page_url"
     */
    public static final int Change_URL = 120;

    /**
     * Extension function ids sent through Extend.callFunction; the values are passed to the plugin
     * unchanged, so they must stay stable. Channel ids start at 1001, apart from the function ids
     * below 1000.
     */
    public static final int To_Report_Log = 130;
    /**
     * 华为渠道
     */
    public static final int Channel_Huawei = 1001;

    /**
     * TCL
     */
    public static final int Channel_Tcl = 1002;

}
