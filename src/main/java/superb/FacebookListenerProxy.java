/*
 * Handles every call the SDK makes on the proxy listener by comparing the method name with names
 * resolved on each invocation. The error callback sets status 703 and reads a code and a message
 * reflectively from the second argument before reporting failure. The loaded callback sets 704,
 * click and impression callbacks are only forwarded, and a name equal to the no-op callback or
 * matching nothing does nothing. Every call returns null.
 */
package superb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class FacebookListenerProxy implements InvocationHandler {
    final FacebookAdapter owner;

    FacebookListenerProxy(FacebookAdapter owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        String noopMethod = this.owner.resolveString(AdapterKeys.NOOP_CALLBACK);
        String errorMethod = this.owner.resolveString(AdapterKeys.ON_ERROR_METHOD_FB);
        String loadedMethod = this.owner.resolveString(AdapterKeys.ON_LOADED_METHOD_FB);
        String clickMethod = this.owner.resolveString(AdapterKeys.ON_CLICKED_METHOD_FB);
        String impressionMethod = this.owner.resolveString(AdapterKeys.ON_IMPRESSION_METHOD_FB);
        String name = method.getName();
        if (!noopMethod.equals(name)) {
            if (errorMethod.equals(name)) {
                // Status changes even with no listener attached, so the adapter's state stays
                // current without one.
                this.owner.status = 703;
                if (null != this.owner.listener) {
                    Class<?> errorClass = Class.forName(this.owner.resolveString(AdapterKeys.ERROR_CLASS_FB));
                    // args[1] is taken as the SDK error object; its code and message getters are
                    // looked up on the error class, not on the argument's runtime class.
                    Object adError = args[1];
                    int code = (Integer) errorClass.getMethod(this.owner.resolveString(AdapterKeys.GET_ERROR_CODE_METHOD))
                            .invoke(adError);
                    String message = (String) errorClass.getMethod(this.owner.resolveString(AdapterKeys.GET_ERROR_MESSAGE_METHOD))
                            .invoke(adError);
                    this.owner.listener.onAdFailed(this.owner, code, message);
                }
            } else if (loadedMethod.equals(name)) {
                this.owner.status = 704;
                if (null != this.owner.listener) {
                    this.owner.listener.onAdLoaded(this.owner);
                }
            } else if (clickMethod.equals(name)) {
                if (null != this.owner.listener) {
                    this.owner.listener.onAdClicked(this.owner);
                }
            } else if (impressionMethod.equals(name) && null != this.owner.listener) {
                this.owner.listener.onAdImpression(this.owner);
            }
        }
        return null;
    }
}
