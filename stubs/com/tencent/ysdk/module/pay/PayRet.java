// Stand-in for Tencent's YSDK, which no registry serves: what ThirdPlatform uses.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;

    @Override
    public String toString() {
        return "PayRet ret:" + ret + " payState:" + payState;
    }
}
