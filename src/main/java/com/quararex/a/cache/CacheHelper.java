/*
 * Declares an empty final class with no members or behavior.
 */
package com.quararex.a.cache;

public final class CacheHelper {
}
