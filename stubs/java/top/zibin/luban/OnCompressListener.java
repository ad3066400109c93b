package top.zibin.luban;

import java.io.File;

/** Stand-in for the unserved Luban library: the compression callbacks (main thread). */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
