/*
 * A final class that declares no fields or methods.
 */
package superb;

public final class JsConstants {
}
