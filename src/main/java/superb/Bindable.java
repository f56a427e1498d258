/*
 * Marker interface carrying a type parameter D and no methods.
 */
package superb;

public interface Bindable<D> {}
