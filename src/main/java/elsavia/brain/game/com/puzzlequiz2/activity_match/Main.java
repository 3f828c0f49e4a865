/*
 * Static state shared across screens: Progress_Dialog stores server answers here, and Auth_DF and
 * StaticUtils read them.
 */
package elsavia.brain.game.com.puzzlequiz2.activity_match;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import elsavia.brain.game.com.puzzlequiz2.model_match.Client2Model;
import elsavia.brain.game.com.puzzlequiz2.model_match.GeneralInfoModel;

/** The game's shared state. */
public class Main {
    public static String vip = "";
    /**
     * Set once at class load, year first with Latin digits, so it does not change past midnight.
     */
    public static String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    public static int pig;
    public static java.util.List<GeneralInfoModel> generalInfoModels;
    public static java.util.List<Client2Model> clients2;
    public static String authTokenResult;
    public static String TokenResult;
    public static String userDeviceProperty;
}
