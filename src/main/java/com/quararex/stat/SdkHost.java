/*
 * Empty final class whose instances the constant classes hold in a field set by their private
 * constructors.
 */
package com.quararex.stat;

public final class SdkHost {
}
