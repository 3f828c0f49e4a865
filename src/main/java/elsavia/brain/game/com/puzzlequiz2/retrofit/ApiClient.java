package elsavia.brain.game.com.puzzlequiz2.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** The game server's address, a setting: the system property server.url, or set here. */
    public static String baseUrl = System.getProperty("server.url", "http://127.0.0.1:8080/");

    /** Answers arrive on the main thread. */
    public static ApiService create() {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
