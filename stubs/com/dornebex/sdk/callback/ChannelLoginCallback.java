// Stand-in for the publisher SDK's channel-side callback ChannelLoginCallback (not served by any registry): the channel adapter reports a login here.
package com.dornebex.sdk.callback;

import java.util.Map;

public interface ChannelLoginCallback {
    void onSuccess(Map<String, String> result);

    void onError(Map<String, String> result);
}
