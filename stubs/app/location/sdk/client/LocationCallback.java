// Stand-in for the location SDK's client (app.location.sdk.client), which is not served on Maven Central.
// start() locates this machine from a setting: the system property waterpal.location or else the environment
// variable WATERPAL_LOCATION, "city,district[,latitude,longitude]". Without the setting the place is unknown
// and null is delivered. Results go to the registered listeners on the main thread.
package app.location.sdk.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.location.sdk.core.LocationInfo;
import com.location.sdk.core.LocationListener;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationCallback {
    public static class Listeners {
        private final CopyOnWriteArrayList<LocationListener> list = new CopyOnWriteArrayList<>();

        public void register(LocationListener listener) { if (!list.contains(listener)) list.add(listener); }

        public void unregister(LocationListener listener) { list.remove(listener); }
    }

    private final Listeners listener = new Listeners();
    private ClientConfig config = new ClientConfig();

    public LocationCallback(Context context) {}

    public void setConfig(ClientConfig config) { this.config = config; }

    public Listeners getListener() { return listener; }

    public void start() {
        final LocationInfo info = read();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (LocationListener l : listener.list) l.onLocationResult(info);
        });
    }

    public void stop() {}

    private static LocationInfo read() {
        String s = System.getProperty("waterpal.location", System.getenv("WATERPAL_LOCATION"));
        if (s == null || s.trim().isEmpty()) return null;
        String[] p = s.split(",");
        double lat = p.length > 2 ? Double.parseDouble(p[2].trim()) : 0;
        double lon = p.length > 3 ? Double.parseDouble(p[3].trim()) : 0;
        return new LocationInfo(p[0].trim(), p.length > 1 ? p[1].trim() : "", lat, lon);
    }
}
