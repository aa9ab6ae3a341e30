/*
 * Fills each entry's pinyin with convert and then its one-letter tag with fillIndexTag.
 * sortSourceDatas runs both of these itself and then sorts the list in place by tag and pinyin.
 * getSortedIndexDatas finally collects the distinct tags in list order for the index bar. The
 * transliterator is created lazily once per helper and reused; the helper keeps no other state
 * between calls.
 */
package com.valratia.view.indexlib.IndexBar.helper;

import android.os.Build;

import com.valratia.view.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Pinyin comes from the platform's Han-to-Latin transliteration (Android 10 and later); where
 * that is missing, text not starting with a Latin letter is indexed under "#".
 */
public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    /**
     * Typed as Object and cast only behind an API 29 check, the level where
     * android.icu.text.Transliterator is available.
     */
    private Object mTransliterator;
    /**
     * Makes sure creation is attempted only once; if it fails, mTransliterator stays null and text
     * is used as it is.
     */
    private boolean mTransliteratorTried;

    private String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (!mTransliteratorTried) {
            mTransliteratorTried = true;
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    // Latin-ASCII strips diacritics such as tone marks, so the first letter of the
                    // result is a plain A–Z.
                    mTransliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
                } catch (Throwable e) {
                    mTransliterator = null;
                }
            }
        }
        String result = text;
        if (mTransliterator != null && Build.VERSION.SDK_INT >= 29) {
            try {
                result = ((android.icu.text.Transliterator) mTransliterator).transliterate(text);
            } catch (Throwable e) {
                result = text;
            }
        }
        // Removes the spaces between syllables and uppercases with ROOT, so the tag check sees A–Z
        // whatever the default locale; a Turkish default would otherwise turn 'i' into a dotted
        // capital.
        return result.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    @Override
    public IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            // Entries with a fixed tag keep whatever pinyin they already have.
            if (bean.isNeedToPinyin()) {
                bean.setBaseIndexPinyin(toPinyin(bean.getTarget()));
            }
        }
        return this;
    }

    @Override
    public IIndexBarDataHelper fillIndexTag(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            if (bean.isNeedToPinyin()) {
                String pinyin = bean.getBaseIndexPinyin();
                String tag = "#";
                if (pinyin != null && pinyin.length() > 0) {
                    char c = pinyin.charAt(0);
                    // Only an uppercase ASCII letter becomes a tag; digits, symbols and
                    // untransliterated characters fall under "#". For example, pinyin "ZHANGSAN"
                    // gives "Z" and "3D" gives "#".
                    if (c >= 'A' && c <= 'Z') {
                        tag = String.valueOf(c);
                    }
                }
                bean.setBaseIndexTag(tag);
            }
        }
        return this;
    }

    /**
     * Fills pinyin and tags, then sorts by tag ("#" last) and pinyin; entries with a fixed tag keep
     * their place at the front.
     */
    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        // Does nothing for a null or empty list, not even filling the pinyin.
        if (datas == null || datas.isEmpty()) {
            return this;
        }
        convert(datas);
        fillIndexTag(datas);
        Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
                // Fixed-tag entries compare equal to each other and sort before pinyin entries;
                // Collections.sort is stable, so they keep their original relative order.
                if (!lhs.isNeedToPinyin() || !rhs.isNeedToPinyin()) {
                    if (lhs.isNeedToPinyin() == rhs.isNeedToPinyin()) {
                        return 0;
                    }
                    return lhs.isNeedToPinyin() ? 1 : -1;
                }
                String lt = lhs.getBaseIndexTag();
                String rt = rhs.getBaseIndexTag();
                if (!lt.equals(rt)) {
                    // "#" sorts after every letter, even though its character code is lower than
                    // 'A'.
                    if ("#".equals(lt)) {
                        return 1;
                    }
                    if ("#".equals(rt)) {
                        return -1;
                    }
                    return lt.compareTo(rt);
                }
                // Same tag, so the order goes by full pinyin; both strings are non-null here
                // because convert always sets one for pinyin entries.
                return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
            }
        });
        return this;
    }

    /**
     * Adds to indexDatas each tag of sourceDatas not in it yet, in order.
     */
    @Override
    public IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> sourceDatas, List<String> indexDatas) {
        if (sourceDatas == null || indexDatas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : sourceDatas) {
            String tag = bean.getBaseIndexTag();
            // Keeps the order of first appearance, so on a sorted list the index reads any fixed
            // tags first, then A–Z, then "#"; entries without a tag are skipped.
            if (tag != null && !indexDatas.contains(tag)) {
                indexDatas.add(tag);
            }
        }
        return this;
    }
}
