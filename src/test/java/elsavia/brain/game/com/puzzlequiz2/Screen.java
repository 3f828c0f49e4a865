/*
 * Static helpers shared by the tests. start() resets the static game state, points ApiClient at a
 * GameServer, builds MainActivity and waits for the privacy dialog. waitUntil() alternates
 * draining the main looper with short sleeps, so work on other threads, such as the server's
 * answers, can finish and its queued callbacks run. shown() finds an open dialog by type, and
 * texts() dumps every visible text of the activity and its dialogs.
 */
package elsavia.brain.game.com.puzzlequiz2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import elsavia.brain.game.com.puzzlequiz2.activity.MainActivity;
import elsavia.brain.game.com.puzzlequiz2.activity_match.Main;
import elsavia.brain.game.com.puzzlequiz2.dialog_fragment.PrivacyPolicy_DF;
import elsavia.brain.game.com.puzzlequiz2.retrofit.ApiClient;
import gameserver.GameServer;

/** Drives the app's main looper while the game server answers, and reads what the screen shows. */
public class Screen {

    /** A first start of the app against this server, up to the privacy screen. */
    public static MainActivity start(GameServer server) {
        // Set before the activity is built, so any request it makes during setup goes to this
        // server.
        ApiClient.baseUrl = server.url();
        // Building a new activity does not clear these static fields, so each start resets them.
        // Tests that need other values set them after start.
        MainActivity.tryCounter = 0;
        Main.vip = "";
        Main.pig = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> shown(activity, PrivacyPolicy_DF.class) != null);
        return activity;
    }

    public static void waitUntil(BooleanSupplier done) {
        // Uses the wall clock, because Robolectric's SystemClock moves only when a test advances
        // it. idle() does not move it either, so delayed looper tasks do not come due inside this
        // loop.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets other threads make progress between drains.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more after the loop, so a condition that turns true on the last pass still
        // passes. One never met fails with "timed out" after about 20 s.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The open dialog of this type, or null. */
    public static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> type) {
        // Only fragments of the activity's own manager are searched, not child fragments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A dialog whose dismissal is under way is skipped. If several match, the first in the
            // manager's list wins.
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isRemoving()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The visible texts of the activity, then of each open dialog under its name. */
    public static String texts(FragmentActivity activity) {
        // The output looks like "MainActivity: [a] [b]", then a line for each dialog, such as
        // "Prize_Dialog: [c]".
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName() + ":");
        texts(activity.getWindow().getDecorView(), out);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Dialogs have their own windows, so the decor view walk misses them; any dialog with
            // a view is listed here, without checking isAdded().
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                out.append("\n").append(fragment.getClass().getSimpleName()).append(":");
                texts(fragment.getView(), out);
            }
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // isShown() is false when the view or any ancestor is not visible, so a whole hidden
        // subtree is skipped at its root.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            // Depth first, in child order, so texts appear in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
