/*
 * Tests the link dialog that LinkDialog.show opens on every fourth call. The first test plays
 * story levels and checks that the fourth win's next button shows the rating message before
 * starting anything, and that the positive button then starts both the store link and the next
 * level. The second test calls show eight times directly, checks that only calls 4 and 8 open the
 * dialog, that the negative button reports LATER and starts nothing, and that with only a browser
 * registered for the web link the positive button reports RATE and opens that link.
 */
package links;

import static com.torvetro.minesweeper.activities.juegoactivity.StoryGameTest.*;
import static com.torvetro.minesweeper.views.tableroview.Tablero.menu;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.MainActivity;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkDialogTest {

    /**
     * The application's shadow records activity starts from every activity and from the dialog, so
     * the assertions read them here.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    @Test
    public void everyFourthWinDialogButtonAsksForARatingFirst() {
        MainActivity m = menu();
        JuegoActivity a = story(m, 1, 3600, 0).get();
        for (int level = 2; level <= 4; level++) {
            win(a);
            click(R.id.boton_siguiente);
            a = next(JuegoActivity.class).get();
            // Each level's board has ten mines per level, for example thirty on level 3.
            assertEquals(10 * level, board(a).getMineCount());
        }
        win(a);
        click(R.id.boton_siguiente);
        assertEquals(m.getString(R.string.dialogo_enlace_mensaje), text(android.R.id.message));
        // Nothing has started yet: the next level waits until the dialog is answered.
        assertNull(app().peekNextStartedActivity());
        button(DialogInterface.BUTTON_POSITIVE);
        // The most recent start comes first: the next level, after the store page.
        assertEquals(50, board(next(JuegoActivity.class).get()).getMineCount());
        assertEquals(Uri.parse(m.getString(R.string.enlace_market)), app().getNextStartedActivity().getData());
    }

    @Test
    public void laterOnlyGoesOnAndRateFallsBackToTheWebLink() {
        MainActivity m = menu();
        List<LinkDialog.Option> got = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            // show returns whether it opened the dialog, so with a period of 4 the result is true
            // only for i = 4 and i = 8.
            assertEquals(i % 4 == 0, LinkDialog.show(m, 4, R.string.enlace_market, R.string.enlace_web, -1, got::add));
            if (i == 4) {
                button(DialogInterface.BUTTON_NEGATIVE);
                assertEquals(List.of(LinkDialog.Option.LATER), got);
                // LATER starts no activity.
                assertNull(app().getNextStartedActivity());
            }
        }
        String web = m.getString(R.string.enlace_web);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "navegador";
        browser.activityInfo.name = "navegador.Web";
        // Only the web link gets a resolving activity, so the market link has no handler here.
        shadowOf(m.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, Robolectric makes a start with no resolving activity throw
        // instead of recording it, so the positive button falls back to the web link.
        app().checkActivities(true);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(LinkDialog.Option.LATER, LinkDialog.Option.RATE), got);
        assertEquals(Uri.parse(web), app().getNextStartedActivity().getData());
    }
}
