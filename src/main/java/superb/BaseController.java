package superb;

/**
 * A non-screen receiver of app messages; it registers itself with the app to get them.
 */
public abstract class BaseController implements MessageParent {
}
