/*
 * Binds each editable goods row of a maintenance entry form and writes every edit straight back
 * into the row's MaintainGoodsBean. Edits cover goods, SKU and brand names, fault and maintenance
 * descriptions, fault pictures, maintainer and artificial cost. The status given to the
 * constructor decides whether the maintenance block is shown, and the edit flag hides the numbered
 * header. Each text field's watcher is attached only while that field has focus. Accessory money
 * is summed and stored as slaveCost on every bind, and the cost watcher adds the typed cost to it
 * for the row total. Deletions, picture and maintainer selection, accessory selection and cost
 * edits go to the listener set with onInputGoodsClick.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.photopickup.Image;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MaintainInputGoodsAdapter extends CommonAdapter<MaintainGoodsBean> {

    private Context mContext;
    /**
     * Only the value 1 shows the maintenance info block. It is fixed at construction, so every row
     * uses the same choice.
     */
    private int mStatus;
    /**
     * When true, the numbered header block is hidden on every row.
     */
    private boolean isEdit;
    /**
     * Every row callback calls this without a null check, so onInputGoodsClick must run before
     * rows take input.
     */
    private onInputGoodsListener mListener;

    public MaintainInputGoodsAdapter(Context context, List<MaintainGoodsBean> datas,int status,boolean isEdit) {
        super(context, R.layout.item_maintain_input_goods_layout, datas);
        mContext = context;
        mStatus = status;
        this.isEdit = isEdit;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(final ViewHolder holder, final MaintainGoodsBean itemBean, final int position) {
        holder.setVisible(R.id.ll_sort,!isEdit);
        holder.setVisible(R.id.ll_maintain_info,mStatus == 1?true:false);
        holder.setText(R.id.tv_goods_sort,"商品" + (position + 1));
        // Delete reports the position captured at this bind. This adapter does not remove the bean
        // or notify itself.
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDeleteGoods(position);
            }
        });
        // The text is set before the focus-gated watcher is built. Each name watcher then stores
        // the full text on every focused change, including an empty string once the field is
        // cleared.
        holder.setText(R.id.et_goods_name,itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        final EditText et_goods_name = holder.getView(R.id.et_goods_name);
        final TextWatcher goods_name_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                itemBean.setGoodsName(s.toString());
            }
        };
        // Adding the watcher on focus and removing it on blur keeps programmatic text from a bind
        // out of the bean. The SKU, brand, description and cost fields below follow the same
        // pattern.
        et_goods_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_goods_name.addTextChangedListener(goods_name_tw);
                } else {
                    et_goods_name.removeTextChangedListener(goods_name_tw);
                }
            }
        });

        holder.setText(R.id.et_sku_name,itemBean.getShopSkuName() != null ? itemBean.getShopSkuName() : "");
        final EditText et_sku_name = holder.getView(R.id.et_sku_name);
        final TextWatcher sku_name_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                itemBean.setShopSkuName(s.toString());
            }
        };
        et_sku_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_sku_name.addTextChangedListener(sku_name_tw);
                } else {
                    et_sku_name.removeTextChangedListener(sku_name_tw);
                }
            }
        });
        holder.setText(R.id.et_brand_name,itemBean.getBrandName() != null ? itemBean.getBrandName() : "");
        final EditText et_brand_name = holder.getView(R.id.et_brand_name);
        final TextWatcher brand_name_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                itemBean.setBrandName(s.toString());
            }
        };
        et_brand_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_brand_name.addTextChangedListener(brand_name_tw);
                } else {
                    et_brand_name.removeTextChangedListener(brand_name_tw);
                }
            }
        });

        final EditText et_malfunction_desc = holder.getView(R.id.et_malfunction_desc);
        final TextWatcher malfunction_desc_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                itemBean.setMalfunctionDesc(s.toString());
                // The counter shows the current length out of 100; for example, 37 characters give
                // 37/100, and empty text gives 0/100.
                holder.setText(R.id.tv_malfunction_desc_length, s.length() > 0 ? s.length() + "/100" : "0/100");
            }
        };
        et_malfunction_desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_malfunction_desc.addTextChangedListener(malfunction_desc_tw);
                } else {
                    et_malfunction_desc.removeTextChangedListener(malfunction_desc_tw);
                }
            }
        });
        // Unlike the name fields, the text is set after the watcher is built. It is still not
        // stored back, because the watcher is attached only while the field has focus.
        holder.setText(R.id.et_malfunction_desc,itemBean.getMalfunctionDesc() != null ? itemBean.getMalfunctionDesc() : "");
        // A null list is replaced by a list holding one placeholder Image with path "000000" and
        // label "+". It is stored on the bean, so this happens only on the first bind of that
        // bean.
        if (itemBean.getMalfunctionPics() == null){
            List<Image> addlists = new ArrayList<>();
            addlists.add(new Image("000000","+",0L));
            itemBean.setMalfunctionPics(addlists);
        }
        // A new picture adapter is built from the bean's picture list on every bind, so a rebind
        // shows the list as it currently is.
        final MaintainSelectPicAdapter adapter = new MaintainSelectPicAdapter(mContext,itemBean.getMalfunctionPics());
        RecyclerView rv_malfunction_pic = holder.getView(R.id.rv_malfunction_pic);
        rv_malfunction_pic.setLayoutManager(new GridLayoutManager(mContext,5));
        rv_malfunction_pic.setAdapter(adapter);
        adapter.setOnPicClick(new MaintainSelectPicAdapter.onPicListener() {
            @Override
            public void onImage() {
                // The picker gets both the position and the bean, so the host can add pictures to
                // this row.
                mListener.onSelectImage(position,itemBean);
            }

            @Override
            public void onDeletePic(Image image) {
                // The image is removed from the bean's list before the IDs are rebuilt, so the IDs
                // reflect the remaining pictures.
                itemBean.getMalfunctionPics().remove(image);
                // IDs are joined with a trailing comma and the placeholder is skipped. For
                // example, remaining IDs 7 and 9 give "7,9,", and a list holding only the
                // placeholder gives an empty string.
                StringBuilder ids = new StringBuilder();
                for (Image image1: itemBean.getMalfunctionPics()) {
                    if (!image1.getPath().equals("000000")){
                        ids.append(image1.getId()).append(",");
                    }
                }
                itemBean.setMalfunctionPicIds(ids.toString());
                // Rebinding the row recreates the picture adapter from the shortened list and
                // refreshes the other views from the bean.
                MaintainInputGoodsAdapter.this.notifyItemChanged(position);
                // The host is told only after the bean's list and ID string are updated.
                mListener.onDeleteImage(image);
            }
        });
        // A missing maintainer name shows empty text; tapping it asks the host to choose one for
        // this row.
        holder.setText(R.id.tv_maintainer,itemBean.getMaintainUserName() != null ? itemBean.getMaintainUserName() : "");
        holder.getView(R.id.tv_maintainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectMaintainer(position,itemBean);
            }
        });

        final EditText et_maintain_desc = holder.getView(R.id.et_maintain_desc);
        final TextWatcher maintain_desc_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                itemBean.setMaintainDesc(s.toString());
                holder.setText(R.id.tv_maintain_desc_length,s.length() > 0 ? s.length() + "/100" : "0/100");
            }
        };
        et_maintain_desc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_maintain_desc.addTextChangedListener(maintain_desc_tw);
                } else {
                    et_maintain_desc.removeTextChangedListener(maintain_desc_tw);
                }
            }
        });
        holder.setText(R.id.et_maintain_desc,itemBean.getMaintainDesc() != null ? itemBean.getMaintainDesc() : "");

        // Exactly one of the two is visible. The count label shows when there is at least one
        // accessory, and the add label shows when the list is null or empty.
        holder.setVisible(R.id.tv_slave_num,itemBean.getSlaveList() == null || itemBean.getSlaveList().size() == 0?false : true);
        holder.setVisible(R.id.tv_add_slave,itemBean.getSlaveList() == null || itemBean.getSlaveList().size() == 0 ? true : false);
        // A null list shows a count of 0, which stays hidden by the rule above.
        holder.setText(R.id.tv_slave_num,itemBean.getSlaveList() != null ? String.format("共%1$s个配件商品",itemBean.getSlaveList().size()) : "共0个配件商品");
        // The count label and the add label both open the same accessory selector with the bean's
        // current list, which may be null.
        holder.getView(R.id.tv_slave_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectSlave(position,itemBean.getSlaveList());
            }
        });
        holder.getView(R.id.tv_add_slave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectSlave(position,itemBean.getSlaveList());
            }
        });
        // Accessory money is the sum of num × price, e.g. 3 × 4.00 + 2 × 1.50 = 15.00. It is
        // stored as slaveCost and read back by the cost watcher. Both money fields are written
        // on every bind, with 0 accessory money when there are no accessories.
        BigDecimal slaveMoney = BigDecimal.valueOf(0);
        if (itemBean.getSlaveList() != null && itemBean.getSlaveList().size() > 0) {
            for (MaintainGoodsBean goodsBean : itemBean.getSlaveList()) {
                slaveMoney = slaveMoney.add(goodsBean.getNum().multiply(goodsBean.getPrice()));
            }
        }
        itemBean.setSlaveCost(slaveMoney);
        holder.setText(R.id.tv_slave_total_money, "¥" + Arith.doubleToString(slaveMoney.doubleValue()));
        holder.setText(R.id.tv_maintain_total_money, "¥" + Arith.doubleToString(slaveMoney.add(itemBean.getArtificialCost()).doubleValue()));
        // Unlike the gathering rows, any non-zero cost is shown here, negative included. Null or
        // zero leaves the field empty.
        holder.setText(R.id.et_artificial_money, itemBean.getArtificialCost() != null && itemBean.getArtificialCost().doubleValue() != 0 ? itemBean.getArtificialCost().toString() : "");
        final EditText et_artificial_money = holder.getView(R.id.et_artificial_money);
        final TextWatcher artificial_money_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparsable input counts as 0; any other text is parsed as a double.
                // The row total is the stored slaveCost plus this cost, and the host is then told
                // the cost changed.
                itemBean.setArtificialCost(Arith.toMoney(s));
                // The total uses the slaveCost stored at the last bind, so it stays correct
                // without summing the accessories again; for example, 15.00 + 8.5 shows 23.5 as
                // formatted by Arith.doubleToString.
                holder.setText(R.id.tv_maintain_total_money,"¥" + Arith.doubleToString(itemBean.getSlaveCost().add(itemBean.getArtificialCost()).doubleValue()));
                // This fires on every focused change of the cost text, after the bean and row
                // total are updated.
                mListener.onArtificialMoney();
            }
        };
        et_artificial_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_artificial_money.addTextChangedListener(artificial_money_tw);
                } else {
                    et_artificial_money.removeTextChangedListener(artificial_money_tw);
                }
            }
        });

    }

    /**
     * Replaces any earlier listener; only one receives row events.
     */
    public void onInputGoodsClick(onInputGoodsListener listener){
        mListener = listener;
    }

    /**
     * Each callback receives the row position captured at bind time. The picture and maintainer
     * callbacks also get the bean so the host can write its choice into it.
     */
    public interface onInputGoodsListener{
        void onDeleteGoods(int pos);
        void onSelectImage(int pos,MaintainGoodsBean itembean);
        void onDeleteImage(Image image);
        void onSelectMaintainer(int pos,MaintainGoodsBean itembean);
        void onSelectSlave(int pos,List<MaintainGoodsBean> datalists);
        void onArtificialMoney();
    }
}
