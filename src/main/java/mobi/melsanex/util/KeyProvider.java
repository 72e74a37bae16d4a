package mobi.melsanex.util;

public interface KeyProvider {
    String getKey();
}
