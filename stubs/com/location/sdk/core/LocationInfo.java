// Stand-in for the location SDK (com.location.sdk.core), which is not served on Maven Central: a place.
package com.location.sdk.core;

public class LocationInfo {
    private final String city;
    private final String district;
    private final double latitude;
    private final double longitude;

    public LocationInfo(String city, String district, double latitude, double longitude) {
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
