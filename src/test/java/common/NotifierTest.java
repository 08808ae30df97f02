/*
 * Exercises the shared Notifier returned by Notifier.get(). An event is delivered once to each
 * listener except its own source, even to a listener added twice. Setting the click action source
 * broadcasts CLICK_ACTION_SOURCE_CHANGED with the new source as data and the old one as extra
 * data. Because the notifier is shared, the finally block takes both listeners off again.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NotifierTest
{
    // Remembers the events it hears.
    private static class Heard implements NotificationListener
    {
        /**
         * Kept in arrival order, so each index in the assertions counts events this listener
         * heard.
         */
        final List<NotificationEvent> events_ = new ArrayList<NotificationEvent>();

        public void notification( NotificationEvent e )
        {
            events_.add( e );
        }
    }

    @Test
    public void notifiesEveryListenerButTheSourceAndTracksTheClickActionSource()
    {
        Notifier notifier = Notifier.get();
        Heard panel = new Heard();
        Heard view = new Heard();
        notifier.addListener( panel );
        notifier.addListener( panel );
        notifier.addListener( view );
        try
        {
            // panel is the source, so it hears nothing despite being added twice, while view hears
            // it once.
            notifier.fireNotification( NotificationEvent.COMM_FAILURE, panel, Boolean.TRUE );
            assertEquals( 0, panel.events_.size() );
            assertEquals( 1, view.events_.size() );
            assertEquals( NotificationEvent.COMM_FAILURE, view.events_.get( 0 ).getType() );
            assertEquals( Boolean.TRUE, view.events_.get( 0 ).getData() );

            ClickActionSource old = notifier.getClickActionSource();
            // The change event names view as its source, so only panel hears it and view's count
            // stays at 1.
            ClickActionSource cas = new ClickActionSource( view );
            notifier.setClickActionSource( cas );
            assertSame( cas, notifier.getClickActionSource() );
            assertEquals( 1, view.events_.size() );
            NotificationEvent e = panel.events_.get( 0 );
            assertEquals( NotificationEvent.CLICK_ACTION_SOURCE_CHANGED, e.getType() );
            assertSame( view, e.getSource() );
            assertSame( cas, e.getData() );
            assertSame( old, e.getExtraData() );

            // Cleared: the notifier itself is the source, so everyone hears it.
            notifier.setClickActionSource( null );
            assertNull( notifier.getClickActionSource() );
            assertSame( notifier, view.events_.get( 1 ).getSource() );
            assertSame( cas, view.events_.get( 1 ).getExtraData() );
            // Two broadcasts reached panel and it holds two events, so adding it twice did not
            // double the delivery.
            assertEquals( 2, panel.events_.size() );

            notifier.removeListener( view );
            // The test object is the source but not a listener, so panel hears the event and the
            // removed view does not.
            notifier.fireNotification( new NotificationEvent( NotificationEvent.COMM_RESTORED, this ) );
            assertEquals( 2, view.events_.size() );
            assertEquals( NotificationEvent.COMM_RESTORED, panel.events_.get( 2 ).getType() );
        }
        finally
        {
            notifier.removeListener( panel );
            notifier.removeListener( view );
        }
    }
}
