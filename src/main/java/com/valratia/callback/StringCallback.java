/*
 * It has a single method, so a lambda can implement it.
 */
package com.valratia.callback;

/**
 * Reports one string, such as the text a user typed.
 */
public interface StringCallback {

    void callBack(String str);
}
