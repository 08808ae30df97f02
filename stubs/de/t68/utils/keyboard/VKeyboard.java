/*
 * Stand-in for the virtual-keyboard library (de.t68.utils.keyboard): VKeyboard.
 * Written from the callers in this tree (InternalKeyboard): a panel of keys that type into
 * the component that has the focus, with java.awt.Robot as NumKeypad does.
 */
package de.t68.utils.keyboard;

import java.awt.AWTException;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Shows the layout's keys, one row each, plus a row of Backspace, Space, Enter and Esc. The
 * keys take no focus. Enter and Esc go to the enter-or-escape listener, as an ActionEvent
 * whose id is KeyEvent.VK_ENTER or KeyEvent.VK_ESCAPE; without a listener they are typed too.
 */
public class VKeyboard extends JPanel implements ActionListener
{
    private ActionListener enterOrEscapeListener_ = null;

    /**
     * @param layout   the key rows, one character a key
     * @param fontSize the point size of the key labels
     */
    public VKeyboard(String[] layout, int fontSize)
    {
        super(new GridLayout(layout.length + 1, 1, 2, 2));
        setFocusable(false);
        Font font = new Font("Dialog", Font.BOLD, fontSize);
        for (String row : layout)
        {
            JPanel rowPanel = new JPanel(new GridLayout(1, row.length(), 2, 2));
            for (char c : row.toCharArray())
            {
                rowPanel.add(createKey(String.valueOf(c), KeyEvent.getExtendedKeyCodeForChar(c), font));
            }
            add(rowPanel);
        }
        JPanel rowPanel = new JPanel(new GridLayout(1, 4, 2, 2));
        rowPanel.add(createKey("Backspace", KeyEvent.VK_BACK_SPACE, font));
        rowPanel.add(createKey("Space", KeyEvent.VK_SPACE, font));
        rowPanel.add(createKey("Enter", KeyEvent.VK_ENTER, font));
        rowPanel.add(createKey("Esc", KeyEvent.VK_ESCAPE, font));
        add(rowPanel);
    }

    private JButton createKey(String text, int keyCode, Font font)
    {
        JButton button = new JButton(text);
        button.setName(String.valueOf(keyCode));
        button.setFont(font);
        button.setFocusable(false);
        button.addActionListener(this);
        return button;
    }

    /**
     * Sets the listener that gets Enter and Esc; null removes it.
     */
    public void setEnterOrEscapeListener(ActionListener listener)
    {
        enterOrEscapeListener_ = listener;
    }

    public void actionPerformed(ActionEvent e)
    {
        int keyCode = Integer.parseInt(((JButton) e.getSource()).getName());
        if (null != enterOrEscapeListener_
            && (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE))
        {
            enterOrEscapeListener_.actionPerformed(
                new ActionEvent(this, keyCode, ((JButton) e.getSource()).getText()));
            return;
        }
        try
        {
            Robot robot = new Robot();
            robot.keyPress(keyCode);
            robot.keyRelease(keyCode);
        }
        catch (AWTException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Lets the keyboard go: drops the listener and the keys.
     */
    public void destruct()
    {
        enterOrEscapeListener_ = null;
        removeAll();
    }
}
