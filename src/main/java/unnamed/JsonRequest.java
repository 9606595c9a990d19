/*
 * Posts a JSON string to a URL after wrapping it, possibly encrypted, as the "code" field of a
 * JSON body. On success the response is decrypted, reparsed as JSON and mapped with fastjson onto
 * the subclass's type argument T. The result or the error message is passed to the callback
 * through ResultDispatcher. When a subclass returns a null cipher, text passes through unchanged.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRequest<T> {

public void request(final Context context,
                    final String url, final String json,
                    final ResultCallback<T> callback) {
    Logger.debug("anti_addiction", "json : " + json);

    JSONObject postBody = buildRequestBody(json);

    RequestManager.with(context)
            .asBuilder()
            .setUrl(url)
            .setMethod(Request.Method.POST)
            .setBody(postBody)
            .onSuccess(response -> {
                Logger.debug("anti_addiction", "response : " + response);
                // With no callback the response is not parsed at all.
                if (callback != null) {
                    T obj = parseResponse(response);
                    Logger.debug("anti_addiction", "response bean: " + (obj == null ? "null" : obj));
                    ResultDispatcher.success(callback, obj);
                }
            })
            .onError((e1) -> {
                Logger.debug("anti_addiction", "error : " + e1.getMessage());
                if (callback != null) {
                    ResultDispatcher.fail(callback, e1.getMessage());
                }
            })
            .build()
            .execute();
}


    public abstract StringCipher getEncryptor();

    public abstract StringCipher getDecryptor();

    public final T parseResponse(JSONObject response) {
        // origin is the response after the decryptor: a null or unparseable response gives a null result.
        JSONObject origin = prepareRequest(response);
        final Class<T> clazz = getBeanClass();

        if (origin == null) {
            return null;
        }

        // A null bean class gives a null result instead of a mapping error.
        if (clazz != null) {
            return JSON.parseObject(origin.toString(), clazz);
        } else {
            return null;
        }
    }

    public final JSONObject prepareRequest(JSONObject response) {
        if (response == null) {
            return null;
        }

        // The decryptor works on the whole response text, and its output must itself be a JSON
        // object; otherwise the exception is printed and null is returned.
        String source = response.toString();
        String json = source;
        if (getDecryptor() != null) {
            json = getDecryptor().transform(source);
        }

        JSONObject origin = null;
        try {
            origin = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return origin;
    }

    public final JSONObject buildRequestBody(String source) {
        String json = source;

        if (getEncryptor() != null) {
            json = getEncryptor().transform(source);
        }

        // With no encryptor, a source of {"a":1} becomes {"code":"{\"a\":1}"}.
        JSONObject result = new JSONObject();
        try {
            result.put("code", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 得到范型beanClass
     *
     * @return Class
     */
    public final Class<T> getBeanClass() {
        // The type argument is read from the runtime class's direct superclass: for a class
        // declared as extends JsonRequest<Bean>, this gives Bean.class. A type argument that is
        // not a plain class fails the cast inside the try, so null is returned.
        Type type = getClass().getGenericSuperclass();
        if (type != null) {
            ParameterizedType pType = (ParameterizedType) type;
            if (pType != null) {
                Type[] args = pType.getActualTypeArguments();
                try {
                    return (Class<T>) args[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
