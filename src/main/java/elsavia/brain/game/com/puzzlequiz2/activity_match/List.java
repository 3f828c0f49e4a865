package elsavia.brain.game.com.puzzlequiz2.activity_match;

import androidx.appcompat.app.AppCompatActivity;

/** The list screen that a signed-in player reaches. This version gives it no content. */
public class List extends AppCompatActivity {
}
