/* Stand-in for the customization server behind the native JNIClient library of the customization
 * tools (plain replacement, not the maker's server or JSP parser): stubs/native/JNIClient.c hands
 * its cache and JSP calls here. It reads the pages under the JSP root as text: a page's title is
 * its <title>, its includes are <%@ include file="..." %> and <jsp:include page="..."/>, and it
 * calls a worker bean through a form control named "WorkerBean" (the parameter the web
 * framework's controller reads) whose value is the bean's class; the control's id (else its name)
 * and its type (else its tag) describe it. A tab of a form page is an element with an id whose
 * class names "tab": its title (else its id) labels it, its "license" attribute names its licence,
 * and it is a div tab when the element is a div. Regenerating the caches writes JspCache.xml from
 * the pages and the bean caches through the program's own BeanCacheJarParser and BeanCacheManager. */
package jniclient;

import com.dalvatec.tools.cache.BeanCacheJarParser;
import com.dalvatec.tools.cache.BeanCacheManager;
import com.dalvatec.tools.common.ConfigParams;
import com.dalvatec.tools.common.CustUtil;
import com.dalvatec.tools.common.JSPWBInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustServer
{
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern INCLUDE = Pattern.compile("<%@\\s*include\\s+file\\s*=\\s*\"([^\"]+)\"|<jsp:include\\s+page\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern TAG = Pattern.compile("<(\\w+)(\\s[^<>]*)>");
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern PAGE_NAME = Pattern.compile("<PageName[^>]*>([^<]*)</PageName>");

    /** The tabs of the page the tab parser read last: id, label, licence and tag of each */
    private static final List<String[]> tabs = new ArrayList<String[]>();

    /** Writes JspCache.xml and the twelve bean caches under the JSP root. */
    public static void regenerateCache() throws IOException
    {
        String root = slashes(CustUtil.JSP_ROOT);
        StringBuilder cache = new StringBuilder("<?xml version=\"1.0\"?>\n<JspCache>\n");
        for (File page : pages(new File(root), new ArrayList<File>()))
            cache.append(pageData(root, page));
        write(root + "/JspCache.xml", cache.append("</JspCache>\n").toString());

        ConfigParams params = ConfigParams.getInstance();
        writeJarCaches(params.getClfyJars(false), root + "/ClarifyJar");
        writeJarCaches(params.getUserJars(false), root + "/UserJar");
        String base = root + "/UserClass";
        BeanCacheManager classes = new BeanCacheManager();
        classes.setData(CustUtil.CLASSES_OUTPUT_DIR, base + "LB.xml", base + "SB.xml", base + "XB.xml", base + "WB.xml",
                CustUtil.PACKAGES_TO_CACHE == null ? "" : CustUtil.PACKAGES_TO_CACHE);
        classes.regenerateCache();
    }

    /** Adds or replaces the given pages in the JSP cache file; returns their cache entries. */
    public static String updateAndGetJspCacheInfo(String jspRoot, String[] files, String cacheFile) throws IOException
    {
        String root = slashes(jspRoot);
        Map<String, String> entries = new HashMap<String, String>();
        for (String file : files)
            entries.put(relative(root, new File(slashes(file))), pageData(root, new File(slashes(file))));
        StringBuilder kept = new StringBuilder();
        File cache = new File(cacheFile);
        String old = cache.exists() ? new String(Files.readAllBytes(cache.toPath()), charset()) : "<JspCache>\n</JspCache>\n";
        for (String block : old.split("(?=<JspPageData>)|(?<=</JspPageData>\n)"))
        {
            Matcher name = PAGE_NAME.matcher(block);
            if (!(block.startsWith("<JspPageData>") && name.find() && entries.containsKey(name.group(1).trim())))
                kept.append(block);
        }
        String updated = String.join("", entries.values());
        int end = kept.lastIndexOf("</JspCache>");
        write(cacheFile, end < 0 ? kept + updated : kept.substring(0, end) + updated + kept.substring(end));
        return updated;
    }

    /** Writes the worker bean info cache of every page under the JSP root. */
    public static void extractWBInfoToXml(String jspRoot, String xmlPath, String logPath) throws IOException
    {
        String root = slashes(jspRoot);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<JspWbInfo>\n");
        for (File page : pages(new File(root), new ArrayList<File>()))
        {
            String text = read(page);
            xml.append("<Jsp name=\"").append(escape(relative(root, page))).append("\" title=\"").append(escape(title(text))).append("\">\n");
            for (JSPWBInfo info : workerBeans(text))
                xml.append("<WBInfo name=\"").append(escape(info.getWBName())).append("\" desc=\"").append(escape(info.getControlID())).append("\"/>\n");
            xml.append("</Jsp>\n");
        }
        write(slashes(xmlPath), xml.append("</JspWbInfo>\n").toString());
    }

    /** @return the worker beans that the page calls */
    public static JSPWBInfo[] getWorkerBeanInfo(String jspPath) throws IOException
    {
        return workerBeans(read(new File(slashes(jspPath)))).toArray(new JSPWBInfo[0]);
    }

    /** Reads the tabs of a form page; false when the page cannot be read. */
    public static boolean parseTabs(String jspPath, String sitePath)
    {
        tabs.clear();
        try
        {
            Matcher tag = TAG.matcher(read(new File(slashes(jspPath))));
            while (tag.find())
            {
                Map<String, String> attrs = attributes(tag.group(2));
                String id = attrs.get("id");
                if (id != null && attrs.containsKey("class") && (" " + attrs.get("class") + " ").matches(".*\\stab\\s.*"))
                    tabs.add(new String[] { id, attrs.containsKey("title") ? attrs.get("title") : id,
                            attrs.containsKey("license") ? attrs.get("license") : "", tag.group(1) });
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public static int tabCount()
    {
        return tabs.size();
    }

    /** @return field 0 (id), 1 (label) or 2 (licence) of the tab at index */
    public static String tab(int index, int field)
    {
        return tabs.get(index)[field];
    }

    public static boolean isDivTab(String id)
    {
        for (String[] tab : tabs)
            if (tab[0].equals(id))
                return tab[3].equalsIgnoreCase("div");
        return false;
    }

    public static void releaseTabs()
    {
        tabs.clear();
    }

    private static void writeJarCaches(String jars, String base)
    {
        new BeanCacheJarParser().parseJarFiles(jars, base + "LB.xml", base + "SB.xml", base + "XB.xml", base + "WB.xml");
    }

    private static String pageData(String root, File page) throws IOException
    {
        String text = read(page);
        StringBuilder data = new StringBuilder("<JspPageData>\n<PageName title=\"").append(escape(title(text))).append("\">")
                .append(relative(root, page)).append("</PageName>\n");
        Matcher include = INCLUDE.matcher(text);
        while (include.find())
        {
            String target = include.group(1) != null ? include.group(1) : include.group(2);
            File file = target.startsWith("/") ? new File(root + target) : new File(page.getParentFile(), target);
            data.append("<IncludePage>").append(relative(root, file)).append("</IncludePage>\n");
        }
        for (JSPWBInfo info : workerBeans(text))
            data.append("<WBInfo>").append(info.getWBName()).append("</WBInfo>\n");
        return data.append("</JspPageData>\n").toString();
    }

    private static List<JSPWBInfo> workerBeans(String text)
    {
        List<JSPWBInfo> infos = new ArrayList<JSPWBInfo>();
        Matcher tag = TAG.matcher(text);
        while (tag.find())
        {
            Map<String, String> attrs = attributes(tag.group(2));
            String value = attrs.get("value");
            if (!"WorkerBean".equalsIgnoreCase(attrs.get("name")) || value == null || value.trim().length() == 0)
                continue;
            JSPWBInfo info = new JSPWBInfo(value.trim(), attrs.containsKey("id") ? attrs.get("id") : attrs.get("name"),
                    attrs.containsKey("type") ? attrs.get("type") : tag.group(1));
            info.SetWBTagName(null);
            infos.add(info);
        }
        return infos;
    }

    private static Map<String, String> attributes(String text)
    {
        Map<String, String> attrs = new HashMap<String, String>();
        Matcher attr = ATTR.matcher(text);
        while (attr.find())
            attrs.put(attr.group(1).toLowerCase(), attr.group(2));
        return attrs;
    }

    private static List<File> pages(File dir, List<File> found)
    {
        File[] files = dir.listFiles();
        if (files != null)
            for (File file : files)
                if (file.isDirectory())
                    pages(file, found);
                else if (file.getName().toLowerCase().endsWith(".jsp"))
                    found.add(file);
        return found;
    }

    private static String title(String text)
    {
        Matcher title = TITLE.matcher(text);
        return title.find() ? title.group(1).trim() : "";
    }

    /** @return the page's path under the root, starting with '/', as the tools name pages */
    private static String relative(String root, File file)
    {
        String rootPath = new File(root).toPath().toAbsolutePath().normalize().toString();
        String path = file.toPath().toAbsolutePath().normalize().toString();
        return slashes(path.startsWith(rootPath) ? path.substring(rootPath.length()) : path);
    }

    private static String slashes(String path)
    {
        return path.replace('\\', '/');
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static Charset charset()
    {
        return CustUtil.JSP_CACHE_USE_UTF8 ? StandardCharsets.UTF_8 : Charset.defaultCharset();
    }

    private static String read(File file) throws IOException
    {
        return new String(Files.readAllBytes(file.toPath()), charset());
    }

    private static void write(String path, String text) throws IOException
    {
        Files.write(new File(path).toPath(), text.getBytes(charset()));
    }
}
