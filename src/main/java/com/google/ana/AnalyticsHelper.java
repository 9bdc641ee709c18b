/*
 * Declares an empty final class with no members.
 */
package com.google.ana;

public final class AnalyticsHelper {
}
