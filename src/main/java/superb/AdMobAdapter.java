/*
 * Wraps an SDK ad view that is reached only through reflection, with every class and method name
 * read through resolveString. load builds the view once in createSdkView, then gets a listener
 * object from a helper class and adds it to the view. isLoaded, getNetworkName and destroy call
 * into that view by name. Any reflection failure is printed and rethrown as an AdException tagged
 * with the unit id and provider "am". destroy clears the view and extra, so the next load builds a
 * fresh one.
 */
package superb;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdMobAdapter extends AbstractAdInstance {
    private String unitId;
    /**
     * Name of a public static field on an SDK class; its value is passed to the view's SDK setter,
     * and empty input is replaced in the constructor.
     */
    private String fieldName;
    /**
     * Passed as-is as the argument to the view's listener setter in createSdkView, and cleared on
     * destroy.
     */
    private Object extra;
    private Object sdkOverride;
    /**
     * Null until createSdkView finishes and again after destroy; every query method checks it
     * first.
     */
    private Object adView;

    public AdMobAdapter(String unitId, String fieldName) {
        this.unitId = unitId;
        this.fieldName = fieldName;
        // An empty field name falls back to the default static field name.
        if (TextUtils.isEmpty(fieldName)) {
            this.fieldName = this.resolveString(AdapterKeys.DEFAULT_ADMOB_FIELD);
        }
        this.adView = null;
    }

    @Override
    public String getPlacementId() {
        return this.unitId;
    }

    @Override
    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * With no view it reports false instead of throwing; otherwise it returns the SDK's own loaded
     * flag, unboxed from the reflective result.
     */
    @Override
    public boolean isLoaded() throws AdException {
        if (this.adView == null) {
            return false;
        }
        try {
            return (Boolean) this.adView.getClass().getMethod(this.resolveString(AdapterKeys.IS_LOADED_METHOD))
                    .invoke(this.adView);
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
            this.adView.getClass().getMethod(this.resolveString(AdapterKeys.DESTROY_METHOD))
                    .invoke(this.adView);
            // References are dropped only after the SDK destroy call succeeds; a failure throws
            // before this point and also skips the status update below, so the view stays for a
            // later attempt.
            this.adView = null;
            this.extra = null;
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(this.unitId, this.getProvider(), e.getMessage());
        }
        this.status = 706;
    }

    @Override
    public void load() throws AdException {
        super.load();
        try {
            this.createSdkView();
            // The listener comes from a fresh no-argument helper instance, and the add-listener
            // method is looked up by the listener's runtime class, so that class must be exactly
            // the declared parameter type.
            Object helper = Class.forName(this.resolveString(AdapterKeys.HELPER_CLASS))
                    .getConstructor()
                    .newInstance();
            Object listener = helper.getClass()
                    .getMethod(this.resolveString(AdapterKeys.HELPER_METHOD))
                    .invoke(helper);
            this.adView.getClass()
                    .getMethod(this.resolveString(AdapterKeys.ADD_LISTENER_METHOD), listener.getClass())
                    .invoke(this.adView, listener);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(this.unitId, this.getProvider(), e.getMessage());
        }
    }

    public String getNetworkName() throws AdException {
        // Returns "error" before a view exists and a fixed default name when the SDK returns null;
        // a failed call throws instead of returning a name.
        if (this.adView == null) {
            return "error";
        }
        try {
            Object name = this.adView.getClass()
                    .getMethod(this.resolveString(AdapterKeys.NETWORK_NAME_METHOD))
                    .invoke(this.adView);
            return name != null ? (String) name : "admob";
        } catch (Exception e) {
            e.printStackTrace();
            throw new AdException(this.unitId, this.getProvider(), e.getMessage());
        }
    }

    @Override
    public View getView() {
        return (View) this.adView;
    }

    /**
     * Reads the static field named fieldName from the SDK class; get(null) works only because the
     * field is static.
     */
    private Object resolveStaticField() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> sdkClass = Class.forName(this.resolveString(AdapterKeys.SDK_FIELD_CLASS));
        Field field = sdkClass.getField(this.fieldName);
        return field.get(null);
    }

    // Builds the SDK view through reflection so the SDK stays an optional dependency.
    private void createSdkView()
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        if (this.adView == null) {
            Class<?> adViewClass = Class.forName(this.resolveString(AdapterKeys.AD_VIEW_CLASS));
            Constructor<?> ctor = adViewClass.getConstructor(Context.class);
            Object adView = ctor.newInstance(AppContext2.getInstance());

            Method setUnitId = adView.getClass()
                    .getDeclaredMethod(this.resolveString(AdapterKeys.SET_UNIT_ID_METHOD), String.class);
            setUnitId.invoke(adView, this.unitId);

            Object sdkInstance;
            // An sdkOverride takes the place of the static field value; either way the setter is
            // looked up by the value's runtime class, which must match its parameter type exactly.
            if (this.sdkOverride == null) {
                sdkInstance = this.resolveStaticField();
                Method setSdk = adView.getClass()
                        .getDeclaredMethod(this.resolveString(AdapterKeys.SET_SDK_METHOD), sdkInstance.getClass());
                setSdk.invoke(adView, sdkInstance);
            } else {
                sdkInstance = this.sdkOverride;
                Method setSdk = adView.getClass()
                        .getDeclaredMethod(this.resolveString(AdapterKeys.SET_SDK_METHOD), sdkInstance.getClass());
                setSdk.invoke(adView, sdkInstance);
            }

            Class<?> listenerClass = Class.forName(this.resolveString(AdapterKeys.LISTENER_CLASS));
            Method setListener = adView.getClass()
                    .getDeclaredMethod(this.resolveString(AdapterKeys.SET_LISTENER_METHOD), listenerClass);
            // extra may still be null here, in which case null is handed to the SDK's listener
            // setter.
            setListener.invoke(adView, this.extra);
            // Kept only once set up, so a failed step is tried again on the next load.
            this.adView = adView;
        }
    }

    @Override
    public String getProvider() {
        return "am";
    }
}
