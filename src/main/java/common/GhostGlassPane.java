/*
 * Transparent overlay that, while a tab is dragged, draws a half-transparent ghost image centred
 * on the mouse and the target pane's drop line when its drop location accepts a drop. Callers
 * supply the image and the target DnDTabbedPane. Each repaint asks that pane for its drop location
 * and asks this panel for the pointer position, and it draws nothing unless all three are present.
 */
package common;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class GhostGlassPane extends JPanel
{
    private DnDTabbedPane  tabbedPane_;
    private BufferedImage  draggingGhost_;

    //コンストラクタ
    public GhostGlassPane( DnDTabbedPane  tabbedPane )
    {
        super();
        tabbedPane_  = tabbedPane;
        draggingGhost_ = null;
        // Non-opaque so the components underneath stay visible around the ghost.
        setOpaque( false );
    }

    public void setImage( BufferedImage  draggingGhost )
    {
        draggingGhost_ = draggingGhost;
    }

    // ゴーストをドラッグしているタブペインを設定
    public void setTargetTabbedPane( DnDTabbedPane tab )
    {
        tabbedPane_ = tab;
    }

    // ゴーストとドロップ位置の線を半透明で描画する
    public void paintComponent( Graphics g )
    {
        Graphics2D g2 = (Graphics2D) g;
        
        DnDTabbedPane.DropLocation  dl = tabbedPane_.getDropLocation();
        // Passing true also counts the pointer as inside when it is over child components; the
        // result is null when the pointer is outside, which skips painting.
        Point  p = getMousePosition( true );
        
        if (( null != draggingGhost_ ) && ( null != dl ) && ( null != p ))
        {
            g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.5f ) );

            // This is the line that appears when hovering over a drop location.
            if ( dl.isDropable() )
            {
                tabbedPane_.paintDropLine( g2 );
            }
            
            // Centres the image on the pointer: a 40-pixel-wide ghost with the pointer at x=100 is
            // drawn starting at x=80.
            double xx = p.getX() - draggingGhost_.getWidth( this ) / 2d;
            double yy = p.getY() - draggingGhost_.getHeight( this ) / 2d;
            g2.drawImage( draggingGhost_, (int)xx, (int)yy, this );
        }
    }
}
