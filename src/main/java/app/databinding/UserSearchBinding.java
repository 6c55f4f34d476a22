package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;

/**
 * Views of the admin user search (layout activity_user_search).
 */
public final class UserSearchBinding {
    public final View rootView;
    public final Toolbar toolbar;
    /**
     * Kept as plain View, so callers cast to the widget they need.
     */
    public final View searchButton;
    public final View customFieldInput;
    public final View searchInput;
    public final View searchProgress;
    public final View searchTypeGroup;
    public final RecyclerView resultList;

    /**
     * Each view is found by id under rootView; a missing id leaves that field null.
     */
    public UserSearchBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.searchButton = rootView.findViewById(R.id.searchButton);
        this.customFieldInput = rootView.findViewById(R.id.customFieldInput);
        this.searchInput = rootView.findViewById(R.id.searchInput);
        this.searchProgress = rootView.findViewById(R.id.searchProgress);
        this.searchTypeGroup = rootView.findViewById(R.id.searchTypeGroup);
        this.resultList = rootView.findViewById(R.id.resultList);
    }
}
