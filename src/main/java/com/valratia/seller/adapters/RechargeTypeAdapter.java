/*
 * Renders the payment methods offered for a recharge. Each row gets a name, an icon chosen from
 * the item's value, and a selected or unselected mark read from a parallel list of flags. Callers
 * pass the flags through setClickData and then refresh the adapter. Until flags are set, every row
 * shows as unselected.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.SelectPayType;
import com.valratia.user.bean.PayTypeBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class RechargeTypeAdapter extends CommonAdapter<PayTypeBean> {
    private static final String TAG = "RechargeTypeAdapter";
    /**
     * Selection flags indexed by row position, parallel to the data list. Null means no flags have
     * been given yet.
     */
    private List<Boolean> isClicks;

    /**
     * Only stores the reference, so rows redraw only after the caller notifies the adapter.
     */
    public void setClickData(List<Boolean> isClick){
        this.isClicks = isClick;
    }

    public RechargeTypeAdapter(Context context, List<PayTypeBean> datas) {
        super(context, R.layout.item_recharge_type, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder mHolder, PayTypeBean item, int position) {
        // The divider is hidden on the first row, so no line appears above the top entry.
        if (position == 0){
            mHolder.setVisible(R.id.view_line, false);
        } else {
            mHolder.setVisible(R.id.view_line, true);
        }

        mHolder.setText(R.id.tv_name, item.getText());

        // The value is matched against the enum constant names without regard to case, so "alipay"
        // and "ALIPAY" pick the same icon. Any unmatched value falls back to the default_list_fail
        // image.
        if (item.getValue().equalsIgnoreCase(SelectPayType.BALANCE.toString())){
            mHolder.setImageResource(R.id.iv_pic, R.mipmap.ic_balance);
        } else if (item.getValue().equalsIgnoreCase(SelectPayType.ALIPAY.toString())){
            mHolder.setImageResource(R.id.iv_pic, R.mipmap.ic_alipay);
        } else if (item.getValue().equalsIgnoreCase(SelectPayType.WECHAT.toString())){
            mHolder.setImageResource(R.id.iv_pic, R.mipmap.ic_wechat);
        } else if (item.getValue().equalsIgnoreCase(SelectPayType.BANKCARD.toString())){
            mHolder.setImageResource(R.id.iv_pic, R.mipmap.ic_bank);
        }  else if (item.getValue().equalsIgnoreCase(SelectPayType.WHITEBAR.toString())){
            mHolder.setImageResource(R.id.iv_pic, R.mipmap.ic_white_bar);
        } else {
            mHolder.setImageResource(R.id.iv_pic, R.drawable.default_list_fail);
        }

          // The flag at this row's position decides the mark. Without a flag list, every row gets
          // the unselected image.
          if (isClicks != null){
              if (isClicks.get(position)) {
                  mHolder.setImageResource(R.id.iv_select, R.mipmap.ic_select);
              } else {
                  mHolder.setImageResource(R.id.iv_select, R.mipmap.ic_unselect);
              }
          } else {
              mHolder.setImageResource(R.id.iv_select, R.mipmap.ic_unselect);
          }
    }

}
