/*
 * Wraps another reflection-driven SDK ad view under provider "fb". load builds the view once in
 * createAdView, passing the app context, unit id and an SDK object read from a static field, and
 * then calls the view's load method by name. SDK callbacks arrive through a dynamic proxy handled
 * by FacebookListenerProxy, which reads the listener and writes the status of this object. getView
 * hands out the view only while it reports not being destroyed, and destroy clears the view and
 * listener so a later load rebuilds them.
 */
package superb;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FacebookAdapter extends AbstractAdInstance {
    String unitId;
    private Object adView;
    private String fieldName;
    private Object sdkInstance;
    AdListener listener;

    public FacebookAdapter(String unitId, String fieldName) {
        this.unitId = unitId;
        this.fieldName = fieldName;
        if (TextUtils.isEmpty(fieldName)) {
            this.fieldName = this.resolveString(AdapterKeys.DEFAULT_FACEBOOK_FIELD);
        }
        this.adView = null;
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

    /**
     * A null argument keeps the current listener rather than clearing it; a non-null one must be
     * an AdListener or the cast throws.
     */
    @Override
    public void setExtra(Object extra) {
        if (null != extra) {
            this.listener = (AdListener) extra;
        }
    }

    @Override
    public void load() throws AdException {
        super.load();
        try {
            this.createAdView();
            Method load = this.adView.getClass()
                    .getMethod(this.resolveString(AdapterKeys.LOAD_METHOD_FB));
            load.invoke(this.adView);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(this.unitId, this.getProvider(), e.getMessage());
        }
    }

    /**
     * Returns sdkInstance when it is set, else reads the static field fieldName from the SDK
     * class.
     */
    private Object resolveSdkInstance() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        if (null == this.sdkInstance) {
            Class<?> sdkClass = Class.forName(this.resolveString(AdapterKeys.SDK_FIELD_CLASS_FB));
            Field field = sdkClass.getField(this.fieldName);
            return field.get(null);
        }
        return this.sdkInstance;
    }

    // Builds the SDK view through reflection and hooks a proxy listener into it.
    private void createAdView()
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        if (this.adView == null) {
            Object sdk = this.resolveSdkInstance();
            Class<?> viewClass = Class.forName(this.resolveString(AdapterKeys.AD_VIEW_CLASS_FB));
            // The constructor is looked up by the SDK object's runtime class, so that class must
            // be exactly the declared third parameter type.
            Constructor<?> ctor = viewClass.getConstructor(Context.class, String.class, sdk.getClass());
            // adView is assigned before the listener steps run, so if one of them fails the view
            // stays set and createAdView will not repeat setup on the next load.
            this.adView = ctor.newInstance(AppContext2.getInstance(), this.unitId, sdk);

            Class<?> listenerClass = Class.forName(this.resolveString(AdapterKeys.LISTENER_CLASS_FB));
            Class<?> holderClass = Class.forName(this.resolveString(AdapterKeys.SET_LISTENER_HOLDER_CLASS_FB));
            // The setter is found on a separate holder class but invoked on the view, so the view
            // must be an instance of that holder class.
            Method setListener = holderClass.getDeclaredMethod(
                    this.resolveString(AdapterKeys.SET_LISTENER_METHOD_FB), listenerClass);
            // The proxy implements the SDK listener interface at run time and sends each callback
            // to FacebookListenerProxy with this adapter as owner.
            Object proxy = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class[]{listenerClass}, new FacebookListenerProxy(this));
            setListener.invoke(this.adView, proxy);
        }
    }

    @Override
    public View getView() {
        try {
            if (!this.isViewReady()) {
                return null;
            }
            return (View) this.adView;
        } catch (AdException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isViewReady() throws AdException {
        if (this.adView == null) {
            return false;
        }
        // Unit ids containing the test marker count as ready without asking the SDK whether the
        // view was destroyed.
        if (this.unitId.contains(this.resolveString(AdapterKeys.TEST_MARKER))) {
            return true;
        }
        try {
            Method isDestroyed = this.adView.getClass()
                    .getMethod(this.resolveString(AdapterKeys.IS_DESTROYED_METHOD_FB));
            boolean destroyed = (Boolean) isDestroyed.invoke(this.adView);
            return !destroyed;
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
                    .getMethod(this.resolveString(AdapterKeys.DESTROY_METHOD_FB));
            destroy.invoke(this.adView);
        } catch (Exception e) {
            throw new AdException(this.unitId, this.getProvider(), e.getMessage());
        }
        // These resets run only after the SDK destroy call succeeds; on failure the view, listener
        // and status stay as they were.
        this.adView = null;
        this.listener = null;
        this.status = 706;
    }

    @Override
    public String getProvider() {
        return "fb";
    }
}
