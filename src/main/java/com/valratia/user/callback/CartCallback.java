package com.valratia.user.callback;

/**
 * <p> 模块：购物车中回調接口
 * </p>
 *
 */
public interface CartCallback {


    /**
     * Takes the same single int argument as childContentClick.
     */
    void groupContentClick(int groupPost);

    /***
     * 多店一品：
     * @param groupPost 点击跳转详情
     */
    void childContentClick(int groupPost);

    /**
     * 分组点击全选
     *
     * @param groupPosition
     * @param isChecked
     */
    void expandGroupCheckChangeListener(int groupPosition, boolean isChecked);

    /**
     * 多店多品：子项目 一品多店
     *
     * @param groupPosition
     * @param isChecked
     */
    void expandChildCheckChangeListener(int groupPosition, boolean isChecked);


    /**
     * 多店一品：
     *
     * @param groupPosition
     * @param childPosition
     */
    void childMixParamsChangeListener(int groupPosition, int childPosition);

    /**
     * 一店多品：
     *
     * @param groupPosition
     * @param childPosition
     */
    void expandChildParamsChangeListener(int groupPosition, int childPosition);

    /**
     * Takes one position, unlike the ParamsChange callbacks, which take a group and a child
     * position.
     */
    void groupSettleClick(int position);
}
