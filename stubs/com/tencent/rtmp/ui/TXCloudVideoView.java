// Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.ui.TXCloudVideoView: the view the SDK
// renders video into. Here a plain, empty FrameLayout; the lifecycle calls do nothing.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
