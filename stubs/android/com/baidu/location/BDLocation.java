// Stand-in for the Baidu Location SDK class of the same name: a fix holding the city and the address line.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final String addrStr;

    BDLocation(String city, String addrStr) {
        this.city = city;
        this.addrStr = addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
