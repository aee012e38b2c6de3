package top.zibin.luban;

/**
 * Stand-in for Luban's CompressionPredicate: whether the file at a path should be compressed.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
