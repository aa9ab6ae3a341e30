/*
 * Each implementer gives type its own meaning, casts the object itself and must handle null.
 */
package com.valratia.callback;

/**
 * Reports a type or position together with a value (may be null).
 */
public interface BaseCallBack {

    void callBack(int type, Object object);
}
