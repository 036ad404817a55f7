/*
 * Gives the version name of this build.
 */
package com.talvavia.hammer.util;

import com.talvavia.hammer.BuildConfig;

public class PacketUtil {
    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
