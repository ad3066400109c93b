package es.voghdev.pdfviewpager.library.util;

/** Stand-in for the unserved PdfViewPager library's file helper, FileUtil. */
public final class FileUtil {

    private FileUtil() {
    }

    /** The file name at the end of a URL, without its query or fragment. */
    public static String extractFileNameFromURL(String url) {
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
