/*
 * Runs on its own thread, waking each second to call the board's tick until the board finishes or
 * stop is called. stop and the check after each sleep share the ticker's lock, so once stop
 * returns this ticker makes no further tick.
 */
package minesweeper.board;

class Ticker implements Runnable {

    private final Board board;

    private volatile boolean stopped;

    Ticker(Board board)
    {
        this.board = board;
        stopped = false;
    }

    synchronized void stop() {
        stopped = true;
    }

    @Override
    public void run() {

        while(!stopped) {
            try{
                Thread.sleep(1000);
            } catch (InterruptedException e){
                e.printStackTrace();
            } finally{
                synchronized (this) {
                    if(board.isFinished())
                        stopped = true;
                    else if(!stopped)
                        board.tick(this);
                }
            }
        }
    }
}
