/*
 * The argument's type depends on the task: for example a Boolean, or a List of upload beans.
 */
package com.valratia.handler;

/**
 * Result of one of the background tasks in this package, delivered on the main thread.
 */
public interface MyBaseCallBack {

    void callBack(Object object);
}
