// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMElemType.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom, GroupTips, GroupSystem
}
