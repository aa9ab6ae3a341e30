/*
 * Only toString is overridden, so name() and valueOf still use SINGLE and MULTI, while
 * String.valueOf or concatenation gives the code string.
 */
package com.valratia.view.photopickup;

/**
 * How many pictures the picker lets choose. toString() gives the number PhotoPickerIntent puts
 * into the intent ("0" single, "1" multiple).
 */
public enum SelectModel {
    SINGLE {
        @Override
        public String toString() {
            return "0";
        }
    },
    MULTI {
        @Override
        public String toString() {
            return "1";
        }
    }
}
