package superb;

/**
 * A quick-setting tile of the swipe panel; type says which setting it switches.
 */
public class ShortcutInfo extends BaseItem {

    static final int WIFI = 0;
    static final int MOBILE_DATA = 1;
    static final int BLUETOOTH = 2;
    static final int RINGER = 3;
    static final int ROTATION = 4;

    final int type;

    ShortcutInfo(int type, CharSequence title) {
        this.type = type;
        this.title = title;
    }
}
