/*
 * Tests ConstraintSolver on small boards drawn as text, always solving from the top-left corner.
 * The solver either returns nothing, meaning the board opens by deduction alone, or returns mines
 * to remove. assertBlockers removes the returned mines and solves again, and the second result
 * must be empty. solve also checks that the solver leaves the mine layout as it found it.
 */
package app.minesweeper.tiles;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import minesweeper.board.Board;
import minesweeper.board.Cell;

public class ConstraintSolverTest {

    /**
     * Each string is one row, with '*' for a mine; the array is indexed [column][row], and its
     * width comes from the first string.
     */
    private static Cell[][] cells(String... rows) {
        Cell[][] cells = new Cell[rows[0].length()][rows.length];
        for (int c = 0; c < cells.length; c++)
            for (int r = 0; r < rows.length; r++) {
                cells[c][r] = new Cell();
                cells[c][r].column = c;
                cells[c][r].row = r;
                cells[c][r].hasMine = rows[r].charAt(c) == '*';
            }
        return cells;
    }

    /** Solves from the top-left corner and checks that no cell was changed. */
    private static ArrayList<Cell> solve(Cell[][] cells) {
        // Recording the layout before solving lets the assertion below catch any mine the solver
        // moved.
        String before = mines(cells);
        ArrayList<Cell> result = new ConstraintSolver(new Board(cells.length, cells[0].length, 1, 0, false, null, null, null, null))
                .solve(0, 0, cells);
        assertEquals(before, mines(cells));
        return result;
    }

    private static String mines(Cell[][] cells) {
        StringBuilder sb = new StringBuilder();
        for (Cell[] column : cells)
            for (Cell cell : column) sb.append(cell.hasMine ? '*' : '.');
        return sb.toString();
    }

    /** The result holds only mines, and the board without them is solvable. */
    private static void assertBlockers(Cell[][] cells, int... expectedCount) {
        List<Cell> blockers = solve(cells);
        assertFalse(blockers.isEmpty());
        if (expectedCount.length > 0) assertEquals(expectedCount[0], blockers.size());
        for (Cell cell : blockers) {
            assertTrue(cell.hasMine);
            // The returned mines are cleared in place, so the second solve sees the board without
            // them.
            cell.hasMine = false;
        }
        assertTrue(solve(cells).isEmpty());
    }

    @Test(timeout = 10000)
    public void aBoardOpenedByDeductionNeedsNothingRemoved() {
        // Single numbers stall here; two overlapping numbers finish it.
        assertTrue(solve(cells(
                "....*",
                ".....",
                "...*.",
                ".*...")).isEmpty());
    }

    @Test(timeout = 10000)
    public void aGuessReturnsTheMinesThatBlockIt() {
        // The corner mine and the cell beside it are a pure guess.
        assertBlockers(cells(
                "..",
                "..",
                "*."), 1);
        // No count is given, so any non-empty set of mines whose removal lets the board open
        // passes.
        assertBlockers(cells(
                ".....",
                "..*..",
                ".*...",
                "*...."));
    }

    @Test(timeout = 10000)
    public void aWallOfProvedMinesIsReturnedWhenItHidesTheRest() {
        // Column 2 is mined top to bottom, and all four of its mines are expected back.
        assertBlockers(cells(
                "..*..",
                "..*..",
                "..*..",
                "..*.."), 4);
    }
}
