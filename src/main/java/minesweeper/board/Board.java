/*
 * Holds a minesweeper grid and its game state. Mines are laid out lazily on the first reveal, and
 * the 3x3 block around that cell is kept free: either a solver-guided placement runs on a
 * background thread, or plain random scattering runs on the caller's thread. After creation,
 * reveal flood-fills empty areas and decides a win or a loss. Meanwhile a Ticker thread calls tick
 * once a second to move the counter and to report a loss when the counter reaches zero. State
 * moves from NO_CREADA through CREANDO to CREADA, and save and load share one header and a
 * column-major cell order.
 */
package minesweeper.board;

import com.torvetro.minesweeper.views.tableroview.TableroView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import app.minesweeper.tiles.ConstraintSolver;

public class Board {

    /**
     * Set with setAsync before the first reveal; when false, generation runs on the caller's
     * thread and onCreated is never called.
     */
    private boolean async;

    /**
     * The only ticker whose ticks count. It is null after stopTicker or load, and reveal refuses
     * input while it is null.
     */
    private Ticker ticker;

    private int width;
    private int height;
    private int mineCount;
    private State state;
    private final Random random;

    private final Runnable onLost;
    private final Runnable onChange;
    private final Runnable onCreated;

    /**
     * Optional progress listener invoked during mine placement.
     * Called from a background thread - callers must use runOnUiThread if needed.
     */
    private final ProgressListener listener;

    /** Called periodically during board generation to report progress. */
    public interface ProgressListener {
        void onProgress(int percent, long elapsedMs);
        boolean shouldCancel();
    }

    private enum State {
        NO_CREADA,
        CREANDO,
        CREADA
    }

    // column, row indexation
    private Cell[][] cells;

    /**
     * Work stack reused by reveal's flood fill; it is cleared at the start of each call.
     */
    private final LinkedList<Cell> revealStack;

    /**
     * Counts uncovered cells. The game is won when it reaches width*height - mineCount, e.g. 71 on
     * a 9x9 board with 10 mines.
     */
    private int revealedCount;
    private int flagCount;

    /**
     * Volatile because the ticker thread writes it while other threads read it.
     */
    private volatile int counter;
    private volatile int ticks;
    /**
     * -1 for a countdown, 1 for counting up; each tick adds it to counter.
     */
    private volatile int step;

    private volatile boolean finished;

    private boolean won;

    /**
     * start is the counter's first value and countDown picks the step. Cells are built here but
     * get no mines until the first reveal.
     */
    public Board(int width, int height, int mineCount, int start, boolean countDown, Runnable onLost, Runnable onChange, Runnable onCreated, ProgressListener listener) {
        this.width = width;
        this.height = height;
        this.mineCount = mineCount;

        state = State.NO_CREADA;
        random = new Random();

        this.onLost = onLost;
        this.onChange = onChange;
        this.onCreated = onCreated;
        this.listener = listener;

        cells = new Cell[width][height];

        for (int row = 0; row < this.height; ++row)
            for (int column = 0; column < this.width; ++column)
            {
                cells[column][row] = new Cell();
                cells[column][row].column = column;
                cells[column][row].row = row;
            }

        revealStack = new LinkedList<>();
        revealedCount = 0;
        flagCount = 0;

        counter = start;
        ticks = 0;
        step = (countDown ? -1 : 1);
        finished = false;
        won = false;
    }

    private void generate(int column, int row)
    {
        state = State.CREANDO;

        // The thread runs createAt while state stays CREANDO, so any reveal in the meantime
        // returns false.
        if(async)
        {
            new Thread(() -> createAt(column, row)).start();
        } else {
            scatterMines(column, row);
            state = State.CREADA;
            startTicker();
            // reveal now takes the created branch. The first cell has no mine in its 3x3 block, so
            // its count is zero and the flood fill opens an area.
            reveal(column, row);
        }
    }

    /**
     * Runs on the generation thread. If the listener cancels placement, every mine is cleared and
     * the board falls back to random scattering, so a game is still created.
     */
    private void createAt(int column, int row)
    {
        if(!placeMines(column, row))
        {
            for (int r = 0; r < height; ++r)
                for (int c = 0; c < width; ++c)
                    cells[c][r].hasMine = false;
            scatterMines(column, row);
        }
        state = State.CREADA;
        startTicker();
        reveal(column, row);

        // Called only after the first cell has been revealed.
        if(onCreated != null) onCreated.run();
    }

    /**
     * Computes the neighbour counts for all non-mine cells.
     */
    private void computeNeighbourCounts()
    {
        for (int row = 0; row < height; ++row)
            for (int column = 0; column < width; ++column)
            {
                Cell cell = cells[column][row];
                if(!cell.hasMine)
                {
                    cell.neighbours = 0;
                    // Counts mines in the 3x3 block clipped at the board edges; the cell itself
                    // has no mine, so it adds nothing.
                    for (int rOff = -1; rOff <= 1; ++rOff)
                        for (int cOff = -1; cOff <= 1; ++cOff)
                        {
                            int c = column + cOff, r = row + rOff;
                            if(c >= 0 && c < width && r >= 0 && r < height && cells[c][r].hasMine)
                                ++cell.neighbours;
                        }
                }
            }
    }

    /**
     * Places the mines in batches and lets the solver decide which mines have
     * to go back to the pool, growing the batch after a solvable board and
     * halving it after an unsolvable one.
     *
     * @return true if mines were placed successfully, false if cancelled
     */
    private boolean placeMines(int firstClickColumn, int firstClickRow)
    {
        long startTime = System.currentTimeMillis();

        // Available pool: cells outside the safe zone
        ArrayList<Cell> available = new ArrayList<>(width * height);
        // A cell enters the pool only if it lies more than one row or column away from the first
        // click.
        for (int r = 0; r < height; ++r)
            for (int c = 0; c < width; ++c)
                if(Math.abs(r - firstClickRow) > 1 || Math.abs(c - firstClickColumn) > 1)
                    available.add(cells[c][r]);

        // lastGood holds the most recent batch so that it can be undone. unchosen holds cells set
        // aside, which refill the pool when it runs dry.
        ArrayList<Cell> lastGood = new ArrayList<>(available.size());
        ArrayList<Cell> unchosen = new ArrayList<>(width * height);

        int placed = 0;

        // First pass: a sparse layout in which no two mines share a 5x5 neighbourhood. It can end
        // short of mineCount once the pool is used up.
        while(placed < mineCount && !available.isEmpty())
        {
            Cell cell = available.remove(available.size() == 1 ? 0 : random.nextInt(available.size()));

            // Skip cells that already have a mine in their 5x5 neighbourhood
            boolean crowded = false;
            for (int cOff = -2; cOff <= 2 && !crowded; ++cOff)
                for (int rOff = -2; rOff <= 2 && !crowded; ++rOff)
                {
                    int c = cell.column + cOff, r = cell.row + rOff;
                    if(c >= 0 && c < width && r >= 0 && r < height)
                        crowded = cells[c][r].hasMine;
                }

            if(crowded)
            {
                unchosen.add(cell);
                continue;
            }

            cell.hasMine = true;
            lastGood.add(cell);
            ++placed;
        }

        computeNeighbourCounts();

        // solve returns the mines that block a solution from the first click; an empty list means
        // the board is solvable.
        ConstraintSolver solver = new ConstraintSolver(this);

        // batch is how many mines the next round adds. lastSuccess is the mine count of the last
        // board found solvable, or -1 while the first layout is still being thinned.
        int batch = mineCount;
        ArrayList<Cell> toTransfer = null;
        int lastSuccess = -1;
        boolean solve = true;
        boolean cancelled = false;
        boolean done = false;

        while (!done && !cancelled)
        {
            if(solve)
            {
                computeNeighbourCounts();
                toTransfer = solver.solve(firstClickColumn, firstClickRow, cells);
            }

            if(solve && !toTransfer.isEmpty())
            {
                // No batch has been added yet, so mines leave one at a time until the sparse
                // layout solves.
                if(lastSuccess == -1)
                {
                    // Move a single blocking mine back to the pool and solve again
                    Cell cell = toTransfer.remove(toTransfer.size() - 1);
                    cell.hasMine = false;
                    unchosen.add(cell);
                    --placed;
                } else {
                    // The last batch made the board unsolvable: halve the batch and undo
                    batch /= 2;
                    // Example: a batch of 5 halves to 2, then to 1, and stays at 1 from then on.
                    if(batch == 0)
                        batch = 1;
                    // If fewer mines block than the batch added, only the blockers go back. E.g.
                    // lastSuccess 20, placed 30 and 3 blockers gives 20 < 27, so only those 3 are
                    // removed.
                    if(lastSuccess < placed - toTransfer.size())
                    {
                        // Only the blocking mines go back to the pool
                        for (Cell cell : toTransfer)
                        {
                            cell.hasMine = false;
                            unchosen.add(cell);
                            --placed;
                        }
                    } else {
                        // Undo the entire batch
                        for (Cell cell : lastGood)
                        {
                            cell.hasMine = false;
                            unchosen.add(cell);
                            --placed;
                        }
                    }
                    // Next round places a new batch without solving first
                    solve = false;
                }
            } else {
                // Grow the batch after a solvable board
                if(solve)
                    batch = Math.min(batch * 2, mineCount);
                if(placed == mineCount)
                {
                    lastSuccess = placed;
                    done = true;
                    solve = true;
                } else {
                    lastGood.clear();

                    int addCount = placed;
                    // addCount tracks the total after this batch; the loop stops at batch mines or
                    // at mineCount, whichever comes first.
                    for (int added = 0; added < batch && addCount < mineCount; ++addCount, ++added)
                    {
                        if(available.isEmpty())
                        {
                            // Set-aside cells return to the pool only when it is empty, so fresh
                            // cells are tried first.
                            available.addAll(unchosen);
                            unchosen.clear();
                        }
                        int index = available.size() == 1 ? 0 : random.nextInt(available.size());
                        Cell cell = available.remove(index);
                        cell.hasMine = true;
                        lastGood.add(cell);
                    }
                    solve = true;
                    // Records the count before this batch, the last one known to be solvable, for
                    // the undo above.
                    lastSuccess = placed;
                    placed = addCount;
                }
            }

            if(listener != null)
            {
                // Progress counts only mines in a solvable board: e.g. lastSuccess 30 of 40 mines
                // reports 75 percent.
                int percent = lastSuccess <= 0 ? 0 : (lastSuccess * 100) / mineCount;
                long elapsed = System.currentTimeMillis() - startTime;
                listener.onProgress(percent, elapsed);
                // Cancellation is checked once per round, after progress is reported.
                cancelled = listener.shouldCancel();
            }
        }

        return !cancelled;
    }

    private void scatterMines(int firstClickColumn, int firstClickRow)
    {
        ArrayList<Cell> selectable = new ArrayList<Cell>(width * height);
        for (int r = 0; r < height; ++r)
            for (int c = 0; c < width; ++c)
                if(Math.abs(r - firstClickRow) > 1 || Math.abs(c - firstClickColumn) > 1)
                    selectable.add(cells[c][r]);

        int placed = 0;
        int index;
        // Each chosen cell leaves the pool, so no cell gets two mines; the pool must hold at least
        // mineCount cells for this loop to end.
        while(placed < mineCount)
        {
            index = selectable.size() == 1 ? 0 : random.nextInt(selectable.size());
            selectable.remove(index).hasMine = true;
            ++placed;
        }

        computeNeighbourCounts();
    }

    /**
     * Stops the running ticker first so that only one counts; tick also rejects any ticker that is
     * not the current one.
     */
    private synchronized void startTicker() {
        if(ticker != null) ticker.stop();
        ticker = new Ticker(this);
        new Thread(ticker).start();
    }

    public void toggleFlag(int column, int row)
    {
        Cell cell = cells[column][row];
        if(cell.covered)
        {
            // Only covered cells can be flagged, and flagCount moves with each toggle.
            cell.flagged ^= true;
            flagCount += cell.flagged ? 1 : -1;
        }
    }

    public synchronized void stopTicker() {
        if(ticker != null) ticker.stop();
        ticker = null;
    }

    /**
     * Restarts ticking only for a created board, e.g. after stopTicker or load.
     */
    public synchronized void resumeTicker() {
        if(state == State.CREADA) startTicker();
    }

    public void setAsync(boolean value) {
        async = value;
    }

    public boolean hasMine(int column, int row) {
        return cells[column][row].hasMine;
    }

    /**
     * Reads the header in save's order, rebuilds the cells column by column and marks the board
     * created. The ticker stays stopped, so reveal refuses input until resumeTicker or setCounter
     * starts it.
     */
    public void load(ByteBuffer byteBuffer) {
        width = byteBuffer.getInt();
        height = byteBuffer.getInt();
        mineCount = byteBuffer.getInt();
        revealedCount = byteBuffer.getInt();
        flagCount = byteBuffer.getInt();
        counter = byteBuffer.getInt();
        ticks = byteBuffer.getInt();
        step = byteBuffer.getInt();
        won = byteBuffer.get() != 0;
        finished = byteBuffer.get() != 0;
        async = byteBuffer.get() != 0;

        cells = new Cell[width][height];
        for (int column = 0; column < width; ++column)
            for (int row = 0; row < height; ++row)
                cells[column][row] = new Cell();

        for (int column = 0; column < width; ++column)
            for (int row = 0; row < height; ++row)
                cells[column][row].load(byteBuffer);

        state = State.CREADA;
    }

    /**
     * Clears finished and restarts the ticker, so a game that ended on the counter can continue.
     * The ticks start again too: the ones before were already counted when the game ended.
     */
    public void setCounter(int value, final TableroView view) {
        counter = value;
        ticks = 0;
        view.requestLayout();
        finished = false;
        startTicker();
    }

    /**
     * Returns true only when the revealed cell holds a mine. The first call generates the board
     * and returns false; with async off, that call also reveals the cell during generation.
     */
    public synchronized boolean reveal(int column, int row) {

        if(state == State.NO_CREADA) {
            generate(column, row);
            return false;
        }

        if(state == State.CREANDO) return false;

        // finished blocks play after a win or a loss, and a null ticker blocks it while ticking is
        // stopped.
        if(finished || ticker == null)
            return false;

        Cell cell = cells[column][row];
        if(cell.flagged || !cell.covered)
            return false;

        revealStack.clear();
        // Flood fill with an explicit stack: a zero-count cell pushes all eight neighbours plus
        // itself, and the popped copy of itself is skipped as already uncovered.
        revealStack.push(cells[column][row]);

        do
        {
            cell = revealStack.pop();
            // A mine is never uncovered here, so a clicked mine leaves the stack empty and is
            // handled below.
            if(!cell.covered || cell.flagged || cell.hasMine)
                continue;

            cell.covered = false;
            ++revealedCount;

            if(cell.neighbours == 0)
                for (int rowOffset = -1; rowOffset <= 1; ++rowOffset)
                    for (int columnOffset = -1; columnOffset <= 1; ++columnOffset)
                        if(cell.column + columnOffset >= 0 && cell.column + columnOffset < width && cell.row + rowOffset >= 0 && cell.row + rowOffset < height)
                            revealStack.push(cells[cell.column + columnOffset][cell.row + rowOffset]);
        } while(!revealStack.isEmpty());

        // A loss uncovers every mine and every wrongly flagged cell, counting each one. onLost is
        // called only from tick, not here.
        if(cells[column][row].hasMine) {
            finished = true;
            cells[column][row].exploded = true;
            for (int c = 0; c < width; ++c)
                for (int r = 0; r < height; ++r)
                {
                    cell = cells[c][r];
                    if(cell.hasMine)
                    {
                        cell.covered = false;
                        cell.flagged = false;
                        ++revealedCount;
                    } else if(cell.flagged)
                    {
                        cell.wrongFlag = true;
                        cell.covered = false;
                        ++revealedCount;
                    }
                }
        } else if(revealedCount == width * height - mineCount) {
            won = true;
            finished = true;
        }

        return cells[column][row].hasMine;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFlagCount() {
        return flagCount;
    }

    public int getMineCount() {
        return mineCount;
    }

    public int getNeighbours(int column, int row) {
        return this.cells[column][row].neighbours;
    }

    public synchronized int getCounter() {
        return counter;
    }

    public int getTicks() {
        return ticks;
    }

    /**
     * direction 1 turns the grid a quarter turn clockwise and -1 counterclockwise, swapping width
     * and height; any other value leaves the grid as it is. Example: on a board 3 wide and 2 high,
     * cell (2,0) moves to (1,2) with direction 1.
     */
    public void rotate(int direction){

        if (direction == 0)
            return;

        Cell cells[][];

        if (direction == 1) {
            cells = new Cell[this.height][this.width];
            for (int column = 0; column < this.width; ++column)
                for (int row = 0; row < this.height; ++row)
                    cells[this.height - 1 - row][column] = this.cells[column][row];
            this.cells = cells;
            int aux = this.width;
            this.width = this.height;
            this.height = aux;
        } else if (direction == -1) {
            cells = new Cell[this.height][this.width];
            for (int column = 0; column < this.width; ++column)
                for (int row = 0; row < this.height; ++row)
                    cells[row][this.width - 1 - column] = this.cells[column][row];
            this.cells = cells;
            int aux = this.width;
            this.width = this.height;
            this.height = aux;
        }

        // Each cell learns its new place, because reveal's flood fill reads it.
        for (int column = 0; column < this.width; ++column)
            for (int row = 0; row < this.height; ++row)
            {
                this.cells[column][row].column = column;
                this.cells[column][row].row = row;
            }
    }

    /**
     * Returns null until mines exist. The header is eight ints and then three flag bytes, followed
     * by the cells column by column, the order that load reads back.
     */
    public byte[] save() {
        if(state != State.CREADA)
            return null;

        ByteBuffer byteBuffer = ByteBuffer.allocate(
                height * width * Cell.byteSize()    // cells
                        + 56                                // board data
        );

        byteBuffer.putInt(width);
        byteBuffer.putInt(height);
        byteBuffer.putInt(mineCount);
        byteBuffer.putInt(revealedCount);
        byteBuffer.putInt(flagCount);
        byteBuffer.putInt(counter);
        byteBuffer.putInt(ticks);
        byteBuffer.putInt(step);
        byteBuffer.put((byte)(won ? 1 : 0));
        byteBuffer.put((byte)(finished ? 1 : 0));
        byteBuffer.put((byte)(async ? 1 : 0));

        for (int column = 0; column < width; ++column)
            for (int row = 0; row < height; ++row)
                cells[column][row].save(byteBuffer);

        return byteBuffer.array();
    }

    /**
     * Counting up stops changing at 99999, and ticks and onChange stop there too; counting down
     * has no cap. Example: a countdown from 1 reaches 0 on the next tick, which sets finished and
     * calls onLost.
     */
    synchronized void tick(Ticker ticker)
    {
        if(ticker != this.ticker) return;

        if(counter < 99999 || step == -1)
        {
            counter += step;

            ++ticks;

            if (onChange != null)
                onChange.run();
        }

        if(counter <= 0) {
            finished = true;

            if(onLost != null)
                onLost.run();
        }
    }

    public boolean isCreated()
    {
        return state == State.CREADA;
    }

    public boolean isExploded(int column, int row){
        return cells[column][row].exploded;
    }

    public boolean isWrongFlag(int column, int row){
        return cells[column][row].wrongFlag;
    }

    public boolean isFlagged(int column, int row){
        // Uncovered cells never report a flag, so after a loss a wrong flag shows through
        // isWrongFlag instead.
        return isCovered(column, row) && cells[column][row].flagged;
    }

    public boolean isWon(){
        return won;
    }

    public boolean isFinished(){
        return finished;
    }

    public boolean isCovered(int column, int row){
        return cells[column][row].covered;
    }
}
