// Stand-in for Tencent's YSDK, which no registry serves: what ThirdPlatform uses.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
