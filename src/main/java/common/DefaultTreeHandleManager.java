package common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
Class for managing tree handles.  The handle consists of a 'plus'/'minus' sign and two lines.
The handle is drawn at the left side of the tree cell.  This handle manager's handle width
is 8 pixels and its indent from the left edge of the tree is 20 pixels.  This tree handle manager
does not support changing of the width of the handle or the indent.  A line is drawn
from the right margin of the handle to the left edge of the tree cell.
**/

public class DefaultTreeHandleManager
    implements TreeHandleManager
{
  /**
   * INDENT is the whole gap between a cell and its parent's column; getHandleBounds centres the
   * handle in the middle of this gap.
   */
  protected static final int INDENT               = 20;  // Overall indent from
                                                         // left edge of tree.
  protected static final int HANDLE_HEIGHT        = 8;
  protected static final int HANDLE_WIDTH         = 8;
  protected static final int PLUSMINUS_GAP        = 2;

/**
Default constructor.
**/
  public DefaultTreeHandleManager()
  {
    // Empty constructor.
  }

/**
Returns the amount of indent for each level of the tree.

@return  The amount of indent for each level of the tree.
**/
  public int getIndent ()
  {
    return INDENT;
  }

/*********************************************************************************
 **  Public Methods -- TreeHandleManager Interface
 *********************************************************************************/

/**
Returns the bounds of the handle for the tree cell.

@param  cell          The component that provides the current dimension of the tree cell for which
                      the bounds is being queried.
@return               The location and bounds of the handle.
**/
  public Rectangle getHandleBounds (Component cell)
  {
    Rectangle handleBounds = new Rectangle ();
    Rectangle cellBounds = cell.getBounds ();

    int midHeight = cellBounds.y + cellBounds.height / 2;

    // Centres the handle in the indent gap left of the cell. For a cell at x=40: 40 - 10 - 4 = 26,
    // so the 8-pixel handle spans 26..34 with its centre at 30, halfway between 20 and 40.
    handleBounds.x = cellBounds.x - (INDENT / 2) - (HANDLE_WIDTH / 2);
    // Centres vertically on the cell. A cell at y=0 with height 20 gives midHeight 10 and handle y
    // 6.
    handleBounds.y = midHeight - (HANDLE_HEIGHT / 2);
    handleBounds.width = HANDLE_WIDTH;
    handleBounds.height = HANDLE_HEIGHT;

    return handleBounds;

  }

/**
Paints the handle for the tree cell.

@param cell          The component that provides the current dimension of the tree cell.
@param isOpen        Whether or not the tree cell is an open node.
@param isLeaf        Whether or not the tree cell is a leaf node.
@param g             The Graphics instance used to render the handle.
@param userObject    The object that owns the cell.
**/
  public void paintHandle (Component cell, boolean isOpen, boolean isLeaf,
                            Graphics g, Object userObject)
  {
    Rectangle handleBounds = getHandleBounds (cell);
    Rectangle cellBounds = cell.getBounds ();

    int yTop = handleBounds.y;
    int yMid = yTop + (handleBounds.height / 2);
    int right = handleBounds.x + handleBounds.width;

    if (isLeaf)
    {
      // A leaf has no box, so its connector starts one pixel past the handle edge and stops one
      // pixel short of the cell. The dot is inset two pixels inside the handle area.
      g.drawLine (right + 1, yMid, cellBounds.x - 1, yMid);
      g.fillOval (handleBounds.x + 2, handleBounds.y + 2,
                  handleBounds.width - 3, handleBounds.height - 3);
    }
    else
    {
      // Draw a rectangle for the handle.
      g.drawRect (handleBounds.x, handleBounds.y,
                  handleBounds.width, handleBounds.height);

      // Draw a line extending from plus/minus graphic to the left edge of the tree cell.
      g.drawLine (right, yMid, cellBounds.x - 1, yMid);

      // Draw a line in the center of of the rectangle (horizontally).
      g.drawLine (handleBounds.x + PLUSMINUS_GAP, yMid, right - PLUSMINUS_GAP, yMid);

      // Node is minimized (not isOpen) draw vertical line to complete plus symbol.
      if (!isOpen)
      {
        // The stroke runs from yTop+2 to yTop+6 with gap 2 and height 8, matching the horizontal
        // bar, so the plus is symmetric.
        int middle = handleBounds.x + (handleBounds.width / 2);
        g.drawLine (middle, yTop + PLUSMINUS_GAP, middle, yTop + handleBounds.height - PLUSMINUS_GAP);
      }
    }

  }

/**
Paints the line that drawn at the start of the list of tree cells.

@param cell          The component that provides the current dimension of the tree cell.
@param g             The Graphics instance used to render the line.
**/
  public void paintLeadingLine (Component cell, Graphics g)
  {
    Rectangle handleBounds = getHandleBounds (cell);
    // Graphics.getClipBounds returns null when no clip is set, so these line painters need a
    // clipped Graphics.
    Rectangle gClip = g.getClipBounds ();

    int middle = handleBounds.x + (handleBounds.width / 2);
    // The line runs from the top of the painted area down to the top of the handle.
    int top = gClip.y;
    int bottom = handleBounds.y;

    g.drawLine (middle, top, middle, bottom);
  }

/**
Paints the line that drawn at the end of the list of tree cells.

@param cell          The component that provides the current dimension of the tree cell.
@param g             The Graphics instance used to render the line.
**/
  public void paintTrailingLine (Component cell, Graphics g)
  {
    Rectangle handleBounds = getHandleBounds (cell);
    Rectangle gClip = g.getClipBounds ();

    int middle = handleBounds.x + (handleBounds.width / 2);
    // Starts one row below the box, because drawRect covers y through y+height.
    int top = handleBounds.y + handleBounds.height + 1;
    int bottom = gClip.y + gClip.height;

    g.drawLine (middle, top, middle, bottom);
  }

/**
Paints the line for the tree node that has child nodes.

@param parentCell    The component that provides the current dimension of the tree cell.
@param cell          The component that provides the current dimension of the tree cell.
@param g             The Graphics instance used to render the line.
**/
  public void paintParentLines (Component parentCell, Component cell, Graphics g)
  {
    // For this handle manager, the parent lines span the whole clip area.
    Rectangle handleBounds = getHandleBounds (parentCell);
    Rectangle gClip = g.getClipBounds ();

    // Only parentCell's handle position is used. The line covers the full clip height at the
    // centre of that handle.
    int middle = handleBounds.x + (handleBounds.width / 2);
    int top = gClip.y;
    int bottom = top + gClip.height;

    g.drawLine (middle, top, middle, bottom);
  }

}
