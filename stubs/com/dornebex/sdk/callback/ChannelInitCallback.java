// Stand-in for the publisher SDK's channel-side callback ChannelInitCallback (not served by any registry): the channel adapter reports a finished init here.
package com.dornebex.sdk.callback;

import org.json.JSONObject;

public interface ChannelInitCallback {
    void onSuccess(JSONObject data);
}
