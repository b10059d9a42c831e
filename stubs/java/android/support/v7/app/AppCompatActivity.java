// Stand-in for the old support library's AppCompatActivity, which jiaozivideoplayer 6.2.12 tests
// with instanceof whenever a video stops (leaving the player, the end of the video). The app's
// screens are androidx activities, so the test is always false and the player falls back to the
// plain Activity; only the class has to exist.
package android.support.v7.app;

public class AppCompatActivity extends android.app.Activity {
}
