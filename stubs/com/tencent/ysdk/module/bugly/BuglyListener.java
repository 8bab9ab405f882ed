// Stand-in for Tencent's YSDK, which no registry serves: what ThirdPlatform uses.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
