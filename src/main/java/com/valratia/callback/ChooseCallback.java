/*
 * The receiver must know the runtime type, since a wrong cast throws ClassCastException.
 */
package com.valratia.callback;

/**
 * Reports one chosen value (a bean, string, bitmap, …; the caller casts it).
 */
public interface ChooseCallback {

    void myXuanZeResult(Object result);
}
