/*
 * Tests a list model that can be changed from any thread but delivers its change events on the
 * Swing event thread, and allows reads and set only on that thread. The first test fills a JList's
 * model from a worker and records each event's index and whether it arrived on the event thread.
 * The second checks which calls throw UnsupportedOperationException off the event thread, and that
 * clear and addElement made there still take effect.
 */
package common;

import static org.junit.Assert.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

public class TSDefaultListModelTest
{
    /** A worker thread fills the model shown in a JList; every change reaches the list on the event thread. */
    @Test
    public void filledFromWorkerThread() throws Exception
    {
        TSDefaultListModel model = new TSDefaultListModel();
        // A one-element array lets the lambda store the JList it creates.
        JList[] list = new JList[1];
        List<String> events = new CopyOnWriteArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            list[0] = new JList(model);
            model.addListDataListener(new ListDataListener()
            {
                public void intervalAdded(ListDataEvent e)
                {
                    // Each entry joins the index and isEventDispatchThread, so "add0true" means
                    // index 0 was added on the event thread.
                    events.add("add" + e.getIndex0() + SwingUtilities.isEventDispatchThread());
                }

                public void intervalRemoved(ListDataEvent e)
                {
                    events.add("remove" + e.getIndex0() + SwingUtilities.isEventDispatchThread());
                }

                public void contentsChanged(ListDataEvent e)
                {
                }
            });
        });
        boolean[] removed = new boolean[1];
        Thread worker = new Thread(() -> {
            model.addElement("10.0.0.1");
            model.addElement("10.0.0.2");
            model.addElement("10.0.0.3");
            removed[0] = model.removeElement("10.0.0.2");
        });
        worker.start();
        // join makes sure every call on the worker has returned before the list is read.
        worker.join();
        assertTrue(removed[0]);
        Object[] shown = new Object[3];
        // The reads run through invokeAndWait because the model refuses them on any other thread;
        // after three adds and removing the middle item, two items remain: the first and the
        // third.
        SwingUtilities.invokeAndWait(() -> {
            shown[0] = list[0].getModel().getSize();
            shown[1] = model.get(0);
            shown[2] = model.get(1);
        });
        assertArrayEquals(new Object[]{2, "10.0.0.1", "10.0.0.3"}, shown);
        assertEquals("[add0true, add1true, add2true, remove1true]", events.toString());
    }

    /** Off the event thread reads and set are refused, clear is deferred; on it everything is direct. */
    @Test
    public void readsOnlyOnEventThread() throws Exception
    {
        TSDefaultListModel model = new TSDefaultListModel();
        SwingUtilities.invokeAndWait(() -> {
            model.addElement("a");
            model.addElement("b");
            assertEquals(2, model.size());
            assertTrue(model.contains("b"));
            assertEquals("a", model.set(0, "c"));
            assertFalse(model.removeElement("x"));
        });
        // Each of these must throw UnsupportedOperationException when called from the test thread.
        Runnable[] refused = {() -> model.size(), () -> model.get(0), () -> model.contains("a"),
                              () -> model.set(0, "d")};
        for (Runnable r : refused)
        {
            try
            {
                r.run();
                fail("allowed off the event thread");
            }
            catch (UnsupportedOperationException e)
            {
            }
        }
        // clear is accepted off the event thread and must take effect before the following add,
        // leaving only "e".
        model.clear();
        model.addElement("e");
        int[] size = new int[1];
        Object[] first = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            size[0] = model.size();
            first[0] = model.get(0);
        });
        assertEquals(1, size[0]);
        assertEquals("e", first[0]);
    }
}
