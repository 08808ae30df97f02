/*
 * Builds a FontLibraryPanel on the event thread over font libraries made from small grey PNG
 * files, and drives it through its package-visible fields: tiles, buttons and text fields are
 * reached directly, then clicked or sent events. Each edit is checked on both sides, in the
 * library's own model order and in the tiles' sorted order, and also through the FontLibraryEvent
 * notices the panel sends to its listener. In the first test the listener also plays the host,
 * floating the panel when asked.
 */
package common;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vdcomm.WTCharModel;
import vdcomm.WTCharModelList;
import vdcomm.WTFontLibrary;
import vdcomm.WTImage;

public class FontLibraryPanelTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every event the panel has sent, in order; lastType reads the newest.
     */
    private final List<FontLibraryEvent> events_ = new ArrayList<FontLibraryEvent>();

    /**
     * Writes an 8 by 12 grey image with one pixel at level 128, at (3,5), to a PNG named after the
     * model and wraps it as a character model, so each model has a real image file.
     */
    private WTCharModel model(String name) throws Exception
    {
        File file = new File(tmp.getRoot(), name + ".png");
        BufferedImage image = new BufferedImage(8, 12, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setSample(3, 5, 0, 128);   // the character's stroke
        ImageIO.write(image, "png", file);
        return new WTCharModel(name, new WTImage(file.getPath()));
    }

    private static FontLibraryPanel.CharModelPanel_ tile(FontLibraryPanel panel, int i)
    {
        // Tiles are the children of libraryPanel_ in display order, so index 0 is the first tile
        // shown.
        return (FontLibraryPanel.CharModelPanel_) panel.libraryPanel_.getComponent(i);
    }

    private static String[] tileNames(FontLibraryPanel panel)
    {
        String[] names = new String[panel.libraryPanel_.getComponentCount()];
        for (int i = 0; i < names.length; i++) names[i] = tile(panel, i).nameLabel_.getText();
        return names;
    }

    /**
     * Names in the library's own order, which a rename leaves as it was and which differs from the
     * sorted tiles.
     */
    private static String[] libraryNames(WTFontLibrary library)
    {
        WTCharModel[] models = library.getCharModels().getList();
        String[] names = new String[models.length];
        for (int i = 0; i < names.length; i++) names[i] = models[i].getName();
        return names;
    }

    private static void press(FontLibraryPanel.CharModelPanel_ tile, int button)
    {
        // A single-click press at (2,2) inside the tile; button is the modifier mask that tells a
        // left click from a right one.
        tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_PRESSED, 0, button, 2, 2, 1, false));
    }

    /**
     * Throws an index error if no event has been sent yet.
     */
    private int lastType() { return events_.get(events_.size() - 1).getChangeType(); }

    /** Tiles of a font library show its characters' grey levels: select, rename, delete, zoom, pin to float, delete all; each edit reaches the library and the listeners. */
    @Test
    public void editsTheFontLibraryThroughItsTiles() throws Exception
    {
        final WTFontLibrary library = new WTFontLibrary(new WTCharModelList(
            new WTCharModel[] {model("C"), model("A"), model("B")}));
        OEMResources.init(new DefaultOEMResources(), false, null);   // as a host does, for the float window
        SwingUtilities.invokeAndWait(() -> {
            FontLibraryPanel panel = new FontLibraryPanel();
            panel.addFontLibraryEventListener(e -> {
                events_.add(e);
                if (e.getChangeType() == FontLibraryEvent.FLOAT_PANEL)   // the host floats the panel
                    Floatable.getInstance().addPanel(panel, panel, new Dimension(200, 150));
            });
            panel.setFontLibrary(library);

            // tiles sorted by name, the first selected with its name editable
            assertArrayEquals(new String[] {"A", "B", "C"}, tileNames(panel));
            assertSame(tile(panel, 0), panel.currCharModelPanel_);
            assertSame(tile(panel, 0).editNameText_.getParent(), tile(panel, 0));
            Icon shown = tile(panel, 0).imageLabel_.getIcon();   // the tile shows the file's grey levels
            BufferedImage screen = new BufferedImage(shown.getIconWidth(), shown.getIconHeight(), BufferedImage.TYPE_INT_RGB);
            shown.paintIcon(null, screen.getGraphics(), 0, 0);
            // Sample 128 in a grey image reads back as RGB 0x808080, so at zoom 1 the icon shows
            // the stored grey level at the same pixel.
            assertEquals(0x808080, screen.getRGB(3, 5) & 0xffffff);

            // select "B" with the mouse, rename it to "D" with Enter
            press(tile(panel, 1), InputEvent.BUTTON1_MASK);
            assertSame(tile(panel, 1), panel.currCharModelPanel_);
            FontLibraryPanel.CharModelPanel_ b = tile(panel, 1);
            b.editNameText_.setText("D");
            KeyEvent enter = new KeyEvent(b.editNameText_, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
            // The Enter release goes straight to the editor's key listeners, so the rename applies
            // without the field needing focus.
            for (KeyListener l : b.editNameText_.getKeyListeners()) l.keyReleased(enter);
            // The library replaces "B" with "D" in place, while the tiles re-sort and move "C" to
            // index 1.
            assertArrayEquals(new String[] {"C", "A", "D"}, libraryNames(library));
            assertArrayEquals(new String[] {"A", "C", "D"}, tileNames(panel));
            assertEquals(FontLibraryEvent.MODIFICATION, lastType());
            assertSame(library, events_.get(events_.size() - 1).getFontLibrary());

            // delete the selected model ("C" now sits where "B" was)
            press(tile(panel, 1), InputEvent.BUTTON1_MASK);
            panel.deleteButton_.doClick();
            assertArrayEquals(new String[] {"A", "D"}, libraryNames(library));
            assertArrayEquals(new String[] {"A", "D"}, tileNames(panel));
            assertEquals(FontLibraryEvent.MODELS_DELETED, lastType());

            // zoom mode: left click zooms in, right click zooms out, "100%" restores
            panel.zoomButton_.doClick();
            // Zoom mode turns Delete off until the second zoomButton_ click ends it.
            assertFalse(panel.deleteButton_.isEnabled());
            press(tile(panel, 0), InputEvent.BUTTON1_MASK);
            assertEquals(1.25, panel.getZoom(), 0);
            assertEquals(FontLibraryEvent.ZOOM, lastType());
            assertEquals(1.25, events_.get(events_.size() - 1).getZoomFactor(), 0);
            Icon icon = tile(panel, 0).imageLabel_.getIcon();
            // At zoom 1.25 the 8 by 12 image is drawn 10 by 15.
            assertEquals(10, icon.getIconWidth());
            assertEquals(15, icon.getIconHeight());
            press(tile(panel, 0), InputEvent.BUTTON3_MASK);
            press(tile(panel, 0), InputEvent.BUTTON3_MASK);
            // From 1.25, two right clicks leave 0.75, below the 1.0 the panel started at, so
            // zooming out can go below 100%.
            assertEquals(0.75, panel.getZoom(), 0);
            panel.zoomButton_.doClick();
            assertTrue(panel.deleteButton_.isEnabled());
            panel.zoom100Button_.doClick();
            assertEquals(1.0, panel.getZoom(), 0);
            // Back at 1.0 the icon is the image's own 8 pixels wide.
            assertEquals(8, tile(panel, 0).imageLabel_.getIcon().getIconWidth());

            // pin: floats the panel in the float window; pin again: back
            panel.setEnableFloating(true);
            panel.floatButton_.doClick();
            assertEquals(FontLibraryEvent.FLOAT_PANEL, lastType());
            assertTrue(Floatable.getInstance().isFloating());
            assertSame(panel, Floatable.getInstance().getPanel());
            panel.floatButton_.doClick();
            assertFalse(panel.floating_);
            assertFalse(Floatable.getInstance().isVisible());

            // delete all
            panel.deleteAllButton_.doClick();
            assertEquals(0, library.getCharModels().length());
            assertEquals(0, panel.libraryPanel_.getComponentCount());
            assertFalse(panel.deleteButton_.isEnabled());
            assertEquals(FontLibraryEvent.MODELS_DELETED, lastType());
        });
    }

    /** Another library with more or fewer models, set while the first tile is selected: its first tile is selected and deleted. */
    @Test
    public void anotherLibrarySelectsItsFirstTile() throws Exception
    {
        WTFontLibrary first = new WTFontLibrary(new WTCharModelList(new WTCharModel[] {model("C"), model("A"), model("B")}));
        WTFontLibrary other = new WTFontLibrary(new WTCharModelList(new WTCharModel[] {model("X"), model("Y")}));
        SwingUtilities.invokeAndWait(() -> {
            FontLibraryPanel panel = new FontLibraryPanel();
            panel.setFontLibrary(first);
            panel.setFontLibrary(other);
            // After the switch, the selection is the new library's first tile rather than one left
            // over from the first library, and Delete removes "X", leaving "Y".
            assertSame(tile(panel, 0), panel.currCharModelPanel_);
            panel.deleteButton_.doClick();
            assertArrayEquals(new String[] {"Y"}, libraryNames(other));
        });
    }
}
