/*
 * Null-tolerant equality: same reference, including both null, or src.equals(target).
 */
package superb;

public class ObjectUtils {
    public static  boolean equalsSafe(Object src, Object target) {
        return src == target || src != null && src.equals(target);
    }
}
