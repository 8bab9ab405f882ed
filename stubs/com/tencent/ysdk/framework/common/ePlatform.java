// Stand-in for Tencent's YSDK, which no registry serves: what ThirdPlatform uses.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1), WX(2);

    public final int value;

    ePlatform(int value) {
        this.value = value;
    }
}
