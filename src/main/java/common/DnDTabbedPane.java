package common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragSource;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A tabbed pane whose tabs the user drags with the mouse to another place,
 * in this pane or in another DnDTabbedPane of the same window.
 * While dragging, a GhostGlassPane shows the tab's ghost and the drop line.
 */
public class DnDTabbedPane extends JTabbedPane
{
    private static final int    LINE_WIDTH = 3;
    private static final Color  LINE_COLOR = new Color( 0, 100, 255 );

    private GhostGlassPane  glassPane_;
    private Point           startPoint_;       // where the mouse was pressed
    private int             dragTabIndex_;     // tab under the press, -1 if none
    private DnDTabbedPane   target_;           // pane under the mouse while dragging, null if not dragging
    private DropLocation    dropLocation_;     // set while this pane is the target

    /**
     * Where a dragged tab would go.
     */
    public static final class DropLocation
    {
        private final int      index_;
        private final boolean  dropable_;

        private DropLocation( int index, boolean dropable )
        {
            index_ = index;
            dropable_ = dropable;
        }

        /** @return  The tab index the tab would be inserted at, -1 if not over a tab. */
        public int getIndex()
        {
            return index_;
        }

        /** @return  True if releasing the mouse here moves the tab. */
        public boolean isDropable()
        {
            return dropable_;
        }
    }

    //コンストラクタ
    public DnDTabbedPane()
    {
        super();
        glassPane_ = new GhostGlassPane( this );
        MouseAdapter  mouse = new MouseAdapter()
        {
            public void mousePressed( MouseEvent e )
            {
                startPoint_ = e.getPoint();
                dragTabIndex_ = indexAtLocation( e.getX(), e.getY() );
            }

            public void mouseDragged( MouseEvent e )
            {
                drag( e.getPoint() );
            }

            public void mouseReleased( MouseEvent e )
            {
                drop();
            }
        };
        addMouseListener( mouse );
        addMouseMotionListener( mouse );
    }

    /**
     * @return  Where the dragged tab would go in this pane, null when nothing is dragged over it.
     */
    public DropLocation getDropLocation()
    {
        return dropLocation_;
    }

    // ドロップ位置の線をグラスペインの座標で描画する
    public void paintDropLine( Graphics2D g2 )
    {
        boolean  horizontal = ( TOP == getTabPlacement() ) || ( BOTTOM == getTabPlacement() );
        int      index = dropLocation_.getIndex();
        boolean  end = ( index == getTabCount() ) && ( index > 0 );
        Rectangle  r = ( 0 == getTabCount() ) ? new Rectangle( getSize() ) : getBoundsAt( end ? index - 1 : index );
        Rectangle  line = horizontal
            ? new Rectangle( ( end ? r.x + r.width : r.x ) - LINE_WIDTH / 2, r.y, LINE_WIDTH, r.height )
            : new Rectangle( r.x, ( end ? r.y + r.height : r.y ) - LINE_WIDTH / 2, r.width, LINE_WIDTH );
        g2.setColor( LINE_COLOR );
        g2.fill( SwingUtilities.convertRectangle( this, line, getRootPane().getGlassPane() ) );
    }

    // The index a tab dropped at p (in this pane's coordinates) would take, -1 if p is not on a tab.
    private int indexAt( Point p )
    {
        boolean  horizontal = ( TOP == getTabPlacement() ) || ( BOTTOM == getTabPlacement() );
        if ( 0 == getTabCount() )
        {
            return 0;
        }
        for ( int i = 0; i < getTabCount(); i++ )
        {
            Rectangle  r = getBoundsAt( i );
            if ( r.contains( p ) )
            {
                // 前半分ならタブの前、後ろ半分ならタブの後ろ
                return ( horizontal ? p.x > r.getCenterX() : p.y > r.getCenterY() ) ? i + 1 : i;
            }
        }
        return -1;
    }

    private void drag( Point p )
    {
        if ( null == target_ )
        {
            if (( dragTabIndex_ < 0 ) || ( startPoint_.distance( p ) < DragSource.getDragThreshold() ))
            {
                return;
            }
            // Start: the ghost is an image of the dragged tab.
            Rectangle  r = getBoundsAt( dragTabIndex_ );
            BufferedImage  image = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB );
            Graphics2D  g2 = image.createGraphics();
            paint( g2 );
            g2.dispose();
            glassPane_.setImage( image.getSubimage( r.x, r.y, r.width, r.height ) );
            getRootPane().setGlassPane( glassPane_ );
            glassPane_.setVisible( true );
            target_ = this;
        }

        // Find the DnDTabbedPane under the mouse; outside of any, the ghost stays on this one.
        Component  layered = getRootPane().getLayeredPane();
        Point  lp = SwingUtilities.convertPoint( this, p, layered );
        Component  c = SwingUtilities.getDeepestComponentAt( layered, lp.x, lp.y );
        while (( null != c ) && !( c instanceof DnDTabbedPane ))
        {
            c = c.getParent();
        }
        DnDTabbedPane  target = ( null == c ) ? this : (DnDTabbedPane) c;
        int  index = ( null == c ) ? -1 : target.indexAt( SwingUtilities.convertPoint( this, p, target ) );
        boolean  sameSpot = ( target == this ) && (( index == dragTabIndex_ ) || ( index == dragTabIndex_ + 1 ));

        target_.dropLocation_ = null;
        target_ = target;
        target.dropLocation_ = new DropLocation( index, ( index >= 0 ) && !sameSpot );
        glassPane_.setTargetTabbedPane( target );
        glassPane_.repaint();
    }

    private void drop()
    {
        if ( null == target_ )
        {
            return;
        }
        DnDTabbedPane  target = target_;
        DropLocation  dl = target.dropLocation_;
        target.dropLocation_ = null;
        target_ = null;
        glassPane_.setVisible( false );

        if ( dl.isDropable() )
        {
            String  title = getTitleAt( dragTabIndex_ );
            Component  comp = getComponentAt( dragTabIndex_ );
            Icon  icon = getIconAt( dragTabIndex_ );
            String  tip = getToolTipTextAt( dragTabIndex_ );
            int  index = (( target == this ) && ( dl.getIndex() > dragTabIndex_ )) ? dl.getIndex() - 1 : dl.getIndex();
            removeTabAt( dragTabIndex_ );
            target.insertTab( title, icon, comp, tip, index );
            target.setSelectedIndex( index );
        }
    }
}
