// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMElem.
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
