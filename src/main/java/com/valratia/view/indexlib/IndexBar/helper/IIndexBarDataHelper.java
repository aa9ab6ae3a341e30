/*
 * Each step works on the given lists and returns the helper, so calls can be chained: convert
 * fills the pinyin, fillIndexTag derives the tags, sortSourceDatas orders the entries and
 * getSortedIndexDatas collects the tags.
 */
package com.valratia.view.indexlib.IndexBar.helper;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Works out the pinyin and index tags of indexed entries, and sorts them by tag.
 */
public interface IIndexBarDataHelper {
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper fillIndexTag(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);

    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas);
}
