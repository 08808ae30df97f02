package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// An OEM Threshold is a JFrame that is setup as floating workspace, that is it
// really does appear as a separate window floating over the workspace.  Being
// separate it can be shown full screen or minimized on it's own, can be
// repositioned and resized as the user desires.
//
// As a singleton, it is also a window that persists throughout the life of the
// workspace and will be always be valid (once it is created) for assignment to
// OEM components as needed.  Some care must be taken to reinitialize it for
// each use, but the underlying JFrame can easily manage that.
//
public final class Threshold extends JFrame
{
   /**
    * Created on the first getInstance call and never set back to null, so every later call returns
    * this same window.
    */
   private static Threshold me_ = null;
   private JPanel panel_;
   private Dimension dim_;
   private ThresholdListener listener_;
   private boolean newThreshold_ = true;
   private boolean sleeping_;
   // Occassionally we wish to ignore the alwaysOnTop setting.
   private boolean ignoreOnTop_;
   /**
    * Set when the window is closed while maximized; the next addPanel restores the normal bounds
    * and then maximizes again.
    */
   private boolean maximized_; // maximized but hidden
   /**
    * Updated only while the extended state is exactly NORMAL, so it keeps the last unmaximized
    * bounds. It is filled in place, so getNormalBounds hands out this same object.
    */
   private Rectangle normalBounds_ = new Rectangle();

   private Threshold()
   {
      super();
      dim_ = new Dimension(621, 300);
      setThresholdAlwaysOnTop(true);

      ImageIcon logoImage = OEMResources.getImageIcon("OEMIcon");
      setIconImage(logoImage.getImage());
      addComponentListener(new NormalBoundsListener());
   }

   // Once created it will always the same window.  This is the single place
   // where one will be created (and so it should never be created anywhere
   // else).  Obviously once created the initialization logic will make sure
   // that it behaves as required each time it is reused.
   public static Threshold getInstance()
   {
      if (me_ == null)
         me_ = new Threshold();

      return me_;
   }

   // Stops ignoring the alwaysOnTop setting and, if visible, briefly raises
   // the window to the top.
   public void setOnTop()
   {
      ignoreOnTop_ = false;
      // Setting the flag true and then false raises the window once without leaving it pinned.
      if (isVisible() && !isAlwaysOnTop())
      {
          setThresholdAlwaysOnTop(true);
          setThresholdAlwaysOnTop(false);
      }
   }

   public void setThresholdAlwaysOnTop(boolean onTop)
   {
      // While ignored, every call leaves the current setting unchanged, including calls made on
      // activation.
      if (!ignoreOnTop_) super.setAlwaysOnTop(onTop);
   }

   public void ignoreOnTop(boolean ignore)
   {
      ignoreOnTop_ = ignore;
   }

   // When this is called, we are insist on the state initialized being set.
   public void initThreshold(Dimension dim, Point pt)
   {
      // Clearing newThreshold_ stops addPanel from centering the window and makes it show right
      // away.
      me_.setSize(dim);
      me_.setLocation(pt);
      newThreshold_ = false;
   }

   public void addPanel(ThresholdListener listener, JPanel panel,
    Dimension dim)
   {
      Container contentPane = getContentPane();
      // Only one panel is held at a time. The previous listener is replaced without being
      // notified.
      contentPane.removeAll();
      listener_ = listener;
      panel_ = panel;

      contentPane.setLayout(new BorderLayout());
      contentPane.add(panel_, BorderLayout.CENTER);
      if (maximized_)
      {
         // The bounds are set before maximizing so that unmaximizing returns to the saved normal
         // size.
         setBounds(normalBounds_);
         setExtendedState(Frame.MAXIMIZED_BOTH);
         maximized_ = false;
      }
      if (!isVisible() && !newThreshold_) setVisible(true);

      // Centering uses the real frame width. For example, a 1920x1080 screen with a 621x300 frame
      // gives (649, 390).
      if (newThreshold_)
      {
         // First use: size and center on the screen, then show later.
         setSize(dim_);
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         setLocation((screenSize.width - this.getWidth()) / 2,
                     (screenSize.height - this.getHeight()) / 2);

         newThreshold_ = false;

         // Showing is deferred until pending events have run. validate after showing lays out the
         // newly added panel.
         SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
               setVisible(true);
               validate();
               repaint();
            }
          });
      }
   }

   /**
    * reset and closing clear panel_ but keep listener_, so this is false after either.
    */
   public boolean isFloating()
   {
      boolean floating = false;

      if ((panel_ != null) && (listener_ != null)) floating = true;

      return floating;
   }

   public JPanel getPanel()
   {
      return panel_;
   }

   // This is a very powerful method and should be used with care.  It removes
   // all loaded content from a floating workspace as if it were closed, even
   // though it will still be visible for other individual floats.
   public void reset()
   {
      // getSize is overridden to return dim_, so super.getSize() below reads the real frame size.
      // A zero height keeps the previous dim_.
      if (listener_ != null) listener_.thresholdFinishedClosing();

      // Save the size so that it can be kept for the next fload.
      if (super.getSize().height > 0) dim_ = super.getSize();

      Container contentPane = getContentPane();
      contentPane.removeAll();

      panel_ = null;
      setTitle("");

      repaint();
   }

   public void swapFloat()
   {
      if ((panel_ != null) && (listener_ != null))
         listener_.thresholdFinishedClosing();
   }

   public void setSleeping(boolean sleeping)
   {
      sleeping_ = sleeping;
      // Hiding does not dispose the window. The listener is told of an opening only on waking.
      setVisible(!sleeping_);
      if ((!sleeping_) && (listener_ != null)) listener_.thresholdOpened();
   }

   // Use this method to make sure that you get the real sleeping state.
   public boolean isSleeping()
   {
      return sleeping_;
   }

   public void closeIfVisible()
   {
      if (isVisible()) closeFloat();
   }

   public void closeFloat()
   {
      // The flags are masked because the extended state can combine MAXIMIZED_BOTH with other
      // bits.
      if ((getExtendedState() & Frame.MAXIMIZED_BOTH) ==
       Frame.MAXIMIZED_BOTH)
         maximized_ = true;
      // Save the size so that it can be kept for the next fload.
      dim_ = super.getSize();
      panel_ = null;
      // The window is disposed and panel_ cleared before the listener is told, so isFloating is
      // false during the callback.
      dispose();

      if (listener_ != null) listener_.thresholdFinishedClosing();
   }

   public void setSize(Dimension dim)
   {
      dim_ = dim;
      super.setSize(dim_);
      System.out.println("setSize: width = " + dim_.width);
      repaint();
   }

   /**
    * This returns the remembered size, not the live one. User resizing shows up here only after a
    * close or reset saves it.
    */
   public Dimension getSize()
   {
      return dim_;
   }

   public void setVisible(boolean visible)
   {
      super.setVisible(visible);
   }

   public void setTitle(String title)
   {
      super.setTitle(title);
   }

   public Rectangle getNormalBounds()
   {
      return normalBounds_;
   }

   /**
    * Only the default case reaches super, so registered WindowListeners and the default close
    * operation never see opened, closing, activated or deactivated events. Closing is handled here
    * by disposing.
    */
   protected void processWindowEvent(WindowEvent event)
   {
      switch (event.getID())
      {
         case WindowEvent.WINDOW_OPENED:
            break;
         case WindowEvent.WINDOW_CLOSING:
            if (listener_ != null) listener_.thresholdStartedClosing();

            // Save the size so that it can be kept for the next fload.
            if ((getExtendedState() & Frame.MAXIMIZED_BOTH) ==
             Frame.MAXIMIZED_BOTH)
               maximized_ = true;
            dim_ = super.getSize();
            panel_ = null;
            dispose();

            if (listener_ != null) listener_.thresholdFinishedClosing();
            break;
         case WindowEvent.WINDOW_ACTIVATED:
            setThresholdAlwaysOnTop(true);
            // The opposite window is null when focus comes from another application. In that case
            // the window drops always-on-top and comes to the front without staying pinned.
            Window oppWindow = event.getOppositeWindow();
            if (oppWindow == null)
            {
               setThresholdAlwaysOnTop(false);
               this.toFront();
            }
            break;
         case WindowEvent.WINDOW_DEACTIVATED:
            // Losing focus to another application unpins the window and sends it behind. Losing
            // focus to a dialog pins both, so the dialog is not hidden beneath this window.
            oppWindow = event.getOppositeWindow();
            if (oppWindow == null)
            {
               setThresholdAlwaysOnTop(false);
               this.toBack();
            }
            else if (oppWindow instanceof JDialog)
            {
               setThresholdAlwaysOnTop(true);
               // This is set on the dialog directly, so it is not subject to ignoreOnTop_.
               oppWindow.setAlwaysOnTop(true);
            }
            else
               setThresholdAlwaysOnTop(true);
            break;
         default:
            super.processWindowEvent(event);
            break;
      }
   }

   private class NormalBoundsListener implements ComponentListener
   {
      public NormalBoundsListener()
      {
          super();
      }

      public void componentHidden(ComponentEvent ce)
      {
      }

      public void componentMoved(ComponentEvent ce)
      {
         if (isInNormalState()) getBounds(normalBounds_);
      }

      public void componentResized(ComponentEvent ce)
      {
         if (isInNormalState()) getBounds(normalBounds_);
      }

      public void componentShown(ComponentEvent ce)
      {
         if (isInNormalState()) getBounds(normalBounds_);
      }

      private boolean isInNormalState()
      {
         return getExtendedState() == Frame.NORMAL;
      }
   }
}
