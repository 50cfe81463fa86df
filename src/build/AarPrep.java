import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by exec-maven-plugin before compiling: unzips the classes of each copied AAR into
 * target/classes (target/test-classes for test-only ones) and makes R.java with Debian's aapt from the
 * app's resources and the AARs' own, one R for every package that reads it.
 * Arguments: target=DIR base=DIR package=NAME.
 */
public class AarPrep {
    static Path target, base, unpacked;

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String arg : args) a.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        target = Paths.get(a.get("target"));
        base = Paths.get(a.get("base"));
        unpacked = target.resolve("aar/unpacked");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (String scope : List.of("main", "test")) {
            Path dir = target.resolve("aar/" + scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : list(dir)) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = unpacked.resolve(name);
                unzip(aar, out);
                for (Path jar : jars(out)) unzip(jar, classes);
                Path rtxt = out.resolve("R.txt");
                if (scope.equals("main") && Files.isDirectory(out.resolve("res")) && Files.exists(rtxt) && Files.size(rtxt) > 0) {
                    fixValues(out.resolve("res"));
                    resDirs.add(out.resolve("res").toString());
                    packages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
                }
            }
        }
        packages.addAll(appRPackages());
        packages.remove(a.get("package"));
        Path ext = androidExt();
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        cmd.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-I", ext.toString(),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        run(cmd);
    }

    /** The packages whose R the app's sources import or name. */
    static Set<String> appRPackages() throws IOException {
        Set<String> result = new TreeSet<>();
        Pattern p = Pattern.compile("import\\s+([a-zA-Z0-9_.]+)\\.R(\\s+as\\s+\\w+)?\\s*;?\\s*$", Pattern.MULTILINE);
        try (Stream<Path> s = Files.walk(base.resolve("src/main/java"))) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Matcher m = p.matcher(Files.readString(f));
                while (m.find()) result.add(m.group(1));
            }
        }
        return result;
    }

    /** A one-attribute "android" package for android:lStar, which framework-res.apk (API 29) lacks. */
    static Path androidExt() throws Exception {
        Path dir = unpacked.resolve("android-ext");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/attrs.xml"), "<resources>\n<attr name=\"lStar\" format=\"float\"/>\n"
                + "<public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/>\n</resources>\n");
        Path apk = unpacked.resolve("android-ext.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** aapt 1 rejects <id name=".."/> in values and a format on android: attributes in a styleable. */
    static void fixValues(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr\\s+)format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "$1$2")
                        .replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                if (!fixed.equals(text)) Files.writeString(f, fixed);
            }
        }
        // aapt 1 wants an id declared before "@id/x" names it; aapt 2 (which the AARs were made for) does not.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("layout") && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String text = Files.readString(f);
                String fixed = text.replace("=\"@id/", "=\"@+id/");
                if (!fixed.equals(text)) Files.writeString(f, fixed);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static List<Path> jars(Path aarDir) throws IOException {
        List<Path> result = new ArrayList<>();
        if (Files.exists(aarDir.resolve("classes.jar"))) result.add(aarDir.resolve("classes.jar"));
        if (Files.isDirectory(aarDir.resolve("libs"))) for (Path p : list(aarDir.resolve("libs"))) if (p.toString().endsWith(".jar")) result.add(p);
        return result;
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = out.resolve(e.getName()).normalize();
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        for (String line : output.split("\n")) if (!line.isBlank() && !line.contains("is beyond type entryCount") && !line.contains("entry count inconsistent")) System.out.println(line);
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }
}
