// Stand-in for the HTTP helper library's JSON callback, written from its callers in this project.
package com.ys.soul.callback;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import java.lang.reflect.Type;

public abstract class JsonCallback<T> {
    private final Type type;

    public JsonCallback(TypeToken<T> typeToken) {
        type = typeToken.getType();
    }

    public Type getType() {
        return type;
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.e("JsonCallback", "request for " + type + " failed", response.getException());
    }
}
