/*
 * Tests the custom record store in GamePreferences: at most one record per board of columns, rows
 * and mines, kept in sorted order, and lookups that give -1 for any board without a record.
 */
package app.minesweeper.tiles;

import static org.junit.Assert.*;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamePreferencesTest {

    @Test
    public void customRecordsStaySortedByBoardWithOneRecordEach() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).get();
        // Before anything is saved, the list is null and a lookup gives -1.
        assertNull(GamePreferences.getCustomRecords(a));
        assertEquals(-1, GamePreferences.getCustomRecord(a, 8, 4, 10));
        GamePreferences.saveCustomRecord(a, 8, 4, 10, 50);
        GamePreferences.saveCustomRecord(a, 5, 30, 3, 20);
        GamePreferences.saveCustomRecord(a, 8, 4, 5, 30);
        GamePreferences.saveCustomRecord(a, 30, 30, 841, 99999);
        GamePreferences.saveCustomRecord(a, 8, 9, 1, 40);
        // Saving 8, 4, 10 again replaces 50 with 45, so that board still has just one record.
        GamePreferences.saveCustomRecord(a, 8, 4, 10, 45);
        // Sorted by columns, then rows, then mines: 5, 30 comes before 8, 4, and 8, 4, 5 before 8,
        // 4, 10.
        assertEquals(Arrays.asList(
                Arrays.asList(5, 30, 3, 20),
                Arrays.asList(8, 4, 5, 30),
                Arrays.asList(8, 4, 10, 45),
                Arrays.asList(8, 9, 1, 40),
                Arrays.asList(30, 30, 841, 99999)), GamePreferences.getCustomRecords(a));
        assertEquals(45, GamePreferences.getCustomRecord(a, 8, 4, 10));
        assertEquals(99999, GamePreferences.getCustomRecord(a, 30, 30, 841));
        // Boards that differ from a saved one in a single number give -1, so a lookup must match
        // all three.
        for (List<Integer> missing : Arrays.asList(Arrays.asList(8, 4, 6), Arrays.asList(4, 30, 3), Arrays.asList(30, 30, 840)))
            assertEquals(-1, GamePreferences.getCustomRecord(a, missing.get(0), missing.get(1), missing.get(2)));
    }
}
