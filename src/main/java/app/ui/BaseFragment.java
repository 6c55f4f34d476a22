/*
 * Gives IntroPage fragments a common base. onCreate, which subclasses cannot override, loads the
 * default SharedPreferences and opens one editor on them. onViewCreated makes the view background
 * transparent, and showSnackbar posts short messages. Subclasses supply canProceed and
 * showDefaultError.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

public abstract class BaseFragment extends Fragment implements IntroPage
{
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public abstract boolean canProceed();

    public abstract void showDefaultError();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Prepare SharedPreferences
        prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Changes made through this editor are stored only when a subclass calls commit or apply
        // on it.
        prefsEditor = prefs.edit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    public final void showSnackbar(final String message)
    {
        final View view = getView();
        // getView is null before onCreateView or after onDestroyView, so the message is dropped
        // then instead of failing.
        if (view != null)
        {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }
}
