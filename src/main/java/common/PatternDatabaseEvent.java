package common;

import java.util.EventObject;

import vdcomm.WTPatternSortModelLibrary;

/**
 * Event object used to pass the associated pattern database, a zoom factor
 * or another type of change to pattern database listeners.
 */

public class PatternDatabaseEvent extends EventObject
{
    private transient WTPatternSortModelLibrary database_;
    private transient int changeType_;
    private transient double zoomFactor_ = 1.0;

    public static final int MODIFICATION = 0;
    public static final int ZOOM = 1;
    public static final int FLOAT_PANEL = 2;

    /**
     * Constructor.
     *
     * @param source The source of the event
     * @param database The database to pass
     */
    public PatternDatabaseEvent(Object source, WTPatternSortModelLibrary database)
    {
        super(source);
        database_ = database;
        changeType_ = MODIFICATION;
    }

    /**
     * Constructor.
     *
     * @param source The source of the event
     * @param zoom The zoom factor in pattern mosaic view (1.0 = 100%)
     */
    public PatternDatabaseEvent(Object source, double zoom)
    {
        super(source);
        changeType_ = ZOOM;
        zoomFactor_ = zoom;
    }

    /**
     * Constructor.
     *
     * @param source The source of the event
     * @param type The type of change
     */
    public PatternDatabaseEvent(Object source, int type)
    {
        super(source);
        changeType_ = type;
    }


    /**
     * Returns the current pattern database.
     *
     * @return The database
     */
    public WTPatternSortModelLibrary getPatternDatabase()
    {
        return database_;
    }

    /**
     * Returns what type of change occured.
     *
     * @return An int constant indicating the type of change
     */
    public int getChangeType()
    {
        return changeType_;
    }

    /**
     * Returns the zoom factor used, only for ZOOM changes
     *
     * @return The zoom factor (1.0 = 100%)
     */
    public double getZoomFactor()
    {
        return zoomFactor_;
    }
}
