// Stand-in for androidx.appcompat.app.AppCompatDialogFragment (appcompat).
package androidx.appcompat.app;

import androidx.fragment.app.DialogFragment;

public class AppCompatDialogFragment extends DialogFragment {
    public AppCompatDialogFragment() {
        super();
    }
}
