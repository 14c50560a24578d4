// Stand-in for the publisher SDK's game-side callback ExitCallback (not served by any registry): the answer to exitGame; onExit(true) means the game may quit.
package com.dornebex.sdk.callback;

public interface ExitCallback {
    void onExit(boolean isExit);
}
