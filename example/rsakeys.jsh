// Makes an RSA key pair in the files that RSAEncrypter reads (an ObjectOutputStream of the modulus, then the
// exponent): public.key and private.key in the temporary directory. Run: jshell example/rsakeys.jsh
import java.io.*;
import java.security.*;
import java.security.interfaces.*;
var generator = KeyPairGenerator.getInstance("RSA");
generator.initialize(2048);
var pair = generator.generateKeyPair();
var dir = System.getProperty("java.io.tmpdir");
void write(String p_file, Object p_modulus, Object p_exponent) throws IOException {
    try (var out = new ObjectOutputStream(new FileOutputStream(new File(dir, p_file)))) {
        out.writeObject(p_modulus);
        out.writeObject(p_exponent);
    }
    System.out.println(new File(dir, p_file));
}
write("public.key", ((RSAPublicKey)pair.getPublic()).getModulus(), ((RSAPublicKey)pair.getPublic()).getPublicExponent());
write("private.key", ((RSAPrivateKey)pair.getPrivate()).getModulus(), ((RSAPrivateKey)pair.getPrivate()).getPrivateExponent());
/exit
