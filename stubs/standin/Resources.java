// Stand-in host: reads resource files from the classpath roots (directories and jars), as the game reads its packs.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Resources {
    // Path ("data/qiyuemod/recipes/x.json") -> UTF-8 text of each file whose whole path matches; the first root wins.
    public static Map<String, String> find(String regex) {
        Pattern pattern = Pattern.compile(regex);
        Map<String, String> found = new TreeMap<>();
        for (Path root : roots()) {
            read(root, p -> pattern.matcher(p).matches())
                    .forEach((path, bytes) -> found.putIfAbsent(path, new String(bytes, StandardCharsets.UTF_8)));
        }
        return found;
    }

    static List<Path> roots() {
        List<Path> roots = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!entry.isEmpty() && Files.exists(Path.of(entry))) {
                roots.add(Path.of(entry));
            }
        }
        return roots;
    }

    static Map<String, byte[]> read(Path root, Predicate<String> filter) {
        Map<String, byte[]> out = new LinkedHashMap<>();
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        String path = root.relativize(file).toString().replace(File.separatorChar, '/');
                        if (filter.test(path)) {
                            out.put(path, Files.readAllBytes(file));
                        }
                    }
                }
            } else if (root.toString().endsWith(".jar") || root.toString().endsWith(".zip")) {
                try (ZipFile zip = new ZipFile(root.toFile())) {
                    for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                        ZipEntry entry = e.nextElement();
                        if (!entry.isDirectory() && filter.test(entry.getName())) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                out.put(entry.getName(), in.readAllBytes());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read classpath root " + root, e);
        }
        return out;
    }
}
