/*
 * Tests a queue that runs scheduled Runnables one at a time on a background thread and holds at
 * most one pending task, so tasks scheduled while one runs replace each other and only the newest
 * runs next. Latches with ten-second timeouts keep the test thread in step with the worker, while
 * a shared list or counters record what ran and how many tasks ran at once.
 */
package common;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ShallowBackgroundThreadQueueTest
{
    /**
     * The thread that created the test instance, used to spot any task run on the scheduling
     * thread.
     */
    private final Thread caller_ = Thread.currentThread();

    private Runnable task(List<String> ran, String name, CountDownLatch done)
    {
        return () -> {
            // The "@caller" suffix makes the expected list fail if a task ran on that thread
            // instead of in the background.
            ran.add(name + (Thread.currentThread() == caller_ ? "@caller" : ""));
            done.countDown();
        };
    }

    /** While a task runs, later tasks replace each other: only the newest runs next, off the caller's thread. */
    @Test
    public void onlyNewestPendingTaskRuns() throws Exception
    {
        ShallowBackgroundThreadQueue queue = new ShallowBackgroundThreadQueue();
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The first task signals started and then blocks on release, so the next three are
        // scheduled while it is still running.
        queue.scheduleTask(() -> {
            ran.add("first");
            started.countDown();
            try
            {
                release.await();
            }
            catch (InterruptedException e)
            {
            }
        });
        assertTrue(started.await(10, TimeUnit.SECONDS));
        CountDownLatch last = new CountDownLatch(1);
        // Tasks that should be dropped count down this latch; nothing waits on it.
        CountDownLatch never = new CountDownLatch(1);
        queue.scheduleTask(task(ran, "second", never));
        queue.scheduleTask(task(ran, "third", never));
        queue.scheduleTask(task(ran, "fourth", last));
        // Once first finishes, the queue runs only fourth, the newest pending task; second and
        // third never appear in the list.
        release.countDown();
        assertTrue(last.await(10, TimeUnit.SECONDS));

        // the queue takes new work once it is idle again
        CountDownLatch later = new CountDownLatch(1);
        queue.scheduleTask(task(ran, "fifth", later));
        assertTrue(later.await(10, TimeUnit.SECONDS));
        assertEquals("[first, fourth, fifth]", ran.toString());
    }

    /** Two tasks scheduled back to back on an idle queue, then a third: never two at once. */
    @Test
    public void backToBackTasksNeverRunTogether() throws Exception
    {
        ShallowBackgroundThreadQueue queue = new ShallowBackgroundThreadQueue();
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        Runnable slow = () -> {
            // most keeps the highest number of tasks seen running together; any overlap would
            // raise it above 1.
            most.accumulateAndGet(running.incrementAndGet(), Math::max);
            started.countDown();
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
            }
            running.decrementAndGet();
        };
        // Two tasks scheduled back to back on an idle queue, each sleeping 200 ms to widen any
        // window for overlap.
        queue.scheduleTask(slow);
        queue.scheduleTask(slow);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        // Scheduled while a slow task is known to be running, so this task must wait until that
        // one ends.
        queue.scheduleTask(() -> {
            most.accumulateAndGet(running.incrementAndGet(), Math::max);
            running.decrementAndGet();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, most.get());
    }
}
