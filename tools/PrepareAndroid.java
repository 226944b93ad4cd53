/*
 * Prepares Android classes and resources for a plain javac and Robolectric build. main walks every
 * AAR in sorted order, unpacks it only when its stamp is missing or older than the archive, and
 * rewrites its XML once per unpack through fixResources. It then copies its jars into the class
 * output through copyJar, passing the class files of two named libraries through jetify. Non-test
 * AARs also add their manifest package and res directory to state that main collects. A single
 * aapt run is started only after that loop, so it sees every directory and package. The
 * Robolectric config is written only if aapt exits with 0.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven before javac: unpacks the AARs that maven-dependency-plugin copied into
 * target/aars, puts their classes on the class path (target/classes, or target/test-classes for
 * test scope), makes their values readable by Debian's aapt1, runs aapt over the app's resources
 * and theirs (R.java for every package, resources.ap_ for Robolectric) and writes Robolectric's
 * test_config.properties. JDK only.
 *
 * Usage: java tools/PrepareAndroid.java PROJECT_DIR FRAMEWORK_RES_APK BUILD_DIR
 */
public class PrepareAndroid {
    /** The app's own resource packages besides the manifest's, whose R the code imports. */
    static final String[] OWN_R_PACKAGES = {"cn.quaviro.dfchatlib", "com.gt.electronic_scale"};

    /** Old support-library names in library class files, rewritten to AndroidX while unpacking. */
    static final String[][] JETIFY = {
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
            {"android/support/v7/widget/", "androidx/appcompat/widget/"},
            {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"android/support/v4/view/NestedScrolling", "androidx/core/view/NestedScrolling"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v4/widget/ScrollerCompat", "androidx/core/widget/ScrollerCompat"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/graphics/", "androidx/core/graphics/"},
            {"android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"},
            {"android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/annotation/", "androidx/annotation/"},
    };

    /**
     * Takes three positional arguments, and fewer than three ends in
     * ArrayIndexOutOfBoundsException; the two paths are made absolute so the paths written into
     * the config stay valid from any working directory.
     */
    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        Path target = Paths.get(args[2]).toAbsolutePath();
        Path aars = target.resolve("aars");
        Path unpacked = target.resolve("aar-unpacked");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        List<Path> resDirs = new ArrayList<>();
        // A TreeSet keeps the list sorted and drops a package that two AARs declare; it already
        // holds the two own packages, so the joined list below is never empty.
        Set<String> packages = new TreeSet<>(Arrays.asList(OWN_R_PACKAGES));
        // With no aars directory, aapt sees only the app's own resources.
        if (Files.isDirectory(aars)) {
            List<Path> all;
            try (Stream<Path> s = Files.walk(aars)) {
                // Sorting fixes the order of the -S directories and of jar copies; if two jars
                // hold the same entry name, the later one in this order overwrites the earlier.
                all = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : all) {
                // Scope comes from the immediate parent folder, so target/aars/test/x.aar counts
                // as test scope.
                boolean test = aar.getParent().getFileName().toString().equals("test");
                // Only a trailing extension is cut: foo-1.0.aar gives foo-1.0.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = unpacked.resolve(name);
                Path stamp = dir.resolve(".stamp");
                // The stamp is written last, so an unpack that fails partway leaves no stamp and
                // is redone on the next run.
                if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                    // Clearing first keeps files that a newer AAR dropped from lingering.
                    deleteTree(dir);
                    unzip(aar, dir);
                    // The rewrite runs only on a fresh unpack, so already fixed files are not
                    // processed again on later builds.
                    fixResources(dir.resolve("res"));
                    Files.write(stamp, new byte[0]);
                }
                Path out = test ? testClasses : classes;
                // Only these two libraries, matched by substring in the file name, get their class
                // files rewritten.
                boolean jetify = name.contains("io.github.scwang90.refresh-") || name.contains("arouter-api");
                Path classesJar = dir.resolve("classes.jar");
                if (Files.exists(classesJar)) {
                    copyJar(classesJar, out, jetify);
                }
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                            copyJar(jar, out, jetify);
                        }
                    }
                }
                // Test-scope AARs supply classes only; their resources and packages never reach
                // aapt.
                if (test) {
                    continue;
                }
                Path manifest = dir.resolve("AndroidManifest.xml");
                if (Files.exists(manifest)) {
                    // Takes the first package attribute found anywhere in the manifest text.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(manifest));
                    if (m.find()) {
                        packages.add(m.group(1));
                    }
                }
                if (Files.isDirectory(dir.resolve("res"))) {
                    resDirs.add(dir.resolve("res"));
                }
            }
        }

        Path genR = target.resolve("generated-sources/r");
        Files.createDirectories(genR);
        Path apk = target.resolve("resources.ap_");
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        // -m puts R.java under package folders in -J, and --auto-add-overlay lets later -S
        // directories add resources the first lacks. aapt gives priority to the first matching -S,
        // so the app's own res wins over the libraries.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkRes,
                "-J", genR.toString(), "-F", apk.toString(), "-S", project.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // Dropped from the extra packages; the config below names it as the custom package.
        packages.remove("com.gt.magicbox");
        cmd.add("--extra-packages");
        // aapt expects the extra package names separated by colons, for example a:b:c.
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's messages to the build log; a non-zero exit aborts before any
        // config is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Placed under test-classes so it sits on the test class path at the resource path
        // Robolectric reads.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, ("android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.gt.magicbox\n").getBytes(StandardCharsets.UTF_8));
    }

    /** aapt1 reads neither newer values forms nor forward ids in library layouts: rewrite them. */
    static void fixResources(Path res) throws IOException {
        // An AAR without res is left alone.
        if (!Files.isDirectory(res)) {
            return;
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            // The immediate folder decides the kind, so qualified folders such as values-v21 or
            // layout-land are included.
            String dir = f.getParent().getFileName().toString();
            String text = read(f);
            String fixed = text;
            if (dir.startsWith("values")) {
                // Only the self-closing form is matched: <id name="foo" /> becomes <item type="id"
                // name="foo"/>.
                fixed = fixed.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // The format is removed from android: attributes, for example <attr
                // name="android:textSize" format="dimension"/> becomes <attr
                // name="android:textSize"/>.
                fixed = fixed.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            } else if (dir.startsWith("layout")) {
                // Each @id reference becomes a declaration, so an id used before the element that
                // defines it still resolves.
                fixed = fixed.replaceAll("\"@id/", "\"@+id/");
            }
            // Unchanged files are not rewritten, so their timestamps stay as they are.
            if (!fixed.equals(text)) {
                Files.write(f, fixed.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void copyJar(Path jar, Path out, boolean jetify) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Jar metadata under META-INF is never copied into the class folders.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path to = out.resolve(e.getName());
                Files.createDirectories(to.getParent());
                // ZipInputStream ends the read at the end of the current entry, so this yields
                // just this entry's bytes.
                byte[] data = in.readAllBytes();
                if (jetify && e.getName().endsWith(".class")) {
                    data = jetify(data);
                }
                Files.write(to, data);
            }
        }
    }

    /** Rewrites the UTF-8 constants of a class file by the JETIFY prefixes. */
    static byte[] jetify(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        // The magic number and the minor and major versions are copied unchanged.
        out.writeInt(in.readInt());
        out.writeShort(in.readUnsignedShort());
        out.writeShort(in.readUnsignedShort());
        // The count is one more than the number of entries, and indices start at 1, hence the loop
        // bounds.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    // readUTF reads a two-byte length and modified UTF-8, the same layout as a
                    // CONSTANT_Utf8 entry.
                    String s = in.readUTF();
                    // Rules apply in order, each to the previous result, and anywhere in the
                    // string, so descriptors such as Landroid/support/v4/view/ViewPager; change
                    // too. The exact names come before their general prefix:
                    // android/support/v7/widget/RecyclerView first becomes
                    // androidx/recyclerview/widget/RecyclerView, which the later v7/widget/ rule
                    // no longer matches.
                    for (String[] rule : JETIFY) {
                        s = s.replace(rule[0], rule[1]);
                    }
                    // A changed length only shifts later bytes, since other structures refer to
                    // constants by index; writeUTF throws if the result exceeds 65535 bytes.
                    out.writeUTF(s);
                    break;
                // These tags all carry four bytes: two indices or one 32-bit value.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    // Long and Double entries take two pool slots, so the next index is skipped.
                    i++;
                    break;
                // These tags carry a single two-byte index.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                // A method handle is a kind byte followed by a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    // The size of an unknown entry is unknown, so the rest of the file could not
                    // be copied correctly.
                    throw new IOException("constant tag " + tag);
            }
        }
        // Everything after the pool is copied byte for byte.
        out.write(in.readAllBytes());
        return buf.toByteArray();
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path to = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target folder, such as ../x, are
                // skipped.
                if (!to.startsWith(dir)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(to);
                } else {
                    Files.createDirectories(to.getParent());
                    // Copies only the current entry, because the stream ends at the entry
                    // boundary.
                    Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parent, so each directory is already empty
            // when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }

    static String read(Path p) throws IOException {
        // Decoded as UTF-8; malformed bytes become replacement characters rather than failing.
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }
}
