/*
 * Modal dialog that shows the 256 one-byte character codes as a grid and lets the user pick codes
 * in one of two modes. The first constructor builds a delimiter editor: Append adds the selected
 * cell's hex code to a comma-separated sequence, Clear empties it, OK copies the sequence back to
 * the caller's text field and Cancel discards it. The second constructor shows only the grid
 * beside an ExtendedTextField, and ListSelectionHandler appends each clicked character to that
 * field straight away. Both modes read cells from DelimiterTableModel, where a cell's column and
 * row give its code.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class CharEntryDialog
    extends JDialog {
  private JPanel tablePanel_ = new JPanel();
  private JPanel stringPanel_ = new JPanel();
  private JPanel buttonPanel_ = new JPanel();
  private JPanel seqPanel_ = new JPanel();
  private JTable table_;
  private JButton okButton_;
  private JButton cancelButton_;
  private JLabel delSeqLabel_;
  private JTextField delSeqText_;
  private JButton appendButton_;
  private JButton clearButton_;
  private GridBagLayout stringPanelLayout_ = new GridBagLayout();
  private JTextField displayField_;
  /**
   * True limits the sequence to a single code; it decides whether Append stays enabled and whether
   * the explanatory note is shown.
   */
  private boolean oneCharDelimiter_ = false;
  /**
   * Set only by the second constructor; while it is null, ListSelectionHandler ignores selections,
   * so in delimiter mode picking a cell does nothing until Append is pressed.
   */
  private ExtendedTextField extendedTextField_;

  /**
   * Builds the delimiter editor, starting from the text already in displayField; that field is
   * written only when OK is pressed.
   */
  public CharEntryDialog(JTextField displayField, boolean oneCharDelimiter) {
    displayField_ = displayField;
    oneCharDelimiter_ = oneCharDelimiter;

    int width = 625;
    int height = 700;
    setSize(width, height);
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the fixed 625 by 700 window: on a 1920 by 1080 screen it lands at (647, 190).
    setLocation( (screenSize.width - width) / 2,
                (screenSize.height - height) / 2);
    setModal(true);
    setTitle(Localizer.getString("Delimiter_Title"));
    setIconImage(null);
    setResizable(false);

    table_ = new JTable(new DelimiterTableModel());
    tablePanel_.setPreferredSize(new Dimension(600, 573));
    tablePanel_.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.
        createEtchedBorder(EtchedBorder.RAISED), Localizer.getString(
        "Delimiter_Values"), TitledBorder.LEFT, TitledBorder.TOP,
        table_.getFont(), getForeground()), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
    table_.setCellSelectionEnabled(true);
    table_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Reordering is off because the selected view column is used directly as the model column and
    // as the code range; a moved column would map clicks to the wrong codes.
    table_.getTableHeader().setReorderingAllowed(false);

    // this allows textual cells to be wider than others
    table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Begin starting selection.
    table_.setRowSelectionInterval(0, 0);
    // Starting with cell (0, 0) selected gives Append a valid row and column if it is pressed
    // before any click.
    table_.setColumnSelectionInterval(0, 0);

    tablePanel_.add(table_.getTableHeader(), BorderLayout.NORTH);
    tablePanel_.add(table_, BorderLayout.CENTER);
    tablePanel_.setBackground(table_.getBackground());

    getContentPane().add(tablePanel_, BorderLayout.NORTH);

    delSeqLabel_ = new JLabel(Localizer.getString("Delimiter_Sequence") + ":");
    delSeqText_ = new JTextField();
    delSeqText_.setEditable(false);
    delSeqText_.setPreferredSize(new Dimension(80, 22));
    delSeqText_.setMinimumSize(new Dimension(80, 22));
    delSeqText_.setForeground(Color.BLUE);
    // Seeds the sequence from the caller's field so an existing delimiter can be extended or
    // cleared.
    delSeqText_.setText(displayField_.getText());
    appendButton_ = new JButton(Localizer.getString("Append"));
    // In one-code mode Append is usable only while the sequence is empty, so with "0D" already
    // present it starts disabled; in multi-code mode it is always enabled.
    appendButton_.setEnabled(!oneCharDelimiter_ || delSeqText_.getText().length() == 0);
    clearButton_ = new JButton(Localizer.getString("Clear"));

    appendButton_.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        appendButton__actionPerformed(e);
      }
    });
    clearButton_.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearButton__actionPerformed(e);
      }
    });

    seqPanel_.add(stringPanel_);

    stringPanel_.setLayout(stringPanelLayout_);
    stringPanel_.add(delSeqLabel_,
                     new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 4, 0, 0), 0, 0));
    stringPanel_.add(delSeqText_,
                     new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 4, 0, 0), 0, 0));
    stringPanel_.add(appendButton_,
                     new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 12, 0, 0), 0, 0));
    stringPanel_.add(clearButton_,
                     new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                                            , GridBagConstraints.WEST,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 14, 0, 0), 0, 0));
    // The note is added only in one-code mode.
    if (oneCharDelimiter_) {
      seqPanel_.add( (new JLabel(Localizer.getString(
          "System_Setup_Vision_Device_Delimiter_Note"))));
    }

    getContentPane().add(seqPanel_, BorderLayout.CENTER);

    okButton_ = new JButton(Localizer.getString("OK"));
    cancelButton_ = new JButton(Localizer.getString("Cancel"));

    okButton_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Update the calling dialog and exit.
        displayField_.setText(delSeqText_.getText());
        dispose();
      }
    });
    cancelButton_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cancel disposes without touching displayField, so any appends or clears made here are
        // lost.
        dispose();
      }
    });
    buttonPanel_.add(okButton_);
    buttonPanel_.add(Box.createHorizontalStrut(4));
    buttonPanel_.add(cancelButton_);

    getContentPane().add(buttonPanel_, BorderLayout.SOUTH);
  }

  /**
   * Builds the grid-only picker for an ExtendedTextField; it has no sequence row and no OK or
   * Cancel buttons, and each pick is sent to the field at once by ListSelectionHandler.
   */
  public CharEntryDialog(ExtendedTextField etf) {
    extendedTextField_ = etf;

    int width = 625;
    int height = 590;
    setSize(width, height);

    // decide where to put this guy
    Point pt = etf.getLocationOnScreen();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int x = 0;
    // Vertically the window is centred on the field's top edge; horizontally it goes on the side
    // with more room: if the field's left edge is in the right half of the screen the dialog sits
    // 20 px to its left, otherwise 20 px past its right edge. For a field at x 1200 on a 1920-wide
    // screen, x = 1200 - 625 - 20 = 555. getLocationOnScreen needs etf to be showing.
    int y = pt.y - (height / 2);
    if (pt.x > screenSize.width / 2) {
      x = pt.x - width - 20;
    }
    else {
      x = pt.x + etf.getWidth() + 20;
    }
    // These clamps keep a 10 px margin: a computed x of -50 becomes 10, and an x whose right edge
    // passes the screen is pulled back to screenSize.width - 635; y is treated the same way.
    if (x < 0) { // keep it on screen
      x = 10;
    }
    if (x + width > screenSize.width) { // calculate x
      x = screenSize.width - (width + 10);
    }
    if (y < 0) { // keep it on screen
      y = 10;
    }
    if (y + height > screenSize.height) { // calculate y
      y = screenSize.height - (height + 10);
    }

    setLocation(x, y);

    setModal(true);
    setTitle("ASCII Table");
    setIconImage(null);
    setResizable(false);

    table_ = new JTable(new DelimiterTableModel());
    tablePanel_.setPreferredSize(new Dimension(600, 573));

    table_.setCellSelectionEnabled(true);
    table_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table_.getTableHeader().setReorderingAllowed(false);

    table_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Begin starting selection.
    table_.setRowSelectionInterval(0, 0);
    table_.setColumnSelectionInterval(0, 0);

    // Only this mode registers the handler, and it listens on the row selection model, so an event
    // arrives when the selected row changes.
    ListSelectionModel rowSM = table_.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionHandler());

    tablePanel_.add(table_.getTableHeader(), BorderLayout.NORTH);
    tablePanel_.add(table_, BorderLayout.CENTER);
    tablePanel_.setBackground(table_.getBackground());

    getContentPane().add(tablePanel_, BorderLayout.NORTH);
  }

  /**
   * Reads the selected cell's text and takes characters 2 and 3, the two hex digits after 0x:
   * "0x0D    CR" gives "0D". The first pick replaces the empty sequence and later ones are joined
   * with commas, so picking 0D then 0A yields "0D,0A".
   */
  void appendButton__actionPerformed(ActionEvent e) {
    String cellValue = (String) table_.getModel().getValueAt(table_.
        getSelectedRow(), table_.getSelectedColumn());

    // Parse out the hex value
    String hexValue = cellValue.substring(2, 4);

    // Place the hex value into the delimiter text field
    if (delSeqText_.getText().length() == 0) { // empty, first one
      //  need to add this char
      delSeqText_.setText(hexValue);

      // After the first code, one-code mode disables Append until Clear; multi-code mode keeps it
      // enabled.
      appendButton_.setEnabled(!oneCharDelimiter_);
    }
    else { // normal, adding one to the previous set
      delSeqText_.setText(delSeqText_.getText() + "," + hexValue);
    }
  }

  /**
   * Clear re-enables Append in both modes because the sequence is empty again, which the one-code
   * rule allows.
   */
  void clearButton__actionPerformed(ActionEvent e) {
    delSeqText_.setText("");
    appendButton_.setEnabled(true);
  }

  /**
   * Read-only 32 by 8 grid served from data_ rather than from DefaultTableModel's own storage; the
   * cell at row r, column c holds code c * 32 + r, so column 1, row 0 is 0x20. The row and column
   * counts are fixed to match the array.
   */
  private class DelimiterTableModel
      extends DefaultTableModel {
    private String[] columnNames_ = {
        "Hex   ASCII", "Hex   ASCII", "Hex   ASCII",
        "Hex   ASCII", "Hex   ASCII",
        "Hex   ASCII", "Hex   ASCII", "Hex   ASCII"
    };
    private String[][] data_ = {
        {
        "0x00    NUL", "0x20    SP", "0x40    @", "0x60    `", "0x80    ", "0xA0    ",
        "0xC0   ", "0xE0    "
        }, {
        "0x01    SOH", "0x21    !", "0x41    A", "0x61    a", "0x81    ", "0xA1    ",
        "0xC1   ", "0xE1    "
        }, {
        "0x02    STX", "0x22    \"", "0x42    B", "0x62    b", "0x82    ", "0xA2    ",
        "0xC2   ", "0xE2    "
        }, {
        "0x03    ETX", "0x23    #", "0x43    C", "0x63    c", "0x83    ", "0xA3    ",
        "0xC3   ", "0xE3    "
        }, {
        "0x04    EOT", "0x24    $", "0x44    D", "0x64    d", "0x84    ", "0xA4    ",
        "0xC4   ", "0xE4    "
        }, {
        "0x05    ENQ", "0x25    %", "0x45    E", "0x65    e", "0x85    ", "0xA5    ",
        "0xC5   ", "0xE5    "
        }, {
        "0x06    ACK", "0x26    &", "0x46    F", "0x66    f", "0x86    ", "0xA6    ",
        "0xC6   ", "0xE6    "
        }, {
        "0x07    BEL", "0x27    '", "0x47    G", "0x67    g", "0x87    ", "0xA7    ",
        "0xC7   ", "0xE7    "
        }, {
        "0x08    BS", "0x28    (", "0x48    H", "0x68    h", "0x88    ", "0xA8    ",
        "0xC8   ", "0xE8    "
        }, {
        "0x09    HT", "0x29    )", "0x49    I", "0x69    i", "0x89    ", "0xA9    ",
        "0xC9   ", "0xE9    "
        }, {
        "0x0A    LF", "0x2A    *", "0x4A    J", "0x6A    j", "0x8A    ", "0xAA    ",
        "0xCA   ", "0xEA    "
        }, {
        "0x0B    VT", "0x2B    +", "0x4B    K", "0x6B    k", "0x8B    ", "0xAB    ",
        "0xCB   ", "0xEB    "
        }, {
        "0x0C    FF", "0x2C    ,", "0x4C    L", "0x6C    l", "0x8C    ", "0xAC    ",
        "0xCC   ", "0xEC    "
        }, {
        "0x0D    CR", "0x2D    -", "0x4D    M", "0x6D    m", "0x8D    ", "0xAD    ",
        "0xCD   ", "0xED    "
        }, {
        "0x0E    SO", "0x2E    .", "0x4E    N", "0x6E    n", "0x8E    ", "0xAE    ",
        "0xCE   ", "0xEE    "
        }, {
        "0x0F    SI", "0x2F    /", "0x4F    O", "0x6F    o", "0x8F    ", "0xAF    ",
        "0xCF   ", "0xEF    "
        }, {
        "0x10    DLE", "0x30    0", "0x50    P", "0x70    p", "0x90    ", "0xB0    ",
        "0xD0   ", "0xF0    "
        }, {
        "0x11    DC1", "0x31    1", "0x51    Q", "0x71    q", "0x91    ", "0xB1    ",
        "0xD1   ", "0xF1    "
        }, {
        "0x12    DC2", "0x32    2", "0x52    R", "0x72    r", "0x92    ", "0xB2    ",
        "0xD2   ", "0xF2    "
        }, {
        "0x13    DC3", "0x33    3", "0x53    S", "0x73    s", "0x93    ", "0xB3    ",
        "0xD3   ", "0xF3    "
        }, {
        "0x14    DC4", "0x34    4", "0x54    T", "0x74    t", "0x94    ", "0xB4    ",
        "0xD4   ", "0xF4    "
        }, {
        "0x15    NAK", "0x35    5", "0x55    U", "0x75    u", "0x95    ", "0xB5    ",
        "0xD5   ", "0xF5    "
        }, {
        "0x16    SYN", "0x36    6", "0x56    V", "0x76    v", "0x96    ", "0xB6    ",
        "0xD6   ", "0xF6    "
        }, {
        "0x17    ETB", "0x37    7", "0x57    W", "0x77    w", "0x97    ", "0xB7    ",
        "0xD7   ", "0xF7    "
        }, {
        "0x18    CAN", "0x38    8", "0x58    X", "0x78    x", "0x98    ", "0xB8    ",
        "0xD8   ", "0xF8    "
        }, {
        "0x19    EM", "0x39    9", "0x59    Y", "0x79    y", "0x99    ", "0xB9    ",
        "0xD9   ", "0xF9    "
        }, {
        "0x1A    SUB", "0x3A    :", "0x5A    Z", "0x7A    z", "0x9A    ", "0xBA    ",
        "0xDA   ", "0xFA    "
        }, {
        "0x1B    ESC", "0x3B    ;", "0x5B    [", "0x7B    {", "0x9B    ", "0xBB    ",
        "0xDB   ", "0xFB    "
        }, {
        "0x1C    FS", "0x3C    <", "0x5C    \\", "0x7C    |", "0x9C    ", "0xBC    ",
        "0xDC   ", "0xFC    "
        }, {
        "0x1D    GS", "0x3D    =", "0x5D    ]", "0x7D    }", "0x9D    ", "0xBD    ",
        "0xDD   ", "0xFD    "
        }, {
        "0x1E    RS", "0x3E    >", "0x5E    ^", "0x7E    ~", "0x9E    ", "0xBE    ",
        "0xDE   ", "0xFE    "
        }, {
        "0x1F    US", "0x3F    ?", "0x5F    _", "0x7F    DEL", "0x9F    ", "0xBF    ",
        "0xDF   ", "0xFF    "
        }};

    DelimiterTableModel() {
      // Gives the model eight column identifiers, so the JTable creates one column for each entry.
      setColumnIdentifiers(columnNames_);
    }

    public Object getValueAt(int row, int col) {
      return data_[row][col];
    }

    public int getRowCount() {
      return 32;
    }

    public int getColumnCount() {
      return 8;
    }

    public String getColumnName(int col) {
      return columnNames_[col];
    }

    public boolean isCellEditable(int row, int col) {
      // No cell can be edited, so a click only selects, and the text read by Append and by the
      // handler is always the array's.
      return false;
    }
  }

  /**
   * Reacts to row selection changes in the grid-only mode by turning the selected cell into a
   * character and appending it to extendedTextField_.
   */
  class ListSelectionHandler
      implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      ListSelectionModel lsm = (ListSelectionModel) e.getSource();

      int firstIndex = e.getFirstIndex();
      int lastIndex = e.getLastIndex();
      boolean isAdjusting = e.getValueIsAdjusting();

      // Logs every event to standard output, including the ones skipped below.
      System.out.println("Event for indexes " +
                         Integer.toString(firstIndex) + " - " +
                         Integer.toString(lastIndex) +
                         "; isAdjusting is " +
                         Boolean.toString(isAdjusting) +
                         "; selected indexes:"
          );

      // Skips empty selections, intermediate events while the mouse is still dragging, and the
      // delimiter mode, where extendedTextField_ is null.
      if (! (lsm.isSelectionEmpty()) && !isAdjusting && null !=
          extendedTextField_) {
        // Find out which indexes are selected.
        int row = table_.getSelectedRow();
        int col = table_.getSelectedColumn();
        // each column holds 32 consecutive character codes
        int val = col * 32 + row;
        // Example: row 1, column 2 gives 2 * 32 + 1 = 65, the cell labelled 0x41 A, and that char
        // is appended.
        extendedTextField_.appendChar( (char) val);
        // Clearing makes the next click, even on the same row, a new selection change; the event
        // fired by the clear itself is dropped by the empty-selection check.
        table_.clearSelection();
      }
    }
  }
}
