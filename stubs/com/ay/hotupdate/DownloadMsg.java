// Stand-in for the hot-update library's progress message (not served by any registry): how far an update
// has got.
package com.ay.hotupdate;

import org.json.JSONArray;

public class DownloadMsg {
    /** Files handled so far, in percent of all the files of the update. */
    public int percent;
    /** Bytes downloaded so far. */
    public long totalSize;
    public int failNum;
    /** The URLs that could not be downloaded. */
    public JSONArray failUrls;

    public DownloadMsg(int percent, long totalSize, int failNum, JSONArray failUrls) {
        this.percent = percent;
        this.totalSize = totalSize;
        this.failNum = failNum;
        this.failUrls = failUrls;
    }

    @Override
    public String toString() {
        return "DownloadMsg{percent=" + percent + ", totalSize=" + totalSize + ", failNum=" + failNum
                + ", failUrls=" + failUrls + "}";
    }
}
