package elsavia.brain.game.com.puzzlequiz2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elsavia.brain.game.com.puzzlequiz2.activity.MainActivity;
import elsavia.brain.game.com.puzzlequiz2.dialog.Progress_Dialog;
import elsavia.brain.game.com.puzzlequiz2.retrofit.ApiClient;
import gameserver.GameServer;

/**
 * The start, not a test: runs MainActivity in Robolectric against the stand-in game server and
 * prints what the screen shows once its requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        ApiClient.baseUrl = server.url();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screen.waitUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty()
                && Screen.shown(activity, Progress_Dialog.class) == null);
        System.out.println("\n=== screen ===\n" + Screen.texts(activity) + "\n==============");
        server.stop();
    }
}
