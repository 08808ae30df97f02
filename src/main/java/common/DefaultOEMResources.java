package common;

import java.awt.image.BufferedImage;
import java.util.ListResourceBundle;

import javax.swing.ImageIcon;

/**
 * The plainest OEM bundle, handed to {@link OEMResources#init}: the current Version_ID, no
 * device type excluded, and a blank OEM icon.
 */
public class DefaultOEMResources extends ListResourceBundle {

	protected Object[][] getContents() {
		return new Object[][] {
			{ OEMResources.Version_ID, Integer.valueOf(1) },
			{ OEMResources.SupportedDeviceTypes, new String[] { "!" } },
			{ OEMResources.OEMIcon,
				new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)) },
		};
	}
}
