package eldelor.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sdbserver.ServiceCodeServer;

public class ServerHaTest
{
    @Test
    public void secondaryServesWhenThePrimaryIsDown() throws Exception
    {
        TestConf.writeSample("use.ServerHA=false", "use.ServerHA=true");
        ServiceCodeServer server = TestConf.startServer(TestConf.SECOND_PORT, "stubs/servicecode.tbl");
        try
        {
            String cipher = SDBFramework.SDB_ENC("4111-1111", "CARD.NO", "PAY", 1, "UTF-8");
            assertEquals("4111-1111", SDBFramework.SDB_DEC(cipher, "CARD.NO", "PAY", 1, "UTF-8"));
        }
        finally
        {
            server.close();
        }
    }
}
