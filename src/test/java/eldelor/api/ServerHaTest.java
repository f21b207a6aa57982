/*
 * Turns on the HA switch in the sample conf and expects a round trip served only by the server on
 * the second port.
 */
package eldelor.api;

import org.junit.Test;

public class ServerHaTest
{
    @Test
    public void secondaryServesWhenThePrimaryIsDown() throws Exception
    {
        TestConf.writeSample("use.ServerHA=false", "use.ServerHA=true");
        TestConf.assertRoundTripServedOn(TestConf.SECOND_PORT);
    }
}
