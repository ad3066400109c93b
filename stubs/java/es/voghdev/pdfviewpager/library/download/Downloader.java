package es.voghdev.pdfviewpager.library.download;

/** Stand-in for the unserved PdfViewPager library: downloads a file and tells a listener. */
public interface Downloader {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }

    void download(String url, String destinationPath);
}
