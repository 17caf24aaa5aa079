package com.galmera.gameplus.network.sdp;

import com.galmera.gameplus.log.LogDebugger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of HttpClient. The reply's data is bound into T, the type argument a subclass gives,
 * e.g. new ObjectCallbackImp&lt;LoginResult&gt;() { ... }.
 */
public abstract class ObjectCallbackImp<T> {

    final Type type;

    public ObjectCallbackImp() {
        // Only the direct superclass is read. A subclass without a concrete type argument gets
        // Object.class, and Gson then returns its generic maps, lists or primitives.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            type = Object.class;
        }
    }

    protected abstract void onSuccess(T object);

    /**
     * object is the reply's data bound into T when the server sent any, else null.
     */
    public void onFailure(ServiceException ex, T object) {
        LogDebugger.println("ObjectCallbackImp.onFailure() -> code: " + ex.getReturnCode()
                + " message: " + ex.getReturnMessage());
    }
}
