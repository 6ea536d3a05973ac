/*
 * Exposes the plugin version as one compile-time string constant.
 */
package com.ixnora.bridge;

public class Version {
    public static final String VER = "";
}
