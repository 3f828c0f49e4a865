/*
 * Robolectric tests for Prize_Dialog. Before each test a fresh GameServer starts and Screen.start
 * opens MainActivity against it; the server is stopped after the test. show() builds a dialog from
 * a title key, message, logo and button switches, then drains the main looper, and rows(), text()
 * and visible() read its views back. The tests cover several things: which reward rows, counts and
 * labels a key gives under the static Main.vip and Main.pig values, the button callbacks,
 * auto-dismiss, and the roulette key posting the player to the server with retries. Screen.start
 * resets Main.vip, Main.pig and MainActivity.tryCounter, but each roulette test fills
 * Main.clients2 itself.
 */
package elsavia.brain.game.com.puzzlequiz2;

import static elsavia.brain.game.com.puzzlequiz2.Screen.shown;
import static elsavia.brain.game.com.puzzlequiz2.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import elsavia.brain.game.com.puzzlequiz2.activity.MainActivity;
import elsavia.brain.game.com.puzzlequiz2.activity_match.Main;
import elsavia.brain.game.com.puzzlequiz2.dialog.Prize_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog.TryAgain_Dialog;
import elsavia.brain.game.com.puzzlequiz2.model_match.Client2Model;
import elsavia.brain.game.com.puzzlequiz2.retrofit.ApiClient;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PrizeDialogTest {
    /**
     * Reward row names, in the same order as IDS; rows() prints these names before each count.
     */
    private static final String[] ROWS = {"gt", "ns", "co", "pig", "point", "roullet"};
    /**
     * One entry per row of ROWS: index 0 is the row's container, whose visibility decides whether
     * the row is printed; 1 is its count text and 2 is its label text.
     */
    private static final int[][] IDS = {{R.id.lay_gt, R.id.tv_gt, R.id.tv_gt_}, {R.id.lay_ns, R.id.tv_ns, R.id.tv_ns_},
            {R.id.lay_co, R.id.tv_co, R.id.tv_co_}, {R.id.lay_pig, R.id.tv_pig, R.id.tv_pig_},
            {R.id.lay_point, R.id.tv_point, R.id.tv_point_}, {R.id.lay_roullet, R.id.tv_roullet, R.id.tv_roullet_}};
    private GameServer server;
    private MainActivity activity;
    /**
     * Each listener callback appends one word and a space, so the string records the order of the
     * clicks. JUnit 4 makes a new test instance for each test method, so this string starts empty
     * in every test.
     */
    private final StringBuilder calls = new StringBuilder();
    /**
     * Shared by every dialog the tests build, so eachButtonCallsTheListenerAndDismisses can check
     * all three callbacks in one string.
     */
    private final Prize_Dialog.PublicNoticeListener listener = new Prize_Dialog.PublicNoticeListener() {
        @Override
        public void onYesClicked() {
            calls.append("yes ");
        }

        @Override
        public void onNoClicked() {
            calls.append("no ");
        }

        @Override
        public void onOkClicked() {
            calls.append("ok ");
        }
    };

    @Before
    public void startApp() throws Exception {
        // A new server on a free port for each test; Screen.start points ApiClient at it and waits
        // for the privacy dialog.
        server = new GameServer();
        activity = Screen.start(server);
    }

    @After
    public void stopServer() {
        // Stops whatever server the field holds at the end; the retry test replaces the field, so
        // its second server is the one stopped here.
        server.stop();
    }

    private Prize_Dialog show(String title, String msg, int logo, boolean haveOkButton, boolean haveYesNoButtons) {
        // The fifth and sixth arguments are the ones autoDismissClosesAfterDismissTime sets to
        // true and 5000; here they are false and 0.
        Prize_Dialog prize = new Prize_Dialog(title, msg, logo, R.mipmap.product, false, 0, haveOkButton, haveYesNoButtons, listener);
        prize.show(activity.getSupportFragmentManager(), "");
        // Showing only queues a fragment transaction. Draining the looper runs it and creates the
        // dialog's view; without this, requireView() in the readers would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return prize;
    }

    /** The visible reward rows as "name=count|label". */
    private static String rows(Prize_Dialog prize) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ROWS.length; i++) {
            View row = prize.requireView().findViewById(IDS[i][0]);
            // Only VISIBLE containers count, so rows that are GONE or INVISIBLE are both left out.
            if (row.getVisibility() == View.VISIBLE) {
                out.append(ROWS[i]).append('=').append(text(prize, IDS[i][1])).append('|').append(text(prize, IDS[i][2])).append(' ');
            }
        }
        // The trim drops the space after the last row. It also drops the space before an empty
        // last label: "gt=1| " becomes "gt=1|".
        return out.toString().trim();
    }

    private static String text(Prize_Dialog prize, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) prize.requireView().findViewById(id)).getText().toString();
    }

    private static boolean visible(Prize_Dialog prize, int id) {
        // This checks only the view's own flag; a VISIBLE view inside a hidden parent still
        // counts.
        return prize.requireView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void shopAndVipKeysShowTheirRowsCountsAndLabels() {
        assertEquals("gt=20| قابل ذخیره point=72| قابل ذخیره", rows(show("20goldenTicketShop", "", 0, true, false)));
        assertEquals("gt=1|", rows(show("goldenTicket1", "", 0, true, false)));
        // Screen.start left Main.vip empty, and an empty vip gave the empty label above. Setting
        // vip to today alone changes only the gt label.
        Main.vip = Main.today;
        assertEquals("gt=1|23: 59: 59", rows(show("goldenTicket1", "", 0, true, false)));
        // With today prefixed by "vip", the same key adds a point row of 7.
        Main.vip = "vip" + Main.today;
        assertEquals("gt=1| قابل ذخیره point=7| قابل ذخیره", rows(show("goldenTicket1", "", 0, true, false)));
    }

    @Test
    public void pigLabelFollowsThePigTotal() {
        // Three totals around 64 give three different labels, while the count stays 1. Only the
        // end of the string is checked, so the other rows this key gives are not pinned.
        Main.pig = 64;
        assertTrue(rows(show("newChance1goldenTicket2pig", "", 0, true, false)).endsWith("pig=1|پرشد.بشکن"));
        Main.pig = 32;
        assertTrue(rows(show("newChance1goldenTicket2pig", "", 0, true, false)).endsWith("pig=1| قابل خـرید"));
        Main.pig = 65;
        assertTrue(rows(show("newChance1goldenTicket2pig", "", 0, true, false)).endsWith("pig=1| قابل ذخیره"));
    }

    @Test
    public void unknownKeyShowsNoRowAndEmptyTitleOnlyTheProduct() {
        Prize_Dialog unknown = show("noSuchPrize", "", 0, true, false);
        assertEquals("", rows(unknown));
        assertTrue(visible(unknown, R.id.lay_product));
        assertEquals("تحویل محصول", text(unknown, R.id.tv_title));

        // An empty title is a different case from an unknown key: the product image shows, but its
        // layout and the title are hidden.
        Prize_Dialog product = show("", "", 0, true, false);
        assertTrue(visible(product, R.id.iv_product));
        assertFalse(visible(product, R.id.lay_product));
        assertFalse(visible(product, R.id.tv_title));
    }

    @Test
    public void messageLogoAndButtonsFollowTheirSwitches() {
        // An empty message, a logo of 0 and no OK button hide their views, while the yes/no switch
        // shows its row. The second dialog flips every switch.
        Prize_Dialog bare = show("coin2", "", 0, false, true);
        assertFalse(visible(bare, R.id.tv_message));
        assertFalse(visible(bare, R.id.iv_img));
        assertFalse(visible(bare, R.id.tv_okButton));
        assertTrue(visible(bare, R.id.lay_yesNo));

        Prize_Dialog full = show("coin2", "hi", R.mipmap.noche, true, false);
        assertEquals("hi", text(full, R.id.tv_message));
        assertTrue(visible(full, R.id.iv_img));
        assertTrue(visible(full, R.id.tv_okButton));
        assertFalse(visible(full, R.id.lay_yesNo));
    }

    @Test
    public void eachButtonCallsTheListenerAndDismisses() {
        for (int id : new int[]{R.id.tv_yes, R.id.tv_no, R.id.tv_okButton}) {
            // A fresh dialog for each button, because each click dismisses the dialog it belongs
            // to.
            Prize_Dialog prize = show("coin2", "", 0, true, true);
            prize.requireView().findViewById(id).performClick();
            // Runs the dismissal transaction so that isAdded() reflects it.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(prize.isAdded());
        }
        // The three clicks gave one callback each, in click order.
        assertEquals("yes no ok ", calls.toString());
    }

    @Test
    public void autoDismissClosesAfterDismissTime() {
        Prize_Dialog prize = new Prize_Dialog("coin2", "", 0, 0, true, 5000, true, false, listener);
        long shownAt = SystemClock.uptimeMillis();
        prize.show(activity.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        // Guards that the first drain did not already run past the dismiss time, so the isAdded()
        // check below really tests the still-open state.
        assertTrue(SystemClock.uptimeMillis() - shownAt < 5000);
        assertTrue(prize.isAdded());
        // Moves the looper clock forward by the dismiss time, so work the dialog scheduled for
        // then comes due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5000));
        assertFalse(prize.isAdded());
    }

    @Test
    public void roulettePrizeResetsVipAndPostsThePlayer() {
        Main.clients2 = new ArrayList<>();
        // Tests look this client up on the server as player "r1".
        Main.clients2.add(new Client2Model("r1", "a1", "", 0, "", 0, "card1", 1, 1, 2, 3, 4, 5, 0, 0, "", "d", 6, "", "", "", 10000, "", "", "", "", 1, "0", ""));
        Main.vip = "vip" + Main.today;
        Main.pig = 5;
        Prize_Dialog prize = show("goldenTicket2Roulletepig", "", 0, true, false);
        assertEquals("gt=2| قابل ذخیره pig=1| قابل ذخیره point=7| قابل ذخیره roullet=1|   رایگـان", rows(prize));
        // Showing the roulette key replaced Main.vip right away. The post then sends that value
        // and pig 5 joined by a comma as det4.
        assertEquals("00000000", Main.vip);
        // The post is asynchronous; waitUntil keeps draining the looper until the server has
        // stored the player.
        waitUntil(() -> server.player("r1") != null);
        assertEquals("00000000,5", server.player("r1").get("det4").getAsString());
    }

    @Test
    public void roulettePostFailingOnceIsPostedAgainByTheRetry() throws Exception {
        Main.clients2 = new ArrayList<>();
        Main.clients2.add(new Client2Model("r1", "a1", "", 0, "", 0, "card1", 1, 1, 2, 3, 4, 5, 0, 0, "", "d", 6, "", "", "", 10000, "", "", "", "", 1, "0", ""));
        server.stop();
        new Prize_Dialog("goldenTicket2Roulletepig", "", 0, 0, false, 0, true, false, listener).show(activity.getSupportFragmentManager(), "");
        // Runs the show transaction at once without draining the rest of the looper, so the first
        // post is sent while no server listens.
        activity.getSupportFragmentManager().executePendingTransactions();
        server = new GameServer();
        // The new server has a new port, so the client must be repointed before the retry runs.
        ApiClient.baseUrl = server.url();
        waitUntil(() -> server.player("r1") != null);
        // A retry that succeeds leaves no TryAgain_Dialog open.
        assertNull(shown(activity, TryAgain_Dialog.class));
    }

    @Test
    public void roulettePostWithoutNetworkRetriesThenLeaveClosesThePrize() {
        Main.clients2 = new ArrayList<>();
        Main.clients2.add(new Client2Model("r1", "a1", "", 0, "", 0, "card1", 1, 1, 2, 3, 4, 5, 0, 0, "", "d", 6, "", "", "", 10000, "", "", "", "", 1, "0", ""));
        server.stop();
        Prize_Dialog prize = show("goldenTicket2Roulletepig", "", 0, true, false);
        // The server stays down, so retries go on until the TryAgain_Dialog appears; by then
        // tryCounter has reached its limit.
        waitUntil(() -> shown(activity, TryAgain_Dialog.class) != null);
        assertEquals(MainActivity.tryCounterLimit, MainActivity.tryCounter);
        // Choosing no on the retry dialog closes it and the prize dialog together.
        shown(activity, TryAgain_Dialog.class).requireView().findViewById(R.id.tv_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prize.isAdded());
        assertNull(shown(activity, TryAgain_Dialog.class));
    }
}
