/*
 * Process-wide holder for the application frame and a codebase path, reached through a lazily
 * created singleton whose getters and setters read and write static fields.
 */
package common;

import javax.swing.JFrame;

public class StaticInfo {
	
	static StaticInfo instance_;
	static JFrame applicationFrame_;
	static String codebasePath_;
	
    private StaticInfo() {
    	applicationFrame_ = null;
    	codebasePath_ = null;
    }
    
    public static StaticInfo get() {
    	if (instance_ == null) {
    		// The instance is created on the first get() call, and construction clears both stored
    		// values.
    		instance_ = new StaticInfo();
    	}
    	return instance_;
    }
    
    public JFrame getApplicationFrame() {
    	return applicationFrame_;
    }

    public void setApplicationFrame(JFrame frame) {
        applicationFrame_ = frame;
    }

    public String getCodeBasePath() {
    	return codebasePath_;
    }
    
    public void setCodeBasePath(String path) {
    	codebasePath_ = path;
    }

}
