/*
 * An empty Serializable type with no fields, so it holds no data.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class HomeGoodsBean implements Serializable {
}
