/*
 * Robolectric tests of the call voice-type screens. One is a menu that opens the incoming and
 * outgoing settings screens. The other two each have four circles that play a sample and highlight
 * the matching box. Samples are registered with ShadowMediaPlayer before each test, since the
 * shadow player needs media info for a data source before it can prepare it. checkVoiceTypes taps
 * the circles in order and reads the screen's mediaPlayer field to check that each tap starts a
 * new player and ends the previous one.
 */
package just.caller.voicecallchanger;

import static just.caller.voicecallchanger.TestSupport.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import just.caller.voicecallchanger.appdata.activities.DuringCallSettingsActivity;
import just.caller.voicecallchanger.appdata.activities.IncOutCallSettingActivity;
import just.caller.voicecallchanger.appdata.activities.OutgoingCallSetting;

@RunWith(RobolectricTestRunner.class)
public class CallSettingsTest {
    /**
     * Sample resources in circle order, so index i is what circle i is expected to play.
     */
    private static final int[] SAMPLES = {R.raw.prank_voice_type, R.raw.young_girl_voice_type,
            R.raw.robot_voice_type, R.raw.mature_lady_voice_type};
    private static final int[] CIRCLES = {R.id.layCircle1, R.id.layCircle2, R.id.layCircle3, R.id.layCircle4};
    /**
     * Colour boxes, one per circle; the tapped one should get rrone and the rest rrtwo.
     */
    private static final int[] BOXES = {R.id.layColor1, R.id.layColor2, R.id.layColor3, R.id.layColor4};

    @Before
    public void registerSamples() {
        for (int sample : SAMPLES) {
            // Registers each sample's resource URI with a 300 ms duration and no preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://just.caller.voicecallchanger/" + sample),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    @Test
    public void menuOpensBothVoiceTypeScreensAndBackCloses() {
        Activity menu = Robolectric.buildActivity(DuringCallSettingsActivity.class).setup().get();
        menu.findViewById(R.id.layIncCallSettings).performClick();
        // getNextStartedActivity consumes the intent it returns, so the next check sees only the
        // following tap's intent.
        assertEquals(IncOutCallSettingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.layOutCallSettings).performClick();
        assertEquals(OutgoingCallSetting.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.imgBack).performClick();
        // Back should finish the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void incomingVoiceTypesPlayAndHighlight() {
        checkVoiceTypes(Robolectric.buildActivity(IncOutCallSettingActivity.class).setup().get());
    }

    @Test
    public void outgoingVoiceTypesPlayAndHighlight() {
        checkVoiceTypes(Robolectric.buildActivity(OutgoingCallSetting.class).setup().get());
    }

    private static void checkVoiceTypes(Activity screen) {
        String[] names = {"Alien", "Young Girl", "Robot", "Mature Lady"};
        // The player started by the previous tap, checked after the next tap.
        MediaPlayer previous = null;
        for (int tapped = 0; tapped < 4; tapped++) {
            screen.findViewById(CIRCLES[tapped]).performClick();
            assertEquals("Selected Voice Type : " + names[tapped], ((TextView) screen.findViewById(R.id.tvSelectedVoice)).getText().toString());
            for (int box = 0; box < 4; box++) {
                assertEquals(box == tapped ? R.drawable.rrone : R.drawable.rrtwo, resId(screen.findViewById(BOXES[box]).getBackground()));
            }
            // Reads the screen's mediaPlayer field by reflection, so renaming that field breaks
            // this test.
            MediaPlayer player = ReflectionHelpers.getField(screen, "mediaPlayer");
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            // a call in a wrong state throws, as on a real player
            shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            if (previous != null) {
                // A new tap must release the old player; END is the state after release.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            }
            previous = player;
        }
        // Back should release the last player too, then finish the screen.
        screen.findViewById(R.id.imgBack).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
        assertTrue(screen.isFinishing());
        // A second back tap on a finishing screen must not throw; with ASSERT set, touching the
        // released player again would fail here.
        screen.findViewById(R.id.imgBack).performClick();
    }
}
