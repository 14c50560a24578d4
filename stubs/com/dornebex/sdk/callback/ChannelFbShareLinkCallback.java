// Stand-in for the publisher SDK's channel-side callback ChannelFbShareLinkCallback (not served by any registry): the channel adapter only stores it and never calls it, so it has no members here.
package com.dornebex.sdk.callback;

public interface ChannelFbShareLinkCallback {
}
