// Stand-in for the hot-update library's listener (not served by any registry): progress and result of
// GameUpdateComponent.startUpdate, called on the main thread.
package com.ay.hotupdate;

public interface UpdateListener {
    void showUpdateProgress(DownloadMsg msg);

    void updateComplete(String extra, DownloadMsg msg);

    void updateFailed(String errMsg, String extra);
}
