/*
 * Callback through which a listener receives FontLibraryEvent notifications.
 */
package common;

public interface FontLibraryEventListener
{
    public void fontLibraryEdited( FontLibraryEvent e );
}
