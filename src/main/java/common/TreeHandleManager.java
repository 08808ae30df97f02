package common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Supplies the handle geometry and paints the connecting lines for each cell of a tree.
 */
public interface TreeHandleManager
{
   // Lines that display the tree structure are typically drawn between the
   // rectangle that is the visible part of a cell, and the rectangle
   // considered part of the cell that bounds it's renderer.
   public int getIndent();

   // Each component rendered as a cell has a "handle" associated with it.
   // If the cell contains a component with children, this handle will show an
   // open or close symbol.  This method identifies the bounds of this symbol
   // for it or subsequent elements to use so that it doesn't draw itself on
   // top of the handle.
   public Rectangle getHandleBounds(Component component);

   public void paintHandle(Component component,
                           boolean isOpen,
                           boolean isLeaf,
                           Graphics graphics,
                           Object value);

   public void paintLeadingLine(Component component, Graphics graphics);

   public void paintTrailingLine(Component component, Graphics graphics);

   /**
    * Draws the lines that connect a cell to its parent cell.
    */
   public void paintParentLines(Component parentCell, Component cell,
    Graphics graphics);
}
