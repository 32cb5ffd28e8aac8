/*
 * Empty final class with no members, state or behavior.
 */
package com.torrovex.launcher;

public final class PlaceholderHolder {
}
