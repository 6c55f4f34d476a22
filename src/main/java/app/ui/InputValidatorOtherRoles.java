// Out of the build: modes 5 and 6 of InputValidator, renamed library internals (AppCompat's SearchView
// and Material's TextInputLayout watchers) that nothing in the app uses; moved here unchanged.

import android.text.TextUtils;
import androidx.appcompat.widget.SearchView;
import com.google.android.material.textfield.TextInputLayout;

            case 5:
                return;
            case 6:
                TextInputLayout textInputLayout3 = (TextInputLayout) this.owner;
                textInputLayout3.u(!textInputLayout3.D0_3, false);
                if (textInputLayout3.o) {
                    textInputLayout3.n(editable);
                }
                if (textInputLayout3.w) {
                    textInputLayout3.v(editable);
                    return;
                }
                return;
            case 5:
                SearchView searchView = (SearchView) this.owner;
                Editable text = searchView.t.getText();
                searchView.c0 = text;
                boolean isEmpty = TextUtils.isEmpty(text);
                searchView.x(!isEmpty);
                int visibility = 0;
                if (searchView.b0 && !searchView.R && isEmpty) {
                    searchView.y.setVisibility(8);
                } else {
                    visibility = 8;
                }
                searchView.A.setVisibility(visibility);
                searchView.t();
                searchView.w();
                charSequence.toString();
                searchView.getClass();
                return;
            case 6:
                return;

