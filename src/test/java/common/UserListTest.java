/*
 * Tests a list of user accounts read from and saved to an XML file of Account elements (name,
 * level, password) with a security-enabled flag. It covers a load, edit, save and reload round
 * trip, logon matching and counting of failed tries, access-level names, sorting, edits of unknown
 * users, and missing or malformed files. Files are written to a JUnit temporary folder that is
 * deleted after each test.
 */
package common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserListTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String account(String name, String level, String password)
    {
        // Values are inserted into the XML as they are, with no escaping.
        return "<Account><UserName>" + name + "</UserName><UserLevel>" + level
            + "</UserLevel><Password>" + password + "</Password></Account>";
    }

    private String write(String body) throws Exception
    {
        File f = tmp.newFile();
        // An XML declaration is put before the body so the file is a complete document.
        Files.writeString(f.toPath(), "<?xml version=\"1.0\"?>" + body);
        return f.getPath();
    }

    /** Load the accounts file, log on, edit the accounts, save and load again. */
    @Test
    public void loadEditSaveAndReload() throws Exception
    {
        String path = write("<UserAccounts>" + account("zed", "Operator", "z1")
            + account("admin", "Administrator", "secret")
            + "<SecurityState><SecurityEnabled>True</SecurityEnabled></SecurityState></UserAccounts>");
        UserList list = new UserList(path);
        assertTrue(list.isSecurityEnabled());
        // Names come back in the order the accounts appear in the file.
        assertArrayEquals(new String[]{"zed", "admin"}, list.getUserNames());
        assertTrue(list.isValidUser("admin", "secret"));
        assertEquals(User.ADMINISTRATOR, list.getUserAt("admin").getAccessLevelAsInt());

        assertTrue(list.changeUserName("zed", "bob"));
        assertTrue(list.changePasswordAt("bob", "b2"));
        assertTrue(list.changeAccessLevelAt("bob", "Programmer"));
        list.addUser(new User("carl", "Monitor", ""));
        list.addUser(new User("dora", "Controller", "d4"));
        // By index: after the two adds the order is bob, admin, carl, dora, so index 3 removes
        // dora.
        list.removeUser(3);
        // Sorting by name gives admin, bob, carl, the order checked after reloading.
        list.sort();
        list.setSecurityEnabled(false);
        assertTrue(list.saveUserList());

        UserList again = new UserList(path);
        assertFalse(again.isSecurityEnabled());
        assertArrayEquals(new String[]{"admin", "bob", "carl"}, again.getUserNames());
        assertTrue(again.isValidUser("bob", "b2"));
        // The old password no longer works once changePasswordAt has been saved.
        assertFalse(again.isValidUser("bob", "z1"));
        assertEquals(User.PROGRAMMER, again.getUserAt("bob").getAccessLevelAsInt());
        assertEquals("Monitor", again.getUserAt(2).getAccessLevel());
        // An empty password is stored and must match an empty entry.
        assertTrue(again.isValidUser("carl", ""));
    }

    /** Logon rules: name and password must both match; failed tries count only when enabled. */
    @Test
    public void logonRules()
    {
        // Names and passwords are paired by position: ann gets "pw", ben gets "".
        UserList list = new UserList(new String[]{"ann", "ben"}, new String[]{"pw", ""});
        assertTrue(list.isValidUser("ann", "pw"));
        assertTrue(list.isValidUser("ben", ""));
        // Both the password and the user name are compared case-sensitively.
        assertFalse(list.isValidUser("ann", "PW"));
        assertFalse(list.isValidUser("Ann", "pw"));
        assertFalse(list.isValidUser("carl", "pw"));
        assertFalse(list.isValidUser("ben", "pw"));
        // No failed tries are counted before the constraints are set.
        assertEquals(0, list.getUserAt("ann").getCurrentFailedLogonAttempts());

        list.setAllUserConstraints(1, 12, 0, 12, false, User.ACCESSLEVELS, true, 3, 0, 0,
                                   false, 0, false, false, false);
        // With the constraints set, ann's two wrong passwords give a count of 2, and the
        // successful logon that follows does not reset it; ben, who made no tries, stays at 0.
        assertFalse(list.isValidUser("ann", "x"));
        assertFalse(list.isValidUser("ann", "y"));
        assertTrue(list.isValidUser("ann", "pw"));
        assertEquals(2, list.getUserAt("ann").getCurrentFailedLogonAttempts());
        assertEquals(0, list.getUserAt("ben").getCurrentFailedLogonAttempts());
    }

    /** Access levels by name, sorting by name then level, and edits of unknown users. */
    @Test
    public void accessLevelsSortingAndUnknownUsers()
    {
        for (int i = 0; i < User.ACCESSLEVELS.length; ++i)
        {
            // Each name in ACCESSLEVELS gives its own index as the level.
            assertEquals(i, new User("u", User.ACCESSLEVELS[i]).getAccessLevelAsInt());
        }
        // A level name in the wrong case matches nothing and gives MONITOR.
        assertEquals(User.MONITOR, new User("u", "administrator").getAccessLevelAsInt());

        UserList list = new UserList(new String[]{"b", "a", "c", "a"}, new String[]{"1", "2", "3", "4"});
        // Only one of the two "a" accounts changes; after sorting by name then level, the
        // Administrator one comes before the Monitor one.
        assertTrue(list.changeAccessLevelAt("a", "Monitor"));
        list.sort();
        assertArrayEquals(new String[]{"a", "a", "b", "c"}, list.getUserNames());
        assertEquals("Administrator", list.getUserAt(0).getAccessLevel());
        assertEquals("Monitor", list.getUserAt(1).getAccessLevel());

        // Edits of a name not in the list return false, and lookups return false or null.
        assertFalse(list.changeUserName("x", "y"));
        assertFalse(list.changePasswordAt("x", "y"));
        assertFalse(list.changeAccessLevelAt("x", "Operator"));
        assertFalse(list.isUserInList("x"));
        assertNull(list.getUserAt("x"));

        // From a, a, b, c this removes the second and third entries, leaving a and c.
        list.removeUsers(1, 2);
        assertArrayEquals(new String[]{"a", "c"}, list.getUserNames());
        list.clearList();
        assertEquals(0, list.getSize());
    }

    /** A missing file gives an empty list that can be saved; bad files are refused. */
    @Test
    public void missingAndBadFiles() throws Exception
    {
        // The file does not exist yet: loading gives an empty list, and saving creates the file.
        String path = new File(tmp.getRoot(), "new.xml").getPath();
        UserList list = new UserList(path);
        assertEquals(0, list.getSize());
        list.addUser(new User("ann", "Operator", "pw"));
        assertTrue(list.saveUserList());
        assertTrue(new UserList(path).isValidUser("ann", "pw"));

        // A null path, a truncated document and a wrong root element must all fail with the same
        // ParseException message.
        String[] bad = {null, write("<UserAccounts><Account>"),
                        write("<Users>" + account("a", "Operator", "p") + "</Users>")};
        for (String b : bad)
        {
            try
            {
                new UserList(b);
                fail("accepted " + b);
            }
            catch (ParseException e)
            {
                assertEquals(UserList.USER_FILE_PARSE_ERROR, e.getMessage());
            }
        }
    }
}
