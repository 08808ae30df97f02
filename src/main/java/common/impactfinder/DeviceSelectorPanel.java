/*
 * Lets the user pick network devices, either from a list of scan results or from a one-column
 * table of checkboxes, and keeps a comma-separated address field in step with that choice. The
 * chosen devices live in selectedDevices_, whose element 0 is the primary device. A list selection
 * rewrites the text field, and typing in the field rebuilds selectedDevices_ and reselects
 * matching rows; the processingListSelection_ and processingDocNotifications_ flags stop each path
 * from starting the other. Scans run on a timer thread and install their model on the event
 * thread, or, in checkbox mode, come from a model supplied by ImpactFinder.findDevices whose
 * additions rebuild the table. The last selection is read from and written to user Preferences,
 * and registered action and change listeners hear about list changes and checkbox toggles.
 */
package common.impactfinder;

import common.DefaultOEMResources;
import common.GeneralFrame;
import common.OEMResources;
import common.TSDefaultListModel;
import common.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Instances of this class are panels that contain the means by which a device
 * is selected: a list (or checkbox table) of the devices found by
 * <code>ImpactFinder</code> and a text-field of the selected IP-addresses.
 **/
public class DeviceSelectorPanel extends JPanel
                                 implements ChangeListener
{
    /**
     * Standalone demo: sets up default OEM resources, shows the panel in a frame that exits the
     * JVM on close, and starts a scan only once the frame is visible, so the placeholder row can
     * be painted.
     */
    public static void main(String[] args)
    {
        OEMResources.init(new DefaultOEMResources(), false, null);
        DeviceSelectorPanel selector = new DeviceSelectorPanel();
        JFrame frame = new GeneralFrame("DeviceSelectorPanel") {
            protected void windowClose() {
                System.exit(0);
            }
        };
        frame.getContentPane().add(selector);
        frame.setVisible(true);
        selector.refreshList();
    }
    
    /**
     * Fallback when nothing is stored under LAST_SELECTION_KEY; addIPToTable also uses it when
     * LAST_SELECTION_KEYS is absent, so a found device at this address starts out checked.
     */
    private static final String DEFAULT_IP_ADDRESS = "192.168.0.128";
    /**
     * Holds the single primary address, without the other selected ones.
     */
    private static final String LAST_SELECTION_KEY = "lastSelection";
    /**
     * Holds the whole selection as a comma-separated string, written in the "a, b" form by
     * saveDefaultDevices and getSelectedDeviceAddresses.
     */
    private static final String LAST_SELECTION_KEYS = "lastSelections";
    
    /**
     * Static node keyed by this package, so every instance and the static getLastDevice share the
     * same stored selection.
     */
    private static Preferences PREFS =
        Preferences.userNodeForPackage(DeviceSelectorPanel.class);
    
    private JScrollPane jScrollPanel_;
    
    /**
     * Package-private; several methods synchronize on it. In checkbox mode it is never shown but
     * still holds the scan model, whose row order the table rows and tableDevices_ follow.
     */
    JList jDeviceList_;
      
    /**
     * Free-form text of comma-separated addresses; every change runs MyIPFieldListener_.
     */
    JTextField jIpField_;
    private CheckBoxTable table_;
    private DefaultCellEditor editor_;
    private DefaultTableModel model_;
    /**
     * Parallel to the table rows: row i of model_ describes tableDevices_.get(i), and both are
     * rebuilt together in the intervalAdded handler.
     */
    private Vector<DeviceDescription> tableDevices_;
    /**
     * Current selection with the primary device at index 0; it is replaced as a whole (never
     * edited in place), apart from the in-place substitution in replaceDeviceDescriptionsFromList.
     */
    private DeviceDescription[] selectedDevices_;
    
    private ActionListener doubleClickListener_;
    /**
     * Decides in initComponents whether the scroll pane shows the table or the list, so it must be
     * set before initComponents runs.
     */
    private boolean useCheckboxes_;
    /**
     * Passed to ImpactFinder.findDevices as a Boolean.
     */
    private boolean notTheInstaller_;
    /**
     * One checkbox per DeviceDescription.toString() label, reused by the renderer; devices whose
     * labels are equal share a box.
     */
    private Hashtable<String,JCheckBox> checksAndIps_;
    /**
     * True while the table is rebuilt, so that stateChanged ignores the checkbox changes made by
     * createCheckBox during that rebuild.
     */
    private boolean initializing_;
    /**
     * Holds ActionListener and ChangeListener entries together; firing loops filter by class.
     */
    private EventListenerList listeners_;
    private boolean showToolTips_;
    private boolean multipleSelect_;
    private boolean showEmulatorShortcuts_;
    private String[] supportedBoardIDs_;
    /**
     * True while the "Searching..." placeholder is being installed, so the selection listener
     * ignores that row.
     */
    private boolean temporaryTextInList_;
    /**
     * Set while the list listener rewrites the text field; the document listener then returns at
     * once.
     */
    private boolean processingListSelection_;
    /**
     * Set while typed text drives the list selection; the list listener then leaves the text field
     * alone.
     */
    private boolean processingDocNotifications_;
    /** Held through a scan, so that scans don't overlap; the event thread never waits on it. */
    private final Object scanLock_ = new Object();
    
    /**
     * List mode with emulator shortcuts shown and multiple selection enabled.
     */
    public DeviceSelectorPanel()
    {
        this(1, true);
    }

   /**
    * @param shouldWeShowEmulatorShortcuts = 1 to show local emulator
    * shortcuts; any other value does NOT show them.
    **/
    public DeviceSelectorPanel(int shouldWeShowEmulatorShortcuts, boolean multipleSelect)
    {
        showEmulatorShortcuts_ = (shouldWeShowEmulatorShortcuts == 1);
        // initComponents replaces this table again, so the only lasting effect is that table_ is
        // non-null before the layout is built.
        table_ = new CheckBoxTable();
        createTableModel();
        multipleSelect_ = multipleSelect;
        editor_ = new DefaultCellEditor(new JCheckBox());
        tableDevices_ = new Vector<DeviceDescription>();
        checksAndIps_ = new Hashtable<String,JCheckBox>();
        listeners_ = new EventListenerList();
        
        // useCheckboxes_ is still false here, so this constructor always builds the list view.
        initComponents();
        showToolTips_ = true;
        // Must run after initComponents, because the setText calls below fire the document
        // listener, which needs the field and list to exist.
        initializeSelectedDevices();
    // Multiple mode puts every stored address in the field, single mode only the primary. Setting
    // the text runs MyIPFieldListener_.insertUpdate, which rebuilds selectedDevices_ from the text
    // and so drops any stored entry that fails validIPAddress.
    if (multipleSelect_)
    {
        jDeviceList_.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jIpField_.setText(createStringFromDeviceDescriptions(selectedDevices_));
    }
    else
    {
        DeviceDescription dd = getSelectedDevice();
        jIpField_.setText((null != dd) ? dd.getIpAddrAndHttpPort() : "");
    }
    }


    /**
     * Checkbox-or-list constructor that starts a checkbox-mode scan at once. selectedDevices_ is
     * not loaded from preferences here; initial checks come from addIPToTable reading
     * LAST_SELECTION_KEYS.
     */
    public DeviceSelectorPanel(boolean checkboxes, String[] supportedBoardIDs)
    {
        // editor_ must exist before initComponents, because the checkbox table's getCellEditor
        // override returns it.
        editor_ = new DefaultCellEditor(new JCheckBox());
        tableDevices_ = new Vector<DeviceDescription>();
        checksAndIps_ = new Hashtable<String,JCheckBox>();
        listeners_ = new EventListenerList();
        useCheckboxes_ = checkboxes;
        notTheInstaller_ = false;
        showToolTips_ = true;
        supportedBoardIDs_ = supportedBoardIDs;
        initComponents();
        refreshListImplCheckboxes();
    }

    /**
     * Same as the constructor above, except that notTheInstaller_ is taken from the caller and
     * passed on to the scan.
     */
    public DeviceSelectorPanel(boolean checkboxes, boolean notTheInstaller, String[] supportedBoardIDs)
    {
        editor_ = new DefaultCellEditor(new JCheckBox());
        tableDevices_ = new Vector<DeviceDescription>();
        checksAndIps_ = new Hashtable<String,JCheckBox>();
        listeners_ = new EventListenerList();
        useCheckboxes_ = checkboxes;
        notTheInstaller_ = notTheInstaller;
        showToolTips_ = true;
        supportedBoardIDs_ = supportedBoardIDs;
        initComponents();
        refreshListImplCheckboxes();
    }

    private void initializeSelectedDevices()
    {
        Vector<DeviceDescription> list = new Vector<DeviceDescription>();
        String selectedAddr = PREFS.get(LAST_SELECTION_KEY, DEFAULT_IP_ADDRESS);
        list.add(new DeviceDescription(selectedAddr));
        String deviceAddresses = PREFS.get(LAST_SELECTION_KEYS, null);
        if (null != deviceAddresses)
        {
            String[] addrs = deviceAddresses.split(",");
            for (int i = 0; i < addrs.length; i++)
            {
                String addr = addrs[i].trim();
                if (!selectedAddr.equals(addr))
                {
                    list.add(new DeviceDescription(addr));
                }
            }
        }
        // The zero-length array only supplies the element type; toArray allocates one of the right
        // size.
        selectedDevices_ = new DeviceDescription[0];
        selectedDevices_ = list.toArray(selectedDevices_);
    }
    
    /**
     * Joins addresses (with port) using ", "; an empty array gives "" and a single device gives
     * just its address.
     */
    private String createStringFromDeviceDescriptions(DeviceDescription[] devices)
    {
        if (devices.length > 0)
        {
            StringBuilder sb = new StringBuilder(devices[0].getIpAddrAndHttpPort());
            for (int i = 1; i < devices.length; i++)
            {
                sb.append(", ");
                sb.append(devices[i].getIpAddrAndHttpPort());
            }
            return sb.toString();
        }
        else
        {
            return "";
        }
    }
    
    private DeviceDescription[] createDeviceDescriptionsFromString(String ipText)
    {
        ArrayList<DeviceDescription> list = new ArrayList<DeviceDescription>();
        if (null != ipText)
        {
            String[] addrs = ipText.split(",");
            for (int i = 0; i < addrs.length; i++)
            {
                String addr = addrs[i].trim();
                if (Utilities.validIPAddress(addr))
                {
                    list.add(new DeviceDescription(addr));
                }
            }
        }
        DeviceDescription[] devices = new DeviceDescription[list.size()];
        devices = list.toArray(devices);
        return devices;
    }
    
    /**
     * Swaps each typed description, in place, for the scanned device with the same IP ignoring
     * port, so a typed address picks up the scan's details. The argument array itself is changed
     * and returned; entries with no match stay as typed.
     */
    private DeviceDescription[] replaceDeviceDescriptionsFromList(DeviceDescription[] devices)
    {
        DeviceDescription[] listDevices = getDevices();
        for (int i = 0; i < devices.length; i++)
        {
            String addr = devices[i].getIpAddrOnly();
            for (int j = 0; j < listDevices.length; j++)
            {
                if (addr.equals(listDevices[j].getIpAddrOnly()))
                {
                    devices[i] = listDevices[j];
                    break;
                }
            }
        }
        return devices;
    }
    
    public void setShowToolTips(boolean show)
    {
    showToolTips_ = show;
    }
    
    public boolean getShowToolTips()
    {
        return showToolTips_;
    }
    
    public void addActionListener(ActionListener listener)
    {
        listeners_.add(ActionListener.class, listener);
    }
   
    public void removeActionListener(ActionListener listener)
    {
        listeners_.remove(ActionListener.class, listener);
    }

    public void addCheckboxListener(ChangeListener listener)
    {
        listeners_.add(ChangeListener.class, listener);
    }
   
    public void removeCheckboxListener(ChangeListener listener)
    {
        listeners_.remove(ChangeListener.class, listener);
    }

    /**
     * Re-derives selectedDevices_ from the text field, then selects and scrolls to the primary
     * device. Because replaceDeviceDescriptionsFromList substitutes the list's own object, the
     * value passed is a real list element whenever its IP is listed. An empty list is skipped.
     */
    private void updateListSelection()
    {
        synchronized (jDeviceList_)
        {
            if (jDeviceList_.getModel().getSize() > 0)
            {
                jDeviceList_.setSelectedValue(updateAndGetSelectedDevice(), true);
                jDeviceList_.setValueIsAdjusting(false);
            }
        }
    }
   
    /**
     * Switches the list's selection mode at run time. The setText calls fire the document
     * listener, which rebuilds selectedDevices_ from the new text, so switching to single mode
     * shrinks the selection to the primary device.
     */
    void enableMultipleSelect(boolean multiple)
    {
        synchronized (jDeviceList_)
        {
            multipleSelect_ = multiple;
            if (multipleSelect_)
            {
                jDeviceList_.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                jIpField_.setText(createStringFromDeviceDescriptions(selectedDevices_));
                // Marks in the list the rows for the addresses just written to the field.
                reselectMultipleSelect();
            }
            else
            {
                jDeviceList_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                DeviceDescription dd = getSelectedDevice();
                jIpField_.setText((null != dd) ? dd.getIpAddrAndHttpPort() : "");
                // Single mode keeps the primary device only in the text field; no row stays
                // highlighted.
                jDeviceList_.clearSelection();
            }
        }
    }
    
    /**
     * Maps selectedDevices_ onto list rows by exact address-and-port text; entries not in the list
     * are skipped. Only in multiple mode, and not when the list is empty.
     */
    void reselectMultipleSelect()
    {
        synchronized (jDeviceList_)
        {
            if (multipleSelect_)
            {
                ListModel model = jDeviceList_.getModel();
                int size = model.getSize();
                if (0 == size)
                {
                return;
                }
                // Holding valueIsAdjusting makes the listener ignore the intermediate events;
                // turning it off sends one final event, after which MyListSelectionListener_
                // rebuilds selectedDevices_ from the rows actually selected.
                jDeviceList_.getSelectionModel().setValueIsAdjusting(true);
                jDeviceList_.clearSelection();
                for (int i = 0; i < selectedDevices_.length; i++)
                {
                    String addr = selectedDevices_[i].getIpAddrAndHttpPort();
                    for (int j = 0; j < size; j++)
                    {
                    DeviceDescription dd = (DeviceDescription)model.getElementAt(j);
                    if (addr.equals(dd.getIpAddrAndHttpPort()))
                    {
                        jDeviceList_.addSelectionInterval(j, j);
                        break;
                    }
                    }
                }
                jDeviceList_.getSelectionModel().setValueIsAdjusting(false);
            }
        }
    }
    
    /**
     * Rebuilds selectedDevices_ from the list selection, dropping unsupported devices and putting
     * the lead row first. Example: rows 2 and 5 selected with lead 5 gives [row5, row2]; if the
     * lead row is no longer selected, the lowest selected index is used.
     */
    private void updateTheSelections()
    {
        synchronized (jDeviceList_)
        {
            if (!jDeviceList_.isSelectionEmpty())
            {
                Object[] selectedValues = jDeviceList_.getSelectedValues();
                ArrayList<DeviceDescription> selected = new ArrayList<DeviceDescription>();
                for (int i = 0; i < selectedValues.length; i++)
                {
                    DeviceDescription dd = (DeviceDescription)selectedValues[i];
                    if (dd.isSupported())
                    {
                    selected.add(dd);
                    }
                }
                // Now, locate the lead-selection if there is one, and add it as the [0] device
                int[] indices = jDeviceList_.getSelectedIndices();
                int leadIndex = jDeviceList_.getLeadSelectionIndex();
                // Safe because the non-empty check above guarantees at least one selected index.
                int index = indices[0];
                for (int i = 0; i < indices.length; i++)
                {
                if (indices[i] == leadIndex)
                {
                    index = leadIndex;
                    break;
                }
                }
                DeviceDescription selectedDevice = (DeviceDescription)jDeviceList_.getModel().getElementAt(index);
                // An unsupported lead is not promoted, and it was already left out of the list
                // above.
                if (selectedDevice.isSupported())
                {
                // Removing before inserting at 0 keeps the lead from appearing twice.
                selected.remove(selectedDevice);
                selected.add(0, selectedDevice);
                }
                
                selectedDevices_ = new DeviceDescription[selected.size()];
                selectedDevices_ = selected.toArray(selectedDevices_);
            }
            else
            {
                selectedDevices_ = new DeviceDescription[0];
            }
        }
    }
    
    void updateIPTextFieldPerSelections()
    {
        jIpField_.setText(createStringFromDeviceDescriptions(selectedDevices_));
    }
    
    /**
     * Builds the list, the field and the view. The scroll pane shows either the checkbox table or
     * the list, chosen by useCheckboxes_.
     */
    private void initComponents()
    {
        jScrollPanel_ = new JScrollPane();
        jDeviceList_ = new JList();
        jIpField_ = new JTextField();

        setLayout(new GridBagLayout());

        jDeviceList_.addListSelectionListener(new MyListSelectionListener_());

        jDeviceList_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A double-click is passed to the single double-click listener as an ActionEvent from this
        // panel with the command "listDoubleClick"; with no listener set, nothing happens.
        jDeviceList_.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2 && doubleClickListener_ != null)
                {
                    doubleClickListener_.actionPerformed(
                        new ActionEvent(DeviceSelectorPanel.this, 0, "listDoubleClick"));
                }
            }
        });
        jDeviceList_.setCellRenderer(new MyListCellRenderer_());

        
        if (useCheckboxes_)
        {
            // Column 0 always edits through the shared editor_; the renderer below draws the
            // cached per-device checkboxes.
            table_ = new CheckBoxTable() {
                public TableCellEditor getCellEditor(int row, int col)
                {
                    if (col == 0)
                    {
                        return editor_;
                    }
                    return super.getCellEditor(row, col);
                }
            };
            try
            {
                // DefaultTableModel reports Object as its column class, so registering the
                // renderer for Object makes it draw every cell.
                table_.setDefaultRenderer(Class.forName("java.lang.Object"), new CheckBoxRenderer());
            }
            catch (ClassNotFoundException cnfe)
            {
                cnfe.printStackTrace();
            }
            table_.setTableHeader(null);
            table_.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jScrollPanel_.setViewportView(table_);
        }
        else
        {
            // A plain table is still made in list mode, so that table_ is never null for
            // updateIPTextFieldPerCheckboxes and setIPSelectedState.
            table_ = new CheckBoxTable();
            jScrollPanel_.setViewportView(jDeviceList_);
        }

        // Row 1, spanning both columns, takes all extra space in both directions; the field in row
        // 2 only stretches horizontally.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jScrollPanel_, gridBagConstraints);

        jIpField_.setText("");
        // From here on, every setText on the field, including those in the constructors, runs
        // MyIPFieldListener_.
        jIpField_.getDocument().addDocumentListener(new MyIPFieldListener_());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new Insets(2, 4, 4, 4);
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        add(jIpField_, gridBagConstraints);

    }
    
    /**
     * Reparses the text field, which replaces selectedDevices_, and returns the primary device, or
     * null when no typed address is valid.
     */
    DeviceDescription updateAndGetSelectedDevice()
    {
    selectedDevices_ = updateAndGetSelectedDevices();
        return (selectedDevices_.length > 0) ? selectedDevices_[0] : null;
    }


    /**
     * Reads the current selection without reparsing; returns null on an empty selection.
     */
    DeviceDescription getSelectedDevice()
    {
    return (selectedDevices_.length > 0) ? selectedDevices_[0] : null;
    }
    
    /**
     * Stores the primary address (an empty string when there is none) and the whole selection. A
     * stored empty primary is returned as-is later instead of the default address.
     */
    void saveDefaultDevices()
    {
    DeviceDescription dd = getSelectedDevice();
        if (null == dd)
        {
        PREFS.put(LAST_SELECTION_KEY, "");
        }
        else
        {
        PREFS.put(LAST_SELECTION_KEY, dd.getIpAddrAndHttpPort());
        }
        PREFS.put(LAST_SELECTION_KEYS,
                  createStringFromDeviceDescriptions(selectedDevices_));
    }

    private String createValidAddrsString(String ipText)
    {
    StringBuilder sb = new StringBuilder();
    if (null != ipText)
    {
        String[] addrs = ipText.split(",");
        for (int i = 0; i < addrs.length; i++)
        {
        String addr = addrs[i].trim();
        if (Utilities.validIPAddress(addr))
        {
            if (sb.length() > 0)
            {
            sb.append(", ");
            }
            sb.append(addr);
        }
        }
    }
    return sb.toString();
    }

    private boolean isValidAddrsString(String ipText)
    {
        if (null == ipText)
        {
            return false;
        }
        
        String[] addrs = ipText.split(",");
        for (int i = 0; i < addrs.length; i++)
        {
            String addr = addrs[i].trim();
            if (!Utilities.validIPAddress(addr))
            {
                return false;
            }
        }
        return true;
    }
    
    private DeviceDescription getDeviceTypedInAt(int offset)
    {
        String ipText = jIpField_.getText();
        if (null != ipText)
        {
            int totalLength = 0;
            String[] addrs = ipText.split(",");
            for (int i = 0; i < addrs.length; i++)
            {
                totalLength += addrs[i].length() + 1; // +1 to allow for the comma
                if (offset < totalLength)
                {
                    return new DeviceDescription(addrs[i].trim());
                }
            }
        }
        return null;
    }

    /**
     * Compares the address-with-port text against every scanned device; null gives false.
     */
    private boolean isDeviceWithSameAddressInList(DeviceDescription dd)
    {
        if (null == dd)
        {
            return false;
        }

        String ipStr = dd.getIpAddrAndHttpPort();
        DeviceDescription[] devices = getDevices();
        for (int i = 0; i < devices.length; i++)
        {
            if (ipStr.equals(devices[i].getIpAddrAndHttpPort()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This method may be used to obtain all the devices represented in the search-result.
     *
     * @return The array of {@link DeviceDescription} objects.
     */
    public DeviceDescription[] getDevices()
    {
        // Copies the list model under the list's lock; every element must be a DeviceDescription
        // or the cast fails.
        synchronized (jDeviceList_)
        {
            ListModel model = jDeviceList_.getModel();
            int count = model.getSize();
            DeviceDescription[] devices = new DeviceDescription[count];
            for (int i = 0; i < count; i++)
            {
                devices[i] = (DeviceDescription)model.getElementAt(i);			
            }
            return devices;
        }
    }

    /**
     * This method derives the selected devices from the text-field only.
     * Addresses in the IP-address field that are not in a valid format are
     * ignored; valid addresses known to the 'list' are replaced by the
     * list's devices, the others are kept as typed.  The result also becomes
     * the current selection.
     *
     * @see getSelectedDevice()
     *
     * @return The array of {@link DeviceDescription} objects or an empty array if
     *         there are none.
     */
    DeviceDescription[] updateAndGetSelectedDevices()
    {
        DeviceDescription[] devices = createDeviceDescriptionsFromString(jIpField_.getText());
        selectedDevices_ = replaceDeviceDescriptionsFromList(devices);
        return selectedDevices_;
    }

    /**
     * Returns the live array rather than a copy, and does not reparse the text field.
     */
    DeviceDescription[] getSelectedDevices()
    {
        return selectedDevices_;
    }

    public String getSelectedDeviceAddresses()
    {
    String selAddrs = createValidAddrsString(jIpField_.getText());
    PREFS.put(LAST_SELECTION_KEYS, selAddrs);
    PREFS.put(LAST_SELECTION_KEY, selAddrs.split(",")[0]);
    return selAddrs;
    }

    /**
     * Gives one board ID per selected address, each followed by a comma, with "-1" for addresses
     * not among the scanned devices; e.g. a known then an unknown address give "<id>,-1,". It also
     * persists the selection through getSelectedDeviceAddresses.
     */
    public String getSelectedDeviceBoardIDs()
    {
    DeviceDescription[] devDescs = getDevices();
    StringBuilder sb = new StringBuilder();
    String addresses = getSelectedDeviceAddresses();
    String[] addrs = addresses.split(",");
    
    for (int i = 0; i < addrs.length; i++)
    {
        sb.append(getBoardIDFromIPAddr(devDescs,
                                       addrs[i].trim()));
        sb.append(",");
    }
    return sb.toString();
    }

    /**
     * Linear search on the exact address-and-port text; the first match wins.
     */
    private String getBoardIDFromIPAddr(DeviceDescription[] devDescs, String ipAddr)
    {
        for (int i = 0; i < devDescs.length; i++)
        {
            if (devDescs[i].getIpAddrAndHttpPort().equals(ipAddr))
            {
                return devDescs[i].getBoardID();
            }
        }
        return new String("-1");
    }
    
    /**
    * This method may be used to obtain the <i>last</i> device <b>selected</b> by the user,
    * as stored in the preferences.
    *
    * @return The last device that was selected by the user.  If no such device was stored,
    *         a default-device is created.  Never <code>null</code>.
    */
    public static DeviceDescription getLastDevice()
    {
        // Static, so callers can read the stored primary without building a panel.
        return new DeviceDescription(PREFS.get(LAST_SELECTION_KEY, DEFAULT_IP_ADDRESS));
    }
    
    /**
     * This method may be used to obtain the <code>DoubleClickListener</code> for double-clicks
     * that occur on one of the devices in the list.
     *
     * @return The listener or <code>null</code> if one is not <i>set</i>.
     */
    public ActionListener getDoubleClickListener()
    {
        return doubleClickListener_;
    }

    /**
     * This method may be used to set the <code>DoubleClickListener</code> for double-clicks
     * that occur on one of the devices in the list.
     *
     * @param listener The listener to be set. Pass <code>null</code> if you want to effectively
     *        remove the listener.
     */
    public void setDoubleClickListener(ActionListener listener)
    {
        doubleClickListener_ = listener;
    }

    /**
     * This method will perform the scan of the network for connected
     * devices and populate this instance of the <code>DeviceSelectorPanel</code>'s list
     * with the scan results.
     */
    public void refreshList()
    {
        synchronized (jDeviceList_)
        {
            // Checkbox mode scans through ImpactFinder.findDevices on the calling thread and does
            // not show a placeholder.
            if (useCheckboxes_)
            {
                refreshListImplCheckboxes();
            }
            else
            {
                // A description whose address is "Searching..." stands as a placeholder row. The
                // flag is raised only while the model is swapped, so the selection events that
                // swap causes are ignored.
                DeviceDescription message = new DeviceDescription();
                message.setIpAddress("Searching...");
                DeviceDescription[] tempdata = { message };
                temporaryTextInList_ = true;
                jDeviceList_.setListData(tempdata);
                // Repaints at once, before the scan is scheduled, so the placeholder shows even if
                // the caller keeps the event thread busy.
                paintImmediately(getBounds());
                temporaryTextInList_ = false;
                if (showEmulatorShortcuts_)
                {
                // Queued on the event thread: the emulator shortcuts are listed above the
                // placeholder while the scan runs.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        DeviceDescription[] shortcuts = ShortcutUtilities.findEmulatorShortcuts();
                        DeviceDescription message = new DeviceDescription();
                        message.setIpAddress("Searching...");
                        DeviceDescription[] tempdata = new DeviceDescription[shortcuts.length + 1];
                        // Copy the shortcuts into the primary array.
                        for (int i = 0; i < shortcuts.length; i++)
                        {
                            tempdata[i] = shortcuts[i];
                        }
                        tempdata[tempdata.length - 1] = message;
                        jDeviceList_.setListData(tempdata);
                        paintImmediately(getBounds());
                    }
                });
                }
                // Daemon timer, so it does not keep the JVM alive; the task runs once after 100 ms
                // on the timer thread. Each call makes a new Timer, and scanLock_ keeps the scans
                // themselves from overlapping.
                Timer timer = new Timer(true);
                DSPTimerTask_ timerTask = new DSPTimerTask_();
                timer.schedule(timerTask, 100L);
            }
        }
    }
    
    /**
     * Hooks the list to a model from ImpactFinder.findDevices. Its callback updates the list
     * selection, forwards the event to the action listeners, sends a ChangeEvent for each checked
     * row, and scrolls to the last checked row.
     */
    private void refreshListImplCheckboxes()
    {
        // Adjusting is turned on while the scan model is attached.
        jDeviceList_.setValueIsAdjusting(true);
        ListModel mod = ImpactFinder.findDevices(supportedBoardIDs_, Boolean.valueOf(notTheInstaller_),
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateListSelection();
                Object[] listeners = listeners_.getListenerList();
                // The listener array holds (class, listener) pairs with the newest last, so
                // stepping back by two from the end notifies newest-first.
                for (int n = listeners.length - 2; n >= 0; n -= 2)
                {
                    if (listeners[n] == ActionListener.class)
                    {
                        ((ActionListener)listeners[n + 1]).actionPerformed(e);
                    }
                }

               // Table rows and tableDevices_ share indices, so row i's check refers to
               // tableDevices_.get(i).
               int rowcount = table_.getModel().getRowCount();
               int checkedRow = -1;
               for (int i = 0; i < rowcount; i++)
               {
               Boolean value = (Boolean)table_.getModel().getValueAt(i, 0);
               if (null != value && value.booleanValue())
               {
                   // Set the DeviceDescription as the 'value'
                   DeviceDescription dd = tableDevices_.get(i);
                   // Unlike stateChanged, the ChangeEvent source here is the DeviceDescription
                   // itself, not a checkbox.
                   ChangeEvent chgEvnt = new ChangeEvent(dd);
                   for (int n = listeners.length - 2; n >= 0; n -= 2)
                   {
                       if (listeners[n] == ChangeListener.class)
                       {
                           ((ChangeListener)listeners[n + 1]).stateChanged(chgEvnt);
                       }
                   }
                   checkedRow = i;
               }
               }
               // The bounds check guards against the table holding fewer rows than the model
               // scanned.
               if ((checkedRow >= 0) && (checkedRow < table_.getRowCount()))
               {
               table_.scrollRectToVisible(table_.getCellRect(checkedRow, 0, true));
           }
            }
        }
        );
        // Each addition rebuilds the whole table from the current list model rather than only
        // adding the new rows, so the checks, tableDevices_ and the list order stay aligned.
        mod.addListDataListener(new ListDataListener()
        {
            public void intervalAdded(ListDataEvent e)
            {
                updateListSelection();
                // A fresh model_ is filled before it is given to the table, so the table never
                // shows a half-built model.
                createTableModel();
                tableDevices_.removeAllElements();
                ListModel lm = jDeviceList_.getModel();
                int size = lm.getSize();
                // Suppresses stateChanged while createCheckBox sets each box from preferences.
                initializing_ = true;
                for (int i = 0; i < size; i++)
                {
                    addIPToTable((DeviceDescription)lm.getElementAt(i));
                }
       
                table_.setModel(model_);
                initializing_ = false;
                // Rewrites the field from the checked rows; its document listener then rebuilds
                // selectedDevices_.
                updateIPTextFieldPerCheckboxes();
            }
            public void intervalRemoved(ListDataEvent e) {}
            public void contentsChanged(ListDataEvent e) {}
        });
        jDeviceList_.setModel(mod);
    }
    
    /**
     * Acts only on the final event of a selection change and not on the placeholder. It rebuilds
     * selectedDevices_ from the list, writes the field unless typing caused the change, and
     * reports the primary device's extra string as "deviceDescription", or "invalidIPAddress" when
     * there is none.
     */
    class MyListSelectionListener_ implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            if (!e.getValueIsAdjusting() && !temporaryTextInList_)
            {
                // While true, the field rewrite below does not run back through
                // MyIPFieldListener_.
                processingListSelection_ = true;
                try
                {
                
                // Let's get the DeviceDescription from the selectedValue()
                updateTheSelections();

                // Let's let the IP-address field get automatically updated...
                if (!processingDocNotifications_)
                {
                updateIPTextFieldPerSelections();
                }

                String xTra = null;
                DeviceDescription dd = getSelectedDevice();
                if (null != dd)
                    {
                        xTra = dd.toExtraString();
                    }
                if (null != xTra)
                {
                firePropertyChange("deviceDescription", "", xTra);
                }
                else
                {
                // No device selected: notify that there is no valid address.
                firePropertyChange("invalidIPAddress", null, Boolean.valueOf(true));
                }

                }
                catch (Exception ex)
                {
                    // Errors are printed and swallowed; the flag is still cleared below, since it
                    // sits after the catch.
                    System.out.println(ex.toString());
                }
                processingListSelection_ = false;
            }
        }
    }
    
    /**
     * Adds a localized suffix to each label. Local emulators and shortcuts are tested first, so a
     * device that is both gets only "Local_Emulator". Unsupported devices are drawn disabled, and
     * the tooltip shows the extra string when tooltips are on.
     */
    class MyListCellRenderer_ extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus)
        {
            Component temp =
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof DeviceDescription && temp instanceof JLabel)
            {
                DeviceDescription dd = (DeviceDescription)value;
                JLabel label = (JLabel)temp;
                if (dd.isLocalEmulator() || dd.isShortcut())
                {
                    StringBuilder sb = new StringBuilder(label.getText());
                    sb.append(" - ");
                    sb.append(Localizer.getString("Local_Emulator"));
                    label.setText(sb.toString());
                }
                else if (dd.isEmulator())
                {
                    StringBuilder sb = new StringBuilder(label.getText());
                    sb.append(" - ");
                    sb.append(Localizer.getString("Emulator"));
                    label.setText(sb.toString());
                }
                if (showToolTips_)
                {
                    label.setToolTipText(dd.toExtraString());
                }
                label.setEnabled(dd.isSupported());
            }
            return temp;
        }
    }
    
   /**
    * Keeps the list in step with typing. A multi-character change, such as a paste or setText,
    * always resyncs. A single-character insert resyncs only when the entry under it now matches a
    * listed device, and a single-character delete only when that entry no longer matches one.
    */
   class MyIPFieldListener_ implements DocumentListener
   {
      public void changedUpdate(DocumentEvent e)
      {
      }

      public void insertUpdate(DocumentEvent e)
      {
         jIpField_.getText().length();
         int length = e.getLength();
         int offset = e.getOffset();

         // Text written by the list listener is not parsed back into the selection.
         if (processingListSelection_)
         {
             return;
         }

         // Example: "192.168.0.105, emulator"
         //           01234567890123456789012345

        boolean updateList = (length > 1);
        if (!updateList)
            {
                // Determine if we have a direct match with a device on our list
                DeviceDescription dd = getDeviceTypedInAt(offset);
                updateList = isDeviceWithSameAddressInList(dd);
            }

            if (updateList)
            {
                // Keeps the triggered list listener from writing into the document while it is
                // still notifying.
                processingDocNotifications_ = true;
                selectedDevices_ = createDeviceDescriptionsFromString(jIpField_.getText());
                // Does nothing in single mode, so there typing changes only selectedDevices_ and
                // leaves the highlighted row as it was.
                reselectMultipleSelect();
                processingDocNotifications_ = false;
            }

         // Either way, we need to tell the host whether the text is valid:
         if (isValidAddrsString(jIpField_.getText()))
         {
         firePropertyChange("validIPAddress", null, Boolean.valueOf(true));
         }
         else
         {
         firePropertyChange("invalidIPAddress", null, Boolean.valueOf(true));
         }
      }

      public void removeUpdate(DocumentEvent e)
      {
         jIpField_.getText().length();
         int length = e.getLength();
         int offset = e.getOffset();

         if (processingListSelection_)
         {
             return;
         }

         // Example: "192.168.0.105, emulator"
         //           012345678901234567890
         
            // Determine if we have a direct match with a device on our list
        boolean updateList = (length > 1);
            if (!updateList)
        {
                DeviceDescription dd = getDeviceTypedInAt(offset);
                // Negated: deleting one character resyncs when the edited entry has just stopped
                // matching a listed device.
                updateList = !isDeviceWithSameAddressInList(dd);
            }

            if (updateList)
            {
                processingDocNotifications_ = true;
                selectedDevices_ = createDeviceDescriptionsFromString(jIpField_.getText());
                reselectMultipleSelect();
                processingDocNotifications_ = false;
            }

         // Either way, we need to tell the host whether the text is valid:
         if (isValidAddrsString(jIpField_.getText()))
         {
         firePropertyChange("validIPAddress", null, Boolean.valueOf(true));
         }
         else
         {
         firePropertyChange("invalidIPAddress", null, Boolean.valueOf(true));
         }
        }
    }

   /**
    * One-shot task, so the scan runs on the timer thread and not on the thread that called
    * refreshList.
    */
   class DSPTimerTask_ extends TimerTask
   {
      public void run()
      {
         refreshListImpl();
      }
   }

   /**
    * Builds the new model on the timer thread under scanLock_, then installs it on the event
    * thread. The lock is released once that update is queued, not after it has run.
    */
   private void refreshListImpl()
   {
      synchronized (scanLock_)
      {
         TSDefaultListModel model = new TSDefaultListModel();
   
         DeviceDescription[] shortcuts = ShortcutUtilities.findEmulatorShortcuts();
         
         // With shortcuts shown, every shortcut is listed; otherwise each is checked and only the
         // started emulators are kept.
         for (int i = 0; i < shortcuts.length; i++)
         {
             if (showEmulatorShortcuts_)
             {
                 model.addElement(shortcuts[i]);
             }
             else
             {
                 // Only list the emulators that are running.
                 shortcuts[i].updateEmulatorStarted();
                 if (shortcuts[i].isEmulatorStarted())
                 {
                     model.addElement(shortcuts[i]);
                 }
             }
         }
   
         // The shortcuts come first in the model, ahead of whatever fillInDevices adds.
         ImpactFinder.fillInDevices(model, false);
         SwingUtilities.invokeLater(new Runnable()
         {
          public void run()
          {
         // Replacing the model on the event thread keeps Swing access there. Selection is then
         // restored: multiple mode from selectedDevices_, single mode by reparsing the field.
         jDeviceList_.setModel(model);
         
         if (multipleSelect_)
         {
            reselectMultipleSelect();
         }
         else
         {
            updateListSelection();
         }
                
         Object[] listeners = listeners_.getListenerList();
         // Listeners get an ActionEvent from this panel with the command "deviceListChanged",
         // newest listener first.
         ActionEvent event =
            new ActionEvent(DeviceSelectorPanel.this, 0, "deviceListChanged");
         for (int n = listeners.length - 2; n >= 0; n -= 2)
         {
            if (listeners[n] == ActionListener.class)
            {
               ((ActionListener)listeners[n + 1]).actionPerformed(event);
            }
         }
          }
         });
      }
   }

    /**
     * Finds the device by address-with-port, then its checkbox by display label, and sets both the
     * box and the table row whose list element has that label. Unknown addresses and missing boxes
     * are ignored.
     */
    public void setIPSelectedState(String ip, boolean selected)
    {
        for (int i = 0; i < tableDevices_.size(); i++)
        {
            DeviceDescription desc = tableDevices_.get(i);
            if (desc.getIpAddrAndHttpPort().equals(ip))
            {
                String checkboxLabel = desc.toString();
                JCheckBox check = checksAndIps_.get(checkboxLabel);
                if (null != check)
                {
                    // setSelected fires stateChanged, which rebuilds the field from the table
                    // before the table row is updated below; the call after the loop rebuilds it
                    // again from the updated table.
                    check.setSelected(selected);
                    ListModel deviceListModel = jDeviceList_.getModel();
                    TableModel tableModel = table_.getModel();
                    int size = deviceListModel.getSize();
                    for (int row = 0; row < size; row++)
                    {
                        if (deviceListModel.getElementAt(row).toString().equals(checkboxLabel))
                        {
                            tableModel.setValueAt(new Boolean(selected), row, 0);
                            break;
                        }
                    }
                    updateIPTextFieldPerCheckboxes();
                    return;
                }
                break;
            }
        }
    }
    
    /**
     * Returns the one checkbox for the device's label, making it on first use. Unsupported devices
     * are always unchecked and disabled. The panel is added as a change listener only when the box
     * is created, so a reused box is never registered twice.
     */
    private JCheckBox createCheckBox(DeviceDescription dd, boolean selected)
    {
    String name = dd.toString();
    JCheckBox check = checksAndIps_.get(name);
    if (null == check)
    {
        if (dd.isSupported())
        {
        check = new JCheckBox(name, selected);
        }
        else
        {
        check = new JCheckBox(name, false);
        }
        check.setEnabled(dd.isSupported());
        check.setBackground(Color.white);
        check.addChangeListener(this);
        checksAndIps_.put(name, check);
    }
    else
    {
        if (dd.isSupported())
        {
        check.setSelected(selected);
        }
        else
        {
        check.setSelected(false);
        }
    }
    return check;
    }
    
    public void stateChanged(ChangeEvent ce)
    {
        if (!initializing_)
        {
            Object source = ce.getSource();
            if (source instanceof JCheckBox)
            {
                JCheckBox checkbox = (JCheckBox)source;
                updateIPTextFieldPerCheckboxes();
                
                // Convert to 'real' device-address for selection ... % public notification.
                int size = tableDevices_.size();
                for (int i = 0; i < size; i++)
                {
                    DeviceDescription desc = tableDevices_.get(i);
                    if (desc.toString().equals(checkbox.getText()))
                    {
                        // This should be an equivalent replacement (from the user's perspective)
                        JCheckBox tempBox = new JCheckBox(desc.getIpAddrAndHttpPort());
                        tempBox.setSelected(checkbox.isSelected());
                        ChangeEvent chgEvnt = new ChangeEvent(tempBox);
                        Object[] listeners = listeners_.getListenerList();
                        for (int n = listeners.length - 2; n >= 0; n -= 2)
                        {
                            if (listeners[n] == ChangeListener.class)
                            {
                                ((ChangeListener)listeners[n + 1]).stateChanged(chgEvnt);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Appends one row: a supported device starts checked when its address-with-port appears in the
     * stored selection. Rows go to model_ and devices to tableDevices_ in the same order, and
     * model_ must already exist.
     */
    private void addIPToTable(DeviceDescription device)
    {
        boolean prefSelected = false;
        if (device.isSupported())
        {
            // With no stored selection, only a device at the default address starts checked.
            String devices = PREFS.get(LAST_SELECTION_KEYS, DEFAULT_IP_ADDRESS);
            String[] addrs = devices.split(",");
            for (int i = 0; i < addrs.length; i++)
            {
                String lastDevice = addrs[i].trim();
                if (lastDevice.equals(device.getIpAddrAndHttpPort()))
                {
                    prefSelected = true;
                }
            }
        }

    Object[] rowData = new Object[1];
    if (prefSelected)
    {
       createCheckBox(device, true);
       rowData[0] = new Boolean(true);
    }
    else
    {
       createCheckBox(device, false);
       rowData[0] = new Boolean(false);
    }
    
    // Listeners are not necessary at this point, since we are initializing.
    model_.addRow(rowData);
    tableDevices_.add(device);
    }
    
    /**
     * The model has no column identifiers, so getColumnCount is fixed at 1 to give the single
     * checkbox column, and only that column can be edited.
     */
    private void createTableModel()
    {
    model_ = new DefaultTableModel() {
        public int getColumnCount()
        {
            return 1;
        }
        public boolean isCellEditable(int row, int col)
        {
            return (col == 0);
        }
        };
    }
    
    /**
     * Joins the addresses of the checked rows in row order; e.g. rows 0 and 2 checked give "a, c".
     * The setText fires the document listener, which rebuilds selectedDevices_.
     */
    private void updateIPTextFieldPerCheckboxes()
    {
        // Now, let's construct the list of text for the IP-address field
        StringBuilder sb = new StringBuilder();
        TableModel model = table_.getModel();
        int count = model.getRowCount();
        for (int i = 0; i < count; i++)
        {
        Boolean value = (Boolean)table_.getModel().getValueAt(i, 0);
        if (null != value && value.booleanValue())
        {
            if (sb.length() > 0)
            {
                sb.append(", ");
            }
            sb.append(tableDevices_.get(i).getIpAddrAndHttpPort());
        }
        }
        jIpField_.setText(sb.toString());
    }
    
    /**
     * Looks up the row's device in the list model, which must share the table's row order. A
     * Boolean cell is drawn with the cached checkbox, set to that value and coloured with the
     * table's selection colours when checked. A check changed through editor_ changes only the
     * table value; the next paint passes it to createCheckBox, whose setSelected fires
     * stateChanged.
     */
    private class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
    {
    public Component getTableCellRendererComponent(JTable table,
                                                       Object value,boolean isSelected,boolean hasFocus,
                                                       int row, int column) {
           DeviceDescription dd =
           (DeviceDescription)jDeviceList_.getModel().getElementAt(row);
        if (value instanceof Boolean)
        {
           JCheckBox checkbox = createCheckBox(dd, ((Boolean)value).booleanValue());
           checkbox.setEnabled(dd.isSupported());
           if (checkbox.isSelected())
           {
             checkbox.setForeground(UIManager.getColor("Table.selectionForeground"));
             checkbox.setBackground(UIManager.getColor("Table.selectionBackground"));
           }
           else
           {
             checkbox.setForeground(Color.black);
             checkbox.setBackground(Color.white);
           }
           return checkbox;
        }
        else if (value instanceof JCheckBox)
        {
           return (JCheckBox)value;
        }
        else
        {
           return new JLabel("");
        }
    }
    }
    
    /**
     * Rows whose device in the list model is unsupported cannot be edited, whatever the model
     * allows.
     */
    private class CheckBoxTable extends JTable
    {   
        public boolean isCellEditable(int row, int column)
        {  
            DeviceDescription dd =
                (DeviceDescription)jDeviceList_.getModel().getElementAt(row);
            if (!dd.isSupported())
            {
                return false;
            }
            return super.isCellEditable(row,column);
        }
    }
}
