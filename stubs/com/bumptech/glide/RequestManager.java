// Stand-in for Glide: request manager that starts a request builder for a model.
package com.bumptech.glide;

import android.content.Context;

/**
 * Starts a {@link RequestBuilder} request for a model (a local file path, a file: URI or an http(s) URL).
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a new request builder for the given model; a null model fails to the placeholder.
     */
    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }
}
