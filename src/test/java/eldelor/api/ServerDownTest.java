/*
 * Runs encryption against the sample conf while nothing listens on the primary port and expects a
 * SERVER_DOWN error, then shows a round trip works once a server does listen there.
 */
package eldelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eldelor.securedb.api.util.SDBException;

import eldelor.api.Util.SDBFW_CODE;

import org.junit.Test;

public class ServerDownTest
{
    @Test
    public void noServerOnThePortThrowsServerDownAndAServerStartedLaterServes() throws Exception
    {
        // Replacing the empty string with itself writes the sample unchanged.
        TestConf.writeSample("", "");
        try
        {
            SDBFramework.SDB_ENC("4111-1111", "CARD.NO", "PAY", 1, "UTF-8");
            fail("no SDBException");
        }
        catch (SDBException e)
        {
            assertEquals(SDBFW_CODE.SERVER_DOWN, e.getErrorCode());
        }
        TestConf.assertRoundTripServedOn(TestConf.PRIMARY_PORT);
    }
}
