package minesweeper.board;

import java.nio.ByteBuffer;

/**
 * One square of the board. column and row are its place in Board's cells array, which reveal's
 * flood fill reads; neighbours is the number of mines around it, and is only kept up to date for
 * cells without a mine.
 */
public class Cell {

    public int column;
    public int row;

    public boolean hasMine;
    public boolean covered = true;
    public boolean flagged;
    public boolean exploded;
    public boolean wrongFlag;

    public int neighbours;

    /**
     * Bytes that save writes and load reads: three ints and five flags.
     */
    public static int byteSize() {
        return 3 * 4 + 5;
    }

    public void save(ByteBuffer byteBuffer) {
        byteBuffer.putInt(column);
        byteBuffer.putInt(row);
        byteBuffer.putInt(neighbours);
        byteBuffer.put((byte)(hasMine ? 1 : 0));
        byteBuffer.put((byte)(covered ? 1 : 0));
        byteBuffer.put((byte)(flagged ? 1 : 0));
        byteBuffer.put((byte)(exploded ? 1 : 0));
        byteBuffer.put((byte)(wrongFlag ? 1 : 0));
    }

    /**
     * Reads in the same order that save writes.
     */
    public void load(ByteBuffer byteBuffer) {
        column = byteBuffer.getInt();
        row = byteBuffer.getInt();
        neighbours = byteBuffer.getInt();
        hasMine = byteBuffer.get() != 0;
        covered = byteBuffer.get() != 0;
        flagged = byteBuffer.get() != 0;
        exploded = byteBuffer.get() != 0;
        wrongFlag = byteBuffer.get() != 0;
    }
}
