// Stand-in for androidx.databinding:viewbinding's ViewBinding (not served by Maven Central):
// the one member that the committed bindings implement.
package androidx.viewbinding;

import android.view.View;
import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
