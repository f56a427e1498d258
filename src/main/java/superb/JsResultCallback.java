/*
 * Single-method callback that receives a script's text, which may be null.
 */
package superb;

public interface JsResultCallback {
    void onResult(String result);
}
