// Stand-in for Tencent's YSDK, which no registry serves: what ThirdPlatform uses.
package com.tencent.ysdk.module.AntiAddiction.model;

/** An anti-addiction instruction: type 1 tips, 2 logout, 3 url; modal 1 logs out after it. */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
