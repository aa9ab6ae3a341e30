/*
 * Renders a shopping cart as one flat list that mixes shop headers, product rows and a settle row,
 * choosing each row's layout from the Java type of the object at that position. The owner passes
 * the prepared list to setData and the edit flag to setEdit. On each bind the adapter works out
 * whether the shop and product checkboxes may be ticked, and in some cases writes the "chosen"
 * flag back into the beans. User actions are not handled here; they go to the CartCallback as a
 * row position, plus a numeric action code for product rows. The delete button also closes
 * whichever swipe menu was registered with holdOpenMenu.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.CartGoodsBean;
import com.valratia.user.bean.CartSettleBean;
import com.valratia.user.bean.CartShopBean;
import com.valratia.user.callback.CartCallback;
import com.valratia.user.dialog.PlaceOrderRemindDialog;
import com.valratia.user.util.GlideUtils;
import com.valratia.utils.Arith;
import com.valratia.view.CartSlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class HomeCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * mOpenMenu is the swipe menu that closeOpenMenu closes; mScrollingMenu is only stored and
     * returned here.
     */
    private CartSlidingMenu mScrollingMenu, mOpenMenu;
    private Context mContext;
    private CartCallback mCartCallback;
    //数据类形：ArrayList
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    /**
     * When true, checkboxes stay usable for every product, including flash-sale items whose status
     * is "0".
     */
    private boolean isEdit = false;
    public static final int VIEW_TYPE_SHOP = 0xff01;
    public static final int VIEW_TYPE_GOODS = 0xff02;
    public static final int VIEW_TYPE_SETTLE = 0xff03;


    public HomeCartAdapter(Context context) {
        this.mContext = context;
    }

    public CartSlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(CartSlidingMenu scrollingMenu) {
        this.mScrollingMenu = scrollingMenu;
    }

    /**
     * Registers the swipe menu that is currently open so a later closeOpenMenu can close it.
     */
    public void holdOpenMenu(CartSlidingMenu openMenu) {
        this.mOpenMenu = openMenu;
    }

    /**
     * The reference is cleared only when the menu was open; a menu that is already closed stays
     * held.
     */
    public void closeOpenMenu() {
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
            mOpenMenu = null;
        }
    }

    /**
     * Keeps a reference to the caller's list without notifying the RecyclerView, so the rows
     * change only after the caller's next notify call.
     */
    public void setData(ArrayList<Object> beanArrayList) {
        this.mDataArrayList = beanArrayList;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Changes which checkboxes are allowed, but only rows bound after this call show the new
     * state.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setCartCallback(CartCallback cartCallback) {
        this.mCartCallback = cartCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_SHOP:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_cart_group_new, parent, false);
                holder = new MyViewHolder1(view1);
                break;
            case VIEW_TYPE_GOODS:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_cart_child_new, parent, false);
                holder = new MyViewHolder2(view2);
                break;
            case VIEW_TYPE_SETTLE:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_cart_settle, parent, false);
                holder = new MyViewHolder3(view3);
                break;
            default:
                holder = null;
                Log.d("error", "viewholder is null");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the same view
        // type, so each bind method casts the matching bean.
        if (holder instanceof MyViewHolder1) {
            bindType1((MyViewHolder1) holder, position);
        } else if (holder instanceof MyViewHolder2) {
            bindType2((MyViewHolder2) holder, position);
        } else if (holder instanceof MyViewHolder3) {
            bindType3((MyViewHolder3) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the view type by class, for example a CartShopBean gives VIEW_TYPE_SHOP.
        // Anything that is neither a shop nor a goods bean gives VIEW_TYPE_SETTLE and is later
        // cast to CartSettleBean.
        return isGroupShop(position) ? VIEW_TYPE_SHOP : isGroupGoods(position) ? VIEW_TYPE_GOODS : VIEW_TYPE_SETTLE;
    }

    private boolean isGroupShop(int position) {
        return mDataArrayList.get(position) instanceof CartShopBean;
    }

    private boolean isGroupGoods(int position) {
        return mDataArrayList.get(position) instanceof CartGoodsBean;
    }

    /**
     * Binds a shop header. The coupon and promo strips are shown only when their text is not
     * empty.
     */
    private void bindType1(MyViewHolder1 holder, final int position) {
        final CartShopBean cartShopBean = (CartShopBean) mDataArrayList.get(position);
        //设置店铺名
        holder.mTvShopName.setText(cartShopBean.getShopName());
        //设置优惠券相关ui
        if (TextUtils.isEmpty(cartShopBean.getShopCoupon())) {
            holder.mLlCoupon.setVisibility(View.GONE);
        } else {
            holder.mLlCoupon.setVisibility(View.VISIBLE);
            holder.mTvCouponName.setText(""+cartShopBean.getShopCoupon());
        }

        //设置满减优惠
        if (TextUtils.isEmpty(cartShopBean.getPromoInfo())) {
            holder.mLlPromo.setVisibility(View.GONE);
        } else {
            holder.mLlPromo.setVisibility(View.VISIBLE);
            holder.mTvPromoInfo.setText(""+cartShopBean.getPromoInfo());
        }

        //设置全选框的状态
        boolean isHasNotSaleGoodsList = false;
        if(cartShopBean.getCartListGoods() == null || cartShopBean.getCartListGoods().size() <= 0) {
            isHasNotSaleGoodsList = false;
        } else {
            List<CartGoodsBean> cartGoodsBeans = cartShopBean.getCartListGoods();
            for (CartGoodsBean mCartGoodsBean : cartGoodsBeans) {
                boolean isSalGoods = (mCartGoodsBean.getSpikeId() == null || mCartGoodsBean.getSpikeId() == -1
                        || !TextUtils.equals(mCartGoodsBean.getPreSpikeStatus()+"","0"));
                if (isSalGoods) {
                    isHasNotSaleGoodsList = true;
                }
            }
        }
        // When no product in the shop can be ticked and the cart is not in edit mode, the shop
        // checkbox is cleared and the bean's chosen flag is reset to false, so stale selections do
        // not survive.
        if (isEdit || isHasNotSaleGoodsList) {
            holder.mCbGroup.setChecked(cartShopBean.isChoose());
        } else {
            holder.mCbGroup.setChecked(false);
            cartShopBean.setChoose(false);
        }
        //点击全选框
        holder.mCbGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the opposite of the bean's current flag. The click only asks for the
                // change; the callback decides whether to apply it.
                mCartCallback.expandGroupCheckChangeListener(position, !cartShopBean.isChoose());
            }
        });
        //点击父布局条目
        holder.mClContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.groupContentClick(position);
            }
        });
    }

    /**
     * Binds a product row: name, spec, picture, price, quantity, selectability, flash-sale label
     * and the not-on-sale mask. Each button then reports the bind-time position with an action
     * code (1 add, 2 minus, 3 edit amount, 4 edit spec, 5 delete).
     */
    private void bindType2(final MyViewHolder2 holder, final int position) {
        final CartGoodsBean mCartGoodsBean = (CartGoodsBean) mDataArrayList.get(position);

        //设置标题
        holder.mTvGoodsName.setText(mCartGoodsBean.getGoodsName());
        // A product with a single SKU and unit has nothing to choose, so the spec area is made
        // INVISIBLE, which keeps its space in the layout.
        if(mCartGoodsBean.isSingleSkuSingleUnit()) {
            holder.mTvSpecEdit.setText("");
            holder.mLlSpecEdit.setVisibility(View.INVISIBLE);
        } else {
            holder.mLlSpecEdit.setVisibility(View.VISIBLE);
            holder.mTvSpecEdit.setText(mCartGoodsBean.getSkuName() + "/" + mCartGoodsBean.getUnitName());
        }
        // The image is loaded only for a non-empty URL, so a recycled row with no URL keeps
        // whatever picture it showed before.
        if (!TextUtils.isEmpty(mCartGoodsBean.getSkuPicUrl()))
            GlideUtils.displayNativeWithUrl(holder.mIvPic, mCartGoodsBean.getSkuPicUrl());

        //设置价格
        holder.mTvGoodsPrice.setText(""+ Arith.doubleToString(Double.valueOf(mCartGoodsBean.getGoodsPrice())));

        // 未开始的秒杀商品在非编辑状态下不可勾选
        boolean isSalGoods = (mCartGoodsBean.getSpikeId() == null || mCartGoodsBean.getSpikeId() == -1
                || !TextUtils.equals(mCartGoodsBean.getPreSpikeStatus()+"","0"));
        if (isEdit || isSalGoods) {
            holder.mCbChild.setChecked(mCartGoodsBean.isChoose());
            holder.mIvNoCheck.setVisibility(View.GONE);
            holder.mCbChild.setVisibility(View.VISIBLE);
        } else {
            holder.mCbChild.setChecked(false);
            mCartGoodsBean.setChoose(false);
            holder.mIvNoCheck.setVisibility(View.VISIBLE);
            holder.mCbChild.setVisibility(View.GONE);
        }
        //设置商品数量
        holder.mTvAmountEdit.setText(""+mCartGoodsBean.getCnt());
        // This is the negation of the selectability test, so the countdown label appears exactly
        // on the rows that lost their checkbox above.
        if (!(mCartGoodsBean.getSpikeId() == null || mCartGoodsBean.getSpikeId() == -1 || !TextUtils.equals(mCartGoodsBean.getPreSpikeStatus()+"","0"))) {
            holder.mTvTimeSpike.setVisibility(View.VISIBLE);
            holder.mTvTimeSpike.setText("限时秒杀 "+mCartGoodsBean.getPreSpikeTime()+"开始");
        } else {
            holder.mTvTimeSpike.setVisibility(View.INVISIBLE);
        }
        //是否有货，背景 is not stock
        holder.mIvBackgroundShadowmask.setTag(mCartGoodsBean);
        if("SALE".equals(mCartGoodsBean.getSkuStatus())) {
            holder.mIvBackgroundShadowmask.setVisibility(View.GONE);
            holder.mLayGoodsFailure.setVisibility(View.GONE);
        } else {
            // Posting defers the work until after layout, when the shadow layout has a measured
            // size to copy onto the mask.
            holder.mIvBackgroundShadowmask.post(new Runnable() {
                @Override
                public void run() {
                    // Stops if the holder now shows a different product, or if the status has
                    // changed to SALE, so a late runnable cannot mask the wrong row.
                    if (holder.mIvBackgroundShadowmask.getTag() != mCartGoodsBean
                            || "SALE".equals(mCartGoodsBean.getSkuStatus())) {
                        return;
                    }
                    //set lay_goods_failure
                    holder.mLayGoodsFailure.setVisibility(View.VISIBLE);

                    //set iv_background_shadowmask
                    holder.mIvBackgroundShadowmask.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = holder.mIvBackgroundShadowmask.getLayoutParams();
                    layoutParams.height = holder.mLayBackgroundShadow.getMeasuredHeight();
                    layoutParams.width = holder.mLayBackgroundShadow.getMeasuredWidth();
                    holder.mIvBackgroundShadowmask.setLayoutParams(layoutParams);

                }
            });
        }

        //点击选择框
        holder.mCbChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.expandChildCheckChangeListener(position, !mCartGoodsBean.isChoose());
            }
        });
        //点击减少按钮
        holder.mIvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrementing does nothing at a quantity of 1 or less, so this button never asks
                // to drop the quantity below 1.
                if(mCartGoodsBean.getCnt() <=1) return;
                mCartCallback.expandChildParamsChangeListener(position, 2);
            }
        });
        //点击添加按钮
        holder.mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartGoodsBean.getCnt();
                mCartCallback.expandChildParamsChangeListener(position, 1);
            }
        });
        //点击修改数量
        holder.mTvAmountEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.expandChildParamsChangeListener(position, 3);
            }
        });
        //点击修改规格
        holder.mLlSpecEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.expandChildParamsChangeListener(position, 4);
            }
        });
        //点击删除按钮
        holder.mBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the open swipe menu before asking for the delete, so the menu is not left
                // open when the rows change.
                closeOpenMenu();
                mCartCallback.expandChildParamsChangeListener(position, 5);
            }
        });
        //点击商品条目
        holder.mLlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCartCallback.childContentClick(position);
            }
        });
        //点击背景阴影布局，拦截点击
        holder.mIvBackgroundShadowmask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Binds the settle row: it can be hidden through the bean, and a null total is shown as 0.
     */
    private void bindType3(MyViewHolder3 holder, final int position) {

        final CartSettleBean bean = (CartSettleBean) mDataArrayList.get(position);
        if (bean.isHide()) {
            holder.mLlMain.setVisibility(View.GONE);
        } else {
            holder.mLlMain.setVisibility(View.VISIBLE);
        }
        holder.mTvAllPrice.setText("¥ "+ Arith.doubleToString((bean.getTotalPrice() == null ?0:bean.getTotalPrice())) );
        // Settling only shows a dialog that cannot be dismissed by back press or an outside tap;
        // no callback is made here.
        holder.mTvSettle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaceOrderRemindDialog mPlaceOrderRemindDialog = new PlaceOrderRemindDialog(mContext);
                mPlaceOrderRemindDialog.setCancelable(false);
                mPlaceOrderRemindDialog.setCanceledOnTouchOutside(false);
                mPlaceOrderRemindDialog.show();
            }
        });

    }

    /**
     * Holder for the shop header layout, with its checkbox, name, coupon strip and promo strip.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private ConstraintLayout mClContent;
        private CheckBox mCbGroup;
        private TextView mTvShopName;

        private LinearLayout mLlCoupon;
        private TextView mTvCouponName;

        private LinearLayout mLlPromo;
        private TextView mTvPromoInfo;


        public MyViewHolder1(View view) {
            super(view);

            //layout
            mClContent = view.findViewById(R.id.cl_content);
            //check
            mCbGroup = view.findViewById(R.id.iv_shop_select);
            //shop name
            mTvShopName = view.findViewById(R.id.tv_shop_name);

            //coupon ui
            mLlCoupon = view.findViewById(R.id.ll_coupon);
            mTvCouponName = view.findViewById(R.id.tv_coupon_name);

            //promo ui
            mLlPromo = view.findViewById(R.id.ll_promo);
            mTvPromoInfo = view.findViewById(R.id.tv_promo_name);
        }
    }

    /**
     * Holder for the product row layout. It includes the swap between checkbox and no-check icon
     * and the mask views used for items not on sale.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        private LinearLayout mLlContent;
        private CheckBox mCbChild;
        private ImageView mIvNoCheck;
        private ImageView mIvPic;
        private TextView mTvGoodsName;
        private TextView mTvSpecEdit;
        private LinearLayout mLlSpecEdit;
        private TextView mTvGoodsPrice;
        private ImageView mIvMinus;
        private TextView mTvAmountEdit;
        private ImageView mIvAdd;
        private Button mBtnDel;
        private TextView mTvTimeSpike;

        private ImageView mIvBackgroundShadowmask;   //mask shown when the sku is not on sale
        /**
         * Its measured size is copied onto the mask so the mask covers the same area.
         */
        private LinearLayout mLayBackgroundShadow;  //lay_background_shadow
        private LinearLayout mLayGoodsFailure;    //not-on-sale label

        public MyViewHolder2(View view) {
            super(view);
            mLlContent = view.findViewById(R.id.ll_content);
            //check box
            mCbChild = view.findViewById(R.id.iv_goods_select);
            mIvNoCheck = view.findViewById(R.id.iv_goods_no_select);
            mIvPic = view.findViewById(R.id.iv_goods_pic);
            mTvGoodsName = view.findViewById(R.id.tv_goods_name);
            mTvSpecEdit = view.findViewById(R.id.tv_spec);
            mLlSpecEdit = view.findViewById(R.id.ll_spec_edit);
            mTvGoodsPrice = view.findViewById(R.id.tv_price);
            mIvMinus = view.findViewById(R.id.iv_minus);
            mTvAmountEdit = view.findViewById(R.id.tv_amount);
            mIvAdd = view.findViewById(R.id.iv_add);
            mTvTimeSpike = view.findViewById(R.id.tv_time_spike);
            mBtnDel = view.findViewById(R.id.btn_delete);


            mIvBackgroundShadowmask = view.findViewById(R.id.iv_background_shadowmask);
            mLayBackgroundShadow = view.findViewById(R.id.lay_background_shadow);
            mLayGoodsFailure = view.findViewById(R.id.lay_goods_failure);
        }
    }

    /**
     * Holder for the settle row showing the total price and the settle button.
     */
    public class MyViewHolder3 extends RecyclerView.ViewHolder {
        private LinearLayout mLlMain;
        private TextView mTvAllPrice;
        private TextView mTvSettle;

        public MyViewHolder3(View view) {
            super(view);
            //layout
            mLlMain = view.findViewById(R.id.ll_main);
            //all price
            mTvAllPrice = view.findViewById(R.id.tv_all_price);
            //settle
            mTvSettle = view.findViewById(R.id.tv_settle);
        }
    }
}
