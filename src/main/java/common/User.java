/*
 * Holds one user account as a plain data record: name, description, access level, password, a
 * numeric level with previous values, password history, failed-logon count, two start times and
 * three logon flags. Almost every member is a direct getter or setter with no checks. Only two
 * methods compute anything: getAccessLevelAsInt maps the access level string to an index in
 * ACCESSLEVELS, and compareTo orders users by name and then by access level string.
 */
package common;

import java.util.ArrayList;

/**
 * Raw Comparable, so compareTo takes an Object and casts it; comparing with anything but a User
 * throws ClassCastException.
 */
public final class User implements Comparable
{
   private String userName_ = null;
   private String userDescription_ = null;
   private String prevUserDescription_ = null;
   private String accessLevel_ = null;
   private String password_ =  null;
   private int userLevel_ = 0;
   private int prevUserLevel_ = 0;
   /**
    * Defaults to 0 in every constructor except the full one, which takes it from its caller.
    */
   private int currFailedLogonAttempts_;
   // The start time of when the account was disabled (due to too many
   // failed logon attempts).
   private long disabledDurationStartTime_;
   // The start time of when password expiration is being measured.
   // This is also the time of when the current password was first used.
   private long passwordExpirationStartTime_;
   private ArrayList<String> passwordHistory_ = new ArrayList<>();
   private boolean firstTimeUserLogon_;
   private boolean forceChangePasswordOnLogon_;
   private boolean passwordNeverExpires_;

   /**
    * Each position matches one of the int constants below, so ACCESSLEVELS[PROGRAMMER] is
    * "Programmer".
    */
   public static final String[] ACCESSLEVELS =
   {
      "Monitor",
      "Operator",
      "Controller",
      "Programmer",
      "Administrator",
   };

   // The following count starting at 0, so they are consecutential
   // with the index of the corresponding ACCESSLEVELS string.
   public static final int MONITOR = 0;
   public static final int OPERATOR = 1;
   public static final int CONTROLLER = 2;
   public static final int PROGRAMMER = 3;
   public static final int ADMINISTRATOR = 4;

   /**
    * Sets the strings to "" rather than null, so getAccessLevelAsInt and compareTo can run on a
    * user built this way.
    */
   public User()
   {
      userName_ = "";
      userDescription_ = "";
      prevUserDescription_ = "";
      accessLevel_ = "";
      password_ = "";
   }

   /**
    * Description, previous description and the history flags keep their defaults; the descriptions
    * stay null.
    */
   public User(String userName, String accessLevel, String password)
   {
      userName_ = userName;
      accessLevel_ = accessLevel;
      password_ = password;
   }

   /**
    * Password also stays null here, so callers reading it must allow for that.
    */
   public User(String userName, String accessLevel)
   {
      userName_ = userName;
      accessLevel_ = accessLevel;
   }

   public User(String userName, String userDescription,
    String prevUserDescription, String accessLevel, String password,
    int userLevel, int prevUserLevel, ArrayList<String> history,
    int failedAttempts, long disabledTime, long passwordTime,
    boolean firstTimeUserLogon, boolean forceChangePasswordOnLogon,
    boolean passwordNeverExpires)
   {
      userName_ = userName;
      userDescription_ = userDescription;
      prevUserDescription_ = prevUserDescription;
      accessLevel_ = accessLevel;
      password_ = password;
      userLevel_ = userLevel;
      prevUserLevel_ = prevUserLevel;

      // Copies entries one by one into this user's own list, so later changes to the caller's list
      // do not show here; a null history throws NullPointerException.
      for (int i = 0; i < history.size(); i++)
         passwordHistory_.add(history.get(i));

      currFailedLogonAttempts_ = failedAttempts;
      disabledDurationStartTime_ = disabledTime;
      passwordExpirationStartTime_ = passwordTime;
      firstTimeUserLogon_ = firstTimeUserLogon;
      forceChangePasswordOnLogon_ = forceChangePasswordOnLogon;
      passwordNeverExpires_ = passwordNeverExpires;
   }

   public void setUserName(String userName)
   {
      userName_ = userName;
   }

   public String getUserName()
   {
      return userName_;
   }

   public void setUserDescription(String userDescription)
   {
      userDescription_ = userDescription;
   }

   public String getUserDescription()
   {
      return userDescription_;
   }

   public void setPreviousUserDescription(String userDescription)
   {
      prevUserDescription_ = userDescription;
   }

   public String getPreviousUserDescription()
   {
      return prevUserDescription_;
   }

   public void setUserLevel(int level)
   {
      userLevel_ = level;
   }

   public int getUserLevel()
   {
      return userLevel_;
   }

   public void setPreviousUserLevel(int level)
   {
      prevUserLevel_ = level;
   }

   public int getPreviousLevel()
   {
      return prevUserLevel_;
   }

   public void setAccessLevel(String accessLevel)
   {
      accessLevel_ = accessLevel;
   }

   public String getAccessLevel()
   {
      return accessLevel_;
   }

   /**
    * The match is exact and case-sensitive, and any string not in ACCESSLEVELS (including "" or
    * "Monitor") gives MONITOR. For example, "Programmer" gives 3, but "programmer" gives 0. A null
    * access level throws NullPointerException.
    */
   public int getAccessLevelAsInt()
   {
      String access = accessLevel_;
      int level = MONITOR;

      if (access.equals(ACCESSLEVELS[OPERATOR]))
         level = OPERATOR;
      else if (access.equals(ACCESSLEVELS[CONTROLLER]))
         level = CONTROLLER;
      else if (access.equals(ACCESSLEVELS[PROGRAMMER]))
         level = PROGRAMMER;
      else if (access.equals(ACCESSLEVELS[ADMINISTRATOR]))
         level = ADMINISTRATOR;

      return level;
   }

   public void setPassword(String password)
   {
      password_ = password;
   }

   public String getPassword()
   {
      return password_;
   }

   /**
    * Returns the internal list itself, so a caller that adds or removes entries changes this
    * user's history directly.
    */
   public ArrayList<String> getPasswordHistory()
   {
      return passwordHistory_;
   }

   public int getCurrentFailedLogonAttempts()
   {
      return currFailedLogonAttempts_;
   }

   public void setCurrentFailedLogonAttempts(int attempts)
   {
      currFailedLogonAttempts_ = attempts;
   }

   public long getDisabledDurationStartTime()
   {
      return disabledDurationStartTime_;
   }

   public void setDisabledDurationStartTime(long start)
   {
      disabledDurationStartTime_ = start;
   }

   public long getPasswordExpirationStartTime()
   {
      return passwordExpirationStartTime_;
   }

   public void setPasswordExpirationStartTime(long time)
   {
      passwordExpirationStartTime_ = time;
   }

   public boolean getFirstTimeUserLogon()
   {
      return firstTimeUserLogon_;
   }

   public void setFirstTimeUserLogon(boolean first)
   {
      firstTimeUserLogon_ = first;
   }

   public boolean getForceChangePasswordOnLogon()
   {
      return forceChangePasswordOnLogon_;
   }

   public void setForceChangePasswordOnLogon(boolean force)
   {
      forceChangePasswordOnLogon_ = force;
   }

   public boolean getPasswordNeverExpires()
   {
      return passwordNeverExpires_;
   }

   public void setPasswordNeverExpires(boolean never)
   {
      passwordNeverExpires_ = never;
   }

   /**
    * Ties on name fall back to comparing access level strings alphabetically, not by rank, so
    * "Administrator" sorts before "Monitor" even though its level is higher. A null name or access
    * level on this user throws NullPointerException.
    */
   public int compareTo(Object other)
   {
      User user = (User)other;
      int lastCmp = userName_.compareTo(user.getUserName());
      return (lastCmp != 0 ? lastCmp : accessLevel_.
       compareTo(user.getAccessLevel()));
   }
}
