// Stand-in for the Egret native engine (not served by any registry): it renders nothing. It keeps the
// external interfaces the app registers, lets the game side call one by name (callFromGame, what the engine
// does when the game script calls it) and records in order what the app sends to the game.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    /** The instance most recently created (for tests and the start command). */
    public static volatile EgretNativeAndroid last;

    public final Config config = new Config();

    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new LinkedHashMap<>();
    private final List<String[]> sentToGame = new ArrayList<>();
    private FrameLayout rootFrameLayout;
    private volatile String loadedUrl;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        last = this;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    /** Records the game url; nothing is loaded. */
    public boolean initialize(String url) {
        loadedUrl = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootFrameLayout == null) {
            rootFrameLayout = new FrameLayout(context);
        }
        return rootFrameLayout;
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Stops the game: its script calls nothing more. */
    public synchronized void exitGame() {
        interfaces.clear();
    }

    public synchronized void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public synchronized void callExternalInterface(String name, String msg) {
        sentToGame.add(new String[]{name, msg});
    }

    /** The url given to the last initialize, or null before it. */
    public String getLoadedUrl() {
        return loadedUrl;
    }

    /** The names of the registered interfaces, in order of first registration. */
    public synchronized Set<String> getInterfaceNames() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(interfaces.keySet()));
    }

    /** Calls the interface registered under name with msg, as the game script does; false if none is. */
    public boolean callFromGame(String name, String msg) {
        INativePlayer.INativeInterface nativeInterface;
        synchronized (this) {
            nativeInterface = interfaces.get(name);
        }
        if (nativeInterface == null) {
            return false;
        }
        nativeInterface.callback(msg);
        return true;
    }

    /** Each callExternalInterface so far as {name, msg}, in order. */
    public synchronized List<String[]> getSentToGame() {
        return new ArrayList<>(sentToGame);
    }
}
