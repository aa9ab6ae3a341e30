/*
 * Shows a list of SellerMixSuperSkuBean specs in a RecyclerView and highlights the row whose sku
 * id equals skuId. The public constructor first runs the private one, which inflates the layout
 * and sets up the list. It then stores the id and the list and attaches the adapter in setData.
 * Tapping a row makes that row's id the selected one, redraws the list, hands the bean to the
 * ChooseCallback from setCallBack and dismisses the dialog. updateData reuses the adapter built in
 * setData.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.seller.bean.SellerMixSuperSkuBean;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SelectMixSuperSpecDialog extends Dialog {
    private RecyclerView mRvMain;
    private Context mContext;
    private List<SellerMixSuperSkuBean> mListWebTitleBean;
    private WebTitleAdapter mWebTitleAdapter;
    private ChooseCallback mChooseCallback;
    /**
     * Id of the highlighted spec. convert reads it on every bind, and a row tap or updateData
     * overwrites it. A null value matches no row, provided the row ids are not null.
     */
    private Integer skuId;

    /**
     * mContext is set here, before initView, because the layout manager and divider built there
     * need it.
     */
    private SelectMixSuperSpecDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        View root = View.inflate(context, R.layout.dialog_choose_spec, null);
        initView(root);
        initListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(root);
    }

    public SelectMixSuperSpecDialog(@NonNull Context context, Integer skuId, List<SellerMixSuperSkuBean> listWebTitleBean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.skuId = skuId;
        this.mListWebTitleBean = listWebTitleBean;
        setData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        //设置dialog的宽度为当前手机屏幕的宽度
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is set to the display width in pixels and the height is left to the theme.
        // Gravity is CENTER even though the theme is the bottom style.
        lp.width = d.getWidth(); //设置宽度

        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.NoAnimationDialog);

    }

    private void initView(View root) {
        mRvMain = (RecyclerView) root.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(mContext));
        // The 0.5 dp divider thickness is converted to pixels by DensityUtils before it is drawn.
        mRvMain.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtils.dip2px(mContext, 0.5f), Color.parseColor("#E1E1E1")));
    }

    private void initListener() {
    }

    public void setCallBack(ChooseCallback chooseCallback) {
        mChooseCallback = chooseCallback;
    }

    private void setData() {
        mWebTitleAdapter = new WebTitleAdapter(mContext, mListWebTitleBean);
        mRvMain.setAdapter(mWebTitleAdapter);
    }

    /**
     * skuId is replaced before the adapter refreshes, so the rebinding rows highlight against the
     * new id.
     */
    public void updateData(Integer skuId, List<SellerMixSuperSkuBean> list) {
        this.skuId = skuId;
        this.mListWebTitleBean = list;
        mWebTitleAdapter.updata(list);
    }

    private class WebTitleAdapter extends CommonAdapter<SellerMixSuperSkuBean> {

        public WebTitleAdapter(Context context, List<SellerMixSuperSkuBean> data) {
            super(context, R.layout.item_mix_super_spec, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, SellerMixSuperSkuBean item, int position) {
            // Integer ids are compared with equals, so values outside the small-integer cache,
            // such as 1000 against 1000, still match by value where == could fail. A matching row
            // gets orange text and the selected icon; every other row gets dark text and the
            // default icon.
            if (item.getSkuId().equals(skuId)) {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#FF7915"));
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_spec_select);
            } else {
                holder.setTextColor(R.id.tv_name, Color.parseColor("#343434"));
                holder.setImageResource(R.id.iv_select, R.mipmap.ic_spec_default);
            }
            // Appending "" turns a null name into the text "null" instead of passing null to
            // setText.
            holder.setText(R.id.tv_name, item.getSkuName() + "");

            myViewClick(holder, item, position);
        }

        public void myViewClick(final ViewHolder holder, final SellerMixSuperSkuBean item, final int position) {
            holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is updated before notifyDataSetChanged so the rebind moves the
                    // highlight to the tapped row. The callback fires before dismiss.
                    skuId = item.getSkuId();
                    WebTitleAdapter.this.notifyDataSetChanged();
                    mChooseCallback.myXuanZeResult(item);
                    dismiss();
                }
            });
        }


    }
}
