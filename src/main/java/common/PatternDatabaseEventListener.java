package common;

/**
 * Interface to be implemented by objects interested in being notified of
 * pattern database modifications.
 *
 */
public interface PatternDatabaseEventListener
{
    /**
     * Notifies the listener when a pattern database has been modified.
     *
     * @param e The event object that contains the database
     */
    public void patternDatabaseEdited(PatternDatabaseEvent e);
}
