package eldelor.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the sdbapi.conf that SDBFwConf finds through SDBAPICONF_PATH, which the pom sets for tests.
 */
final class TestConf
{
    static File file()
    {
        return new File(System.getenv("SDBAPICONF_PATH"), "sdbapi.conf");
    }

    static void write(String text) throws IOException
    {
        Files.write(file().toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
