// Stand-in for Tencent's YSDK, which no registry serves: what ThirdPlatform uses.
package com.tencent.ysdk.module.share;

public class ShareApi {
    private static final ShareApi INSTANCE = new ShareApi();
    /** The callback registered last, for the example and the tests. */
    public static ShareCallBack shareCallBack;

    public static ShareApi getInstance() {
        return INSTANCE;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        shareCallBack = callBack;
    }
}
