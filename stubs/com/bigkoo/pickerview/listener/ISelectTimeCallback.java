// Stand-in for Android-PickerView's time change callback
// (com.bigkoo.pickerview.listener.ISelectTimeCallback).
package com.bigkoo.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
