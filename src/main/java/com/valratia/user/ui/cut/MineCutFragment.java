/*
 * Reuses CutAreaFragment's list, paging and detail routing, changing only the title, the list
 * address (url_my_cut_list) and the detail type passed to cut_goods_detail.
 */
package com.valratia.user.ui.cut;

import com.valratia.AppConstants;

/**
 * 我的砍价：会员自己发起的砍价，列表同砍价专区
 */
public class MineCutFragment extends CutAreaFragment {

    @Override
    protected String getTitle() {
        return "我的砍价";
    }

    @Override
    protected String getListUrl() {
        return AppConstants.url_my_cut_list;
    }

    /**
     * 砍价详情类型：2 自己的砍价
     */
    @Override
    protected int getDetailType() {
        return 2;
    }
}
