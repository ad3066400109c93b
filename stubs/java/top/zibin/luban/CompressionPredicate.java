package top.zibin.luban;

/** Stand-in for the unserved Luban library: whether a file is to be compressed. */
public interface CompressionPredicate {
    boolean apply(String path);
}
