/*
 * Shows a bottom-anchored, full-width dialog with a pre-sale and an after-sale phone entry;
 * tapping one opens the dialer with that number, or shows a toast when the number is empty. Both
 * public constructors delegate to the private one, which inflates the layout, wires the listeners
 * and sets the content, and then store the two numbers that onClick reads later. onCreate then
 * places the window at the bottom and stretches it to the display width.
 */
package com.valratia.sup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;
import com.valratia.sup.bean.SupDetailBean;

/**
 * @describe 预购联系电话弹窗
 */

public class SupPhoneDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private SupDetailBean mSupDetailBean;
	private TextView mTvPhoneBeforeSale;
	private TextView mTvPhoneAfterSale;
	private TextView mTvCancel;
	private String beforeMobile, afterMobile;
	private SupPhoneDialog(Context context, int theme) {
		super(context, theme);
		View view = View.inflate(context, R.layout.dialog_sup_phone, null);
		initView(view);
		// requestWindowFeature has to run before any content view is set, so setContentView comes
		// last in this constructor; reversing the order makes Android throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The root view consumes every touch that reaches it and dismisses the dialog, while taps
		// on the two number views go to their click listeners first.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		super.setContentView(view);
	}
	/**
	 * The numbers are the bean's pre-sale mobile and after-sale mobile.
	 */
	public SupPhoneDialog(Context context, SupDetailBean supDetailBean) {
		this(context, R.style.DialogStyleBottom);
		mContext = context;
		mSupDetailBean = supDetailBean;
		// The bean must be non-null because its getters are called at once; the two strings are
		// stored here, so later setter calls on the bean do not change the dialog.
		this.beforeMobile = supDetailBean.getMobile();
		this.afterMobile = supDetailBean.getAfterMobile();
	}
	/**
	 * On this path mSupDetailBean stays null, and only the two passed numbers are used.
	 */
	public SupPhoneDialog(Context context, String beforeMobile, String afterMobile) {
		this(context, R.style.DialogStyleBottom);
		mContext = context;
		this.beforeMobile = beforeMobile;
		this.afterMobile = afterMobile;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.BOTTOM);
		//宽度全屏
		WindowManager.LayoutParams params = getWindow().getAttributes();
		@SuppressWarnings("deprecation")
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// Uses the display width in pixels, so the dialog spans the full screen width regardless
		// of the style's default width.
		params.width = display.getWidth();
		// Writing the modified attributes back is what applies the new width; editing params alone
		// has no effect.
		getWindow().setAttributes(params);
	}

	private void initView(View view){
		mTvPhoneBeforeSale = (TextView) view.findViewById(R.id.tv_phone_before_sale);
		mTvPhoneAfterSale = (TextView)view.findViewById(R.id.tv_phone_after_sale);
		mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		mTvPhoneBeforeSale.setOnClickListener(this);
		mTvPhoneAfterSale.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_cancel:
				dismiss();
				break;
			case R.id.tv_phone_before_sale:
				// TextUtils.isEmpty treats null and "" alike, so either case shows the toast and
				// the dialog stays open.
				if (TextUtils.isEmpty(beforeMobile)){
					UIUtil.showToast("暂无可用电话");
				}else {
					// ACTION_DIAL only fills in the number in the dialer without placing the call,
					// and the dialog is dismissed only after startActivity returns.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+beforeMobile));
					mContext.startActivity(intent);
					dismiss();
				}
				break;
			case R.id.tv_phone_after_sale:
				if (TextUtils.isEmpty(afterMobile)){
					UIUtil.showToast("暂无可用电话");
				}else {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+afterMobile));
					mContext.startActivity(intent);
					dismiss();
				}
				break;
		}
	}
}
