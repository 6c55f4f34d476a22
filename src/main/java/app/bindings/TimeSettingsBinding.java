package app.bindings;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import android.widget.TextView;

/**
 * The views of TimeSettingsActivity's layout that its handlers use.
 */
public final class TimeSettingsBinding {
    public final CoordinatorLayout root;
    public final CardView balancedCard;
    public final CardView batterySavingCard;
    public final CardView frequentCard;
    public final TextView balancedTitle;
    public final TextView batteryTitle;
    public final TextView frequentTitle;
    public final TextView balancedDesc;
    public final TextView balancedNote;
    public final TextView batteryDesc;
    public final TextView batteryNote;
    public final TextView frequentDesc;
    public final TextView frequentNote;
    public final Toolbar toolbar;

    /**
     * Arguments are grouped by view type, not by mode: three cards, three titles, then description
     * and note pairs for balanced, battery and frequent. A wrong order compiles.
     */
    public TimeSettingsBinding(CoordinatorLayout root, CardView balancedCard, CardView batterySavingCard, CardView frequentCard,
            TextView balancedTitle, TextView batteryTitle, TextView frequentTitle, TextView balancedDesc, TextView balancedNote,
            TextView batteryDesc, TextView batteryNote, TextView frequentDesc, TextView frequentNote, Toolbar toolbar) {
        this.root = root;
        this.balancedCard = balancedCard;
        this.batterySavingCard = batterySavingCard;
        this.frequentCard = frequentCard;
        this.balancedTitle = balancedTitle;
        this.batteryTitle = batteryTitle;
        this.frequentTitle = frequentTitle;
        this.balancedDesc = balancedDesc;
        this.balancedNote = balancedNote;
        this.batteryDesc = batteryDesc;
        this.batteryNote = batteryNote;
        this.frequentDesc = frequentDesc;
        this.frequentNote = frequentNote;
        this.toolbar = toolbar;
    }
}
