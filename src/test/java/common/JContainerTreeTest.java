/*
 * Tests a Swing tree that shows the nodes of a DefaultTreeModel as FocusableLabel cells and opens
 * or closes nodes on synthetic mouse presses at the handle positions given by a
 * DefaultTreeHandleManager. The first test does most of its work on the event thread with
 * invokeAndWait. It leaves the event thread only to poll for window activation and focus, so those
 * events can arrive meanwhile. The second test paints the tree into an off-screen image and
 * samples pixel darkness at points relative to the handle bounds. Cells are always read back
 * sorted by y, so each expected string follows on-screen order.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.After;
import org.junit.Test;

public class JContainerTreeTest {

	/**
	 * Backgrounds the assertions expect on a selected cell, first without the keyboard focus and
	 * then with it.
	 */
	private static final Color SELECTED = new Color(224, 224, 224);
	private static final Color FOCUSED = new Color(128, 128, 255);

	private final DefaultMutableTreeNode root_ = new DefaultMutableTreeNode("Cameras");
	private final DefaultMutableTreeNode camera_ = new DefaultMutableTreeNode("Camera 1");
	private final DefaultMutableTreeNode emulator_ = new DefaultMutableTreeNode("Emulator");
	private final DefaultTreeModel model_ = new DefaultTreeModel(root_);
	/**
	 * Kept apart from the tree and used only to work out where a cell's handle should be, so
	 * presses and pixel checks land where the default manager places handles.
	 */
	private final DefaultTreeHandleManager handles_ = new DefaultTreeHandleManager();
	private JContainerTree tree_;
	private JFrame frame_;

	/**
	 * JUnit builds a new instance for each test method, so each test starts from this three-level
	 * model with every node closed.
	 */
	public JContainerTreeTest() {
		root_.add(camera_);
		root_.add(emulator_);
		camera_.add(new DefaultMutableTreeNode("Tool A"));
	}

	@After
	public void tearDown() throws Exception {
		// frame_ stays null in the paint test, which never builds a frame, hence the check.
		SwingUtilities.invokeAndWait(() -> {
			if (frame_ != null) {
				frame_.dispose();
			}
		});
	}

	@Test
	public void showsOpensSelectsFiltersAndFollowsTheModel() throws Exception {
		List<String> opened = new ArrayList<>();
		List<TreeFilterListener> filterListeners = new ArrayList<>();
		List<String> hidden = new ArrayList<>();
		TreeFilter filter = new TreeFilter() {
			public boolean isObjectVisible(Object object) {
				return !hidden.contains(object);
			}
			public void addTreeFilterListener(TreeFilterListener listener) {
				filterListeners.add(listener);
			}
			public void removeTreeFilterListener(TreeFilterListener listener) {
				filterListeners.remove(listener);
			}
		};
		FocusableLabel[] emulator = new FocusableLabel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				tree_ = new JContainerTree(model_);
				tree_.setTreeOpener((cell, open) -> opened.add(((FocusableLabel) cell).getText() + " " + open));
				tree_.setTreeFilter(filter);
				frame_ = new JFrame();
				frame_.add(new JScrollPane(tree_));
				frame_.setBounds(0, 0, 300, 200);
				frame_.setVisible(true);
				// Only the root shows at first, because every node starts closed.
				assertEquals("[Cameras]", texts());

				// Handles open and close nodes.
				pressHandle("Cameras");
				assertEquals("[Cameras, Camera 1, Emulator]", texts());
				pressHandle("Camera 1");
				assertEquals("[Cameras, Camera 1, Tool A, Emulator]", texts());
				pressHandle("Camera 1");
				assertEquals("[Cameras, Camera 1, Emulator]", texts());
				pressHandle("Emulator"); // a leaf has no handle to open
				assertEquals("[Cameras true, Camera 1 true, Camera 1 false]", opened.toString());

				// A click selects a cell and unselects the previous one.
				FocusableLabel camera = cell("Camera 1");
				emulator[0] = cell("Emulator");
				// The press goes straight to the label at (3, 3) in the label's own coordinates,
				// not through the tree.
				press(camera, 3, 3);
				assertTrue(camera.isOpaque());
				assertEquals(SELECTED, camera.getBackground());
				press(emulator[0], 3, 3);
				// Selection is single: selecting Emulator clears Camera 1's opaque background.
				assertFalse(camera.isOpaque());
				assertTrue(emulator[0].isOpaque());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Once the selected cell has the focus, the selection shows as focused.
		for (int i = 0; i < 100 && !frame_.isActive(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> emulator[0].requestFocusInWindow());
		// treeHasFocus accepts any cell of the tree, so the exact owner is asserted separately on
		// the next line.
		for (int i = 0; i < 100 && !treeHasFocus(); i++) {
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(emulator[0].isFocusOwner());
			assertEquals(FOCUSED, emulator[0].getBackground());

			// The filter hides nodes when it changes.
			hidden.add("Emulator");
			// setTreeFilter registered exactly one listener, which this test then notifies by hand
			// in place of a real filter.
			assertEquals(1, filterListeners.size());
			filterListeners.get(0).filterChanged(new TreeFilterEvent(filter));
			assertEquals("[Cameras, Camera 1]", texts());

			// Model changes show up.
			camera_.setUserObject("Camera X");
			// setUserObject fires no model event, so nodeChanged is what makes the tree show the
			// new text.
			model_.nodeChanged(camera_);
			// Index 1 puts Camera 2 between Camera X and the still-hidden Emulator, which gives
			// three visible rows.
			model_.insertNodeInto(new DefaultMutableTreeNode("Camera 2"), root_, 1);
			assertEquals("[Cameras, Camera X, Camera 2]", texts());
			// Removing camera_ also takes away its closed child Tool A.
			model_.removeNodeFromParent(camera_);
			assertEquals("[Cameras, Camera 2]", texts());
		});
	}

	@Test
	public void paintsHandlesAndLinesWhereTheDefaultManagerExpects() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				// No frame is built here; the tree is sized and laid out by hand so it can paint
				// off-screen.
				tree_ = new JContainerTree(model_);
				// Opens the root so that both of its children get cells and handles.
				pressHandle("Cameras");
				tree_.setSize(200, 100);
				tree_.doLayout();
				BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
				tree_.paint(image.getGraphics());

				Rectangle root = handles_.getHandleBounds(cell("Cameras"));
				Rectangle camera = handles_.getHandleBounds(cell("Camera 1"));
				Rectangle emulator = handles_.getHandleBounds(cell("Emulator"));
				Component last = cell("Emulator");
				// Same 4-pixel offset into the handle that pressHandle uses, taken as the column
				// of the root's vertical lines.
				int rootX = root.x + 4;
				// An open node shows a minus, a closed one a plus, a leaf a dot without a box.
				assertFalse(dark(image, rootX, root.y + 2));
				assertTrue(dark(image, camera.x + 4, camera.y + 2));
				assertTrue(dark(image, emulator.x + 4, emulator.y + 4));
				assertFalse(dark(image, emulator.x, emulator.y));
				// Leading line above the first handle; the parent line joins the children to the
				// parent's handle and stops at the last child; trailing line below the last handle.
				assertTrue(dark(image, rootX, 1));
				assertTrue(dark(image, rootX, camera.y + 4));
				assertTrue(dark(image, rootX, emulator.y + 4));
				// last.getY() + last.getHeight() - 1 is the bottom pixel row of the Emulator cell.
				assertFalse(dark(image, rootX, last.getY() + last.getHeight() - 1));
				assertTrue(dark(image, emulator.x + 4, last.getY() + last.getHeight() - 1));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/**
	 * Reads the global focus owner, so it can be called from the test thread while it polls.
	 */
	private boolean treeHasFocus() {
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return owner != null && SwingUtilities.isDescendingFrom(owner, tree_);
	}

	/**
	 * Judges darkness by the red channel alone: red below 128 counts as dark.
	 */
	private static boolean dark(BufferedImage image, int x, int y) {
		return new Color(image.getRGB(x, y)).getRed() < 128;
	}

	/**
	 * Validating the parent and laying out the tree first makes cells added or removed by model
	 * and filter events show up before they are read.
	 */
	private String texts() {
		tree_.getParent().validate();
		tree_.doLayout();
		Component[] cells = tree_.getComponents();
		// Sorting by y makes the list follow screen order, whatever order the tree holds its
		// components in.
		Arrays.sort(cells, Comparator.comparingInt(Component::getY));
		List<String> texts = new ArrayList<>();
		for (Component cell : cells) {
			texts.add(((FocusableLabel) cell).getText());
		}
		return texts.toString();
	}

	/**
	 * Lays out first so the cells are current. Throws AssertionError naming the text when no cell
	 * shows it, such as a hidden or closed node.
	 */
	private FocusableLabel cell(String text) {
		tree_.doLayout();
		for (Component cell : tree_.getComponents()) {
			if (((FocusableLabel) cell).getText().equals(text)) {
				return (FocusableLabel) cell;
			}
		}
		throw new AssertionError(text);
	}

	/**
	 * Presses at (4, 4) inside the handle, in tree coordinates, and sends the event to the tree
	 * itself rather than to the cell.
	 */
	private void pressHandle(String text) {
		Rectangle handle = handles_.getHandleBounds(cell(text));
		press(tree_, handle.x + 4, handle.y + 4);
	}

	/**
	 * Only MOUSE_PRESSED is sent, with button 1 and a click count of 1, so every reaction under
	 * test must happen on the press alone.
	 */
	private static void press(Component component, int x, int y) {
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
