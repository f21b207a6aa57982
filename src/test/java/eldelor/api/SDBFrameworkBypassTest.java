/*
 * Checks the digest helpers against fixed hex strings, then that with no conf file the framework
 * reports no config, and that once a conf naming only the bypass flag is written, the next encrypt
 * call loads it and values come back unchanged.
 */
package eldelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eldelor.api.Util.SDBFwConf;

import org.junit.Test;

public class SDBFrameworkBypassTest
{
    @Test
    public void digestsAreTheKnownHexValues()
    {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SDBFramework.SDB_ENCSHA1("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", SDBFramework.SDB_ENCSHA256("abc"));
    }

    @Test
    public void confLoadsOnceWrittenAndBypassReturnsInputUnchanged() throws Exception
    {
        // Deleting the file first keeps a conf written by another test from being found.
        TestConf.file().delete();
        assertFalse(SDBFwConf.SetConfInit());
        assertFalse(SDBFwConf.isFlagSetOK);

        TestConf.write("Use.SecureByPass=true\n");
        assertEquals("plain", SDBFramework.SDB_ENC("plain", "OBJ", "NONE", 1, "UTF-8"));
        assertTrue(SDBFwConf.isFlagSetOK);
        assertEquals("cipher", SDBFramework.SDB_DEC("cipher", "OBJ", "NONE", 1, "UTF-8"));
    }
}
