/*
 * Kept at runtime and limited to methods so that EasyPermissions can find it by reflection. value
 * must equal the request code used when the permissions were requested.
 */
package com.valratia.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method without parameters that EasyPermissions.onRequestPermissionsResult runs again
 * once every permission of the request with this code has been granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
