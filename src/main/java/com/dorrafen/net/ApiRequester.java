package com.dorrafen.net;

import android.content.Context;

import com.dorrafen.callback.LoadingResponseCallback;

/**
 * Shows the progress dialog while a request runs.
 */
public class ApiRequester extends LoadingResponseCallback {

    public ApiRequester(Context context) {
        super(context);
    }
}
