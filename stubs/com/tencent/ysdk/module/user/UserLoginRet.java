// Stand-in for Tencent's YSDK, which no registry serves: what ThirdPlatform uses.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    /** 0: signed in; non-zero: no login (a reason code). */
    public int flag;
    /** 1 QQ, 2 WX. */
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
