/*
 * What the int means is fixed by each caller, not by this interface.
 */
package com.valratia.callback;

/**
 * Reports one int: the button, position, type or result a dialog, adapter or view chose.
 */
public interface CommonCallBack {

    void callBack(int type);
}
