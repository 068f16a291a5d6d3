// Stand-in for the Baidu Location SDK interface of the same name: receives the result of LocationClient.start().
package com.baidu.location;

public interface BDLocationListener {
    /** Called with the fix, or with null when no location could be had. */
    void onReceiveLocation(BDLocation location);
}
