/*
 * Binds each goods row of a maintenance order for collecting payment. Each row shows read-only
 * goods details and a grid of fault pictures, and lets the user edit a maintenance description and
 * an artificial cost. The row total is accessory money plus that cost. Accessory money is
 * recomputed and stored on the bean at every bind, and the cost watcher reuses the stored value.
 * Text watchers are attached only while their field has focus. Taps on the maintainer name and on
 * the accessory count, and every focused cost edit, are reported through the listener set with
 * setOnOperateClick.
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
import com.valratia.seller.bean.MaintainOrderDetailBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class MaintainGatheringAdapter extends CommonAdapter<MaintainOrderDetailBean.goodsBean> {

    private Context mContext;
    /**
     * Every callback below calls this without a null check, so setOnOperateClick must run before
     * rows take taps or cost input.
     */
    private onOperateClickListener mListener;

    public MaintainGatheringAdapter(Context context, List<MaintainOrderDetailBean.goodsBean> datas) {
        super(context, R.layout.item_maintain_and_gathering_goods_layout, datas);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final MaintainOrderDetailBean.goodsBean itemBean, final int position) {
        RecyclerView rv_fault_pic = holder.getView(R.id.rv_fault_pic);
        // Each bind builds a fresh picture adapter with no data. Pictures are handed to it only
        // when the bean has at least one, so a null or empty list leaves the grid with what it was
        // built with.
        final MaintainDetailFaultPicAdapter adapter = new MaintainDetailFaultPicAdapter(mContext,null);
        rv_fault_pic.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv_fault_pic.setAdapter(adapter);

        // The label uses a 1-based index, so position 0 shows goods number 1.
        holder.setText(R.id.tv_goods_index, "商品" + (position + 1));
        // Only status 1 shows the maintained mark; null or any other value shows the
        // not-maintained mark.
        holder.setImageResource(R.id.iv_maintain_mark, itemBean.getStatus() == null || itemBean.getStatus() != 1?
                R.mipmap.ic_no_maintain_mark:R.mipmap.ic_maintain_mark);
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() != null ? itemBean.getGoodsName() : "");
        holder.setText(R.id.tv_sku_name, itemBean.getShopSkuName() != null ? itemBean.getShopSkuName() : "");
        // Missing brand, barcode, order number and fault description show a dash, while missing
        // goods and SKU names show empty text.
        holder.setText(R.id.tv_brand_name, itemBean.getBrandName() != null ? itemBean.getBrandName()  : "—");
        holder.setText(R.id.tv_barcode, itemBean.getBarcode() != null ?  itemBean.getBarcode(): "—");
        holder.setText(R.id.tv_relevance_no, itemBean.getOrderNo() != null ?  itemBean.getOrderNo(): "—");
        holder.setText(R.id.tv_fault_desc,itemBean.getMalfunctionDesc() != null ? itemBean.getMalfunctionDesc() : "—");
        if (itemBean.getMalfunctionPics() != null && itemBean.getMalfunctionPics().size() > 0){
            adapter.updata(itemBean.getMalfunctionPics());
        }
        // The maintainer name is written only when a maintainer ID is present; otherwise the view
        // keeps the text it already had.
        if (itemBean.getMaintainUserId() != null) {
            holder.setText(R.id.tv_maintainer_name, itemBean.getMaintainUserName() != null ?  itemBean.getMaintainUserName(): "");
        }
        final EditText mEtMaintainDesc = holder.getView(R.id.et_maintain_desc);
        mEtMaintainDesc.setText(itemBean.getMaintainDesc() != null ? itemBean.getMaintainDesc() : "");
        final TextWatcher descTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bean keeps the typed text, and the counter shows its length out of 100: 12
                // characters give 12/100, and empty text stores "" and shows 0/100.
                itemBean.setMaintainDesc(s.length() > 0 ? s.toString() : "");
                holder.setText(R.id.tv_desc_num, s.length() > 0 ? s.length() + "/100" : "0/100");
            }
        };
        // The watcher runs only between gaining and losing focus, so text that convert writes into
        // an unfocused field is not copied back into the bean.
        mEtMaintainDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mEtMaintainDesc.addTextChangedListener(descTextWatcher);
                }else{
                    mEtMaintainDesc.removeTextChangedListener(descTextWatcher);
                }
            }
        });

        // The label shows the accessory count and stays empty when there are no accessories.
        holder.setText(R.id.tv_slave_num,itemBean.getSlaveList() != null && itemBean.getSlaveList().size() > 0 ?
                String.format("共%1$s个配件商品", itemBean.getSlaveList().size()) : "");
        // Accessory money is the sum of num × price over the accessory list, e.g. 2 × 15.50 + 1 ×
        // 8 = 39.00, and 0 without accessories. It is stored on the bean on every bind so the cost
        // watcher and the page total can add the artificial cost without summing again.
        BigDecimal slaveMoney = BigDecimal.valueOf(0);
        if (itemBean.getSlaveList() != null && itemBean.getSlaveList().size() > 0) {
            for (MaintainGoodsBean goodsBean : itemBean.getSlaveList()) {
                slaveMoney = slaveMoney.add(goodsBean.getNum().multiply(goodsBean.getPrice()));
            }
        }
        itemBean.setSlaveTotalMoney(slaveMoney);
        holder.setText(R.id.tv_slave_money, "¥" + Arith.doubleToString(slaveMoney.doubleValue()));
        // The total at bind time is accessory money plus the bean's artificial cost, for example
        // 39.00 + 20 = 59.00. It is converted to double before Arith.doubleToString formats it.
        holder.setText(R.id.tv_total_money, "¥" + Arith.doubleToString(slaveMoney.add(itemBean.getArtificialCost()).doubleValue()));
        // The cost field stays empty for a null, zero or negative cost; otherwise it shows the
        // BigDecimal's toString form.
        holder.setText(R.id.et_artificial_money, itemBean.getArtificialCost() != null && itemBean.getArtificialCost().doubleValue() > 0 ? itemBean.getArtificialCost().toString() : "");

        final EditText mEtCost = holder.getView(R.id.et_artificial_money);
        final TextWatcher costTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or unparsable input counts as a cost of 0. Otherwise the text goes
                // through a double and then BigDecimal.valueOf, e.g. "12.5" becomes 12.5. The row
                // total is then the stored accessory money plus this cost, and the host is told
                // so it can refresh its own totals.
                itemBean.setArtificialCost(Arith.toMoney(s));
                holder.setText(R.id.tv_total_money, "¥" + Arith.doubleToString(itemBean.getSlaveTotalMoney().add(itemBean.getArtificialCost()).doubleValue()));
                // This fires on every change while the field is focused, after both the bean and
                // the row total are updated.
                mListener.onOperate();
            }
        };
        mEtCost.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    mEtCost.addTextChangedListener(costTextWatcher);
                }else{
                    mEtCost.removeTextChangedListener(costTextWatcher);
                }
            }
        });

        // Both click callbacks report the position captured at this bind, not one looked up when
        // the tap happens.
        holder.getView(R.id.tv_maintainer_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectMaintainer(position);
            }
        });

        holder.getView(R.id.tv_slave_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This passes the bean's own accessory list, which may be null or empty.
                mListener.onSlave(position,itemBean.getSlaveList());
            }
        });
    }

    /**
     * Replaces any earlier listener; only one receives row events.
     */
    public void setOnOperateClick(onOperateClickListener listener){
        mListener = listener;
    }

    /**
     * onSelectMaintainer fires on a maintainer-name tap, onSlave on an accessory-count tap, and
     * onOperate after each focused cost edit.
     */
    public interface onOperateClickListener{
        void onSelectMaintainer(int pos);
        void onSlave(int pos,List<MaintainGoodsBean> dataLists);
        void onOperate();
    }
}
