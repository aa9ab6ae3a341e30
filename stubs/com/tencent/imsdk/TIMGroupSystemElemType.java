// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMGroupSystemElemType.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, TIM_GROUP_SYSTEM_CUSTOM_INFO
}
