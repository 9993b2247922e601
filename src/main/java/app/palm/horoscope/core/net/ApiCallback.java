/*
 * Retrofit callback base that unwraps responses for subclasses, which implement onResponse(Object)
 * and the interface's onFailure. A non-2xx status, or a null body such as a 204 gives, reaches
 * onFailure as an HttpException that carries the response.
 */
package app.palm.horoscope.core.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Hands a successful response's body to onResponse(Object); an error status, an empty body or a
 * failed call goes to onFailure.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class ApiCallback implements Callback {

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            onResponse(response.body());
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    public abstract void onResponse(Object body);
}
