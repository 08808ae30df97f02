package common;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class UserList
{
    // pointer to the path and the name of the file containing the user list
    private String userListPath_;
    
    // list of users
    private ArrayList userList_ = new ArrayList();
    
    // boolean flag specifying whether security is enabled on this device
    private boolean securityEnabled_ = false;

    // array of user access level names
    private String[] levelNames_;

    // variables for user account settings
    private int minUserLength_ = 1;
    private int maxUserLength_ = 12;
    private int minPasswordLength_ = 0;
    private int maxPasswordLength_ = 12;
    private boolean passwordRequired_ = false;
    private int maxFailedLogons_ = 5;
    private boolean maxFailedLogonsEnabled_ = false;
    private int disabledLogonDuration_;
    private int loggedOnInactivityDuration_;
    private int passwordExpiration_;
    private boolean passwordExpirationEnabled_ = false;
    private int loggedOnUserLevel_ = 0;
    private String loggedOnUserName_;
    private boolean isLargeUIEnabled_;
    private boolean isPromptCloseDisabled_;
    private boolean useTextEntryUserID_;

    // maximum number of user levels in the user hierarchy
    private int maxUserLevels_ = 5;

    private static final String USERLIST = "UserAccounts";
    private static final String ACCOUNT  = "Account";
    private static final String USER_ELE = "UserName";
    private static final String ACCESS_ELE = "UserLevel";
    private static final String PASSWORD_ELE = "Password";
    private static final String SECURITY_STATE_ELE = "SecurityState";
    private static final String SECURITY_ENABLED_ELE = "SecurityEnabled";
    private static final String TRUE = "True";
    private static final String FALSE = "False";

    final static String USER_FILE_PARSE_ERROR = "Error parsing user file";


    /**
     *	Constructs a UserList object from a UserList file.  Any errors
     * encountered parsing the XML file will cause this method to throw
     * ParseException.
     *	@param filePath is the path of the XML file containing the user list
     */
    public UserList(String filePath) throws ParseException
    {
        // initialize attributes
        userListPath_ = filePath;
        boolean successful = true;
        boolean badDeviceFile = false;
        Document doc = null;
        DocumentBuilder db = null;

        // A null path is treated like an unparsable file and ends in ParseException.
        if (userListPath_ == null)
        {
            successful = false;
            badDeviceFile = true;
        }
        
        if (successful)
        {
            // initialize a parser object
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            // do not resolve external entities or DTDs
            try
            {
                // If a feature is unsupported, setFeature throws and the rest of this block is
                // skipped. The features after it are then left at the parser's defaults, so the
                // order decides which ones get set.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch(ParserConfigurationException pce)
            {
                // feature not supported by this parser
            }
            
            try 
            {
                db = dbf.newDocumentBuilder();
            } 
            catch(ParserConfigurationException pce) 
            {
                // A parser that cannot be built is not reported: no exception is thrown and the
                // list stays empty.
                successful = false;
            }
        }

        if (successful)
        {
            try 
            {
                // create doc from file
                doc = db.parse(new File(userListPath_));
            } 
            catch(SAXException se) 
            {
                // Malformed XML is reported as ParseException, unlike an I/O failure below.
                badDeviceFile = true;
            } 
            catch(IOException ioe)
            {
                // A missing or unreadable file is not an error: the list is left empty and
                // security stays disabled.
                doc = null;
            }
        }
        
        if (badDeviceFile)
        {
            // The error offset is always 0 and does not point into the file.
            throw new ParseException(USER_FILE_PARSE_ERROR, 0);
        }
        
        // A well-formed file with the wrong structure also ends in ParseException.
        if ((doc != null) && (!initUserListFromFile(doc)))
        {
            throw new ParseException(USER_FILE_PARSE_ERROR, 0);
        }
    }


    /**
     *	Constructs a UserList object with the passed in list of users.
     *	@param users array holding the user strings
     *	@param passwords array holding the password strings corresponding to
     *                each user in the user array
     */
    public UserList(String[] users, String[] passwords)
    {
        // initialize attributes
        userListPath_ = null;
        
        // Null arrays or a length mismatch leave the list empty without an error. Every user gets
        // the access level Administrator.
        if ((users != null) && (passwords != null) && (passwords.length == users.length))
        {
            // have at least one user and password, so add user with default level setttings
            for (int i = 0; i < users.length; ++i)
            {
            
                userList_.add(i, new User(users[i], "Administrator", passwords[i]));
            }
        }
    }


    /**
     *  Constructs a UserList object with the passed in list of users.
     *  @param users array holding the user strings
     *  @param userDescriptions Array holding the description strings for each user
     *  @param prevUserDescriptions Array holding the previous descriptions strings
     *  @param passwords array holding the password strings corresponding to each user
     *  @param userLevels Array holding the user levels for each user
     *  @param prevUserLevels Array holding the previous user levels for each user
     *  @param history List of password history lists, one per user.
     *  @param logonAttempts Array of logon attempts for each user.
     *  @param disabledDurationStart Array of disabled duration start values for each user
     *  @param passwordExpirationStart Array of password expiration start values for each user
     *  @param loggedOnLevel User level of the current user
     *  @param loggedOnName Name of the current user
     *  @param firstTimeUserLogon Array of boolean values indicating whether it is the first time logon
     *  @param forceChangePasswordOnLogon Array of boolean indicating whether the user must change pword on login
     *  @param passwordNeverExpires password never expires value
     *  @param maxUserLevels The number of user levels supported on the device.
     */
    public UserList(String[] users, String[] userDescriptions, String[] prevUserDescriptions,
                    String[] passwords, int[] userLevels, int[] prevUserLevels, ArrayList<ArrayList<String>> history,
                    int[] logonAttempts, long[] disabledDurationStart, long[] passwordExpirationStart,
                    int loggedOnLevel, String loggedOnName, boolean[] firstTimeUserLogon,
                    boolean[] forceChangePasswordOnLogon, boolean[] passwordNeverExpires, 
                    int maxUserLevels)
    {
        // initialize attributes
        userListPath_ = null;
        
        // Only users, the two description arrays, passwords and the two level arrays are
        // null-checked; the other arrays must be non-null. history must hold at least users.length
        // entries. The description arrays' lengths are not compared, so each must be at least
        // users.length long. A failed check leaves the list empty, but the fields below are still
        // set.
        if ((users != null) && (userDescriptions != null) && (prevUserDescriptions != null) &&
            (passwords != null) && (userLevels != null) && (prevUserLevels != null) &&
            (passwords.length == users.length) && (userLevels.length == users.length) &&
            (logonAttempts.length == users.length) && (disabledDurationStart.length == users.length) &&
            (passwordExpirationStart.length == users.length) && (firstTimeUserLogon.length == users.length) &&
            (forceChangePasswordOnLogon.length == users.length) && (passwordNeverExpires.length == users.length))
        {
            // have at least one user and password, so add user with default level setttings
            for (int i = 0; i < users.length; ++i)
            {
            
                userList_.add(i, new User(users[i], userDescriptions[i], prevUserDescriptions[i], 
                                          "Administrator", passwords[i], userLevels[i], 
                                          prevUserLevels[i], history.get(i), 
                                          logonAttempts[i], disabledDurationStart[i],
                                          passwordExpirationStart[i], firstTimeUserLogon[i],
                                          forceChangePasswordOnLogon[i], passwordNeverExpires[i]));
            }
        }
        loggedOnUserLevel_ = loggedOnLevel;
        loggedOnUserName_ = loggedOnName;
        maxUserLevels_ = maxUserLevels;
    }


    /**
     * This method sets the common user account constraints for the list.
     * @param minUser Minimum user name length
     * @param maxUser Maximum user name length
     * @param minPassword Minimum password length
     * @param maxPassword Maximum password length
     * @param passwordRequired True if password required, false otherwise
     * @param levelNames Array of names for user levels
     * @param maxFailedLogonsEnabled True if the maximum failed logons attribute is enabled
     * @param maxFailed Numeric value containing maximum failed logons allowable
     * @param disabledLogonDuration Numeric value corresponding to length of lockout duration
     * @param inactivityDuration Numeric value corresponding to length of inactivity period
     * @param passwordExpirationEnabled True if the password expiration attribute is enabled
     * @param passwordExpiration Numeric value corresponding to length of password expiration
     */
    public void setAllUserConstraints(int minUser, int maxUser, int minPassword, int maxPassword,
               boolean passwordRequired, String[] levelNames, boolean maxFailedLogonsEnabled, int maxFailed, 
               int disabledLogonDuration, int inactivityDuration, boolean passwordExpirationEnabled, int passwordExpiration,
               boolean isLargeUIEnabled, boolean isPromptCloseDisabled, boolean useTextEntryUserID)
    {
        minUserLength_ = minUser;
        maxUserLength_ = maxUser;
        minPasswordLength_ = minPassword;
        maxPasswordLength_ = maxPassword;
        passwordRequired_ = passwordRequired;
        // levelNames is copied, so later changes to the caller's array do not reach this list.
        // Null keeps the names already set rather than clearing them.
        if (levelNames != null)
        {
            levelNames_ = new String[levelNames.length];
            for (int i = 0; i < levelNames.length; ++i)
            {
                levelNames_[i] = levelNames[i];
            }
        }
        maxFailedLogonsEnabled_ = maxFailedLogonsEnabled;
        maxFailedLogons_ = maxFailed;
        disabledLogonDuration_ = disabledLogonDuration;
        loggedOnInactivityDuration_ = inactivityDuration;
        passwordExpirationEnabled_ = passwordExpirationEnabled;
        passwordExpiration_ = passwordExpiration;
        isLargeUIEnabled_ = isLargeUIEnabled;
        isPromptCloseDisabled_ = isPromptCloseDisabled;
        useTextEntryUserID_ = useTextEntryUserID;
    }


    /**
     *	This method enables or disables security on a user list.
	 *	@param enabled indicates whether security should be enabled or disabled
     */
    public void setSecurityEnabled(boolean enabled)
    {
        securityEnabled_ = enabled;
    }


    /**
     *	This method returns whether or not security is enabled on the user's list.
	 *	@return true if security is enabled on the user list
     */
    public boolean isSecurityEnabled()
    {
        return securityEnabled_;
    }


    /**
     *	This method returns the total number of entries in a user list.
	 *	@return the total number of entries in a user list.
     */
    public int getSize()
    {
        return userList_.size();
    }


    /**
     *	This method returns an array of names from the currently loaded 
	 * user list.
	 *	@return the names of the users on the user list
     */
    public String[] getUserNames() 
    {
        // The order follows the list, so index i here matches getUserAt(i).
        String [] userNames = new String[userList_.size()];
        
        for (int i = 0; i < userList_.size(); ++i) 
        {
            userNames[i] = ((User) userList_.get(i)).getUserName();
        }
        
        return userNames;
    }


    /**
     *	This method returns the information about a user given the user's name.
	 *	@param userName string containing the name of the user to lookup
     *	@return the information about a given user
     */
    public User getUserAt(String userName)
    {
        User foundUser = null;
        User user = null;
        
        for (int i = 0; (i < userList_.size()) && (foundUser == null); ++i)
        {
            user = (User) userList_.get(i);
            // Names compare case-sensitively and the first match wins, so a duplicate name later
            // in the list is never returned. A null name finds nothing.
            if (user.getUserName().equals(userName))
            {
                foundUser = user;
            }
        }
        return foundUser;
    }


    /**
     *	This method returns the information about a user given the user's index
	 * on the user list.
	 *	@param index indicates which user on the list you are querying
     *	@return the information about a given user
     */
    public User getUserAt(int index)
    {
        return (User) userList_.get(index);
    }


    /**
     *	This method returns the names of levels that are defined.
	 *	@return an array of user level names defined on the device
     */
    public String[] getLevelNames()
    {
        // Returns the internal array itself, so changes made by the caller are seen by this list.
        // It stays null until setAllUserConstraints is given level names.
        return levelNames_;
    }

    
    /**
     *  This method returns the number of user levels supported on the device.
     */
    public int getMaxUserLevels()
    {
        return maxUserLevels_;
    }


    /**
     *	This method returns the minimum number of characters allowed for a user 
     * name.
	 *	@return the minimum number of characters allowable in a user name
     */
    public int getMinUserLength()
    {
        return minUserLength_;
    }


    /**
     *	This method returns the maximum number of characters allowed for a user 
     * name.
	 *	@return the maximum number of characters allowable in a user name
     */
    public int getMaxUserLength()
    {
        return maxUserLength_;
    }


    /**
     *	This method returns the minimum number of characters allowed for a 
     * password.
	 *	@return the minimum number of characters allowable in a password
     */
    public int getMinPasswordLength()
    {
        return minPasswordLength_;
    }


    /**
     *	This method returns the maximum number of characters allowed for a 
     * password.
	 *	@return the maximum number of characters allowed for a password
     */
    public int getMaxPasswordLength()
    {
        return maxPasswordLength_;
    }


    /**
     *	This method returns the maximum number of failed logon attempts.
	 *	@return the maximum number of failed logon attempts before locking out 
     * the user
     */
    public int getMaxFailedLogons() 
    {
        return maxFailedLogons_;
    }


    /**
     *	This method returns the time required for a locked account to become
     * available.
	 *	@return the time a user is locked out of the system
     */
    public int getDisabledLogonDuration()
    {
        return disabledLogonDuration_;
    }


    /**
     *	This method returns the maximum amount of time allowed for inactivity 
     * before automatically locking out a logged on user.
	 *	@return the maximum time of inactivity allowed
     */
    public int getLoggedOnInactivityDuration()
    {
        return loggedOnInactivityDuration_;
    }


    /**
     *	This method returns the time a user account is valid before a 
     * new password is required.
	 *	@return the time a user account is valid
     */
    public int getPasswordExpiration()
    {
        return passwordExpiration_;
    }


    /**
     *	This method returns the state of the password required flag.
	 *	@return whether or not a password is required
     */
    public boolean isPasswordRequired()
    {
        return passwordRequired_;
    }


    /**
     *	This method returns the state of the enable/disable maximum failed logons
     * attribute flag.
	 *	@return whether or not the maximum failed logons attribute is enabled
     */
    public boolean isMaxFailedLogonsEnabled()
    {
        return maxFailedLogonsEnabled_;
    }


    /**
     *	This method returns the state of the password expiration attribute flag.
	 *	@return whether or not password expiration is enabled
     */
    public boolean isPasswordExpirationEnabled()
    {
        return passwordExpirationEnabled_;
    }


    /**
     *	This method returns the access level of the currently logged on user.
	 *	@return the access level of the currently logged on user
     */
    public int getLoggedOnLevel()
    {
        return loggedOnUserLevel_;
    }


    /**
     *	This method returns the name of the currently logged on user.
	 *	@return the name of the currently logged on user
     */
    public String getLoggedOnName()
    {
        return loggedOnUserName_;
    }

    
    /**
     * Sets the loggedOnUserName_
     */
    public void setLoggedOnName(String name)
    {
        loggedOnUserName_ = name;
    }
    
    /**
     * Returns the large UI enabled state
     */
    public boolean isLargeUIEnabled()
    {
        return isLargeUIEnabled_;
    }


    /**
     * Returns the state of the preventing printer from prompting close
     */
    public boolean isPromptCloseDisabled()
    {
        return isPromptCloseDisabled_;
    }


    /**
     * Returns whether to use the Text Entry Panel method to enter the user id at the login
     */
    public boolean useTextEntryUserID()
    {
        return useTextEntryUserID_;
    }

    /**
        Sorts the user list.
    */
    public void sort()
    {
        userList_.toArray();

        // copy users into an array and sort it in ascending order
        User [] users = new User[userList_.size()];
        
        for (int i = 0; i < userList_.size(); ++i) 
        {
            users[i] = (User) userList_.get(i);
        }

        // Arrays.sort needs User to be Comparable, or it throws ClassCastException. The sort is
        // stable, so users that compare equal keep their order.
        Arrays.sort(users);

        // add the sorted users to the userList_
        Vector sortedUsers = new Vector();

        for (int i = 0; i < users.length; ++i)
        {
            sortedUsers.add(users[i]);
        }

        // The list is cleared and refilled in place, so references to userList_ stay valid.
        // Indexes taken before sorting no longer point at the same users.
        userList_.clear();
        userList_.addAll(sortedUsers);
    }


    /**
     *  This method changes the password of the user with the given name.
     *  @return true if the password was changed, false otherwise
     */
    public boolean changePasswordAt(String userName, String newPassword)
    {
        boolean successful = false;

        User user = null;
        for (int i = 0; (i < userList_.size()) && (!successful); ++i)
        {
            user = (User) userList_.get(i);
            // Only the first user with this name is changed.
            if (user.getUserName().equals(userName))
            {
                user.setPassword(newPassword);
                successful = true;
            }
        }

        return successful;
    }


    /**
     *  This method changes the access level of the user with the given name.
     *  @return true if the access level was changed, false otherwise
     */
    public boolean changeAccessLevelAt(String userName, String newAccessLevel)
    {
        boolean successful = false;

        User user = null;
        for (int i = 0; (i < userList_.size()) && (!successful); ++i)
        {
            user = (User) userList_.get(i);
            if (user.getUserName().equals(userName))
            {
                user.setAccessLevel(newAccessLevel);
                successful = true;
            }
        }

        return successful;
    }


    /**
     *  This method searches the user list for the passed in user name
     *  @return true if the user name is in the user list, false otherwise
     */
    public boolean isUserInList(String searchName)
    {
        boolean exists = false;
        User user = null;

        for (int i = 0; (i < userList_.size()) && (!exists); ++i)
        {
            user = (User) userList_.get(i);
            if (user.getUserName().equals(searchName))
            {
                exists = true;
            }
        }

        return exists;
    }
           

    /**
     *  This method searches the user list for a passed in user name and
     * determines whether a passed in password matches that user name.
     *  @return true if the user name and password match an entry on the user
     * list, false otherwise.
     */
    public boolean isValidUser(String name, String password)
    {
        boolean exists = false;
        boolean valid = false;
        User user = null;
        
        for (int i = 0; (i < userList_.size()) && (!exists); ++i)
        {
            user = (User) userList_.get(i);
            if (user.getUserName().equals(name))
            {
                String stored = user.getPassword();
                // stored must be non-null. A wrong password only raises the failed-attempt count,
                // and only when the maximum-failed-logons option is on. A correct password does
                // not reset the count, and the count is not compared with maxFailedLogons_ here.
                if (stored.equals(password))
                {
                    valid = true;
                }
                else
                {
                    if (maxFailedLogonsEnabled_)
                    {                  
                        int currFailAttempts = user.getCurrentFailedLogonAttempts();
                        ++currFailAttempts;
                        user.setCurrentFailedLogonAttempts(currFailAttempts);
                    }
                }
            }
        }
         
        return valid;
    }


    /**
        This method changes the user name of the user with the given name.
       @return true if the user name was changed, false othwise
    */
    public boolean changeUserName(String currentUserName, String newUserName)  
    {
        boolean successful = false;

        User user = null;
        for (int i = 0; (i < userList_.size()) && (!successful); ++i)
        {
            user = (User) userList_.get(i);
            // The new name is not checked against the list. If it duplicates another user's name,
            // lookups by name find only the earlier entry.
            if (user.getUserName().equals(currentUserName))
            {
                user.setUserName(newUserName);
                successful = true;
            }
        }

        return successful;
    }


    /**
     *	This method adds a user to the user list.
    *    @param user User to add to the list.
     */
    public void addUser(User user)
    {
        userList_.add(user);
    }


    /**
     *	This method removes a user from the user's list.
	 *	@param row index of user to remove from the device user list
     */
    public void removeUser(int row)
    {
        // Later users shift down one index.
        userList_.remove(row);
    }


    /**
     *  This method removes all users between and including the range.
     *  @param start Start index of range
     *  @param end End index of range
     */
    public void removeUsers(int start, int end)
    {
        Vector range = new Vector();
    
        // Both ends are inclusive; for example, start 2 and end 4 removes three users. All indexes
        // are read before anything is removed, so an index out of range throws with the list
        // unchanged. An end below start removes nothing.
        for (int i = start; i <= end; ++i)
        {
            range.add(userList_.get(i));
        }

        // removeAll matches by equals, so an entry outside the range that equals one inside it is
        // removed too.
        userList_.removeAll(range);
    }


    /**
     *	This method clears all users from the user's list.
     */
    public void clearList()
    {
        userList_.clear();
    }


    /**
     *	This method saves the user list to a file.
	 *	@return true if user list was successfully saved, false otherwise
     */
    public boolean saveUserList()
    {
        // a list built from arrays has no file to save to
        boolean successful = (userListPath_ != null);
    
        // initialize a parser object
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        
        try 
        {
            db = dbf.newDocumentBuilder();
        } 
        catch(ParserConfigurationException pce) 
        {
            successful = false;
        }

        if (successful)
        {
            Document doc = db.newDocument();
    
            Element root = doc.createElement(USERLIST);
            doc.appendChild(root);
            
            User user = null;
            Element userElement = null;
            Element userNameElement = null;
            Element accessElement = null;
            Element passwordElement = null;

            // Only name, access level and password are written per account, in the order
            // initUserListFromFile requires. Other User state is not saved and is absent after a
            // reload.
            for (int i = 0; i < userList_.size(); ++i)
            {
                user = (User) userList_.get(i);
                
                userElement = doc.createElement(ACCOUNT);
                root.appendChild(userElement);
    
                userNameElement = doc.createElement(USER_ELE);
                userElement.appendChild(userNameElement);
                userNameElement.appendChild(doc.createTextNode(user.getUserName()));
    
                accessElement = doc.createElement(ACCESS_ELE);
                userElement.appendChild(accessElement);
                accessElement.appendChild(doc.createTextNode(user.getAccessLevel()));
    
                passwordElement = doc.createElement(PASSWORD_ELE);
                userElement.appendChild(passwordElement);
                passwordElement.appendChild(doc.createTextNode(user.getPassword()));
            }

            // add security state info to the user list from the security state
            Element secStateEle = doc.createElement(SECURITY_STATE_ELE);
            root.appendChild(secStateEle);

            Element secEnabledEle = doc.createElement(SECURITY_ENABLED_ELE);
            secStateEle.appendChild(secEnabledEle);
            if (securityEnabled_)
            {
                secEnabledEle.appendChild(doc.createTextNode(TRUE));
            }
            else
            {
                secEnabledEle.appendChild(doc.createTextNode(FALSE));
            }

            // store the result in the file
            File resultFile = new File(userListPath_);

            TransformerFactory tFactory = TransformerFactory.newInstance();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(resultFile);
            try
            {
                // The default transformer adds no indentation, and the reader depends on that:
                // whitespace between an account's elements would make the saved file fail to load.
                Transformer transformer = tFactory.newTransformer();
                transformer.transform(source, result);
            }
            catch(TransformerFactoryConfigurationError tfce)
            {
                successful = false;
            }
            catch(TransformerConfigurationException tce)
            {
                successful = false;
            }
            catch(TransformerException te)
            {
                successful = false;
            }
        }

        // Any transform failure, such as an unwritable path, yields false without an exception.
        return successful;
    }



    /**
     *	This method initializes the user list from the XML document we read in
	 *	@param doc the document object generated from the parser
	 *	@return returns whether or not the init was successful
     */
    private boolean initUserListFromFile(Document doc)
    {
        boolean successful = true;

        if (doc.getNodeType() == Node.DOCUMENT_NODE && doc.hasChildNodes())
        {
            // get the first node under the doc
            Node root = doc.getFirstChild();
            Node user;
            Node userInfo;
            Node infoValue;

            int itemNum = 0;
            // These buffers are reused for every account. getUserInfo clears a buffer before
            // filling it, so an account never inherits the previous one's values.
            StringBuffer userName = new StringBuffer();
            StringBuffer access = new StringBuffer();
            StringBuffer password = new StringBuffer();
            Node secStateNode = null;

            // The root is the document's first child, so a file that starts with a comment,
            // processing instruction or DOCTYPE before UserAccounts fails to load even when the
            // element is present.
            if (root.getNodeName().equals(USERLIST))
            {
                // get the first entry in the user list
                user = root.getFirstChild();

                // walk thru the userlist and get attributes
                while((user != null) && successful)
                {

                    // Any other root child, including whitespace text, is skipped. SecurityState
                    // may therefore come before or after the accounts; if it appears more than
                    // once, the last one is used.
                    if (user.getNodeName().equals(ACCOUNT) && (user.getNodeType() == Node.ELEMENT_NODE)) 
                    {
                        // we found an account, so parse thru associated elements
                        userInfo = user.getFirstChild();
                        
                        // Each Account must have UserName, UserLevel and Password as its first
                        // three children, in that order and with nothing between them, because
                        // siblings are stepped one at a time. A whitespace text node from an
                        // indented file makes that account, and so the whole load, fail. Children
                        // after Password are ignored.
                        successful = getUserInfo(userInfo, USER_ELE, userName);

                        if (successful)
                        {
                            userInfo = userInfo.getNextSibling();
                            successful = getUserInfo(userInfo, ACCESS_ELE, access);
                        }

                        if (successful)
                        {
                            userInfo = userInfo.getNextSibling();
                            successful = getUserInfo(userInfo, PASSWORD_ELE, password);
                        }

                        // check to make sure everything went OK before adding a new entry
                        if (successful)
                        {
                            // finally, add the retrieved information to the user list
                            userList_.add(itemNum++, new User(userName.toString(), access.toString(),
                                                               password.toString()));
                        } 
                    }
                    else if (user.getNodeName().equals(SECURITY_STATE_ELE) && (user.getNodeType() == Node.ELEMENT_NODE))
                    {
                        // remember the security state node for parsing below
                        secStateNode = user;
                    }
                    user = user.getNextSibling();
                }

                if (secStateNode != null)
                {
                    Node secEnabledNode = secStateNode.getFirstChild();
                    if ((secEnabledNode != null) && (secEnabledNode.getNodeName().equals(SECURITY_ENABLED_ELE)) && (secEnabledNode.getNodeType() == Node.ELEMENT_NODE))
                    {
                        if (secEnabledNode.hasChildNodes())
                        {
                            infoValue = secEnabledNode.getFirstChild();
                            if ((infoValue.getNodeType() == Node.TEXT_NODE) || (infoValue.getNodeType() == Node.CDATA_SECTION_NODE))
                            {
                                // Only the exact text True enables security; any other text, such
                                // as true, disables it. An empty SecurityEnabled element, or one
                                // that is not first inside SecurityState, leaves the current value
                                // unchanged.
                                if (infoValue.getNodeValue().equals(TRUE))
                                {
                                    securityEnabled_ = true;
                                }
                                else
                                {
                                    securityEnabled_ = false;
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                successful = false;
            }
        }
        else
        {
            successful = false;
        }
        // On false, the accounts parsed before the bad one stay in userList_. The file constructor
        // then throws, so that list is never seen.
        return successful;
    }


    /**
     *	This method parses user account information for a given node
	 *	@param selectedNode is the node that is being parsed
	 *	@param elementName is the element name of the node being parsed
	 *	@param value is a string buffer that will have the value in the node
     */
    private boolean getUserInfo(Node selectedNode, String elementName, StringBuffer value)
    {
        boolean valid = false;

        Node infoValue;
    
        if ((selectedNode != null) && (selectedNode.getNodeName().equals(elementName)) && (selectedNode.getNodeType() == Node.ELEMENT_NODE))
        {
            
            if (selectedNode.hasChildNodes())
            {
                infoValue = selectedNode.getFirstChild();
                // Only the first child is read. An element whose content starts with a comment is
                // rejected, and text split by a comment is cut at that comment.
                if ((infoValue.getNodeType() == Node.TEXT_NODE) || (infoValue.getNodeType() == Node.CDATA_SECTION_NODE))
                {
                    // StringBuffer.delete clamps the end to the current length, so passing the
                    // capacity clears the whole buffer. On a false return the buffer is left as it
                    // was.
                    value.delete(0, value.capacity());
                    value.append(infoValue.getNodeValue());
                    valid = true;
                }
            }
            else
            {
                // an empty element, as saveUserList writes an empty password
                value.setLength(0);
                valid = true;
            }
        }
        
        return valid;
    }
}
