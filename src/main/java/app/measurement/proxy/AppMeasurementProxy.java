/*
 * Exposes the MeasurementApi interface over one zzee instance held for the proxy's lifetime. Every
 * method passes its arguments unchanged to a single zz-prefixed call on that instance and returns
 * that call's result as is, with no checks, conversion or state of its own. Behaviour on null
 * names or bundles is therefore whatever zzee does.
 */
package app.measurement.proxy;

import analytics.MeasurementApi;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzee;

import java.util.List;
import java.util.Map;

public final class AppMeasurementProxy implements MeasurementApi {
    /**
     * Set once by the constructor and never replaced; every call goes through it, so a null value
     * makes every method throw NullPointerException.
     */
    public final zzee service;

    public AppMeasurementProxy(zzee service) {
        this.service = service;
    }

    @Override
    public final void unsetUserProperty(String name) {
        service.zzu(name);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        service.zzv(origin, name, params);
    }

    @Override
    public final List getUserProperties(String origin, String name) {
        return service.zzp(origin, name);
    }

    /**
     * clearCached is forwarded unchanged as zzq's third argument.
     */
    @Override
    public final Map getFilteredUserProperties(String origin, String name, boolean clearCached) {
        return service.zzq(origin, name, clearCached);
    }

    @Override
    public final void endAdUnitExposure(String name) {
        service.zzw(name);
    }

    @Override
    public final void setDefaultEventParameters(Bundle params) {
        service.zzD(params);
    }

    @Override
    public final void setUserProperty(String origin, String name, Bundle value) {
        service.zzy(origin, name, value);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return service.zza(origin);
    }

    @Override
    public final long generateEventId() {
        return service.zzb();
    }

    @Override
    public final String getCurrentScreenName() {
        return service.zzl();
    }

    @Override
    public final String getCurrentScreenClass() {
        return service.zzm();
    }

    @Override
    public final String getGmpAppId() {
        return service.zzn();
    }

    @Override
    public final String getAppInstanceId() {
        return service.zzo();
    }
}
