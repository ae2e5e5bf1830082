/*
 * Robolectric tests of three RecyclerView adapters that list apps. Each test fills six items
 * through show, lays the list out tall enough for every row to be bound, then checks each row's
 * name, decoration and tap behaviour. An item's name may carry a link after a comma. The tests
 * expect only the part before the comma to be shown. checkTaps expects a tap to open the link when
 * there is one and the package's store page otherwise.
 */
package just.caller.voicecallchanger;

import static just.caller.voicecallchanger.TestSupport.resId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.pesonal.adsdk.AdAppItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.adlist.ExitAdapter;
import app.adlist.SecondSplashAdapter;
import app.adlist.ThirdSplashAdapter;

@RunWith(RobolectricTestRunner.class)
public class AdListAdaptersTest {
    /**
     * A fresh, set-up activity for each test, since JUnit makes a new instance of the class for
     * every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide instance; tearing it down after each test keeps one test's
        // image loading from leaking into the next.
        Glide.tearDown();
    }

    /** Even rows carry a link after the comma, odd rows a bare name. */
    private RecyclerView show(RecyclerView.Adapter<?> adapter, ArrayList<AdAppItem> items) {
        for (int i = 0; i < 6; i++) {
            // Names alternate: even positions append a comma and a link, odd ones are the bare
            // name, so row 2 has a link and row 3 does not.
            items.add(new AdAppItem("App" + i + (i % 2 == 0 ? ",https://apps.test/" + i : ""), null, "com.test.app" + i));
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An exact height of 5000 pixels lays out all six rows at once, so
        // findViewHolderForAdapterPosition finds a holder for every position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that was not laid out, so
        // this throws instead of returning a row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txt_explore_app_name)).getText().toString();
    }

    /** A row with a link opens it, a row without one opens the app's store page. */
    private void checkTaps(RecyclerView list) {
        // Row 2 is even, so its link should be the data of a view intent.
        row(list, 2).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://apps.test/2", link.getDataString());
        // Row 3 has no link, so the intent should point at the store details page for
        // com.test.app3.
        row(list, 3).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.test.app3", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitRowsShowNameRatingAndBackgroundCycle() {
        ArrayList<AdAppItem> items = new ArrayList<>();
        RecyclerView list = show(new ExitAdapter(activity, items), items);
        // The background cycles through five drawables, so row 5 wraps back to the first.
        int[] backgrounds = {R.drawable.ad_exit_back1, R.drawable.ad_exit_back2, R.drawable.ad_exit_back3,
                R.drawable.ad_exit_back4, R.drawable.ad_exit_back5, R.drawable.ad_exit_back1};
        for (int i = 0; i < 6; i++) {
            View row = row(list, i);
            assertEquals("App" + i, name(row));
            // Only the range of the shown rating is checked, not an exact value.
            float rating = Float.parseFloat(((TextView) row.findViewById(R.id.textrate)).getText().toString());
            assertTrue(rating >= 4.3f && rating <= 5.0f);
            assertEquals(backgrounds[i], resId(row.findViewById(R.id.rl_explore_app_single_main).getBackground()));
        }
        checkTaps(list);
    }

    @Test
    public void secondSplashRowsShowAStarRating() {
        ArrayList<AdAppItem> items = new ArrayList<>();
        RecyclerView list = show(new SecondSplashAdapter(activity, items), items);
        for (int i = 0; i < 6; i++) {
            assertEquals("App" + i, name(row(list, i)));
            float rating = ((SimpleRatingBar) row(list, i).findViewById(R.id.myRatingBar)).getRating();
            // Only half-star steps from 4 to 5 are accepted.
            assertTrue(rating == 4f || rating == 4.5f || rating == 5f);
        }
        checkTaps(list);
    }

    @Test
    public void thirdSplashRowsCycleFourStyles() {
        ArrayList<AdAppItem> items = new ArrayList<>();
        RecyclerView list = show(new ThirdSplashAdapter(activity, items), items);
        // The styles repeat every four rows, so rows 4 and 5 reuse the styles of rows 0 and 1.
        int[] backgrounds = {R.drawable.ad_exit_back1, R.drawable.ad_exit_back2, R.drawable.ad_exit_back3, R.drawable.ad_exit_back4};
        int[] visit = {R.drawable.ad_visit_d_4, R.drawable.ad_visit_d_2, R.drawable.ad_visit_d_3, R.drawable.ad_visit_d_6};
        int[] today = {R.drawable.ad_today_d_4, R.drawable.ad_today_d_2, R.drawable.ad_today_d_3, R.drawable.ad_today_d_6};
        String[] colours = {"#ff4569", "#19d3d3", "#895dd1", "#00c468"};
        for (int i = 0; i < 6; i++) {
            View row = row(list, i);
            assertEquals("App" + i, name(row));
            assertEquals(backgrounds[i % 4], resId(((ImageView) row.findViewById(R.id.ivToBack)).getDrawable()));
            // The download icon depends on parity and on i mod 4: even rows take the visit set and
            // odd rows the today set, so row 5 gets today[1] and row 4 gets visit[0].
            assertEquals((i % 2 == 0 ? visit : today)[i % 4], resId(((ImageView) row.findViewById(R.id.download)).getDrawable()));
            // The name's text colour follows the same four-row cycle.
            assertEquals(Color.parseColor(colours[i % 4]), ((TextView) row.findViewById(R.id.txt_explore_app_name)).getCurrentTextColor());
        }
        checkTaps(list);
    }

    @Test
    public void tapWithNoAppToOpenItShowsAToast() {
        ArrayList<AdAppItem> items = new ArrayList<>();
        RecyclerView list = show(new ExitAdapter(activity, items), items);
        // checkActivities(true) makes startActivity fail when no activity resolves the intent, as
        // on a device with nothing to open it.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Row 1 has no link, so the tap goes to the store page, which nothing here can open.
        row(list, 1).performClick();
        // The adapter is expected to catch the failure and show this toast instead of crashing.
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }
}
