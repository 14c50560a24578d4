// Stand-in for the publisher SDK's shared settings (not served by any registry): the game id read from the
// manifest at init, the center-test switch (off) and whether init has succeeded.
package com.dornebex.util;

public class SDKSettings {
    public static String gameId = "";
    public static boolean isCenterTest = false;
    public static boolean isInit = false;
}
