package common;

import java.io.File;
import java.io.FileWriter;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * This class stores and retrieves the OEM resource keys.
 * Each key corresponds to a resource tag in the OEM resource bundle.
 */
public class OEMResources {

	/**
	 * Static state set by init(). Until then every getter calls a method on a null bundle, catches
	 * the resulting exception and returns its fallback.
	 */
	private static ResourceBundle oemResources_;
	private static boolean verboseErrors_;
	private static String errLogName_;
	
	private static Integer currentVersion_ = new Integer(1);	// init() fails if the Version_ID value is absent or not equal to this
	
	/**
	 * These constants are the bundle keys. Version_ID must hold an Integer equal to
	 * currentVersion_.
	 */
	public final static String Version_ID = "Version_ID";
	public final static String Properties_File_Name = "Properties_File_Name";
	public final static String OEMName = "OEMName";
	
	public final static String CPMAppTitle = "CPMAppTitle";
	public final static String CPMREAppTitle = "CPMREAppTitle";
	public final static String CPM_File_Extensions = "CPM_File_Extensions";	// Allowed file extension for CPM file types.
	public final static String CPM_File_Description = "CPM_File_Description";// Description of CPM file types for file choosers.

	public final static String CPM_Template_File_Extensions = "CPM_Template_File_Extensions"; // Allowed file extension for CPM Template file types.
	public final static String CPM_Template_File_Description = "CPM_Template_File_Description";// Description of CPM template file types for file choosers.
	
	public final static String VPMAppTitle = "VPMAppTitle";
	public final static String VPMREAppTitle = "VPMREAppTitle";

	public final static String VPM_File_Extensions = "VPM_File_Extensions";	// Allowed file extension for VPM file types.
	public final static String VPM_File_Description = "VPM_File_Description";// Description of VPM file types for file choosers.

	public final static String VPM_Template_File_Extensions = "VPM_Template_File_Extensions"; // Allowed file extension for VPM Template file types.
	public final static String VPM_Template_File_Description = "VPM_Template_File_Description";// Description of VPM template file types for file choosers.

	public final static String Help_File_Path = "Help_File_Path";				// Path to VPM Help File
	public final static String Settings_Help_File_Path = "Settings_Help_File_Path";	// Path to VPM Help File for the Settings Panel
	public final static String VPM_Lite_Help_File_Path = "VPM_Lite_Help_File_Path"; // Path to VPM Lite Help File
	public final static String VPM_Composite_Tool_File_Extensions = "VPM_Composite_Tool_File_Extensions";	// Allowed file extension for VPM Composite Tool file types.
	public final static String VPM_Composite_Tool_File_Description = "VPM_Composite_Tool_File_Description";// Description of VPM Composite Tool file types for file choosers.

	public final static String Tech_Support_Contact = "Tech_Support_Contact";
	public final static String OEMIcon = "OEMIcon";
	
	public final static String CPMprogramIcon = "CPMprogramIcon";
	public final static String CPMprogramLogo = "CPMprogramLogo";
	public final static String CPMsplashImage = "CPMsplashImage";
	
	public final static String CPMREprogramIcon = "CPMREprogramIcon";
	public final static String CPMREprogramLogo = "CPMREprogramLogo";
	public final static String CPMREsplashImage = "CPMREsplashImage";
	
	public final static String VPMprogramIcon = "VPMprogramIcon";
	public final static String VPMLiteProgramIcon = "VPMLiteProgramIcon";
	public final static String VPMprogramLogo = "VPMprogramLogo";
	public final static String VPMsplashImage = "VPMsplashImage";
	
	public final static String VPMREprogramIcon = "VPMREprogramIcon";
	public final static String VPMREprogramLogo = "VPMREprogramLogo";
	public final static String VPMREsplashImage = "VPMREsplashImage";
	public final static String VPMLiteSplashImage = "VPMLiteSplashImage";
	
	public final static String Control_Panel_App = "Control_Panel_App";
	public final static String Control_Panel = "Control_Panel";
	public final static String Default_Control_Panel_Name = "Default_Control_Panel_Name";

	public final static String CPM_Pref_File = "CPM_Pref_File";
	public final static String CPMRE_Pref_File = "CPMRE_Pref_File";
	public final static String VPM_Pref_File = "VPM_Pref_File";
	
	public final static String Default_CPM_Control_Panel_App_Path = "Default_CPM_Control_Panel_App_Path";
	public final static String Default_CPM_Template_Path = "Default_CPM_Template_Path";
	public final static String Default_VPM_Template_Path = "Default_VPM_Template_Path";
	public final static String Default_VPM_Image_Path = "Default_VPM_Image_Path";
	
	public final static String Vision_Program = "Vision_Program";
	public final static String Device_Locked_Editing_Allow = "Device_Locked_Editing_Allow";
	public final static String VisionDeviceIcon = "VisionDeviceIcon";
	public final static String SupportedDeviceTypes = "SupportedDeviceTypes";
	public final static String VisionDeviceModelNamePrefixes = "VisionDeviceModelNamePrefixes";
	public final static String GigeVisionDeviceModelNamePrefixes = "GigeVisionDeviceModelNamePrefixes";
	public final static String ZanardiVisionDeviceModelNamePrefixes = "ZanardiVisionDeviceModelNamePrefixes";
	public final static String PSeriesVisionDeviceModelNamePrefixes = "PSeriesVisionDeviceModelNamePrefixes";
	public static final String M_Processor_Config_Title = "M_Processor_Config_Title";
	
	public final static String VISION_PROCESSOR_QUERY_OEM2 = "VISION_PROCESSOR_QUERY_OEM2";
	public final static String VISION_PROCESSOR_QUERY_OEM2_MATCH = "VISION_PROCESSOR_QUERY_OEM2_MATCH";
	public final static String M_PROCESSOR_QUERY = "M_PROCESSOR_QUERY";
	public final static String M_PROCESSOR_QUERY_MATCH = "M_PROCESSOR_QUERY_MATCH";
	public final static String OLD_M_PROCESSOR_QUERY = "OLD_M_PROCESSOR_QUERY";
	public final static String OLD_M_PROCESSOR_QUERY_MATCH = "OLD_M_PROCESSOR_QUERY_MATCH";
	public final static String MDEVICE_AGREE_QUERY = "MDEVICE_AGREE_QUERY";
	public final static String MDEVICE_AGREE_MATCH = "MDEVICE_AGREE_MATCH";
	public final static String MDEVICE_AGREE_ADD = "MDEVICE_AGREE_ADD";
	public final static String VISION_PROCESSOR_AGREE_QUERY_OEM2 = "VISION_PROCESSOR_AGREE_QUERY_OEM2";
	public final static String VISION_PROCESSOR_AGREE_MATCH_OEM2 = "VISION_PROCESSOR_AGREE_MATCH_OEM2";
	public final static String VISION_PROCESSOR_AGREE_ADD_OEM2 = "VISION_PROCESSOR_AGREE_ADD_OEM2";
	
	public final static String Help_Viewer_Title = "Help_Viewer_Title";
	
	
	private OEMResources(){ 
		
	}
	
	/**
	 * Stores the bundle and error options, then checks the bundle's Version_ID. Returns false when
	 * the key is missing (getInteger then gives -1) or holds any value other than 1. Must be
	 * called before any getter.
	 */
	public static boolean init(ResourceBundle oemResources, boolean verboseErrors, String errLogName){
		oemResources_ = oemResources;
		verboseErrors_ = verboseErrors;
		errLogName_ = errLogName;
		// Read after the fields are set, so a missing Version_ID is logged under the new settings.
		Integer version = OEMResources.getInteger(Version_ID);
		return (currentVersion_.intValue() == version.intValue()); 
	}
	/**
	 * When the key cannot be read, the tag wrapped in '!' is returned, e.g. "!OEMName!", so
	 * missing text shows up in the UI.
	 */
	public static String getString(String tag) {
		try{
			return (String)oemResources_.getObject(tag);
		}catch(MissingResourceException mre){
			// Missing keys are appended to the error log only when verbose errors are on and a log
			// name was given. One line is written per lookup, so repeated lookups repeat the line.
			if(verboseErrors_ && errLogName_ != null){
				
				String error = "Key: " + tag + "\r\n";
				try {
				    // Append the missing key to the error log
					File logFile = new File (errLogName_);
				    FileWriter writer = new FileWriter(logFile, true);
				    writer.write(error);
				    writer.flush();
				    writer.close();
				} catch (Exception e){
				    // logging failures are ignored
				}
			}
			// No matter what, we never return "null", so at least that error doesn't occur...
			return '!' + tag + '!';
		}catch (Exception ex) {
			// Any other failure, such as a value that is not a String or a bundle that is still
			// null, shows a dialog when verbose but is never written to the log file.
			if(verboseErrors_){
				JOptionPane.showMessageDialog(null, tag, "Error Loading OEM Resource String", JOptionPane.ERROR_MESSAGE);
			}
			return '!' + tag + '!';
		}
	}
	
	/**
	 * Follows the same fallback rules as getString. The fallback is a one-element array holding
	 * "!tag!".
	 */
	public static String[] getStringArray(String tag) {
		try{
			return oemResources_.getStringArray(tag);
		}catch(MissingResourceException mre){
			if(verboseErrors_ && errLogName_ != null){
				
				String error = "Key: " + tag + "\r\n";
				try {
				    // Append the missing key to the error log
					File logFile = new File (errLogName_);
				    FileWriter writer = new FileWriter(logFile, true);
				    writer.write(error);
				    writer.flush();
				    writer.close();
				} catch (Exception e){
				    // logging failures are ignored
				}
			}
			// No matter what, we never return "null", so at least that error doesn't occur...
			String s[] = {'!' + tag + '!'};
			return s;
		}catch (Exception ex) {
			if(verboseErrors_){
				JOptionPane.showMessageDialog(null, tag, "Error Loading OEM Resource String", JOptionPane.ERROR_MESSAGE);
			}
			String s[] = {'!' + tag + '!'};
			return s;
		}
	}
	
	/**
	 * The fallback is loaded from the file path images/blank.gif, which is resolved against the
	 * working directory, not the classpath.
	 */
	public static ImageIcon getImageIcon(String resourceName) {
		try{
			return (ImageIcon)oemResources_.getObject(resourceName);
		}catch(MissingResourceException mre){
			if(verboseErrors_ && errLogName_ != null){
				
				String error = "Key: " + resourceName + "\r\n";
				try {
				    // Append the missing key to the error log
					File logFile = new File (errLogName_);
				    FileWriter writer = new FileWriter(logFile, true);
				    writer.write(error);
				    writer.flush();
				    writer.close();
				} catch (Exception e){
				    // logging failures are ignored
				}
			}
			// No matter what, we never return "null", so at least that error doesn't occur...
			return new ImageIcon("images/blank.gif");
		}catch (Exception ex) {
			if(verboseErrors_){
				JOptionPane.showMessageDialog(null, resourceName, "Error Loading OEM Resource", JOptionPane.ERROR_MESSAGE);
			}
			return new ImageIcon("images/blank.gif");
		}
	}
	
	/**
	 * The fallback is -1, which init() treats as a version mismatch.
	 */
	public static Integer getInteger(String resourceName) {
		try{
			return (Integer)oemResources_.getObject(resourceName);
		}catch(MissingResourceException mre){
			if(verboseErrors_ && errLogName_ != null){
				
				String error = "Key: " + resourceName + "\r\n";
				try {
				    // Append the missing key to the error log
					File logFile = new File (errLogName_);
				    FileWriter writer = new FileWriter(logFile, true);
				    writer.write(error);
				    writer.flush();
				    writer.close();
				} catch (Exception e){
				    // logging failures are ignored
				}
			}
			// No matter what, we never return "null", so at least that error doesn't occur...
			return new Integer(-1);
		}catch (Exception ex) {
			if(verboseErrors_){
				JOptionPane.showMessageDialog(null, resourceName, "Error Loading OEM Resource", JOptionPane.ERROR_MESSAGE);
			}
			return new Integer(-1);
		}
	}
	
}
