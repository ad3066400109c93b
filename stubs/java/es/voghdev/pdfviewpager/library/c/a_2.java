package es.voghdev.pdfviewpager.library.c;

import es.voghdev.pdfviewpager.library.download.Downloader;

/**
 * Stand-in for the unserved PdfViewPager library's download contract under its obfuscated name;
 * a_3 is its listener, the same callbacks as Downloader.Listener.
 */
public interface a_2 {

    interface a_3 extends Downloader.Listener {
    }
}
