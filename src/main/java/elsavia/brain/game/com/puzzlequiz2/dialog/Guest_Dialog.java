/*
 * Dialog offering two choices; each click reports to the listener first and then dismisses, with
 * state loss allowed so it can close even after the host has saved its state.
 */
package elsavia.brain.game.com.puzzlequiz2.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import elsavia.brain.game.com.puzzlequiz2.R;

/** Asks a new player to sign in by email or to play as a guest. */
public class Guest_Dialog extends DialogFragment {
    private PublicNoticeListener listener;

    public Guest_Dialog() {
    }

    /**
     * The listener is held only in this field, not in the fragment's arguments, so this
     * constructor is the only way to set it.
     */
    public Guest_Dialog(PublicNoticeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_guest_dialog, container, false);
        v.findViewById(R.id.tv_email).setOnClickListener(view -> {
            listener.onEmailClicked();
            dismissAllowingStateLoss();
        });
        v.findViewById(R.id.tv_guest).setOnClickListener(view -> {
            listener.onGuestClicked();
            dismissAllowingStateLoss();
        });
        return v;
    }

    public interface PublicNoticeListener {
        void onEmailClicked();

        void onGuestClicked();
    }
}
