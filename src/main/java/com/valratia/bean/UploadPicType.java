/*
 * Renaming a constant changes its upload code, since the name is the code.
 */
package com.valratia.bean;

/**
 * Which picture of a registration an upload is for; its name is the upload's code.
 */
public enum UploadPicType {
    BUSINESS,
    CARD_FRONT,
    CARD_BACK,
    SHOP_PIC
}
