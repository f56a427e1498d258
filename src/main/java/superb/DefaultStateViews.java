package superb;

import android.content.Context;
import android.view.View;

import com.fosteerr.superb.browser.R;

/**
 * Supplies loading, error and empty state views; the loading view is a LoadingSpinner.
 */
public class DefaultStateViews implements StateViewFactory
{
    private Context context;

    public DefaultStateViews(Context context)
    {
        this.context = context;
    }

    @Override
    public View createLoadingView()
    {
        // The loading view is built on MainActivity.getInstance(), not the given context, and
        // needs init() before it is returned.
        LoadingSpinner v = new LoadingSpinner(MainActivity.getInstance());
        v.init();
        return v;
    }

    @Override
    public View createErrorView()
    {
        return View.inflate(context, R.layout.view_failed, null);
    }

    @Override
    public View createEmptyView()
    {
        // The empty state is a blank view.
        return new View(context);
    }
}
