/*
 * Checks that WrapLayout's preferred size follows the rows it wraps into at the panel's current
 * width, and that an empty panel asks for 20 by 20.
 */
package common;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class WrapLayoutTest {

	@Test
	public void wrappedRowsSetThePreferredHeight() {
		WrapLayout layout = new WrapLayout(FlowLayout.LEFT, 4, 6);
		JPanel panel = new JPanel(layout);
		for (int i = 0; i < 5; i++) {
			JLabel label = new JLabel();
			label.setPreferredSize(new Dimension(40, 20));
			panel.add(label);
		}
		// Two labels fit in a row of 100: three rows, each 20 high with 6 between them.
		panel.setSize(100, 30);
		panel.doLayout();
		// The width is the widest row: two labels with a gap of 4 before, between and after. The
		// height is 6 above, three rows, two gaps of 6 and 6 below.
		assertEquals(new Dimension(4 + 40 + 4 + 40 + 4, 6 + 3 * 20 + 2 * 6 + 6), layout.preferredLayoutSize(panel));
	}

	@Test
	public void anEmptyPanelStillAsksForTwentyPixels() {
		assertEquals(new Dimension(20, 20), new WrapLayout().preferredLayoutSize(new JPanel()));
	}
}
