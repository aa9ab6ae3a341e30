package com.valratia.seller.bean;

/**
 * 功能:行为记录操作类型
 */
public enum OperationType {
    /**
     * Each constant's name() is the value a caller gets when recording it. Renaming one changes
     * that value, and reordering changes ordinal().
     */
    SALE_MODULE,//销售助手（商户端）
    STOCK_MODULE,//库存管理（商户端）
    MSG_MODULE_B,//消息模块,点击
    HOME_MODULE_B,//首页点击
    ACTIVITY,//活动处理
    PURCHASE_SHOP_DETAIL,//查看供应商详情
    PURCHASE_GOODS_DETAIL,//查看商品详情
    PURCHASE_GOODS_SEARCH, //商品搜索
    PURCHASE_SAVE_ORDER, //保存订单
    PURCHASE_ADD_CART, //加入购物车
    COMBINATION_ADD_CART_ORDER,
    SUP_COMBINATION,//供应商组合点击列表一进入商品详情界面。
    GOODS_COMBINATION,//供应商商品组合。商品列表内点击组合的点击次数
    RANKING_GOODS_LIST,//推广商品列表一进入商品详情界面
    LIVE_GOODS_LIST,//直播商品列表一进入商品详情界面
    LIVE_GOODS_CLICK,//直播商品列表一列表点击
    PROMATION_LIST_SINGLE_CLICK,//进货单品列表点击
    COMBINATION_LIST,//进货组合列表点击
    PURCHASE_FOCUS_CLICK, //供应商Tab首页轮播图点击
    PURCHASE_CHANNEL_CLICK,//供应商Tab首页频道点击
    /**
     * The double underscore in these three names is part of each constant, and name() returns it
     * exactly as written.
     */
    PURCHASE__EXTENSION_LIST,//供应商Tab首页供货商表点击
    PURCHASE__PROMATION_LIST,//供应商Tab首页热销推广点击
    PURCHASE__BRAND_LIST,//供货商Tab首页热销品牌点击
    PURCHASE_SELL_ORDER,//供应商-销售订单保存订单
    PURCHASE_SELL_ORDER_DETAIL,//供应商-销售订单订单详情
    PURCHASE_SELL_REFUND_ORDER,//供应商-销售订单退货订单保存
    PURCHASE_LIVE_LIST,//热销直播列表点击
    PURCHASE_UPDATE_BARGAIN,//砍价修改进货价
    PURCHASE_UPDATE_SPIKE,//秒杀修改进货价
    PURCHASE_CASHIER_ORDER_LIST,//面对面收银订单列表商户点击
    PURCHASE_MODIFY_SHOP_INFO,//收银台（线下功能）修改店铺信息
    PURCHASE_GOODS_REPERTORY,
    PURCHASE_BATCH_SET_CNT, //单品促销，批量设置进货数量
    PURCHASE_SET_CNT, //单品促销，设置单个商品进货数量
    PURCHASE_SALE_NEW_GOODS,  //商户销售管理新增单个商品
    PURCHASE_SALE_GOODS_LIST,  //商户销售管理点击可出售商品列表
    PURCHASE_SCORE_DETAIL,  //商户积分抽奖查看明细
    PURCHASE_SCORE_DRAW,  //积分抽奖点击抽奖
    PURCHASE_SCORE_CONVERT,  //满赠兑积分
    PURCHASE_CART_LIST, //提交采购单
    /**
     * These constants are distinct from the PURCHASE_-prefixed ones with the same descriptions, so
     * the two groups are never interchangeable.
     */
    GOODS_DETAIL,//查看商品详情
    GOODS_SEARCH, //商品搜索
    SAVE_ORDER, //保存订单
    ADD_CART, //加入购物车
    SHOP_DETAIL,//查看供应商详情
    GOODS_DETAIL_SHARE, //商品详情分享
    SECKILL_SHARE,//秒杀分享
    PROMATION_LIST,//推广品列表点击
    VIEW_LIVE, //查看直播商品
    COMBINATION_LIST_GOODS_CLICK,//组合商品点击
    ADD_COUPON,//领取优惠券数量
    C_HOME_MODULE,//C端首页点击
    C_LEVEL_MODULE,//C端分类点击
    C_SHOP_MODULE,//C端-商家点击
    C_ARTICLE_MODULE,//C端-文章点击
    C_ME_MODULE//C端-我的点击
}
