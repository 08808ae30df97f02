/*
 * Loads ImpactResourceBundles by base name, both the common resources and a small bundle class
 * defined here, and checks the look-ups and the tooltip and text they set on Swing components.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ListResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

/** ImpactResourceBundle look-ups with the "!key!" fallback, and setTipAndText. */
public class ImpactResourceBundleTest {

    /** A bundle with a tooltip key. */
    public static class Tips extends ListResourceBundle {
        protected Object[][] getContents() {
            // "Save" has a "Save_TIP" entry, so setTipAndText takes the tooltip from that key
            // rather than from the text.
            return new Object[][] { { "Save", "Save" }, { "Save_TIP", "Save the job" } };
        }
    }

    @Test
    public void looksUpStringsAndSetsTipAndText() {
        ImpactResourceBundle common = ImpactResourceBundle.getBundle("common.Resources");
        assertEquals("Run GC", common.getString("Run_GC"));
        assertEquals("Run GC", common.getObject("Run_GC"));
        // A missing key gives the key between exclamation marks instead of an exception.
        assertEquals("!No_Such_Key!", common.getString("No_Such_Key"));

        JLabel label = new JLabel();
        common.setTipAndText(label, "Run_GC");              // no Run_GC_TIP: tip is the text
        assertEquals("Run GC", label.getText());
        assertEquals("Run GC", label.getToolTipText());

        JButton button = new JButton();
        ImpactResourceBundle.getBundle(Tips.class.getName()).setTipAndText(button, "Save");
        assertEquals("Save", button.getText());
        assertEquals("Save the job", button.getToolTipText());
    }

    @Test
    public void setTipAndTextNeedsASetTextMethod() {
        try {
            ImpactResourceBundle.getBundle("common.Resources").setTipAndText(new JPanel(), "OK");
            fail("a JPanel has no setText");
        } catch (RuntimeException expected) {
            // The cause is a NoSuchMethodException, the reflection error for a setText method that
            // JPanel lacks.
            assertEquals(NoSuchMethodException.class, expected.getCause().getClass());
        }
    }
}
