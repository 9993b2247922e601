/*
 * Retrofit endpoints. The token call's absolute address overrides the base URL, while the gray
 * config and feedback paths resolve against ApiClient's base. Feedback is sent as a URL-encoded
 * form.
 */
package app.palm.horoscope.core.network;

import com.google.gson.JsonElement;
import com.taldatec.palm.horoscope.bean.GrayItem;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiService {
    // The image API's access token (client credentials grant).
    @POST("https://aip.baidubce.com/oauth/2.0/token")
    Call<JsonElement> getAccessToken(@QueryMap Map<String, String> params);

    @GET("gray/config")
    Call<GrayItem> getGrayConfig();

    @FormUrlEncoded
    @POST("feedback")
    Call<JsonElement> submitFeedback(@Field("email") String email, @Field("content") String content);
}
