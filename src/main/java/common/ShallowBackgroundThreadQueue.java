package common;

/**
 * This class makes it possible to arrange a set of tasks and completion tasks
 * which will be run on another thread in series. If any of the intermediate
 * tasks get dropped on the floor in favor of a later task that is ok.
 * 
 * 
 */
public class ShallowBackgroundThreadQueue {

    private Runnable nextTask = null;
    private Runnable currentTask = null;
    private Object syncMe = new Object();

    /**
     * Schedule a task to be run on the sub thread. Note that the last task that
     * got scheduled will be run at last, the other tasks will not run.
     * 
     * @param r
     *            The task to be scheduled.
     */
    public void scheduleTask(Runnable r) {
        boolean needToStart = false;
        synchronized (syncMe) {
            nextTask = r;
            needToStart = null == currentTask;
            if (needToStart) {
                currentTask = r;
            }
        }
        if (needToStart) {
            runCurrent();
        }
    }

    private void runCurrent() {
        new Thread() {
            public void run() {
                while (true) {
                    synchronized (syncMe) {
                        if (nextTask == null) {
                            currentTask = null;
                            return;
                        }
                        currentTask = nextTask;
                        nextTask = null;
                    }
                    currentTask.run();
                }
            }
        }.start();
    }
}
