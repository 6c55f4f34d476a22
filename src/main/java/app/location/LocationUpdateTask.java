package app.location;

import com.chat.canadadating.R;
import com.chat.canadadating.Start.LocationActivity;

/**
 * Hands the geocoding result of ActionRunnable2 (kind 15) back to LocationActivity on its main
 * thread: 1 the address was found, 2 no address was found, 0 there is no geocoder.
 */
public final class LocationUpdateTask implements Runnable {
    public final LocationActivity activity;
    public final int result;

    public LocationUpdateTask(LocationActivity activity, int result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        // The dialog is hidden whatever the outcome.
        this.activity.loadingDialog.hide();
        if (this.result == 1) {
            this.activity.locationText.setText(this.activity.locationDetails.address);
            return;
        }
        // Any result but 1 clears the views. 2 shows the not-found message, and every other value
        // the missing-geocoder one.
        this.activity.resetViews();
        this.activity.showMessage(this.activity.getString(this.result == 2 ? R.string.location_address_not_found : R.string.location_geocoder_missing));
    }
}
