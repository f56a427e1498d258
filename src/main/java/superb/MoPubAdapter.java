/*
 * Wraps a native ad view under provider "mp" that is inflated from a layout and driven by
 * reflection. load runs createView once, which inflates the container and sets mute, optional
 * size, unit id, title, description and a proxy listener on the inner view, and then calls the
 * view's load method by name. getView returns the outer container, not the inner ad view. SDK
 * callbacks come back through MoPubListenerProxy, which updates status here and calls the listener
 * held here.
 */
package superb;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fosteerr.superb.browser.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MoPubAdapter extends AbstractAdInstance {
    private String unitId;
    private Object adView;
    private View container;
    AdListener listener;
    private int width;
    private int height;
    private boolean muted;
    private String title;
    private String description;

    public MoPubAdapter(String unitId, String size) {
        this.unitId = unitId;
        this.muted = false;
        if (TextUtils.isEmpty(size)) {
            return;
        }
        // size is given as "<width>x<height>"
        String[] parts = size.split("x");
        if (null == parts || parts.length < 2) {
            return;
        }
        // For "320x50" this gives width 320 and height 50 in dp; a non-numeric part throws
        // NumberFormatException from the constructor, while an empty or single-part value leaves
        // both at 0 so no size is applied.
        this.width = Integer.parseInt(parts[0]);
        this.height = Integer.parseInt(parts[1]);
    }

    @Override
    public String getPlacementId() {
        return this.unitId;
    }

    @Override
    public boolean isLoaded() {
        // Always false; load progress is tracked instead through the status values the proxy
        // writes.
        return false;
    }

    @Override
    public void setExtra(Object extra) {
        if (null != extra) {
            this.listener = (AdListener) extra;
        }
    }

    @Override
    public View getView() {
        return this.container;
    }

    @Override
    public void load() throws AdException {
        super.load();
        try {
            this.createView();
            Method load = this.adView.getClass()
                    .getMethod(this.resolveString(AdapterKeys.LOAD_METHOD_MP));
            load.invoke(this.adView);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(this.unitId, this.getProvider(), e.getMessage());
        }
    }

    @Override
    public void destroy() throws AdException {
        if (this.adView == null) {
            return;
        }
        try {
            Method destroy = this.adView.getClass()
                    .getMethod(this.resolveString(AdapterKeys.DESTROY_METHOD_MP));
            // References are dropped only after the SDK destroy call succeeds; a failure throws
            // before status becomes 706 and keeps the view.
            destroy.invoke(this.adView);
            this.adView = null;
            this.container = null;
            this.listener = null;
        } catch (Exception e) {
            throw new AdException(this.unitId, this.getProvider(), e.getMessage());
        }
        this.status = 706;
    }

    /**
     * The flag is always stored, so a value set before load is applied when createView calls this
     * method; errors from the SDK call are swallowed.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        if (this.adView == null) {
            return;
        }
        try {
            Method setMuted = this.adView.getClass()
                    .getMethod(this.resolveString(AdapterKeys.SET_MUTED_METHOD_MP), Boolean.TYPE);
            setMuted.invoke(this.adView, muted);
        } catch (Exception ignored) {
        }
    }

    private void createView()
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (this.adView == null) {
            LayoutInflater inflater = LayoutInflater.from(AppContext2.getInstance());
            // Inflated without a parent, so the container gets no layout params of its own until a
            // caller adds it to a view group.
            this.container = inflater.inflate(R.layout.native_ad, null);
            this.adView = this.container.findViewById(R.id.native_ad_view);

            this.setMuted(this.muted);

            // Size is applied only when both parts are positive; dp values are converted to pixels
            // and written into the inner view's existing params, which the cast requires to be
            // FrameLayout params.
            if (this.width > 0 && this.height > 0) {
                View v = (View) this.adView;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
                lp.width = ScreenUtils.dp2px(AppContext2.getInstance(), this.width);
                lp.height = ScreenUtils.dp2px(AppContext2.getInstance(), this.height);
            }

            Method setUnitId = this.adView.getClass()
                    .getDeclaredMethod(this.resolveString(AdapterKeys.SET_AD_UNIT_ID_METHOD_MP), String.class);
            setUnitId.invoke(this.adView, this.unitId);

            // Title and description are set only when non-empty, so their setters are not looked
            // up otherwise.
            if (!TextUtils.isEmpty(this.title)) {
                Method setTitle = this.adView.getClass()
                        .getDeclaredMethod(this.resolveString(AdapterKeys.SET_TITLE_METHOD_MP), String.class);
                setTitle.invoke(this.adView, this.title);
            }
            if (!TextUtils.isEmpty(this.description)) {
                Method setDesc = this.adView.getClass()
                        .getDeclaredMethod(this.resolveString(AdapterKeys.SET_DESCRIPTION_METHOD_MP), String.class);
                setDesc.invoke(this.adView, this.description);
            }

            // getDeclaredMethod finds only methods declared on the view's own class, so the
            // listener setter must be declared there and not inherited.
            Class<?> listenerClass = Class.forName(this.resolveString(AdapterKeys.LISTENER_CLASS_MP));
            Method setListener = this.adView.getClass()
                    .getDeclaredMethod(this.resolveString(AdapterKeys.SET_LISTENER_METHOD_MP), listenerClass);
            Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class[]{listenerClass}, new MoPubListenerProxy(this));
            setListener.invoke(this.adView, proxy);
        }
    }

    @Override
    public String getProvider() {
        return "mp";
    }
}
