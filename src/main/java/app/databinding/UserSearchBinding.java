package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;

/**
 * Views of the admin user search (layout activity_user_search): first the search button, second
 * the custom field name, third the search term, fourth the progress bar, fifth the search types.
 */
public final class UserSearchBinding {
    public final View rootView;
    public final Toolbar toolbar;
    public final View first;
    public final View second;
    public final View third;
    public final View fourth;
    public final View fifth;
    public final RecyclerView resultList;

    public UserSearchBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.first = rootView.findViewById(R.id.searchButton);
        this.second = rootView.findViewById(R.id.customFieldInput);
        this.third = rootView.findViewById(R.id.searchInput);
        this.fourth = rootView.findViewById(R.id.searchProgress);
        this.fifth = rootView.findViewById(R.id.searchTypeGroup);
        this.resultList = rootView.findViewById(R.id.resultList);
    }
}
