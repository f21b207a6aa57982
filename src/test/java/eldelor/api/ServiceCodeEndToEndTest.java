/*
 * Runs one table-backed server on the primary port for the whole class and checks the three
 * outcomes a service code lookup can give: encrypt, pass through, or no entry.
 */
package eldelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.eldelor.securedb.api.util.SDBException;

import eldelor.api.Util.SDBFW_CODE;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import sdbserver.ServiceCodeServer;

public class ServiceCodeEndToEndTest
{
    private static ServiceCodeServer server;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // The conf must exist before the class makes its first framework call, and the server
        // re-reads the table file on each request.
        TestConf.writeSample("", "");
        server = TestConf.startServer(TestConf.PRIMARY_PORT, "stubs/servicecode.tbl");
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        server.close();
    }

    @Test
    public void tCodeEncryptsAndDecryptsBack() throws Exception
    {
        String cipher = SDBFramework.SDB_ENC("4111-1111", "CARD.NO", "pay", 1, "UTF-8");
        // A result that differs from the input shows the value went through the cipher and did not
        // pass through.
        assertNotEquals("4111-1111", cipher);
        assertEquals("4111-1111", SDBFramework.SDB_DEC(cipher, "CARD.NO", "pay", 1, "UTF-8"));
    }

    @Test
    public void fCodePassesDataThrough() throws Exception
    {
        // Operation 2 under the same service code returns the input unchanged in both directions.
        assertEquals("4111-1111", SDBFramework.SDB_ENC("4111-1111", "CARD.NO", "PAY", 2, "UTF-8"));
        assertEquals("4111-1111", SDBFramework.SDB_DEC("4111-1111", "CARD.NO", "PAY", 2, "UTF-8"));
    }

    @Test
    public void unlistedCodeThrowsRegError() throws Exception
    {
        try
        {
            SDBFramework.SDB_ENC("4111-1111", "CARD.NO", "PAY", 9, "UTF-8");
            fail("no SDBException");
        }
        catch (SDBException e)
        {
            assertEquals(SDBFW_CODE.REG_ERROR, e.getErrorCode());
        }
    }
}
