/*
 * Runnable that calls hide on an IController if that controller still exists when it runs.
 */
package com.valratia.player.controller;

import java.lang.ref.WeakReference;

/**
 * Posted with a delay by a controller to hide it again. Holds the controller weakly, so a pending
 * hide does not keep a closed screen alive.
 */
public class HideViewControllerViewRunnable implements Runnable {
    private final WeakReference<IController> mController;

    public HideViewControllerViewRunnable(IController controller) {
        mController = new WeakReference<>(controller);
    }

    @Override
    public void run() {
        // Read once into a local so the referent cannot be cleared between the check and the call;
        // a collected controller makes the run do nothing.
        IController controller = mController.get();
        if (controller != null) {
            controller.hide();
        }
    }
}
