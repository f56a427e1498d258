/*
 * Holds the title, subtitle and type code shared by sidebar items.
 */
package superb;

public class BaseItem {

    public CharSequence title;

    public String subtitle;

    public int itemType;

}
