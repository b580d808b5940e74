// Stand-in for the location SDK (com.location.sdk.core), which is not served on Maven Central: where a
// located place (or null) is delivered.
package com.location.sdk.core;

public interface LocationListener {
    void onLocationResult(LocationInfo locationInfo);
}
