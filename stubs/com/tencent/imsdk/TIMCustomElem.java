// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMCustomElem.
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] mData;

    public void setData(byte[] data) {
        mData = data;
    }

    public byte[] getData() {
        return mData;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
