// Stand-in for the Baidu location SDK's listener (com.baidu.location.BDAbstractLocationListener).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Why a fix failed; the stand-in never reports one, and the default does nothing. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }

    /** Whether the device is on a mobile hotspot; the stand-in never reports it. */
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
