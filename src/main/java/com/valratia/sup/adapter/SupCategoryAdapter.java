/*
 * Shows each SupCategoryBean's third-level name in a text view whose width is half the screen
 * width less 25dp, with height wrapping its content.
 */
package com.valratia.sup.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.sup.bean.SupCategoryBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SupCategoryAdapter extends CommonAdapter<SupCategoryBean> {
    private static final String TAG = "SupActiveGoodsTwoAdapter";

    public SupCategoryAdapter(Context context, List<SupCategoryBean> list) {
        super(context, R.layout.item_sup_category, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SupCategoryBean item, int position) {

        TextView tv_name = ((TextView) holder.getView(R.id.tv_name));

        int screenWidth = CommonMethod.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 25);
        // A 1080px screen at density 3 gives (1080 - 75) / 2 = 502px after integer division.
        int imgWidth = screenWidth / 2;
        ViewGroup.LayoutParams params1 = tv_name.getLayoutParams();
        params1.width = imgWidth;
        params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv_name.setLayoutParams(params1);

        // Appending an empty string turns a null name into the text "null" instead of throwing.
        tv_name.setText(item.getThreeLevelName() + "");

    }

}
