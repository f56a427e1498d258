/*
 * Routes SDK listener calls for a MoPubAdapter by method name: error sets status 703 and reports
 * args[1] as text with code -1, loaded sets 704 and reports success, click is forwarded, and any
 * other name is ignored. Each call returns null.
 */
package superb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class MoPubListenerProxy implements InvocationHandler {
    final MoPubAdapter owner;

    MoPubListenerProxy(MoPubAdapter owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals(this.owner.resolveString(AdapterKeys.ON_ERROR_METHOD_MP))) {
            this.owner.status = 703;
            String errorStr = args[1].toString();
            if (null != this.owner.listener) {
                this.owner.listener.onAdFailed(this.owner, -1, errorStr);
            }
        } else if (method.getName().equals(this.owner.resolveString(AdapterKeys.ON_LOADED_METHOD_MP))) {
            this.owner.status = 704;
            if (null != this.owner.listener) {
                this.owner.listener.onAdLoaded(this.owner);
            }
        } else if (method.getName().equals(this.owner.resolveString(AdapterKeys.ON_CLICKED_METHOD_MP))) {
            if (null != this.owner.listener) {
                this.owner.listener.onAdClicked(this.owner);
            }
        }
        return null;
    }
}
