package elsavia.brain.game.com.puzzlequiz2;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's key-value store: each value is kept as JSON in SharedPreferences, so it lasts across
 * starts, and read back as the type of the default that the caller gives.
 */
public class Hawk {
    private static final Gson gson = new Gson();
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("Hawk", Context.MODE_PRIVATE);
    }

    public static <T> void put(String key, T value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        String value = preferences.getString(key, null);
        return value == null ? defaultValue : (T) gson.fromJson(value, defaultValue.getClass());
    }
}
