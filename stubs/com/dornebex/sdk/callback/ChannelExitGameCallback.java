// Stand-in for the publisher SDK's channel-side callback ChannelExitGameCallback (not served by any registry): the channel adapter answers here whether the player confirmed leaving the game.
package com.dornebex.sdk.callback;

public interface ChannelExitGameCallback {
    void onExit(boolean isExit);
}
