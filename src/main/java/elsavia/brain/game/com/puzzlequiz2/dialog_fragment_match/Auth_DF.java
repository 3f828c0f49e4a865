/*
 * Email sign-in form that chains two requests through MainActivity.request: signIn puts tokens in
 * Main, which are saved to Hawk with HaveAuth, then getClient2ByToken loads the player with the
 * new USERCODE before List opens and the form closes. It casts its host, so it must be shown from
 * MainActivity.
 */
package elsavia.brain.game.com.puzzlequiz2.dialog_fragment_match;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.Collections;

import com.orhanobut.hawk.Hawk;

import elsavia.brain.game.com.puzzlequiz2.R;
import elsavia.brain.game.com.puzzlequiz2.activity.MainActivity;
import elsavia.brain.game.com.puzzlequiz2.activity_match.List;
import elsavia.brain.game.com.puzzlequiz2.activity_match.Main;

/** Sign-in by email: the game server answers with the tokens of the player that the email names. */
public class Auth_DF extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_auth, container, false);
        EditText et_email = v.findViewById(R.id.et_email);
        v.findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            String email = et_email.getText().toString().trim();
            // Whitespace-only input trims to empty, so it is refused with a toast and nothing is
            // sent.
            if (email.isEmpty()) {
                Toast.makeText(getContext(), R.string.email_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            MainActivity activity = (MainActivity) requireActivity();
            activity.request("signIn", Collections.singletonMap("email", email), () -> {
                Hawk.put("AuthToken", Main.authTokenResult);
                // USERCODE must be saved before the following get, since Progress_Dialog reads its
                // token from Hawk.
                Hawk.put("USERCODE", Main.TokenResult);
                Hawk.put("HaveAuth", true);
                activity.request("getClient2ByToken", null, () -> {
                    startActivity(new Intent(activity, List.class));
                    dismissAllowingStateLoss();
                });
            });
        });
        return v;
    }
}
