package unnamed;

/**
 * Turns a text into its cipher text, or back.
 */
public interface StringCipher {
    String transform(String source);
}
