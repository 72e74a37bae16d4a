/*
 * Resolves a key string for a class by loading and instantiating a companion class named after it
 * by reflection, then calling getKey on it as a KeyProvider.
 */
package mobi.melsanex.util;

public class DeObfuscate {
    public static final String LITTLE_BYTES_KEY_PROVIDER = "MelsaNexKeyProvider";


    public static class DeObfuscateException extends RuntimeException {

        public DeObfuscateException(String detailMessage, Exception e) {
            super(detailMessage, e);
        }
    }
    public static String getKey(Class clazz) throws DeObfuscateException {

        try {
            // For class a.B this loads a.B$$MelsaNexKeyProvider, which needs a public no-arg
            // constructor.
            StringBuffer sb = new StringBuffer(clazz.getCanonicalName()).append("$$").append(LITTLE_BYTES_KEY_PROVIDER);
            String s = sb.toString();
            Class<?> keyProviderClass = Class.forName(s);
            KeyProvider kp = (KeyProvider) keyProviderClass.newInstance();
            return kp.getKey();
        } catch (Exception e) {
            // Every failure is rethrown unchecked with the cause kept, including a missing class,
            // a failed cast or an exception from getKey.
            throw new DeObfuscateException("Failed to deobfuscate", e);
        }



    }
}
