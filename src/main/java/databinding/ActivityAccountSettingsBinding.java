package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.chat.canadadating.R;

/**
 * Views of activity_account_settings that show the account's values.
 */
public final class ActivityAccountSettingsBinding {
    public final View rootView;
    public final Toolbar toolbar;
    public final TextView cityText, heightText, ageText, countryText;

    /**
     * Each view is looked up by id in the given root; an id missing from the layout leaves its
     * field null.
     */
    public ActivityAccountSettingsBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.cityText = rootView.findViewById(R.id.cityText);
        this.heightText = rootView.findViewById(R.id.heightText);
        this.ageText = rootView.findViewById(R.id.ageText);
        this.countryText = rootView.findViewById(R.id.countryText);
    }
}
