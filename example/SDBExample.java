import eldelor.api.SDBFramework;

/**
 * Encrypts a value for a service code and operation number, decrypts it back, and prints both
 * digests and the versions. Usage: java -cp target/classes example/SDBExample.java VALUE OBJNAME
 * SERVICECODE OPNUMBER
 */
public class SDBExample
{
    public static void main(String[] args) throws Exception
    {
        // Fewer than four arguments throw ArrayIndexOutOfBoundsException, and a non-integer fourth
        // one throws NumberFormatException, before anything is encrypted.
        int opNumber = Integer.parseInt(args[3]);
        String cipher = SDBFramework.SDB_ENC(args[0], args[1], args[2], opNumber, "UTF-8");
        System.out.println("SDB_ENC       : " + cipher);
        // Decryption takes the same object name, service code, operation number and charset as the
        // encryption above.
        System.out.println("SDB_DEC       : " + SDBFramework.SDB_DEC(cipher, args[1], args[2], opNumber, "UTF-8"));
        System.out.println("SDB_ENCSHA1   : " + SDBFramework.SDB_ENCSHA1(args[0]));
        System.out.println("SDB_ENCSHA256 : " + SDBFramework.SDB_ENCSHA256(args[0]));
        System.out.print(new SDBFramework().getVersion());
    }
}
