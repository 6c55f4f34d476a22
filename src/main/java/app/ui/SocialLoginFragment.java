/*
 * Screen with a single button whose clicks go to ClickDispatcher type 3; setupViews obtains the
 * shared FirebaseAuth into auth. The fragment also exposes the progress and snackbar calls that
 * DeletionCompleteListener type 0 uses when a sign-in task completes.
 */
package app.ui;

import app.databinding.ActionPageBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

public final class SocialLoginFragment extends LoadingFragment {
    public ActionPageBinding binding;
    public FirebaseAuth auth;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(2131493087, viewGroup, false);
        // Views are checked in order (button, layout, two text views), and i ends on the first
        // missing one: with the button and layout found but 2131297279 absent, that id is
        // reported.
        int i = 2131296448;
        Button button = (Button)root.findViewById(2131296448);
        if (button != null) {
            if ((RelativeLayout)root.findViewById(2131296872) != null) {
                if ((TextView)root.findViewById(2131297279) != null) {
                    if ((TextView)root.findViewById(2131297290) != null) {
                        // Only the button is kept; the other three views are required to exist but
                        // are never referenced.
                        this.binding = new ActionPageBinding(button);
                        return (ScrollView)root;
                    }

                    i = 2131297290;
                } else {
                    i = 2131297279;
                }
            } else {
                i = 2131296872;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void setupViews() {
        // Stores the shared FirebaseAuth instance in auth.
        this.auth = FirebaseAuth.getInstance();
    }

    @Override
    public final void setupContent() {
        // Dereferences binding, so this must run after onCreateView and before onDestroyView
        // clears it.
        this.binding.button.setOnClickListener(new ClickDispatcher(this, 3));
    }
}
