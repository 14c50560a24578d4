// Stand-in for the hot-update library's component (not served by any registry): the game's preload folder
// (files/game in the app's private storage), the config download, the copy of the bundled game from
// assets/game, game_version.json and m.json, version folders, and the download of an update.
//
// Config (getConfig): {"productReady": true|false, "testReady": true|false}; a missing key is false.
// m.json (startUpdate): {"versions": {"2": ["index.js", "resource/a.png"], ...}}; the files of version v
// come from resUrl + v + "/" + file and go to the version folder v in the game folder.
package com.ay.hotupdate;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameUpdateComponent {
    private static final String TAG = "GameUpdateComponent";
    private static final String GAME_VERSION_FILE = "game_version.json";
    private static final String M_JSON_FILE = "m.json";
    private static final String ASSETS_GAME_DIR = "game";

    public static String uname = "";

    public interface ConfigCallback {
        void onSetPreloadPath(boolean productReady, boolean testReady);
    }

    public interface ClearCallback {
        void onSuccess();
    }

    public interface CopyAssetsCallback {
        void onSuccess();
    }

    private static final OkHttpClient client = new OkHttpClient();
    // One daemon thread does the file work and downloads in the order they are asked for.
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final File gameDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The activity and the base url are not needed here: the preload folder is the same for every url. */
    public GameUpdateComponent(Context context, Activity activity, String baseUrl) {
        this.context = context;
        this.gameDir = new File(context.getFilesDir(), "game");
    }

    public String getPreloadPath() {
        gameDir.mkdirs();
        return gameDir.getAbsolutePath() + "/";
    }

    /** Fetches the config and calls back on the main thread; (false, false) on any failure. */
    public void getConfig(String url, final ConfigCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad config url : " + url);
            mainHandler.post(() -> callback.onSetPreloadPath(false, false));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "config request failed : " + e);
                mainHandler.post(() -> callback.onSetPreloadPath(false, false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean productReady = false;
                boolean testReady = false;
                try {
                    if (response.isSuccessful()) {
                        JSONObject config = new JSONObject(response.body().string());
                        productReady = config.optBoolean("productReady", false);
                        testReady = config.optBoolean("testReady", false);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "bad config : " + e);
                } finally {
                    response.close();
                }
                final boolean product = productReady;
                final boolean test = testReady;
                mainHandler.post(() -> callback.onSetPreloadPath(product, test));
            }
        });
    }

    /** Empties the preload folder, then calls back (if given) on the main thread. */
    public void clearResource(final ClearCallback callback) {
        worker.execute(() -> {
            deleteChildren(gameDir);
            if (callback != null) {
                mainHandler.post(callback::onSuccess);
            }
        });
    }

    /** Copies each file of assets/game that the preload folder lacks, then calls back on the main thread. */
    public void copyAssetsToPreloadPath(final CopyAssetsCallback callback) {
        worker.execute(() -> {
            copyAssets(context.getAssets(), ASSETS_GAME_DIR, gameDir);
            mainHandler.post(callback::onSuccess);
        });
    }

    /** The content of game_version.json, "{}" when there is none. */
    public String readGameVersion() {
        return readJson(new File(gameDir, GAME_VERSION_FILE));
    }

    public boolean writeGameVersion(String content) {
        return writeText(new File(gameDir, GAME_VERSION_FILE), content);
    }

    /** The content of m.json, "{}" when there is none. */
    public String readMJSON() {
        return readJson(new File(gameDir, M_JSON_FILE));
    }

    public boolean writeMJSON(String content) {
        return writeText(new File(gameDir, M_JSON_FILE), content);
    }

    public boolean checkVersionDir(String version) {
        return new File(gameDir, version).isDirectory();
    }

    /** Copies the version folder src over the version folder dest. */
    public boolean copyVersionDir(String src, String dest) {
        File srcDir = new File(gameDir, src);
        if (!srcDir.isDirectory()) {
            return false;
        }
        try {
            copyDir(srcDir, new File(gameDir, dest));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + src + " to " + dest + " failed : " + e);
            return false;
        }
    }

    /** Moves the version folder src to dest, replacing what dest held. */
    public boolean moveVersionDir(String src, String dest) {
        File srcDir = new File(gameDir, src);
        File destDir = new File(gameDir, dest);
        if (!srcDir.isDirectory()) {
            return false;
        }
        deleteChildren(destDir);
        destDir.delete();
        if (srcDir.renameTo(destDir)) {
            return true;
        }
        try {
            copyDir(srcDir, destDir);
        } catch (IOException e) {
            Log.e(TAG, "move " + src + " to " + dest + " failed : " + e);
            return false;
        }
        deleteChildren(srcDir);
        return srcDir.delete();
    }

    /**
     * Downloads m.json from mUrl, then the files it lists for each version after startV up to endV.
     * A file that fails is counted in failNum and failUrls; updateFailed is only for an m.json that cannot
     * be had. Every listener call is made on the main thread.
     */
    public void startUpdate(final String mUrl, final String resUrl, final int startV, final int endV,
                            final String extra, final UpdateListener listener) {
        worker.execute(() -> {
            List<String[]> files = new ArrayList<>();
            try {
                JSONObject versions = new JSONObject(download(mUrl)).getJSONObject("versions");
                for (int v = startV + 1; v <= endV; v++) {
                    JSONArray names = versions.optJSONArray(String.valueOf(v));
                    for (int i = 0; names != null && i < names.length(); i++) {
                        files.add(new String[]{String.valueOf(v), names.getString(i)});
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "m.json failed : " + e);
                final String err = "m.json failed : " + e.getMessage();
                mainHandler.post(() -> listener.updateFailed(err, extra));
                return;
            }
            long totalSize = 0;
            List<String> failUrls = new ArrayList<>();
            for (int i = 0; i < files.size(); i++) {
                String version = files.get(i)[0];
                String name = files.get(i)[1];
                String url = resUrl + version + "/" + name;
                try {
                    totalSize += download(url, new File(new File(gameDir, version), name));
                } catch (IOException e) {
                    Log.e(TAG, "download " + url + " failed : " + e);
                    failUrls.add(url);
                }
                final DownloadMsg msg = new DownloadMsg((i + 1) * 100 / files.size(), totalSize,
                        failUrls.size(), new JSONArray(failUrls));
                mainHandler.post(() -> listener.showUpdateProgress(msg));
            }
            final DownloadMsg done = new DownloadMsg(100, totalSize, failUrls.size(), new JSONArray(failUrls));
            mainHandler.post(() -> listener.updateComplete(extra, done));
        });
    }

    private static String download(String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }

    /** Saves url to file and answers its size. */
    private static long download(String url, File file) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream()) {
                return copy(in, file);
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    private static void copyAssets(AssetManager assets, String path, File target) {
        String[] children;
        try {
            children = assets.list(path);
        } catch (IOException e) {
            children = null;
        }
        if (children != null && children.length > 0) {
            for (String child : children) {
                copyAssets(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        if (target.exists()) {
            return;
        }
        try (InputStream in = assets.open(path)) {
            target.getParentFile().mkdirs();
            copy(in, target);
        } catch (IOException e) {
            Log.e(TAG, "copy asset " + path + " failed : " + e);
            target.delete();
        }
    }

    private static void copyDir(File src, File dest) throws IOException {
        dest.mkdirs();
        File[] children = src.listFiles();
        if (children == null) {
            throw new IOException("cannot list " + src);
        }
        for (File child : children) {
            File target = new File(dest, child.getName());
            if (child.isDirectory()) {
                copyDir(child, target);
            } else {
                try (InputStream in = new FileInputStream(child)) {
                    copy(in, target);
                }
            }
        }
    }

    private static long copy(InputStream in, File file) throws IOException {
        long size = 0;
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                size += read;
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    private static String readJson(File file) {
        if (!file.isFile()) {
            return "{}";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int read;
            while (off < bytes.length && (read = in.read(bytes, off, bytes.length - off)) != -1) {
                off += read;
            }
            String text = new String(bytes, 0, off, StandardCharsets.UTF_8);
            return text.trim().isEmpty() ? "{}" : text;
        } catch (IOException e) {
            Log.e(TAG, "read " + file + " failed : " + e);
            return "{}";
        }
    }

    private static boolean writeText(File file, String content) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.e(TAG, "write " + file + " failed : " + e);
            return false;
        }
    }
}
