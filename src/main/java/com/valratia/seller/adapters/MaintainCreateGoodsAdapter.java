/*
 * Binds each repair goods item into an editable card showing product details, linked order, fault
 * text with a nested grid of fault pictures, maintainer, repair text, accessory summary and labour
 * cost. Text fields write back into the bean through watchers that are attached only while the
 * field has focus, so values set during binding are never written back. Each bind sums the
 * accessory cost from the bean's slave list and stores it on the bean, and the labour watcher adds
 * to that stored sum to show the item total. Actions that open another screen or affect the whole
 * form, such as picking images, orders, maintainers or accessories, deleting goods or pictures,
 * and money changes, go to the listener set with onInputGoodsClick, which must be set before any
 * of these fire.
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

public class MaintainCreateGoodsAdapter extends CommonAdapter<MaintainGoodsBean> {
    private onInputGoodsListener mListener;
    private Context mContext;
    private int mStatus;

    public MaintainCreateGoodsAdapter(Context context, List<MaintainGoodsBean> datas, int status) {
        super(context, R.layout.item_maintain_create_goods_layout, datas);
        this.mContext = context;
        this.mStatus = status; //  1为显示维修信息  0为不显示
    }

    /**
     * mStatus is read on each bind, so a new status shows only after the list is redrawn.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(final ViewHolder holder, final MaintainGoodsBean itemBean, final int position) {
        holder.setVisible(R.id.ll_maintain_info, mStatus == 1);
        // The same goodsId check picks the delete type 1 or 2 reported by the delete icon.
        holder.setImageResource(R.id.iv_delete, itemBean.getGoodsId() != null ? R.mipmap.ic_delete_goods_grey : R.mipmap.ic_edit_goods_black);
        // Labels are 1-based: position 0 shows "商品1".
        holder.setText(R.id.tv_goods_sort, "商品" + (position + 1));
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        holder.setText(R.id.tv_sku_name, itemBean.getShopSkuName() != null ? itemBean.getShopSkuName() : "");
        holder.setText(R.id.tv_brand_name, itemBean.getBrandName() != null ? itemBean.getBrandName() : "");
        holder.setText(R.id.tv_barcode, itemBean.getBarcode() != null ? itemBean.getBarcode() : "—");
        // Depending on orderNo, exactly one of the order row and the link button is visible.
        holder.setVisible(R.id.ll_order, itemBean.getOrderNo() != null);
        holder.setVisible(R.id.tv_relevance_order, itemBean.getOrderNo() == null);
        holder.setText(R.id.tv_relevance_no, itemBean.getOrderNo() != null ? itemBean.getOrderNo() : "");
        final EditText et_malfunction_desc = (EditText) holder.getView(R.id.et_malfunction_desc);
        TextWatcher malfunction_desc_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                itemBean.setMalfunctionDesc(s.toString());
                // Updates the counter as the user types; for example 37 characters shows "37/100".
                holder.setText(R.id.tv_malfunction_desc_length, s.length() > 0 ? s.length() + "/100" : "0/100");
            }
        };

        // Because the watcher is attached only while the field has focus, the setText below does
        // not write into the bean.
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
        holder.setText(R.id.et_malfunction_desc, itemBean.getMalfunctionDesc() != null ? itemBean.getMalfunctionDesc() : "");
        // The first bind seeds a single Image whose path is "000000" as the add tile; onDeletePic
        // excludes that path when it rebuilds the id list.
        if (itemBean.getMalfunctionPics() == null) {
            List<Image> images = new ArrayList<>();
            images.add(new Image("000000", "+", 0));
            itemBean.setMalfunctionPics(images);
        }
        // A new picture adapter is built on every bind over the bean's own list, so picture
        // changes land on the bean directly.
        MaintainSelectPicAdapter selectPicAdapter = new MaintainSelectPicAdapter(mContext, itemBean.getMalfunctionPics());
        RecyclerView picRecyclerView = (RecyclerView) holder.getView(R.id.rv_malfunction_pic);
        // Five pictures per row.
        picRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        picRecyclerView.setAdapter(selectPicAdapter);
        selectPicAdapter.setOnPicClick(new MaintainSelectPicAdapter.onPicListener() {
            @Override
            public void onImage() {
                // Only the row position is passed; the caller adds the chosen images and redraws.
                mListener.onSelectImage(position);
            }

            @Override
            public void onDeletePic(Image image) {
                // Removes the image, then rebuilds the ids from the pictures left. Ids 7 and 9
                // give "7,9," with a trailing comma, and only the add tile left gives "".
                itemBean.getMalfunctionPics().remove(image);
                StringBuilder builder = new StringBuilder();
                for (Image temp : itemBean.getMalfunctionPics()) {
                    if (!temp.getPath().equals("000000")) {
                        builder.append(temp.getId()).append(",");
                    }
                }
                itemBean.setMalfunctionPicIds(builder.toString());
                // Redraws just this card, which rebuilds the picture grid from the shortened list.
                notifyItemChanged(position);
                mListener.onDeleteImage(image);
            }
        });

        holder.setText(R.id.tv_maintainer, itemBean.getMaintainUserName() != null ? itemBean.getMaintainUserName() : "");
        final EditText et_maintain_desc = (EditText) holder.getView(R.id.et_maintain_desc);
        TextWatcher maintain_desc_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                itemBean.setMaintainDesc(s.toString());
                holder.setText(R.id.tv_maintain_desc_length, s.length() > 0 ? s.length() + "/100" : "0/100");
            }
        };

        // Same focus-gated pattern as the fault text, so the setText below does not touch
        // maintainDesc.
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

        holder.setText(R.id.et_maintain_desc, itemBean.getMaintainDesc() != null ? itemBean.getMaintainDesc() : "");

        // A null list and an empty list are treated alike: only the add button shows.
        holder.setVisible(R.id.tv_slave_num, itemBean.getSlaveList() != null && itemBean.getSlaveList().size() != 0);
        holder.setVisible(R.id.tv_add_slave, itemBean.getSlaveList() == null || itemBean.getSlaveList().size() == 0);

        // Three accessories show "共3个配件商品".
        holder.setText(R.id.tv_slave_num, itemBean.getSlaveList() != null ? String.format("共%1$s个配件商品", itemBean.getSlaveList().size()) : "共0个配件商品");

        BigDecimal total = BigDecimal.valueOf(0);
        // Sums num times price for each accessory: 2 × 15.5 plus 1 × 4 gives 35.0.
        if (itemBean.getSlaveList() != null && itemBean.getSlaveList().size() > 0) {
            for (MaintainGoodsBean temp : itemBean.getSlaveList()) {
                total = total.add(temp.getNum().multiply(temp.getPrice()));
            }
        }
        // slaveCost is written on every bind, 0 with no accessories. The labour watcher and the
        // order total add to getSlaveCost(), so removed accessories must not stay in it.
        itemBean.setSlaveCost(total);
        holder.setText(R.id.tv_slave_total_money, "¥" + Arith.doubleToString(total.doubleValue()));
        // The item total is the accessory sum plus labour cost, so artificialCost must not be null
        // here, because BigDecimal.add throws on null.
        holder.setText(R.id.tv_maintain_total_money, "¥" + Arith.doubleToString(total.add(itemBean.getArtificialCost()).doubleValue()));

        // A zero or null labour cost shows an empty field; otherwise BigDecimal.toString keeps the
        // scale, so 12.50 shows "12.50".
        holder.setText(R.id.et_artificial_money, itemBean.getArtificialCost() != null && itemBean.getArtificialCost().doubleValue() != 0 ? itemBean.getArtificialCost().toString() : "");
        final EditText et_artificial_money = (EditText) holder.getView(R.id.et_artificial_money);
        TextWatcher artificial_money_tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or a lone point counts as zero. Otherwise the text is parsed as a
                // double, so "12.5" becomes 12.5.
                itemBean.setArtificialCost(Arith.toMoney(s));
                // Uses the slave cost stored at bind time and updates the total text in place
                // without a redraw, so the field keeps focus and cursor; the listener can then
                // refresh form-wide totals.
                holder.setText(R.id.tv_maintain_total_money, "¥" + Arith.doubleToString(itemBean.getSlaveCost().add(itemBean.getArtificialCost()).doubleValue()));
                mListener.onMoneyChange();
            }
        };

        // Focus gating keeps the setText above from firing onMoneyChange during binding.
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

        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports type 1 for an item with a goodsId and type 2 for one without.
                mListener.onDeleteGoods(position, itemBean.getGoodsId() != null ? 1 : 2, itemBean);
            }
        });
        // Linking again and linking for the first time both go to the same callback.
        holder.getView(R.id.tv_relevance_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRelevanceOrder(position);
            }
        });
        holder.getView(R.id.tv_relevance_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRelevanceOrder(position);
            }
        });
        holder.getView(R.id.tv_maintainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectMaintainer(position);
            }
        });
        holder.getView(R.id.tv_slave_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean's current list, which may be null when nothing has been added
                // yet.
                mListener.onSelectSlave(position, itemBean.getSlaveList());
            }
        });
        holder.getView(R.id.tv_add_slave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectSlave(position, itemBean.getSlaveList());
            }
        });
    }

    /**
     * Stores the listener; every callback in this adapter goes through it.
     */
    public void onInputGoodsClick(onInputGoodsListener listener) {
        mListener = listener;
    }

    /**
     * Positions passed here are the adapter positions captured when the card was last bound.
     */
    public interface onInputGoodsListener {
        void onDeleteGoods(int position, int type, MaintainGoodsBean itemBean);

        void onSelectImage(int position);

        void onDeleteImage(Image image);

        void onRelevanceOrder(int position);

        void onSelectMaintainer(int position);

        void onSelectSlave(int position, List<MaintainGoodsBean> slaveList);

        void onMoneyChange();
    }
}
