/*
 * Tests Board through its public moves, building most boards from text. saved() encodes a
 * character grid into the bytes that load() reads, running() loads those bytes and starts the
 * clock, and shown() renders a board back to characters, so whole states compare as string arrays.
 * Every board created is tracked and its ticker is stopped after each test. The tests cover
 * first-reveal mine placement, flooding, flags, losing, the clock, save and load, and rotation.
 */
package minesweeper.board;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

public class BoardTest {
    /**
     * Six columns and three rows with four mines, three in column 2 and one at (5, 2), plus a flag
     * on the safe cell (0, 0).
     */
    private static final String[] LAYOUT = {
            "F.*...",
            "..*...",
            "..*..*"};
    private final List<Board> boards = new ArrayList<>();

    @After
    public void stopClocks() {
        for (Board b : boards) b.stopTicker();
    }

    private Board track(Board b) {
        boards.add(b);
        return b;
    }

    /** A created board in Board.save's format: '*' mine, 'F' flagged safe cell, 'M' flagged mine. */
    private static byte[] saved(String[] rows, int counter) {
        // For LAYOUT this counts four mines and one flag.
        int w = rows[0].length(), h = rows.length, mines = 0, flags = 0;
        for (String row : rows)
            for (char ch : row.toCharArray()) {
                if (ch == '*' || ch == 'M') mines++;
                if (ch == 'F' || ch == 'M') flags++;
            }
        ByteBuffer bb = ByteBuffer.allocate(56 + w * h * Cell.byteSize());
        // Writes width, height, mine count, flag count and counter among fixed ints, then three
        // zero bytes, before the cell records.
        bb.putInt(w).putInt(h).putInt(mines).putInt(0).putInt(flags).putInt(counter).putInt(0).putInt(1).put(new byte[3]);
        // Cells go column by column with rows inner, each record written by Cell.save.
        for (int c = 0; c < w; c++)
            for (int r = 0; r < h; r++) {
                Cell cell = new Cell();
                cell.column = c;
                cell.row = r;
                cell.hasMine = "*M".indexOf(rows[r].charAt(c)) >= 0;
                cell.flagged = "FM".indexOf(rows[r].charAt(c)) >= 0;
                // The 3 by 3 window is clipped to the grid; for LAYOUT, cell (1, 0) sees the mines
                // at (2, 0) and (2, 1), so it gets 2.
                for (int x = Math.max(c - 1, 0); x <= Math.min(c + 1, w - 1); x++)
                    for (int y = Math.max(r - 1, 0); y <= Math.min(r + 1, h - 1); y++)
                        if ("*M".indexOf(rows[y].charAt(x)) >= 0) cell.neighbours++;
                cell.save(bb);
            }
        return bb.array();
    }

    private Board loaded(byte[] data) {
        // The 1 by 1 board is only a shell whose state load replaces.
        Board b = track(new Board(1, 1, 1, 0, false, null, null, null, null));
        b.load(ByteBuffer.wrap(data));
        return b;
    }

    private Board running(String... rows) {
        Board b = loaded(saved(rows, 0));
        b.resumeTicker();
        return b;
    }

    /** F flagged, # covered, X crossed wrong flag, * shown mine, digit: open cell and its count. */
    private static char shown(Board b, int c, int r) {
        // The flag check comes first, so a flagged covered cell reads F rather than #.
        return b.isFlagged(c, r) ? 'F' : b.isCovered(c, r) ? '#' : b.isWrongFlag(c, r) ? 'X'
                : b.hasMine(c, r) ? '*' : (char) ('0' + b.getNeighbours(c, r));
    }

    private static String[] shown(Board b) {
        String[] rows = new String[b.getHeight()];
        for (int r = 0; r < b.getHeight(); r++) {
            StringBuilder sb = new StringBuilder();
            for (int c = 0; c < b.getWidth(); c++) sb.append(shown(b, c, r));
            rows[r] = sb.toString();
        }
        return rows;
    }

    @Test
    public void firstRevealPlacesTheMinesAwayFromTheClickAndOpensItsArea() {
        // The centre, a corner and an edge, so the mine-free 3 by 3 area is also checked where it
        // is clipped.
        for (int[] click : new int[][]{{4, 4}, {0, 8}, {8, 1}}) {
            Board b = track(new Board(9, 9, 10, 0, false, null, null, null, null));
            // Before mines are placed, save returns null.
            assertNull(b.save());
            // reveal returns true only when a mine is hit, so a first reveal returns false.
            assertFalse(b.reveal(click[0], click[1]));
            assertTrue(b.isCreated());
            int mines = 0;
            for (int c = 0; c < 9; c++)
                for (int r = 0; r < 9; r++) {
                    boolean near = Math.abs(c - click[0]) <= 1 && Math.abs(r - click[1]) <= 1;
                    if (b.hasMine(c, r)) {
                        mines++;
                        assertFalse(near);
                        assertTrue(b.isCovered(c, r));
                        continue;
                    }
                    int around = 0;
                    boolean openZeroNear = false;
                    for (int x = Math.max(c - 1, 0); x <= Math.min(c + 1, 8); x++)
                        for (int y = Math.max(r - 1, 0); y <= Math.min(r + 1, 8); y++) {
                            if (b.hasMine(x, y)) around++;
                            if (!b.isCovered(x, y) && b.getNeighbours(x, y) == 0) openZeroNear = true;
                        }
                    assertEquals(around, b.getNeighbours(c, r));
                    // The open cells are exactly the flood from the click: the click's area, and
                    // every cell next to an open empty cell.
                    assertEquals(near || openZeroNear, !b.isCovered(c, r));
                }
            assertEquals(10, mines);
            assertFalse(b.isFinished());
        }
        // Every cell outside the click's area holds a mine: the first reveal opens all the rest and wins.
        Board full = track(new Board(4, 4, 7, 0, false, null, null, null, null));
        full.reveal(1, 1);
        assertTrue(full.isWon() && full.isFinished());
    }

    @Test
    public void revealFloodsUpToTheNumbersSkipsFlagsAndWinsOnTheLastSafeCell() {
        Board b = running(LAYOUT);
        assertFalse(b.reveal(0, 1));
        // Cell (0, 1) has no mines around it, so the flood opens columns 0 and 1 but leaves the
        // flagged (0, 0) shown as F.
        assertArrayEquals(new String[]{"F2####", "03####", "02####"}, shown(b));
        // A flagged cell cannot be revealed.
        assertFalse(b.reveal(0, 0));
        // Flagging an open cell does nothing, so the count stays 1.
        b.toggleFlag(1, 0);
        assertEquals(1, b.getFlagCount());
        b.toggleFlag(0, 0);
        b.toggleFlag(4, 2);
        assertEquals(1, b.getFlagCount());
        // The flood from (5, 0) stops at numbered cells and skips the flagged (4, 2), so (3, 2)
        // stays covered.
        assertFalse(b.reveal(5, 0));
        assertArrayEquals(new String[]{"#2#200", "03#311", "02##F#"}, shown(b));
        b.reveal(0, 0);
        b.reveal(3, 2);
        b.toggleFlag(4, 2);
        assertFalse(b.isWon() || b.isFinished());
        assertFalse(b.reveal(4, 2));
        assertTrue(b.isWon() && b.isFinished());
        // After a win the mines stay covered and no flags remain.
        assertArrayEquals(new String[]{"02#200", "03#311", "02#21#"}, shown(b));
        assertEquals(0, b.getFlagCount());
    }

    @Test
    public void aMineShowsEveryMineCrossesWrongFlagsAndEndsTheGame() {
        // M at (5, 2) is a correct flag and F at (0, 0) a wrong one.
        Board b = running("F.*...", "..*...", "..*..M");
        assertTrue(b.reveal(2, 1));
        assertTrue(b.isFinished());
        assertFalse(b.isWon());
        // The loss lifts every flag: the wrong one at (0, 0) is crossed and the flagged mine at
        // (5, 2) is shown as a mine.
        assertArrayEquals(new String[]{"X#*###", "##*###", "##*##*"}, shown(b));
        // Only the clicked mine is marked exploded.
        assertTrue(b.isExploded(2, 1));
        assertFalse(b.isExploded(2, 0) || b.isExploded(5, 2));
        // Once the game is finished, reveal does nothing.
        assertFalse(b.reveal(0, 1));
        assertTrue(b.isCovered(0, 1));
    }

    @Test
    public void theClockCountsSecondsFromTheFirstRevealUntilPausedOrOver() throws InterruptedException {
        // fresh is started before any reveal, paused is stopped and lost ends at once, so none of
        // the three has begun counting.
        Board fresh = track(new Board(9, 9, 10, 0, false, null, null, null, null));
        fresh.resumeTicker();
        Board paused = running(LAYOUT);
        paused.stopTicker();
        Board lost = running(LAYOUT);
        lost.reveal(2, 0);
        AtomicInteger changes = new AtomicInteger();
        // The callback given as the sixth argument is counted to show that counter changes are
        // reported.
        Board counting = track(new Board(9, 9, 10, 0, false, null, changes::incrementAndGet, null, null));
        counting.reveal(4, 4);
        long end = System.currentTimeMillis() + 30000;
        while (counting.getCounter() < 1 && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue(counting.getCounter() >= 1);
        assertTrue(changes.get() >= 1);
        // Started before it, none of these has counted.
        assertEquals(0, fresh.getCounter() + paused.getCounter() + lost.getCounter());
    }

    @Test
    public void saveAndLoadKeepTheGameAndRotateTurnsItSoTheFloodStillFits() {
        Board b = loaded(saved(LAYOUT, 37));
        b.resumeTicker();
        b.reveal(0, 1);
        b.toggleFlag(4, 2);
        b.stopTicker();
        byte[] data = b.save();
        String[] before = shown(b);
        Board same = loaded(data);
        assertArrayEquals(before, shown(same));
        // The flags are (0, 0) from the layout and (4, 2) from this game.
        assertEquals(2, same.getFlagCount());
        assertEquals(4, same.getMineCount());
        assertEquals(37, same.getCounter());
        same.resumeTicker();
        same.reveal(5, 0);
        String[] after = shown(same);
        // The flags 0,0 and 4,2 are lifted and the rest opened: the game is won on the last cell.
        same.toggleFlag(0, 0);
        same.toggleFlag(4, 2);
        for (int[] cell : new int[][]{{0, 0}, {3, 2}}) {
            same.reveal(cell[0], cell[1]);
            assertFalse(same.isWon());
        }
        same.reveal(4, 2);
        assertTrue(same.isWon());

        // Each direction starts again from the saved bytes, which hold the state from before (5,
        // 0) was revealed.
        for (int direction : new int[]{1, -1}) {
            Board turned = loaded(data);
            turned.rotate(direction);
            assertEquals(3, turned.getWidth());
            assertEquals(6, turned.getHeight());
            turned.resumeTicker();
            // 1 takes (column, row) to (height - 1 - row, column), -1 to (row, width - 1 - column).
            int[] to = direction == 1 ? new int[]{2, 5} : new int[]{0, 0};
            assertFalse(turned.reveal(to[0], to[1]));
            for (int c = 0; c < 6; c++)
                for (int r = 0; r < 3; r++) {
                    // Inverse of the same mapping, so every original cell is compared with its
                    // turned position.
                    int x = direction == 1 ? 2 - r : r, y = direction == 1 ? c : 5 - c;
                    assertEquals(after[r].charAt(c), shown(turned, x, y));
                }
        }
    }
}
