// Stand-in for the publisher SDK's channel-side callback ChannelPayCallback (not served by any registry): the channel adapter reports a payment here.
package com.dornebex.sdk.callback;

import org.json.JSONObject;

public interface ChannelPayCallback {
    void onSuccess(JSONObject data);

    void onError(JSONObject data);
}
