/*
 * Has no fields, so serializing it carries no data.
 */
package com.valratia.user.db.orm;

import java.io.Serializable;

public class ShopGoodsBean implements Serializable {
}
