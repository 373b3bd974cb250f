package com.ixlavik.single.pack;

public class Common {
    /**
     * An extension call's result: data/public_data when flag is {@link Const#ok}, else error_message.
     */
    public static class CommonResult {
        public Object data;
        public Object public_data;
        /**
         * Compared with Const.ok; any other value is passed to onFailed as the error code.
         */
        public int flag;
        public String error_message;
    }
}
