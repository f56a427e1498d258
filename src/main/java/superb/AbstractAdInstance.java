package superb;

import android.view.View;

/**
 * An ad that shows a view. setExtra hands it the listener before load.
 */
public abstract class AbstractAdInstance extends AdItem {

    public void load() throws AdException {
        this.status = 701;
    }

    public abstract boolean isLoaded() throws AdException;

    public abstract void destroy() throws AdException;

    public abstract View getView();

    public abstract void setExtra(Object extra);
}
