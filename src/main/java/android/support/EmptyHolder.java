/*
 * Declares a public final class with no fields or methods.
 */
package android.support;

public final class EmptyHolder {
}
