package common;

import java.util.LinkedList;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

/**
 * TextAreaWrapper
 *
 */
public class TextAreaWrapper
{
    //the scroll updater to set the last scroll position to max
    Runnable updateScroll = new Runnable()
    {
        public void run()
        {
            try
            {
                textArea.scrollRectToVisible(
                    textArea.modelToView(textArea.getDocument().getLength()));
            }
            catch(BadLocationException e)
            {
                //ignore
            }
        }
    };

    LinkedList lengthList = new LinkedList();
    JTextArea textArea;
    int maxEntries;
    int deletedLines = 0;
    String lastNote = "";

    /**
     * Constructor
     *
     * @param ta The Text Area to wrap.
     */
    public TextAreaWrapper(JTextArea ta)
    {
        this(ta, 200);
    }

    /**
     * Constructor
     *
     * @param ta The Text Area to wrap.
     * @param maxEntries The maximum number of appended entries to keep in the text area.
     */
    public TextAreaWrapper(JTextArea ta, int maxEntries)
    {
        textArea = ta;
        this.maxEntries = maxEntries;
    }

    /**
     * Appends the String to the Text Area.
     *
     * @param msg The String to append.
     */
    public void append(String msg)
    {
        textArea.append(msg);
        lengthList.addLast(new Integer(msg.length()));
        while(lengthList.size()>maxEntries)
        {
            deletedLines++;
            Integer lengthToRemove = (Integer) lengthList.removeFirst();
            int spaceToRemove = lengthToRemove.intValue();
            spaceToRemove += lastNote.length();
            lastNote ="...previous "+deletedLines+" lines removed...\n";
            textArea.replaceRange(lastNote, 0, spaceToRemove);
        }

        //scroll to last line after appending.
        SwingUtilities.invokeLater(updateScroll);
    }
}
