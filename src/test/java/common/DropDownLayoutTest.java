/*
 * Tests that DropDownLayout hides the buttons that overflow the bar behind its drop-down button,
 * records them by their original index, and restores them in order when the bar widens, firing one
 * change event per change. Without a drop-down button nothing is hidden. Bars are resized directly
 * and validated on the event thread.
 */
package common;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DropDownLayoutTest {

	@Test
	public void overflowingButtonsGoToTheDropDownAndComeBack() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JButton dropDown = button(">>", 20);
			// Left alignment and zero gaps, so 50-pixel buttons sit at x = 0, 50, 100 and so on.
			DropDownLayout layout = new DropDownLayout(dropDown, FlowLayout.LEFT, 0, 0);
			int[] changes = new int[1];
			// Counts change events, checked after the three resizes.
			layout.addChangeListener(event -> changes[0]++);
			JPanel bar = new JPanel(layout);
			for (int i = 0; i < 5; i++) {
				bar.add(button("B" + i, 50));
			}
			// The bar is sized directly: resizing a window races with its native peer.
			JFrame frame = new JFrame();
			frame.setLayout(null);
			frame.add(bar);
			frame.addNotify();
			resize(bar, 400);
			assertEquals("[B0, B1, B2, B3, B4]", texts(bar));

			// Too narrow: the buttons that overflow are hidden behind the drop-down button.
			resize(bar, 180);
			// At 180 pixels, three buttons plus the drop-down take 150 + 20 = 170; a fourth button
			// would need 200.
			assertEquals("[B0, B1, B2, >>]", texts(bar));
			// Hidden buttons are keyed by their index among the bar's buttons.
			assertEquals(new TreeSet<>(List.of(3, 4)), new TreeSet<>(layout.getButtonsNotShown().keySet()));
			assertEquals("B3", ((AbstractButton) layout.getButtonsNotShown().get(3)).getText());
			// The drop-down button follows B2 directly, at 3 * 50 = 150.
			assertEquals(150, dropDown.getX());

			// Wider again: the hidden buttons come back in order, one that still overflows stays hidden.
			resize(bar, 240);
			// At 240 pixels, four buttons plus the drop-down take 220, but all five would need
			// 250.
			assertEquals("[B0, B1, B2, B3, >>]", texts(bar));
			resize(bar, 400);
			assertEquals("[B0, B1, B2, B3, B4]", texts(bar));
			assertEquals(0, layout.getButtonsNotShown().size());
			// One event each for 180, 240 and the final 400; the first 400 hides nothing and fires
			// none.
			assertEquals(3, changes[0]);
			frame.dispose();
		});
	}

	@Test
	public void withoutDropDownButtonNoButtonIsHidden() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DropDownLayout layout = new DropDownLayout(FlowLayout.LEFT);
			layout.addChangeListener(event -> {});
			JPanel bar = new JPanel(layout);
			for (int i = 0; i < 3; i++) {
				bar.add(button("B" + i, 50));
			}
			// 80 pixels hold only one 50-pixel button, yet all three stay without a drop-down
			// button.
			bar.setSize(80, 30);
			bar.doLayout();
			assertEquals("[B0, B1, B2]", texts(bar));
			assertEquals(0, layout.getButtonsNotShown().size());
		});
	}

	/**
	 * validate lays out the bar at its new width at once.
	 */
	private static void resize(JPanel bar, int width) {
		bar.setBounds(0, 0, width, 30);
		bar.validate();
	}

	private static JButton button(String text, int width) {
		JButton button = new JButton(text);
		button.setPreferredSize(new Dimension(width, 20));
		return button;
	}

	/**
	 * Casts every child, the drop-down button included, to AbstractButton.
	 */
	private static String texts(JPanel bar) {
		List<String> texts = new ArrayList<>();
		for (Component button : bar.getComponents()) {
			texts.add(((AbstractButton) button).getText());
		}
		return texts.toString();
	}
}
