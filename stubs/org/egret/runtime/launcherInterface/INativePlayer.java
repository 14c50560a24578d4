// Stand-in for the Egret engine's native player interface (not served by any registry): only the nested
// interface through which the game script calls the app.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String msg);
    }
}
