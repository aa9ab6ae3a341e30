/*
 * Marker type for the objects DAOs convert to rows; each must be Parcelable.
 */
package com.valratia.core.db.dao;

import android.os.Parcelable;

public interface OrmObject extends Parcelable {

}
