package com.ixlavik.single.pack;

/**
 * <p/>
 * 通用的公共常量
 */
public class Const {
    /**
     * 成功
     */
    public static final int ok = 0;
    /**
     * 失败
     */
    public static final int failed = -1;
    /**
     * 取消
     */
    public static final int cancel = -2;
    /**
     * 没有网络
     */
    public static final int Network_Error = -3;
    /**
     * 未登陆
     */
    public static final int Need_Login = 2000;
    /**
     * token 过期
     */
    public static final int Token_Expired = 2001;
    /**
     * 账号切换
     */
    public static final int Diff_Account = 2002;

    /**
     * 支付管道类型 Pay_OnCall_CarrierPay 充值卡充值
     */
    public static final int Pay_OnCall_CarrierPay = 304;
    /**
     * 支付管道 Pay_Method_Type_Third_Party 第三方
     */
    public static final int Pay_Method_Type_Third_Party = 1;
    /**
     * 支付管道 Pay_Method_Type_SMS 短信
     */
    public static final int Pay_Method_Type_SMS = 2;
    /**
     * 默认登陆方式
     */
    public static final int Login_Type_None = 200;

}
