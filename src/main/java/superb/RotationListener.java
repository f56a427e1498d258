package superb;

/**
 * Reports the group on screen and the fraction turned towards the next one.
 */
public interface RotationListener {
    void onRotate(int group, float fraction);
}
