package app.location;

/**
 * The location LocationActivity found: the device's coordinates and the address the geocoder gave
 * for them (ActionRunnable2 kind 15). It is saved only once resolved.
 */
public final class LocationInfo {
    public double latitude;
    public double longitude;
    public String city;
    public String region;
    public String country;
    public String address;
    public boolean resolved;

    /**
     * Coordinates of 0 do not mean a place was found; only resolved says so.
     */
    public final void reset() {
        this.latitude = 0;
        this.longitude = 0;
        this.city = null;
        this.region = null;
        this.country = null;
        this.address = null;
        this.resolved = false;
    }
}
