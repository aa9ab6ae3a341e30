/*
 * Declares no fields or methods and serves only as a Serializable type.
 */
package com.valratia.user.bean;

import java.io.Serializable;

public class HomeTypeInfoBean implements Serializable {
}
