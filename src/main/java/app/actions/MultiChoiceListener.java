/*
 * Records checkbox changes from a multi-choice dialog into a shared container that the caller
 * keeps. Mode 0 writes the new state into a boolean array at the clicked position; other modes
 * keep a list of the checked positions.
 */
package app.actions;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int mode;
    public final Object selections;

    public MultiChoiceListener(Object selections, int mode) {
        this.mode = mode;
        this.selections = selections;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (mode) {
            case 0:
                boolean[] checkedItems = (boolean[]) selections;
                checkedItems[which] = isChecked;
                break;

            default:
                ArrayList<Integer> selectedItems = (ArrayList<Integer>) selections;
                // Boxing first makes the remove below call remove(Object), which drops the value
                // which rather than the element at that position.
                Integer index = which;

                if (isChecked) selectedItems.add(index);
                else selectedItems.remove(index);
                break;
        }
    }
}
