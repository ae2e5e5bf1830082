/*
 * Confirms that the package's launch intent resolves to LandingActivity and that its three option
 * layouts each start their own screen. Options and screens are paired by index, and
 * getNextStartedActivity removes each started intent as it reads it, so every click is checked
 * against only the intent it produced.
 */
package just.caller.voicecallchanger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import just.caller.voicecallchanger.appdata.activities.DuringCallSettingsActivity;
import just.caller.voicecallchanger.appdata.activities.LandingActivity;
import just.caller.voicecallchanger.appdata.activities.MyCreationActivity;
import just.caller.voicecallchanger.appdata.activities.VoiceRecordActivity;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    @Test
    public void launcherOpensItsThreeScreens() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("just.caller.voicecallchanger");
        assertEquals(LandingActivity.class.getName(), launch.getComponent().getClassName());
        Activity landing = Robolectric.buildActivity(LandingActivity.class, launch).setup().get();
        int[] options = {R.id.lay1, R.id.lay2, R.id.lay3};
        Class<?>[] screens = {VoiceRecordActivity.class, MyCreationActivity.class, DuringCallSettingsActivity.class};
        for (int i = 0; i < options.length; i++) {
            // The order of lay1 to lay3 must match the screens array, or the pairing breaks.
            landing.findViewById(options[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
