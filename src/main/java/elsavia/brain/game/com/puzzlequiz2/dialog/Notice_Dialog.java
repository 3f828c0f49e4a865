/*
 * Configurable notice dialog: constructor arguments fill fields, onCreateView maps them onto the
 * inflated layout's texts and visibility, and each button calls its listener method and then
 * dismisses. When auto-dismiss is on, a main-thread handler posts the dismissal after the delay,
 * and onDestroy removes it so a pending dismissal is dropped once the fragment is destroyed.
 */
package elsavia.brain.game.com.puzzlequiz2.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import elsavia.brain.game.com.puzzlequiz2.R;

/**
 * A message with a title and a logo, a yes/no row and an OK button as the flags say, and an
 * optional auto-dismiss after dismissTime milliseconds. A logo of 0 shows none.
 */
public class Notice_Dialog extends DialogFragment {
    /**
     * Default empty strings hide the title and message when a caller uses the empty constructor.
     */
    private String title = "", msg = "";
    private int logo, dismissTime;
    private boolean isAutoDismiss, haveOkButton = true, haveYesNoButtons;
    private PublicNoticeListener listener;
    /**
     * Package-private so TryAgain_Dialog can set them; a null yesText keeps the layout's own
     * button texts.
     */
    String yesText, noText, okText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that onDestroy can remove exactly what onCreateView posted.
     */
    private final Runnable dismiss = this::dismissAllowingStateLoss;

    public Notice_Dialog() {
    }

    public Notice_Dialog(String title, String msg, int logo, boolean isAutoDismiss, int dismissTime, boolean haveOkButton, boolean haveYesNoButtons, PublicNoticeListener listener) {
        this.title = title;
        this.msg = msg;
        this.logo = logo;
        this.isAutoDismiss = isAutoDismiss;
        this.dismissTime = dismissTime;
        this.haveOkButton = haveOkButton;
        this.haveYesNoButtons = haveYesNoButtons;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_notice_dialog, container, false);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_message = v.findViewById(R.id.tv_message);
        ImageView iv_img = v.findViewById(R.id.iv_img);
        TextView tv_yes = v.findViewById(R.id.tv_yes);
        TextView tv_no = v.findViewById(R.id.tv_no);
        TextView tv_okButton = v.findViewById(R.id.tv_okButton);

        tv_title.setText(title);
        // An empty title collapses its view with GONE, which frees its space, unlike INVISIBLE.
        tv_title.setVisibility(title.isEmpty() ? View.GONE : View.VISIBLE);
        tv_message.setText(msg);
        tv_message.setVisibility(msg.isEmpty() ? View.GONE : View.VISIBLE);
        if (logo == 0) {
            iv_img.setVisibility(View.GONE);
        } else {
            iv_img.setImageResource(logo);
        }
        v.findViewById(R.id.lay_yesNo).setVisibility(haveYesNoButtons ? View.VISIBLE : View.GONE);
        tv_okButton.setVisibility(haveOkButton ? View.VISIBLE : View.GONE);
        // All three texts are set together when yesText is present, so a subclass passing yesText
        // must also pass noText and okText.
        if (yesText != null) {
            tv_yes.setText(yesText);
            tv_no.setText(noText);
            tv_okButton.setText(okText);
        }

        tv_yes.setOnClickListener(view -> {
            listener.onYesClicked();
            dismissAllowingStateLoss();
        });
        tv_no.setOnClickListener(view -> {
            listener.onNoClicked();
            dismissAllowingStateLoss();
        });
        tv_okButton.setOnClickListener(view -> {
            listener.onOkClicked();
            dismissAllowingStateLoss();
        });
        if (isAutoDismiss) {
            // dismissTime is in milliseconds; with 0 the dismissal runs on the next main-loop
            // pass.
            handler.postDelayed(dismiss, dismissTime);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(dismiss);
    }

    public interface PublicNoticeListener {
        void onYesClicked();

        void onNoClicked();

        void onOkClicked();
    }
}
