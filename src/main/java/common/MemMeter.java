/*
 * Shows a small dialog that reports JVM heap use and can request garbage collection. Only one
 * dialog exists at a time: getInstance builds it, and jbInit lays out two progress bars with their
 * labels and starts a one-second Swing timer. Each tick calls actionPerformed, which reads Runtime
 * total and free memory, shows them in kilobytes and colours the usage bar. Pressing Escape or
 * closing the window stops the timer and clears the shared instance, so the next getInstance call
 * builds a new dialog.
 */
package common;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class MemMeter
    extends JDialog
    implements ActionListener
{
    /**
     * The shared dialog. Escape and window closing set it to null, so a later getInstance creates
     * a new one instead of reusing a disposed window.
     */
    private static MemMeter me_ = null;
    /**
     * The largest Runtime.totalMemory value seen so far, in bytes. It only grows, because
     * actionPerformed replaces it only with a larger value.
     */
    private transient long maxWaterMark_;
    private transient WindowListener_ windowListener_;

    JPanel panel1 = new JPanel();
    private transient JLabel label_ = new JLabel();
    private transient Timer timer_;
    JProgressBar memUsageProgBar = new JProgressBar();
    XYLayout xYLayout1 = new XYLayout();
    JButton runGC = new JButton();
    JLabel maxMemoryLabel = new JLabel();
    JProgressBar maxMemProgBar = new JProgressBar();

    /**
     * Exceptions from building the dialog are shown through ConsoleUtils.viewError rather than
     * thrown, so getInstance still returns the object even if its setup failed partway.
     */
    private MemMeter(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
            if (frame instanceof JFrame)
            {
                ((JFrame) frame).getLayeredPane().setLayer(this, JLayeredPane.PALETTE_LAYER.intValue());
            }
        }
        catch(Exception ex)
        {
            ConsoleUtils.viewError(ex, "MemMeter Exception");
        }
    }

    private MemMeter()
    {
        this(null, "", false);
    }

    /**
     * Only the first call's frame, title and modality take effect. Later calls return the existing
     * dialog and ignore their arguments until the instance is cleared.
     */
    public static MemMeter getInstance(Frame frame, String title, boolean modal)
    {
        if (me_ == null)
        {
            me_ = new MemMeter(frame, title, modal);
        }
        return me_;
    }

    public static MemMeter getInstance()
    {
        if (me_ == null)
        {
            me_ = new MemMeter();
        }
        return me_;
    }

    /**
     * The timer is created and started last, after every widget it updates exists. The Escape
     * action reads timer_ only when it runs, so it can be defined before the timer is assigned.
     */
    void jbInit()
        throws Exception
    {
        // Create and register listener for window events.
        windowListener_ = new WindowListener_();
        addWindowListener(windowListener_);

        setResizable(false);
        panel1.setLayout(new VerticalFlowLayout());
        ((VerticalFlowLayout)panel1.getLayout()).setAlignment(VerticalFlowLayout.TOP);
        NumberFormat numberFormatter = NumberFormat.getNumberInstance( Localizer.getLocale() );
        // This first text shows used bytes with no unit. The first timer tick replaces it with a
        // kilobyte figure.
        label_.setText(Localizer.getString("Memory_Use") + " "
                      + numberFormatter.format(Runtime.getRuntime().totalMemory() -
                                               Runtime.getRuntime().freeMemory()));
        runGC.setText(Localizer.getString("Run_GC"));
        runGC.addActionListener(new java.awt.event.ActionListener()
                                 {
                                   public void actionPerformed(ActionEvent e)
                                   {
                                     runGC_actionPerformed(e);
                                   }
                                 });
        // The Enter key requests collection directly, without going through the button's action
        // listener.
        runGC.addKeyListener(new java.awt.event.KeyAdapter()
                              {
                                public void keyPressed(KeyEvent e)
                                {
                                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                                    {
                                        System.gc();
                                    }
                                }
                              });
        JPanel runGCPanel = new JPanel();
        ((FlowLayout)panel1.getLayout()).setAlignment(FlowLayout.CENTER);
        runGC.setPreferredSize(new Dimension(90, 25));
        runGCPanel.add(runGC);
        memUsageProgBar.setUI(new BasicProgressBarUI());
        maxMemProgBar.setUI(new BasicProgressBarUI());

        maxMemoryLabel.setText(Localizer.getString("Max_Memory"));
        // Bytes are divided by 1024 so the values stay within the int range of the progress bar.
        memUsageProgBar.setMaximum((int) (Runtime.getRuntime().totalMemory() / 1024));
        memUsageProgBar.setValue((int) (Runtime.getRuntime().freeMemory() / 1024));
        maxWaterMark_ = Runtime.getRuntime().totalMemory();
        getContentPane().add(panel1, BorderLayout.CENTER);
        getContentPane().add(runGCPanel, BorderLayout.SOUTH);
        panel1.setPreferredSize(new Dimension(280, 130));
        panel1.add(maxMemoryLabel);
        panel1.add(maxMemProgBar);
        panel1.add(label_);
        panel1.add(memUsageProgBar);

        // Allow escape key to close.
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
        @SuppressWarnings("serial")
		Action escapeAction = new AbstractAction()
                                {
            // Stopping the timer first keeps ticks from updating widgets after the dialog is
            // disposed.
            public void actionPerformed(ActionEvent e)
            {
                timer_.stop();
                me_ = null;
                dispose();
            }
        };
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKeyStroke, "ESCAPE");
        getRootPane().getActionMap().put("ESCAPE", escapeAction);

        // The timer delivers its ticks to this object's actionPerformed on the Swing event thread.
        timer_ = new Timer(1000, this);
        timer_.setDelay(1000);
        timer_.start();
    }

    public void actionPerformed(ActionEvent e)
    {
        // The dialog itself is the only ActionListener given to the timer, but the source check
        // keeps other events from causing a refresh.
        if (e.getSource().equals(timer_))
        {
            long maxMemory = Runtime.getRuntime().totalMemory();
            long freeMemory = Runtime.getRuntime().freeMemory();
            // The maximum of the peak bar grows only when the total exceeds the watermark. The bar
            // then shows the current total against the highest total seen.
            if( maxMemory > maxWaterMark_ )
            {
                maxWaterMark_ = maxMemory;
                maxMemProgBar.setMaximum((int) (maxMemory / 1024));
            }
            NumberFormat numberFormatter = NumberFormat.getNumberInstance( Localizer.getLocale() );
            maxMemProgBar.setValue((int) (maxMemory / 1024));
            maxMemoryLabel.setText(Localizer.getString("Max_Memory") + " " +
                                              numberFormatter.format(maxMemory / 1024) + " " +
                                              Localizer.getString("kBytes"));
            label_.setText(Localizer.getString("Memory_Use") + " " +
                           numberFormatter.format((maxMemory - freeMemory) / 1024) + " " +
                           Localizer.getString("kBytes"));
            memUsageProgBar.setMaximum((int) (maxMemory / 1024));
            memUsageProgBar.setValue((int) ((maxMemory - freeMemory) / 1024));
            memUsageProgBar.setForeground(Color.green);

            // This is the share of the current heap that is free, and later checks override green.
            // For example, with 100 MB total and 40 MB free the share is 0.4, so the bar turns
            // yellow. With 5 MB free the share is 0.05, so the bar turns red.
            double percent = (double) freeMemory / maxMemory;
            if (percent < 0.5)
            {
                memUsageProgBar.setForeground(Color.yellow);
            }
            if (percent < 0.1)
            {
                memUsageProgBar.setForeground(Color.red);
            }
        }
    }

      /**
       * Clears the shared instance when the window is closed so getInstance builds a new dialog
       * next time. The timer is stopped first so it stops firing ticks.
       */
      private class WindowListener_
	      extends WindowAdapter
      {
	    /**
	     * windowClosing.
	     *
	     * @param  event  the WindowEvent that caused windowClosing() to be called.
	     */
	    public final void windowClosing(WindowEvent event)
	    {
	    	try
	        {
	            timer_.stop();
	            me_ = null;
	        }
	        catch (Exception e)
	        {
	            System.out.println("Exception " + e);
	        }
	    } //end windowClosing
	} //end class WindowListener_

    /**
     * System.gc only asks the JVM to collect. The freed memory shows up on the next timer tick.
     */
    void runGC_actionPerformed(ActionEvent e)
    {
        System.gc();
    }

    /**
     * Rescales the usage bar to the current heap total in kilobytes.
     */
    void resetBtn_actionPerformed(ActionEvent e)
    {
        memUsageProgBar.setMaximum((int) (Runtime.getRuntime().totalMemory() / 1024));
    }

    /**
     * Draws a red line from (0,0) to (50,50) in its own coordinates, then restores the caller's
     * colour.
     */
    class GraphPanel
        extends JPanel
    {
    GraphPanel()
    {
        setPreferredSize(new Dimension(300, 150));
    }

    public void paint(Graphics graphics)
    {
        Graphics2D graphics2D = (Graphics2D) graphics;
        int x = getX();
        int y = getY();
        int width = getWidth();
        int height = getHeight();

        Color color = graphics2D.getColor();
        graphics2D.setBackground(Color.white);
        graphics2D.setColor(Color.red);

        graphics2D.drawLine(0, 0, 50, 50);
        graphics2D.setColor(color);
    }
    }
}
