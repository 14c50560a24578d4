// Stand-in for Facebook's FacebookCallback (facebook-common, not served here): the outcome of a Facebook log-in.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
