/*
 * Fetches schedule data over HTTP by posting a form to method.vm under the given base URL and
 * parsing the JSON reply with Gson into a ScheduleResult. The constructor wires Retrofit, OkHttp
 * and a Gson instance that reads Date fields through WarsawDateAdapter. fetchSchedule calls the
 * generated API synchronously, so it has to run off the Android main thread.
 */
package eu.sydeto.live;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eu.sydeto.data.live.ScheduleResult;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class RemoteScheduleSource implements ScheduleSource {

    private ScheduleApi api;

    public RemoteScheduleSource(String baseUrl) {
        Gson gson = new GsonBuilder().
                registerTypeAdapter(Date.class, new WarsawDateAdapter()).
                create();
        // Level.BODY logs the headers and the full request and response bodies of every call.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(baseUrl).
                client(httpClient.build()).
                addConverterFactory(GsonConverterFactory.create(gson)).
                build();
        this.api = retrofit.create(ScheduleApi.class);
    }

    @Override
    public ScheduleResult fetchSchedule(Calendar calendar, String bollardId) throws IOException {
        // The timestamp goes in the ts query parameter, and the form carries the method name
        // getTimes plus p0, a JSON object holding the bollard code under symbol; execute() blocks
        // until the reply arrives, and body() is null for a non-success HTTP status.
        return api.fetchTimes(calendar.getTimeInMillis(), "getTimes", "{\"symbol\":\"" + bollardId + "\"}").execute().body();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private interface ScheduleApi {
        @FormUrlEncoded
        @Headers("User-Agent: Chrome/66.0.3359.139")
        @POST("method.vm")
        Call<ScheduleResult> fetchTimes(@Query("ts") long ts, @Field("method") String method, @Field("p0") String userDefined);
    }
}
