package elsavia.brain.game.com.puzzlequiz2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elsavia.brain.game.com.puzzlequiz2.activity.MainActivity;
import gameserver.GameServer;

/**
 * The start, not a test: runs MainActivity in Robolectric against the stand-in game server and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        GameServer server = new GameServer();
        MainActivity activity = Screen.start(server);
        System.out.println("\n=== screen ===\n" + Screen.texts(activity) + "\n==============");
        server.stop();
    }
}
