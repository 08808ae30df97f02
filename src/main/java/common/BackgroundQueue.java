/*
 * Accepts tasks, each optionally tagged with a type string, through synchronized addTask methods;
 * the untyped overload forwards with the type "DEFAULT".
 */
package common;

import java.util.ArrayList;

public class BackgroundQueue {
  /**
   * Holds a thread reference and an exception, with every accessor synchronized on the holder so
   * values set by one thread are seen by another.
   */
  private static class ThreadVar {
    private Thread thread;
    private Exception exp = null;

    ThreadVar(Thread t) {
      thread = t;
    }

    synchronized Thread get() {
      return thread;
    }

    synchronized void clear() {
      thread = null;
    }

    public synchronized Exception getException() {
      return exp;
    }

    public synchronized void setException(Exception e) {
      exp = e;
    }
  }

  private ArrayList queue = new ArrayList();

  public BackgroundQueue(int maxEntries) {
    // construct with maximum number of queue entries
  }

  public synchronized void addTask(Throwable task, String type) {
  }

  public synchronized void addTask(Throwable task) {
    addTask(task, "DEFAULT");
  }
}
