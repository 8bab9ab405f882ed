package com.galrodex.utilities;

/** The answer to a {@link DodRequest}, given on the request's own thread. */
public interface RequestCallback {
    /** The body, a JSONObject. */
    void onSuccess(Object obj);

    /** Why the request failed. */
    void onFail(Object obj);
}
