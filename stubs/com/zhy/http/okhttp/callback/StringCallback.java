// Stand-in for the okhttputils string callback (com.zhy:okhttputils is not served by any registry): the
// answer of a request, delivered on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /** A failed request or a non-2xx answer. */
    public abstract void onError(Call call, Exception e, int id);

    /** The body of a 2xx answer. */
    public abstract void onResponse(String response, int id);
}
