/*
 * Tests DnDTabbedPane on a shown frame with two panes stacked vertically, sending synthetic mouse
 * events to the upper pane. A drag past the threshold shows the ghost and a drop line on the glass
 * pane, and release moves the tab and selects it. A drag to its own place, below the tabs or
 * outside the window can't be dropped. Dragging into the other pane carries title, page, icon and
 * tooltip across.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DnDTabbedPaneTest
{
    private JFrame frame_;
    private DnDTabbedPane a_;
    private DnDTabbedPane b_;

    @Before
    public void setUp() throws Exception
    {
        // Built on the event thread; pane a_ gets four tabs and b_ one, one above the other in a
        // 400 by 300 frame.
        SwingUtilities.invokeAndWait( () -> {
            frame_ = new JFrame( "DnD" );
            a_ = new DnDTabbedPane();
            b_ = new DnDTabbedPane();
            for ( String s : new String[] { "Alpha", "Beta", "Gamma", "Delta" } )
            {
                a_.addTab( s, new JLabel( s ) );
            }
            b_.addTab( "Other", new JLabel( "Other" ) );
            frame_.setLayout( new GridLayout( 2, 1 ) );
            frame_.add( a_ );
            frame_.add( b_ );
            frame_.setBounds( 0, 0, 400, 300 );
            frame_.setVisible( true );
        } );
    }

    @After
    public void tearDown() throws Exception
    {
        SwingUtilities.invokeAndWait( () -> frame_.dispose() );
    }

    // Sends a left-button mouse event to pane a_ (drag events stay with the pane pressed on).
    private void mouse( int id, Point p )
    {
        a_.dispatchEvent( new MouseEvent( a_, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                                          p.x, p.y, 1, false, MouseEvent.BUTTON1 ) );
    }

    // A point of tab i of pane at fraction fx of its width, dy below its top, in a_'s coordinates.
    private Point at( DnDTabbedPane pane, int i, double fx, int dy )
    {
        // Every event goes to a_, so even points on b_ or outside the window are expressed in a_'s
        // coordinates.
        Rectangle r = pane.getBoundsAt( i );
        return SwingUtilities.convertPoint( pane, r.x + (int) ( r.width * fx ), r.y + dy, a_ );
    }

    private static String titles( DnDTabbedPane pane )
    {
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < pane.getTabCount(); i++ )
        {
            // Joins tab titles with single spaces, e.g. "Alpha Beta Gamma Delta".
            sb.append( i == 0 ? "" : " " ).append( pane.getTitleAt( i ) );
        }
        return sb.toString();
    }

    @Test
    public void dragShowsGhostAndDropLineAndReleaseMovesTab() throws Exception
    {
        Point[] p = new Point[ 2 ];
        SwingUtilities.invokeAndWait( () -> {
            mouse( MouseEvent.MOUSE_PRESSED, at( a_, 0, 0.5, 10 ) );
            p[ 0 ] = at( a_, 2, 0.75, 2 );   // near the top, so the ghost leaves the line's lower end clear
            // Three quarters into Gamma lands in its right half, so the drop index is after it: 3.
            mouse( MouseEvent.MOUSE_DRAGGED, p[ 0 ] );
            p[ 1 ] = new Point( p[ 0 ] );
            // The Robot needs screen coordinates, so a copy of the point is converted.
            SwingUtilities.convertPointToScreen( p[ 1 ], a_ );
        } );
        // The glass pane draws the ghost at the real pointer.
        Robot robot = new Robot();
        robot.mouseMove( p[ 1 ].x, p[ 1 ].y );
        robot.waitForIdle();
        SwingUtilities.invokeAndWait( () -> {
            Component glass = frame_.getRootPane().getGlassPane();
            assertTrue( glass instanceof GhostGlassPane );
            assertTrue( glass.isVisible() );
            // Index 3 is the gap between Gamma and Delta.
            assertEquals( 3, a_.getDropLocation().getIndex() );
            assertTrue( a_.getDropLocation().isDropable() );

            // Paints the glass pane off-screen so the ghost and line can be checked by pixel.
            BufferedImage img = new BufferedImage( glass.getWidth(), glass.getHeight(), BufferedImage.TYPE_INT_ARGB );
            Graphics2D g2 = img.createGraphics();
            glass.paint( g2 );
            g2.dispose();
            Point ghost = SwingUtilities.convertPoint( a_, p[ 0 ], glass );
            // Any non-zero alpha at the pointer means the ghost was drawn there.
            assertTrue( "ghost", ( img.getRGB( ghost.x, ghost.y ) >>> 24 ) > 0 );
            Rectangle d = a_.getBoundsAt( 3 );
            // Samples two pixels above the bottom at the left edge of tab 3, where the drop line
            // is drawn.
            Point line = SwingUtilities.convertPoint( a_, d.x, d.y + d.height - 2, glass );
            int rgb = img.getRGB( line.x, line.y );
            // The line pixel must be opaque, strongly blue and barely red.
            assertTrue( "drop line", ( rgb >>> 24 ) > 0 && ( rgb & 0xff ) > 200 && ( ( rgb >> 16 ) & 0xff ) < 50 );

            mouse( MouseEvent.MOUSE_RELEASED, p[ 0 ] );
            // Alpha goes to index 3 and leaves index 0, so it ends at index 2.
            assertEquals( "Beta Gamma Alpha Delta", titles( a_ ) );
            assertEquals( 2, a_.getSelectedIndex() );
            assertFalse( glass.isVisible() );
            assertNull( a_.getDropLocation() );
        } );
    }

    @Test
    public void dropsOnlyOnTabsOfAPaneAndCarriesTheTabAcross() throws Exception
    {
        SwingUtilities.invokeAndWait( () -> {
            // An icon and a tooltip are set so the cross-pane move can be checked to carry them.
            ImageIcon icon = new ImageIcon( new BufferedImage( 8, 8, BufferedImage.TYPE_INT_RGB ) );
            a_.setIconAt( 0, icon );
            a_.setToolTipTextAt( 0, "tip" );
            Component glass = frame_.getRootPane().getGlassPane();

            // A press that moves less than the drag threshold is no drag.
            mouse( MouseEvent.MOUSE_PRESSED, at( a_, 0, 0.5, 10 ) );
            // A one-pixel move stays under the threshold, so no drop location is set.
            mouse( MouseEvent.MOUSE_DRAGGED, at( a_, 0, 0.5, 11 ) );
            assertNull( a_.getDropLocation() );
            assertFalse( frame_.getRootPane().getGlassPane().isVisible() );

            // Its own place, the page below the tabs, and outside the window: no drop.
            Point[] nowhere = { at( a_, 0, 0.25, 10 ), at( a_, 1, 0.25, 10 ),
                                new Point( 5, a_.getHeight() - 5 ), new Point( -50, -50 ) };
            for ( Point p : nowhere )
            {
                mouse( MouseEvent.MOUSE_PRESSED, at( a_, 0, 0.5, 10 ) );
                mouse( MouseEvent.MOUSE_DRAGGED, p );
                // During these drags a drop location exists but is marked not droppable.
                assertFalse( p.toString(), a_.getDropLocation().isDropable() );
                mouse( MouseEvent.MOUSE_RELEASED, p );
                assertEquals( "Alpha Beta Gamma Delta", titles( a_ ) );
                assertFalse( frame_.getRootPane().getGlassPane().isVisible() );
            }

            // Into the other pane, after its tab: title, component, icon and tip go along.
            Component page = a_.getComponentAt( 0 );
            mouse( MouseEvent.MOUSE_PRESSED, at( a_, 0, 0.5, 10 ) );
            mouse( MouseEvent.MOUSE_DRAGGED, at( b_, 0, 0.75, 10 ) );
            // With the pointer over b_, the drop location moves to b_ and a_'s is cleared.
            assertNull( a_.getDropLocation() );
            // Three quarters into b_'s only tab gives index 1, after it.
            assertEquals( 1, b_.getDropLocation().getIndex() );
            assertTrue( b_.getDropLocation().isDropable() );
            mouse( MouseEvent.MOUSE_RELEASED, at( b_, 0, 0.75, 10 ) );
            assertEquals( "Beta Gamma Delta", titles( a_ ) );
            assertEquals( "Other Alpha", titles( b_ ) );
            assertEquals( 1, b_.getSelectedIndex() );
            // The very same page component moves; it is not rebuilt.
            assertSame( page, b_.getComponentAt( 1 ) );
            assertSame( icon, b_.getIconAt( 1 ) );
            assertEquals( "tip", b_.getToolTipTextAt( 1 ) );
            assertNull( b_.getDropLocation() );
            assertFalse( glass.isVisible() );
        } );
    }
}
