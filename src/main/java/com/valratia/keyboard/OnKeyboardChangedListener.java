package com.valratia.keyboard;

/**
 * Told by GlobalLayoutListener when the soft keyboard opens or closes.
 */
public interface OnKeyboardChangedListener {

    /**
     * @param isShow         whether the keyboard is now open
     * @param keyboardHeight height the keyboard covers, in px (0 when closed)
     * @param screenWidth    width of the root view, in px
     * @param screenHeight   height of the root view, in px
     */
    void onChange(boolean isShow, int keyboardHeight, int screenWidth, int screenHeight);
}
