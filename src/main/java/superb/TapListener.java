/*
 * Single callback that PressableIconView invokes when it recognises a short, still tap.
 */
package superb;

public interface TapListener {
    void onTap();
}
