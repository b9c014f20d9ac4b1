import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by exec-maven-plugin (single-file Java program).
 *
 * main <build dir> <framework-res.apk>: unpacks each AAR of build/aars/main into its own folder,
 * puts its classes.jar and libs/*.jar into build/classes, rewrites the three things aapt 1 rejects
 * in the AARs' values files, then runs one aapt pass that makes every R class into
 * build/generated-sources/r and the resource apk build/minesweeper.apk.
 *
 * test <build dir>: puts the classes of build/aars/test (AARs that only the tests use) into
 * build/test-classes.
 */
public class AndroidResources {

    private static final String PACKAGE = "com.torvetro.minesweeper";

    public static void main(String[] args) throws Exception {
        Path build = Path.of(args[1]);
        if (args[0].equals("test")) {
            unpackAll(build.resolve("aars/test"), build.resolve("aars-unpacked/test"), build.resolve("test-classes"), build.resolve("aars/main"));
            return;
        }
        Path framework = Path.of(args[2]);
        List<Path> libraries = unpackAll(build.resolve("aars/main"), build.resolve("aars-unpacked/main"), build.resolve("classes"), null);

        Set<String> frameworkAttrs = frameworkAttrs(framework);
        Set<String> localAttrs = new TreeSet<>();
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", framework.toString(), "-S", "src/main/res"));
        List<String> extraPackages = new ArrayList<>();
        for (Path library : libraries) {
            Path res = library.resolve("res");
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> files = Files.walk(res)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()))
                    rewrite(file, frameworkAttrs, localAttrs);
            }
            command.add("-S");
            command.add(res.toString());
            Path rTxt = library.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) extraPackages.add(manifestPackage(library.resolve("AndroidManifest.xml")));
        }

        // Attributes newer than the framework that aapt links against become local ones, declared once.
        Path localRes = build.resolve("aars-unpacked/local-attrs/res");
        Files.createDirectories(localRes.resolve("values"));
        StringBuilder attrs = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String attr : localAttrs) attrs.append("    <attr name=\"android_").append(attr).append("\" format=\"float\"/>\n");
        Files.writeString(localRes.resolve("values/attrs.xml"), attrs.append("</resources>\n"));
        command.add("-S");
        command.add(localRes.toString());

        Path rDir = build.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        command.addAll(List.of("-J", rDir.toString(), "--custom-package", PACKAGE,
                "-F", build.resolve("minesweeper.apk").toString(), "--extra-packages", String.join(":", extraPackages)));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /**
     * Unzips every AAR of from (but those that skip holds too) into its own folder of to, and its
     * jars' classes into classes.
     */
    private static List<Path> unpackAll(Path from, Path to, Path classes, Path skip) throws IOException {
        List<Path> libraries = new ArrayList<>();
        if (!Files.isDirectory(from)) return libraries;
        List<Path> aars;
        try (Stream<Path> files = Files.list(from)) {
            aars = files.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            if (skip != null && Files.exists(skip.resolve(name))) continue;
            Path library = to.resolve(name.substring(0, name.length() - 4));
            unzip(Files.newInputStream(aar), library);
            try (Stream<Path> files = Files.walk(library)) {
                for (Path jar : files.filter(f -> f.toString().endsWith(".jar")).collect(Collectors.toList()))
                    unzip(Files.newInputStream(jar), classes);
            }
            libraries.add(library);
        }
        return libraries;
    }

    private static void unzip(InputStream stream, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(stream)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Path target = to.resolve(entry.getName()).normalize();
                if (!target.startsWith(to) || entry.isDirectory() || entry.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(target.getParent());
                Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        Matcher matcher = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!matcher.find()) throw new IllegalStateException("no package in " + manifest);
        return matcher.group(1);
    }

    private static Set<String> frameworkAttrs(Path framework) throws IOException, InterruptedException {
        Process dump = new ProcessBuilder("aapt", "dump", "resources", framework.toString()).start();
        String text = new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        dump.waitFor();
        Set<String> names = new TreeSet<>();
        Matcher matcher = Pattern.compile("android:attr/(\\w+):").matcher(text);
        while (matcher.find()) names.add(matcher.group(1));
        return names;
    }

    /**
     * aapt 1 rejects three things that newer AARs write in their values: an id declared as its own
     * tag, a format on a framework attribute, and framework attributes newer than the framework it
     * links against (those become local attributes named android_X, so the R field names stay).
     */
    private static void rewrite(Path file, Set<String> frameworkAttrs, Set<String> localAttrs) throws IOException {
        String text = Files.readString(file);
        String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        fixed = fixed.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
        fixed = fixed.replaceAll("(<attr name=\"android:\\w+\")\\s*format=\"[^\"]*\"", "$1");
        StringBuilder out = new StringBuilder();
        Matcher declared = Pattern.compile("<attr name=\"android:(\\w+)\"").matcher(fixed);
        while (declared.find()) {
            String attr = declared.group(1);
            if (frameworkAttrs.contains(attr)) continue;
            localAttrs.add(attr);
            declared.appendReplacement(out, "<attr name=\"android_$1\"");
        }
        declared.appendTail(out);
        fixed = out.toString();
        if (!fixed.equals(text)) Files.writeString(file, fixed);
    }
}
