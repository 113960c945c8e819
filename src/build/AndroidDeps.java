/*
 * Build helper, run by maven-antrun-plugin through Java's single-file source launcher:
 *
 *   java -cp <jetifier-processor and its dependencies> AndroidDeps.java <depsDir> <aarDir> <jetifiedJarDir>
 *
 * <depsDir>/main and <depsDir>/test hold the libraries that maven-dependency-plugin copied there
 * (copy-dependencies with prependGroupId=true, so each file name starts with the groupId).
 *
 *  1. Jetifier: a library that refers to the Support Library (android.support.*) is rewritten to AndroidX,
 *     as Gradle does with android.enableJetifier=true (androidx.* libraries are left alone). A rewritten
 *     JAR goes to <jetifiedJarDir> (the build unzips it into target/classes, ahead of the original JAR
 *     on the class path); a rewritten AAR is used instead of the original in step 2.
 *  2. Every AAR is unzipped into <aarDir>/main|test/<file name without .aar>/ (classes.jar, res/,
 *     AndroidManifest.xml, R.txt, libs/, assets/ ...). In its res/values* XML files the aapt2-only
 *     shorthand <id name="x"/> (savedstate 1.1.0, lifecycle 2.3.x ...) becomes <item type="id" name="x"/>,
 *     which aapt (v1) understands.
 *  3. <aarDir>/aapt.properties gets the aapt arguments that come from the main (non-test) AARs:
 *       aar.packages   ":pkg1:pkg2..." - packages of the AARs that need an R class (non-empty R.txt)
 *       aar.res.args   "-S 'dir1' -S 'dir2' ..." - their res/ folders
 *       aar.asset.args "-A 'dir1' ..." - their assets/ folders
 *
 * Work already done (output newer than input) is skipped, so a second build costs little.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Holds only static state: the compiled tag pattern and one jetifier Processor shared by every
 * jetify call in a run.
 */
public class AndroidDeps {
    /**
     * Group 1 captures the name of a self-closing id tag with a single name attribute, so `<id
     * name="x" />` matches while `<id name="x" type="y"/>` or an id tag with a body is left as it
     * is.
     */
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Stays null until the first jetify call, so a run where every library is androidx.* or
     * already stamped never builds a processor.
     */
    private static Processor jetifier;

    /**
     * The three arguments are read by position, so fewer than three throw
     * ArrayIndexOutOfBoundsException before any work is done. The properties are rebuilt from
     * nothing on every run, including runs where every unpack is skipped.
     */
    public static void main(String[] args) throws Exception {
        Path deps = Path.of(args[0]);
        Path aarDir = Path.of(args[1]);
        Path jetifiedJarDir = Path.of(args[2]);
        Files.createDirectories(jetifiedJarDir);
        // Insertion order and duplicate dropping mean two AARs with the same manifest package give
        // one entry. Because list() sorts its entries, the order is the same on every build.
        Set<String> packages = new LinkedHashSet<>();
        StringBuilder resArgs = new StringBuilder();
        StringBuilder assetArgs = new StringBuilder();
        // main runs first. test AARs are unpacked too, but only main adds anything to the three
        // argument builders.
        for (String scope : new String[] {"main", "test"}) {
            Path from = deps.resolve(scope);
            // Created even when the matching deps folder is missing, so aarDir/main and
            // aarDir/test always exist afterwards.
            Files.createDirectories(aarDir.resolve(scope));
            if (!Files.isDirectory(from)) {
                continue;
            }
            // Only entries directly inside deps/main or deps/test are visited. The jetified-*
            // copies and *.jetify-checked markers are written to deps itself, one level up, so
            // they are never read back as inputs.
            for (Path lib : list(from)) {
                String name = lib.getFileName().toString();
                // Relies on the groupId-prefixed file names; such libraries are never sent to the
                // jetifier.
                boolean androidx = name.startsWith("androidx.");
                if (name.endsWith(".aar")) {
                    // Drops the 4-character ".aar" suffix, so "a.b.lib-1.0.aar" unpacks into
                    // <aarDir>/<scope>/a.b.lib-1.0.
                    Path out = aarDir.resolve(scope).resolve(name.substring(0, name.length() - 4));
                    Path stamp = out.resolve(".unpacked");
                    // The stamp is written last, after unzip and fixIdTags. An interrupted unpack
                    // therefore leaves no stamp, and the next run redoes it. A library copied
                    // after the stamp is also redone. Re-unpacking overwrites files but leaves
                    // stale ones in place.
                    if (!newer(stamp, lib)) {
                        Path src = lib;
                        if (!androidx) {
                            Path jetified = deps.resolve("jetified-" + name);
                            // When nothing is rewritten, src stays the original AAR.
                            if (jetify(lib, jetified)) {
                                System.out.println("Jetified " + name);
                                src = jetified;
                            }
                        }
                        unzip(src, out);
                        fixIdTags(out.resolve("res"));
                        // Only the stamp's modification time matters to newer(); its text, the
                        // library path, is never read.
                        Files.writeString(stamp, lib.toString());
                    }
                    // This block runs on every build, whether or not the unpack above was skipped,
                    // because the properties are built fresh each time.
                    if (scope.equals("main")) {
                        Path rTxt = out.resolve("R.txt");
                        Path res = out.resolve("res");
                        boolean hasRes = Files.isDirectory(res) && !list(res).isEmpty();
                        // A present R.txt decides the question: a 0-byte R.txt next to a non-empty
                        // res/ gives no package but still gives a -S argument. Without an R.txt, a
                        // non-empty res/ is enough.
                        if (Files.exists(rTxt) ? Files.size(rTxt) > 0 : hasRes) {
                            // The package is read from the unpacked manifest, so AARs with the
                            // same package collapse into one entry of the set.
                            packages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
                        }
                        if (hasRes) {
                            // Each folder gets its own quoted -S option with a leading space,
                            // which the trim below removes for the first one.
                            resArgs.append(" -S '").append(res).append('\'');
                        }
                        Path assets = out.resolve("assets");
                        if (Files.isDirectory(assets) && !list(assets).isEmpty()) {
                            assetArgs.append(" -A '").append(assets).append('\'');
                        }
                    }
                } else if (name.endsWith(".jar") && !androidx && scope.equals("main")) {
                    Path out = jetifiedJarDir.resolve(name);
                    // The marker, not the output, drives skipping, because the output exists only
                    // for JARs that needed rewriting. It is written even when nothing changed, so
                    // an untouched JAR is not checked again.
                    Path checked = deps.resolve(name + ".jetify-checked");
                    if (!newer(checked, lib)) {
                        if (jetify(lib, out)) {
                            System.out.println("Jetified " + name);
                        }
                        Files.writeString(checked, "");
                    }
                }
            }
        }
        // Each package is prefixed with a colon, so {a.b, c.d} gives ":a.b:c.d" and an empty set
        // gives "".
        StringBuilder packageArg = new StringBuilder();
        packages.forEach(p -> packageArg.append(':').append(p));
        // trim drops the leading space of the first option. With no AAR folders the value is
        // empty, for example "aar.res.args=".
        String props = "aar.packages=" + packageArg + "\n"
                + "aar.res.args=" + resArgs.toString().trim() + "\n"
                + "aar.asset.args=" + assetArgs.toString().trim() + "\n";
        Path propsFile = aarDir.resolve("aapt.properties");
        // Rewriting only when the text differs leaves the modification time alone on builds whose
        // arguments did not change.
        if (!Files.exists(propsFile) || !Files.readString(propsFile).equals(props)) {
            Files.writeString(propsFile, props); // a changed file makes the build run aapt again
        }
    }

    /**
     * Skips names starting with a dot, such as the .unpacked stamp, and sorts by path for a stable
     * order. The try closes the directory stream, and toList gives an unmodifiable list.
     */
    private static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> !p.getFileName().toString().startsWith(".")).sorted().toList();
        }
    }

    /**
     * Returns false when a is missing. The comparison is strict, so equal times count as stale and
     * the work is redone. b must exist, since its time is always read.
     */
    private static boolean newer(Path a, Path b) throws IOException {
        return Files.exists(a) && Files.getLastModifiedTime(a).compareTo(Files.getLastModifiedTime(b)) > 0;
    }

    /**
     * Returns the package attribute of the manifest's root element. A DOM element returns an empty
     * string for an attribute it lacks.
     */
    private static String manifestPackage(Path manifest) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest.toFile())
                .getDocumentElement().getAttribute("package");
    }

    /** Writes a rewritten copy of lib to out and returns true if lib refers to the Support Library. */
    private static boolean jetify(Path lib, Path out) throws IOException {
        if (jetifier == null) {
            // Built once with the default mapping config; the flags are as labelled and the
            // existing timestamps are kept.
            jetifier = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false /* reversedMode */, false /* rewritingSupportLib */, true /* useFallbackIfTypeIsMissing */,
                    false /* allowAmbiguousPackages */, true /* stripSignatures */, null /* dataBindingVersion */,
                    TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        }
        // Deleting first keeps an output from an earlier run from passing the exists check when
        // this run writes nothing.
        Files.deleteIfExists(out);
        int modified = jetifier.transform2(Set.of(new FileMapping(lib.toFile(), out.toFile())), false, false)
                .getNumberOfLibsModified();
        // True only when the processor counts at least one modified library and the output file
        // was written.
        return modified > 0 && Files.exists(out);
    }

    /** aapt (v1) rejects <id name="x"/> in values files ("Found tag id where item is expected"). */
    private static void fixIdTags(Path res) throws IOException {
        // AARs without res/ are skipped.
        if (!Files.isDirectory(res)) {
            return;
        }
        List<Path> files;
        // Collects every .xml file whose parent folder name starts with "values" (values,
        // values-v21 ...). Collecting before any write means the walk stream is closed before
        // files are rewritten.
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")
                    && p.getParent().getFileName().toString().startsWith("values")).toList();
        }
        for (Path f : files) {
            String xml = Files.readString(f);
            // For example `<id name="x"/>` becomes `<item type="id" name="x"/>`.
            String fixed = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
            // Unchanged files are not written, so their modification times are kept.
            if (!fixed.equals(xml)) {
                Files.writeString(f, fixed);
            }
        }
    }

    private static void unzip(Path zip, Path dir) throws IOException {
        Files.createDirectories(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // normalize collapses ".." segments, so an entry such as "../x" resolves outside
                // dir and is rejected by the check below.
                Path target = dir.resolve(e.getName()).normalize();
                if (!target.startsWith(dir)) {
                    throw new IOException("bad entry " + e.getName() + " in " + zip);
                }
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parent folders are created for every file because a zip need not list its
                    // directories as separate entries.
                    Files.createDirectories(target.getParent());
                    // Copies only the current entry from the stream. REPLACE_EXISTING lets a
                    // repeated unpack overwrite earlier files.
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
