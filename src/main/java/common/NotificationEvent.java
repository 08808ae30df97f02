package common;

import java.util.EventObject;

/**
 * This class represents a communication event.
 *
 */
public class NotificationEvent
    extends EventObject
{
	// Set when a listener vetoes the event.
    private boolean vetoed_;

    // Common set of notification events here.  See also
    // MAX_COMMON_NOTIFICATION_ID below.

    // Boolean.  Fired when communication with the external device fails.
    public final static int COMM_FAILURE                  = 1;

    // No attributes.  Fired when communication with the external device
    // is abanonded.
    public final static int COMM_ABANDONED                = 3;

    // Boolean.  Fired when communication with the external device is restored.
    public final static int COMM_RESTORED                 = 2;

    /**
     * Fired when the click action source changes.
     * Arguments are the new and the old click action source.
     */
    public final static int CLICK_ACTION_SOURCE_CHANGED         = 7;

    /**
     * Fired when an Edit -> Copy or Cut occurs.
     */
    public final static int EDIT_ENABLE                         = 6;

    // Fired when someone wants to snap the camera.
    public final static int ABOUT_TO_SNAP_CAMERA                = 12;

    // No attributes.  Fired when the communications system is to attempt
    // reconnection
    public final static int RECONNECT_ATTEMPT             = 4;

    // No attributes.  Fired when communication retry is cancelled
    public final static int QUIT_RECONNECT_ATTEMPT        = 5;

    // No attributes;  Fired when file is about to unload
    public final static int ABOUT_TO_UNLOAD_FILE       = 8;

    // Asks whether the listener belongs to the current camera.
    public final static int DO_I_BELONG_TO_THE_CURRENT_CAMERA = 9;

    // Fired when the current camera selection changes.
    public final static int CURRENT_CAMERA_SELECTION_CHANGED  = 10;

    // Fired when disconnect cmd is selected, but before it executes
    public final static int ABOUT_TO_DISCONNECT = 11;

    public final static int F1_KEY_PRESSED  = 13;
    public final static int ESCAPE_KEY_PRESSED = 14;

    // All common event types are less than this value.
    // This is intended to provide discrimination between common events
    // and possible application-specific events.
    public final static int MAX_COMMON_NOTIFICATION_ID = 100;

    // Attributes
    private int type_;
    private Object data_;
    private Object extraData_;

    /**
     * An event indicating a state change of some sort and no additional data.
     *
     * @param type      The type of event.
     * @param source    The source of the event.
     */
    public NotificationEvent( int type, Object source )
    {
        super( source );
        type_ = type;
        data_ = null;
        extraData_ = null;
    }

    /**
     * Event constructor.
     *
     * @param type      The type of event.
     * @param source    The source of the event.
     * @param data      The data associated with the event.
     */
    public NotificationEvent( int type, Object source, Object data )
    {
        super( source );
        type_ = type;
        data_ = data;
        extraData_ = null;
    }

    /**
     * Event constructor.
     *
     * @param type      The type of event.
     * @param source    The source of the event.
     * @param data      The data associated with the event.
     * @param extraData Extra data associated with the event.
     */
    public NotificationEvent( int type, Object source, Object data, Object extraData )
    {
        super( source );
        type_ = type;
        data_ = data;
        extraData_ = extraData;
    }

    /**
     * Returns the type of event.
     *
     * @return The event type.
     */
    public int getType()
    {
        return( type_ );
    }

    /**
     * Returns the data associated with the event.
     *
     * @return The data.
     */
    public Object getData()
    {
        return( data_ );
    }

    /**
     * Returns any extra data (in some cases).
     *
     * @return The data.
     */
    public Object getExtraData()
    {
        return( extraData_ );
    }

    /**
     * Vetoes the event.
     * Listeners which alow cancelable events
     * should check for a veto.
     */
    public void setVetoed()
    {
        vetoed_ = true;
    }

    /**
     * Returns whether the event is vetoed.
     *
     * @return  True if vetoed, false otherwise.
     */
    public boolean isVetoed()
    {
        return( vetoed_ );
    }

}
