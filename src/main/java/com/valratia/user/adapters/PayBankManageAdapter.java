/*
 * Shows bound bank cards with a Glide-loaded card background on ll_main, the bank name, the
 * account number and an icon. The list order and content come from the host.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dingapp.andriod.z20.R;
import com.valratia.bean.BindBankBean;
import com.valratia.user.util.GlideUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class PayBankManageAdapter extends CommonAdapter<BindBankBean> {
    private static final String TAG = "BankManageAdapter";


    public PayBankManageAdapter(Context context, List<BindBankBean> datas) {
        super(context, R.layout.item_bank_manage, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, final BindBankBean itemData, int position) {

        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_main);
        // A background is loaded only when a picture URL is given. Otherwise the background is
        // left as it is.
        if (!TextUtils.isEmpty(itemData.getPicUrl())) {
            GlideUtils.LoadImgToBackground(linearLayout.getContext(), itemData.getPicUrl(), linearLayout);
        }

        // The empty-string prefix converts each value to a String, so a null value is shown as the
        // text null.
        holder.setText(R.id.tv_bank_name, "" + itemData.getPlantBankName());
        holder.setText(R.id.tv_bank_no, "" + itemData.getAccNo());

        // The same conversion applies to the icon, so a null icon is passed to the setter as the
        // text null rather than a null URL.
        holder.setSimpleDraweeViewByUrl(R.id.iv_pic, "" + itemData.getIcon());
    }

}
