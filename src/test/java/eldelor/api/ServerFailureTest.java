/*
 * Starts a server whose table file can't be read, so it answers the service code request with
 * "fail" and a message, and the framework must raise SERVICECODE_INIT_ERROR carrying that message
 * text.
 */
package eldelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eldelor.securedb.api.util.SDBException;

import eldelor.api.Util.SDBFW_CODE;

import org.junit.Test;

import sdbserver.ServiceCodeServer;

public class ServerFailureTest
{
    @Test
    public void failureReplyThrowsInitErrorWithTheServersMessage() throws Exception
    {
        TestConf.writeSample("", "");
        ServiceCodeServer server = TestConf.startServer(TestConf.PRIMARY_PORT, "stubs/no-such.tbl");
        try
        {
            SDBFramework.SDB_ENC("4111-1111", "CARD.NO", "PAY", 1, "UTF-8");
            fail("no SDBException");
        }
        catch (SDBException e)
        {
            assertEquals(SDBFW_CODE.SERVICECODE_INIT_ERROR, e.getErrorCode());
            assertTrue(e.getMessage(), e.getMessage().contains("cannot read service code table"));
        }
        finally
        {
            // Closing in finally frees the primary port for the next test even when an assertion
            // fails.
            server.close();
        }
    }
}
