// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption): keeps
// what it is given.
package com.baidu.location;

/**
 * Records each option in a public field; the setters do nothing else, and defaults are
 * Hight_Accuracy, gcj02 and ignoring cache exceptions.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    public LocationMode mode = LocationMode.Hight_Accuracy;
    public String coorType = "gcj02";
    public boolean isNeedAddress;
    public boolean openGps;
    public boolean ignoreCacheException = true;
    public boolean enableSimulateGps;
    public boolean locationNotify;
    public boolean isNeedPoiList;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        this.ignoreCacheException = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        this.enableSimulateGps = enable;
    }

    public void setLocationNotify(boolean notify) {
        this.locationNotify = notify;
    }

    public void setIsNeedLocationPoiList(boolean isNeedPoiList) {
        this.isNeedPoiList = isNeedPoiList;
    }
}
