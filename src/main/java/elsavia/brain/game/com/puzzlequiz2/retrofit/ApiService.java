package elsavia.brain.game.com.puzzlequiz2.retrofit;

import com.google.gson.JsonElement;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The game server's requests, by name: a get carries the player's token, a post its object. */
public interface ApiService {
    @GET("{request}")
    Call<JsonElement> get(@Path("request") String request, @Query("token") String token);

    @POST("{request}")
    Call<JsonElement> post(@Path("request") String request, @Body Object body);
}
