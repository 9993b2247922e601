/*
 * Lazily builds the one Retrofit ApiService behind the enum singleton. An OkHttp interceptor
 * passes every request URL through resolve, and callbacks are delivered on the main looper.
 * getService is synchronized, so concurrent first calls still build only one service.
 */
package app.palm.horoscope.core.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum ApiClient {
    INSTANCE;

    public static final String BASE_URL = "http://api.horoscope.example/";

    private ApiService service;

    public synchronized ApiService getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // The property is read on every request, so setting it later redirects
                        // later calls; absolute endpoint addresses are rewritten too.
                        return chain.proceed(request.newBuilder().url(resolve(request.url().toString())).build());
                    })
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    // On Android Retrofit answers on the main thread; off Dalvik it needs saying.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    /**
     * With the system property horoscope.server set (e.g. http://127.0.0.1:8089), a request goes to
     * that server with its path and query unchanged; unset, the address stands.
     */
    public static String resolve(String url) {
        String server = System.getProperty("horoscope.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // HttpUrl.get throws IllegalArgumentException on a malformed value. A server given without
        // a port gets its scheme's default, 80 or 443.
        HttpUrl target = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }
}
