/*
 * Lays components out in a single flow row and, when a drop-down button is given, takes the
 * components that would overflow the row out of the container, keeps them in a table and adds the
 * drop-down button in their place. Both size queries run the measuring pass, which also does the
 * removing or re-adding and fires a ChangeEvent. layoutContainer revalidates the whole window
 * whenever the measured size changes.
 */
package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
This class supports flow layouts but provides the ability to manage the last button as a drop down button for all other 
buttons are not visible.  In this case the last button is 'special', supports drop down.
**/
public class DropDownLayout
    extends FlowLayout
{
  /** With no drop-down button no button is hidden: the buttons flow as in a FlowLayout. */
  public DropDownLayout()
  {
  }

  public DropDownLayout(int align)
  {
    super(align);
  }

  /**
   * Only this constructor sets a drop-down button, so only a layout built with it ever hides
   * components.
   */
  public DropDownLayout (AbstractButton dropDownButton, int align, int hgap, int vgap)
  {
    super (align, hgap, vgap);
    dropDownButton_ = dropDownButton;
    eventListenerList_ = new EventListenerList ();
  }

  public void addChangeListener (ChangeListener listener)
  {
    eventListenerList_.add (ChangeListener.class, listener);
  }

  public void removeChangeListener (ChangeListener listener)
  {
    eventListenerList_.remove (ChangeListener.class, listener);
  }

  /**
   * Measuring can change the container's children, so a new size means another pass is needed: the
   * size is cached and the top-level ancestor is validated instead. On the first call the cache is
   * null, so this branch is taken.
   */
  public void layoutContainer(Container target)
  {
    // Validates the layout.
    Dimension size = preferredLayoutSize (target);

    if (size.equals (preferredLayoutSize_))
    {
      super.layoutContainer (target);
    }
    else
    {
      preferredLayoutSize_ = size;

      // Find the top-most parent container.
      Container topParent;
      for (topParent = target;
           topParent.getParent () != null;
           topParent = topParent.getParent ())
        ;

      // Validate the top-most parent container and all of its children.
      topParent.validate ();
    }
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return layoutSize( target, false );
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return layoutSize( target, true );
  }

  public Hashtable<Integer, Component> getButtonsNotShown()
  {
      return buttonsNotShown_;
  }

   /**
    * Width keeps the widest row, and a vertical gap goes only between rows, never before the
    * first.
    */
   private void addRow( Dimension dim, int rowWidth, int rowHeight )
   {
      dim.width = Math.max(dim.width, rowWidth);

      if( dim.height > 0 )
      {
         dim.height += getVgap();
      }
      dim.height += rowHeight;
   }

  /**
   * Listeners are called from last registered to first, and all of them share one lazily created
   * event.
   */
  protected void fireChangeEvent ()
  {
    ChangeEvent changeEvent = null;

    // Notify all listeners that the layout has changed.
    Object[] listeners = eventListenerList_.getListenerList ();
    // Each listener occupies two elements - the first is the listener class
    // and the second is the listener instance.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == ChangeListener.class)
      {
        if (changeEvent == null)
        {
          changeEvent = new ChangeEvent (this);
        }
        ((ChangeListener)listeners[i + 1]).stateChanged (changeEvent);
      }
    }
  }

  private Dimension layoutSize( Container target, boolean preferred )
  {
    synchronized( target.getTreeLock() )
    {
       Dimension dim = new Dimension(0, 0);
       Component addedButton = null;
       Integer addedButtonKey = null;

       // While the layout itself adds or removes children this flag is set and the pass returns 0
       // by 0, so size requests made meanwhile or by change listeners do not rerun the hiding.
       if (!removedComponent_)
       {
         int targetWidth = target.getSize ().width;
         int dropDownButtonWidth = dropDownButton_ == null ? 0 : dropDownButton_.getPreferredSize ().width;

         // An unsized container reports width 0; treating it as unbounded keeps every component in
         // the row.
         if (targetWidth == 0)
           targetWidth = Integer.MAX_VALUE;

         int hgap = getHgap();
         int vgap = getVgap();
         Insets insets = target.getInsets();
         int horizontalInsetsAndGap = insets.left + insets.right + (hgap*2);
         int maxWidth = targetWidth - horizontalInsetsAndGap;

         int rowWidth = 0;
         int rowHeight = 0;

         int nmembers = target.getComponentCount();

         Component removeComp = null;
         boolean hasDropDownButton = false;

         Component allComps[] = target.getComponents ();
         for (int i = 0; i < allComps.length; i++)
         {
           // Reserves the drop-down button's width when it is already a child. Example: width 400,
           // insets 5+5, hgap 5 and a 30-wide button give maxWidth 400 - 20 - 30 = 350.
           if (allComps[i] == dropDownButton_)
           {
             maxWidth = targetWidth - horizontalInsetsAndGap - dropDownButtonWidth;
             hasDropDownButton = true;
           }
         }

         for (int i = 0; i < nmembers; ++i)
         {
            Component m = target.getComponent(i);

            if(m.isVisible())
            {
               Dimension d = m.getPreferredSize();
               // rowWidth still grows by each overflowing component, so every later visible
               // component overflows too and is queued, unless a JPanel stops the scan.
               if( dropDownButton_ != null && m != dropDownButton_ && rowWidth + d.width > maxWidth )
               {
                 if (m instanceof JPanel)
                   break;

                  buttonsNotShown_.put (new Integer(i), m);
                  removeComp = m;
               }

               if( rowWidth != 0 )
               {
                  rowWidth += hgap;
               }

               rowWidth += d.width;
               rowHeight = Math.max( rowHeight, d.height );
            }
         }

         if (!buttonsNotShown_.isEmpty())
         {
           Integer nextButtonNum = new Integer(nmembers - 1);

           // See if the hidden button at the last position fits back into the flow layout.
           if (buttonsNotShown_.containsKey (nextButtonNum))
           {
             Component addButton = buttonsNotShown_.get (nextButtonNum);

             if (addButton.isVisible ())
             {
               Dimension addDim = addButton.getPreferredSize ();
               if (buttonsNotShown_.size () == 1)
               {
                 // With one hidden component, re-adding it also drops the drop-down button, so
                 // that width is credited back. Example: rowWidth 270 including a 20-wide
                 // drop-down, a 60-wide hidden button, maxWidth 300: 310 passes against 320 but
                 // fails the 300 limit used when more are hidden.
                 if (rowWidth - dropDownButtonWidth + addDim.width < maxWidth + dropDownButtonWidth)
                 {
                   addedButton = addButton;
                   addedButtonKey = nextButtonNum;
                 }
               }
               else
               {
                 if (rowWidth - dropDownButtonWidth + addDim.width < maxWidth)
                 {
                   addedButton = addButton;
                   addedButtonKey = nextButtonNum;
                 }
               }
             }
           }
         }

         addRow( dim, rowWidth, rowHeight );
         dim.width += horizontalInsetsAndGap;
         dim.height += insets.top + insets.bottom + vgap*2;

         dim.width -= (hgap + 1);

         if (removeComp != null)
         {
           // The flag keeps nested size requests from acting on the half-changed children.
           removedComponent_ = true;
           java.util.Enumeration<Component> buttons = buttonsNotShown_.elements();
           while (buttons.hasMoreElements())
           {
             Component buttonToRemove = buttons.nextElement();
             target.remove(buttonToRemove);
           }
           target.add(dropDownButton_);
           fireChangeEvent ();
           removedComponent_ = false;
         }
         else if (addedButton != null)
         {
           removedComponent_ = true;
           // Removing the drop-down button first lets the restored component go in before it; the
           // button returns only if components are still hidden.
           target.remove (dropDownButton_);
           target.add (addedButton);
           buttonsNotShown_.remove (addedButtonKey);

           if (!buttonsNotShown_.isEmpty ())
             target.add (dropDownButton_);

           // Inform listeners that a button has been added back to the flow layout.
           fireChangeEvent ();
           removedComponent_ = false;
         }
         
         // Revalidate a limited number of times while buttons are hidden
         // but the drop down button is not yet in the container.
         if(validateCounter_ < 3 && !hasDropDownButton && !buttonsNotShown_.isEmpty())
         {
           // Allows at most three forced layouts in a row while components are hidden but the
           // drop-down button is not a child; the counter resets once that case ends.
           validateCounter_ ++;
           target.validate();
           target.doLayout();
         }
         else
           validateCounter_=0;
       }

       return dim;
    }
  }

   private Dimension preferredLayoutSize_;
   private Hashtable<Integer, Component> buttonsNotShown_ = new Hashtable<Integer, Component> ();
   private boolean removedComponent_;
   private EventListenerList eventListenerList_ = new EventListenerList ();
   private AbstractButton dropDownButton_;
   private int validateCounter_;
}
