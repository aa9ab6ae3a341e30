// Stand-in for the Baidu location SDK's nearby place (com.baidu.location.Poi).
package com.baidu.location;

public class Poi {

    private final String mId;
    private final String mName;
    private final double mRank;

    public Poi(String id, String name, double rank) {
        mId = id;
        mName = name;
        mRank = rank;
    }

    public String getName() {
        return mName;
    }
}
