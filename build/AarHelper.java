/*
 * Prepares Android resources for JVM unit tests. Every path comes from key=value arguments read
 * through get. The work folder is wiped first, then each main AAR is unpacked: its jars go to the
 * main class output, its res folder is queued for aapt, and its manifest package is collected.
 * Test AARs are unpacked only if they are not already among the main ones. A single aapt run then
 * covers the app's res and every queued library res. The properties file is written only if aapt
 * succeeds.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Unpacks the AARs copied by maven-dependency-plugin, runs aapt to build R.java and
 * resources.ap_, and writes Robolectric's test_config.properties.
 * Usage: java build/AarHelper.java key=value...
 */
public class AarHelper {
    /**
     * Filled once by main before any call to get.
     */
    static Map<String, String> arg = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            // Splits at the first '=', so a value may itself contain '='. A repeated key replaces
            // the earlier value, and an argument without '=' makes substring throw.
            int i = a.indexOf('=');
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        Path work = Paths.get(get("work"));
        // Starting from an empty work tree keeps files unpacked by an earlier run from surviving
        // into this one.
        deleteTree(work);
        List<Path> mainAars = aars(get("aarMain"));
        Set<String> mainNames = new HashSet<>();
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        for (Path aar : mainAars) {
            mainNames.add(aar.getFileName().toString());
            Path dir = unpack(aar, work, Paths.get(get("classes")));
            Path res = dir.resolve("res");
            // An empty suffix matches every entry, so only res folders with at least one entry are
            // passed to aapt.
            if (!list(res.toString(), "").isEmpty()) resDirs.add(res.toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // Library packages other than the app's own go to --extra-packages, so aapt writes an
            // R class for each. The TreeSet sorts them and drops duplicates.
            if (pkg != null && !pkg.equals(get("package"))) packages.add(pkg);
        }
        for (Path aar : aars(get("aarTest"))) {
            // AARs are matched by file name, so one listed for both main and test is unpacked
            // once, into the main output only.
            if (!mainNames.contains(aar.getFileName().toString())) unpack(aar, work, Paths.get(get("testClasses")));
        }

        Path gen = Paths.get(get("gen"));
        Path apk = Paths.get(get("apk"));
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // -f overwrites existing outputs and -m creates package folders under -J.
        // --auto-add-overlay lets later -S folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", get("manifest")));
        // The app's res goes first because aapt gives the leftmost -S folder precedence when a
        // resource appears in several.
        if (Files.isDirectory(Paths.get(get("res")))) resDirs.add(0, get("res"));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(Paths.get(get("assets")))) { cmd.add("-A"); cmd.add(get("assets")); }
        cmd.addAll(List.of("-I", get("framework")));
        // Packages are joined into one argument, for example a.b and c.d become a.b:c.d.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // stderr is merged into stdout, and the output is read fully before waitFor so a full pipe
        // cannot stall aapt.
        String out = new String(p.getInputStream().readAllBytes());
        // On failure the whole command and aapt's output are printed and the build stops with
        // status 1.
        if (p.waitFor() != 0) {
            System.err.println(String.join(" ", cmd));
            System.err.println(out);
            System.exit(1);
        }

        // Writing it under the test classes puts it on the test classpath at
        // com/android/tools/test_config.properties, where Robolectric looks for it.
        Path props = Paths.get(get("testClasses"), "com", "android", "tools", "test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props,
                "android_merged_manifest=" + Paths.get(get("manifest")).toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=" + get("package") + "\n");
        // The +1 counts the app's own package, which is kept out of the set.
        System.out.println("AarHelper: " + mainAars.size() + " AARs, R for " + (packages.size() + 1) + " packages");
    }

    static String get(String key) {
        String v = arg.get(key);
        // Fails fast, naming the key, instead of passing null on to Paths.get.
        if (v == null) throw new IllegalArgumentException("missing argument " + key + "=");
        return v;
    }

    static List<Path> aars(String dir) throws IOException {
        return list(dir, ".aar");
    }

    /** Files in dir whose names end with suffix, sorted; empty if dir is missing. */
    static List<Path> list(String dir, String suffix) throws IOException {
        if (!Files.isDirectory(Paths.get(dir))) return List.of();
        try (Stream<Path> s = Files.list(Paths.get(dir))) {
            // Sorting fixes the order of AARs and jars. Since copies replace existing files, the
            // last file to hold a given path wins.
            return s.filter(f -> f.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /** Extracts the AAR into work/name and the contents of its jars into classesDir. */
    static Path unpack(Path aar, Path work, Path classesDir) throws IOException {
        // Each AAR gets its own folder, named after the file without .aar.
        Path dir = work.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        unzip(Files.newInputStream(aar), dir, n -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        jars.addAll(list(libs.toString(), ".jar"));
        // classes.jar is unpacked first, then the jars in libs. META-INF entries are left out of
        // the class output.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classesDir, n -> !n.startsWith("META-INF/"));
        return dir;
    }

    static void unzip(InputStream in, Path dest, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Each entry path is normalized and must stay under dest; an entry that leads
                // outside aborts the whole unzip with an IOException.
                Path target = dest.resolve(e.getName()).normalize();
                if (!target.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
                // Directory entries are skipped because parent folders are created on demand.
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Files.createDirectories(target.getParent());
                // Copies only the current entry's bytes, since ZipInputStream signals end of
                // stream at the entry boundary.
                Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first double-quoted package attribute of the opening manifest tag. The lazy
        // [^>]* keeps the match inside that tag, and a single-quoted or missing attribute gives
        // null.
        Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes children before their parents, so each folder is already
            // empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
