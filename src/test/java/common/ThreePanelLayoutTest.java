/*
 * Tests a layout manager that puts left, middle and right components in a row. The left and right
 * components keep their preferred widths, and the middle fills the space between them after gaps
 * and the container's insets. It also checks the preferred size, a fixed left extent, a
 * preferred-width override, a hidden panel, a narrow container and an unknown constraint name.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class ThreePanelLayoutTest {

	private final JPanel panel_ = new JPanel();
	private final JLabel left_ = label(30, 10);
	private final JLabel middle_ = label(50, 20);
	private final JLabel right_ = label(40, 15);

	@Test
	public void leftAndRightKeepTheirWidthsAndTheMiddleFillsBetween() throws Exception {
		ThreePanelLayout layout = layout();
		// Width 2+30+3+50+4+40+5+2+2 = 138 adds the four gaps, the three widths and both side
		// insets; height is the tallest label, 20, plus 2 for the vertical gap and 4 for the
		// border.
		assertEquals(new Dimension(2 + 30 + 3 + 50 + 4 + 40 + 5 + 2 + 2, 20 + 2 + 2 + 2),
				layout.preferredLayoutSize(panel_));

		panel_.setSize(200, 40);
		layout.layoutContainer(panel_);
		// x 4 is inset 2 plus left gap 2, y 3 is inset 2 plus vertical gap 1, and height 34 is 40
		// minus 3 at top and bottom.
		assertEquals(new Rectangle(4, 3, 30, 34), left_.getBounds());
		assertEquals(new Rectangle(200 - 2 - 5 - 40, 3, 40, 34), right_.getBounds());
		// The middle starts at 4+30+3 = 37 and ends 4 pixels before the right panel's x, 153,
		// giving width 112.
		assertEquals(new Rectangle(37, 3, 153 - 4 - 37, 34), middle_.getBounds());
	}

	@Test
	public void extentsWidthsHiddenPanelsAndNarrowContainers() throws Exception {
		// A fixed left extent puts the middle just after it.
		ThreePanelLayout layout = layout();
		layout.setAbsoluteLeftExtent(60);
		panel_.setSize(200, 40);
		layout.layoutContainer(panel_);
		// The extent 60 is counted from the container's edge, so left spans 4 to 60 (width 56) and
		// the middle starts after gap 3, at 63.
		assertEquals(new Rectangle(4, 3, 56, 34), left_.getBounds());
		assertEquals(63, middle_.getX());

		// A preferred left width overrides the component's own; a hidden right panel takes no room.
		layout = layout();
		layout.setPreferredLeftWidth(10);
		right_.setVisible(false);
		layout.layoutContainer(panel_);
		assertEquals(10, left_.getWidth());
		// With right hidden, the middle runs from 4+10+3 = 17 to 200-2-5 = 193, a width of 176.
		assertEquals(200 - 2 - 5 - 17, middle_.getWidth());

		// Too narrow: the middle shrinks to nothing rather than to a negative width.
		right_.setVisible(true);
		panel_.setSize(60, 40);
		layout.layoutContainer(panel_);
		// At width 60 the sides and gaps need more than the space, so the middle width is clamped
		// to 0.
		assertEquals(0, middle_.getWidth());

		try {
			layout.addLayoutComponent("CENTER", middle_);
			fail();
		} catch (IllegalArgumentException e) {
			// The exception's message is the rejected constraint name.
			assertEquals("CENTER", e.getMessage());
		}
	}

	private ThreePanelLayout layout() throws Exception {
		ThreePanelLayout layout = new ThreePanelLayout();
		// Each call reuses the same panel and labels, so a change such as right_'s visibility
		// carries over to the next layout.
		panel_.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		layout.addLayoutComponent(ThreePanelLayout.LEFT, left_);
		layout.addLayoutComponent(ThreePanelLayout.MIDDLE, middle_);
		layout.addLayoutComponent(ThreePanelLayout.RIGHT, right_);
		layout.setLeftHGap(2);
		layout.setMiddleLeftHGap(3);
		layout.setMiddleRightHGap(4);
		layout.setRightHGap(5);
		layout.setVGap(1);
		return layout;
	}

	private static JLabel label(int width, int height) {
		JLabel label = new JLabel();
		label.setPreferredSize(new Dimension(width, height));
		return label;
	}
}
