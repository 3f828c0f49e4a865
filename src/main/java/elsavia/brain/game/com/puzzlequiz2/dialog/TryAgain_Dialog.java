package elsavia.brain.game.com.puzzlequiz2.dialog;

/** A Notice_Dialog whose yes, no and OK buttons carry the given texts. */
public class TryAgain_Dialog extends Notice_Dialog {

    public TryAgain_Dialog() {
    }

    public TryAgain_Dialog(String title, String msg, int logo, boolean isAutoDismiss, int dismissTime, boolean haveOkButton, boolean haveYesNoButtons, String yesText, String noText, String okText, PublicNoticeListener listener) {
        super(title, msg, logo, isAutoDismiss, dismissTime, haveOkButton, haveYesNoButtons, listener);
        this.yesText = yesText;
        this.noText = noText;
        this.okText = okText;
    }
}
