package superb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fosteerr.superb.browser.R;

/**
 * Like DefaultStateViews, except the loading state shows the view_loading layout and the empty
 * state the view_empty_video_sites layout.
 */
public class EmptyStateViews implements StateViewFactory
{
    private Context context;

    public EmptyStateViews(Context context)
    {
        this.context = context;
    }

    @Override
    public View createLoadingView()
    {
        // No parent is passed, so layout_* attributes on the layout root are not applied.
        return LayoutInflater.from(context).inflate(R.layout.view_loading, null);
    }

    @Override
    public View createErrorView()
    {
        return View.inflate(context, R.layout.view_failed, null);
    }

    @Override
    public View createEmptyView()
    {
        return View.inflate(context, R.layout.view_empty_video_sites, null);
    }
}
