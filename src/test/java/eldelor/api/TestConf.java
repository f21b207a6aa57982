package eldelor.api;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import sdbserver.ServiceCodeServer;

/**
 * Writes the sdbapi.conf that SDBFwConf finds through SDBAPICONF_PATH, which the pom sets for tests.
 */
final class TestConf
{
    // the ports that stubs/sdbapi.conf names
    static final int PRIMARY_PORT = 9211;
    static final int SECOND_PORT = 9212;

    static File file()
    {
        // If SDBAPICONF_PATH is unset the parent is null, and the file is then sdbapi.conf in the
        // working directory.
        return new File(System.getenv("SDBAPICONF_PATH"), "sdbapi.conf");
    }

    static void write(String text) throws IOException
    {
        // The whole file is replaced, so each test's conf holds only what it writes.
        Files.write(file().toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes stubs/sdbapi.conf with "from" replaced by "to".
     */
    static void writeSample(String from, String to) throws IOException
    {
        // writeSample("", "") and an absent "from" both leave the sample unchanged.
        write(new String(Files.readAllBytes(Paths.get("stubs", "sdbapi.conf")), StandardCharsets.UTF_8).replace(from, to));
    }

    static ServiceCodeServer startServer(int port, String table) throws IOException
    {
        ServiceCodeServer server = new ServiceCodeServer(port, new File(table));
        // run() loops until close(), so it needs its own thread. The constructor has already bound
        // the port, so a call made right after this can connect.
        new Thread(server).start();
        return server;
    }

    /**
     * Serves stubs/servicecode.tbl on port and checks an SDB_ENC/SDB_DEC round trip through it.
     */
    static void assertRoundTripServedOn(int port) throws Exception
    {
        ServiceCodeServer server = startServer(port, "stubs/servicecode.tbl");
        try
        {
            String cipher = SDBFramework.SDB_ENC("4111-1111", "CARD.NO", "PAY", 1, "UTF-8");
            assertEquals("4111-1111", SDBFramework.SDB_DEC(cipher, "CARD.NO", "PAY", 1, "UTF-8"));
        }
        finally
        {
            // Closing frees the port for the next test that starts a server on it.
            server.close();
        }
    }
}
