package common;

import java.util.EventListener;

/**
 * This common listener interface is an extension of the <code>EventListener</code> interface that
 * is used to alert a classes that have an interest in a value change event.
 */
public interface ValuePreviewEventListener extends EventListener {
    /**
     * This method is called when a value preview event occurs.
     *
     * @param evt the object that is fired when a value preview event occurs.
     * @return the value resulting from the preview
     */
    public Object valuePreview(ValuePreviewEvent evt);
}
