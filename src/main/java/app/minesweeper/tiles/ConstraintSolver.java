package app.minesweeper.tiles;

import java.util.ArrayList;
import java.util.Arrays;

import minesweeper.board.Board;
import minesweeper.board.Cell;

/**
 * Plays a board the way a careful player would, to tell whether it can be cleared from the first
 * click without guessing. It opens the first cell, then only opens a cell or marks a mine when the
 * shown numbers prove it: first one number at a time, then two overlapping numbers together. The
 * cells are only read; everything the solver works with is kept in its own arrays.
 */
public class ConstraintSolver {

    // What the player knows about each cell
    private static final byte UNKNOWN = 0;
    private static final byte OPEN = 1;
    private static final byte MINE = 2;

    private final Board board;

    private int width;
    private int height;

    /**
     * All indexed column * height + row, like the board's column, row order. mine and number start
     * as the board's mines and counts, and change when solve takes blocking mines away.
     */
    private byte[] known;
    private boolean[] mine;
    private int[] number;

    /**
     * Open cells whose numbers may prove something new. queued keeps each cell in the list once.
     */
    private int[] pending;
    private boolean[] queued;
    private int pendingCount;

    private int opened;

    // The mines of one stop, as indexes
    private int[] stopping;

    /**
     * Set by unknownNeighbours: the mines the number still has to account for.
     */
    private int missingMines;

    // Scratch lists of the unknown neighbours of the two numbers being compared
    private final int[] firstUnknowns = new int[8];
    private final int[] secondUnknowns = new int[8];

    public ConstraintSolver(Board board) {
        this.board = board;
    }

    /**
     * Returns an empty list when every safe cell can be opened by deduction after opening
     * (firstColumn, firstRow). Otherwise it returns the mines that stop the deduction: when the
     * player is stuck, the unproved mines beside the open numbers are taken away and the play goes
     * on, and so on until the board is cleared. If every mine left was proved, the proved mines
     * that wall off the unreached cells are taken away instead and the play starts again. Without
     * all the returned mines the board can be cleared. The mines of the first stop come last.
     */
    public ArrayList<Cell> solve(int firstColumn, int firstRow, Cell[][] cells) {
        width = board.getWidth();
        height = board.getHeight();

        final int size = width * height;
        if (known == null || known.length != size) {
            known = new byte[size];
            mine = new boolean[size];
            number = new int[size];
            pending = new int[size];
            queued = new boolean[size];
            stopping = new int[size];
        }

        int safeCells = 0;
        for (int index = 0; index < size; ++index) {
            mine[index] = cells[index / height][index % height].hasMine;
            if (!mine[index]) ++safeCells;
        }
        for (int index = 0; index < size; ++index) {
            number[index] = 0;
            final int column = index / height, row = index % height;
            for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, width - 1); ++c)
                for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, height - 1); ++r)
                    if (mine[c * height + r]) ++number[index];
        }

        final int first = firstColumn * height + firstRow;
        start(first);

        final ArrayList<Cell> blockers = new ArrayList<>();
        while (true) {
            deduce(safeCells);
            if (opened == safeCells) return blockers;

            // An unproved mine took part in no deduction so far, so what was learnt still holds
            // without it.
            int stopCount = 0;
            for (int index = 0; index < size; ++index)
                if (mine[index] && known[index] == UNKNOWN && touches(index, OPEN))
                    stopping[stopCount++] = index;

            // Every mine next to the open area is proved, so proved mines wall off the rest.
            // Taking one away changes what was proved, so the play starts over.
            final boolean walled = stopCount == 0;
            if (walled)
                for (int index = 0; index < size; ++index)
                    if (mine[index] && known[index] == MINE && touches(index, UNKNOWN))
                        stopping[stopCount++] = index;

            final ArrayList<Cell> stop = new ArrayList<>(stopCount);
            for (int i = 0; i < stopCount; ++i) {
                remove(stopping[i]);
                ++safeCells;
                stop.add(cells[stopping[i] / height][stopping[i] % height]);
            }
            blockers.addAll(0, stop);
            if (walled) start(first);
        }
    }

    private void start(int first) {
        Arrays.fill(known, UNKNOWN);
        Arrays.fill(queued, false);
        pendingCount = 0;
        opened = 0;
        open(first);
    }

    private void deduce(int safeCells) {
        while (true) {
            while (pendingCount > 0) {
                final int index = pending[--pendingCount];
                queued[index] = false;
                applyNumber(index);
            }
            if (opened == safeCells || !applyPairs()) break;
        }
    }

    /**
     * Takes the mine away: the numbers around it drop, so they are checked again.
     */
    private void remove(int index) {
        mine[index] = false;
        final int column = index / height, row = index % height;
        for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, width - 1); ++c)
            for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, height - 1); ++r)
                --number[c * height + r];
        queueOpenNeighbours(index);
    }

    /**
     * Whether any of the up to 8 cells around index is in the given state.
     */
    private boolean touches(int index, byte state) {
        final int column = index / height, row = index % height;
        for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, width - 1); ++c)
            for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, height - 1); ++r)
                if (known[c * height + r] == state) return true;
        return false;
    }

    private void queue(int index) {
        if (queued[index]) return;
        queued[index] = true;
        pending[pendingCount++] = index;
    }

    /**
     * A cell that changed state can complete the numbers around it, so they are checked again.
     */
    private void queueOpenNeighbours(int index) {
        final int column = index / height, row = index % height;
        for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, width - 1); ++c)
            for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, height - 1); ++r)
                if (known[c * height + r] == OPEN) queue(c * height + r);
    }

    private void open(int index) {
        known[index] = OPEN;
        ++opened;
        // A 0 opens all its neighbours when it is checked, like the board's flood fill.
        queue(index);
        queueOpenNeighbours(index);
    }

    private void markMine(int index) {
        known[index] = MINE;
        queueOpenNeighbours(index);
    }

    /**
     * Fills unknowns with the unknown neighbours of an open cell and returns how many there are.
     * The mines its number still has to account for are left in missingMines.
     */
    private int unknownNeighbours(int index, int[] unknowns) {
        final int column = index / height, row = index % height;
        int count = 0;
        int mines = 0;
        for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, width - 1); ++c)
            for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, height - 1); ++r) {
                final int neighbour = c * height + r;
                if (known[neighbour] == UNKNOWN) unknowns[count++] = neighbour;
                else if (known[neighbour] == MINE) ++mines;
            }
        missingMines = number[index] - mines;
        return count;
    }

    /**
     * One number alone: when its mines are all found, the rest around it are safe; when it needs
     * every unknown cell around it, they are all mines.
     */
    private void applyNumber(int index) {
        final int count = unknownNeighbours(index, firstUnknowns);
        if (count == 0) return;
        if (missingMines == 0) {
            for (int i = 0; i < count; ++i) open(firstUnknowns[i]);
        } else if (missingMines == count) {
            for (int i = 0; i < count; ++i) markMine(firstUnknowns[i]);
        }
    }

    private static boolean adjacent(int column, int row, int index, int height) {
        return Math.abs(index / height - column) <= 1 && Math.abs(index % height - row) <= 1;
    }

    /**
     * Two numbers up to two cells apart share some unknown cells. If the first needs as many more
     * mines than the second as it has unknown cells of its own, those cells are all mines and the
     * second's own cells are all safe. Returns whether anything was learnt.
     */
    private boolean applyPairs() {
        boolean learnt = false;
        for (int first = 0; first < width * height; ++first) {
            if (known[first] != OPEN || !touches(first, UNKNOWN)) continue;
            final int column = first / height, row = first % height;
            for (int c = Math.max(column - 2, 0); c <= Math.min(column + 2, width - 1); ++c)
                for (int r = Math.max(row - 2, 0); r <= Math.min(row + 2, height - 1); ++r) {
                    final int second = c * height + r;
                    if (second == first || known[second] != OPEN) continue;

                    // Counted again for every pair, because a deduction may have changed them
                    final int firstCount = unknownNeighbours(first, firstUnknowns);
                    if (firstCount == 0) continue;
                    final int firstMissing = missingMines;
                    final int secondCount = unknownNeighbours(second, secondUnknowns);
                    final int secondMissing = missingMines;
                    if (secondCount == 0) continue;

                    int firstOwn = 0, secondOwn = 0;
                    for (int i = 0; i < firstCount; ++i)
                        if (!adjacent(c, r, firstUnknowns[i], height)) ++firstOwn;
                    for (int i = 0; i < secondCount; ++i)
                        if (!adjacent(column, row, secondUnknowns[i], height)) ++secondOwn;
                    // Nothing shared: each number alone already said all it can.
                    if (firstOwn == firstCount) continue;
                    if (firstOwn + secondOwn == 0 || firstMissing - secondMissing != firstOwn) continue;

                    for (int i = 0; i < firstCount; ++i)
                        if (!adjacent(c, r, firstUnknowns[i], height)) markMine(firstUnknowns[i]);
                    for (int i = 0; i < secondCount; ++i)
                        if (!adjacent(column, row, secondUnknowns[i], height)) open(secondUnknowns[i]);
                    learnt = true;
                }
        }
        return learnt;
    }
}
