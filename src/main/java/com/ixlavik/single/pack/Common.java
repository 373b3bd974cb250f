package com.ixlavik.single.pack;

public class Common {
    /**
     * 扩展接口的返回: flag 为 {@link Const#ok} 时 data/public_data 有值, 否则看 error_message.
     */
    public static class CommonResult {
        public Object data;
        public Object public_data;
        public int flag;
        public String error_message;
    }
}
