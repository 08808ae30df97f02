package common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
A tree whose cells are real Swing components. Each visible node of the TreeModel is shown by a
child component made by the TreeCellManager; the TreeHandleManager paints the handles and the
lines that join the cells. A click on a handle opens or closes a node, a click on a cell selects
it. A TreeFilter hides the nodes whose user objects it does not accept, a TreeOpener is told
when a node is opened or closed.
**/

public class JContainerTree
    extends JPanel
    implements TreeFilterListener
{
  private transient TreeModel          model_;
  private transient TreeCellManager    cellManager_;
  private transient TreeHandleManager  handleManager_;
  private transient TreeFilter         filter_;
  private transient TreeOpener         opener_;
  private transient Listener_          listener_    = new Listener_ ();
  private transient Map<Object, Cell_> cells_       = new LinkedHashMap<Object, Cell_> (); // Visible nodes, top to bottom.
  private transient Set<Object>        openNodes_   = new HashSet<Object> ();
  private transient Object             selected_;
  private transient boolean            hasFocus_;

/**
A visible node and the component that shows it.
**/
  private static class Cell_
  {
    Object    node_;
    Object    userObject_;
    Component component_;
    Cell_     parent_;
    int       depth_;
    boolean   leaf_;
    int       lineEnd_;   // Where the parent lines to the next child start, while painting.
  }

/**
Follows the model, the clicks on the tree and its cells, and the focus of the cells.
**/
  private class Listener_
      extends MouseAdapter
      implements TreeModelListener, FocusListener
  {
    public void mousePressed (MouseEvent event)
    {
      try
      {
        for (Cell_ cell : cells_.values ())
        {
          if (event.getSource () == cell.component_)
          {
            select (cell);
            return;
          }
          if (!cell.leaf_ && event.getSource () == JContainerTree.this
              && handleManager_.getHandleBounds (cell.component_).contains (event.getPoint ()))
          {
            setOpen (cell, !openNodes_.contains (cell.node_));
            return;
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace ();
      }
    }

    public void focusGained (FocusEvent event)
    {
      changeFocus (true);
    }

    public void focusLost (FocusEvent event)
    {
      changeFocus (false);
    }

    public void treeNodesChanged (TreeModelEvent event)
    {
      try
      {
        rebuild ();
        Object[] nodes = event.getChildren ();
        for (Object node : nodes == null ? event.getPath () : nodes)
        {
          Cell_ cell = cells_.get (node);
          if (cell != null)
            cellManager_.updateTreeCellComponent (cell.component_, cell.userObject_);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace ();
      }
    }

    public void treeNodesInserted (TreeModelEvent event)
    {
      refresh ();
    }

    public void treeNodesRemoved (TreeModelEvent event)
    {
      refresh ();
    }

    public void treeStructureChanged (TreeModelEvent event)
    {
      refresh ();
    }

  } /* private class Listener_ */

/**
Constructs a JContainerTree with the default cell and handle managers.

@param  model        The model whose nodes are shown.
@exception Exception Thrown if the cells cannot be created.
**/
  public JContainerTree (TreeModel model)
    throws Exception
  {
    this (model, null, null);
  }

/**
Constructs a JContainerTree.

@param  model          The model whose nodes are shown.
@param  cellManager    Makes the cell components; a DefaultTreeCellManager if null.
@param  handleManager  Paints the handles and lines; a DefaultTreeHandleManager if null.
@exception Exception   Thrown if the cells cannot be created.
**/
  public JContainerTree (TreeModel model, TreeCellManager cellManager,
                         TreeHandleManager handleManager)
    throws Exception
  {
    super (null);
    model_ = model;
    cellManager_ = cellManager != null ? cellManager : new DefaultTreeCellManager ();
    handleManager_ = handleManager != null ? handleManager : new DefaultTreeHandleManager ();
    model_.addTreeModelListener (listener_);
    addMouseListener (listener_);
    rebuild ();
  }

/**
Sets the filter that decides which nodes are shown.

@param  filter       The filter, or null to show all nodes.
@exception Exception Thrown if the cells cannot be rebuilt.
**/
  public void setTreeFilter (TreeFilter filter)
    throws Exception
  {
    if (filter_ != null)
      filter_.removeTreeFilterListener (this);
    filter_ = filter;
    if (filter_ != null)
      filter_.addTreeFilterListener (this);
    rebuild ();
  }

/**
Sets the opener told whenever a node is opened or closed.

@param  opener  The opener, or null.
**/
  public void setTreeOpener (TreeOpener opener)
  {
    opener_ = opener;
  }

/**
Shows the nodes that the changed filter lets through.

@param  event  The filter event.
**/
  public void filterChanged (TreeFilterEvent event)
  {
    refresh ();
  }

/**
Places the cells top to bottom, each level indented, with room on the left for the handle.
**/
  public void doLayout ()
  {
    layoutCells (true);
  }

/**
Returns the size that shows all the visible cells.

@return  The preferred size.
**/
  public Dimension getPreferredSize ()
  {
    return layoutCells (false);
  }

/**
Paints the handles of the cells and the lines that join them.

@param  g  The Graphics instance used to paint.
**/
  protected void paintComponent (Graphics g)
  {
    super.paintComponent (g);
    g.setColor (getForeground ());

    Cell_ cell = null;
    for (Cell_ next : cells_.values ())
    {
      Rectangle handle = handleManager_.getHandleBounds (next.component_);
      if (cell == null)
      {
        Graphics clipped = clip (g, 0, handle.y);
        handleManager_.paintLeadingLine (next.component_, clipped);
        clipped.dispose ();
      }
      cell = next;
      handleManager_.paintHandle (cell.component_, openNodes_.contains (cell.node_), cell.leaf_,
                                  g, cell.userObject_);
      cell.lineEnd_ = handle.y + handle.height + 1;
      if (cell.parent_ != null)
      {
        // Join the child to its parent, from the parent's handle or the previous child down.
        int middle = handle.y + handle.height / 2;
        Graphics clipped = clip (g, cell.parent_.lineEnd_, middle + 1);
        handleManager_.paintParentLines (cell.parent_.component_, cell.component_, clipped);
        clipped.dispose ();
        cell.parent_.lineEnd_ = middle;
      }
    }
    if (cell != null)
    {
      Graphics clipped = clip (g, cell.lineEnd_, cell.component_.getY () + cell.component_.getHeight ());
      handleManager_.paintTrailingLine (cell.component_, clipped);
      clipped.dispose ();
    }
  }

/**
Returns a copy of the Graphics with its clip limited to the rows from top to bottom.
**/
  private Graphics clip (Graphics g, int top, int bottom)
  {
    Graphics clipped = g.create ();
    clipped.clipRect (0, top, getWidth (), bottom - top);
    return clipped;
  }

  private Dimension layoutCells (boolean place)
  {
    Insets insets = getInsets ();
    Dimension size = new Dimension (0, insets.top);
    for (Cell_ cell : cells_.values ())
    {
      Dimension cellSize = cell.component_.getPreferredSize ();
      int x = insets.left + (cell.depth_ + 1) * handleManager_.getIndent ();
      if (place)
        cell.component_.setBounds (x, size.height, cellSize.width, cellSize.height);
      size.width = Math.max (size.width, x + cellSize.width + insets.right);
      size.height += cellSize.height;
    }
    size.height += insets.bottom;
    return size;
  }

  private void setOpen (Cell_ cell, boolean open)
    throws Exception
  {
    if (open)
      openNodes_.add (cell.node_);
    else
      openNodes_.remove (cell.node_);
    rebuild ();
    if (opener_ != null)
      opener_.setOpen (cell.component_, open);
  }

  private void select (Cell_ cell)
    throws Exception
  {
    Cell_ previous = cells_.get (selected_);
    if (previous != null)
      cellManager_.changeCellState (previous.component_, previous.userObject_, false, false);
    selected_ = cell.node_;
    cellManager_.changeCellState (cell.component_, cell.userObject_, true, hasFocus_);
  }

  private void changeFocus (boolean hasFocus)
  {
    hasFocus_ = hasFocus;
    try
    {
      Cell_ cell = cells_.get (selected_);
      if (cell != null)
        cellManager_.changeCellState (cell.component_, cell.userObject_, true, hasFocus_);
    }
    catch (Exception e)
    {
      e.printStackTrace ();
    }
  }

  private void refresh ()
  {
    try
    {
      rebuild ();
    }
    catch (Exception e)
    {
      e.printStackTrace ();
    }
  }

/**
Makes the cells match the visible nodes of the model: the cells of nodes still shown are kept,
new ones are created, those of nodes removed or hidden are disposed of.
**/
  private void rebuild ()
    throws Exception
  {
    Map<Object, Cell_> oldCells = new HashMap<Object, Cell_> (cells_);
    cells_.clear ();
    if (model_.getRoot () != null && isVisible (model_.getRoot ()))
      addCell (model_.getRoot (), null, 0, oldCells);

    for (Cell_ cell : oldCells.values ())
    {
      remove (cell.component_);
      cellManager_.disposeOfTreeCellComponent (cell.component_, cell.userObject_);
    }
    if (!cells_.containsKey (selected_))
      selected_ = null;
    revalidate ();
    repaint ();
  }

  private void addCell (Object node, Cell_ parent, int depth, Map<Object, Cell_> oldCells)
    throws Exception
  {
    Cell_ cell = oldCells.remove (node);
    if (cell == null)
    {
      cell = new Cell_ ();
      cell.component_ = cellManager_.createTreeCellComponent (this, getUserObject (node));
      cell.component_.addMouseListener (listener_);
      cell.component_.addFocusListener (listener_);
      add (cell.component_);
    }
    cell.node_ = node;
    cell.userObject_ = getUserObject (node);
    cell.parent_ = parent;
    cell.depth_ = depth;
    cell.leaf_ = true;
    cells_.put (node, cell);

    for (int i = 0; i < model_.getChildCount (node); i++)
    {
      Object child = model_.getChild (node, i);
      if (isVisible (child))
      {
        cell.leaf_ = false;
        if (!openNodes_.contains (node))
          break;
        addCell (child, cell, depth + 1, oldCells);
      }
    }
  }

  private boolean isVisible (Object node)
  {
    return filter_ == null || filter_.isObjectVisible (getUserObject (node));
  }

  private static Object getUserObject (Object node)
  {
    return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)node).getUserObject () : node;
  }

}
