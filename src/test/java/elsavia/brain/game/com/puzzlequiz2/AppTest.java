/*
 * Robolectric tests that drive MainActivity's startup, privacy, guest and email sign-in flows
 * against a local GameServer, which is started before each test and stopped after it. waitUntil is
 * given conditions that become true only once asynchronous Retrofit answers have landed. Static
 * state in MainActivity, Main, ApiClient and Hawk carries across tests, so tests reset what they
 * rely on, such as market and tryCounter.
 */
package elsavia.brain.game.com.puzzlequiz2;

import static elsavia.brain.game.com.puzzlequiz2.Screen.shown;
import static elsavia.brain.game.com.puzzlequiz2.Screen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import elsavia.brain.game.com.puzzlequiz2.activity.MainActivity;
import elsavia.brain.game.com.puzzlequiz2.activity_match.List;
import elsavia.brain.game.com.puzzlequiz2.activity_match.Main;
import elsavia.brain.game.com.puzzlequiz2.dialog.Guest_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog.Notice_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog.Progress_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog.TryAgain_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog_fragment.PrivacyPolicy_DF;
import elsavia.brain.game.com.puzzlequiz2.dialog_fragment_match.Auth_DF;
import elsavia.brain.game.com.puzzlequiz2.model_match.Client2Model;
import elsavia.brain.game.com.puzzlequiz2.model_match.GeneralInfoModel;
import elsavia.brain.game.com.puzzlequiz2.retrofit.ApiClient;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = new GameServer();
        // market is static and privacyNoteFollowsTheStoreAndBackIsConsumed sets it to 2, so each
        // test puts it back to 1.
        MainActivity.market = 1;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        // Clicks post dismissals and fragment transactions to the main looper; idling runs them so
        // the next lookup sees the new dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForList(MainActivity activity) {
        // peek leaves the intent queued, so the following get can still read and consume it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(List.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartLoadsGeneralInfoAndShowsPrivacy() {
        // The assertions need the unsigned path: general info with a starting credit of 5000, then
        // both tokens kept in Main.
        MainActivity activity = Screen.start(server);
        assertNotNull(shown(activity, PrivacyPolicy_DF.class));
        assertEquals(5000, Main.generalInfoModels.get(0).getCreditAtFirst());
        assertNotNull(Main.TokenResult);
        assertNotNull(Main.authTokenResult);
    }

    @Test
    public void signedInPlayerIsFetchedAndGoesToList() throws Exception {
        ApiClient.baseUrl = server.url();
        // Signs in directly through Retrofit to get a userCode the server knows, bypassing the UI.
        JsonObject tokens = ApiClient.create().post("signIn", Collections.singletonMap("email", "p@x.com")).execute().body().getAsJsonObject();
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.put("USERCODE", tokens.get("userCode").getAsString());
        Hawk.put("HaveAuth", true);
        MainActivity.tryCounter = 0;
        // With HaveAuth stored, onCreate takes the signed-in branch, so the privacy dialog must
        // not appear.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForList(activity);
        assertNull(shown(activity, PrivacyPolicy_DF.class));
        // Client2Model has no coins getter, so the parsed player is turned back into JSON to read
        // the field; 20 matches the coins a guest starts with below.
        assertEquals(20, new Gson().toJsonTree(Main.clients2.get(0)).getAsJsonObject().get("coins").getAsInt());
    }

    @Test
    public void privacyNoteFollowsTheStoreAndBackIsConsumed() {
        MainActivity activity = Screen.start(server);
        PrivacyPolicy_DF privacy = shown(activity, PrivacyPolicy_DF.class);
        ImageView note = privacy.requireView().findViewById(R.id.note2);
        // Drawables are compared by constant state, since each getDrawable call returns a new
        // instance.
        assertEquals(activity.getDrawable(R.mipmap.versionnote4).getConstantState(), note.getDrawable().getConstantState());
        // Both key events must be reported as handled and the dialog must still show, so back
        // cannot skip the policy.
        assertTrue(privacy.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(privacy.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(privacy.requireDialog().isShowing());

        // Market 2 selects the other note image; a second activity is started so the dialog is
        // built with the new value.
        MainActivity.market = 2;
        privacy = shown(Screen.start(server), PrivacyPolicy_DF.class);
        note = privacy.requireView().findViewById(R.id.note2);
        assertEquals(activity.getDrawable(R.mipmap.versionnote4_bazar).getConstantState(), note.getDrawable().getConstantState());
    }

    @Test
    public void autoRegisterFlagZeroOpensSignIn() {
        MainActivity activity = Screen.start(server);
        // Replaces the loaded info after start, so the download click reads isAutoRegister 0 and
        // goes straight to Auth_DF without Guest_Dialog.
        Main.generalInfoModels = Collections.singletonList(new Gson().fromJson("{\"isAutoRegister\":0}", GeneralInfoModel.class));
        click(shown(activity, PrivacyPolicy_DF.class), R.id.iv_download);
        assertNotNull(shown(activity, Auth_DF.class));
        assertNull(shown(activity, PrivacyPolicy_DF.class));
        assertNull(shown(activity, Guest_Dialog.class));
    }

    @Test
    public void emailChoiceOpensSignIn() {
        MainActivity activity = Screen.start(server);
        click(shown(activity, PrivacyPolicy_DF.class), R.id.iv_download);
        click(shown(activity, Guest_Dialog.class), R.id.tv_email);
        assertNotNull(shown(activity, Auth_DF.class));
        assertNull(shown(activity, Guest_Dialog.class));
        assertNull(shown(activity, PrivacyPolicy_DF.class));
    }

    @Test
    public void guestIsRegisteredWelcomedAndReachesList() {
        MainActivity activity = Screen.start(server);
        click(shown(activity, PrivacyPolicy_DF.class), R.id.iv_download);
        click(shown(activity, Guest_Dialog.class), R.id.tv_guest);
        // Waiting for the welcome notice gives the guest requests time to finish before the server
        // record is read.
        waitUntil(() -> shown(activity, Notice_Dialog.class) != null);

        JsonObject player = server.player(Main.TokenResult);
        assertEquals(Main.authTokenResult, player.get("authToken").getAsString());
        // One string comparison checks all six starting values at once: coins 20, chances 3,
        // tickets 2, golden tickets 1, credit 5000, level 1.
        assertEquals("[20, 3, 2, 1, 5000, 1]", "[" + player.get("coins") + ", " + player.get("chances") + ", " + player.get("tickets")
                + ", " + player.get("goldenTickets") + ", " + player.get("credit") + ", " + player.get("level") + "]");
        // The regex escapes the dots and leaves the device part open because it varies; the first
        // argument is the failure message, so a mismatch prints the actual text.
        assertTrue(player.get("device").getAsString(), player.get("device").getAsString().matches("Sto\\.1 dev\\..* AppVer\\.1"));
        Notice_Dialog notice = shown(activity, Notice_Dialog.class);
        TextView message = notice.requireView().findViewById(R.id.tv_message);
        assertTrue(message.getText().toString().contains(" 5000 "));

        click(notice, R.id.tv_okButton);
        waitForList(activity);
        assertTrue(Hawk.get("HaveAuth", false));
        assertEquals(Main.TokenResult, Hawk.get("USERCODE", ""));
    }

    @Test
    public void signInRefusesAnEmptyEmailThenReachesTheEmailsPlayer() {
        MainActivity activity = Screen.start(server);
        click(shown(activity, PrivacyPolicy_DF.class), R.id.iv_download);
        click(shown(activity, Guest_Dialog.class), R.id.tv_email);
        Auth_DF auth = shown(activity, Auth_DF.class);
        // An empty field must show the toast and send nothing, so no Progress_Dialog may be shown.
        click(auth, R.id.tv_confirm);
        assertEquals("Enter your email", ShadowToast.getTextOfLatestToast());
        assertNotNull(shown(activity, Auth_DF.class));
        assertNull(shown(activity, Progress_Dialog.class));

        ((EditText) auth.requireView().findViewById(R.id.et_email)).setText("a@b.com");
        click(auth, R.id.tv_confirm);
        waitForList(activity);
        String userCode = Hawk.get("USERCODE", "");
        // Auth_DF saves the signIn authToken under AuthToken, which must equal the server's record
        // for that userCode.
        assertEquals(server.player(userCode).get("authToken").getAsString(), Hawk.get("AuthToken", ""));
        assertTrue(Hawk.get("HaveAuth", false));
        assertNull(shown(activity, Auth_DF.class));
    }

    @Test
    public void guestPostFailingOnceIsPostedAgainByTheRetry() throws Exception {
        MainActivity activity = Screen.start(server);
        // With the server down, the guest flow's first post fails; a new server is then started at
        // a new URL while the retries are pending.
        server.stop();
        click(shown(activity, PrivacyPolicy_DF.class), R.id.iv_download);
        // Only fragment transactions run here, not the whole looper, so queued callbacks wait
        // until the new server is up.
        shown(activity, Guest_Dialog.class).requireView().findViewById(R.id.tv_guest).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        server = new GameServer();
        // ApiClient.create reads baseUrl on each call, so later retries reach the new server.
        ApiClient.baseUrl = server.url();
        waitUntil(() -> server.player(Main.TokenResult) != null);
        assertNull(shown(activity, TryAgain_Dialog.class));
    }

    @Test
    public void withoutNetworkRequestsRetryToTheLimitThenOfferRetryOrLeave() {
        MainActivity activity = Screen.start(server);
        server.stop();
        click(shown(activity, PrivacyPolicy_DF.class), R.id.iv_download);
        click(shown(activity, Guest_Dialog.class), R.id.tv_guest);
        waitUntil(() -> shown(activity, TryAgain_Dialog.class) != null);
        // Each Progress_Dialog takes tryCounter and increments it: attempts get 0, 1 and 2, and
        // after the third failure the counter is 3, which is no longer below the limit, so the
        // offer appears.
        assertEquals(MainActivity.tryCounterLimit, MainActivity.tryCounter);

        shown(activity, TryAgain_Dialog.class).requireView().findViewById(R.id.tv_yes).performClick();
        // Yes resets the counter to 0 and request at once takes 0 and increments it, leaving 1.
        assertEquals(1, MainActivity.tryCounter);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> shown(activity, TryAgain_Dialog.class) != null);
        TextView leave = shown(activity, TryAgain_Dialog.class).requireView().findViewById(R.id.tv_no);
        assertEquals("خروج", leave.getText().toString());
        leave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(activity, TryAgain_Dialog.class));
        assertNull(shown(activity, PrivacyPolicy_DF.class));
        // No resets the counter and finishes the activity, which takes the privacy dialog with it.
        assertEquals(0, MainActivity.tryCounter);
    }

    @Test
    public void progressDialogKeepsWhatTheServerAnswers() {
        MainActivity activity = Screen.start(server);
        // vip and pig are set only to be packed into det4, then cleared, so their values can come
        // back only from the server's copy.
        Main.vip = "vip" + Main.today;
        Main.pig = 40;
        // Arguments follow Client2Model's positional order; credit is 6 here, and det4 is filled
        // below.
        Client2Model player = new Client2Model("u1", "a1", "", 0, "", 0, "card1", 1, 1, 2, 3, 4, 5, 0, 0, "", "d", 6, "", "", "", 10000, "", "", "", "", 1, "0", "");
        player.setDet4(StaticUtils.makeDet4forClients2());
        Main.vip = "";
        Main.pig = 0;
        Hawk.put("USERCODE", "u1");
        boolean[] done = new boolean[1];
        // updateClient2 keeps nothing locally; getClient2ByToken then unpacks det4 back into Main.
        activity.request("updateClient2", player, () -> activity.request("getClient2ByToken", null, () -> done[0] = true));
        waitUntil(() -> done[0]);
        assertEquals("vip" + Main.today, Main.vip);
        assertEquals(40, Main.pig);

        // Whatever the server answers, an unknown name reaches onDataError, which flips done back
        // to false.
        Progress_Dialog unknown = new Progress_Dialog("noSuchRequest", 0, true);
        unknown.setDataReceiveListener(new Progress_Dialog.dataReceiveListener() {
            @Override
            public void onDataReceived() {
            }

            @Override
            public void onDataError() {
                done[0] = false;
            }
        });
        unknown.show(activity.getSupportFragmentManager(), "");
        waitUntil(() -> !done[0]);
    }

    @Test
    public void jsonStringToAppModelReadsTheFirstThreeFields() {
        // jsonStringToAppModel keeps the first three fields of its input, whatever their names:
        // from det1, id, det4, det2 it keeps the first three, and Gson writes them in AppModel's
        // field order, leaving out the null det2.
        PrivacyPolicy_DF privacy = new PrivacyPolicy_DF();
        Gson gson = new Gson();
        assertEquals("{\"id\":12,\"versionName\":\"1.2\",\"versionCode\":\"3\"}",
                gson.toJson(privacy.jsonStringToAppModel("{\"id\":12,\"versionName\":\"1.2\",\"versionCode\":\"3\"}")));
        assertEquals("{\"id\":1,\"det1\":\"a\",\"det4\":\"b\"}",
                gson.toJson(privacy.jsonStringToAppModel("{\"det1\":\"a\",\"id\":1,\"det4\":\"b\",\"det2\":\"c\"}")));
    }
}
