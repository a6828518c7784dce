// Stands in for the third-party antivirus engine SDK (not available): matches an app's package
// name, signing-certificate MD5 or APK file MD5 against the text virus library in
// <filesDir>/lib/antiy. Every file directly in that folder holds entries, one a line:
// kind|value|flag|virusName, kind = pkg, cert or apk, flag = virus, adware, payment or white.
// Blank lines and lines starting with '#' are skipped.
package avengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class VirusLibEngine {
    /** One matching library entry. */
    public static class Hit {
        public final String flag;
        public final String virusName;

        Hit(String flag, String virusName) {
            this.flag = flag;
            this.virusName = virusName;
        }
    }

    /** The entries of the library in libDir that match the app, in file and line order. */
    public static List<Hit> scan(File libDir, String pkgName, String certMd5, String apkPath) throws IOException {
        List<Hit> hits = new ArrayList<Hit>();
        File[] files = libDir.listFiles();
        if (files == null) {
            return hits;
        }
        String apkMd5 = null;
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.trim().split("\\|");
                    if (f.length < 4 || f[0].startsWith("#")) {
                        continue;
                    }
                    String value = null;
                    if ("pkg".equals(f[0])) {
                        value = pkgName;
                    } else if ("cert".equals(f[0])) {
                        value = certMd5;
                    } else if ("apk".equals(f[0]) && apkPath != null) {
                        // The file is hashed once, and only when an entry needs it.
                        if (apkMd5 == null) {
                            apkMd5 = md5(new FileInputStream(apkPath));
                        }
                        value = apkMd5;
                    }
                    if (f[1].equalsIgnoreCase(value)) {
                        hits.add(new Hit(f[2], f[3]));
                    }
                }
            } finally {
                reader.close();
            }
        }
        return hits;
    }

    /** Lower-case hex MD5 of the stream's content; closes the stream. */
    public static String md5(InputStream in) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
