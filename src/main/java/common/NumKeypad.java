/*
 * A numeric on-screen keypad panel that types into whichever component holds keyboard focus by
 * sending synthetic key presses through an AWT Robot. The constructor loads the key icons and
 * builds a 4x4 grid of buttons; the decimal key is swapped for the locale's separator before the
 * buttons are made. Each click reads the clicked button's name, looks up its key code in a shared
 * table and presses and releases that key. A resize listener rescales the key font and icons to
 * the panel size, and a nested grid layout lets Enter span two rows and 0 span two columns.
 */
package common;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class NumKeypad extends JPanel {
	/**
	 * Declared but never assigned here; the Enter buttons are reached only through the grid
	 * container.
	 */
	JButton enterButton_ = null;
	private JPanel keyboardPanel_;
	private JPanel keyContainerUpperCase_;
	
	private Font keyFont_ = new Font("Dialog", Font.PLAIN, 16);
	private ImageIcon frameIcon_;
	
    /**
     * Maps a button name to the virtual key code the Robot presses; both the click handlers and
     * the decimal-separator setup share it.
     */
    private Hashtable<String,Integer> upperKeyTable_ = new Hashtable<String,Integer>();
    String[] upperFullKeyboard1_ = { "7","8","9","BS"};
    String[] upperFullKeyboard2_ = { "4","5","6","-"};
    String[] upperFullKeyboard3_ = { "1","2","3","Enter"};
    /**
     * The second "Enter" fills the cell that the taller Enter key covers, and " " fills the cell
     * the wider 0 key covers, so the grid stays a full 4x4.
     */
    String[] upperFullKeyboard4_ = { "0"," ",".","Enter"};

    String backspaceImage_ = "images/leftArrow.png";
    String enterImage_ = "images/enterArrow.png";
    
    private ImageIcon backspaceIcon_;
    private ImageIcon enterIcon_;

    
    // Used for sizing the key font and icons
	private static int DEFAULT_PT_SIZE = 20;
	/**
	 * The resize handler divides the panel's larger side by this value to get the point size, so a
	 * 300-pixel panel gives 20 points.
	 */
	private static int DEFAULT_PT_SCALE = 15;

    
	public NumKeypad() {
		setLayout(new BorderLayout());
		keyFont_ = new Font("Dialog", Font.PLAIN, DEFAULT_PT_SIZE);
		backspaceIcon_ = new ImageIcon(getClass().getResource(backspaceImage_));
		enterIcon_ = new ImageIcon(getClass().getResource(enterImage_));
		// Must run after both icons are loaded, because building the backspace and Enter buttons
		// scales those icons.
		createNumericKeyboard();
		frameIcon_ = OEMResources.getImageIcon("OEMIcon");
	}
	
	public ImageIcon getFrameIcon() {
		return frameIcon_;
	}
	
	public JPanel getKeypad() {
		return keyboardPanel_;
	}
	
	/**
	 * Applies the font to every button and rescales the backspace and Enter icons to a square of
	 * the font's point size. It relies on every button having a name, which key creation always
	 * sets. This replaces the bold font set at creation with whatever font is passed in.
	 */
	public void setKeyFont(Font font) {
		keyFont_ = font;
		for (int i = 0; i < keyContainerUpperCase_.getComponentCount(); i++) {
			if (keyContainerUpperCase_.getComponent(i) instanceof JButton) {
				JButton button = (JButton)keyContainerUpperCase_.getComponent(i);
				button.setFont(keyFont_);
				if (button.getName().equals("BS")) {
					ImageIcon sizedIcon = new ImageIcon(backspaceIcon_.getImage().getScaledInstance(keyFont_.getSize(), keyFont_.getSize(), Image.SCALE_SMOOTH)); 
					button.setIcon(sizedIcon);
				}
				else if (button.getName().equals("Enter")) {
					ImageIcon sizedIcon = new ImageIcon(enterIcon_.getImage().getScaledInstance(keyFont_.getSize(), keyFont_.getSize(), Image.SCALE_SMOOTH)); 
					button.setIcon(sizedIcon);
				}
			}
		}
		keyboardPanel_.validate();
		keyboardPanel_.repaint();
	}
	
	public Font getKeyFont() {
		return keyFont_;
	}
	
	

	private void createNumericKeyboard() {
		keyboardPanel_ = new JPanel(new BorderLayout());
		keyboardPanel_.setBorder(new EmptyBorder(2,2,2,0));

		
		// Keeping the keypad and its buttons unfocusable leaves focus on the target field, so the
		// Robot's key events go there instead of to the keypad.
		setFocusable(false);
		keyboardPanel_.setFocusable(false);
    	setPreferredSize(new Dimension(300,300));
    	setMinimumSize(new Dimension(190,150));
    
    	upperKeyTable_.put("BS",new Integer(KeyEvent.VK_BACK_SPACE ));
    	upperKeyTable_.put("/",new Integer(KeyEvent.VK_SLASH));
    	// "*" and "+" are typed with Shift held, so "*" becomes Shift+8 and "+" becomes Shift+= on
    	// a layout where those keys produce them.
    	upperKeyTable_.put("*",new Integer(KeyEvent.VK_8 ));
    	upperKeyTable_.put("-",new Integer(KeyEvent.VK_MINUS ));
    	upperKeyTable_.put("7",new Integer(KeyEvent.VK_7 ));
    	upperKeyTable_.put("8",new Integer(KeyEvent.VK_8 ));
    	upperKeyTable_.put("9",new Integer(KeyEvent.VK_9 ));
    	upperKeyTable_.put("+",new Integer(KeyEvent.VK_EQUALS ));
    	upperKeyTable_.put("4",new Integer(KeyEvent.VK_4 ));
    	upperKeyTable_.put("5",new Integer(KeyEvent.VK_5 ));
    	upperKeyTable_.put("6",new Integer(KeyEvent.VK_6 ));
    	upperKeyTable_.put("1",new Integer(KeyEvent.VK_1 ));
    	upperKeyTable_.put("2",new Integer(KeyEvent.VK_2 ));
    	upperKeyTable_.put("3",new Integer(KeyEvent.VK_3 ));
    	upperKeyTable_.put("Enter",new Integer(KeyEvent.VK_ENTER));
    	upperKeyTable_.put("0",new Integer(KeyEvent.VK_0 ));
    	
    	// Finds the locale's decimal separator: formatting 1.1 gives "1.1" or "1,1", and the
    	// character at index 1 is the separator. For "1,1" the comma key is sent; any other
    	// separator falls back to the period key.
    	NumberFormat numberFormatter = NumberFormat.getNumberInstance(Localizer.getLocale());
    	if (numberFormatter instanceof DecimalFormat) {
    		DecimalFormat decimalFormatter = (DecimalFormat)numberFormatter;
    		String formattedText = decimalFormatter.format(1.1);
    		String delimiter = String.valueOf(formattedText.charAt(1));
    		int delimiterKeyCode = KeyEvent.VK_PERIOD;
    		if (delimiter.equals(",")) {
    			delimiterKeyCode = KeyEvent.VK_COMMA;
    		}
    	       upperKeyTable_.put(delimiter,new Integer(delimiterKeyCode ));
    	       //Replace "." with decimal string
    	       upperFullKeyboard4_[2] = delimiter;
    	}
    	
		createKeyboardKeys();

		keyboardPanel_.add(keyContainerUpperCase_,BorderLayout.CENTER);
		add(keyboardPanel_);
		// Any resize picks the larger side, so a 400x250 panel gives 400/15 = 26 points, and the
		// keys are refitted through the font setter.
		keyboardPanel_.addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
			int currWidth = keyboardPanel_.getWidth();
			int currHeight = keyboardPanel_.getHeight();
			int dimension = currWidth;
			if (currHeight > currWidth) {
				dimension = currHeight;
			}
			int ptSize = dimension/DEFAULT_PT_SCALE;
			setKeyFont(new Font("Dialog", Font.PLAIN, ptSize));
		}
	});
	}
	

	
	
	private void createKeyboardKeys() {
    	keyContainerUpperCase_ = new JPanel();
 		// The custom layout gives Enter and 0 their larger cells; a plain grid layout would draw
 		// all 16 buttons the same size.
 		keyContainerUpperCase_.setLayout(new OSKGridLayout(4,4,2,2));
		String[] upperFullKeyboard = null;
		JButton button;
		for(int r=0; r < 4; r++) {
			switch(r){
			case 0:upperFullKeyboard = upperFullKeyboard1_;
				break;
			case 1:upperFullKeyboard = upperFullKeyboard2_;
				break;
			case 2:upperFullKeyboard = upperFullKeyboard3_;
				break;
			case 3:upperFullKeyboard = upperFullKeyboard4_;
				break;
			}
			// Backspace and Enter show only an icon sized to the current font, and every other key
			// shows its label as text. Each button is named after its label, and the click handler
			// uses that name to look up the key code.
			for(int c=0; c < upperFullKeyboard.length; c++){
				if(upperFullKeyboard[c].equals("BS")){
			    	button = new JButton();
					 ImageIcon sizedIcon = new ImageIcon(backspaceIcon_.getImage().getScaledInstance(keyFont_.getSize(), keyFont_.getSize(), Image.SCALE_SMOOTH)); 
					button.setIcon(sizedIcon);
			    }
			   else if(upperFullKeyboard[c].equals("Enter")){
			    	button = new JButton();
					ImageIcon sizedIcon = new ImageIcon(enterIcon_.getImage().getScaledInstance(keyFont_.getSize(), keyFont_.getSize(), Image.SCALE_SMOOTH)); 
					button.setIcon(sizedIcon);
			    }
			    else {
			    	button = new JButton(upperFullKeyboard[c]);
			    }
				button.setName(upperFullKeyboard[c]);
				button.setFocusable(false);
				button.setMargin(new Insets(2,2,2,2));
			    button.setFont(new Font(button.getFont().getFontName(), Font.BOLD,button.getFont().getSize()));
				keyContainerUpperCase_.add(button);
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e)
					{
						button_actionPerformed(e);
					}
				});
			}
		}
   }
	
	void button_actionPerformed(ActionEvent e) {

		// The button's name, not its visible text, chooses the key, so the icon-only keys still
		// send backspace and Enter.
		String cmd = ((JComponent)e.getSource()).getName();
		try {
			// A new Robot is created on every click; if the platform refuses one, the stack trace
			// is printed and nothing is typed.
			Robot robot = new Robot();
			if(cmd.equals("+") || cmd.equals("*")) {
				writeCharShift(robot,cmd);
			}
			else{
				writeChar(robot,cmd);
			}	
		} catch (AWTException ex) {
			ex.printStackTrace();
		}
	}
	
	private void writeChar(Robot robot, String key) {
		
			// Names missing from the table, such as the blank filler key " ", type nothing.
			if(upperKeyTable_.containsKey(key)){
				Integer code = upperKeyTable_.get(key);
				robot.keyPress(code);
				robot.keyRelease(code);
			}
	}
	   
	   
	private void writeCharShift(Robot robot, String key) {
			if(upperKeyTable_.containsKey(key)){
				Integer code = upperKeyTable_.get(key);
				robot.keyPress(KeyEvent.VK_SHIFT);
				robot.keyPress(code);
				robot.keyRelease(code);
				robot.keyRelease(KeyEvent.VK_SHIFT);
			}
			else{ // types each character of the key with shift held
				// Presses Shift around each character's own value used as a key code; a lowercase
				// letter is moved down 32, so 'a' (97) becomes 65, the code for the A key.
				char[] arr = key.toCharArray();
				key.codePointAt(0);
				int i = arr.length ;
			    for(int j=0; j < i; j++){
			    	int kcode = arr[j];
			    	// lowercase letters are mapped to their uppercase key codes
			    	if(arr[j] <= 'z' && arr[j] >= 'a')
			    		kcode = arr[j] - 32;
			    	robot.keyPress(KeyEvent.VK_SHIFT);
			    	robot.keyPress(kcode);
			    	robot.keyRelease(kcode);
			    	robot.keyRelease(KeyEvent.VK_SHIFT);
			    }
			}
	}
   
	class OSKGridLayout extends GridLayout {
		public OSKGridLayout(int rows, int cols, int hgap, int vgap) {
			super(rows, cols, hgap, vgap);
			}
	
		public void layoutContainer(Container parent) {
			// Holds the tree lock while setting child bounds, the same way the standard grid
			// layout does.
			synchronized (parent.getTreeLock()) {
				Insets insets = parent.getInsets();
				int ncomponents = parent.getComponentCount();
				int nrows = super.getRows();
				int ncols = super.getColumns();
				boolean ltr = parent.getComponentOrientation().isLeftToRight();
				if (ncomponents == 0) {
					return;
				}
				if (nrows > 0) {
					// With 16 buttons and 4 rows, (16 + 4 - 1) / 4 gives 4 columns.
					ncols = (ncomponents + nrows - 1) / nrows;
				} else {
					nrows = (ncomponents + ncols - 1) / ncols;
				}
				int w = parent.getWidth() - (insets.left + insets.right);
				int h = parent.getHeight() - (insets.top + insets.bottom);
				// Cell size is the space left after insets and gaps, split evenly. For example, a
				// 300-pixel width with a gap of 2 gives (300 - 3*2) / 4 = 73 pixels per column.
				w = (w - (ncols - 1) * super.getHgap()) / ncols;
				h = (h - (nrows - 1) * super.getVgap()) / nrows;

				if (ltr) {
					for (int c = 0, x = insets.left; c < ncols; c++, x += w + super.getHgap()) {
						for (int r = 0, y = insets.top; r < nrows; r++, y += h + super.getVgap()) {
							// Buttons are stored row by row, so row 2, column 3 is index 11 (the
							// first Enter) and row 3, column 0 is index 12 (the 0 key).
							int i = r * ncols + c;
							// Enter spans two rows, 0 spans two columns
							if(c==3 && r==2)
								parent.getComponent(i).setBounds(x, y, w, h*2 + super.getVgap());
							else if(c==0 && r ==3)
								parent.getComponent(i).setBounds(x, y, w*2 + super.getHgap(), h);
							else if (i < ncomponents) {
								parent.getComponent(i).setBounds(x, y, w, h);
							}
						}
					}
				}
			}
		}
	}	
}
