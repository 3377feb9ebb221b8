package com.lorlalia.custom.rules;

import static com.lorlalia.custom.HostFixture.run;
import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.rules.RuleException;
import com.lorlalia.custom.rules.encrypt.Base64Encoder;
import com.lorlalia.custom.rules.encrypt.GenericCertificateBasedEncrypter;
import com.lorlalia.custom.rules.encrypt.RSAEncrypter;
import com.lorlalia.custom.rules.encrypt.X509CertRSAEncrypter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import javax.crypto.Cipher;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EncryptionRule run by the host on a project file whose rules hold their engine in a nested
 * EncryptionType Attribute element; keys and certificates are made here.
 */
public class EncryptionRuleTest
{
    private static File s_dir;
    private static PrivateKey s_certKey;

    /** An X.509 certificate (demo.cer) made by the JDK's keytool, and its private key. */
    @BeforeClass
    public static void makeCertificate() throws Exception
    {
        s_dir = Files.createTempDirectory("encrypt").toFile();
        s_dir.deleteOnExit();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        String store = new File(s_dir, "demo.p12").getPath();
        exec(keytool, "-genkeypair", "-alias", "demo", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=demo",
            "-storetype", "PKCS12", "-keystore", store, "-storepass", "secret1");
        exec(keytool, "-exportcert", "-rfc", "-alias", "demo", "-keystore", store, "-storepass", "secret1",
            "-file", new File(s_dir, "demo.cer").getPath());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store))
        {
            keyStore.load(in, "secret1".toCharArray());
        }
        s_certKey = (PrivateKey)keyStore.getKey("demo", "secret1".toCharArray());
        new File(store).deleteOnExit();
        new File(s_dir, "demo.cer").deleteOnExit();
    }

    private static void exec(String... p_command) throws Exception
    {
        Process process = new ProcessBuilder(p_command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(output, 0, process.waitFor());
    }

    /** An EncryptionRule element with its engine (an element named by the engine's class) nested as EncryptionType. */
    private static String rule(String p_name, String p_input, String p_operation, String p_output, String p_engine)
    {
        return "<Rule Name=\"" + p_name + "\" RuleClassName=\"" + EncryptionRule.class.getName() + "\" InputValue=\"" + p_input
            + "\" Operation=\"" + p_operation + "\" OutputDataItem=\"" + p_output + "\"><Attribute Name=\"EncryptionType\">"
            + p_engine + "</Attribute></Rule>";
    }

    private static String engine(Class<?> p_class, String... p_attributes)
    {
        StringBuilder element = new StringBuilder("<" + p_class.getName());
        for (int i = 0; i < p_attributes.length; i += 2)
        {
            element.append(' ').append(p_attributes[i]).append("=\"").append(p_attributes[i + 1]).append('"');
        }
        return element.append("/>").toString();
    }

    private static Object item(FormSession p_formSession, String p_name)
    {
        return p_formSession.getSessionDictionary().getPropertyValue(p_name);
    }

    @Test
    public void base64EncoderEncodesTheUtf8BytesAndDecodesThemBack() throws Exception
    {
        FormSession s = session(rule("E", "$$In$", "Encrypt", "Out", engine(Base64Encoder.class))
            + rule("D", "$$Out$", "Decrypt", "Back", engine(Base64Encoder.class)));
        s.getSessionDictionary().setPropertyValue("In", "hello");
        assertEquals(1, run(s, "E"));
        assertEquals("aGVsbG8=", item(s, "Out"));
        assertEquals(1, run(s, "D"));
        assertEquals("hello", item(s, "Back"));
        s.getSessionDictionary().setPropertyValue("In", "h\u00e9");
        run(s, "E");
        assertEquals("aMOp", item(s, "Out"));
        run(s, "D");
        assertEquals("h\u00e9", item(s, "Back"));
    }

    private static void writeKey(File p_file, BigInteger p_modulus, BigInteger p_exponent) throws Exception
    {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(p_file)))
        {
            out.writeObject(p_modulus);
            out.writeObject(p_exponent);
        }
        p_file.deleteOnExit();
    }

    @Test
    public void rsaEncrypterEncryptsWithThePublicKeyFileAndDecryptsWithThePrivateOne() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        File publicKey = new File(s_dir, "public.key");
        File privateKey = new File(s_dir, "private.key");
        writeKey(publicKey, ((RSAPublicKey)pair.getPublic()).getModulus(), ((RSAPublicKey)pair.getPublic()).getPublicExponent());
        writeKey(privateKey, ((RSAPrivateKey)pair.getPrivate()).getModulus(), ((RSAPrivateKey)pair.getPrivate()).getPrivateExponent());
        // The key file names come through $$ tokens, as the sample project gives them.
        String rsa = engine(RSAEncrypter.class, "PublicKey", "$$Dir$/public.key", "PrivateKey", "$$Dir$/private.key");
        FormSession s = session(rule("E", "$$In$", "Encrypt", "Secret", rsa) + rule("D", "$$Secret$", "Decrypt", "Out", rsa));
        s.getSessionDictionary().setPropertyValue("In", "hello");
        s.getSessionDictionary().setPropertyValue("Dir", s_dir.getPath());
        assertEquals(1, run(s, "E"));
        assertEquals(128, Base64.getDecoder().decode((String)item(s, "Secret")).length);
        assertEquals(1, run(s, "D"));
        assertEquals("hello", item(s, "Out"));
    }

    /** Encrypts "hello" with the engine and gives what the certificate's private key decrypts the result to. */
    private static String encryptWithCertificate(String p_engine) throws Exception
    {
        FormSession s = session(rule("E", "hello", "Encrypt", "Secret", p_engine));
        assertEquals(1, run(s, "E"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, s_certKey);
        return new String(cipher.doFinal(Base64.getDecoder().decode((String)item(s, "Secret"))));
    }

    @Test
    public void x509EngineEncryptsWithTheCertificatesPublicKey() throws Exception
    {
        String cert = new File(s_dir, "demo.cer").getPath();
        assertEquals("hello", encryptWithCertificate(engine(X509CertRSAEncrypter.class, "CertificateFile", cert)));
    }

    @Test
    public void genericCertificateEngineUsesTheGivenTypeAndTransformation() throws Exception
    {
        String cert = new File(s_dir, "demo.cer").getPath();
        assertEquals("hello", encryptWithCertificate(engine(GenericCertificateBasedEncrypter.class, "CertificateFile", cert,
            "CertificateType", "X.509", "CipherTransformation", "RSA/ECB/PKCS1Padding")));
        try
        {
            encryptWithCertificate(engine(GenericCertificateBasedEncrypter.class, "CertificateFile", cert,
                "CertificateType", "X.509", "CipherTransformation", "NoSuchCipher"));
            fail();
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getCause().toString(), e.getCause() instanceof java.security.NoSuchAlgorithmException);
        }
    }

    @Test
    public void aKeyOrCertificateIsLookedForOnTheClassPathFirst() throws Exception
    {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{s_dir.toURI().toURL()}, loader));
        try
        {
            assertEquals("hello", encryptWithCertificate(engine(X509CertRSAEncrypter.class, "CertificateFile", "demo.cer")));
        }
        finally
        {
            Thread.currentThread().setContextClassLoader(loader);
        }
    }

    @Test
    public void anEmptyInputGivesZeroAndSetsNothing() throws Exception
    {
        FormSession s = session(rule("E", "$$In$", "Encrypt", "Out", engine(Base64Encoder.class)));
        assertEquals(0, run(s, "E"));
        assertNull(item(s, "Out"));
        assertTrue(s.getSessionDictionary().getValues().isEmpty());
    }

    @Test
    public void aMissingKeyOrCertificateFileFailsWithFileNotFound() throws Exception
    {
        String missing = new File(s_dir, "missing.key").getPath();
        for (String engine : new String[]{engine(RSAEncrypter.class, "PublicKey", missing),
            engine(X509CertRSAEncrypter.class, "CertificateFile", missing)})
        {
            FormSession s = session(rule("E", "hello", "Encrypt", "Out", engine));
            try
            {
                run(s, "E");
                fail(engine);
            }
            catch (FileNotFoundException e)
            {
                assertNull(item(s, "Out"));
            }
        }
        FormSession s = session(rule("D", "aGVsbG8=", "Decrypt", "Out", engine(RSAEncrypter.class, "PrivateKey", missing)));
        try
        {
            run(s, "D");
            fail();
        }
        catch (FileNotFoundException e)
        {
            assertNull(item(s, "Out"));
        }
    }

    @Test
    public void anEncryptionTypeThatIsNoEngineIsRefused() throws Exception
    {
        // Given as a plain XML attribute, the type is only a String; an Attribute element holding an entity that is no engine.
        FormSession s = session("<Rule Name=\"Text\" RuleClassName=\"" + EncryptionRule.class.getName()
            + "\" InputValue=\"hello\" Operation=\"Encrypt\" OutputDataItem=\"Out\" EncryptionType=\""
            + Base64Encoder.class.getName() + "\"/>" + rule("Entity", "hello", "Encrypt", "Out", "<Property Name=\"P\"/>"));
        for (String name : new String[]{"Text", "Entity"})
        {
            try
            {
                run(s, name);
                fail(name);
            }
            catch (RuleException e)
            {
                assertEquals("Unknown encryption type.", e.getMessage());
                assertNull(item(s, "Out"));
            }
        }
    }
}
