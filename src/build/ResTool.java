/*
 * Generates resource files around an aapt2 build from files on disk. main picks one of five
 * commands by its first argument, and each command reads its inputs, derives text with regular
 * expressions, DOM parsing or reflection, and writes new files. The commands share no state in
 * memory. What they share is the sorted directory helpers list and walk, the R.java patterns read
 * by handKept, and APP_PACKAGE, which prefixes the stable-ids lines and replaces the manifest
 * placeholder. handKept feeds ids, readSymbols feeds rgen, and merge recurses into itself for
 * manifest.
 */
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build helper for the resource steps that Maven runs with aapt2 (see pom.xml), started as a single-file program.
 * <ul>
 *   <li>{@code libres AAR_DIR OUT_DIR}: copies each unpacked AAR's res to OUT_DIR/NAME, rewritten so that
 *   Debian's aapt2 (Android 10) reads it: {@code <macro>} definitions are inlined, unitless dimens become
 *   float items.</li>
 *   <li>{@code fwstub ANDROID_ALL_JAR FRAMEWORK_APK OUT_DIR}: writes the res of a stub "android" package with the
 *   public framework resources of android-all (API 35) that API 29's framework-res.apk lacks, each pinned to its
 *   real id, for aapt's {@code -x} package and a second {@code -I} of aapt2.</li>
 *   <li>{@code ids SRC_DIR OUT}: writes aapt2's stable-ids file from the hand-kept R.java files, so that
 *   their numeric ids hold in the built table.</li>
 *   <li>{@code rgen R_TXT AAR_DIR SRC_DIR OUT_DIR PACKAGE...}: writes the R classes: the whole table for each
 *   PACKAGE, and each library's own symbols for its package, but none where a hand-kept R.java stands.</li>
 *   <li>{@code manifest APP_MANIFEST AAR_DIR OUT}: merges into the app's manifest what each library's manifest
 *   declares in its application (providers, services, receivers, activities, meta-data), as Android's manifest
 *   merger does: an entry the app already has by name gets the library's children, placeholders get the
 *   app's package.</li>
 * </ul>
 */
public class ResTool {
    /**
     * Prefixes every line that ids writes, and replaces each ${applicationId} in the merged
     * manifest.
     */
    private static final String APP_PACKAGE = "com.torneren.android.app";
    /**
     * DOTALL lets a macro body span lines, and the reluctant .*? ends each match at the first
     * closing tag, so two macros in one file stay apart. Group 1 is the name and group 2 the body,
     * which libres trims.
     */
    private static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
    /**
     * Matches only a dimen whose whole text is digits and dots with an optional minus, such as
     * 0.5. A value with a unit, such as 16dp, does not match because the closing tag must follow
     * the digits directly.
     */
    private static final Pattern UNITLESS_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">(-?[0-9.]+)</dimen>");
    /**
     * Group 2 is a decimal or 0x hex literal for Integer.decode. int[] fields never match, because
     * "int" must be followed by a space.
     */
    private static final Pattern FIELD = Pattern.compile("public static (?:final )?int (\\w+) = (-?\\d+|0x[0-9a-fA-F]+);");
    /**
     * Names the nested class, such as attr or string, that the fields on the following lines
     * belong to.
     */
    private static final Pattern TYPE_CLASS = Pattern.compile("public static final class (\\w+)");

    /**
     * Too few arguments throw ArrayIndexOutOfBoundsException before any work is done. For rgen,
     * every argument from index 5 on is an app package, and that list may be empty.
     */
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "libres" -> libres(Paths.get(args[1]), Paths.get(args[2]));
            case "fwstub" -> fwstub(Paths.get(args[1]), args[2], Paths.get(args[3]));
            case "ids" -> ids(Paths.get(args[1]), Paths.get(args[2]));
            case "rgen" -> rgen(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]), Paths.get(args[4]),
                    List.of(args).subList(5, args.length));
            case "manifest" -> manifest(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3]));
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * Gives an empty list for a missing directory, so an absent AAR directory means no work.
     * Sorting fixes the order that Files.list leaves open, so first-wins choices and merge order
     * repeat from run to run.
     */
    private static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    /**
     * Regular files at any depth, sorted by full path. Unlike list, Files.walk throws on a missing
     * directory.
     */
    private static List<Path> walk(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Each AAR is handled in two passes over its res. The first pass collects every macro from its
     * values folders, and the second pass copies each file with macro references replaced. Macros
     * are kept per AAR, so one library's macro never resolves another library's reference.
     */
    static void libres(Path aars, Path out) throws IOException {
        for (Path aar : list(aars)) {
            Path res = aar.resolve("res");
            // AARs with no res directory, or with an empty one, get no output directory at all.
            if (!Files.isDirectory(res) || walk(res).isEmpty()) continue;
            Path target = out.resolve(aar.getFileName());
            // A target left by an earlier run is kept untouched. Changed AAR content is picked up
            // only after that directory is removed.
            if (Files.isDirectory(target)) continue;
            // A later definition with the same name overwrites the value but keeps the first one's
            // position in the iteration order.
            Map<String, String> macros = new LinkedHashMap<>();
            for (Path f : walk(res)) {
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            for (Path f : walk(res)) {
                // Mirrors the path under res. For example, res/layout/a.xml becomes
                // OUT/NAME/layout/a.xml.
                Path dest = target.resolve(res.relativize(f).toString());
                Files.createDirectories(dest.getParent());
                // Files other than XML, such as images and fonts, are copied byte for byte.
                // Files.copy would throw on an existing file, but the target directory is new
                // here.
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, dest);
                    continue;
                }
                String text = Files.readString(f);
                // Definitions are removed before references are substituted, so no <macro> element
                // reaches the output.
                text = MACRO.matcher(text).replaceAll("");
                // Repeats so that a macro whose body names another macro resolves too. Say the map
                // order is B then A, A's body is @macro/B and B's body is @string/x. Pass 1 turns
                // the text @macro/A< into @macro/B<, pass 2 turns it into @string/x<, and the loop
                // stops once no @macro/ is left. References still nested after four passes stay as
                // they are.
                for (int pass = 0; pass < 4 && text.contains("@macro/"); pass++) {
                    for (Map.Entry<String, String> e : macros.entrySet()) {
                        // A reference is replaced only as whole element text (followed by <) or as
                        // a whole quoted attribute value. Because of that, @macro/foo never
                        // matches inside @macro/foobar.
                        text = text.replace("@macro/" + e.getKey() + "<", Matcher.quoteReplacement(e.getValue()) + "<")
                                .replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
                    }
                }
                // Applied to every XML file. For example, <dimen name="r">0.5</dimen> becomes
                // <item name="r" type="dimen" format="float">0.5</item>.
                text = UNITLESS_DIMEN.matcher(text).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"float\">$2</item>");
                Files.writeString(dest, text);
            }
        }
    }

    /**
     * Reads the framework APK's table through aapt2 dump. It then reflects over android.R in the
     * android-all jar and writes a stub entry and a public id for each name the APK lacks.
     */
    static void fwstub(Path androidAll, String frameworkApk, Path out) throws IOException {
        // aapt2 is found on PATH. Merging stderr into stdout means one reader drains both streams,
        // and lines that fail the pattern below are ignored.
        Process dump = new ProcessBuilder("aapt2", "dump", "resources", frameworkApk).redirectErrorStream(true).start();
        Map<String, Integer> typeIds = new TreeMap<>();
        TreeSet<String> known = new TreeSet<>();
        // Only package 0x01 entries count. For "resource 0x01040003 string/foo", group 1 is 04,
        // group 2 is string and group 3 is foo.
        Pattern entry = Pattern.compile("resource 0x01(..)....\\s+(\\w+)/(\\S+)");
        try (var reader = new java.io.BufferedReader(new java.io.InputStreamReader(dump.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = entry.matcher(line);
                if (m.find()) {
                    // Every entry of a type carries the same type byte, so overwriting on each
                    // line keeps one value per type.
                    typeIds.put(m.group(2), Integer.parseInt(m.group(1), 16));
                    known.add(m.group(2) + "/" + m.group(3));
                }
            }
        }
        StringBuilder values = new StringBuilder("<resources>\n");
        StringBuilder pub = new StringBuilder("<resources>\n");
        // The null parent means android.R classes come from the jar and nothing else on the
        // classpath, and try-with-resources closes the jar afterwards.
        try (var loader = new java.net.URLClassLoader(new java.net.URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "id", "style", "string", "dimen", "color", "drawable", "integer", "bool")) {
                for (var field : loader.loadClass("android.R$" + type).getFields()) {
                    // getInt(null) reads the static constant, and that constant is the real id
                    // pinned in public.xml.
                    int id = field.getInt(null);
                    // Java field names carry _ where style names carry ., so Theme_Material is
                    // turned into Theme.Material to match the dump's spelling. Every underscore in
                    // a style name becomes a dot.
                    String name = type.equals("style") ? field.getName().replace('_', '.') : field.getName();
                    // Bits 16 to 23 hold the type byte. Id 0x01040123 has byte 0x04, which must
                    // equal the APK's byte for that type. When the dump has no entry of the type
                    // at all, get returns null, the comparison fails, and the field is skipped.
                    if (known.contains(type + "/" + name) || !Integer.valueOf((id >> 16) & 0xff).equals(typeIds.get(type))) continue;
                    // Values are placeholders. An attr accepts every listed format, and the
                    // default branch gives color and drawable a transparent #00000000.
                    values.append(switch (type) {
                        case "attr" -> "<attr name=\"" + name + "\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>";
                        case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
                        case "style" -> "<style name=\"" + name + "\"/>";
                        case "string" -> "<string name=\"" + name + "\"></string>";
                        case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                        case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                        case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                        default -> "<" + type + " name=\"" + name + "\">#00000000</" + type + ">";
                    }).append('\n');
                    // %08x zero-pads the id to eight hex digits, so id 0x1040123 is written as
                    // 0x01040123.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        Files.createDirectories(out.resolve("res/values"));
        Files.writeString(out.resolve("res/values/stub.xml"), values + "</resources>\n");
        Files.writeString(out.resolve("res/values/public.xml"), pub + "</resources>\n");
        // Declaring the package as android makes the compiled stub resolve as the framework
        // package.
        Files.writeString(out.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
    }

    /** type -> name -> id of every hand-kept R.java under src. */
    static Map<String, Map<String, Integer>> handKept(Path src) throws IOException {
        // TreeMaps keep types and names sorted, so ids writes the same file every run.
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        // Paths come sorted, so when two R.java files give one name different ids, the first path
        // wins.
        for (Path f : walk(src)) {
            if (!f.getFileName().toString().equals("R.java")) continue;
            // The type is reset for each file, and fields before the first nested class line are
            // ignored.
            String type = null;
            for (String line : Files.readAllLines(f)) {
                Matcher c = TYPE_CLASS.matcher(line);
                if (c.find()) type = c.group(1);
                Matcher m = FIELD.matcher(line);
                // styleable fields are int[] arrays and attribute indexes rather than resource
                // ids, so they are left out.
                if (m.find() && type != null && !type.equals("styleable")) {
                    String name = type.equals("style") ? m.group(1).replace('_', '.') : m.group(1);
                    // Integer.decode reads both 2131165184 and 0x7f080000, with an optional minus.
                    int id = Integer.decode(m.group(2));
                    // putIfAbsent keeps the first id and returns it, so a later, different id only
                    // triggers the warning.
                    Integer old = ids.computeIfAbsent(type, k -> new TreeMap<>()).putIfAbsent(name, id);
                    // Because id is an int, old is unboxed and the two are compared by value, not
                    // by reference.
                    if (old != null && old != id) {
                        System.err.println("ResTool: " + type + "/" + name + " has two ids; keeping " + old);
                    }
                }
            }
        }
        return ids;
    }

    /**
     * Writes one line per id, such as APP_PACKAGE:string/title = 0x7f120001, sorted by type and
     * then name.
     */
    static void ids(Path src, Path out) throws IOException {
        List<String> lines = new ArrayList<>();
        handKept(src).forEach((type, names) -> names.forEach((name, id) ->
                lines.add(String.format("%s:%s/%s = 0x%08x", APP_PACKAGE, type, name, id))));
        // toAbsolutePath gives a bare file name such as ids.txt a parent, where getParent would
        // otherwise return null.
        Files.createDirectories(out.toAbsolutePath().getParent());
        Files.write(out, lines);
    }

    /** One line of aapt2's R.txt: "int type name value" or "int[] styleable name { v, v }". */
    record Symbol(String javaType, String type, String name, String value) {
        /**
         * int[] values are rebuilt between braces, so "{ 0x7f010001, 0x7f010002 }" keeps its form.
         * Library R classes get non-final fields.
         */
        String field(boolean isFinal) {
            return "    public static " + (isFinal ? "final " : "") + javaType + " " + name + " = "
                    + (javaType.equals("int[]") ? "{ " + value.replaceAll("[{}]", "").trim() + " }" : value) + ";\n";
        }
    }

    /**
     * Keyed by type/name. A repeated key keeps the last line's values at the first line's
     * position.
     */
    static Map<String, Symbol> readSymbols(Path rTxt) throws IOException {
        Map<String, Symbol> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // Splitting into at most four parts keeps an int[] value, with its spaces, whole in
            // p[3]. Blank and short lines are skipped.
            String[] p = line.trim().split(" ", 4);
            if (p.length == 4) symbols.put(p[1] + "/" + p[2], new Symbol(p[0], p[1], p[2], p[3]));
        }
        return symbols;
    }

    /**
     * Each app package gets every symbol of the linked table. Each library package gets those
     * symbols from its own R.txt that the table also has, always with the table's value, so every
     * R class agrees with the linked ids.
     */
    static void rgen(Path rTxt, Path aars, Path src, Path out, List<String> appPackages) throws IOException {
        Map<String, Symbol> table = readSymbols(rTxt);
        Map<String, TreeSet<String>> wanted = new TreeMap<>();
        // Each app package gets its own copy of the key set, so library additions under the same
        // package name add nothing new.
        for (String pkg : appPackages) wanted.put(pkg, new TreeSet<>(table.keySet()));
        Pattern manifestPackage = Pattern.compile("package=\"([^\"]+)\"");
        for (Path aar : list(aars)) {
            Path libR = aar.resolve("R.txt");
            // An empty R.txt marks a library without resources, so it gets no R class.
            if (!Files.isRegularFile(libR) || Files.size(libR) == 0) continue;
            // A library with a non-empty R.txt must have an AndroidManifest.xml, or readString
            // throws. A manifest without a package attribute is skipped.
            Matcher m = manifestPackage.matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
            if (!m.find()) continue;
            // Libraries that declare the same package share one set of keys.
            TreeSet<String> names = wanted.computeIfAbsent(m.group(1), k -> new TreeSet<>());
            for (String key : readSymbols(libR).keySet()) if (table.containsKey(key)) names.add(key);
        }
        for (Map.Entry<String, TreeSet<String>> e : wanted.entrySet()) {
            String pkg = e.getKey();
            // A hand-kept R.java wins. For package a.b, the file SRC/a/b/R.java stops generation
            // for it.
            if (Files.exists(src.resolve(pkg.replace('.', '/')).resolve("R.java"))) continue;
            boolean isApp = appPackages.contains(pkg);
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String key : e.getValue()) {
                Symbol s = table.get(key);
                // Fields are final only in app packages, and never for int[], since an array is no
                // compile-time constant.
                byType.computeIfAbsent(s.type(), k -> new StringBuilder()).append(s.field(isApp && !s.javaType().equals("int[]")));
            }
            StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            byType.forEach((type, fields) -> java.append("  public static final class ").append(type).append(" {\n")
                    .append(fields).append("  }\n"));
            java.append("}\n");
            Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            // An unchanged file is not rewritten, so its modification time stays as it was.
            if (!Files.exists(file) || !Files.readString(file).contentEquals(java)) Files.writeString(file, java);
        }
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String TOOLS_NS = "http://schemas.android.com/tools";

    private static void manifest(Path appManifest, Path aarDir, Path out) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what lets getAttributeNS find android:name and tools:node.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(appManifest.toFile());
        // The app manifest must contain an application element. Without one, this is null, and
        // merge fails on the first library.
        Element application = (Element) doc.getElementsByTagName("application").item(0);
        for (Path aar : list(aarDir)) {
            Path libManifest = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(libManifest)) continue;
            NodeList libApplication = factory.newDocumentBuilder().parse(libManifest.toFile())
                    .getElementsByTagName("application");
            // A library manifest without an application element adds nothing.
            if (libApplication.getLength() > 0) merge(application, (Element) libApplication.item(0));
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        StringWriter text = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(text));
        Files.createDirectories(out.getParent());
        // The placeholder is replaced after merging, so ${applicationId} in both the app's and the
        // libraries' entries becomes APP_PACKAGE.
        Files.writeString(out, text.toString().replace("${applicationId}", APP_PACKAGE));
    }

    /** Adds each element child of {@code from} to {@code into}, or merges it into the child of the same tag and name. */
    private static void merge(Element into, Element from) {
        // Only the children of the matched element are merged; its attributes are never copied
        // into the app's element. For example, a library provider X with a meta-data child, merged
        // into an app that already has provider X, adds only that meta-data under the app's
        // provider.
        for (Node node = from.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Library entries marked tools:node="remove" are dropped rather than added.
            if (!(node instanceof Element child) || "remove".equals(child.getAttributeNS(TOOLS_NS, "node"))) continue;
            Element same = null;
            // Elements match on tag and android:name. A missing name reads as "", so two unnamed
            // intent-filter elements match, and the first one found is used.
            for (Node n = into.getFirstChild(); n != null && same == null; n = n.getNextSibling()) {
                if (n instanceof Element e && e.getTagName().equals(child.getTagName())
                        && e.getAttributeNS(ANDROID_NS, "name").equals(child.getAttributeNS(ANDROID_NS, "name"))) same = e;
            }
            // importNode with true deep-copies the library element into the app's document before
            // it is appended.
            if (same == null) into.appendChild(into.getOwnerDocument().importNode(child, true));
            else merge(same, child);
        }
    }
}
