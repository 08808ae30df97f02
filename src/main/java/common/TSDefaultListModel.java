package common;

import java.lang.reflect.Method;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

/**
 * TSDefaultListModel class.
 * Provides a thread-safe DefaultListModel.  This class attempts to perform all
 * DefaultListModel actions on the main swing thread for safety.  Note that just
 * like DefaultListModel, a ListDataEvent is generated for each Object added to
 * the list, but since these events are delivered asynchronously, the get(int)
 * of returned data may be Empty until the Event is delivered.
 *
 */

public class TSDefaultListModel
    extends DefaultListModel 
 {

  /**
   * Clears the DefaultListModel on the main swing thread.
   */
  public void clear()
  {
    if(SwingUtilities.isEventDispatchThread())
    {
      super.clear();
    }
    else
    {
      try
      {
        Class c = super.getClass();
        final Method m = c.getMethod("clear");
        final Object obj = this;
        final Object[] args = new Object[0];
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run() {
            try 
            {
              m.invoke(obj, args);
            }
            catch (Exception ex) 
            {
            }
          }
        });
      }
      catch (Exception ex)
      {
      }
    }
  }

  /**
   * Removes an element from the DefaultListModel on the main swing thread.
   * @return If called in the dispatch thread, returns the result otherwise
   * returns true.
   */
  public boolean removeElement(Object ele) 
  {
    if(SwingUtilities.isEventDispatchThread())
    {
      return super.removeElement(ele);
    }
    try
    {
      Class c = super.getClass();
      final Method m = c.getMethod("removeElement", Object.class);
      final Object obj = this;
      final Object [] args = new Object[]
      {
        ele
      };
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          try
          {
            m.invoke(obj, args);
          }
          catch (Exception ex)
          {
          }
        }
      });
    } 
    catch (Exception ex)
    {
    }
    return true;
  }

  /**
   * Adds an element to the DefaultListModel on the main swing thread.
   * @param ele The element to add.
   */
  public void addElement(Object ele) 
  {
    if(SwingUtilities.isEventDispatchThread())
    {
      super.addElement(ele);
    }
    else
    {
      try
      {
        Class c = super.getClass();
        final Method m = c.getMethod("addElement", Object.class);
        final Object obj = this;
        final Object [] args = new Object[]
        {
          ele
        };
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            try
            {
              m.invoke(obj, args);
            }
            catch (Exception ex)
            {
            }
          }
        });
      } 
      catch (Exception ex)
      {
      }
    }
  }
  
  /**
   * Checks whether an element is contained in this DefaultListModel.
   * This will only work in the main swing thread as it returns data.
   * @see DefaultListModel#contains
   * @param obj The Object to find.
   * @return True if the Object is in the model.
   */
  public boolean contains(Object obj)
  {
      if(SwingUtilities.isEventDispatchThread())
          return super.contains(obj);

      throw new UnsupportedOperationException(
          "This operation not allowed outside EventDispatchThread.");
  }

  /**
   * Returns the size of the DefaultListModel.
   * This will only work in the main swing thread as it returns data.
   * @see ListModel#getSize
   * @return The size of the List.
   */
  public int size()
  {
      if(SwingUtilities.isEventDispatchThread())
          return super.size();

      throw new UnsupportedOperationException(
          "This operation not allowed outside EventDispatchThread.");
  }

  /**
   * Returns the data at a position in the DefaultListModel.
   * This will only work in the main swing thread as it returns data.
   * @see ListModel#getElementAt
   * @param index The index in the model to extract from.
   * @return The object at that position.
   */
  public Object get(int index)
  {
      if(SwingUtilities.isEventDispatchThread())
          return super.get(index);

          throw new UnsupportedOperationException(
          "This operation not allowed outside EventDispatchThread.");
  }

  /**
   * Sets the data at a position in the DefaultListModel.
   * This will only work in the main swing thread as it performs actions.
   * @param index The index in the model to set.
   * @param obj The Object to add.
   * @return The previous object at that position.
   */
  public Object set(int index, Object obj)
  {
      if(SwingUtilities.isEventDispatchThread())
          return super.set(index, obj);

          throw new UnsupportedOperationException(
          "This operation not allowed outside EventDispatchThread.");
  }
}
