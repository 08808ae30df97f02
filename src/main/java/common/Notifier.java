package common;

import javax.swing.event.EventListenerList;

/**
 * This class notifies listeners of communication status change events.
 * This is a singleton.
 */
public final class Notifier
{
    // Instance of me
    private static Notifier instance_;

    // List of NotificationListeners
    private EventListenerList listenerList_;

    // ClickActionSource currently being used, passed as the old value
    // when the ClickActionSource changes.
    private ClickActionSource clickActionSource_;

    /**
     * Constructor.
     */
    private Notifier()
    {
        listenerList_ = new EventListenerList();
    }

    /**
     * Returns the one instance of the notifier.
     *
     * @return  The instance of me.
     */
    public static Notifier get()
    {
        if ( instance_ == null )
        {
            instance_ = new Notifier();
        }

        return( instance_ );
    }

    /**
     * Checks if a listener is already listening.
     *
     * @return  True if listening, false if not.
     */
    private boolean containsListener( NotificationListener listener )
    {
        Object[] listeners = listenerList_.getListenerList();
        for ( int i = 0; i < listeners.length; i += 2 )
        {
            if ( listeners[ i + 1 ] == listener )
            {
                return( true );
            }
        }
        // eof for i

        return( false );
    }

    /**
     * Adds a listener for all communication events.
     *
     * @param   listener	Listener to be added.
     */
    public void addListener( NotificationListener listener )
    {
        if ( !containsListener( listener ) )
        {
            listenerList_.add( NotificationListener.class, listener );
        }
    }

    /**
     * Removes a listener for all communication events.
     *
     * @param   listener	Listener to be removed.
     */
    public void removeListener( NotificationListener listener )
    {
        listenerList_.remove( NotificationListener.class, listener );
    }

    /**
     * Fires a communication event.
     *
     * @param   event	Event to be fired.
     */
     public void fireNotification( NotificationEvent event )
    {
        Object[] listeners = listenerList_.getListenerList();
        Object source = event.getSource();
        for ( int i = 0; i < listeners.length; i += 2 )
        {
            if ( listeners[ i + 1 ] != source && listeners[ i ] == NotificationListener.class )
            {
                ( ( NotificationListener ) listeners[ i + 1 ] ).notification( event );
            }
        }
    }

    /**
     * Helper function for firing basic notification by event type.
     *
     * @param   eventType	Event to be fired.
     */
    public void fireNotification( int eventType, Object source )
    {
        NotificationEvent event = new NotificationEvent( eventType, source );
        Object[] listeners = listenerList_.getListenerList();
        for ( int i = 0; i < listeners.length; i += 2 )
        {
            if ( listeners[ i + 1 ] != source && listeners[ i ] == NotificationListener.class )
            {
                ( ( NotificationListener ) listeners[ i + 1 ] ).notification( event );
            }
        }
    }

    /**
     * Helper function for firing notification with data by event type.
     *
     * @param   eventType	Event to be fired.
     */
    public void fireNotification( int eventType, Object source, Object data )
    {
        NotificationEvent event = new NotificationEvent( eventType, source, data );
        Object[] listeners = listenerList_.getListenerList();
        for ( int i = 0; i < listeners.length; i += 2 )
        {
            if ( listeners[ i + 1 ] != source && listeners[ i ] == NotificationListener.class )
            {
                ( ( NotificationListener ) listeners[ i + 1 ] ).notification( event );
            }
        }
    }

    /**
     * Helper function for firing notification with data and extra data by event type.
     *
     * @param   eventType	Event to be fired.
     */
    public void fireNotification( int eventType, Object source, Object data, Object extraData )
    {
        NotificationEvent event = new NotificationEvent( eventType, source, data, extraData );
        Object[] listeners = listenerList_.getListenerList();
        for ( int i = 0; i < listeners.length; i += 2 )
        {
            if ( listeners[ i + 1 ] != source && listeners[ i ] == NotificationListener.class )
            {
                ( ( NotificationListener ) listeners[ i + 1 ] ).notification( event );
            }
        }
    }

    public void setClickActionSource( ClickActionSource cas )
    {
    	Object source = this;
    	if( cas == null )
    		source = this;
    	else
    		source = cas.creator_;
    	NotificationEvent event = new NotificationEvent( NotificationEvent.CLICK_ACTION_SOURCE_CHANGED, source,
    													 cas, clickActionSource_ );
    	clickActionSource_ = cas;
    	fireNotification( event );
    }

    public ClickActionSource getClickActionSource()
    {
    	return clickActionSource_;
    }
}
