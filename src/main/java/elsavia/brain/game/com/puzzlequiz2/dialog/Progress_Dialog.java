/*
 * Network step shown as a progress dialog: onCreate picks a get carrying the stored USERCODE or a
 * post carrying the body, enqueues it, and the main-thread callback hands the body to keep, which
 * parses it by request name into Main. finish then optionally dismisses and calls the listener, so
 * setDataReceiveListener must run before the answer arrives. Any runtime exception while parsing
 * counts as an error instead of crashing.
 */
package elsavia.brain.game.com.puzzlequiz2.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import com.orhanobut.hawk.Hawk;

import elsavia.brain.game.com.puzzlequiz2.R;
import elsavia.brain.game.com.puzzlequiz2.activity_match.Main;
import elsavia.brain.game.com.puzzlequiz2.model_match.Client2Model;
import elsavia.brain.game.com.puzzlequiz2.model_match.GeneralInfoModel;
import elsavia.brain.game.com.puzzlequiz2.retrofit.ApiClient;
import elsavia.brain.game.com.puzzlequiz2.retrofit.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends one request to the game server once it is shown, keeps the answer in Main and tells the
 * listener on the main thread. No connection, an error status or an unknown request is an error.
 */
public class Progress_Dialog extends DialogFragment {
    private String request;
    private Object postObject;
    private int tryCounter;
    /**
     * Stays true unless a constructor says otherwise; the post constructor leaves it true.
     */
    private boolean close = true;
    private dataReceiveListener listener;

    public Progress_Dialog() {
    }

    public Progress_Dialog(String request, Object postObject, int tryCounter) {
        this.request = request;
        this.postObject = postObject;
        this.tryCounter = tryCounter;
    }

    /** close: whether the dialog closes itself once the answer is in. */
    public Progress_Dialog(String request, int tryCounter, boolean close) {
        this.request = request;
        this.tryCounter = tryCounter;
        this.close = close;
    }

    public void setDataReceiveListener(dataReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tryCounter is only logged here; MainActivity decides on retries.
        Log.i("data00", request + ", try " + tryCounter);
        ApiService api = ApiClient.create();
        // A get sends the saved USERCODE as its token, or an empty string when none is stored.
        Call<JsonElement> call = postObject == null ? api.get(request, Hawk.get("USERCODE", "")) : api.post(request, postObject);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                boolean kept;
                try {
                    // A non-2xx status short-circuits before keep, so the body, which Retrofit
                    // leaves null in that case, is not parsed.
                    kept = response.isSuccessful() && keep(response.body());
                } catch (RuntimeException e) {
                    kept = false;
                }
                finish(kept);
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Connection failures and conversion errors both land here.
                finish(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_progress, container, false);
    }

    private boolean keep(JsonElement answer) {
        Gson gson = new Gson();
        switch (request) {
            case "updateClient2":
                return true;
            case "getClient2ByToken":
                Main.clients2 = gson.fromJson(answer, new TypeToken<java.util.List<Client2Model>>() {}.getType());
                // Only the first player is read. det4 "vipX,40" gives vip "vipX" and pig 40; a
                // split that does not give two parts, such as "vip," whose empty tail is dropped,
                // leaves both unchanged. A non-numeric pig, an empty list or a null det4 throws
                // and is caught as an error.
                String[] det4 = Main.clients2.get(0).getDet4().split(",");
                if (det4.length == 2) {
                    Main.vip = det4[0];
                    Main.pig = Integer.parseInt(det4[1]);
                }
                return true;
            case "getGeneralInfo":
                Main.generalInfoModels = gson.fromJson(answer, new TypeToken<java.util.List<GeneralInfoModel>>() {}.getType());
                return true;
            case "getToken":
            // signIn answers with the same shape as getToken, so both share this branch; a missing
            // key throws and becomes an error.
            case "signIn":
                JsonObject tokens = answer.getAsJsonObject();
                Main.TokenResult = tokens.get("userCode").getAsString();
                Main.authTokenResult = tokens.get("authToken").getAsString();
                return true;
            default:
                return false;
        }
    }

    private void finish(boolean received) {
        // dismissAllowingStateLoss avoids an exception when the answer arrives after the host has
        // saved its state.
        if (close) {
            dismissAllowingStateLoss();
        }
        if (received) {
            listener.onDataReceived();
        } else {
            listener.onDataError();
        }
    }

    public interface dataReceiveListener {
        void onDataReceived();

        void onDataError();
    }
}
