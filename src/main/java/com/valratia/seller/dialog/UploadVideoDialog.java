/*
 * Centered full-screen dialog that shows the progress of a video upload. The private constructor
 * inflates the layout and finds the progress bar and percent label. onCreate then stretches the
 * window to match its parent in both directions and, on API 19 and up, adds the fullscreen flag.
 * Callers push progress through updateData.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.utils.Arith;

public class UploadVideoDialog extends Dialog{



    private Context mContext;
    private ProgressBar progressBar;
    private TextView tvPercent;


    private UploadVideoDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.dialog_upload_video_progress, null);

        initView(view);

        //去掉默认的Title栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public UploadVideoDialog(Context context) {

        this(context, R.style.DialogStyleCenter);
        mContext = context;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //使Dialog的位置始终保持在中间
        getWindow().setGravity(Gravity.CENTER);

        //修改界面宽高为全屏
        //用于获取对话框当前的参数值
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        //设置参数
        getWindow().setAttributes(params);
        applyCompat();
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.pb_percent);
        tvPercent = (TextView) view.findViewById(R.id.tv_percent);
    }

    /**
     * 更新数据
     */
    public void updateData(Double d) {
        // d must not be null because it is unboxed. Arith.getInt's result drives both the bar and
        // the label, so a result of 42 sets the bar to 42 and the text to "42%".
        progressBar.setProgress(Arith.getInt(d.doubleValue()));
        tvPercent.setText( Arith.getInt(d.doubleValue()) + "%");
    }

    /**
     * 设置全屏
     */
    private void applyCompat() {
        // FLAG_FULLSCREEN hides the status bar while the dialog shows; below API 19 the window
        // keeps only its MATCH_PARENT size.
        if (Build.VERSION.SDK_INT < 19) {// 4.4以下不处理
            return;
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
