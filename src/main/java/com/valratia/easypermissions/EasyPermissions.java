/*
 * Wraps the platform runtime-permission calls for activities and fragments. A request first asks
 * the system whether any permission needs a rationale. If one does, a dialog is shown whose OK
 * starts the request and whose cancel reports everything as denied. The page forwards its result
 * to onRequestPermissionsResult, which splits the permissions into granted and denied, tells the
 * PermissionCallbacks receivers, and runs their AfterPermissionGranted methods only when nothing
 * was denied. No state is kept between calls.
 */
package com.valratia.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: check, ask (with the rationale first when the system says to explain),
 * and hand the answer to the asking page's PermissionCallbacks and its AfterPermissionGranted
 * method.
 */
public class EasyPermissions {
    private static final String TAG = "EasyPermissions";

    /**
     * Pages that ask for permissions implement this and pass their onRequestPermissionsResult on to
     * EasyPermissions.onRequestPermissionsResult.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /** True when every one of perms is granted. */
    public static boolean hasPermissions(Context context, String... perms) {
        // Below Android 6, permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // An empty perms list returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(final Activity activity, String rationale, final int requestCode,
                                          final String... perms) {
        // One permission needing an explanation is enough to show the rationale for the whole set,
        // and the || stops asking the system once it is true.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            // With nothing to explain, the system dialog comes up directly and the answer arrives
            // in the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        showRationaleDialog(activity, rationale, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(activity, perms, requestCode);
            }
        }, activity, requestCode, perms);
    }

    public static void requestPermissions(final Fragment fragment, String rationale, final int requestCode,
                                          final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale = showRationale || fragment.shouldShowRequestPermissionRationale(perm);
        }
        if (!showRationale) {
            // Asking through the fragment sends the answer to the fragment's own
            // onRequestPermissionsResult.
            fragment.requestPermissions(perms, requestCode);
            return;
        }
        // The dialog uses the fragment's activity as its context, while the fragment itself is the
        // host that is told on cancel.
        showRationaleDialog(fragment.getActivity(), rationale, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                fragment.requestPermissions(perms, requestCode);
            }
        }, fragment, requestCode, perms);
    }

    /**
     * Sorts the answer into granted and denied, tells each receiver that is a PermissionCallbacks,
     * and when all were granted runs the receivers' AfterPermissionGranted(requestCode) methods.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // A permission with no matching grantResults entry counts as denied. For example, with 2
        // permissions and 1 result, the second goes to denied.
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                // Each list is reported only when it is non-empty, so one request can give a
                // receiver granted, denied or both.
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // Checked for every receiver, PermissionCallbacks or not. A mixed answer such as 1
            // granted and 1 denied runs nothing, and so does an empty answer.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * True when some of perms was denied with "don't ask again": the system would no longer show
     * its dialog, and the user has to grant it in the settings.
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fragment form of the same check, with the same reading of a false rationale answer.
     */
    public static boolean somePermissionPermanentlyDenied(Fragment fragment, List<String> perms) {
        for (String perm : perms) {
            if (!fragment.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }

    private static void showRationaleDialog(Context context, String rationale,
                                            DialogInterface.OnClickListener onAsk,
                                            final Object host, final int requestCode, final String[] perms) {
        // Back presses and outside taps can't close it, so the user has to pick OK or cancel.
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, onAsk)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports every requested permission as denied without asking the
                        // system, and hosts that aren't PermissionCallbacks hear nothing.
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        Class<?> clazz = receiver.getClass();
        // Climbs the class chain up to, but not including, Object, because getDeclaredMethods sees
        // only one class's own methods, private ones included.
        while (clazz != null && clazz != Object.class) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                // Methods for other request codes are skipped, so one class can hold handlers for
                // several codes.
                if (annotation == null || annotation.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length > 0) {
                    Log.w(TAG, "not run, it takes parameters: " + method.getName());
                    continue;
                }
                try {
                    // Lets private and protected handlers be called.
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A failure is only logged, and the other matching methods still run.
                    Log.e(TAG, "running " + method.getName() + " failed", e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
