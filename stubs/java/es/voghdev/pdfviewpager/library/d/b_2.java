package es.voghdev.pdfviewpager.library.d;

/** Stand-in for the unserved PdfViewPager library's file helper (obfuscated d.b_2). */
public final class b_2 {

    private b_2() {
    }

    /** The file name at the end of a URL, without its query or fragment. */
    public static String a(String url) {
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
