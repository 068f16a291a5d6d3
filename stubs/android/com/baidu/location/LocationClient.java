// Stand-in for the Baidu Location SDK class of the same name: no positioning is done; start() reports, on the main
// thread, the location set with setLocation(), or null (the caller's "定位失败") when none is set.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation location;

    /** Sets the location that every start() reports; a null city clears it, so start() reports failure. */
    public static void setLocation(String city, String addrStr) {
        location = city == null ? null : new BDLocation(city, addrStr);
    }

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        final BDLocation result = location;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(result);
                }
            }
        });
    }

    /** Drops a report that start() has not delivered yet. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }
}
