// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMGroupTipsType.
package com.tencent.imsdk;

public enum TIMGroupTipsType {
    Join, Quit
}
