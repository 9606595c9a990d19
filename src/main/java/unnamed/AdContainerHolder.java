package unnamed;

import android.view.ViewGroup;

/**
 * Gives the view group that shows the ad; it may give null while there is none.
 */
public interface AdContainerHolder {
    ViewGroup getContainer();
}
