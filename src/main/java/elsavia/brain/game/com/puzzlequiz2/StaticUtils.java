/*
 * Stateless helpers for button feedback, device and card naming, and packing Main's vip and pig
 * into the det4 text that Progress_Dialog unpacks.
 */
package elsavia.brain.game.com.puzzlequiz2;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import elsavia.brain.game.com.puzzlequiz2.activity_match.Main;

public class StaticUtils {

    public static void btnClickAnimate(View view, Activity activity) {
        YoYo.with(Techniques.Pulse).duration(200).playOn(view);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getCardByLevel(int level) {
        return "card" + level;
    }

    /** det4 carries the player's VIP day and pig total as "vip,pig". */
    public static String makeDet4forClients2() {
        // Progress_Dialog splits this on the comma: vip "" and pig 0 give ",0", which still splits
        // into two parts.
        return Main.vip + "," + Main.pig;
    }
}
