// Stand-in for the publisher SDK's channel-side callback ChannelLogoutCallback (not served by any registry): the channel adapter reports a logout here.
package com.dornebex.sdk.callback;

import org.json.JSONObject;

public interface ChannelLogoutCallback {
    void onSuccess(JSONObject data);

    void onError(JSONObject data);
}
