/*
 * Gives fragments that always allow proceeding a non-cancelable progress dialog and a themed
 * background. onViewCreated, which subclasses cannot override, makes the status bar transparent,
 * builds the dialog with a spinner and message, calls setupViews then setupContent, and only then
 * sets the background color. The dialog is dismissed with the view, and showDefaultError posts a
 * snackbar only while the fragment is added.
 */
package app.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

public abstract class LoadingFragment extends BaseFragment
{
    /**
     * Built in onViewCreated but not shown here; subclasses show it and dismissProgress closes it.
     */
    public AlertDialog progressDialog;
    public TextView messageView;

    public abstract void setupContent();

    public void setupViews()
    {
    }

    @Override
    public final boolean canProceed()
    {
        return true;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        dismissProgress();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // getActivity is checked because requireActivity throws when the fragment has no activity.
        if (getActivity() != null)
        {
            requireActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            requireActivity().getWindow()
                             .getDecorView()
                             .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Padding and margins are raw pixels, not dp.
        layout.setPadding(64, 64, 64, 64);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        ProgressBar progressBar = new ProgressBar(requireContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 48, 0);
        layout.addView(progressBar, lp);
        messageView = new TextView(requireContext());
        messageView.setText(getString(2131886281));
        messageView.setTextSize(16);
        layout.addView(messageView);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(layout);
        builder.setCancelable(false);
        progressDialog = builder.create();

        setupViews();
        setupContent();

        // Runs after the super call, so this color replaces the transparent background set in
        // BaseFragment.
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131099720));
    }

    @Override
    public final void showDefaultError()
    {
        // isAdded guards getString, which needs an attached context.
        if (isAdded())
        {
            showSnackbar(getString(2131886240));
        }
    }

    public final void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
