package elsavia.brain.game.com.puzzlequiz2.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;

import elsavia.brain.game.com.puzzlequiz2.R;
import elsavia.brain.game.com.puzzlequiz2.activity_match.List;
import elsavia.brain.game.com.puzzlequiz2.dialog.Progress_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog.TryAgain_Dialog;
import elsavia.brain.game.com.puzzlequiz2.dialog_fragment.PrivacyPolicy_DF;

/**
 * The launcher. A signed-in player is fetched and goes on to List; anyone else gets the general
 * info and new tokens from the game server, then the privacy policy.
 */
public class MainActivity extends AppCompatActivity {
    /** The store the app is published in: 1 is the app's own. */
    public static int market = 1;
    public static String deviceId;
    public static int tryCounter = 0;
    public static int tryCounterLimit = 3;
    public static boolean isTest = false;
    public static int appVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Hawk.init(this).build();
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (Hawk.get("HaveAuth", false)) {
            request("getClient2ByToken", null, () -> startActivity(new Intent(this, List.class)));
        } else {
            request("getGeneralInfo", null, () -> request("getToken", null,
                    () -> new PrivacyPolicy_DF().show(getSupportFragmentManager(), "")));
        }
    }

    /**
     * Sends a get (postObject null) or a post through Progress_Dialog and runs next once the answer
     * is in. A failure retries on its own up to tryCounterLimit, then offers to retry or leave.
     */
    public void request(String name, Object postObject, Runnable next) {
        Progress_Dialog dialog = postObject == null ? new Progress_Dialog(name, tryCounter++, true) : new Progress_Dialog(name, postObject, tryCounter++);
        dialog.setDataReceiveListener(new Progress_Dialog.dataReceiveListener() {
            @Override
            public void onDataReceived() {
                tryCounter = 0;
                next.run();
            }

            @Override
            public void onDataError() {
                if (tryCounter < tryCounterLimit) {
                    request(name, postObject, next);
                    return;
                }
                TryAgain_Dialog tryAgain = new TryAgain_Dialog("", "ظاهراً به اینترنت وصل نیستید\nلطفا تنظیمات اینترنت را چک کنید", R.mipmap.wifi, false, 0, false, true, "تلاش مجدد", "خروج", "", new TryAgain_Dialog.PublicNoticeListener() {
                    @Override
                    public void onYesClicked() {
                        tryCounter = 0;
                        request(name, postObject, next);
                    }

                    @Override
                    public void onNoClicked() {
                        tryCounter = 0;
                        finish();
                    }

                    @Override
                    public void onOkClicked() {
                    }
                });
                tryAgain.setCancelable(false);
                tryAgain.show(getSupportFragmentManager(), "");
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }
}
