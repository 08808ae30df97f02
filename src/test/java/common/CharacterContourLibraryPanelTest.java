/*
 * Exercises CharacterContourLibraryPanel on the event thread with libraries built from one-letter
 * models over small grey images. Tiles are listed in name order, and only the selected tile shows
 * a name field while editing is on. A press selects a tile, and the tooltip-found delete buttons
 * remove models from the library itself and fire MODELS_DELETED. Zooming out keeps every tile, and
 * setting another library selects its first tile.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vdcomm.WTCharContourModel;
import vdcomm.WTCharContourModelList;
import vdcomm.WTFontVerificationLibrary;
import vdcomm.WTImage;

/** The tiles of a font verification library. */
public class CharacterContourLibraryPanelTest
{
    /**
     * Holds the image files behind each model; they are deleted after every test.
     */
    @Rule
    public TemporaryFolder tmp_ = new TemporaryFolder();

    @Test
    public void selectsEditsAndDeletesTiles() throws Exception
    {
        // Models are made in the order C, A, B but shown sorted, so the first tile is "A" and the
        // third is "C".
        WTFontVerificationLibrary library = library("CAB");
        List<CharacterContourLibraryEvent> events = new ArrayList<CharacterContourLibraryEvent>();
        SwingUtilities.invokeAndWait(() -> {
            CharacterContourLibraryPanel panel = new CharacterContourLibraryPanel();
            // Records every library event so the last one can be checked after a delete.
            panel.addLibraryEventListener(events::add);
            panel.setLibrary(library);
            List<CharacterContourLibraryPanel.CharContourModelPanel_> tiles = tiles(panel);
            assertEquals(3, tiles.size());
            assertEquals("A", nameField(tiles.get(0)).getText());

            // editing off hides the selected tile's name field; editing on brings it back
            panel.setEditable(false);
            assertEquals(null, nameField(tiles.get(0)));
            panel.setEditable(true);
            assertNotNull(nameField(tiles.get(0)));

            // select "C", then delete it
            tiles.get(2).dispatchEvent(new MouseEvent(tiles.get(2), MouseEvent.MOUSE_PRESSED, 0,
                                                      InputEvent.BUTTON1_MASK, 2, 2, 1, false));
            assertEquals(null, nameField(tiles.get(0)));
            assertEquals("C", nameField(tiles.get(2)).getText());
            // Deleting acts on the library's own model list, not only on the tiles.
            button(panel, "Delete_Character_Model").doClick();
            assertEquals(2, library.getCharContourModels().length());
            assertEquals(2, tiles(panel).size());
            assertEquals(CharacterContourLibraryEvent.MODELS_DELETED,
                         events.get(events.size() - 1).getChangeType());

            button(panel, "Delete_All_Character_Models").doClick();
            assertEquals(0, library.getCharContourModels().length());
            assertTrue(tiles(panel).isEmpty());
            // With no models left there is nothing to delete, so the button is disabled.
            assertFalse(button(panel, "Delete_Character_Model").isEnabled());
        });
    }

    /** Zoomed out to the least, small tiles still show; another library selects its first tile, which delete removes. */
    @Test
    public void zoomOutAndAnotherLibraryKeepTilesAndSelection() throws Exception
    {
        WTFontVerificationLibrary first = library("CAB"), other = library("XY");
        SwingUtilities.invokeAndWait(() -> {
            CharacterContourLibraryPanel panel = new CharacterContourLibraryPanel();
            panel.setLibrary(first);
            panel.setZoom(0.1);
            assertEquals(3, tiles(panel).size());
            panel.setLibrary(other);
            // The first tile of the new library is selected at once, without any click.
            assertNotNull(nameField(tiles(panel).get(0)));
            button(panel, "Delete_Character_Model").doClick();
            // Deleting the selected "X" leaves "Y" as the library's first model.
            assertEquals("Y", other.getCharContourModels().getList()[0].getName());
        });
    }

    /**
     * Builds one model per character of names, each over its own blank 8 by 12 greyscale PNG.
     */
    private WTFontVerificationLibrary library(String names) throws Exception
    {
        WTCharContourModel[] models = new WTCharContourModel[names.length()];
        for (int i = 0; i < models.length; i++)
        {
            File file = tmp_.newFile();
            ImageIO.write(new BufferedImage(8, 12, BufferedImage.TYPE_BYTE_GRAY), "png", file);
            models[i] = new WTCharContourModel(names.substring(i, i + 1), new WTImage(file.getPath()));
        }
        return new WTFontVerificationLibrary(new WTCharContourModelList(models));
    }

    /**
     * Collects tiles in component order, without looking inside a tile.
     */
    private static List<CharacterContourLibraryPanel.CharContourModelPanel_> tiles(Container c)
    {
        List<CharacterContourLibraryPanel.CharContourModelPanel_> tiles =
            new ArrayList<CharacterContourLibraryPanel.CharContourModelPanel_>();
        for (Component child : c.getComponents())
        {
            if (child instanceof CharacterContourLibraryPanel.CharContourModelPanel_)
            {
                tiles.add((CharacterContourLibraryPanel.CharContourModelPanel_) child);
            }
            else if (child instanceof Container)
            {
                tiles.addAll(tiles((Container) child));
            }
        }
        return tiles;
    }

    /**
     * Looks only at the tile's direct children; null means no name field is shown.
     */
    private static JTextField nameField(Container tile)
    {
        for (Component child : tile.getComponents())
        {
            if (child instanceof JTextField)
            {
                return (JTextField) child;
            }
        }
        return null;
    }

    /**
     * Buttons carry no text, so they are matched by the localized tooltip for tipKey, searching
     * nested containers.
     */
    private static JButton button(Container c, String tipKey)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JButton && Localizer.getString(tipKey).equals(((JButton) child).getToolTipText()))
            {
                return (JButton) child;
            }
            if (child instanceof Container && button((Container) child, tipKey) != null)
            {
                return button((Container) child, tipKey);
            }
        }
        return null;
    }
}
